/*
 * Lets the user rotate, mirror and flip a photo on screen, then writes those edits to a file and
 * opens the Straighten screen. On creation the activity writes a resized copy of the photo and
 * loads it as the preview. Each edit button post-concatenates a scale or rotation onto one display
 * matrix and records the edit in flags and a signed rotation angle. Saving runs in an AsyncTask:
 * it frees the preview, reloads the photo, replays the recorded edits as mirror, then flip, then
 * rotation, and writes a PNG, sending every view change back to the UI thread. A tutorial overlay
 * walks through the same buttons and performs the edits itself; it is shown on every launch until
 * it has been closed once.
 */
package np.com.njs.autophotos.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;

import np.com.njs.autophotos.AppFiles;
import np.com.njs.autophotos.AppGlobals;
import np.com.njs.autophotos.Controller;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.imaging.BitmapTransforms;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.BitmapLoader;
import np.com.njs.autophotos.util.ImageConfig;

public class FlipRotate extends BaseActivity {
	/**
	 * Bitmap shown in the preview. While it is null (load failed, or freed during a save),
	 * flipRotate answers every button with a wait toast.
	 */
	Bitmap previewBitmap;
	/**
	 * Set once the resized copy has been written, so loadFullSizePhoto reads AppFiles.resizedPhoto
	 * instead of AppFiles.photo.
	 */
	boolean useFullSize = false;
	/**
	 * Working bitmap that only holds an image while applyEditsAndSave is running; onCreate clears
	 * it after loading.
	 */
	Bitmap fullBitmap;
	@Bind(R.id.fliprotate_progressbar)
	ProgressBar progressBar;
	/**
	 * Accumulates every on-screen edit, each post-concatenated about the bitmap centre, so the
	 * preview shows the combined result.
	 */
	Matrix editMatrix;
	/**
	 * mirrored and flippedVertical toggle on each press, so two presses cancel out; edited decides
	 * whether leaving or saving must write a file.
	 */
	boolean mirrored, edited, pendingRefresh;
	@Bind(R.id.fliprotate_button_edit)
	Button saveButton;
	boolean flippedVertical;
	/**
	 * rotation is the signed sum of 90-degree turns (right +90, left -90). It is negated on every
	 * flip or mirror, so that replaying mirror and flip first and the rotation last gives the same
	 * image as the preview.
	 */
	int savedX, savedY, rotation;
	@Bind(R.id.fliprotate_imageview_preview)
	ImageView imagePreview;
	@Bind(R.id.fliprotate_rl_holder)
	RelativeLayout imagePreviewHolder;
	@Bind(R.id.tut_button)
	Button tutButton;
	@Bind(R.id.tut_hand)
	ImageView tutHand;

	/**
	 * While true, the back key closes the overlay instead of leaving the screen.
	 */
	boolean tutorialShown = false;
	@Bind(R.id.tutorial)
	RelativeLayout tutHolder;
	@Bind(R.id.tut_text)
	TextView tutText;

	// ---------------------------------------------------------
	// NB: The dialog may be an error dialog
	// A dialog does not imply operation has completed
	// ---------------------------------------------------------
	Dialog dialog;

	/**
	 * Clears the ImageView before recycling the preview so the view never tries to draw a recycled
	 * bitmap; each field is nulled so a second call does nothing.
	 */
	private void recycleBitmaps() {
		if (fullBitmap != null) {
			if (!fullBitmap.isRecycled()) {
				fullBitmap.recycle();
			}
			fullBitmap = null;
		}
		if (previewBitmap != null) {
			imagePreview.setImageBitmap(null);
			if (!previewBitmap.isRecycled()) {
				previewBitmap.recycle();
			}
			previewBitmap = null;
		}
		System.gc();
	}

