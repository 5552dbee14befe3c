/*
 * Static string tests that accept null.
 */
package com.obbeno.util;

/**
 * Null-safe checks on strings used by FileUtils.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True for null, "" or only whitespace. */
	public static boolean isBlank(String str) {
		// trim strips characters up to U+0020 from both ends, so a string of only spaces, tabs or
		// newlines counts as blank.
		return str == null || str.trim().length() == 0;
	}
}
