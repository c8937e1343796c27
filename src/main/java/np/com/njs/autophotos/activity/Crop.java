/*
 * Shows a working copy of the chosen photo in a crop view, lets the user pick an aspect ratio or
 * an output size, cuts the selection out of the loaded bitmap and hands the result on to Enhance.
 * Every step works on AppFiles.croppedFile: copyOriginalFile fills it from the original, initViews
 * points AppState's source and output paths at it, and loadSourceBitmap decodes it. saveBitmap
 * writes the result to AppState.outputUri, which falls back to that same file. The ratio buttons
 * write aspect and output sizes into AppState and then enter crop mode, where the forward button
 * crops instead of skipping. A step-by-step tutorial overlay shares the screen, with each step
 * rebinding the tutorial button to the next one, and a flag in default shared preferences decides
 * whether it opens on start.
 */
package np.com.njs.autophotos.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import np.com.njs.autophotos.AppFiles;
import np.com.njs.autophotos.AppState;
import np.com.njs.autophotos.Controller;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.snips.SnipPhotoSize;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.BitmapLoader;
import np.com.njs.autophotos.util.ImageConfig;

import simplecropimage.CropImageView;
import simplecropimage.MonitoredActivity;

public class Crop extends MonitoredActivity {
	/**
	 * Request code for Enhance: when Enhance returns an "app-finish" result, this screen finishes
	 * and passes that result back to its own caller.
	 */
	public static final int CROP = 53810464;
	/**
	 * Request code for the size picker: a RESULT_OK from it enters crop mode and shows
	 * AppState.sizeLabel in a centered toast.
	 */
	public static final int PHOTO_SIZE = 3363157;
	public simplecropimage.f cropSelection;
	/**
	 * Holds the crop output between performCrop and saveBitmap, and recycleBitmaps frees it on
	 * back, on pause and before Enhance opens.
	 */
	private Bitmap croppedBitmap;
	CropImageView cropView;
	/**
	 * Set while a crop is being made and saved, so performCrop ignores further forward clicks
	 * until openEnhance or a save error clears it.
	 */
	public boolean cropInProgress;
	@Bind(R.id.tut_button) Button tutButton;
	@Bind(R.id.tut_hand) ImageView tutHand;
	@Bind(R.id.tut_text) TextView tutText;
	@Bind(R.id.tutorial) RelativeLayout tutHolder;
	@Bind(R.id.tut_thumb)
	ImageView tutThumb;
	TextView headerText;
	private ContentResolver resolver;
	/**
	 * PNG is lossless, so the quality of 100 that saveBitmap passes to compress does not change
	 * the output, and the transparent corners of a circle crop are kept.
	 */
	private Bitmap.CompressFormat outputFormat =
			Bitmap.CompressFormat.PNG;
    Button forwardButton;
	/**
	 * Set by launchSizePicker so that onPause keeps the bitmaps and onResume skips the reload
	 * while the picker is on top, and onResume clears it again.
	 */
	public boolean launchingSizePicker;

