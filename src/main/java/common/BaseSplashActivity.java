/*
 * Runs the launch screen. Each resume checks the two storage permissions and the camera
 * permission. Once all three are granted, it starts the logo animation and stores screen size,
 * density, language and free internal storage in AppGlobals; three seconds later ProceedRunnable
 * calls setupApp. A refusal leads either to a dialog that opens the app's system settings page or
 * to a retry dialog that restarts the splash class. The paused and permissionAnswered flags link
 * the lifecycle callbacks to these delayed and asynchronous steps, and subclasses supply the two
 * screen classes.
 */
package common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.AppGlobals;

import util.Permissions;
import util.ViewAnimations;

/**
 * Launch screen that checks runtime permissions, collects display and storage info into
 * AppGlobals, then has the app set up (setupApp, which ends in continueLaunch) and opens the main
 * screen.
 */
public abstract class BaseSplashActivity extends Activity {
  /**
   * Filled by ButterKnife.bind in onCreate and null before it; the delayed runnables reach them
   * through their activity reference.
   */
  @Bind(R.id.splash_logo) ImageView logo;
  @Bind(R.id.splash_brand) TextView brand;
  @Bind(R.id.splash_tagline) TextView tagline;
  /**
   * Set while the activity is in the background, so a delayed proceed finishes instead of starting
   * the main screen over another app.
   */
  boolean paused = false;
  /** Set by a permission answer, so the resume that follows it does not check again. */
  boolean permissionAnswered = false;

  /**
   * Screen that continueLaunch starts when the splash is still in the foreground.
   */
  protected abstract Class getMainActivityClass();

  /**
   * Used by the retry dialog, so a retry relaunches the concrete subclass and not this abstract
   * class.
   */
  protected abstract Class getSplashActivityClass();

  /** Sets the app up once the splash has shown, then calls continueLaunch. */
  public abstract void setupApp();

