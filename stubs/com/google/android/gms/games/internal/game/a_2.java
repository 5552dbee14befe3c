package com.google.android.gms.games.internal.game;

/**
 * Stand-in (Google Play services is not served by any registry): an api with no members that
 * games.internal.a.n implements, and its result type.
 */
public interface a_2
{
    interface a_3 extends com.google.android.gms.common.api.j
    {
        void c();
    }
}