	/**
	 * Created along with the activity, so the work posted through it from enterCropMode and
	 * performCrop runs on the thread that built the activity.
	 */
	final Handler handler = new Handler();
	public boolean cropReady;
	private final simplecropimage.d sensorListener =
			new simplecropimage.d();
	/**
	 * True once a ratio has been chosen: the forward button then crops instead of skipping, and
	 * back leaves crop mode instead of leaving the screen.
	 */
	public boolean cropMode = false;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_crop);
		ButterKnife.bind(this);

		// The working copy must exist before initViews reads its size and loadSourceBitmap decodes
		// it, and if the copy fails a dialog finishes the screen.
		copyOriginalFile();

		// Any failure while reading the size or decoding the photo shows an error dialog whose OK
		// button finishes the activity.
		try {
			initViews();
			loadSourceBitmap();
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(this).
					setMessage(R.string.error_photo_unusable).
					setPositiveButton(R.string.common_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									finish();
								}
							}).
					create().
					show();
		}

		// The banner may be absent from the layout, in which case the null is only logged.
		AdView v = (AdView)findViewById(R.id.crop_admob_banner);
		if (v != null) {
			v.loadAd(new AdRequest.Builder().build());
		} else {
			Log.d("BANNER", "NULL!");
		}

		// shouldShowTutorial stays true until markTutorialSeen stores false under "crop_unused",
		// so the tutorial opens on its own only until it has been closed once.
		if (shouldShowTutorial()) {
			showTutorial(getCurrentFocus());
		}
	}

	/**
	 * Runs from the delayed step in onClickClose, so closing the tutorial by any path stops it
	 * from opening automatically again.
	 */
	final void markTutorialSeen() {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("crop_unused", false).apply();
	}
	private boolean shouldShowTutorial() {
		return PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("crop_unused", true);
	}

	@OnClick(R.id.button_help)
	public void showTutorial(final View v) {
		// While tutorialActive is set, back closes the overlay instead of leaving crop mode or the
		// screen.
		tutorialActive = true;
		tutHolder.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which switches on rules that take no anchor view.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// The hand stays hidden on this first step, and the next step shows it at the same
		// bottom-left spot in its pressed form.
		tutHand.setVisibility(View.INVISIBLE);
		tutHand.setLayoutParams(layoutParams);
		tutHand.setImageResource(R.drawable.hand_bottomleft_normal);
		tutText.setText(R.string.tut_crop_intro);
		tutButton.setText(R.string.common_next);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
				.ic_arrow_right, 0);
		// Each step rebinds this button to the step after it, in the order intro, choose, slide,
		// pan, fit and save, and the save step's button closes the overlay.
		tutButton.setOnClickListener((View v1) -> showTutorialConfigChoose());
	}

	@Override
	public void onBackPressed() {
		// Back unwinds one layer at a time: first the tutorial, then crop mode (which restores the
		// uncropped copy), and finally the screen itself after deleting the working copy.
		if (tutorialActive) {
			onClickClose(getCurrentFocus());
		} else if (cropMode) {
			exitCropMode();
		} else {
			//noinspection ResultOfMethodCallIgnored
			AppFiles.croppedFile.delete();
			recycleBitmaps();
			finish();
		}
	}

	/**
	 * A click from setConfig arrives with fromButton false: standard opens the size picker, custom
	 * opens the size dialog, and any other ratio first warns about non-standard sizes. Choosing
	 * "ignore" in that warning comes back here with fromButton true, which leads to
	 * handleSizeButton.
	 */
	private void handleConfigClick(final View v, boolean fromButton) {
		if (fromButton) {
			handleSizeButton(v);
		} else {
			// The cast assumes that every view bound to setConfig is a Button, and its label
			// becomes the size label shown later.
			AppState.sizeLabel = ((Button)v).getText().toString();
			if (v.getId() == R.id.crop_button_standard) {
				launchSizePicker();
			} else if (v.getId() == R.id.crop_button_custom) {
				showCustomSizeDialog();
			} else {
				new AlertDialog.Builder(this).
						setTitle(R.string.crop_standard_title).
						setMessage(R.string.crop_standard_warn).
						setPositiveButton(R.string.crop_standard_choose,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialogInterface, final int i) {
										launchSizePicker();
									}
								}).
						setNegativeButton(R.string.crop_standard_ignore,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialogInterface,
											final int i) {
										handleConfigClick(v, true);
									}
								}).
						create().
						show();
			}
		}
	}

	/**
	 * Each ratio here sets outputX and outputY to 0, which makes performCrop skip its resize step,
	 * so the result keeps the pixel size of the selection.
	 */
	private void handleSizeButton(final View v) {
		switch (v.getId()) {
			case R.id.crop_button_1x1:
				//sets the input to 1 to 1 for one to one source ratio
				AppState.outputX=0;
				AppState.outputY=0;
				AppState.aspectX=1;
				AppState.aspectY=1;
				enterCropMode();
				break;
			case R.id.crop_button_3x2:
				//sets the input to 2 to 3 for vertical ratio or 3 to 2 for horizontal
				AppState.outputX=0;
				AppState.outputY=0;
				// Example: with swap3x2 false, a click sets 3:2, labels the button 3x2 and flips
				// the flag, and the next click sets 2:3 and labels it 2x3. The flags live on
				// CropRatios, so the alternation carries over between visits to this screen.
				AppState.aspectX = CropRatios.swap3x2 ? 2 : 3;
				AppState.aspectY = CropRatios.swap3x2 ? 3 : 2;
				((Button)v).setText(CropRatios.swap3x2 ? R.string.crop_size_2x3 : R.string.crop_size_3x2);
				CropRatios.swap3x2 = !CropRatios.swap3x2;
				enterCropMode();
				break;
			case R.id.crop_button_4x3:
				//sets the input to 3 to 4 or 4 to 3, alternating on each click
				AppState.outputX=0;
				AppState.outputY=0;
				AppState.aspectX = CropRatios.swap4x3 ? 3 : 4;
				AppState.aspectY = CropRatios.swap4x3 ? 4 : 3;
				((Button)v).setText(CropRatios.swap4x3 ? R.string.crop_size_3x4 : R.string.crop_size_4x3);
				CropRatios.swap4x3 = CropRatios.swap4x3 ? false : true;
				enterCropMode();
				break;
			case R.id.crop_button_16x9:
				//sets the input to 9 to 16 or 16 to 9, alternating on each click
				AppState.outputX=0;
				AppState.outputY=0;
				AppState.aspectX = CropRatios.swap16x9 ? 9 : 16;
				AppState.aspectY = CropRatios.swap16x9 ? 16 : 9;
				((Button)v).setText(CropRatios.swap16x9 ? R.string.crop_size_9x16 : R.string.crop_size_16x9);
				CropRatios.swap16x9 = CropRatios.swap16x9 ? false : true;
				enterCropMode();
				break;
			case R.id.crop_button_free:
				//no fixed ratio
				AppState.outputX=0;
				AppState.outputY=0;
				AppState.aspectX=0;
				AppState.aspectY=0;
				enterCropMode();
				break;

			case R.id.crop_button_custom:
				showCustomSizeDialog();
				break;
		}
	}

	@OnClick({R.id.crop_button_standard, R.id.crop_button_custom,
			R.id.crop_button_16x9, R.id.crop_button_4x3, R.id.crop_button_3x2, R.id.crop_button_free, R.id.crop_button_1x1})
	public void setConfig(final View v) {
		handleConfigClick(v, false);
	}

	/**
	 * Puts the forward button back to skip and copies the original over the working copy before
	 * reloading it, so any earlier crop state is replaced by the full photo.
	 */
	private void exitCropMode() {
		cropMode = false;

		forwardButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
		forwardButton.setText(R.string.common_skip);

		copyOriginalFile();

		loadSourceBitmap();
	}

	Runnable pendingRunnable = new Runnable() {
		@Override
		public void run() {
			cropView.invalidate();
		}
	};
	boolean tutorialActive = false;
	boolean tutorialPending = false;
	@OnClick(R.id.tut_close)
	public void onClickClose(final View v) {
		// The overlay stays visible during the 500 ms fade, and only afterwards does this delayed
		// step hide it, clear tutorialActive and store the seen flag.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				markTutorialSeen();
				tutorialActive = false;
				tutHolder.setVisibility(View.INVISIBLE);
			}
		}, 500L);
		tutHolder.startAnimation(AnimationUtil.createFadeOutAnimation(500L));
	}

    final void showTutorialConfigChoose() {
		tutHand.setVisibility(View.VISIBLE);
		// Clears any animation left on the hand before it is moved to its new position.
		tutHand.setAnimation(null);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		tutHand.setLayoutParams(layoutParams);
		tutHand.setImageResource(R.drawable.hand_bottomleft_pressed);
		tutText.setText(R.string.tut_crop_choose);
		tutButton.setOnClickListener((View v1) -> showTutorialCropFinish());
	}
	final void showTutorialCropFinish() {
		tutHand.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		tutHand.setLayoutParams(layoutParams);
		// This padding stays on the hand through the pan and fit steps, because neither of them
		// sets padding, until the save step sets its own.
		tutHand.setPadding(20, 50, 20, 20);
		tutHand.setAnimation(null);
		tutHand.setImageResource(R.drawable.hand_topleft_normal);
		tutHand.startAnimation(AnimationUtils.loadAnimation(this, R.anim
				.tut_crop_edge_x));
		tutText.setText(R.string.tut_crop_slide);

		tutButton.setOnClickListener((View v1) -> showTutorialCropPan());

		// From this step on, the thumbnail illustrates each gesture, and the save step clears it
		// again.
		tutThumb.setImageResource(R.drawable.tut_crop_move);
	}

	final void showTutorialCropPan() {
		tutHand.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		tutHand.setLayoutParams(layoutParams);
		tutHand.setAnimation(null);
		tutHand.setImageResource(R.drawable.hand_bottomleft_normal);
		tutText.setText(R.string.tut_crop_drag);

		tutButton.setOnClickListener((View v1) -> showTutorialCropFit());

		tutThumb.setImageResource(R.drawable.tut_crop_pan);
	}

	/**
	 * The fit step leaves the hand hidden, as the pan step left it, so only its position and image
	 * change here.
	 */
	final void showTutorialCropFit() {
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		tutHand.setLayoutParams(layoutParams);
		tutHand.setImageResource(R.drawable.hand_topleft_normal);
		tutHand.setAnimation(null);
		tutText.setText(R.string.tut_crop_fit);

		tutButton.setOnClickListener((View v1) -> showTutorialCropSave());

		tutThumb.setImageResource(R.drawable.tut_crop_fit);
	}

	/**
	 * The last step shows the hand pressed at the top right with a 1000 ms animation and turns the
	 * next button into a finish button that closes the overlay.
	 */
	final void showTutorialCropSave() {
		tutHand.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		tutHand.setLayoutParams(layoutParams);
		tutHand
				.setImageResource(R.drawable.hand_topright_pressed);
		tutHand.setPadding(0, 20, 20, 0);
		tutHand.setAnimation(null);
		tutHand.startAnimation(AnimationUtil.createAnimation(1000L));

		tutButton.setText(R.string.common_finish);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable
				.ic_action_done, 0, 0, 0);
		tutThumb.setImageDrawable(null);
		tutText.setText(R.string.tut_crop_save);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				tutorialPending = true;
				onClickClose(getCurrentFocus());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
	}

	/**
	 * Overwrites the working copy with the untouched original, so both onCreate and exitCropMode
	 * start from the full photo, and any exception is reported with the insufficient-space
	 * message.
	 */
	private void copyOriginalFile() {
		try {
			AppUtils.copyStream(new FileInputStream(AppFiles.originalFile),
					new FileOutputStream(AppFiles.croppedFile));
		} catch (Exception e) {
			new AlertDialog.Builder(this).
					setMessage(R.string.error_insufficient_space).
					setPositiveButton(R.string.common_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									finish();
								}
							}).
					create().
					show();
		}
	}

	private void initViews() {
		resolver = getContentResolver();
		// Source and output are the same file, so a saved crop replaces the image that was loaded.
		AppState.sourcePath = AppFiles.croppedFile.getAbsolutePath();
		AppState.outputPath = AppFiles.croppedFile.getAbsolutePath();
		// The aspect and output sizes start at the full image size: a 4000x3000 photo gives aspect
		// 4000:3000 and output 4000x3000, labelled as full size.
		int[] sizes = BitmapLoader.readSize(AppState.sourcePath);
		AppState.imageWidth = sizes[0];
		AppState.imageHeight = sizes[1];
		AppState.aspectX = sizes[0];
		AppState.aspectY = sizes[1];
		AppState.outputX=sizes[0];
		AppState.outputY=sizes[1];
		AppState.sizeLabel = getString(R.string.crop_size_full);
		// These take effect in performCrop only while both output sizes are nonzero, as they are
		// here before any ratio button is used.
		AppState.scale = true;
		AppState.scaleUp = true;

		cropView = (CropImageView)findViewById(R.id.crop_image);
		headerText = (TextView)findViewById(R.id.text_header);
		headerText.setText(R.string.crop_title);

        forwardButton = (Button)findViewById(R.id.button_forward);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                performCrop();
            }
        });

		findViewById(R.id.ll_crop_buttons).startAnimation(AnimationUtil.createAnimation(2000L));
	}

	protected void openEnhance(String path) {
		cropInProgress = false;

		// Both bitmaps are freed before Enhance starts, and the intent carries no extras.
		recycleBitmaps();
		Intent i = new Intent(this, Enhance.class);
		startActivityForResult(i, CROP);
	}

	private void recycleBitmaps() {
		// The isRecycled checks let back, pause and openEnhance all call this in any order without
		// recycling a bitmap twice.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}

		if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
			croppedBitmap.recycle();
		}
	}

	private void saveBitmap(Bitmap b) {
		if (AppState.outputUri == null) {
			// Without a URI already set in AppState, the result goes to the working copy, which is
			// also the source path.
			AppState.outputUri = Uri.fromFile(AppFiles.croppedFile);
		}
		OutputStream outputStream = null;
		try {
			outputStream = resolver.openOutputStream(AppState.outputUri);
			if (outputStream != null) {
				b.compress(outputFormat, 100, outputStream);
			}

		} catch (IOException ex) {
			Log.e("CropImage", "Cannot open file: " + AppState.outputUri, ex);
			Toast.makeText(getApplicationContext(), "Internal Error.",
					Toast.LENGTH_SHORT).show();
			// Clearing the flag lets the user press crop again after the error.
			cropInProgress = false;
			return;
		} finally {
			simplecropimage.o.a(outputStream);
		}
		// b is the same object as croppedBitmap, so a later recycleBitmaps finds it already
		// recycled and skips it.
		b.recycle();
		openEnhance(AppState.outputPath);
	}
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		switch(requestCode) {
			case CROP:
				// Only an "app-finish" action from Enhance finishes this screen, and it passes the
				// same action on to its own caller.
				if (resultCode == RESULT_OK && intent.getAction().equals("app-finish")) {
					AppUtils.logDebug("PP", "Crop got result.");
					setResult(RESULT_OK, new Intent("app-finish"));
					AppUtils.logDebug("PP", "Crop set result.");
					finish();
				}
				break;
            case PHOTO_SIZE:
                // If the picker is cancelled, the current mode and sizes stay as they were.
                if (resultCode == RESULT_OK) {
					enterCropMode();
					Toast toast = Toast.makeText(this,AppState.sizeLabel,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

                }
                break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		simplecropimage.a.a().a(sensorListener);

		// While the size picker is open the bitmaps are kept, so no reload is needed on return;
		// otherwise the view's bitmap is cleared before recycling so the view does not draw a
		// recycled bitmap.
		if (!launchingSizePicker) {
			if (cropView != null) {
				cropView.setImageBitmap(null);
			}

			recycleBitmaps();

		}
	}

    final void loadSourceBitmap() {
        // Decodes the working copy again on each call, so after exitCropMode the view shows the
        // freshly copied original.
        sourceBitmap = BitmapLoader.loadBitmap(new File(AppState.sourcePath), true, ImageConfig.config);
        ((simplecropimage.h)cropView).a(sourceBitmap, true);
        cropView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
        cropView.a.clear();
    }

	@Override
	protected void onResume() {
		super.onResume();

		// A cleared Controller ends this screen at once, and a return from the size picker skips
		// the reload because onPause kept the bitmap. Every other resume decodes the image again,
		// which matches the recycle done in onPause.
		if (Controller.getInstance().isCleared()) {
			finish();
		} else if (launchingSizePicker) {
			launchingSizePicker = false;
		} else {
            loadSourceBitmap();
		}
		c(getLocalClassName());
	}

	Bitmap sourceBitmap;

	final void enterCropMode() {
        // Does nothing once the activity is finishing; otherwise it switches the forward button to
        // crop and posts an invalidate through handler after passing cropSelection to the crop
        // view.
        if (!isFinishing()) {
            cropMode = true;

            forwardButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
            forwardButton.setText(R.string.crop_crop);

            simplecropimage.o.a(this, new Runnable() {
                @Override
                public void run() {
                    cropView.a(cropSelection);
                    handler.post(new Runnable() {
                        public void run() {
                            cropView.invalidate();
                        }
                    });
                }
            }, handler);
        }
	}

	final void performCrop() {
		// Without crop mode or a selection, Enhance is opened on the uncropped copy, and a click
		// while a crop is already in progress is ignored.
		if (!cropMode) {
			openEnhance(AppState.sourcePath);
			return;
		} else if (cropInProgress) {
			return;
		} else if (cropSelection == null) {
			openEnhance(AppState.sourcePath);
			return;
		}
		cropInProgress = true;

		// Drawing with the selection as the source rectangle into a bitmap of the same size copies
		// that region 1:1: a selection from (100,50) to (700,450) gives a 600x400 bitmap.
		Rect crop = cropSelection.b();
		int w = crop.width();
		int h = crop.height();

		croppedBitmap = Bitmap.createBitmap(w, h, ImageConfig.config);
		if (croppedBitmap == null) {
			return;
		}
		Canvas canvas = new Canvas(croppedBitmap);
		Rect dstRect = new Rect(0, 0, w, h);

		canvas.drawBitmap(sourceBitmap, crop, dstRect, null);

		if (AppState.circleCrop) {
			Canvas pCanvas = new Canvas(croppedBitmap);
			Path path = new Path();
            path.addOval(new RectF(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom),
                    Path.Direction.CW);
			// The DIFFERENCE clip leaves only the area outside the oval drawable, and CLEAR makes
			// those corners transparent.
			pCanvas.clipPath(path, Region.Op.DIFFERENCE);
			pCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}

		// Resizing happens only when both output sizes are nonzero; the ratio buttons set them to
		// 0, while the full-size defaults from initViews are nonzero.
		if (AppState.outputX != 0 && AppState.outputY != 0) {
			if (AppState.scale) {
                Bitmap croppedBitmap1 = croppedBitmap;
                croppedBitmap = simplecropimage.o.a(new Matrix(), croppedBitmap, AppState.outputX, AppState.outputY, AppState.scaleUp);
                // The input is recycled only when a different bitmap came back, because otherwise
                // croppedBitmap is still that input and must stay alive.
                if (croppedBitmap1 != croppedBitmap) {
                    croppedBitmap1.recycle();
                }
			} else {
				// Don't scale the bitmap: create a bitmap of the output
				// size and draw the centered cropped area into it.
				BitmapFactory.Options options =
						new BitmapFactory.Options();
				options.inScaled = false;
				options.inPreferredConfig = ImageConfig.config;
				options.inDither = false;

				Bitmap sec =
						Bitmap.createBitmap(AppState.outputX, AppState.outputY, ImageConfig.config);
				Canvas newCanvas = new Canvas(sec);

				Rect source = cropSelection.b();
                Rect dest = new Rect(0, 0, AppState.outputX, AppState.outputY);

                // Centering example: a source 800 wide and a dest 600 wide give dx = 100, so the
                // source loses 100 on each side. A source 400 wide gives dx = -100, so the dest
                // loses 100 on each side and the strip is drawn unscaled in the middle.
                int dx = (source.width() - dest.width()) / 2;
                int dy = (source.height() - dest.height()) / 2;

                source.inset(Math.max(0, dx), Math.max(0, dy));
                dest.inset(Math.max(0, -dx), Math.max(0, -dy));
				Paint paint = new Paint();
				paint.setDither(false);
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
                newCanvas.drawBitmap(sourceBitmap, source, dest, paint);

                croppedBitmap.recycle();
				croppedBitmap = sec;
			}
		}

		// Captures this crop's bitmap for the posted save, so saveBitmap gets exactly this result
		// even if the field changes later.
		Bitmap b = croppedBitmap;
		simplecropimage.o.a(this, new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						saveBitmap(b);
					}
				});

			}
		}, handler);
	}

	final void launchSizePicker() {
		// The flag must be set before the picker starts, so that the onPause which follows keeps
		// the bitmaps.
		launchingSizePicker = true;
		startActivityForResult(new Intent(this,
				SnipPhotoSize.class), PHOTO_SIZE);
	}

    private void showCustomSizeDialog() {
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that root, so dialog_view is the wrapper and the inputs are found inside it.
        LinearLayout dialog_view = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_custom_sizes,
                new LinearLayout(this, null));

        AlertDialog.Builder builder = new AlertDialog.Builder(this).
                setTitle(R.string.helper_custom_dimensions).
                setView(dialog_view).
                setCancelable(true);

        builder.setPositiveButton(R.string.common_ok, null);

        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.cancel();
            }
        });

        final EditText i_width = ((EditText)dialog_view.findViewById(R.id.input_custom_width));
        final EditText i_height = ((EditText)dialog_view.findViewById(R.id.input_custom_height));
        final Spinner ratio = ((Spinner)(dialog_view.findViewById(R.id.input_unit)));
        // The size_ratios entries are passed to CustomOkListener together with the unit spinner,
        // both input fields and the dialog.
        final String[] widthsmethod = getResources().getStringArray(R.array.size_ratios);
        final AlertDialog alertdialog = builder.create();
        alertdialog.show();

        alertdialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				// Set after show() so that the dialog will not dismiss automatically
                new CustomOkListener(this, i_width, i_height, widthsmethod, ratio, alertdialog));
    }

}
