/*
 * Runnable that stores a ClockOffsetProvider with offset 0 in KonotorSettings each time it runs.
 */
package com.tordemex.konotor.ntp;

import com.tordemex.konotor.setup.KonotorSettings;

/**
 * Refreshes the clock offset (KonotorSettings.refreshNtp). The code names no time server, so the
 * device clock is taken as right: the offset is 0.
 */
public class NtpFetchTask implements Runnable {

    @Override
    public void run() {
        KonotorSettings.setNtpResult(new ClockOffsetProvider(0));
    }
}
