/*
 * Each tap of the action button calls advanceStage, which hides the visible panel, slides in the
 * next one and, the first time only, starts that stage's looping animation. Decoding runs in an
 * AsyncTask, prepareCropAndAnimate continues on BackgroundRunner, and view work is handed back
 * through runOnUiThread or uiHandler. The helper task classes read the package-private panels,
 * bitmaps, button and isActive, and stop their loops when isActive is false or their panel is
 * hidden. The crop demo writes the static DefaultValues, and onDestroy resets them.
 */
package io.calrivel.global.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import config.Defaults;

import crop.BackgroundRunner;
import crop.CropHighlight;
import crop.CropImageView;
import crop.CropListener;
import crop.CropManager;

import io.calrivel.global.views.AspectRatioImageView;

import java.util.concurrent.CountDownLatch;

import n3.ImageProcessors;

import p3.DefaultValues;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import util.AppUtils;
import util.ViewAnimations;

/**
 * Animated onboarding tour that steps through a welcome panel, a crop demo,
 * the cropped result and a grid of result thumbnails.
 */
public class OnboardingActivity extends AppCompatActivity implements CropListener {

	/**
	 * Each flag makes a stage's start-up work, the status text, button fade and animation start,
	 * happen only the first time its panel is reached.
	 */
	private boolean stageOneDone;
	private boolean stageTwoDone;
	private boolean stageThreeDone;

	/**
	 * True from onCreate until onDestroy; thumbnailLoop, RevealCropTask and ChainShowViewTask
	 * check it so their loops end after destruction.
	 */
	boolean isActive;
	/**
	 * Created with the activity, so posts run on the thread that built it; prepareCropAndAnimate
	 * and CropAnimationTask use it to return from background work.
	 */
	final Handler uiHandler = new Handler();
	/**
	 * Unregistered from the shared CropManager in onPause.
	 */
	private final CropManager.Tracker cropTracker = new CropManager.Tracker();

	private TextView titleView;
	private TextView messageView;
	private Button secondaryButton;
	/**
	 * Package-private so the animation tasks can enable it and fade it in.
	 */
	Button actionButton;

	CropImageView cropView;
	RelativeLayout welcomePanel;
	RelativeLayout cropPanel;
	RelativeLayout resultPanel;
	private RelativeLayout gridPanel;

	/**
	 * Demo image decoded from resources; the crop demo, result drawing and clearResources all use
	 * it.
	 */
	Bitmap sourceBitmap;
	/**
	 * Latest result drawn by ShowCropResultTask, shown on the result card and in every thumbnail.
	 */
	Bitmap resultBitmap;
	AspectRatioImageView resultImageView;
	AspectRatioImageView cardImageView;
	GridLayout thumbnailGrid;

	/**
	 * Every preset array below is indexed by presetIndex and must hold presetCount entries.
	 */
	final int presetCount = 3;
	int[] frameWidths = {600, 350, 350};
	int[] frameHeights = {600, 450, 450};
	int[] borderWidths = {600, 350, 350};
	int[] borderHeights = {600, 450, 450};
	/**
	 * Index 2 pairs a zero ratio with nonzero eye and chin lines, so prepareCrop takes its
	 * eye/chin branch and never divides by that zero.
	 */
	float[] scaleValues = {0.62f, 0.67f, 0};
	String[] sizeLabels = {"2 in", "35 mm", "35 mm"};
	String[] sizeSubLabels = {"2 in", "45 mm", "45 mm"};
	String[] backgroundColors = {"#ffffff", "#fffdd0", "#f0f0f0"};
	/**
	 * Copied into DefaultValues.chinLine; minProgress below goes to eyeLine.
	 */
	float[] maxProgress = {0, 0, 0.85f};
	float[] minProgress = {0, 0, 0.5f};
	/**
	 * Next preset for prepareCrop, which advances it cyclically.
	 */
	int presetIndex;

