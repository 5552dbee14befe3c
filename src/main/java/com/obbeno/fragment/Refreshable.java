/*
 * Declares one method, refresh, that takes no arguments and returns nothing.
 */
package com.obbeno.fragment;

public interface Refreshable {

    public void refresh();
}
