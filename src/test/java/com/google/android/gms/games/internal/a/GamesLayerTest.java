/*
 * Calls methods of a_2, cr, de, aq, al, bh and cq on a g built around a c_2 client, then compares
 * two logs in full: the strings in api.routes and the string form of each entry in client.calls.
 * Because whole logs are compared, any extra, missing or reordered call fails the test. The last
 * test takes the object each call passed first to the client and asks it for its result under a
 * failed Status.
 */
package com.google.android.gms.games.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.internal.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rules the games layer holds, run through the stand-ins of g and the games client. */
public class GamesLayerTest {
    private final c_2 client = new c_2();
    private final g api = new g(client);

    /**
     * Joins the string form of each recorded call with "; ", so one assertion covers the whole
     * sequence; with no calls the result is an empty string.
     */
    private String calls() {
        List<String> out = new ArrayList<String>();
        for (c_2.Call c : client.calls) out.add(c.toString());
        return String.join("; ", out);
    }

    @Test
    public void loadsGoThroughGaAndChangesThroughGb() {
        new a_2().a(api, true);
        new a_2().b(api, "ach", 2);
        new a_2().c(api, "ach");
        new cr().a(api, 1, 2, 3);
        new cr().b(api, "req");
        new de().a(api, new int[] {4});
        new de().i(api, "m");
        new de().b(api, "m");
        new aq().b(api, "board", 10L);
        // There is one routes entry per call above, in call order; for example cr().a(api, 1, 2,
        // 3) is the fourth call and yields the fourth entry "a cu".
        assertEquals(Arrays.asList("a b_2", "b i", "b f", "a cu", "b ct", "a dr", "a dg", "b dl", "b az"), api.routes);
        assertEquals("c(b_2, true); a(i, \"ach\", 2); c(f, \"ach\"); a(cu, 1, 2, 3); c(ct, [req]); "
                + "a(dr, 0, [4]); h(dg, \"m\"); e(dl, \"m\"); a(az, \"board\", 10, null)", calls());
    }

    @Test
    public void singleIdsAreWrappedIntoArrays() {
        // The casts choose the String and List overloads; the expected log shows the null String
        // arriving as the array [null], while the null List arrives as null.
        new cr().a(api, (String) null);
        new cq().a(api, new byte[] {1}, "tag", "p1");
        new cr().b(api, (List<String>) null);
        assertEquals("b(cs, [null]); a([1], \"tag\", [p1]); c(ct, null)", calls());
    }

    @Test
    public void overloadsPassOnTheirArgument() {
        new al().a(api, 5);
        new aq().a(api, "board", 1, 2, 3, true);
        new aq().b(api, "board", 1, 2, 3, true);
        new aq().a(api, "board", 7L, "tag");
        new aq().b(api, "board", 7L, "tag");
        new de().a(api, 9, new int[] {1});
        new bh().a(api, 3);
        assertEquals("a(am, 5); a(aw, \"board\", 1, 2, 3, true); b(ax, \"board\", 1, 2, 3, true); "
                + "a(null, \"board\", 7, \"tag\"); a(az, \"board\", 7, \"tag\"); a(dr, 9, [1]); c(3)", calls());
    }

    @Test
    public void failedCallsGiveEmptyResults() {
        Status status = new Status(8);
        new a_2().a(api, true);
        new aq().a(api, "board", 1, 2, 3);
        new cr().a(api, "req");
        new de().g(api, "match");
        // request(i) reads the first argument of the i-th client call, so indexes 0 to 3 follow
        // the four calls above.
        com.google.android.gms.games.a.d.a_2 achievements = (com.google.android.gms.games.a.d.a_2) request(0).a(status);
        assertEquals(0, achievements.a().getCount());
        com.google.android.gms.games.b.m.c_2 scores = (com.google.android.gms.games.b.m.c_2) request(1).a(status);
        assertNull(scores.a());
        assertEquals(0, scores.d().getCount());
        assertSame(status, scores.getStatus());
        // No request was loaded, so asking the result for any id must throw, with that id in the
        // message.
        try {
            ((com.google.android.gms.games.request.g.d) request(2).a(status)).a("req");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown request ID req", e.getMessage());
        }
        assertEquals("match", ((com.google.android.gms.games.multiplayer.turnbased.f.a_2) request(3).a(status)).a());
    }

    /**
     * Indexes client.calls in call order; the cast throws ClassCastException if that call's first
     * argument has another type.
     */
    private com.google.android.gms.games.c_2.a_2 request(int call) {
        return (com.google.android.gms.games.c_2.a_2) client.calls.get(call).args[0];
    }
}
