/*
 * Shared helpers for the tests in this package. start runs the app's startup against a
 * BackendServer with its printed output discarded and returns the main activity that the
 * application holds. steps advances the app n times through StartApp.step.
 */
package com.obbeno.fragment;

import java.io.OutputStream;
import java.io.PrintStream;

import org.robolectric.RuntimeEnvironment;

import com.obbeno.android.ObbenoApplication;

import standin.backend.BackendServer;
import standin.host.StartApp;

/** The tests' way in: the app started as a user starts it, up to the main screen with its feed. */
final class MainScreen {

	static FragmentMainActivity start(BackendServer server) throws Exception {
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		return ((ObbenoApplication) RuntimeEnvironment.getApplication()).fma;
	}

	static void steps(int n) throws InterruptedException {
		for (int i = 0; i < n; i++)
			StartApp.step();
	}
}
