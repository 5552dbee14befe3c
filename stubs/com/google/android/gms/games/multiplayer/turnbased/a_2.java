package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the turn-based matches of a load,
 * read from a Bundle.
 */
public final class a_2
{
    public a_2(Bundle bundle)
    {
    }
}