	/**
	 * Six slots, matching the six children at which thumbnailLoop clears the grid.
	 */
	private AspectRatioImageView[] thumbnailViews = new AspectRatioImageView[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because showWelcomeStage below starts the intro loop, whose ChainShowViewTask
		// checks it.
		isActive = true;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(LayoutRes.activityOnboarding);

		titleView = findViewById(IdRes.onboardingTitle);
		messageView = findViewById(IdRes.onboardingMessage);
		actionButton = findViewById(IdRes.actionButton);
		secondaryButton = findViewById(IdRes.secondaryButton);
		welcomePanel = findViewById(IdRes.welcomePanel);
		cropPanel = findViewById(IdRes.cropPanel);
		resultImageView = findViewById(IdRes.resultImage);
		resultImageView.setAspectRatioEnabled(true);
		resultImageView.setDominantMeasurement(0);
		cropView = findViewById(IdRes.cropView);
		resultPanel = findViewById(IdRes.resultPanel);
		cardImageView = findViewById(IdRes.cardImage);
		thumbnailGrid = findViewById(IdRes.thumbnailGrid);
		gridPanel = findViewById(IdRes.gridPanel);

		// applyDefaultSettings needs cropView and showWelcomeStage needs every panel, so both run
		// after the lookups.
		applyDefaultSettings();
		showWelcomeStage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		// Resets the shared state the demo presets wrote, so the next screen does not inherit
		// them.
		DefaultValues.imageWidth = 0;
		DefaultValues.imageHeight = 0;
		DefaultValues.marginLeft = 0;
		DefaultValues.marginTop = 0;
		DefaultValues.headRatio = 0.66f;
		DefaultValues.eyeLine = 0;
		DefaultValues.chinLine = 0;
		DefaultValues.isProcessing = false;
		DefaultValues.borderWidth = 0;
		DefaultValues.borderHeight = 0;
		DefaultValues.frameWidth = 0;
		DefaultValues.frameHeight = 0;
		DefaultValues.hasSettings = false;
		DefaultValues.sizeName = null;
		DefaultValues.unit = null;
		DefaultValues.country = null;
		DefaultValues.backgroundColor = Color.WHITE;
		DefaultValues.sizeLabel = null;
		DefaultValues.sizeSubLabel = null;
		DefaultValues.presetName = "";
		clearResources();
	}

	// region Stage helpers

	private void showStatus(int titleRes, int messageRes) {
		// Shows the stage's title and message text with a fade-in.
		titleView.setText(titleRes);
		messageView.setText(messageRes);
		ViewAnimations.fadeInView(messageView, 500, 300);
	}

	/**
	 * Used by both Skip and Done, so the caller gets RESULT_OK either way; bitmaps are released
	 * before finishing.
	 */
	private void finishWithResult() {
		setResult(RESULT_OK);
		clearResources();
		finish();
	}

	// endregion

	// region Background work

	private void loadSourceIntoCrop() {
		// Called from doInBackground, so setBitmap is handed to the UI thread, where a bitmap that
		// is missing or recycled by then is skipped.
		decodeSourceBitmap();
		cropView.highlights.clear();
		runOnUiThread(new Runnable() {
			public void run() {
				if (sourceBitmap == null || sourceBitmap.isRecycled()) {
					return;
				}
				cropView.setBitmap(sourceBitmap, true);
			}
		});
	}

	// endregion

	// region Lifecycle helpers

	private void clearResources() {
		// Detaches every bitmap from its views first, so no view is left holding a bitmap recycled
		// below.
		for (int i = 0; i < thumbnailViews.length; i++) {
			if (thumbnailViews[i] != null) {
				thumbnailViews[i].setImageBitmap(null);
			}
		}
		if (cropView != null) {
			cropView.setImageBitmap(null);
		}
		if (resultImageView != null) {
			resultImageView.setImageBitmap(null);
		}
		if (cardImageView != null) {
			cardImageView.setImageBitmap(null);
		}
		ImageProcessors.recycleBitmap(sourceBitmap);
		ImageProcessors.recycleBitmap(resultBitmap);
	}

	private void applyDefaultSettings() {
		// Default output size from config, with hasSettings set for the crop code.
		DefaultValues.imageWidth = Defaults.imageSize[0];
		DefaultValues.imageHeight = Defaults.imageSize[1];
		DefaultValues.hasSettings = true;
		cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops this screen's tracker from the shared CropManager instance.
		CropManager.getInstance().unregister(cropTracker);
	}

	/**
	 * The crop listener callbacks ignore events, and the demo never reports zooming or a lock.
	 */
	@Override
	public void onCropStateChanged(boolean zooming) {
	}

	@Override
	public void onHighlightSelected(CropHighlight highlight) {
	}

	@Override
	public boolean isZooming() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	// endregion

	// region Stage logic

