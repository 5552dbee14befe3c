/*
 * Unlike the real games client, which talks to the Play Games service, this stub reaches no
 * service. A call's only effect is its entry in calls, which keeps every call made on this object
 * in order, repeats included, and nothing here ever clears it.
 */
package com.google.android.gms.games.internal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.c_2.a_2;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plain stand-in for the games client (the games service of Google Play services, which no
 * registry serves and which is not rebuilt here). It has the members that games.internal.a calls
 * and nothing else: each call is recorded in calls (method name and arguments, in order) and
 * answers null, 0 or nothing. No result is ever delivered back to a request.
 */
public class c_2 implements com.google.android.gms.common.api.a_2.b_2
{
    /** One call that reached the client. */
    public static final class Call
    {
        public final String method;
        public final Object[] args;

        Call(String method, Object[] args)
        {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder(method).append('(');
            for (int i = 0; i < args.length; i++)
            {
                Object o = args[i];
                if (i > 0)
                    sb.append(", ");
                // Strings print quoted and null prints as null. A request prints as its class's
                // simple name only, so two requests of one class print alike. An array prints by
                // content: wrapping it in a one-element Object[] lets deepToString take primitive
                // arrays too, and the regex strips the outer brackets, so byte[] {1, 2} goes from
                // [[1, 2]] to [1, 2].
                if (o instanceof a_2)
                    sb.append(o.getClass().getSimpleName());
                else if (o instanceof String)
                    sb.append('"').append(o).append('"');
                else if (o != null && o.getClass().isArray())
                    sb.append(Arrays.deepToString(new Object[] { o }).replaceAll("^\\[|\\]$", ""));
                else
                    sb.append(o);
            }
            return sb.append(')').toString();
        }
    }

    public final List<Call> calls = new ArrayList<Call>();

    /**
     * The varargs array becomes Call.args as it is, and array arguments are held by reference, so
     * a byte[] that the caller changes afterwards prints with its new contents.
     */
    private void record(String method, Object... args)
    {
        calls.add(new Call(method, args));
    }

