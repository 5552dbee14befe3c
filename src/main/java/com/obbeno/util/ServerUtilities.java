package com.obbeno.util;

import android.content.Context;

import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;

import java.util.Random;

public final class ServerUtilities
{
	private static final String TAG = "ServerUtilities";

	
	/**
	 * Maximum number of registration attempts.
	 */
	private static final int MAX_ATTEMPTS = 5;

	/**
	 * Backoff time between registration attempts (in milliseconds).
	 */
	private static final int initialBackoffMs = 2000;

	/**
	 * Instance used to generate delay for exponential backoff.
	 */
	private static final Random random = new Random();

	/**
	 * Register this account/device pair within the server.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            The GCM registration id for this device.
	 * 
	 * @return whether the registration succeeded or not.
	 */
	public static boolean registerDevice(ObbenoApplication app, Context context, final String regId)
	{

		boolean registered = true;
		// The first wait is 2000 ms plus up to 999 ms of jitter, e.g. 2500 ms, then doubles after
		// each failure: 2500, 5000, 10000, 20000.
		long backoff = initialBackoffMs + random.nextInt(1000);

		for (int i = 1; i <= MAX_ATTEMPTS; i++)
		{
			String message = null;
			try
			{

				message = context.getString(R.string.server_registering, i, MAX_ATTEMPTS);
				app.gcmregister(regId);
				// Marked as registered on the server only after gcmregister returns without
				// throwing.
				com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, true);
				message = context.getString(R.string.server_registered);

				return registered;

			}
			catch (Exception e)
			{
				// There is no sleep after the last attempt, so at most four waits occur.
				if (i == MAX_ATTEMPTS)
				{

					break;
				}
				try
				{
					Thread.sleep(backoff);
				}
				catch (Exception ie)
				{
					// The interrupt flag is restored and registration gives up at once instead of
					// retrying.
					Thread.currentThread().interrupt();
					return false;
				}
				// increase backoff exponentially
				backoff *= 2;
			}

		}
		String message = context.getString(R.string.server_register_error, MAX_ATTEMPTS);
		registered = false;
		return registered;
	}

	/**
	 * Unregister this account/device pair within the server.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            The GCM registration id for this device.
	 */
	public static void unregisterDevice(ObbenoApplication app, Context context, final String regId)
	{
		String message = null;
		try
		{
			// An empty id is passed to gcmregister; any failure is caught and not reported, since
			// the method returns nothing.
			app.gcmregister("");
			com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, false);
			message = context.getString(R.string.server_unregistered);
		}
		catch (Exception e)
		{
			message = context.getString(R.string.server_unregister_error, e.getMessage());
		}
	}

}
