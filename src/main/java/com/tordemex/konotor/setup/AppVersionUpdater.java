/*
 * Runs on its own thread to send a User to the server through CreateUserRequestTask and waits for
 * the outcome. It records the new version code in KonotorSettings only on a positive reply, so a
 * failed send is tried again on the next version check.
 */
package com.tordemex.konotor.setup;

import android.content.Context;

import com.tordemex.konotor.asynctask.CreateUserRequestTask;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.model.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

final class AppVersionUpdater implements Runnable {

	private final int versionCode;
	private final User user;
	private final Context context;

	AppVersionUpdater(User u, Context c, int vcode) {
		user = u;
		context = c;
		versionCode = vcode;
	}

	@Override
	public final void run() {

		try {
			Future<Integer> f = null;

			CreateUserRequest submitRequest = new CreateUserRequest();
			submitRequest.setUser(user);

			CreateUserRequestTask task = new CreateUserRequestTask.CreateUserTaskBuilder()
					.setContext(context).setRequest(submitRequest)
					.build();

			ExecutorService es = Executors
					.newFixedThreadPool(1);
			f = es.submit(task);

			// get() blocks this thread until the task finishes; an error inside the task arrives
			// here as an exception and is logged below.
			int response = f.get();

			
			// A reply of zero or less leaves the stored version code unchanged.
			if (response > 0) {
				KonotorSettings.setLastVersionCode(
						context, String.valueOf(versionCode));
			}
		} catch (Exception e) {
			ChatUtils.logError(e);
		}

	}
}