  /**
   * Continues only when all three permissions are granted. Otherwise, if the system reports a
   * rationale should be shown for write storage (it was refused before), it offers the settings
   * screen. In the remaining case it asks for all three permissions with the request code that
   * onRequestPermissionsResult matches.
   */
  final void checkPermissions() {
    if (Permissions.check(BaseSplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED &&
        Permissions.check(BaseSplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED &&
        Permissions.check(BaseSplashActivity.this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
      initDisplayInfo();
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      AlertDialog.Builder settingsAlert = new AlertDialog.Builder(BaseSplashActivity.this);
      settingsAlert.setTitle(R.string.error_permission_required)
          .setMessage(R.string.error_permission_denied_message)
          .setPositiveButton(R.string.common_settings, new OpenSettingsListener(BaseSplashActivity.this))
          .setNegativeButton(R.string.common_cancel, new CancelPermissionListener(BaseSplashActivity.this))
          .create().show();
    } else {
      // answered in onRequestPermissionsResult
      ActivityCompat.requestPermissions(BaseSplashActivity.this,
          new String[] {
              Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE
          }, 53810465);
    }
  }

  /**
   * Returns true for an empty array, which is why the caller also checks the length: an empty
   * result then counts as a refusal.
   */
  private boolean allPermissionsGranted(int[] grantResults) {
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * The 3000 ms delay for setupApp counts from here, so the measuring below runs while the splash
   * animates.
   */
  private void initDisplayInfo() {
    startLogoAnimation();
    Handler handler = new Handler();
    handler.postDelayed(new ProceedRunnable(this), 3000);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    AppGlobals.screenWidth = metrics.widthPixels;
    AppGlobals.screenHeight = metrics.heightPixels;
    AppGlobals.densityDpi = metrics.densityDpi;
    // Physical size is pixels over dots per inch, e.g. 1080 px at 480 dpi gives 2.25 inches.
    float widthInches = ((float) metrics.widthPixels / metrics.densityDpi);
    float heightInches = ((float) metrics.heightPixels / metrics.densityDpi);
    // Inches times DENSITY_DEFAULT (160) gives dp, truncated by the int cast, e.g. 2.25 inches
    // gives 360 dp.
    AppGlobals.widthDp = (int) (DisplayMetrics.DENSITY_DEFAULT * widthInches);
    AppGlobals.heightDp = (int) (DisplayMetrics.DENSITY_DEFAULT * heightInches);
    AppGlobals.widthInches = widthInches;
    AppGlobals.heightInches = heightInches;
    Log.d("PP",
        String.format("Screen: %d x %d px, %f density, %d x %d dp", AppGlobals.screenWidth,
            AppGlobals.screenHeight, (double) AppGlobals.densityDpi, AppGlobals.widthDp,
            AppGlobals.heightDp));
    // Falls back to "en" when no "lang" preference has been saved.
    AppGlobals.language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "en");
    long freeSpaceMb;
    StatFs stat = new StatFs("/data");
    // free internal storage in MB
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Available blocks times block size gives bytes, and dividing by 1048576 (1024 x 1024) gives
      // whole MB rounded down, e.g. 500000 blocks of 4096 bytes give 1953 MB.
      freeSpaceMb = (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / 1048576;
    } else {
      // The older getters return int; casting the block size to long first makes the
      // multiplication run in long arithmetic, so it cannot overflow int.
      freeSpaceMb = (stat.getAvailableBlocks() * (long) stat.getBlockSize()) / 1048576;
    }
    AppGlobals.freeSpaceMb = freeSpaceMb;
  }

  /**
   * The logo fades in and the brand slides in over 2000 ms. At 3000 ms the tagline appears, and at
   * 3500 ms the first two animations are cleared.
   */
  private void startLogoAnimation() {
    logo.startAnimation(ViewAnimations.fadeIn(2000L));
    brand.startAnimation(ViewAnimations.enterFromBottom(2000L));
    Handler h = new Handler();
    h.postDelayed(new LogoDelayRunnable(this), 3000);
    h.postDelayed(new BrandDelayRunnable(this), 3500);
  }

  /**
   * Both branches finish the splash, so it does not stay on the back stack under the main screen.
   */
  public void continueLaunch() {
    // A launch that arrives while paused or finishing only finishes.
    if (paused || isFinishing()) {
      finish();
    } else {
      startActivity(new Intent(this, getMainActivityClass()));
      finish();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.snip_splash);
    // Permissions are not checked here, because onResume follows onCreate and does the check.
    ButterKnife.bind(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onPause() {
    // onResume sets it back to false, so only a proceed that fires while the activity is in the
    // background is affected.
    paused = true;
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the request code used in checkPermissions is handled; any other code is ignored.
    switch (requestCode) {
      case 53810465: {
        permissionAnswered = true;
        if (grantResults.length > 0 && allPermissionsGranted(grantResults)) {
          initDisplayInfo();
        } else {
          // The dialog cannot be cancelled, so the user must pick either exit or retry.
          AlertDialog.Builder retry = new AlertDialog.Builder(BaseSplashActivity.this);
          retry.setTitle(R.string.error_permission_denied)
              .setMessage(R.string.error_permission_denied_message)
              .setNegativeButton(R.string.common_cancel, new ExitListener(BaseSplashActivity.this))
              .setPositiveButton(R.string.common_retry,
                  new RetryPermissionListener(BaseSplashActivity.this))
              .setCancelable(false)
              .create()
              .show();
        }
        return;
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume except the one right after a permission answer, so returning from the
    // system settings screen re-checks the permissions.
    if (permissionAnswered) {
      permissionAnswered = false;
    } else {
      checkPermissions();
    }
    // Cleared after the check, so continueLaunch treats a resumed splash as foreground again.
    paused = false;
  }

  /**
   * Posted by initDisplayInfo and holds the activity until it runs.
   */
  static class ProceedRunnable implements Runnable {
    final BaseSplashActivity activity;

    ProceedRunnable(BaseSplashActivity activity) {
      this.activity = activity;
    }

    /**
     * The Handler was created on the main thread in initDisplayInfo, so setupApp runs on that
     * thread.
     */
    @Override public void run() {
      activity.setupApp();
    }
  }

  // Fades the tagline in once the logo has faded in.
  static class LogoDelayRunnable implements Runnable {
    final BaseSplashActivity activity;

    LogoDelayRunnable(BaseSplashActivity activity) {
      this.activity = activity;
    }

    @Override public void run() {
      // The tagline is made visible at the moment its 500 ms fade starts.
      activity.tagline.setVisibility(View.VISIBLE);
      activity.tagline.startAnimation(ViewAnimations.fadeIn(500L));
    }
  }

  // Ends the logo and brand animations where they stopped.
  static class BrandDelayRunnable implements Runnable {
    final BaseSplashActivity activity;

    BrandDelayRunnable(BaseSplashActivity activity) {
      this.activity = activity;
    }

    @Override public void run() {
      activity.logo.clearAnimation();
      activity.brand.clearAnimation();
    }
  }

  // Opens this app's page in the system settings, where the permissions can be granted.
  static class OpenSettingsListener implements DialogInterface.OnClickListener {
    final BaseSplashActivity activity;

    OpenSettingsListener(BaseSplashActivity activity) {
      this.activity = activity;
    }

    /**
     * The "package" URI with this app's package name opens its own details page. The splash stays
     * open underneath, so the next onResume checks the permissions again.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
      activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.fromParts("package", activity.getPackageName(), null)));
    }
  }

  // The app can't run without the permissions, so declining closes the splash.
  static class CancelPermissionListener implements DialogInterface.OnClickListener {
    final BaseSplashActivity activity;

    CancelPermissionListener(BaseSplashActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      activity.finish();
    }
  }

  /**
   * Closes the splash when the user gives up after refusing in the system permission dialog.
   */
  static class ExitListener implements DialogInterface.OnClickListener {
    final BaseSplashActivity activity;

    ExitListener(BaseSplashActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      activity.finish();
    }
  }

  // Starts the splash again, which asks for the permissions again.
  static class RetryPermissionListener implements DialogInterface.OnClickListener {
    final BaseSplashActivity activity;

    RetryPermissionListener(BaseSplashActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      // The new instance starts with paused and permissionAnswered both false.
      activity.startActivity(new Intent(activity, activity.getSplashActivityClass()));
      activity.finish();
    }
  }
}