	/**
	 * First tutorial step: it points at the preview, and its button advances to the rotate-left
	 * step.
	 */
	final void showFlipViewTutorial() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tutHand.setLayoutParams(lp);
		tutHand.setImageResource(R.drawable.hand_topleft_normal);
		tutHand.startAnimation(AnimationUtil.fadeIn(1000));
		tutText.setText(R.string.tut_flip_view);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRotateLeftTutorial();
			}
		});
	}

	/**
	 * The hand starts as a pressed image and switches to the normal one after a second, which
	 * imitates a tap. The step's button really rotates the preview, but only when a preview
	 * exists.
	 */
	final void showRotateLeftTutorial() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tutHand.setLayoutParams(lp);
		tutHand.setImageResource(R.drawable.hand_bottomleft_pressed);
		tutHand.startAnimation(AnimationUtil.fadeIn(1000));
		tutText.setText(R.string.fliprotate_rot_left);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (previewBitmap != null) {
					rotateLeft();
				}
				showRotateRightTutorial();
			}
		});
		// The delay only changes the hand image; the click listener is already in place.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tutHand.setImageResource(R.drawable.hand_bottomleft_normal);
			}
		}, 1000);
	}

	/**
	 * Like the rotate-left step, except that the rotation is applied without checking whether a
	 * preview exists.
	 */
	final void showRotateRightTutorial() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		tutHand.setLayoutParams(lp);
		tutHand.setImageResource(R.drawable.hand_bottomleft_pressed);
		tutHand.startAnimation(AnimationUtil.fadeIn(1000));
		tutText.setText(R.string.fliprotate_rot_right);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotateRight();
				showMirrorTutorial();
			}
		});
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tutHand.setImageResource(R.drawable.hand_bottomleft_normal);
			}
		}, 500);
	}

	/**
	 * No new layout params are set, so the hand stays where the rotate-right step placed it
	 * (bottom, centre).
	 */
	final void showMirrorTutorial() {
		tutHand.setImageResource(R.drawable.hand_bottomright_pressed);
		tutHand.startAnimation(AnimationUtil.fadeIn(1000));
		tutText.setText(R.string.fliprotate_mirror);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mirrorHorizontal();
				showFlipTutorial();
			}
		});
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tutHand.setImageResource(R.drawable.hand_bottomright_normal);
			}
		}, 500);
	}

	/**
	 * Its button flips the preview vertically, which also negates the recorded rotation, and then
	 * moves on to the final step.
	 */
	final void showFlipTutorial() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tutHand.setLayoutParams(lp);
		tutHand.setImageResource(R.drawable.hand_bottomright_pressed);
		tutHand.startAnimation(AnimationUtil.fadeIn(1000));
		tutText.setText(R.string.fliprotate_flip);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flipVertical();
				showSaveTutorial();
			}
		});
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tutHand.setImageResource(R.drawable.hand_bottomright_normal);
			}
		}, 1000);
	}

	/**
	 * Final step: the button becomes Finish. It removes its own listener before finishing so a
	 * double tap cannot run doFinish twice.
	 */
	final void showSaveTutorial() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tutHand.setLayoutParams(lp);
		tutHand.setImageResource(R.drawable.hand_topright_pressed);
		tutHand.startAnimation(AnimationUtil.fadeIn(1000));
		tutButton.setText(R.string.common_finish);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
		tutText.setText(R.string.tut_flip_save);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setOnClickListener(null);
				doFinish();
			}
		});
	}

	@SuppressWarnings("UnusedAssignment")
	@Override
	public void onBackPressed() {
		// After any edit, leaving shows the saving dialog, whose button finishes the activity;
		// nothing is written to disk on this path.
		if (tutorialShown) {
			onClickClose(getCurrentFocus());
		} else {
			if (edited) {
				showSavingDialog();
				hideProgress();
			} else {
				doFinish();
			}
		}
	}

	final void openStraightenScreen() {
		startActivity(new Intent(FlipRotate.this, Straighten.class));
	}

	private void scheduleTutorial(int delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showFlipViewTutorial();
			}
		}, delay);
	}

	// Refreshes the preview on the UI thread
	private void refreshPreview(final boolean redraw) {
		// Posted to the UI thread. When called from a UI-thread click, the invalidate runs only
		// after the caller has already set the new matrix.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (redraw) {
					imagePreview.invalidate();
				}
			}
		});
	}

	final void doFinish() {
		// A dialog still showing when the activity finishes would leak its window, so it is
		// dismissed first; it may be the space error dialog or the saving dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
		finish();
	}

	final void markTutorialSeen() {
		// Shares the key "fliprotate_unused" with isTutorialUnused. Its default of true makes the
		// tutorial open on every launch until the overlay has been closed once.
		PreferenceManager.getDefaultSharedPreferences(FlipRotate.this).edit()
				.putBoolean("fliprotate_unused", false).apply();
	}

	private boolean isTutorialUnused() {
		return PreferenceManager.getDefaultSharedPreferences(FlipRotate.this)
				.getBoolean("fliprotate_unused", true);
	}

	private boolean saveResizedCopy() {
		try {
			// Copies AppFiles.photo to AppFiles.resizedPhoto. A false result is turned into a
			// throw so that it shares the catch path with real exceptions.
			if (AppUtils.resizeCopy(AppFiles.photo, AppFiles.resizedPhoto)) {
				return true;
			} else {
				throw new Throwable("Could not save resized copy.");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// The dialog is kept in the field so doFinish can dismiss it. Its OK button finishes
			// the activity, but onCreate still goes on to load AppFiles.photo in the meantime.
			dialog = new AlertDialog.Builder(this).setMessage(R.string.error_insufficient_space).setPositiveButton(R.string.common_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							doFinish();
						}
					}).create();
			dialog.show();
			return false;
		}
	}

	private void resetState() {
		// A new identity matrix and cleared flags mean that the first edit starts from the
		// unmodified photo.
		editMatrix = new Matrix();
		flippedVertical = mirrored = edited = pendingRefresh = false;
		savedX = savedY = rotation = 0;
	}

	private void startSaveButtonGlow() {
		final Handler glowHandler = new Handler();
		// The icon swap is delayed by 100 ms and guarded, because the button may be unbound by the
		// time the runnable fires.
		glowHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (saveButton != null) {
					saveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_accept, 0, 0, 0);
				}
			}
		}, 100);
		saveButton.startAnimation(AnimationUtils.loadAnimation(FlipRotate.this, R.anim.glow_blink));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flip_rotate);
		ButterKnife.bind(this);
		Log.d("PP", "Starting activity");
		resetState();
		// Only a successful copy switches the source to the resized file and makes the save button
		// glow.
		if (saveResizedCopy()) {
			useFullSize = true;
			startSaveButtonGlow();
		}
		// The preview is the photo the edits are saved to; until it is shown, the buttons wait.
		previewBitmap = loadFullSizePhoto();
		// loadFullSizePhoto also stores its result in fullBitmap. Clearing that field leaves
		// previewBitmap as the only reference, so onDestroy recycles the bitmap once.
		fullBitmap = null;
		imagePreview.setImageBitmap(previewBitmap);
		AdView banner = (AdView) findViewById(R.id.fliprotate_admob_banner);
		if (banner != null) {
			loadBanner(banner);
		} else {
			Log.d("BANNER", "NULL!");
		}
		// On a first visit the tutorial opens straight away; the help button can open it again
		// later.
		if (isTutorialUnused()) {
			showTutorial(getCurrentFocus());
		}
	}

	@Override
	protected void onDestroy() {
		recycleBitmaps();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Presumably set elsewhere once the shared editing session has been reset. In that case
		// this screen has nothing to edit and closes before it does anything else.
		if (Controller.getInstance().isCleared()) {
			finish();
			return;
		}
		if (pendingRefresh) {
			scheduleTutorial(100);
		}
		hideProgress();
		trackScreen(getLocalClassName());
	}

	@OnClick(R.id.fliprotate_button_help)
	public void showTutorial(final View src) {
		tutorialShown = true;
		tutHolder.setVisibility(View.VISIBLE);
		tutHand.setVisibility(View.GONE);
		tutText.setText(R.string.tut_flip_intro);
		tutButton.setText(R.string.common_next);
		// The first Next tap does not advance. It replaces the listener so that the next tap
		// starts the step-by-step tutorial, and it relabels the button Skip.
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFlipViewTutorial();
					}
				});
				tutButton.setText(R.string.common_skip);
				tutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_next_item, 0);
			}
		});
	}

	@OnClick(R.id.tut_close)
	public void onClickClose(View mnotused) {
		// tutorialShown stays true during the 500 ms fade-out. The holder is hidden, and the
		// preference is written, only after the fade has finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tutorialShown = false;
				tutHolder.setVisibility(View.GONE);
				markTutorialSeen();
			}
		}, 500);
		tutHolder.startAnimation(AnimationUtil.fadeOut(500));
	}

	final void fitImageMatrix() {
		// Fits the bitmap into the view keeping its aspect ratio and centring it, then scales the
		// result by the global preview factors. For example, a 2000x1000 bitmap in a 500x500 view
		// scales by 0.25 and is offset 125 px down before the extra scale.
		Matrix im = imagePreview.getImageMatrix();
		im.setRectToRect(new RectF(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight()),
				new RectF(0, 0, imagePreview.getWidth(), imagePreview.getHeight()), Matrix.ScaleToFit.CENTER);
		im.postScale((float) AppGlobals.previewScaleX, (float) AppGlobals.previewScaleY);
		imagePreview.setImageMatrix(im);
	}

	final void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	// Loads the full size photo; shows an error dialog and returns null on failure
	private Bitmap loadFullSizePhoto() {
		try {
			// Can run on the UI thread (from onCreate) or on the AsyncTask thread (while saving),
			// so the error dialog is always posted to the UI thread.
			fullBitmap = BitmapLoader.load(useFullSize ? AppFiles.resizedPhoto : AppFiles.photo, true,
						ImageConfig.DEFAULT);
			if (fullBitmap == null) {
				throw new Throwable("Null photo");
			}
			return fullBitmap;
		} catch (Throwable e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLargePhotoError();
				}
			});
			return null;
		}
	}

	private void showLargePhotoError() {
		new AlertDialog.Builder(FlipRotate.this).setMessage(R.string.error_photo_large)
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).setCancelable(false).create().show();
	}

	final boolean applyEditsAndSave() {
		boolean canFinish = false;
		// rotation % 360 in Java keeps the sign, so -360 and 720 both count as no rotation. Mirror
		// and flip flags are toggled, so an even number of presses also counts as unchanged.
		if (mirrored || flippedVertical || (rotation % 360 != 0)) {
			AppUtils.log("WTF?", "Showing progress");
			AppUtils.log("WTF?", "Shown progress");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
					}
				}
			});
			// Frees the preview on the UI thread to lower peak memory. After this,
			// flipRotate answers every button with the wait toast.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (previewBitmap != null) {
						imagePreview.setImageBitmap(null);
						previewBitmap.recycle();
						previewBitmap = null;
					}
				}
			});
			System.gc();
			// If the reload fails, the preview has already been released, so every button shows
			// the wait toast until the screen is reopened.
			fullBitmap = loadFullSizePhoto();
			if (fullBitmap == null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
						Toast.makeText(FlipRotate.this, R.string.error_photo_issue, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				AppUtils.log("WTF?", "Fullsize image");
				if (mirrored) {
					// The order mirror, then flip, then rotate matches the way the rotation sign
					// was tracked. For example, rotate right (+90) then mirror leaves rotation at
					// -90, which here becomes mirror, then rotate270.
					fullBitmap = BitmapTransforms.mirrorHorizontal(fullBitmap);
				}
				if (flippedVertical) {
					fullBitmap = BitmapTransforms.flipVertical(fullBitmap);
				}
				// Deduce rotation
				if (rotation < 0) {
					// Brings the angle into -270..270 and keeps its sign. For example, -450
					// becomes -90 and maps to rotate270, and 630 becomes 270, which also maps to
					// rotate270.
					rotation = Math.abs(rotation) % 360 * -1;
				} else {
					rotation = rotation % 360;
				}
				if (rotation == -90 || rotation == 270) {
					fullBitmap = BitmapTransforms.rotate270(fullBitmap);
				} else if (rotation == 90 || rotation == -270) {
					fullBitmap = BitmapTransforms.rotate90(fullBitmap);
				} else if (rotation == 180 || rotation == -180) {
					fullBitmap = BitmapTransforms.rotate180(fullBitmap);
				}
				AppUtils.log("WTF?", "Done operation");
				try {
					// The edited image overwrites the resized copy as a PNG; the quality value of
					// 100 has no effect on PNG output.
					FileOutputStream fos = new FileOutputStream(AppFiles.resizedPhoto);
					try {
						fullBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
					fullBitmap.recycle();
					fullBitmap = null;
					System.gc();
					// Only after the file is closed and the bitmap released does the UI thread
					// hide the progress bar and open Straighten.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
							Toast.makeText(FlipRotate.this, R.string.fliprotate_done, Toast.LENGTH_SHORT).show();
							openStraightenScreen();
						}
					});
					canFinish = true;
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
							Toast.makeText(FlipRotate.this, R.string.fliprotate_error, Toast.LENGTH_SHORT).show();
						}
					});
					AppUtils.log("WTF?", "hiding progress");
				}
			}
		} else {
			// Just open Straightened screen directly
			showSavingDialog();
			openStraightenScreen();
		}
		return canFinish;
	}

	/**
	 * Runs the whole save off the UI thread; its Boolean result is the canFinish value.
	 */
	class SaveEditsTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return applyEditsAndSave();
		}
	}

	/**
	 * Executed in UI thread
	 */
	final void showSavingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The button reads "wait" but dismisses the dialog and finishes the activity.
				dialog = new AlertDialog.Builder(FlipRotate.this).setMessage(R.string.fliprotate_saving)
						.setPositiveButton(R.string.common_wait, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								doFinish();
							}
						}).create();
				dialog.show();
			}
		});
	}

	private void flipVertical() {
		refreshPreview(true);
		edited = true;
		flippedVertical = !flippedVertical;
		// A flip reverses the direction of any earlier turn, so the recorded angle is negated; see
		// applyEditsAndSave for how the angle is replayed.
		rotation = -rotation;
		// The pivot is the bitmap centre computed in integer pixels. A scale of -1 on the y axis
		// mirrors the image top to bottom without moving its centre.
		editMatrix.postScale(1, -1, previewBitmap.getWidth() / 2, previewBitmap.getHeight() / 2);
		imagePreview.setImageMatrix(editMatrix);
	}

	private void mirrorHorizontal() {
		refreshPreview(true);
		edited = true;
		mirrored = !mirrored;
		rotation = -rotation;
		// A scale of -1 on the x axis about the centre swaps left and right. As with flipVertical,
		// the recorded rotation is negated.
		editMatrix.postScale(-1, 1, previewBitmap.getWidth() / 2, previewBitmap.getHeight() / 2);
		imagePreview.setImageMatrix(editMatrix);
	}

	private void rotateLeft() {
		refreshPreview(true);
		edited = true;
		// Unlike rotateRight, the angle is updated after the matrix; the order makes no
		// difference, because the matrix does not read rotation.
		editMatrix.postRotate(-90, previewBitmap.getWidth() / 2, previewBitmap.getHeight() / 2);
		imagePreview.setImageMatrix(editMatrix);
		rotation -= 90;
	}

	private void rotateRight() {
		refreshPreview(true);
		edited = true;
		rotation += 90;
		editMatrix.postRotate(90, previewBitmap.getWidth() / 2, previewBitmap.getHeight() / 2);
		imagePreview.setImageMatrix(editMatrix);
	}

	private void openInGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Shows the original AppFiles.photo, not the resized or edited copy, in any app that
		// handles image views.
		intent.setDataAndType(Uri.fromFile(AppFiles.photo), "image/*");
		startActivity(intent);
	}

	private void confirmDelete() {
		AlertDialog.Builder build = new AlertDialog.Builder(this).setTitle(R.string.fliprotate_ask_delete_question)
				.setMessage(R.string.fliprotate_ask_delete_info).setCancelable(true);
		build.setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishWithDeleted();
			}
		});
		build.setNegativeButton(R.string.common_cancel, null);
		build.setIcon(R.drawable.ic_trash);
		build.create().show();
	}

	final void finishWithDeleted() {
		// The caller reads this result code to learn that the photo should be deleted; the Intent
		// carries no extras.
		setResult(3363157, new Intent());
		finish();
	}

	@SuppressWarnings("UnusedDeclaration")
	@OnClick({R.id.fliprotate_button_rotateleft, R.id.fliprotate_button_rotateright, R.id.fliprotate_button_flip,
			R.id.fliprotate_button_mirror, R.id.fliprotate_button_delete, R.id.fliprotate_button_gallery,
			R.id.fliprotate_button_edit})
	public void flipRotate(View button) {
		// One guard covers every button, including gallery and delete, whenever no preview bitmap
		// is held.
		if (previewBitmap == null) {
			Toast.makeText(FlipRotate.this, R.string.common_wait, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (button.getId()) {
			case R.id.fliprotate_button_rotateleft:
				rotateLeft();
				break;
			case R.id.fliprotate_button_rotateright:
				rotateRight();
				break;
			case R.id.fliprotate_button_flip:
				flipVertical();
				break;
			case R.id.fliprotate_button_mirror:
				mirrorHorizontal();
				break;
			case R.id.fliprotate_button_gallery:
				openInGallery();
				break;
			case R.id.fliprotate_button_delete:
				confirmDelete();
				break;
			case R.id.fliprotate_button_edit:
				// With no edits the resized copy is already usable, so Straighten opens at once;
				// otherwise the save runs in the background and opens Straighten when it finishes.
				if (!edited) {
					openStraightenScreen();
				} else {
					new SaveEditsTask().execute();
				}
				break;
		}
	}
}
