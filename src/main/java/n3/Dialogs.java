/*
 * Builds and shows alert dialogs for an activity: a two-button confirmation, a single-choice list
 * and a file information summary. The confirmation and list dialogs turn null callbacks into null
 * listeners, so a missing callback leaves its button dismissing the dialog with no action.
 * showFileInfo gathers the file's size, name, parent folder, MIME type, density from ImageDpi and
 * pixel size from ImageProcessors before it builds the message. If any of these steps throws, it
 * reports the error and shows nothing.
 */
package n3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import util.AppUtils;

public abstract class Dialogs {

    /**
     * Receives the zero-based index of the tapped item in the array passed to showListDialog.
     */
    public interface ItemChoiceListener {
        void onItemChosen(int i);
    }

    // Cancelling the dialog runs the same action as the cancel button.
    public static void showDialog(Activity a, String title, String msg, final Runnable cancelListener, final Runnable okListener) {
        // Any exception while building or showing the dialog is swallowed, so no dialog appears.
        try {
            new androidx.appcompat.app.AlertDialog.Builder(a).setMessage(msg).setTitle(title).setPositiveButton(h3.Strings.ok, okListener == null ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int arg1) {
                    okListener.run();
                }
            }).setNegativeButton(h3.Strings.cancel, cancelListener == null ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int arg1) {
                    cancelListener.run();
                }
            }).setOnCancelListener(cancelListener != null ? new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    cancelListener.run();
                }
            } : null).show();
        } catch (Exception e) {
        }
    }

    // Cancelling the list reports -1 as the chosen item.
    public static void showListDialog(Activity a, String title, String[] items, final ItemChoiceListener listener) {
        // Unlike showDialog, this has no try block, so a failure to build or show the dialog
        // reaches the caller.
        new androidx.appcompat.app.AlertDialog.Builder(a).setTitle(title).setItems(items, listener == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int arg1) {
                listener.onItemChosen(arg1);
            }
        }).setOnCancelListener(listener != null ? new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                listener.onItemChosen(-1);
            }
        } : null).show();
    }

    public static void showFileInfo(Activity activity, Uri uri) {
        String info;
        String titleStr;
        try {
            // From API 33 the file path is resolved through AppUtils.getPath. Below that, the URI's path
            // component is used directly as a file path.
            File f = new File(Build.VERSION.SDK_INT >= 33 ? AppUtils.getPath(activity, uri) : uri.getPath());
            long size = f.length();
            String name = f.getName();
            String path = f.getParent();
            // The folder name becomes the dialog title. getParent returns null for a bare file
            // name, and new File(null) then throws, so the catch below skips the dialog.
            String folder = new File(path).getName();
            String mime = activity.getContentResolver().getType(uri);
            String readableSize = AppUtils.formatFileSize(size);
            String readableName = AppUtils.getImageFormat(name);
            int dpi2 = ImageDpi.readDpi(activity, uri);
            // Values of 1 or less show as N/A. This includes the -1 that readDpi returns for an
            // unknown density.
            String dpiText = dpi2 > 1 ? dpi2 + " DPI" : "N/A";
            // Index 0 is shown below as the width and index 1 as the height, both in pixels.
            int[] dimens = ImageProcessors.readScaledImageSize(activity, uri, 0);
            // The size and format labels are joined straight to their values, while width, height
            // and resolution add ": " between them.
            String info2 = activity.getString(h3.Strings.fileName) + "\n" + name + "\n\n" + activity.getString(h3.Strings.width) + ": " + dimens[0] + "px\n\n" + activity.getString(h3.Strings.height) + ": " + dimens[1] + "px\n\n" + activity.getString(h3.Strings.resolution) + ": " + dpiText + "\n\n" + activity.getString(h3.Strings.size) + readableSize + "\n\n" + activity.getString(h3.Strings.format) + readableName + "\n\n" + mime + "\n\n";
            String title = folder;
            info = info2;
            titleStr = title;
        } catch (Exception e) {
            // Errors while gathering data are reported and stop before any dialog appears. Errors
            // while showing the dialog below are swallowed without a report.
            CrashReporter.report(e);
            return;
        }
        try {
            // Uses the platform AlertDialog here, while the other two methods use the AppCompat
            // builder.
            new AlertDialog.Builder(activity).setIcon(h3.Icons.dialogIcon).setTitle(titleStr).setMessage(info).create().show();
        } catch (Exception e2) {
        }
    }
}