	private void decodeSourceBitmap() {
		try {
			// Decodes only when there is no usable bitmap, so repeated calls reuse it.
			if (sourceBitmap == null || sourceBitmap.isRecycled()) {
				sourceBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.sampleImage);
			}
		} catch (Exception e) {
			// An exception skips ahead through advanceStage from whichever panel is showing;
			// during the crop stage that is the result panel.
			advanceStage();
		}
	}

	private void advanceStage() {
		// Dispatch goes by which panel is visible, so each tap moves one step forward; with the
		// grid showing, nothing happens.
		if (welcomePanel.getVisibility() == View.VISIBLE) {
			welcomePanel.setVisibility(View.GONE);
			ViewAnimations.slideInFromBottomView(cropPanel, 200, 10);
			if (!stageOneDone) {
				stageOneDone = true;
				// Change GUI for the action
				showStatus(StringRes.cropStepTitle, StringRes.cropStepMessage);
				// Disabled and faded out until a stage task, such as ShowCropResultTask, turns it
				// back on.
				actionButton.setEnabled(false);
				ViewAnimations.fadeOutView(actionButton, 500, 0);
				// Start action
				runBackgroundCrop();
			}
		} else if (cropPanel.getVisibility() == View.VISIBLE) {
			cropPanel.setVisibility(View.GONE);
			ViewAnimations.slideInFromBottomView(resultPanel, 200, 10);
			if (!stageTwoDone) {
				stageTwoDone = true;
				// Change GUI for the action
				showStatus(StringRes.resultStepTitle, StringRes.resultStepMessage);
				actionButton.setEnabled(false);
				ViewAnimations.fadeOutView(actionButton, 500, 0);
				// Start action
				resultReveal.run();
			}
		} else if (resultPanel.getVisibility() == View.VISIBLE) {
			resultPanel.setVisibility(View.GONE);
			ViewAnimations.slideInFromBottomView(gridPanel, 200, 10);
			if (!stageThreeDone) {
				stageThreeDone = true;
				// Change GUI for the action
				showStatus(StringRes.gridStepTitle, StringRes.gridStepMessage);
				actionButton.setEnabled(false);
				ViewAnimations.fadeOutView(actionButton, 500, 0);
				// Start action
				thumbnailLoop.run();
				// Start exit button
				actionButton.setText(StringRes.done);
				AppUtils.setDrawablesWithBounds(actionButton, DrawableRes.doneIcon, 0, 0, 0);
				// From here the action button finishes the tour instead of advancing.
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithResult();
					}
				});
			}
		}
	}

	// endregion

	// region Animation tasks

	private Runnable thumbnailLoop = new Runnable() {
		@Override
		public void run() {
			// Stops for good once the activity is destroyed or the grid panel is hidden.
			if (!isActive) {
				return;
			}
			if (gridPanel.getVisibility() != View.VISIBLE) {
				return;
			}
			// The next slot is the grid's child count, 0 to 5; a full grid of 6 is cleared before
			// the loop reruns.
			final int childCount = thumbnailGrid.getChildCount();
			final int imageIndex = childCount;
			boolean displayView = true;
			// A slot's view is built once and reused on later rounds, so its size and background
			// colour are fixed at the first build.
			if (thumbnailViews[imageIndex] == null) {
				thumbnailViews[imageIndex] = new AspectRatioImageView(OnboardingActivity.this);
				thumbnailViews[imageIndex].setAspectRatioEnabled(true);
				thumbnailViews[imageIndex].setDominantMeasurement(0);
				final int viewMargin = (int) AppUtils.dpToPx(4);
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					(int) AppUtils.dpToPx(120));

				// Two columns and three rows of cells less margins, e.g. a 600 px grid with an 8
				// px margin gives 600/2 − 24 = 276 px. Until the grid is measured the view is
				// dropped and this round adds nothing.
				if (thumbnailGrid.getMeasuredWidth() > 0) {
					params.width = thumbnailGrid.getWidth() / 2 - viewMargin * 3;
				} else {
					thumbnailViews[imageIndex] = null;
					displayView = false;
				}
				if (thumbnailGrid.getMeasuredHeight() > 0) {
					params.height = thumbnailGrid.getHeight() / 3 - viewMargin * 3;
				} else {
					thumbnailViews[imageIndex] = null;
					displayView = false;
				}
				params.setMargins(viewMargin, viewMargin,
					viewMargin, viewMargin);
				ShapeDrawable base = new ShapeDrawable();
				base.setShape(new RectShape());
				base.getPaint().setStrokeWidth(AppUtils.dpToPx(2));
				base.getPaint().setStyle(Paint.Style.FILL);
				base.getPaint().setColor(DefaultValues.backgroundColor);
				base.getPaint().setShadowLayer(AppUtils.dpToPx(2), 0, 0, Color.DKGRAY);
				if (displayView) {
					thumbnailViews[imageIndex].setLayoutParams(params);
					thumbnailViews[imageIndex].setBackgroundDrawable(base);
				}
			}
			if (displayView && resultBitmap != null && !resultBitmap.isRecycled()) {
				thumbnailViews[imageIndex].setImageBitmap(resultBitmap);
				// Height over width of the result bitmap, so the thumbnail keeps its shape.
				thumbnailViews[imageIndex].setAspectRatio(resultBitmap.getHeight() / (float) resultBitmap.getWidth());
			}
			final boolean canShow = displayView;
			long startDelay = 60;
			final long endDelay = 1500;
			// Adds the thumbnail 240 ms (4 × 60) later, then reruns the loop, or with 6 children
			// holds the full grid for 1500 ms, clears it and starts over.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (canShow) {
						try {
							thumbnailGrid.addView(thumbnailViews[imageIndex]);
							ViewAnimations.fadeInView(thumbnailViews[imageIndex], 200, 0);
						} catch (Exception e) {
						}
					}
					// A full grid stays visible for a moment, then the loop starts over
					if (thumbnailGrid.getChildCount() >= 6) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									thumbnailGrid.removeAllViews();
									thumbnailLoop.run();
								} catch (Exception e) {
								}
							}
						}, endDelay);
					} else {
						thumbnailLoop.run();
					}
				}
			}, startDelay * 4);
			// Posted every round; it only fades the button in while it is still disabled.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!actionButton.isEnabled()) {
						actionButton.setEnabled(true);
						ViewAnimations.fadeInView(actionButton, 400, 0);
					}
				}
			}, 1500);
		}
	};

	/**
	 * Package-private so RevealRestart can rerun this same instance.
	 */
	Runnable resultReveal = new ResultRevealTask(this);

	/**
	 * One CropAnimationTask per activity, so its cached views persist across cycles.
	 */
	private Runnable cropAnimation = new CropAnimationTask(this);

	private Runnable introAnimation = new IntroAnimationTask(this);

	// endregion

	// region OnboardingActivity private tasks

	private void prepareCropAndAnimate() {
		if (isFinishing()) {
			return;
		}
		// The background job waits on a latch until the UI-thread step has run, so cropAnimation
		// starts only after the image is loaded and centred.
		BackgroundRunner.execute(new Runnable() {
			@Override
			public void run() {
				final CountDownLatch latch = new CountDownLatch(1);
				final Bitmap currentBitmap = sourceBitmap;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only when sourceBitmap changed since it was captured: reload the crop
						// view and recycle the old bitmap.
						if (currentBitmap != sourceBitmap && currentBitmap != null) {
							loadSourceIntoCrop();
							ImageProcessors.recycleBitmap(currentBitmap);
						}

						// Centres the image only at scale 1, leaving a zoomed view as it is.
						if (cropView.getScale() == 1) {
							cropView.centerImage(true, true);
						}

						latch.countDown();
					}
				});
				try {
					latch.await();
				} catch (InterruptedException e) {
					// Interruption while waiting ends the background job with an unchecked
					// exception.
					throw new RuntimeException(e);
				}
				// Runs on the background thread; CropAnimationTask.run hands its work back to
				// uiHandler.
				cropAnimation.run();
			}
		});
	}

	private void showWelcomeStage() {
		// Only the welcome panel starts visible; advanceStage relies on this to pick the stage.
		welcomePanel.setVisibility(View.VISIBLE);
		cropPanel.setVisibility(View.GONE);
		resultPanel.setVisibility(View.GONE);
		gridPanel.setVisibility(View.GONE);

		AppUtils.setDrawablesWithBounds(actionButton, 0, 0, DrawableRes.nextIcon, 0);
		actionButton.setText(StringRes.next);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				advanceStage();
			}
		});
		// Kept disabled until ChainEnableButtonTask enables it during the intro loop.
		actionButton.setEnabled(false);
		ViewAnimations.fadeOutView(actionButton, 500, 0);
		AppUtils.setDrawablesWithBounds(secondaryButton, 0, 0, 0, 0);
		secondaryButton.setText(StringRes.skip);
		secondaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});

		// The fade-in, the intro loop and the status text start together.
		welcomePanel.startAnimation(ViewAnimations.fadeIn(1000));
		introAnimation.run();
		showStatus(StringRes.welcomeTitle, StringRes.welcomeMessage);
	}

	private void runBackgroundCrop() {
		// Decodes off the UI thread; doInBackground returns true, so onPostExecute goes on to
		// prepareCropAndAnimate.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				loadSourceIntoCrop();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				onCropFinished(success);
			}

			protected void onCropFinished(Boolean result) {
				if (result) {
					prepareCropAndAnimate();
				}
			}
		}.execute();
	}

	// endregion
}
