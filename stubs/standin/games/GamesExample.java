package standin.games;

import com.google.android.gms.common.api.g;
import com.google.android.gms.games.internal.a.a_2;
import com.google.android.gms.games.internal.a.aq;
import com.google.android.gms.games.internal.a.de;
import com.google.android.gms.games.internal.c_2;

/**
 * Example, not part of the app: calls the games layer's achievements (a_2), leaderboards (aq) and
 * turn-based matches (de) through the plain stand-ins of the api-client handle (g) and the games
 * client (c_2), and prints, for each call, the way it went through g and what reached the client.
 */
public final class GamesExample
{
    private static final c_2 client = new c_2();
    private static final g apiClient = new g(client);

    public static void main(String[] args)
    {
        show("achievements: a_2.a(g, true)", () -> new a_2().a(apiClient, true));
        show("achievements: a_2.b(g, \"ach-1\", 3)", () -> new a_2().b(apiClient, "ach-1", 3));
        show("achievements: a_2.a(g, \"ach-2\")", () -> new a_2().a(apiClient, "ach-2"));
        show("leaderboards: aq.a(g, \"board-1\", 1200, \"tag\")", () -> new aq().a(apiClient, "board-1", 1200L, "tag"));
        show("leaderboards: aq.b(g, \"board-1\", 1200, \"tag\")", () -> new aq().b(apiClient, "board-1", 1200L, "tag"));
        show("leaderboards: aq.a(g, \"board-1\", 2, 1, 25, true)", () -> new aq().a(apiClient, "board-1", 2, 1, 25, true));
        show("turn-based: de.a(g, 1, {1, 2})", () -> new de().a(apiClient, 1, new int[] { 1, 2 }));
        show("turn-based: de.a(g, \"match-1\", {7, 8}, \"p2\")", () -> new de().a(apiClient, "match-1", new byte[] { 7, 8 }, "p2"));
        show("turn-based: de.c(g, \"match-1\")", () -> new de().c(apiClient, "match-1"));
    }

    private static void show(String label, Runnable call)
    {
        int routes = apiClient.routes.size();
        int calls = client.calls.size();
        call.run();
        System.out.println(label);
        for (String route : apiClient.routes.subList(routes, apiClient.routes.size()))
            System.out.println("    through g." + route);
        for (c_2.Call c : client.calls.subList(calls, client.calls.size()))
            System.out.println("    client." + c);
    }
}
