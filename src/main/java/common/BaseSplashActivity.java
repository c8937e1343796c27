package np.com.njs.autophotos.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.AppGlobals;
import np.com.njs.autophotos.util.Animations;
import np.com.njs.autophotos.util.AppUtils;

/**
 * Launch screen that checks runtime permissions, collects display and storage info into
 * AppGlobals, confirms the app directory and then opens the main menu.
 */
public class Splash extends Activity {
  @Bind(R.id.splash_logo) ImageView logo;
  @Bind(R.id.splash_brand) TextView brand;
  @Bind(R.id.splash_tagline) TextView tagline;
  /**
   * Set while the activity is in the background, so a delayed proceed finishes instead of starting
   * MainMenu over another app.
   */
  boolean paused = false;

  /**
   * All three permissions are required; the settings rationale dialog appears only when the system
   * reports that write permission was denied before.
   */
  final void checkPermissions() {
    if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
      initDisplayInfo();
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      AlertDialog.Builder settingsAlert = new AlertDialog.Builder(Splash.this);
      settingsAlert.setTitle(R.string.error_permission_required)
          .setMessage(R.string.error_permission_denied_message)
          .setPositiveButton(R.string.common_settings, new OpenSettingsListener(Splash.this))
          .setNegativeButton(R.string.common_cancel, new CancelPermissionListener(Splash.this))
          .create().show();
    } else {
      // answered in onRequestPermissionsResult
      ActivityCompat.requestPermissions(Splash.this,
          new String[] {
              Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE
          }, 53810465);
    }
  }

  /**
   * Returns true for an empty array, which is why the caller also checks the length.
   */
  private boolean allPermissionsGranted(int[] grantResults) {
    boolean granted = false;
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return granted;
      }
    }
    granted = true;
    return granted;
  }

  private void initDisplayInfo() {
    startLogoAnimation();
    Handler handler = new Handler();
    // Runnables go through a Handler created on the main thread, so they run on the UI thread
    // after the delay.
    handler.postDelayed(new ProceedRunnable(this), 3000);
    DisplayMetrics getDPI = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(getDPI);
    AppGlobals.screenWidth = getDPI.widthPixels;
    AppGlobals.screenHeight = getDPI.heightPixels;
    AppGlobals.densityDpi = getDPI.densityDpi;
    float dpiWidth = (getDPI.widthPixels / getDPI.densityDpi);
    float dpiHeight = (getDPI.heightPixels / getDPI.densityDpi);
    AppGlobals.widthDp = (int) DisplayMetrics.DENSITY_DEFAULT * ((int) dpiWidth);
    AppGlobals.heightDp = (int) DisplayMetrics.DENSITY_DEFAULT * ((int) dpiHeight);
    AppGlobals.widthInches = dpiWidth;
    AppGlobals.heightInches = dpiHeight;
    AppUtils.log("PP",
        String.format("Screen: %d x %d px, %f density, %d x %d dp", AppGlobals.screenWidth,
            AppGlobals.screenHeight, (double) AppGlobals.densityDpi, AppGlobals.widthDp,
            AppGlobals.heightDp));
    AppGlobals.language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "en");
    AppGlobals.deviceType = AppUtils.getDeviceType(this);
    long _freeSpace;
    StatFs stat = new StatFs("/data");
    // free internal storage in MB
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Bytes to MB: 262144 free blocks of 4096 bytes is 1073741824 bytes, or 1024 MB.
      _freeSpace = (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / 1048576;
    } else {
      // The long cast keeps int block counts times block size from overflowing beyond 2 GB.
      _freeSpace = (stat.getAvailableBlocks() * (long) stat.getBlockSize()) / 1048576;
    }
    AppGlobals.freeSpaceMb = _freeSpace;
  }

  private void showDirectoryDialog() {
    try {
      AlertDialog.Builder dirDialog = new AlertDialog.Builder(this);
      dirDialog.setTitle(R.string.dir_title)
          .setMessage(getString(R.string.dir_default_dir_info) + "\n" + AppGlobals.appDirectory)
          .setNeutralButton(R.string.common_gotit, new GotItListener(this))
          .setPositiveButton(R.string.common_change, new ChangeDirectoryListener(this))
          .setCancelable(false)
          .setIcon(R.drawable.userfolder100)
          .create()
          .show();
    } catch (Exception e) {
      e.printStackTrace();
      recreate();
      finish();
    }
  }

  final void saveDefaultDirectory() {
    AppGlobals.appDirectory = AppUtils.getAppDirectory(getApplicationContext());
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // commit() writes synchronously, so the key exists before the main menu starts;
    // checkAppDirectory treats that key as the sign that the directory was confirmed.
    sp.edit().putString("app-directory", AppGlobals.appDirectory.getAbsolutePath()).commit();
    proceedToMainMenu();
  }

  private void startLogoAnimation() {
    logo.startAnimation(Animations.fadeIn(2000L));
    brand.startAnimation(Animations.brandIntro(2000L));
    Handler h = new Handler();
    h.postDelayed(new LogoDelayRunnable(this), 3000);
    h.postDelayed(new BrandDelayRunnable(this), 3500);
  }

  final void checkAppDirectory() {
    AppGlobals.directoryUnset =
        !PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
            .contains("app-directory");
    AppGlobals.appDirectory = AppUtils.getAppDirectory(getApplicationContext());
    if (!AppGlobals.appDirectory.exists()) {
      // A stored directory that no longer exists is forgotten, so the user is asked again.
      PreferenceManager.getDefaultSharedPreferences(this).edit().remove("app-directory").apply();
      showDirectoryDialog();
    } else if (AppGlobals.directoryUnset) {
      showDirectoryDialog();
    } else {
      proceedToMainMenu();
    }
  }

  final void proceedToMainMenu() {
    if (paused) {
      finish();
    } else {
      startActivity(new Intent(this, MainMenu.class));
      finish();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d("PP", "Dir chosen?");
    if (data == null) {
      Log.d("PP", "Intent null, saving default dir");
      saveDefaultDirectory();
      proceedToMainMenu();
    }
    switch (requestCode) {
      // 53810449 is the request code for the directory chooser.
      case 53810449: // directory chooser
        if (resultCode == RESULT_OK) {
          Log.d("PP", "Dir result ok");
          String chosenPath = data != null ? data.getStringExtra("RESULT_PATH") : null;
          Log.d("PP", "Chosen path: " + chosenPath);
          if (chosenPath != null) {
            // The chosen path is held only in memory here; the directory dialog is shown again for
            // confirmation.
            AppGlobals.appDirectory = new File(chosenPath);
          } else {
            saveDefaultDirectory();
          }
        }
        showDirectoryDialog();
        break;
      default:
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must precede setContentView, or Android rejects the window feature request.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.snip_splash);
    ButterKnife.bind(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onPause() {
    paused = true;
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Must match the request code passed to requestPermissions in checkPermissions.
      case 53810465: {
        if (grantResults.length > 0 && allPermissionsGranted(grantResults)) {
          initDisplayInfo();
        } else {
          AlertDialog.Builder retry = new AlertDialog.Builder(Splash.this);
          retry.setTitle(R.string.error_permission_denied)
              .setMessage(R.string.error_permission_denied_message)
              .setNegativeButton(R.string.common_cancel, new ExitListener(Splash.this))
              .setPositiveButton(R.string.common_retry,
                  new RetryPermissionListener(Splash.this))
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
    // Runs on every resume, so returning from the system settings screen re-checks the
    // permissions.
    checkPermissions();
    paused = false;
  }
}
