package np.com.njs.autophotos.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.FeedbackServer;

import util.AppUtils;

/**
 * Not a test (surefire's default includes skip the name): the body of {@link RunApp}. Starts the
 * app as the system would: the Application of the manifest, then its launcher activity (or the
 * declared activity -Dapp.start names, with the photo of -Dapp.photo as its data). Then, for each step of -Dapp.click (comma-separated):
 * {@code id} clicks that view (in the activity, else in the dialog on top), {@code long:id} long-clicks
 * it, {@code menu:id} picks that menu item, {@code id=text} types into it, {@code item:id:n} clicks row n of that list ({@code item:id:n:child} the view @id/child in it), {@code back} presses back,
 * {@code android:button1} names a framework id (a dialog's buttons). After each step the run
 * follows a started activity; an activity of another app that is asked for a result gets the photo
 * of -Dapp.photo (a pick, a capture, a chooser), else is cancelled; a runtime permission request is
 * allowed; a finished activity hands its result to the one below it. Each screen is saved as a PNG
 * in -Dapp.out (default target/run) and its visible texts are printed. -Dapp.saved names photos
 * (comma-separated) the app has saved before the run starts, as its own save does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intents screens were asked for with, as their callers hold them (an implicit one has no component). */
    private final Map<Activity, Intent> requests = new IdentityHashMap<>();
    private File out;
    private int step;

    @Test
    public void run() throws Exception {
        out = new File(System.getProperty("app.out", "target/run"));
        // as on a device, the shared storage is mounted (util.DirectoryPicker checks it)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        startProviders(app);
        System.out.println("[run] application " + app.getClass().getName());
        // the feedback server's stand-in on this machine; the base-address setting points at it
        String server = FeedbackServer.start().baseUrl();
        app.getSharedPreferences("base_url_prefs", Context.MODE_PRIVATE).edit().putString("base_url", server).commit();
        System.out.println("[run] feedback server at " + server);
        // as on a device, the public folders (DCIM ...) lie in the storage the media store writes to
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (String saved : System.getProperty("app.saved", "").split(",")) {
            if (saved.trim().isEmpty()) continue;
            String suffix = saved.trim().toLowerCase().endsWith(".png") ? ".png" : ".jpg";
            String path = AppUtils.saveImage(app, BitmapFactory.decodeFile(saved.trim()), AppUtils.uniqueFile(suffix).getPath()).path;
            System.out.println("[run] saved " + saved.trim() + " as " + path);
        }
        String pkg = app.getPackageName();
        String start = System.getProperty("app.start", "");
        Intent launch;
        if (start.isEmpty()) {
            launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch == null) {
                System.out.println("[run] the manifest names no launcher activity");
                return;
            }
        } else {
            String cls = start.startsWith(".") ? pkg + start : start;
            launch = new Intent().setComponent(new ComponentName(pkg, cls));
            app.getPackageManager().getActivityInfo(launch.getComponent(), 0);  // declared, or it throws
            String photo = System.getProperty("app.photo", "");
            if (!photo.isEmpty()) launch.setData(Uri.fromFile(new File(photo)));  // as a caller hands it on
        }
        start(launch);
        settle();
        shot();
        for (String action : System.getProperty("app.click", "").split(",")) {
            action = action.trim();
            if (action.isEmpty()) continue;
            if (stack.isEmpty()) throw new IllegalStateException("no activity left for " + action);
            perform(top(), action);
            settle();
            shot();
        }
    }

    /**
     * Starts the manifest's content providers, as the system does when the app's process starts
     * (Robolectric starts one only when its authority is first resolved; Picasso's provider is
     * never resolved, it only keeps the context).
     */
    public static void startProviders(Application app) throws PackageManager.NameNotFoundException {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void perform(Activity activity, String action) {
        System.out.println("[run] " + action + " in " + activity.getClass().getSimpleName());
        if (action.equals("back")) {
            activity.onBackPressed();
            return;
        }
        if (action.startsWith("menu:")) {
            // The handler's answer is not checked: many return super's false after handling it.
            shadowOf(activity).clickMenuItem(id(activity, action.substring(5)));
            return;
        }
        if (action.startsWith("item:")) {
            // item:ID:N clicks row N (the list's flat position) of the list @id/ID (ID may be
            // android:NAME); item:ID:N:CHILD clicks @id/CHILD in that row
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("item:(.+):(\\d+)(?::(\\w+))?").matcher(action);
            if (!m.matches()) throw new IllegalArgumentException(action);
            AdapterView<?> list = (AdapterView<?>) find(activity, id(activity, m.group(1)));
            int position = Integer.parseInt(m.group(2));
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (m.group(3) != null) {
                row.findViewById(id(activity, m.group(3))).performClick();
                return;
            }
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return;
        }
        boolean longClick = action.startsWith("long:");
        String name = longClick ? action.substring(5) : action;
        String text = null;
        int eq = name.indexOf('=');
        if (eq > 0) {
            text = name.substring(eq + 1);
            name = name.substring(0, eq);
        }
        View v = find(activity, id(activity, name));
        if (v == null) throw new IllegalArgumentException("no view @id/" + name + " in " + activity);
        // as a touch does, a view that takes no taps passes them to the clickable one around it
        while (text == null && !v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (text != null) {
            ((EditText) v).setText(text);
        } else if (longClick) {
            v.performLongClick();
        } else {
            v.performClick();
        }
    }

    private static int id(Activity activity, String name) {
        boolean framework = name.startsWith("android:");
        String pkg = framework ? "android" : activity.getPackageName();
        int id = activity.getResources().getIdentifier(framework ? name.substring(8) : name, "id", pkg);
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The screen's dialog on top: its last shown that still shows (a picker closed over a dialog leaves that on top). */
    private static Dialog topDialog(Activity activity) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            android.content.Context owner = d.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && (!(owner instanceof Activity) || owner == activity)) return d;
        }
        return null;
    }

    private static View find(Activity activity, int id) {
        Dialog dialog = topDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            View v = dialog.getWindow().getDecorView().findViewById(id);
            if (v != null) return v;
        }
        return activity.findViewById(id);
    }

    /** Runs the main looper and the app's background work until nothing moves, then follows. */
    private void settle() throws Exception {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            if (follow()) round = 0;
            if (stack.isEmpty()) return;
        }
    }

    /** Returns true where the screen changed: an activity started or the top one finished. */
    private boolean follow() throws Exception {
        Activity current = top();
        ShadowActivity shadow = shadowOf(current);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        Intent started = next != null ? next.intent : shadowOf(current.getApplication()).getNextStartedActivity();
        if (next != null) shadowOf(current.getApplication()).getNextStartedActivity();  // its twin in the app's list
        if (started != null) {
            ComponentName target = started.resolveActivity(current.getPackageManager());
            // a photo the user picks in another app (-Dapp.photo) answers a pick the app could serve too
            boolean ours = target != null && target.getPackageName().equals(current.getPackageName())
                    && !(started.getComponent() == null && asksPhoto(started) && !System.getProperty("app.photo", "").isEmpty());
            if (ours) {
                if (target.getClassName().startsWith("com.android.internal")) {
                    answer(current, started);  // the system's chooser
                    return false;
                }
                shot();
                start(new Intent(started).setComponent(target));
                requests.put(top(), started);
                return true;
            }
            if (next != null && next.requestCode >= 0) {
                answer(current, started);
            } else {
                System.out.println("[run] sent to another app: " + started);
            }
            return false;
        }
        if (current.isFinishing()) {
            stack.pop().pause().stop().destroy();
            System.out.println("[run] finished " + current.getClass().getSimpleName()
                    + " with result " + shadow.getResultCode());
            if (!stack.isEmpty()) {
                // as the system does: the result first, then the screen below comes back
                Intent request = requests.containsKey(current) ? requests.remove(current) : current.getIntent();
                shadowOf(top()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
                stack.peek().restart().resume();
            }
            return true;
        }
        return false;
    }

    /** Answers an activity of another app that was asked for a result, as that app would. */
    private void answer(Activity current, Intent request) throws IOException {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(current.getApplication()).grantPermissions(names);  // the user taps Allow
            System.out.println("[run] allowed " + String.join(", ", names));
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            return;
        }
        Intent inner = Intent.ACTION_CHOOSER.equals(request.getAction())
                ? request.getParcelableExtra(Intent.EXTRA_INTENT) : request;
        String photo = System.getProperty("app.photo", "");
        String action = inner == null ? null : inner.getAction();
        if (photo.isEmpty() || inner == null || !asksPhoto(inner)) {
            System.out.println("[run] cancelled " + request);
            shadowOf(current).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        File copy = new File(current.getCacheDir(), "answer-" + new File(photo).getName());
        Uri output = inner.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = new FileInputStream(photo);
             OutputStream o = output != null ? current.getContentResolver().openOutputStream(output)
                     : new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        }
        Intent data = new Intent().setData(output != null ? output : Uri.fromFile(copy));
        System.out.println("[run] answered " + action + " with " + photo);
        shadowOf(current).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static boolean asksPhoto(Intent intent) {
        String action = intent.getAction();
        return Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        if (below != null) below.stop();
        stack.push(controller);
        Activity activity = controller.get();
        System.out.println("[run] started " + cls.getName());
        surfacesCreated(activity.getWindow().getDecorView());
    }

    /** Tells a shown SurfaceView's callbacks that its surface is there, as the system does (a camera preview). */
    private static void surfacesCreated(View view) {
        if (view instanceof SurfaceView) {
            SurfaceView surface = (SurfaceView) view;
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfacesCreated(((ViewGroup) view).getChildAt(i));
        }
    }

    private void shot() throws IOException {
        Activity activity = top();
        if (activity == null) return;
        String name = String.format("%02d-%s", step++, activity.getClass().getSimpleName());
        save(activity.getWindow().getDecorView(), new File(out, name + ".png"));
        texts(activity.getWindow().getDecorView());
        Dialog dialog = topDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            View root = dialog.getWindow().getDecorView();
            save(root, new File(out, name + "-dialog.png"));
            System.out.println("[run] dialog:");
            texts(root);
        }
    }

    private static void save(View root, File file) throws IOException {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("[run] screenshot " + file);
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("[run]   \"" + text + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
        }
    }
}
