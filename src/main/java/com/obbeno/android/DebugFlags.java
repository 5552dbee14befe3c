/*
 * Holds one compile-time constant debug switch, set to false.
 */
package com.obbeno.android;

public final class DebugFlags {
  public static final boolean DEBUG = false;
}
