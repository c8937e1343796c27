// Stand-in for the permissions helper library com.nabinbhandari.android:permissions (not served
// here): only the type util.PermissionHelper's methods take for the rationale dialog's options.
package com.nabinbhandari.android.permissions;

public class Permissions {

    public static class Options {
    }
}
