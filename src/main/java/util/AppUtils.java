/*
 * Static helpers for an Android app: folders under the public DCIM directory and the app's private
 * files, bitmap and image saving with DPI stamping, share and feedback intents, snackbars and
 * toasts, small point geometry, version labels and media-scanner refreshes. The class holds no
 * state, and most folder getters create their folder on demand through ensureDirectory. Generated
 * file names come from timestamp. saveImageFile compresses in memory, stamps the DPI, stores the
 * bytes through MediaStoreSaver above API Q or as a direct file write otherwise, then rescans the
 * ID-Photos folder. Sharing runs from shareUri into shareUris, which retries sendShareIntent with
 * converted file URIs before it shows an error dialog.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import androidx.print.PrintHelper;

import core.Analytics;
import core.Strings;
import io.calrivel.sizechooser.SizeUtils;
import model.SaveResult;
import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageDpi;
import n3.ImageProcessors;

/**
 * Every member is static and the class is abstract, so it works only as a namespace and is never
 * instantiated directly.
 */
public abstract class AppUtils {

    /**
     * Creates the folder and any missing parents. The mkdirs result and any thrown error are
     * discarded, so callers cannot tell whether the folder exists afterwards.
     */
    public static void ensureDirectory(File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike the other folder getters, this one does not create the folder, so a caller that
     * writes into it must call ensureDirectory first.
     */
    public static File getPhotomakerDir() {
        return new File(getDcimDir(), "Photomaker");
    }

    /**
     * Creates the print folder on every call, so just asking for the path can make a new directory
     * under DCIM.
     */
    public static File getPhotoPrintsDir() {
        File photoPrintsDir = new File(getDcimDir(), "ID-Photo-Prints");
        ensureDirectory(photoPrintsDir);
        return photoPrintsDir;
    }

    /**
     * Case-insensitive substring test against the print folder's absolute path. A null path throws
     * inside the try and gives false, and every call also creates that folder through
     * getPhotoPrintsDir.
     */
    public static boolean isInPhotoPrintsDir(String path) {
        try {
            return path.toLowerCase().contains(getPhotoPrintsDir().getAbsolutePath().toLowerCase());
        } catch (Exception e) {
            return false;
        }
    }

    public static void placeholder(String first, String second){}

    /**
     * Shared root for the photo folders, taken from the legacy public-directory API.
     */
    private static File getDcimDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * uniqueFile, refreshMediaScan and saveImageFile's default folder name all depend on this
     * folder.
     */
    public static File getIdPhotosDir(){

        File idPhotosDir = new File(getDcimDir(), "ID-Photos");

        ensureDirectory(idPhotosDir);

        return idPhotosDir;
    }

    /**
     * Names a PNG file in the private undo folder after the compact millisecond timestamp. Two
     * calls within the same millisecond therefore return the same File.
     */
    public static File thumbnailFile(Context context){
        String name = timestamp(false);
        return new File(getUndoDir(context), name + ".png");
    }

    /**
     * The suffix must carry its own dot, such as ".jpg". The first try is "ID_" plus the 17-digit
     * stamp plus the suffix. While that file exists, the loop tries "_1", "_2" and so on. Each
     * retry takes a fresh timestamp, so a numbered name may carry a later stamp than the first
     * attempt.
     */
    public static File uniqueFile(String suffix){

        String fileName = "ID_"+timestamp(false)+ suffix;
        File file = new File(getIdPhotosDir(), fileName);

        for (int i = 0; file.exists(); i++) {
            String numberedName = "ID_" + timestamp(false) + "_" + (i + 1) + suffix;
            file = new File(getIdPhotosDir(), numberedName);
        }

        return file;
    }

    public static void openUrl(Context context, String url){

        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://"))
            url = "http://" + url;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the viewer. No handler is caught here, so
        // ActivityNotFoundException reaches the caller.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The recipient comes from the remote-config key "email" and the subject from
     * getAppVersionLabel. The body passes through unchanged unless logs are given.
     */
    private static Intent buildEmailIntent(Context context, String body, String logs) {

        String email = FirebaseRemoteConfig.getInstance().getString("email");

        String subject = AppUtils.getAppVersionLabel(context) +" Support / Feedback";

        try {
            // Logs are turned into bytes with the platform charset and Base64-encoded with DEFAULT
            // flags, which wrap lines every 76 characters. They are then fenced between startlog
            // and endlog markers after a run of blank lines. Any encoding error is swallowed and
            // leaves the body without logs.
            if(logs!=null && logs.length() > 0){
                byte[] logsByteArr = logs.getBytes();
                logsByteArr = Base64.encode(logsByteArr, Base64.DEFAULT);
                String logsBase64 = new String(logsByteArr, "UTF-8");
                body = body +  "\n\n\n\n\n\n\n\n\n\n\n----startlog----\n" + logsBase64 + "\n----endlog----\n\n\n\n\n\n\n\n";
            }
        } catch (Exception ignored) {
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message/rfc822 type steers the chooser toward email clients.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }


    /**
     * Gives "v<code> (<name>)", so code 42 with name "3.1" yields "v42 (3.1)". When the package
     * lookup fails, the failure is reported and the built-in fallback string is returned.
     */
    public static String getVersionString(Context ctx) {

        String versionString = "v1.0.0";
        try {
            PackageManager pkgManager = ctx.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(ctx.getPackageName(), 0);
            int versionCode = pkgInfo.versionCode;
            String versionName = pkgInfo.versionName;
            versionString = "v" + versionCode + " (" + versionName + ")";

        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return versionString;
    }

    /**
     * Opens this app's details page through the market: scheme. When no installed app handles that
     * scheme, failedMsg is shown as a short snackbar.
     */
    public static void openPlayStore(Activity activity, String failedMsg) {

        String packageName = activity.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(i);
        } catch (android.content.ActivityNotFoundException e) {
            showShortSnackbar(activity, failedMsg);
        }
    }

    /**
     * Returns the distance squared, without a square root, which is enough for comparing lengths
     * as isObtuseAngle does.
     */
    public static double squaredDistance(PointF p1, PointF p2){
        return Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2);
    }

    /**
     * Integer variant. The sum of the two squares must stay below Integer.MAX_VALUE, or it wraps
     * to a negative number.
     */
    public static int squaredDistanceInt(Point p1, Point p2){
        return (p1.x-p2.x)*(p1.x-p2.x)+(p1.y-p2.y)*(p1.y-p2.y);
    }

    /**
     * Returns 0 when the package cannot be found, and reads only the int versionCode field.
     */
    public static int getVersionCode(Context ctx) {

        int versionCode = 0;
        try {
            PackageManager pkgManager = ctx.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Builds "<app label> v<code> (<name>)", which buildEmailIntent uses as the subject prefix. On
     * API 28 and up getLongVersionCode is used; it also carries the major-version bits.
     */
    public static String getAppVersionLabel(Context ctx) {

        String versionString = "Unknown";
        try {

            PackageManager pkgManager = ctx.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(ctx.getPackageName(), 0);
            ApplicationInfo appinfo = pkgManager.getApplicationInfo(ctx.getPackageName(), 0);


            long versionCode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pkgInfo.getLongVersionCode();
            } else {
                versionCode = pkgInfo.versionCode;
            }

            String versionName = pkgInfo.versionName;

            versionString = pkgManager.getApplicationLabel(appinfo)
                    + " v" + versionCode
                    + " (" + versionName + ")";

        } catch (Exception e) {
            // On any failure the label stays "Unknown" and the exception goes to CrashReporter.
            CrashReporter.report(e);
        }
        return versionString;
    }


    /**
     * The ranges are half-open, [0,width) and [0,height), so a point with x equal to width counts
     * as outside.
     */
    public static boolean isPointInside(PointF p, int width, int height)
    {
        if(p.x>=0&&p.x<width&&p.y>=0&&p.y<height) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * A null view is ignored. Hiding uses INVISIBLE, so the view keeps its layout space, whereas
     * setViewGone frees it.
     */
    public static void setViewVisible(View v, boolean visible)
    {
        if(v==null) {
            return;
        }
        v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Has no null check, unlike setViewVisible.
     */
    public static void setViewGone(View v, boolean gone)
    {
        v.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setViewBackground(View v, Drawable background)
    {
        v.setBackground(background);
    }

    /**
     * Posts the click to the view's message queue. performClick then runs on the UI thread after
     * the delay and fires the view's listener as if tapped.
     */
    public static void clickDelayed(View v, long delayMillis)
    {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.performClick();
            }
        }, delayMillis);
    }

    // Height of the triangle over the side p2-p3 (Heron's formula), i.e. the distance of p1 from that side
    public static double distanceToLine(PointF p1, PointF p2, PointF p3)
    {
        // distance() truncates each side to an int, so the height is approximate. Example:
        // p1=(0,3), p2=(0,0), p3=(4,0) gives a=3, b=5, c=4, s=6, area=sqrt(6·3·1·2)=6 and a result
        // of 2·6/4=3.
        int a = distance(p1,p2);
        int b = distance(p1,p3);
        int c = distance(p2,p3);
        // When p2 and p3 fall within one unit of each other, c is 0 and there is no side to
        // measure against. The method then returns p1's distance to p2.
        if(c==0) {
            return a;
        }

        double s=(a+b+c)/2.0;
        double area = Math.sqrt( s*(s-a)*(s-b)*(s-c) );
        return 2*area/c;
    }

    /**
     * True when side p1–p3 is strictly longer than both sides meeting at p2, which makes the angle
     * at p2 the triangle's largest. Ties give false. Example: p1=(0,0), p2=(1,1), p3=(2,0) gives
     * 2, 2 and 4, so the result is true.
     */
    public static boolean isObtuseAngle(PointF p1, PointF p2, PointF p3){
        double p1p2 = squaredDistance(p2,p1);
        double p2p3 = squaredDistance(p2,p3);
        double p1p3 = squaredDistance(p1,p3);
        return p1p3>p1p2&&p1p3>p2p3;
    }

    /**
     * Truncates toward zero, so (0,0) to (1,1) gives 1 rather than 1.414.
     */
    public static int distance(PointF p1, PointF p2)
    {
        return (int)Math.sqrt(Math.pow(p1.x-p2.x,2)+Math.pow(p1.y-p2.y,2));
    }

    /**
     * Uses the system display metrics rather than a specific context's, so any per-context
     * configuration override is ignored. At density 2.0, 8dp becomes 16px.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * scaledDensity includes the user's font-size setting, so text sizes follow accessibility
     * scaling.
     */
    public static float spToPx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int getPaddingStartValue(View v)
    {
        return v.getPaddingStart();
    }


    /**
     * The snackbar stays until OK is tapped, and tapping OK finishes the activity.
     */
    public static void showIndefiniteSnackbar(Activity activity, int resId) {
        Snackbar.make(activity.getWindow().getDecorView(), activity.getString(resId), Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                }).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongSnackbarRes(Activity activity, int resId) {
        showLongSnackbar(activity, activity.getString(resId));
    }

    /**
     * Anchors on the window's decor view. Any exception from getting the window or showing the
     * snackbar is swallowed, so nothing appears.
     */
    public static void showLongSnackbar(Activity activity, String msg) {
        try {
            View view = activity.getWindow().getDecorView();
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
        }
    }

    public static void showShortSnackbar(Activity activity, String msg) {
        try {
            View view = activity.getWindow().getDecorView();
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
        }
    }

    public static void showShortSnackbarRes(Activity activity, int resId) {
        showShortSnackbar(activity, activity.getString(resId));
    }

    /**
     * The existing file is deleted first. The bitmap is compressed in the format from
     * getCompressFormat at quality 100, whatever extension the file carries. Failures are reported
     * and return false, and the stream is closed in every case.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {

        bitmap.setHasAlpha(true);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(getCompressFormat(), 100, out);
                out.flush();
            } finally {
                closeQuietly(out);
            }
            return true;
        } catch (Exception e) {
            CrashReporter.report(e);
            return false;
        }
    }

    /**
     * The one place that picks saveBitmap's output format.
     */
    public static Bitmap.CompressFormat getCompressFormat() {

        return Bitmap.CompressFormat.WEBP;
    }

    // Share stuff

    public static void shareText(Activity activity, String body, String logs) {

        // The chooser title is the feedback string plus the configured recipient. If no activity
        // can take the chooser, an alert with the no-email-client message is shown instead.
        Intent emailIntent = buildEmailIntent(activity, body, logs);
        try {
            String title = activity.getString(Strings.sendFeedbackTitle) +
                    ": " + FirebaseRemoteConfig.getInstance().getString("email");
            Intent chooserIntent = Intent.createChooser(emailIntent, title);
            activity.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage(Strings.noEmailClient);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.create().show();
        }
    }

    /**
     * The first attempt passes the URIs unchanged. If starting it throws, for example because a
     * file URI is rejected when it leaves the app, the second attempt converts file URIs through
     * getShareUri.
     */
    public static void shareUris(Activity activity, ArrayList<Uri> uris, String mimeType, String title) {
        try {
            sendShareIntent(activity, uris, mimeType, title, false);
        } catch (Exception share1Exception) {
            share1Exception.printStackTrace();

            try {
                sendShareIntent(activity, uris, mimeType, title, true);
            } catch (Exception share2Exception) {
                share2Exception.printStackTrace();

                // Only the first failure's message goes to analytics. The second exception is
                // printed and then shown to the user as the generic failure dialog.
                Analytics.logError("v5 Share", share1Exception.getMessage());


                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(activity.getString(Strings.shareFailed))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Below Android N a plain file URI is returned. From N on, FileProvider builds a content URI
     * under "<package>.provider". That authority must match a provider declared in the manifest
     * whose paths cover the file, otherwise getUriForFile throws IllegalArgumentException.
     */
    public static Uri getShareUri(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            String authority = context.getPackageName() + ".provider";
            return FileProvider.getUriForFile(context, authority, file);
        }
    }

    /**
     * With copyIfNeeded, file-scheme URIs are converted to share URIs and all others pass through.
     * Every URI needs a scheme, because a null one throws from the equals call, which shareUris
     * catches.
     */
    public static void sendShareIntent(Activity activity, ArrayList<Uri> uris, String mimeType, String title, boolean copyIfNeeded) {

        ArrayList<Uri> filtered = new ArrayList<Uri>();

        for (Uri uri : uris) {
            if (uri.getScheme().equals("file") && copyIfNeeded) {
                filtered.add(getShareUri(activity, new File(uri.getPath())));
            } else {
                filtered.add(uri);
            }
        }

        Intent shareIntent = new Intent();
        // The action is chosen from the input size: one URI goes as ACTION_SEND, anything else as
        // ACTION_SEND_MULTIPLE, including an empty list, which sends an empty stream list.
        if (uris.size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, filtered.get(0));
            shareIntent.setDataAndType(filtered.get(0), mimeType);
        } else {
            for (Uri uri : filtered) {
            }
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filtered);
        }
        // The read grant lets the receiving app open content URIs that belong to this app's
        // provider.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(mimeType);
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }

    public static void shareUri(Activity activity, Uri uri, String mimeType, String title) {
        // Wraps the single URI in a list so it gets shareUris' retry and error dialog.
        final ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(uri);
        shareUris(activity, uris, mimeType, title);
    }

    // Copying/saving stuff

    public static File getPicturesDir() {
        // Public Pictures folder, created if missing.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ensureDirectory(picturesDir);
        return picturesDir;
    }

    /**
     * Copies with a 10 KB buffer until read returns -1, then flushes. Both streams are closed in
     * the finally block even after a failure, so callers must not use them afterwards.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copy the bits from inputstream to outputstream
        try {
            byte[] buf = new byte[10240];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Accepts any object: null and objects that are not closeable are ignored, and every Throwable
     * from close is swallowed. This makes a second close, as in copyUriToCache, harmless.
     */
    public static void closeQuietly(Object obj) {
        try {
            if (obj == null) {
                return;
            } else if (obj instanceof Scanner) {
                ((Scanner) obj).close();
            } else if (obj instanceof Closeable) {
                ((Closeable) obj).close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Null, directories and files under 1024 bytes count as non-images. Beyond that the decision
     * rests on the extension alone.
     */
    public static boolean isImageFile(File f) {
        if (f == null || f.isDirectory() || f.length() < 1024) {
            return false;
        }

        return isImageName(f.getName());
    }

    /**
     * Matches the extension after lower-casing and trimming, so "PHOTO.JPG " qualifies. The file
     * contents are not examined, and a null path throws.
     */
    public static boolean isImageName(String path) {
        String p = path.toLowerCase().trim();
        return p.endsWith(".jpg") ||
                p.endsWith(".png") ||
                p.endsWith(".jpeg") ||
                p.endsWith(".jpg2000") ||
                p.endsWith(".webp") ||
                p.endsWith(".tiff") ||
                p.endsWith(".bmp") ||
                p.endsWith(".gif");
    }

    /**
     * Maps the extension to a format name, with ".jpg" and ".jpeg" both giving "JPEG".
     * Unrecognised names give "???".
     */
    public static String getImageFormat(String path) {
        String p = path.toLowerCase().trim();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg"))
            return "JPEG";
        if (p.endsWith("png"))
            return "PNG";
        if (p.endsWith(".webp"))
            return "WEBP";
        if (p.endsWith(".tiff"))
            return "TIFF";
        if (p.endsWith(".bmp"))
            return "BMP";
        if (p.endsWith(".gif"))
            return "GIF";
        return "???";
    }

    /**
     * The scanner resolves each path to its media-store URI, and the callback deletes that row.
     * The callbacks run asynchronously after this method returns, so synchronized covers only the
     * scan request and not the deletes. Errors while starting the scan are swallowed.
     */
    public static synchronized void deleteScannedUris(final Context context, String[] paths) {
        try {
            MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (uri != null) {
                        context.getContentResolver().delete(uri, null, null);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the URI as ARGB_8888, writes a copy to localFile through saveBitmap in that method's
     * format, and returns {width, height}. The decode has to yield a bitmap, because saveBitmap
     * dereferences it before its try block.
     */
    public static int[] getImageSize(Context context, Uri uri, File localFile) {

        Bitmap bitmap = ImageProcessors.decodeUri(context, uri, false, BitmapConfigs.ARGB_8888_CONFIG);
        saveBitmap(bitmap, new File(localFile.getAbsolutePath()));

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return new int[]{w, h};
    }

    /**
     * Returns the absolute path whether or not saveBitmap succeeded.
     */
    static String saveToCache(Context context, Bitmap bitmap, String name) {

        File file = new File(getCacheDir(context), name);
        saveBitmap(bitmap, file);
        return file.getAbsolutePath();
    }

    /**
     * Lives under getFilesDir rather than the system cache directory, so the platform does not
     * clear it when storage runs low.
     */
    public static File getCacheDir(Context context) {
        File cacheDir = new File(context.getFilesDir(), "cache");
        ensureDirectory(cacheDir);
        return cacheDir;
    }

    public static File getUndoDir(Context context) {
        File undoDir = new File(context.getFilesDir(), "undo");
        ensureDirectory(undoDir);
        return undoDir;
    }

    /**
     * Without separators the result is 17 digits down to milliseconds. Locale.US keeps the digits
     * ASCII on any device locale, and strict parsing is switched on. A new formatter is made per
     * call because SimpleDateFormat instances are not thread-safe.
     */
    public static String timestamp(boolean withSeparators) {

        String pattern = withSeparators ? "yyyy-MM-dd_HH-mm-ss_SSS" : "yyyyMMddHHmmssSSS";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format.format(new Date());
    }

    /**
     * A file URI gives its path; a content URI the media store's DATA column, or null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor. Only the first row is read, and any error, missing
        // row or null cursor gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app has started up (the Application initialized its work files), as a screen opened
     * straight from another app needs.
     */
    public static boolean isProcessReady(Context context) {
        return base.BaseApplication.getInstance() != null && base.BaseApplication.getInstance().initialized;
    }

    public static File copyUriToCache(Context context, Uri uri) throws IOException {

        // The copy is named after the millisecond timestamp with a ".data" extension, whatever
        // type the source has. copyStream already closes both streams, and the finally block
        // repeats the close for the case where opening the output file throws.
        InputStream in = context.getContentResolver().openInputStream(uri);
        File output = new File(getCacheDir(context), timestamp(false) + ".data");
        OutputStream out = null;
        try {
            out = new FileOutputStream(output);
            AppUtils.copyStream(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return output;
    }

    /**
     * Runs only when the storage permission is granted. Children go first because File.delete fails
     * on a directory that is not empty.
     */
    public static void deleteRecursively(Context context, File file) {

        // The permission is checked again at every level of the recursion. When it is denied
        // nothing is deleted and no error is raised.
        final int access = Permissions.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (access == PackageManager.PERMISSION_GRANTED) {
            if(file.isDirectory()) {
                File[] children = file.listFiles();
                for(File child : children) {
                    deleteRecursively(context, child);
                }
            }
            // The result of delete is ignored, so a file that cannot be removed is left in place
            // without notice.
            file.delete();
        }
    }

    /**
     * Full quality, no padding, and the DPI read from the settings.
     */
    public static SaveResult saveImage(Context context,Bitmap image, String path) throws IOException {

        return saveImageFile(context, image, path, 100, 0, SizeUtils.getDpi(context));
    }
    /**
     * Compresses as JPEG when the path ends in .jpg or .jpeg in any case, and as PNG otherwise. It
     * then stamps the DPI into the bytes and stores them. An IOException from the direct-write
     * branch reaches the caller.
     */
    public static SaveResult saveImageFile(Context context, Bitmap image, String path, int quality, int padSize, int dpi) throws IOException {

        File file = new File(path);

        // Any existing file at the path is removed first, on both the media-store and the
        // direct-write branch.
        if (file.exists()) {
            file.delete();
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // A path that contains the print folder's name goes to that DCIM subfolder, and every
        // other path goes to ID-Photos, whatever directory the path actually names.
        String folderName = "ID-Photo-Prints";
        if(!path.contains(folderName)){
            folderName="ID-Photos";
        }

        // Takes the text after the last slash, so the path needs at least one "/", or
        // substring(-1) throws. It then strips every ".jpg" and ".png". Example:
        // ".../ID-Photos/ID_123.jpg" gives "ID_123", while a ".jpeg" ending stays in the name.
        String name = path.substring(path.lastIndexOf("/")).replace("/", "").replace(".jpg", "").replace(".png", "").trim();

        boolean jpeg = path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg");

        // PNG is lossless and ignores the quality argument, so quality only matters for JPEG.
        image.compress(jpeg ?
                        Bitmap.CompressFormat.JPEG :
                        Bitmap.CompressFormat.PNG
                , quality, byteArrayOutputStream);
        image.setHasAlpha(!jpeg);
        // The caller's bitmap is recycled after its bytes are captured, so
        // compression has to stay above this line and callers must not reuse the bitmap.
        ImageProcessors.recycleBitmap(image);

        byte[] finalData = byteArrayOutputStream.toByteArray();

        // A dpi of zero or less falls back to the DPI stored in the settings (SizeUtils).
        if(dpi<=0){
            dpi = SizeUtils.getDpi(context);
        }

        // Stays null when the file was written directly instead of through the media store
        SaveResult result = null;

        if (jpeg) {

            // The JPEG call leaves the finalData reference unchanged, while the PNG branch below
            // replaces finalData with the array injectDpi returns.
            ImageDpi.writeJfifDensity(finalData, dpi);

            // Only JPEG output is padded. When padSize exceeds the encoded length, zeros are
            // appended up to padSize, so an 80,000-byte file with padSize 100,000 gains 20,000
            // zero bytes. A padSize of 0 or anything smaller leaves the data as it is.
            if (padSize > finalData.length) {
                byte[] paddedJpegBytes = new byte[padSize];
                System.arraycopy(finalData, 0, paddedJpegBytes, 0, finalData.length);
                finalData = paddedJpegBytes;
            }

            // SDK_INT above Q means API 30 and up. API 29 itself takes the direct-file branch. The
            // media-store entry goes under DCIM in the chosen folder.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                result = MediaStoreSaver.save(context, name, path, "image/jpeg", Environment.DIRECTORY_DCIM, "/"+folderName+"/", finalData, false);
            } else {

                FileOutputStream out = new FileOutputStream(file);

                try {
                    out.write(finalData);
                    out.flush();
                } finally {
                    AppUtils.closeQuietly(out);
                }
            }
        } else {

            finalData = ImageDpi.injectDpi(finalData, dpi);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                result = MediaStoreSaver.save(context, name, path, "image/png", Environment.DIRECTORY_DCIM, "/"+folderName+"/", finalData, false);
            } else {

                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(finalData);
                    out.flush();
                } finally {
                    AppUtils.closeQuietly(out);
                }
            }
        }

        // Rescans only the ID-Photos folder, so files saved to the print folder are not part of
        // this scan.
        AppUtils.refreshMediaScan(context);

        // A media-store save returns MediaStoreSaver's result, and a direct write returns a
        // SaveResult built from the path.
        if (result != null) {
            return result;
        }
        return new SaveResult(null, path, true);
    }

    public static void refreshMediaScan(Context context) {
        scanFiles(context, getIdPhotosDir());
    }

    /**
     * paths and mimes grow in step, so index i of one matches index i of the other. A null
     * listFiles result, from a missing or unreadable folder, ends the method before any scan.
     * Names starting with "." are skipped.
     */
    public static void scanFiles(final Context context, File dir) {
        File[] files = dir.listFiles();
        List<String> paths = new ArrayList<String>();
        List<String> mimes = new ArrayList<String>();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile() && !f.getName().startsWith(".")) {
                paths.add(f.getAbsolutePath());
                mimes.add(f.getName().endsWith("jpg") || f.getName().endsWith("jpeg") || f.getName().endsWith("JPG") || f.getName().endsWith("JPEG") ? "image/jpeg" : f.getName().endsWith("png") || f.getName().endsWith("PNG") ? "image/png" : "image/*");
            }
        }
        String[] pathArray = new String[paths.size()];
        paths.toArray(pathArray);
        String[] mimeArray = new String[mimes.size()];
        mimes.toArray(mimeArray);
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        };
        // The application context keeps the scanner connection from holding a reference to an
        // activity. The listener does nothing.
        MediaScannerConnection.scanFile(context.getApplicationContext(), pathArray, mimeArray, listener);
    }

    /**
     * The relative setters place start and end by layout direction, so the drawables swap sides in
     * right-to-left layouts.
     */
    public static void setDrawablesWithBounds(TextView textView, int start, int top, int end, int bottom){
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start,top,end,bottom);
    }
    public static void setDrawablesWithBounds(TextView textView, Drawable start, Drawable top, Drawable end, Drawable bottom){
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start,top,end,bottom);
    }
    public static Drawable[] getCompoundDrawables(TextView textView){
        return textView.getCompoundDrawablesRelative();
    }

    /**
     * Above Q the check saves a small probe entry through MediaStoreSaver with its last flag set
     * and returns that result's success. Otherwise it tests a "thumbs.tmp" file at the
     * external-storage root: an existing file is only checked for canWrite, and a new one is
     * created, checked and deleted. Any exception gives false.
     */
    public static boolean canWriteStorage(Context c) {
        try {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                SaveResult probe = MediaStoreSaver.save(c, timestamp(false), "", "image/jpeg", Environment.DIRECTORY_DCIM, "", "Created by photoMaker".getBytes(), true);
                return probe.success;
            } else {
                boolean canWrite = false;
                File probeFile = new File(Environment.getExternalStorageDirectory(), "thumbs.tmp");
                if (probeFile.exists()) {
                    canWrite = probeFile.canWrite();
                } else {
                    try {
                        boolean created = probeFile.createNewFile();
                        boolean writable = created && probeFile.canWrite();
                        if (created){
                            probeFile.delete();
                        }
                        canWrite = writable;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return canWrite;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Both dimensions must exceed 960, so a 2000x900 image is not large. The first two entries of
     * the size array are compared.
     */
    public static boolean isLargeImage(File f) {
        int[] imageDim = ImageProcessors.readImageSizeFromFile(f.getAbsolutePath());
        return imageDim[0] > 960 && imageDim[1] > 960;
    }

    /**
     * Fit mode scales the whole bitmap onto the page. True means the job was handed to the print
     * framework without throwing, not that anything was printed.
     */
    public static boolean printBitmap(Activity context, Bitmap image, String jobName){
        try {
            PrintHelper printHelper = new PrintHelper( context );
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printHelper.printBitmap(jobName, image);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Uses 1024-based units and Locale.US decimals. 1536 gives "1.50KB", while 500 gives "500.00"
     * with no unit at all.
     */
    public static String formatFileSize(double size) {
        if (size >= 1073741824.0d) {
            return String.format(Locale.US," %.2fGB", Double.valueOf(size / 1073741824.0d));
        }else if (size >= 1048576.0d) {
            return String.format(Locale.US, "%.2fMB", Double.valueOf(size / 1048576.0d));
        }else if (size >= 1024.0d) {
            return String.format(Locale.US,"%.2fKB", Double.valueOf(size / 1024.0d));
        }else {
            return String.format(Locale.US,"%.2f", Double.valueOf(size));
        }
    }

    /**
     * Changes the view's scale properties, not the bitmap. An axis whose source already reaches
     * the target keeps a factor of 1, and the smaller factor is used, so the scale is at least 1.
     * Example: a 100x200 bitmap with w=h=300 gives scaleW=3 and scaleH=1.5, so the scale is 1.5.
     */
    public static void fitImageScale(ImageView imageView, Bitmap source, float w, float h){

        int newWidth = source.getWidth();
        int newHeight = source.getHeight();

        float scaleW = 1.0f;
        float scaleH = 1.0f;

        if(newWidth<w){
            scaleW = w / newWidth;
        }
        if(newHeight<h){
            scaleH = h / newHeight;
        }

        float scale = Math.min(scaleW, scaleH);

        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /**
     * Counts a connecting network as available. Reading the active network requires the
     * ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
}
