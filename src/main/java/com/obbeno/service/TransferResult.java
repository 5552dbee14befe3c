/*
 * Holds the outcome of one HttpHelper.getWithStats call: byte count, speed in kbps and decoded
 * body. Only the body has a public getter; size and speed can be set from outside but not read.
 */
package com.obbeno.service;

public final class TransferResult
{
    private long size;

    private int speed;

    private String body;

    private long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    private int getSpeed() {
        return speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }
}