    // Calls that answer at once.
    public Intent m() { record("m"); return null; }
    public Intent o() { record("o"); return null; }
    public Intent l() { record("l"); return null; }
    public Intent s() { record("s"); return null; }
    public Intent n() { record("n"); return null; }
    public Intent x() { record("x"); return null; }
    public Intent a(String p0) { record("a", p0); return null; }
    public Intent b(int p0, int p1, boolean p2) { record("b", p0, p1, p2); return null; }
    public Intent a(int p0, int p1, boolean p2) { record("a", p0, p1, p2); return null; }
    public Intent a(Room p0, int p1) { record("a", p0, p1); return null; }
    public Intent a(int p0, byte[] p1, int p2, Bitmap p3, String p4) { record("a", p0, p1, p2, p3, p4); return null; }
    public String i() { record("i"); return null; }
    public Player j() { record("j"); return null; }
    public Game k() { record("k"); return null; }
    public int y() { record("y"); return 0; }
    public int z() { record("z"); return 0; }
    public int w() { record("w"); return 0; }
    public com.google.android.gms.games.multiplayer.realtime.d a(String p0, String p1) { record("a", p0, p1); return null; }
    public void p() { record("p"); }
    public void q() { record("q"); }
    public void r() { record("r"); }
    public void c(int p0) { record("c", p0); }
    public void b(String p0) { record("b", p0); }
    public void a(String p0, int p1) { record("a", p0, p1); }
    public void b(String p0, int p1) { record("b", p0, p1); }
    public int a(com.google.android.gms.games.multiplayer.realtime.c_2.a_2 p0, byte[] p1, String p2, String p3) { record("a", p0, p1, p2, p3); return 0; }
    public int a(byte[] p0, String p1, String[] p2) { record("a", p0, p1, p2); return 0; }
    public int a(byte[] p0, String p1) { record("a", p0, p1); return 0; }
    public void a(com.google.android.gms.games.multiplayer.realtime.f p0) { record("a", p0); }
    public void b(com.google.android.gms.games.multiplayer.realtime.f p0) { record("b", p0); }
    public void a(com.google.android.gms.games.multiplayer.realtime.i p0, String p1) { record("a", p0, p1); }
    public void a(com.google.android.gms.games.request.f p0) { record("a", p0); }
    public void a(com.google.android.gms.games.multiplayer.turnbased.b_2 p0) { record("a", p0); }
    public void a(com.google.android.gms.games.multiplayer.e p0) { record("a", p0); }
    // Calls that the requests of games.internal.a run; the first argument is the request.
    public void a(a_2 p0) { record("a", p0); }
    public void a(a_2 p0, int p1) { record("a", p0, p1); }
    public void a(a_2 p0, String p1) { record("a", p0, p1); }
    public void a(a_2 p0, String[] p1) { record("a", p0, p1); }
    public void a(a_2 p0, boolean p1) { record("a", p0, p1); }
    public void a(a_2 p0, com.google.android.gms.games.multiplayer.turnbased.d p1) { record("a", p0, p1); }
    public void a(a_2 p0, int p1, int[] p2) { record("a", p0, p1, p2); }
    public void a(a_2 p0, String p1, boolean p2) { record("a", p0, p1, p2); }
    public void a(a_2 p0, boolean p1, Bundle p2) { record("a", p0, p1, p2); }
    public void a(a_2 p0, String p1, String p2) { record("a", p0, p1, p2); }
    public void a(a_2 p0, String p1, int p2) { record("a", p0, p1, p2); }
    public void a(a_2 p0, com.google.android.gms.games.b.f p1, int p2, int p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, String p1, long p2, String p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, String p1, String p2, boolean p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, String p1, int p2, boolean p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, int p1, int p2, int p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, String p1, String p2, String[] p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, String p1, int p2, int[] p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, String p1, byte[] p2, ParticipantResult[] p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, int p1, boolean p2, boolean p3) { record("a", p0, p1, p2, p3); }
    public void a(a_2 p0, int p1, int p2, boolean p3, boolean p4) { record("a", p0, p1, p2, p3, p4); }
    public void a(a_2 p0, String p1, String p2, int p3, int p4) { record("a", p0, p1, p2, p3, p4); }
    public void a(a_2 p0, String p1, int p2, boolean p3, boolean p4) { record("a", p0, p1, p2, p3, p4); }
    public void a(a_2 p0, String p1, byte[] p2, String p3, ParticipantResult[] p4) { record("a", p0, p1, p2, p3, p4); }
    public void a(a_2 p0, String p1, int p2, int p3, int p4, boolean p5) { record("a", p0, p1, p2, p3, p4, p5); }
    public void a(a_2 p0, String p1, String p2, int p3, boolean p4, boolean p5) { record("a", p0, p1, p2, p3, p4, p5); }
    public void a(a_2 p0, String p1, String[] p2, int p3, byte[] p4, int p5) { record("a", p0, p1, p2, p3, p4, p5); }
    public void a(a_2 p0, String p1, String p2, int p3, int p4, int p5) { record("a", p0, p1, p2, p3, p4, p5); }
    public void a(a_2 p0, String p1, String p2, int p3, int p4, int p5, boolean p6) { record("a", p0, p1, p2, p3, p4, p5, p6); }
    public void a(a_2 p0, String p1, int p2, boolean p3, boolean p4, boolean p5, boolean p6) { record("a", p0, p1, p2, p3, p4, p5, p6); }
    public void b(a_2 p0, boolean p1) { record("b", p0, p1); }
    public void b(a_2 p0, String[] p1) { record("b", p0, p1); }
    public void b(a_2 p0, String p1) { record("b", p0, p1); }
    public void b(a_2 p0, String p1, boolean p2) { record("b", p0, p1, p2); }
    public void b(a_2 p0, String p1, String p2) { record("b", p0, p1, p2); }
    public void b(a_2 p0, String p1, int p2) { record("b", p0, p1, p2); }
    public void b(a_2 p0, String p1, String p2, boolean p3) { record("b", p0, p1, p2, p3); }
    public void b(a_2 p0, int p1, boolean p2, boolean p3) { record("b", p0, p1, p2, p3); }
    public void b(a_2 p0, String p1, int p2, boolean p3, boolean p4) { record("b", p0, p1, p2, p3, p4); }
    public void b(a_2 p0, String p1, int p2, int p3, int p4, boolean p5) { record("b", p0, p1, p2, p3, p4, p5); }
    public void b(a_2 p0, String p1, String p2, int p3, int p4, int p5, boolean p6) { record("b", p0, p1, p2, p3, p4, p5, p6); }
    public void c(a_2 p0) { record("c", p0); }
    public void c(a_2 p0, boolean p1) { record("c", p0, p1); }
    public void c(a_2 p0, String[] p1) { record("c", p0, p1); }
    public void c(a_2 p0, String p1) { record("c", p0, p1); }
    public void c(a_2 p0, String p1, boolean p2) { record("c", p0, p1, p2); }
    public void c(a_2 p0, String p1, int p2) { record("c", p0, p1, p2); }
    public void c(a_2 p0, String p1, String p2) { record("c", p0, p1, p2); }
    public void c(a_2 p0, int p1, boolean p2, boolean p3) { record("c", p0, p1, p2, p3); }
    public void c(a_2 p0, String p1, int p2, boolean p3, boolean p4) { record("c", p0, p1, p2, p3, p4); }
    public void d(a_2 p0) { record("d", p0); }
    public void d(a_2 p0, String p1) { record("d", p0, p1); }
    public void d(a_2 p0, String p1, int p2) { record("d", p0, p1, p2); }
    public void d(a_2 p0, int p1, boolean p2, boolean p3) { record("d", p0, p1, p2, p3); }
    public void d(a_2 p0, String p1, int p2, boolean p3, boolean p4) { record("d", p0, p1, p2, p3, p4); }
    public void e(a_2 p0) { record("e", p0); }
    public void e(a_2 p0, String p1) { record("e", p0, p1); }
    public void e(a_2 p0, int p1, boolean p2, boolean p3) { record("e", p0, p1, p2, p3); }
    public void f(a_2 p0, String p1) { record("f", p0, p1); }
    public void g(a_2 p0, String p1) { record("g", p0, p1); }
    public void h(a_2 p0, String p1) { record("h", p0, p1); }
    public void i(a_2 p0, String p1) { record("i", p0, p1); }
    public void j(a_2 p0, String p1) { record("j", p0, p1); }
    public void k(a_2 p0, String p1) { record("k", p0, p1); }
    public void l(a_2 p0, String p1) { record("l", p0, p1); }
    public void m(a_2 p0, String p1) { record("m", p0, p1); }
    public void n(a_2 p0, String p1) { record("n", p0, p1); }
}
