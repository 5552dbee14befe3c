package com.google.android.gms.common.api;

/**
 * Stand-in (Google Play services is not served by any registry): the result of an api call.
 * Only the member that com.google.android.gms.games.internal.a uses.
 */
public interface j
{
    Status getStatus();
}
