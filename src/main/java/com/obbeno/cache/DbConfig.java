/*
 * Holds constants only; the private constructor stops the class from being instantiated.
 */
package com.obbeno.cache;

/**
 * The download database: its file name, shared by DatabaseHelper and VideoDatabase's writers.
 */
public final class DbConfig {

	public static final String DATABASE_NAME = "obbeno_videos.db";

	public static final int DATABASE_VERSION = 1;

	private DbConfig() {
	}
}
