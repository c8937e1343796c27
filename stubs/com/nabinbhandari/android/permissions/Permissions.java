// Stand-in for the permissions helper library com.nabinbhandari.android:permissions (not served
// here): only the type util.PermissionHelper's methods take for its dialogs' texts.
package com.nabinbhandari.android.permissions;

public class Permissions {

    public static class Options {
        public String rationaleDialogTitle;
        public String settingsDialogMessage;

        /** Title of the dialogs that explain a permission. */
        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        /** Shown when a permission was refused. */
        public Options setSettingsDialogMessage(String message) {
            settingsDialogMessage = message;
            return this;
        }
    }
}
