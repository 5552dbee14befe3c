/*
 * Holds one clock offset; the field and constructor are package-private, so only the ntp package
 * creates and reads it.
 */
package com.tordemex.konotor.ntp;

/**
 * The result of a clock sync, kept by KonotorSettings.setNtpResult: the offset in milliseconds to
 * add to the device clock.
 */
public class ClockOffsetProvider {

    final long offsetMillis;

    ClockOffsetProvider(long offsetMillis) {
        this.offsetMillis = offsetMillis;
    }
}
