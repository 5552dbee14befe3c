/*
 * Runs under Robolectric so real Intent and Bundle objects exist, and asserts that cr().a returns
 * the list stored under the "requests" extra as an equal but separate list, and an empty list when
 * the Intent, the Bundle or the key is absent.
 */
package com.google.android.gms.games.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** cr reads the game requests of an Intent or Bundle from the "requests" key. */
@RunWith(RobolectricTestRunner.class)
public class RequestsBundleTest {
    @Test
    public void requestsAreCopiedFromTheRequestsKey() {
        ArrayList<GameRequest> stored = new ArrayList<GameRequest>();
        stored.add(new GameRequest() {});
        List<GameRequest> read = new cr().a(new Intent().putExtra("requests", stored));
        assertEquals(stored, read);
        // Equal contents but a different list object: the caller's list and the extras' list are
        // separate objects.
        assertNotSame(stored, read);
    }

    @Test
    public void noIntentBundleOrKeyGivesAnEmptyList() {
        // The casts select the Intent and Bundle overloads, and both must accept null.
        assertTrue(new cr().a((Intent) null).isEmpty());
        assertTrue(new cr().a((Bundle) null).isEmpty());
        Bundle other = new Bundle();
        other.putString("other", "x");
        assertTrue(new cr().a(other).isEmpty());
    }
}
