/*
 * Holds a numeric HTTP status code, 0 until set.
 */
package com.tordemex.konotor.client.http;

public final class HttpStatus {

    private int code;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

}
