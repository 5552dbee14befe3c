/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.obbeno.android;

public final class AppPermissions {

    public static final class C2dmPermission {
        public static final String C2DM_PERMISSION = "com.obbeno.android.permission.C2D_MESSAGE";
    }

}
