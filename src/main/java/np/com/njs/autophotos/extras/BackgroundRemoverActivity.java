/*
 * Loads the input image on a background task into a mutable working bitmap plus an untouched
 * original, then lets the user erase or restore pixels with several touch tools. Each tool's
 * settings live in a BrushSettings object tagged onto the left or right tool button, and the
 * active copy drives how onTouch dispatches. Each finished stroke hands workBitmap to
 * MemoryManager routines and then writes a full copy to a file through saveUndoState: undoList
 * keeps those files in order, redoStack keeps the ones stepped back over, and undo or redo decodes
 * a file back into workBitmap through workCanvas. An edit mode hands touches to
 * BackgroundRemoverView, whose own point and undo stacks take priority over the file history while
 * it has entries. An auto-fix panel checks credits and uploads the newest state or a
 * face-pixelated copy. onCreate must read extras, bind views and build tool states before the load
 * runs, and setupEditor must create workCanvas before any undo or redo.
 */
package np.com.njs.autophotos.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.MemoryManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import app.AppState;

import background.BgSaveAsDialog;

import constants.IntentKeys;

import core.Analytics;
import core.RemoteConfig;

import io.calrivel.global.snippets.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import logging.StateLog;

import model.SaveResult;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageProcessors;

import network.AutoFixApi;

import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.activities.BaseActivity;
import np.com.njs.autophotos.support.SupportTicketActivity;
import np.com.njs.autophotos.tutorials.VideoTutorialActivity;
import np.com.njs.autophotos.views.BrushSeekbar;
import np.com.njs.autophotos.views.LensView;
import np.com.njs.autophotos.views.TintedImageView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import resources.Anims;
import resources.Colors;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Raws;
import resources.Strings;

import p4.ProductIds;

import retrofit2.Call;

import tutorial.TutorialItem;

import ui.BitmapCallback;
import ui.PreviewDialog;
import ui.SaveImageDialog;

import util.AppUtils;
import util.FaceDetectionHelper;
import util.ViewAnimations;

/**
 * Editor for cutting out an image background. Touches reach it through PhotoViewAttacher, and
 * undo/redo history lives in bitmap files, not in memory.
 */
public class BackgroundRemoverActivity  extends BaseActivity implements View.OnTouchListener {

	/**
	 * Undo file that was newest when a tool was picked in onToolSelected; onToolCancel rolls the
	 * image back to it and deletes every later file, and resetEditorState clears it to null.
	 */
	private File lastToolFile;
	/**
	 * Values for toolMode, set by onToolSelectedId for each tool group; showTutorial and
	 * setToolPanelVisible branch on them.
	 */
	static final int ERASE = 0;
	static final int BRUSH_FILL = 1;
	static final int MAGIC_FILL = 2;
	static final int EDIT_RESULT = 3;
	static final int SEARCH_BG = 4;
	/**
	 * -1 until a tool group is chosen, and set back to -1 by initToolStates; with -1, showTutorial
	 * builds the full five-video list.
	 */
	private int toolMode = -1;
	/**
	 * Active tool: a copy of the chosen button's tag, whose toolId picks the branch in onTouch.
	 * The placeholder from initToolStates has id 0, which matches no case, so touches reach no
	 * tool until one is selected.
	 */
	private ToolUtils.BrushSettings toolState;
	/**
	 * Shared by the magic tools, which draw it into workCanvas in image coordinates, and by the
	 * brush tools, which build it from screen coordinates and hand it to the lens as the highlight
	 * path.
	 */
	private Path brushPath = new Path();
	/**
	 * Colour written by the erase routines and given to removerView as its background;
	 * sampleRefineColor ignores pixels equal to it.
	 */
	private int fillColor = Color.TRANSPARENT;
	private Uri inputUri;
	/**
	 * Set only when the intent has the "output_path" extra; that extra's presence is also what
	 * sets premium to false.
	 */
	private String outputPath;
	/**
	 * Vertical shift, in pixels, applied to touches of the target tool (id 40). The lens gets the
	 * same offset. The offset slider replaces it with AppUtils.dpToPx(progress).
	 */
	private float offsetValue = AppUtils.dpToPx(100);
	/**
	 * Each tutorial flag is reloaded from StateLog once the image loads and set true the first
	 * time its tool group opens, so each video shows once.
	 */
	boolean targetTutorialShown = false;
	boolean eraseTutorialShown = false;
	boolean brushTutorialShown = false;
	boolean magicTutorialShown = false;
	boolean editTutorialShown = false;
	/**
	 * Not loaded from StateLog, so the magnet tooltip shows once per activity instance.
	 */
	boolean magnetTipShown = false;
	/**
	 * Rebuilt by initToolStates on every reset, so slider changes stored in these objects last
	 * only until the tool is cancelled or done.
	 */
	private ToolUtils.BrushSettings eraseToolState;
	private ToolUtils.BrushSettings restoreToolState;
	private ToolUtils.BrushSettings brushToolState;
	private ToolUtils.BrushSettings brushRestoreToolState;
	private ToolUtils.BrushSettings magicToolState;
	private ToolUtils.BrushSettings magicRestoreToolState;
	private ToolUtils.BrushSettings targetToolState;

	/**
	 * Filled in initToolStates and used to tint the selected and unselected tool buttons and
	 * toggles.
	 */
	private int selectedColor;
	private int unselectedColor;
	/**
	 * True while saveFaceBlurredImage runs; the save button shows a wait toast and does nothing
	 * while it holds.
	 */
	private boolean faceDetecting = false;
	/**
	 * Set when an upload starts; the close button of the auto-fix panel ignores clicks while it is
	 * true.
	 */
	boolean uploading = false;

	ImageButton touchButton;
	ImageButton chessBoardButton;
	ImageButton toolHelpButton;
	Button helpButton;
	Button leftToolButton;
	Button rightToolButton;
	Button saveButton;
	Button undoButton;
	Button redoButton;
	Button deleteButton;
	Button restoreButton;
	CheckBox autoCloseCheckBox;
	CheckBox magnetCheckBox;
	CheckBox freehandCheckBox;
	BrushSeekbar brushSeekBar;
	BrushSeekbar offsetSeekBar;
	RelativeLayout toolPanel;
	LinearLayout searchBar;
	LinearLayout sliderPanel;
	LinearLayout hiddenPanel;
	LinearLayout toolOptionsPanel;
	RelativeLayout bottomLayout;
	RelativeLayout editorLayout;
	RelativeLayout canvasLayout;
	Button openAutoFixButton;
	Button closeAutoFixButton;
	TextView toolNameText;
	TextView hintText;
	TextView statusText;
	TextView tipText;
	TextView hintLinkText;
	TextView sliderLabel;
	TextView offsetLabel;
	TextView helpLinkText;
	TextView settingLinkText;
	Button autoFixButton;
	Button buyButton;
	ImageView mainImage;
	BackgroundRemoverView removerView;
	TintedImageView tintedImage;
	public LensView lensView;
	/**
	 * 7.5 dp in pixels: the lens crosshair for the brush tools and the radius handed to
	 * applyMagicBrush, which divides it by zoomScale.
	 */
	private final int crossHairRadius = (int) AppUtils.dpToPx(7.5f);
	ContentLoadingProgressBar progressBar;
	private Bitmap originalBitmap;
	Bitmap workBitmap;
	private Canvas workCanvas;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Screen radius of the target tool; handleTargetTouch divides it by zoomScale to get image
	 * pixels.
	 */
	private final float fixedRadius = 40f;
	/**
	 * The image matrix handed to ToolUtils.setupZoom. In android.graphics.Matrix layout, index 0
	 * and 4 are the x and y scales and 2 and 5 the x and y translations, which toImageX and
	 * toImageY use.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Divides brush radii and stroke widths so a stroke keeps the same size on screen at any zoom.
	 */
	private float zoomScale = 1;
	/**
	 * Position of editorLayout plus its start or top padding; recomputed on window focus changes
	 * and 200 ms after setupEditor, and added to raw touches for the brush tools.
	 */
	private float offsetX = 0;
	private float offsetY = 0;
	private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;
	/**
	 * Allows one undo write at a time: a saveUndoState call that arrives during a write still
	 * clears redo history but adds no file.
	 */
	private boolean saveInProgress = false;
	/**
	 * Set by saveUndoState and onUndo; reloadSavedBitmap acts only while it is true and clears it.
	 */
	private boolean dirty = false;
	/**
	 * Last historical touch point in image coordinates, written by drawHistoryPath.
	 */
	float lastTouchX;
	float lastTouchY;
	/**
	 * Holds the files stepped back over by undo; redoing pops them back onto undoList.
	 */
	private Stack redoStack = new Stack();
	/**
	 * Undo files in order. Entry 0 is the original written right after loading, and the last entry
	 * mirrors the current image, so undo needs at least two entries and the counter shows size
	 * minus one.
	 */
	private ArrayList undoList = new ArrayList();
	/**
	 * Set after each successful undo write, including the first one made at load; the auto-fix,
	 * open and buy buttons check it.
	 */
	private boolean hasEdits = false;
	/**
	 * Set by onToolCancel while a write is still running; when that write finishes its file is
	 * deleted and dropped from undoList, so the cancelled stroke leaves no history.
	 */
	private boolean pendingUndo = false;
	/**
	 * True when the intent has no "output_path"; saveResult then uses the save-as dialog instead
	 * of the preview dialog.
	 */
	private boolean premium = false;
	/**
	 * Read only in the tool-button log text; bindViews resets it to 0 after each listener is
	 * registered.
	 */
	private int toolCounter = 0;
	/**
	 * Reference colour for the magic brush routines; 0 counts as unset and sampleRefineColor
	 * replaces it with the pixel at (10, 10).
	 */
	int sampledColor = 0;
	/**
	 * Set in onDestroy; if the background load finishes after that, loadEditableImage recycles the
	 * bitmaps it just made.
	 */
	private boolean destroyed = false;
	/**
	 * Set by readIntentExtras; while true, toggleAutoFixPanel keeps the panel shown whatever its
	 * argument and setToolPanelVisible keeps the open button hidden.
	 */
	private boolean keepAutoFixOpen = false;
	/**
	 * 1 for a PNG source, 0 otherwise, -1 until loaded; passed to BgSaveAsDialog.
	 */
	private int sourceImageType = -1;

	@Override
	protected void loadContent() {
	}

	@Override
	protected void onBillingReady() {
		throw new AbstractMethodError();
	}

	/**
	 * Replaces the working image with the face-processed cache file and records it as a new undo
	 * state; nothing happens unless dirty is true.
	 */
	final void reloadSavedBitmap() {
		if (!dirty) return;
		if (cacheFile.exists()) {
			Bitmap b = ImageProcessors.loadBitmapFromFile(this, cacheFile, true, BitmapConfigs.ARGB_8888_CONFIG);
			// Transparent drawn in SRC_IN mode yields zero for every pixel, so the canvas is
			// emptied first; without it, transparent parts of the file would keep the old pixels.
			workCanvas.drawColor(0,PorterDuff.Mode.SRC_IN);
			workCanvas.drawBitmap(b, 0, 0, null);
			workCanvas.drawColor(0,PorterDuff.Mode.DST_OVER);
			ImageProcessors.recycleBitmap(b);
			mainImage.invalidate();
			// The reloaded image becomes the newest undo entry, which also empties redo history.
			saveUndoState(AppUtils.thumbnailFile(this), false, false);
			dirty = false;
		} else {
			// With no cache file a dialog is shown and dirty stays true, so a later call tries
			// again.
			ToolUtils.showDialog(this, false, 0, Strings.cacheMissing,
					Strings.ok, 0, 0, true);
		}
	}

	/**
	 * The saved-photo state (AppState) is updated only for a non-null uri. The extra always carries outputPath, which
	 * stays null in premium mode.
	 */
	private void finishWithResult(int result, Uri data){
		if (null != data) {
			AppState.photoSaved = true;
			AppState.savedPhotoUri = data;
		}
		Intent intent = new Intent();
		intent.putExtra("bg_file_path", outputPath);
		setResult(result, intent);
		finish();
	}
	File cacheFile;

	/**
	 * Finds faces in workBitmap, draws a pixelated, blurred oval over each one directly into
	 * workBitmap, and writes the result to output as WEBP at quality 100. Returns false without
	 * work when RemoteConfig.blurRadius() is 0 or no face is found, and false after reporting any
	 * error. faceDetecting is cleared on every return path. Callers must expect workBitmap to be
	 * changed: loadEditableImage rebuilds it from the original, and uploadImage swaps in a
	 * throwaway copy first.
	 */
	private boolean saveFaceBlurredImage(File output) {
		if (RemoteConfig.blurRadius() == 0) return false;
		faceDetecting = true;
		// Per the Face API, the minimum face size is a fraction of the image width, so faces
		// narrower than 30 percent are skipped; landmarks, classification and tracking are off
		// because only position, size and rotation are read.
		FaceDetector detector = new FaceDetector.Builder(this)
				.setMinFaceSize(0.3f)
				.setMode(FaceDetector.ACCURATE_MODE)
				.setLandmarkType(FaceDetector.NO_LANDMARKS)
				.setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
				.setTrackingEnabled(false)
				.build();

		Frame frame = new Frame.Builder()
				.setBitmap(workBitmap)
				.build();

		SparseArray<Face> faces = new FaceDetectionHelper(this, detector, getIntent()).detect(frame, 10000, new File(inputUri.toString()).getAbsolutePath());
		// The detector is released before the results are used; only the SparseArray of faces is
		// needed afterwards.
		detector.release();
		if (null == faces || faces.size() == 0) {
			faceDetecting = false;
			return false;
		}
		try {
			Canvas canvas = new Canvas(workBitmap);
			// Cover each detected face with a blurred, oval-masked low resolution copy
			for (int i = 0; i < faces.size(); i++) {
				Face face = faces.valueAt(i);
				// Inner part of the detection: 0.2 to 0.8 of getWidth() across and 0.1 to 0.9 of
				// getHeight() down. For example, x=50 with getWidth()=100 gives left 70 and right
				// 130.
				RectF box = new RectF(
						face.getPosition().x + face.getWidth() * 0.2f,
						face.getPosition().y + face.getHeight() * 0.1f,
						face.getPosition().x + face.getWidth() * 0.8f,
						face.getPosition().y + face.getHeight() * 0.9f
				);
				// A box that reaches past the bitmap edge makes createBitmap throw; the catch
				// below reports it and returns false, and faces already drawn stay in workBitmap.
				Bitmap faceBox = Bitmap.createBitmap(workBitmap, (int) box.left, (int) box.top, (int) box.width(), (int) box.height());
				// Shrinks the face to a RemoteConfig.blurRadius() square. Drawing it back into the larger
				// box is what pixelates it.
				faceBox = Bitmap.createScaledBitmap(
						faceBox, RemoteConfig.blurRadius() , RemoteConfig.blurRadius() , true);
				// The mask is 30 px wide and keeps the box's aspect ratio: a 60 by 90 box gives a
				// 30 by 45 mask.
				Bitmap out = Bitmap.createBitmap(30, (int) (box.height() / box.width() * 30), Bitmap.Config.ARGB_8888);
				Canvas faceMaskCanvas = new Canvas(out);
				faceMaskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				Paint paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				// The white oval drawn with SRC marks the area to keep; the following SRC_IN draw
				// then leaves the face pixels only inside that oval.
				faceMaskCanvas.drawOval(new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
				paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setAntiAlias(true);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				faceMaskCanvas.drawBitmap(faceBox, new Rect(0, 0, faceBox.getWidth(), faceBox.getHeight()), new Rect(0, 0, out.getWidth(), out.getHeight()), paint);

				Rect toRect = new Rect(0, 0, out.getWidth(), out.getHeight());
				Paint blurPaint = new Paint();
				blurPaint.setAntiAlias(true);
				blurPaint.setFilterBitmap(true);
				// A blur radius of a third of the mask width, 10 px for the 30 px mask, softens
				// the oval's border where it meets the face.
				blurPaint.setMaskFilter(new BlurMaskFilter(out.getWidth() / 3f, BlurMaskFilter.Blur.NORMAL));
				blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

				canvas.save();
				// Rotates by the negative of getEulerZ() around the box centre, so the oval
				// follows the face. restore() undoes the rotation for the next face.
				canvas.rotate(-face.getEulerZ(), box.centerX(), box.centerY());
				canvas.drawBitmap(out, toRect, box, blurPaint);
				canvas.restore();
			}
			// The file is written once, after every face is drawn, and the stream is closed even
			// if compress throws.
			FileOutputStream stream = new FileOutputStream(output);
			try {
				workBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
			} finally {
				stream.close();
			}
			faceDetecting = false;
			return true;
		} catch (Throwable e) {
			CrashReporter.report(e);
		}
		faceDetecting = false;
		return false;
	}

	/**
	 * Without premium, a PreviewDialog is shown and the chosen bitmap goes to outputPath. With
	 * premium, the editor is reset and the save dialog writes into the save folder.
	 */
	private void saveResult(){
		// Without premium the bitmap chosen in the preview goes to outputPath, and a failed write
		// shows a toast and keeps the editor open.
		StateLog.recordState(this, StateLog.States.bgSaveButton);
		if(!premium){
			new PreviewDialog(this, workBitmap, originalBitmap, new BitmapCallback() {
				@Override
				public void onImageReady(final Bitmap image) {
				   if (AppUtils.saveBitmap(image, new File(outputPath))) {
						finishWithResult(Activity.RESULT_OK, Uri.fromFile(new File(outputPath)));
					} else {
						AppUtils.showToast(BackgroundRemoverActivity.this, Strings.saveFailed);
					}
				}
			}).show();
		}else {
			// In premium mode the editor is reset before the save-as dialog opens; the dialog gets
			// the current workBitmap and the original.
			resetEditorState();
			new BgSaveAsDialog
					(BackgroundRemoverActivity.this, true).setSourceType(sourceImageType).showFor(workBitmap, originalBitmap, AppUtils.getIdPhotosDir(), new SaveImageDialog.Listener() {
				@Override
				public void onCancelled() {
					AppUtils.showToast(BackgroundRemoverActivity.this, Strings.saveFailed);
				}

				@Override
				public void onSaved(boolean saved, SaveResult result) {
					// The media scan is refreshed whether or not the save succeeded; only a
					// successful save finishes the activity.
					AppUtils.refreshMediaScan(getApplicationContext());
					if (saved) {
						AppUtils.showToast(BackgroundRemoverActivity.this, Strings.imageSaved);
						// Above API 29 the result's content uri is returned; on older versions a
						// file uri is built from the saved path.
						if (Build.VERSION.SDK_INT > 29) {
							finishWithResult(Activity.RESULT_OK, result.uri);
						} else {
							finishWithResult(Activity.RESULT_OK, Uri.fromFile(new File(result.path)));
						}
					}
				}
			});
		}
	}

	/**
	 * Returns false, and the activity shows an error, when there is neither a trial/reward nor a
	 * purchase, or when the intent has no data uri.
	 */
	private boolean readIntentExtras() {

		// An earned reward is consumed here, so it applies to this launch only. A purchase then
		// turns keepAutoFixOpen off.
		keepAutoFixOpen = IapController.optionFlag   || IapController.statusFlag;
		IapController.statusFlag   = false;

		if(IapController.isPurchased(ProductIds.bgRemoval)) keepAutoFixOpen = false;

		if (!keepAutoFixOpen && !IapController.isPurchased(ProductIds.bgRemoval)) {
			return false;
		}
		// outputPath stays null in premium mode; finishWithResult still puts it in the result
		// intent.
		if (getIntent().hasExtra("output_path")) {
			outputPath = getIntent().getStringExtra("output_path");
			premium = false;
		} else {
			premium = true;
		}

		// The data uri is the image to edit; without it onCreate shows an error dialog and stops.
		inputUri = getIntent().getData();
		return null != inputUri;
	}

	/**
	 * Empties redo history, then copies the chosen bitmap on a background thread and writes it to
	 * file; on success the UI thread appends the file to undoList and rebinds the views to
	 * workBitmap. fromOriginal picks originalBitmap, which is used only for the first state at
	 * load; every other caller passes workBitmap.
	 */
	public void saveUndoState( final File file, final boolean fromOriginal,
								 final boolean showProgress) {
		dirty = true;
		// A new state forks history, so redo files are deleted and cannot come back.
		for (File f : (Stack<File>)redoStack) {
			try {
				f.delete();
			} catch (Exception ignore) {
			}
		}
		redoStack.clear();
		refreshUndoRedo();
		// This guard comes after the redo clear, so a call skipped here still loses redo history.
		if (saveInProgress)return;
		saveInProgress = true;
		new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(showProgress){
					progressBar.show();
				}
			}
			protected Boolean writeUndoFile(Void... params) {
				try {
					Bitmap save;
					if(fromOriginal){
						save = originalBitmap;
					}else{
						save = workBitmap;
					}
					// The copy is what gets encoded and then recycled; workBitmap is not recycled
					// here.
					Bitmap image = save.copy(save.getConfig(), true);
					AppUtils.saveBitmap(image, file);
					if(image!=originalBitmap && image!=workBitmap){
						image.recycle();
					}
					return true;
				} catch (Exception e) {
					CrashReporter.logException(e, getLocalClassName()+" saveUndo  exception");
					CrashReporter.report(e);
					return false;
				}
			}
			@Override
			protected Object doInBackground(Object[] params) {
				return writeUndoFile((Void[]) params);
			}
			@Override
			protected void onPostExecute(Object result) {
				onUndoFileWritten((Boolean) result);
			}

			protected void onUndoFileWritten(Boolean result) {
				saveInProgress = false;
				// A failed write leaves undoList unchanged and drops any pending cancel.
				if (!result) pendingUndo = false;
				if (result) {
					undoList.add(file);
					refreshUndoRedo();
					// A cancel arrived during the write, so the file just added is deleted and
					// removed again.
					if (pendingUndo) {
						if (file.exists()) file.delete();
						undoList.remove(file);
						pendingUndo = false;
					}
					if (workBitmap != null && !workBitmap.isRecycled() ) {
						// the auto-fix answer replaces workBitmap: the canvas follows it
						if (workCanvas != null) workCanvas.setBitmap(workBitmap);
						mainImage.setImageBitmap(workBitmap);
						removerView.setBitmap(workBitmap);
					} else {
						// If workBitmap was recycled meanwhile, an error dialog is shown instead
						// of rebinding the views.
						ToolUtils.showDialog(BackgroundRemoverActivity.this, true, 0, Strings.somethingWrong, 0, 0,
								Strings.ok, false);
					}
					hasEdits =true;
				}
				// The progress bar is hidden on success and failure alike; it was shown only when
				// showProgress was true.
				progressBar.hide();
			}
		}.execute(new Void[0]);
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Layout may move after focus changes, so the brush offsets are recomputed from
		// editorLayout's current position and padding.
		if (editorLayout != null) {
			offsetX = AppUtils.getPaddingStartValue(editorLayout) + editorLayout.getX();
			offsetY = editorLayout.getPaddingTop() + editorLayout.getY();
		}
		super.onWindowFocusChanged(hasFocus);
	}


	/**
	 * Compare button: while pressed, the views show originalBitmap; release, or a move after the
	 * button stops being pressed, swaps workBitmap back. It returns false so the button still
	 * handles the touch, and the wait toast does not stop the swap.
	 */
	public boolean handleImageTouch(MotionEvent event) {
		if (undoList.size() == 0 || workBitmap == null) {
			AppUtils.showToast(this, Strings.pleaseWait);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN ) {
			mainImage.setImageBitmap(originalBitmap);
			removerView.setBitmap(originalBitmap);
		} else if (!touchButton.isPressed() || event.getAction() == MotionEvent.ACTION_UP )  {
			mainImage.setImageBitmap(workBitmap);
			removerView.setBitmap(workBitmap);
		}
		return false;
	}

	/**
	 * Runs on the load task's background thread. It decodes the input, makes the original copy,
	 * prepares the face-processed cache file and clears old undo files; any error is reported and
	 * returns false.
	 */
	private boolean loadEditableImage() {

		// sourceImageType is 1 when AppUtils reports PNG for the uri path, else 0; it only changes
		// how BgSaveAsDialog saves.
		sourceImageType = "PNG".equals(AppUtils.getImageFormat(String.valueOf(inputUri.getPath()))) ? 1 : 0;
		try {
			// decodeBitmapToMaxSize limits the decoded image with 2400; null means the uri could
			// not be read, and the load fails.
			workBitmap = ImageProcessors.decodeBitmapToMaxSize(
					this,
					inputUri,
					2400);
			if (workBitmap == null) {
				return false;
			}
			// workCanvas draws into workBitmap, so an immutable decode is copied to a mutable one
			// first.
			if(!workBitmap.isMutable())workBitmap = ImageProcessors.copyToMutable(this, workBitmap);
			// When the intent carries this extra, its int value is passed to
			// ImageProcessors.rotate before any copy is made, so every later bitmap is rotated
			// too.
			if (getIntent().hasExtra("lkjflk")) {
				workBitmap = ImageProcessors.rotate(workBitmap, getIntent().getIntExtra("lkjflk", 0));
			}
			// An old cache file is deleted so reloadSavedBitmap and uploadImage, which check
			// whether it exists, never pick up an earlier run's result.
			cacheFile = new File(getFilesDir(), ".afx");
			if (cacheFile.exists()) cacheFile.delete();
			// originalBitmap is the untouched reference: compare preview, tinted overlay, restore
			// source and the first undo state.
			originalBitmap = workBitmap.copy(workBitmap.getConfig(), workBitmap.isMutable());
			if (originalBitmap == null ) {
				return false;
			}
			// Face processing runs here so an upload can later send the cache file; its return
			// value is not used further in this method.
			boolean saved = saveFaceBlurredImage(cacheFile);
			// saveFaceBlurredImage may have drawn into workBitmap, even when it failed, so it is
			// rebuilt from the untouched original.
			workBitmap = originalBitmap.copy(originalBitmap.getConfig(), originalBitmap.isMutable());
			// Magic restore paints with the original as a clamped shader, so the pixels it brings
			// back come from the source image.
			magicRestoreToolState.paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			removerView.setRestorePaint(magicRestoreToolState.paint);
			// The static sourceBitmap is what the restore routines and colour sampling read pixels
			// from.
			MemoryManager.sourceBitmap = originalBitmap;
			imageWidth = originalBitmap.getWidth();
			imageHeight = originalBitmap.getHeight();
			// Old undo files are removed before the first state is written; if listFiles returns
			// null, the loop throws and the catch turns it into a load failure.
			File[] files = AppUtils.getUndoDir(getApplicationContext()).listFiles();
			for(File file : files){
				file.delete();
			}
			// The activity may have been destroyed while this ran off the UI thread; the new
			// bitmaps are then recycled, but true is still returned.
			if(destroyed){
				ToolUtils.recycleBitmaps(getApplicationContext(), originalBitmap, workBitmap);
			}
			return true;
		} catch (Throwable e) {
			CrashReporter.report(e);
		}
		return false;
	}


	/**
	 * Shows or hides the auto-fix panel with 200 ms animations, the button fading as the panel
	 * slides. While keepAutoFixOpen is set, both stay visible whatever the argument.
	 */
	final void toggleAutoFixPanel(boolean visible) {
		if (keepAutoFixOpen) {
			AppUtils.setViewVisible(openAutoFixButton, true);
			AppUtils.setViewVisible(toolPanel, true);
		} else {
			if (visible) {
				resetAutoFixButton();
				ViewAnimations.fadeOutView(openAutoFixButton, 200, 0);
				ViewAnimations.slideInFromBottomView(toolPanel, 200, 100);
			} else {
				ViewAnimations.fadeInView(openAutoFixButton, 200, 100);
				ViewAnimations.slideOutToBottomGone(toolPanel, 200);
			}
		}
	}

	private void setupEditor() {

		// Runs after the load task has queued the first undo write; it needs workBitmap and
		// creates workCanvas, which undo, redo and the native tools depend on.
		setSeekBarsVisible(false);
		setSliderVisible(false);
		sliderPanel.setVisibility(View.GONE);
		hiddenPanel.setVisibility(View.INVISIBLE);
		brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// size and progress both take the raw slider value; onToolSelected later restores
				// the slider from progress.
				toolState.size = progress;
				toolState.progress = progress;
				// Brush tools keep the fixed 7.5 dp crosshair, the target tool keeps 40, and the
				// rest follow the slider: progress 30 gives radius 15.
				if (toolState.toolId == 30 || toolState.toolId == 31) {
					lensView.setCrossHairRadius(crossHairRadius);
				} else if (toolState.toolId == 40) {
					lensView.setCrossHairRadius(fixedRadius);
				} else {
					lensView.setCrossHairRadius(progress / 2f);
				}
				// Dragging re-applies the current tool at the last touch point with the new value,
				// so the change shows at once; brush tools pass progress times 2 as the tolerance.
				if (fromUser) {
					if (toolState.toolId == 10) {
						applyEraseAtTouch();
					} else if (toolState.toolId == 11) {
						applyRestoreAtTouch();
					} else if (toolState.toolId == 30 || toolState.toolId == 31) {
						applyMagicBrush(toolState.progress * 2, crossHairRadius);
					}
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (toolState.toolId == 10 || toolState.toolId == 11) {
					StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgEraseSize);
				} else if (toolState.toolId == 30 || toolState.toolId == 31) {
					StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgBrushSize);
				} else if (toolState.toolId == 20 || toolState.toolId == 21) {
					StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgMagicSize);
				}
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// For restore and the brush tools, letting go of the slider finishes the native
				// step and records an undo state, because the drag above already changed pixels.
				if (toolState.toolId == 11 || toolState.toolId == 30 || toolState.toolId == 31) {
					applyNativeProcess();
					mainImage.invalidate();
					System.gc();
					try {
						// keeps the IOException handler below valid
						if (false) {
							throw (IOException) null;
						}
						saveUndoState(AppUtils.thumbnailFile(getApplicationContext()), false, false);
					} catch (IOException e)
					{
						CrashReporter.logException(e, getLocalClassName()+" stopTrackingTouch  exception");
						CrashReporter.report(e);
					}
				}
				// The erase-type ids and the restore-type ids both set the restore hint; only the
				// erase-type ids make it blink.
				if(toolState.toolId == 10 || toolState.toolId == 30 || toolState.toolId == 20) {
					hintText.setText(Strings.hintRestore);
					startButtonAnimation();
				}
				if(toolState.toolId == 11 || toolState.toolId == 31 || toolState.toolId == 21) {
					hintText.setText(Strings.hintRestore);
					hintText.clearAnimation();
				}
			}
		});

		// A new attacher replaces the one made in onCreate, now that mainImage has its bitmap.
		photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(BackgroundRemoverActivity.this, mainImage);

		// setupZoom receives matrixValues, which toImageX and toImageY read for every touch.
		ToolUtils.setupZoom(BackgroundRemoverActivity.this,
				tintedImage, mainImage, workBitmap, matrixValues, photoAttacher);

		tintedImage.setImageBitmap(originalBitmap);
		workCanvas = new Canvas(workBitmap);
		removerView.setBitmap(workBitmap);

		removerView.resetTouchPoint();

		// sampledColor is still 0 here, so this picks the pixel at (10, 10) as the first reference
		// colour.
		sampleRefineColor();

		// The lens stays hidden until a tool is chosen; onToolSelected and setEditMode lift this.
		lensView.setForceHideEveryThing(true);

		// Delayed 200 ms so editorLayout has been laid out before its position is read.
		lensView.postDelayed(new Runnable() {
			@Override
			public void run() {
				offsetX = AppUtils.getPaddingStartValue(editorLayout) + editorLayout.getX();
				offsetY = editorLayout.getPaddingTop() + editorLayout.getY();
			}
		}, 200);
	}

	/**
	 * Finds every view and wires its listener. Many listeners only log and then call a method
	 * below, so the behaviour lives in those methods.
	 */
	private void bindViews() {
		progressBar = findViewById(Ids.progressBar);
		editorLayout = findViewById(Ids.editorLayout);
		lensView = findViewById(Ids.lensView);
		lensView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		canvasLayout = findViewById(Ids.canvasLayout);
		bottomLayout = findViewById(Ids.bottomLayout);
		mainImage = findViewById(Ids.mainImage);
		tintedImage = findViewById(Ids.tintedImage);
		sliderPanel = findViewById(Ids.sliderPanel);
		helpButton = findViewById(Ids.helpButton);
		leftToolButton = findViewById(Ids.leftToolButton);
		rightToolButton = findViewById(Ids.rightToolButton);
		saveButton = findViewById(Ids.bg_bottomBarOk);
		removerView = findViewById(Ids.RemoveBgView);
		hiddenPanel = findViewById(Ids.optionPanel);
		toolOptionsPanel = findViewById(Ids.toolOptionPanel);
		deleteButton = findViewById(Ids.extraFill);
		restoreButton = findViewById(Ids.extraRecover);
		autoCloseCheckBox = findViewById(Ids.checkAutoClose);
		magnetCheckBox = findViewById(Ids.checkMagnet);
		freehandCheckBox = findViewById(Ids.checkFreehand);
		undoButton = findViewById(Ids.btnUndo);
		touchButton = findViewById(Ids.btnTouchPreview);
		redoButton = findViewById(Ids.btnRedo);
		chessBoardButton = findViewById(Ids.btnChessboard);
		brushSeekBar = findViewById(Ids.brushSeekbar);
		hintLinkText = findViewById(Ids.buttonHelpLinkText);
		offsetSeekBar = findViewById(Ids.offsetSeekbar);
		offsetLabel = findViewById(Ids.offsetLabel);
		toolNameText = findViewById(Ids.toolNameText);
		hintText = findViewById(Ids.bgHintText);
		statusText = findViewById(Ids.statusText);
		searchBar = findViewById(Ids.searchBar);
		toolHelpButton = findViewById(Ids.toolHelp);
		toolPanel = findViewById(Ids.toolPanel);
		tipText = findViewById(Ids.bgTipTextId);
		sliderLabel = findViewById(Ids.sliderLabel);
		autoFixButton = findViewById(Ids.btnAutoFix);
		buyButton = findViewById(Ids.btnBuy);
		closeAutoFixButton = findViewById(Ids.btnCloseAutoFix);
		openAutoFixButton = findViewById(Ids.btnOpenAutoFix);
		helpLinkText = findViewById(Ids.btnHelpLink);
		settingLinkText = findViewById(Ids.btnSettingLink);

		offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The slider value is in dp: progress 100 gives the same shift as the default
				// offsetValue.
				offsetValue = AppUtils.dpToPx(progress);
				lensView.setOffset(offsetValue);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
				hintText.clearAnimation();
			}
		});

		// setToolsEnabled inverts its argument, so false here makes the tool options panel
		// visible.
		setToolsEnabled(false);

		touchButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgCompareButton);
				return handleImageTouch(event);
			}
		});
		chessBoardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" chessBoardButton click");
				changeChessBoard(v);
			}
		});
		findViewById(Ids.bg_bottomBarCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" bg_bottomBarCancel click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgCancelButton);
				onToolCancel(v);
			}
		});
		findViewById(Ids.bgButtonBarOr).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" bgButtonBarOr click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgOkButton);
				onToolDone(v);
			}
		});
		// The cut button stays bold until it has been used once, as recorded in StateLog.
		if(!StateLog.isStateSet(this, StateLog.States.bgCut))deleteButton.setTypeface(Typeface.DEFAULT_BOLD);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" extraFill click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgCut);
				onClickDelete(v);
			}
		});
		restoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" extraRecover click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgKeep);
				onClickRestore(v);
			}
		});

		// The three checkboxes share onSwitchChanged, which tells them apart by view id.
		for(int id : new int[]{Ids.checkMagnet, Ids.checkAutoClose, Ids.checkFreehand}){
			((CompoundButton)findViewById(id)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					onSwitchChanged(compoundButton, b);
				}
			});
		}

		// The five tool-group buttons all go to onToolSelectedId with their view id, and each gets
		// the accent tint on one of its compound drawables.
		for(final int id : new int[]{Ids.btnSlash,Ids.btnBrush,Ids.btnTarget,Ids.brmagic, Ids.toolRemoveBg}){
			toolCounter++;
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashReporter.log(getLocalClassName()+toolCounter+" bgButton  click");
					onToolSelectedId(v.getId());
				}
			};
			findViewById(id).setOnClickListener(listener);
			toolCounter = 0;

			int accentColor = ContextCompat.getColor(BackgroundRemoverActivity.this, Colors.accent);
			tintButtonBottomIcons((TextView) findViewById(id),accentColor);

		}
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnUndo click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgUndoButton);
				onUndo(v);
			}
		});
		redoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnRedo click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgRedoButton);
				redoStep();
			}
		});
		undoButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnUndoLongPress click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgUndoButton);
				return undoLongPress();
			}
		});
		redoButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnRedoLongPress click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgRedoButton);
				return redoLongPress();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" saveButton click");
				// Saving is refused while face detection runs, because that work draws into
				// workBitmap.
				if (faceDetecting) {
					AppUtils.showToast(BackgroundRemoverActivity.this, Strings.pleaseWait);
					return;
				}
				saveResult();
			}
		});
		toolHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" toolHelp click");
				StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgHelp);
				showTutorial(v);
			}
		});
		// The left and right buttons carry the BrushSettings tags set by onToolSelectedId;
		// onToolSelected reads them.
		for(final int id : new int[]{Ids.leftToolButton,Ids.rightToolButton}){
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashReporter.log(getLocalClassName()+id+" erase restore click");
					onToolSelected(v);
				}
			});
		}
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" buttonHelp click");
				Intent webIntent = new Intent(BackgroundRemoverActivity.this, WebViewActivity.class);
				// The help page opens at the background-removal section through a fragment anchor
				// added to the help url.
				webIntent.putExtra(WebViewActivity.urlKey
						, getString(Strings.helpUrl) + "#tutorial_bg");
				webIntent.putExtra(WebViewActivity.titleKey
						, getString(Strings.help));
				startActivity(webIntent);
			}
		});
		helpLinkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnHelpLink click");
				showSupportDialog();
			}
		});
		settingLinkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CrashReporter.log(getLocalClassName()+" settingLink click");
				openSettings();
			}
		});
		// uploadImage swaps this listener for a cancel action, and resetAutoFixButton puts
		// toolClickListener back.
		autoFixButton.setOnClickListener(toolClickListener);
		closeAutoFixButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnCloseAutoFix click");
				if(uploading) return;
				toggleAutoFixPanel(false);
			}
		});
		openAutoFixButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnOpenAutoFix click");
				// The wait toast does not block the panel; it opens either way.
				if (!hasEdits) {
					AppUtils.showToast(BackgroundRemoverActivity.this, Strings.pleaseWait);
				}
				toggleAutoFixPanel(true);
			}
		});
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReporter.log(getLocalClassName()+" btnBuy click");
				if (!hasEdits) {
					AppUtils.showToast(BackgroundRemoverActivity.this, Strings.pleaseWait);
				}
				toggleAutoFixPanel(false);
			}
		});

		// The panel starts hidden; the load task calls toggleAutoFixPanel(true) once it finishes.
		toolPanel.setVisibility(View.GONE);
	}

	/**
	 * Auto-fix needs at least one written undo file and hasEdits; only then are credits fetched,
	 * with stepListener deciding what happens next.
	 */
	View.OnClickListener toolClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CrashReporter.log(getLocalClassName()+" onClickAutoFix click");
			if (undoList.size() == 0 || !hasEdits) {
				AppUtils.showToast(BackgroundRemoverActivity.this, Strings.pleaseWait);
			} else {
				loadCredits(BackgroundRemoverActivity.this, stepListener, true);
			}
		}
	};

	/**
	 * 13 credits are needed to upload: 13 or more starts uploadImage, while 12 shows the
	 * low-credit warning, hides the auto-fix button and shows the buy button.
	 */
	private BaseActivity.CreditsListener stepListener = new BaseActivity.CreditsListener() {
		@Override
		public void onCredits(int credits) {
			if (credits >= 13) {
				ViewAnimations.slideOutToBottomGone(settingLinkText, 200L);
				uploadImage();
			} else {
				statusText.setText(Strings.lowCredits);
				statusText.setTextColor(Color.RED);
				statusText.setVisibility(View.VISIBLE);
				AppUtils.setDrawablesWithBounds(statusText, Drawables.icWarning, 0, 0, 0);
				autoFixButton.setEnabled(false);
				autoFixButton.setVisibility(View.GONE);
				buyButton.setVisibility(View.VISIBLE);
				ViewAnimations.slideInFromBottomView(settingLinkText, 200L, 100L);
			}
		}
	};

	/**
	 * Visibility is the inverse of state: true hides the tool options panel.
	 */
	public void setToolsEnabled(boolean state){
		AppUtils.setViewVisible(toolOptionsPanel,!state);
	}

	/**
	 * Shows or hides the save button and the tool panels for the current toolMode. Edit mode swaps
	 * to removerView through setEditMode; other modes show the slider panel and schedule a click
	 * on the left tool button through AppUtils.clickDelayed after 400 ms.
	 */
	private void setToolPanelVisible(boolean visible) {
		AppUtils.setViewVisible(saveButton, visible);
		if (keepAutoFixOpen) {
			AppUtils.setViewVisible(openAutoFixButton, false);
		} else {
			AppUtils.setViewVisible(openAutoFixButton, visible);
		}
		if (visible) {
			if (toolMode == EDIT_RESULT) {
				hiddenPanel.setVisibility(View.VISIBLE);
				AppUtils.setViewVisible(sliderPanel, false);
				setEditMode(true);
			} else {
				AppUtils.setViewVisible(hiddenPanel, false);
				sliderPanel.setVisibility(View.VISIBLE);
				AppUtils.clickDelayed(leftToolButton, 400);
			}
		} else {
			if (toolMode == EDIT_RESULT){
				setEditMode(false);
			}
			hiddenPanel.setVisibility(View.INVISIBLE);
			sliderPanel.setVisibility(View.GONE);
		}
		lensView.invalidate();
		removerView.invalidate();
		mainImage.invalidate();
		tintedImage.invalidate();
	}
	/**
	 * Ids 11, 21 and 31 are the restore tools and finish against the source bitmap; every other
	 * id, including 0 and 40, goes through finishErase.
	 */
	private void applyNativeProcess() {
		if (toolState.toolId == 31 || toolState.toolId == 21 || toolState.toolId == 11  ) {
			MemoryManager.finishRestore(workBitmap, MemoryManager.sourceBitmap, this);
		} else {
			MemoryManager.finishErase(workBitmap, this);
		}
	}

	/**
	 * Uploads the newest state or, when face processing succeeds, the cache file instead. If the
	 * cache file already exists from loading, it holds the face-processed original rather than the
	 * current edits, and that file is what gets sent.
	 */
	private void uploadImage() {
		File cached = (File) undoList.get(undoList.size() - 1);
		boolean blurred = cacheFile.exists();
		if (!blurred) {
			// saveFaceBlurredImage draws into workBitmap, so a throwaway copy takes its place for
			// the call and the real bitmap is put back afterwards.
			Bitmap current = workBitmap;
			workBitmap = current.copy(current.getConfig(), true);
			blurred = saveFaceBlurredImage(cacheFile);
			ImageProcessors.recycleBitmap(workBitmap);
			workBitmap = current;
		}
		if (blurred) {
			cached = cacheFile;
		}
		// Sent as multipart form field "photo" under the file's own name.
		RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), cached);
		MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", cached.getName(), image);
		// The returned call is kept so the cancel button below can abort it; the result goes to
		// the callback object.
		final Call uploadCall = AutoFixApi.upload(RemoteConfig.recaptchaKey(), photo, new BackgroundRemoverActivity$AutoFixCallback(this));
		uploading = true;
		progressBar.show();
		AppUtils.setViewVisible(buyButton, true);
		AppUtils.setViewVisible(statusText,false);
		AppUtils.setDrawablesWithBounds(statusText, 0, 0, 0, 0);
		statusText.setTextColor(getResources().getColor(Colors.textNormal));
		statusText.setText(Strings.uploadingImage);
		AppUtils.setDrawablesWithBounds(autoFixButton, Drawables.icCancel, 0, 0, 0);
		autoFixButton.setEnabled(true);
		autoFixButton.setText(Strings.cancel);
		// While uploading, the auto-fix button becomes a cancel button; a failed cancel shows its
		// message in a toast.
		autoFixButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					uploadCall.cancel();
				} catch (Exception e) {
					Toast.makeText(BackgroundRemoverActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	/**
	 * Erase tool (10) acts only on release: DOWN samples the source colour at the touch and
	 * snapshots workBitmap, and UP floods from the release point, then commits.
	 */
	private void onEraseAction(int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			sampledColor= MemoryManager.sourceBitmap.getPixel((int) ToolUtils.PointHolder.midPoint.x, (int) ToolUtils.PointHolder.midPoint.y) ;
			MemoryManager.snapshot(workBitmap);
			setSeekBarsVisible(false);
		} else if (action == MotionEvent.ACTION_UP) {
			applyEraseAtTouch();
			sampleRefineColor();
			finishStrokeTask();
			setSeekBarsVisible(true);
			hintText.setText(Strings.hintAdjustSize);
			startButtonAnimation();
			// The size tooltip appears only the first time, tracked through StateLog.
			if (!StateLog.isStateSet(this, StateLog.States.bgEraseSize)) {
				StateLog.recordState(this, StateLog.States.bgEraseSize);
				String slidingText = getString(Strings.slide);
				String labelText = String.format(Locale.getDefault(), getString(Strings.slideTipFormat), slidingText);
				showTooltipText(brushSeekBar, labelText);
			}
		}
	}

	/**
	 * Draws the file's image over workBitmap after clearing it. Callers treat true as a failure,
	 * and true comes back when the file does not exist or cannot be decoded.
	 */
	private boolean restoreFromFile(File file) {
		if (!file.exists()) return true;
		Bitmap b = ImageProcessors.loadBitmapFromFile(this, file, true, BitmapConfigs.ARGB_8888_CONFIG);
		if (b == null) return true;
		// Returning false after these steps is the success value that the undo and redo callers
		// test for.
		workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
		workCanvas.drawBitmap(b, 0, 0, null);
		workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DST_OVER);
		ImageProcessors.recycleBitmap(b);
		mainImage.invalidate();
		tintedImage.invalidate();
		return false;
	}

	/**
	 * Restore tool (11): same flow as the erase tool, with a flood restore at the release point
	 * and no colour sampling on DOWN.
	 */
	private void onRestoreAction(int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			MemoryManager.snapshot(workBitmap);
			setSeekBarsVisible(false);
		} else if (action == MotionEvent.ACTION_UP) {
			applyRestoreAtTouch();
			sampleRefineColor();
			finishStrokeTask();
			setSeekBarsVisible(true);
			hintText.clearAnimation();
		}
	}

	/**
	 * The last entry is the current state, so one step back draws the entry before it: [A, B, C]
	 * draws B, leaving undoList [A, B] and redo [C]. If drawing fails, neither list changes.
	 */
	private void undoStep() {
		if (undoList.size() < 2) return;
		int lastIndex = undoList.size() - 1;
		try {
			File cacheFile = (File) undoList.get(lastIndex);
			File previousState = (File) undoList.get(lastIndex - 1);
			if (restoreFromFile(previousState)) {
				ToolUtils.showDialog(this, false, 0, Strings.undoFailed,
						0, 0, Strings.ok, true);
				return;
			}
			undoList.remove(lastIndex);
			redoStack.push(cacheFile);
		} catch (Exception e) {
			CrashReporter.logException(e, getLocalClassName() + "undo  exception");
			CrashReporter.report(e);
		}
		removerView.invalidate();
	}

	/**
	 * Target tool (40). Each move erases at the touch, using a radius scaled by zoom: 40 at zoom
	 * 2.5 gives ceil(16) = 16 image pixels. The slider value is passed as the tolerance.
	 */
	private void handleTargetTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				int x = (int) toImageX(event.getX());
				int y = (int) toImageY(event.getY());
				int radius = (int) Math.ceil(fixedRadius / zoomScale);
				int tolerance = brushSeekBar.getProgress();
				MemoryManager.targetErase(workBitmap, x, y, Color.TRANSPARENT, tolerance, radius, this);
				mainImage.invalidate();
				break;
			}
			// Release commits even when no move happened, so a tap still writes an undo file.
			case MotionEvent.ACTION_UP:
				finishStrokeTask();
				break;
		}
	}

	/**
	 * Magic erase (20): DOWN starts the path at the touch, each move draws its own segment into
	 * workBitmap, and UP commits the stroke.
	 */
	private void handleMagicEraseTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				brushPath.reset();
				brushPath.moveTo(ToolUtils.PointHolder.midPoint.x, ToolUtils.PointHolder.midPoint.y);
				break;
			case MotionEvent.ACTION_MOVE:
				drawHistoryPath(event);
				break;
			case MotionEvent.ACTION_UP:
				hintText.setText(Strings.hintMagicDone);
				finishStrokeTask();
				break;
		}
	}

	/**
	 * Draws the event's batched points plus the current point as one segment, then resets the
	 * path. Each move therefore draws only its own part. Historical points are converted here,
	 * because ToolUtils.PointHolder.midPoint is already in image coordinates.
	 */
	private void drawHistoryPath(MotionEvent event) {

		int historySize = event.getHistorySize();
		if (historySize > 0) {
			brushPath.moveTo(toImageX(event.getHistoricalX(0)), toImageY(event.getHistoricalY(0)));
			for (int i = 0; i < historySize; i++) {
				lastTouchX = toImageX(event.getHistoricalX(i));
				lastTouchY = toImageY(event.getHistoricalY(i));
				brushPath.lineTo(lastTouchX, lastTouchY);
			}
			// The batch ends at midPoint, which onTouch already set from the event's current
			// point.
			brushPath.lineTo(ToolUtils.PointHolder.midPoint.x, ToolUtils.PointHolder.midPoint.y);
		} else {
			brushPath.moveTo(ToolUtils.PointHolder.midPoint.x, ToolUtils.PointHolder.midPoint.y);
		}
		brushPath.lineTo(ToolUtils.PointHolder.midPoint.x, ToolUtils.PointHolder.midPoint.y);
		// Drawing straight into workCanvas means each move changes pixels at once, without waiting
		// for release.
		drawStrokePath();
		brushPath.reset();
	}

	/**
	 * Magic restore (21). It behaves like handleMagicEraseTouch, but sets the hint after the commit.
	 */
	private void handleMagicRestoreTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				brushPath.reset();
				brushPath.moveTo(ToolUtils.PointHolder.midPoint.x, ToolUtils.PointHolder.midPoint.y);
				break;
			case MotionEvent.ACTION_MOVE:
				drawHistoryPath(event);
				break;
			case MotionEvent.ACTION_UP:
				finishStrokeTask();
				hintText.setText(Strings.hintMagicDone);
				break;
		}
	}

	/**
	 * The native step runs before the undo write so the saved copy holds the finished pixels.
	 */
	private void finishStrokeTask() {
		applyNativeProcess();
		brushPath.reset();
		photoAttacher.refresh();
		try {
			saveUndoState(AppUtils.thumbnailFile(this), false, false);
		} catch (Exception e) {
			CrashReporter.logException(e, getLocalClassName()+" doPostActionUpTask  exception");
			CrashReporter.report(e);
		}
	}

	/**
	 * Linear pixel indices y * width + x: in a 1000 px wide image, (25, 4) becomes 4025. Cleared
	 * at the start of each stroke and grown across all its moves.
	 */
	List strokeIndexList = new ArrayList();

	/**
	 * Brush tools (30, 31). x and y are screen coordinates plus the layout offset and only feed
	 * the lens highlight path; the pixel indices come from the matrix conversion.
	 */
	private void handleMaskTouch(MotionEvent event, float x, float y) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				brushPath.reset();
				sampleRefineColor();
				MemoryManager.snapshot(workBitmap);
				brushPath.moveTo(x, y);
				strokeIndexList.clear();
				setSeekBarsVisible(false);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Pixel indices along the stroke are handed to the native brush
				for (int i = 0; i < event.getHistorySize(); i += 1) {
					int imageX = (int) toImageX(event.getHistoricalX(i));
					int imageY = (int) toImageY(event.getHistoricalY(i));
					// Only points whose x lies inside the image are added.
					if (imageX > -1 && imageX < imageWidth)
						strokeIndexList.add(imageY * imageWidth + imageX);
				}
				int imageX = (int) toImageX(event.getX());
				int imageY = (int) toImageY(event.getY());
				if (imageX > -1 && imageX < imageWidth)
					strokeIndexList.add(imageY * imageWidth + imageX);
				brushPath.lineTo(x, y);
				// The whole stroke's indices are published to MemoryManager.strokeIndices before
				// each applyMagicBrush call, not just the new points.
				MemoryManager.strokeIndices = new int[strokeIndexList.size()];
				for (int i = 0; i < strokeIndexList.size(); i++) {
					MemoryManager.strokeIndices[i] = (int) strokeIndexList.get(i);
				}
				// Tolerance is twice the tool size: size 25 gives 50.
				applyMagicBrush(toolState.size * 2, crossHairRadius);
				break;
			}
			case MotionEvent.ACTION_UP: {
				finishStrokeTask();
				setSeekBarsVisible(true);
				hintText.setText(Strings.hintBrushDone);
				break;
			}
		}
	}

	/**
	 * Stroke width is in image pixels: size 30 at zoom 2 draws 15 pixels wide. Erase and restore
	 * (10, 11) never draw a path.
	 */
	private void drawStrokePath() {
		if (toolState.toolId != 10   && toolState.toolId != 11  ) {
			toolState.paint.setStrokeWidth(toolState.size / zoomScale);
			workCanvas.drawPath(brushPath, toolState.paint);
		}
	}

	/**
	 * Undoes the image matrix: with scale 2 and x translation 100, screen x 300 becomes image x
	 * 100.
	 */
	private float toImageX(float screenX) {
		return (screenX - matrixValues[2]) / matrixValues[0];
	}

	private float toImageY(float screenY) {
		return (screenY - matrixValues[5]) / matrixValues[4];
	}

	/**
	 * Runs only when the touch lies inside the image; floods from it with fillColor using
	 * toolState.size.
	 */
	private void applyEraseAtTouch() {
		if (AppUtils.isPointInside(ToolUtils.PointHolder.midPoint, imageWidth, imageHeight)) {
			MemoryManager.floodErase(
					workBitmap,
					(int) ToolUtils.PointHolder.midPoint.x,
					(int) ToolUtils.PointHolder.midPoint.y,
					fillColor,
					toolState.size,
					this);
			mainImage.invalidate();
		}
	}

	/**
	 * Same bounds check as applyEraseAtTouch; floods back source pixels from the touch point.
	 */
	private void applyRestoreAtTouch() {
		if (AppUtils.isPointInside(ToolUtils.PointHolder.midPoint, imageWidth, imageHeight)) {
			MemoryManager.floodRestore(
					workBitmap,
					(int) ToolUtils.PointHolder.midPoint.x,
					(int) ToolUtils.PointHolder.midPoint.y,
					toolState.size,
					this);
			mainImage.invalidate();
		}
	}

	private void setSeekBarsVisible(boolean visible) {
		AppUtils.setViewVisible(brushSeekBar, visible);
		AppUtils.setViewVisible(sliderLabel, visible);
	}

    @Override
    public void onPurchaseVerified() {
        // The callback may arrive off the UI thread, so the view changes are posted to it.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    resetAutoFixButton();
                    statusText.setTextColor(getResources().getColor(Colors.success));
                    AppUtils.setDrawablesWithBounds(statusText, Drawables.icSuccess, 0, 0, 0);
                    try {
						// Only the first line of the purchase text is shown; if that fails the
						// whole resource is set.
						statusText.setText(getString(Strings.purchaseDone).split("\n")[0]);
					}
					catch (Exception ex){
						statusText.setText(Strings.purchaseDone);
					}
                } catch (Exception e) {
                    // If updating the status fails, the panel is at least shown again; errors
                    // there are ignored.
                    try {
						toggleAutoFixPanel(true);
					}catch (Exception exx){
					}
                }
            }
        });
    }

    private void startButtonAnimation() {
		hintText.startAnimation(AnimationUtils.loadAnimation(this, Anims.blink));
	}

	/**
	 * Moves the canvas to the next background in the palette and shows the one after it on the
	 * button; any error leaves the background unchanged.
	 */
	public void changeChessBoard(View v){
		try {
			Drawable canvasBackground = ToolUtils.ColorPalette.nextDrawable(this);
			AppUtils.setViewBackground(canvasLayout,canvasBackground);
			chessBoardButton.setImageDrawable(ToolUtils.ColorPalette.peekNext(this));
		} catch (Exception e) {
		}
	}

	private void openSettings() {
		// Passing false to loadCredits is the only difference from the auto-fix click; the same
		// listener handles the credits.
		loadCredits(this, stepListener, false);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int pointerCount = motionEvent.getPointerCount();
		// A second pointer means a pinch: the tool is switched off and the touch goes to the zoom
		// handling.
		if (pointerCount > 1) {
			photoAttacher.toolActive = false;
			photoAttacher.pinching = true;
			return false;
		}
		if (toolState.toolId == 40) {
			// The target tool works above the finger: an offset of 300 px moves a touch at y 900
			// to y 600, matching the lens.
			motionEvent.offsetLocation(0, -offsetValue);
		}
		ToolUtils.PointHolder.midPoint.x = toImageX(motionEvent.getX());
		ToolUtils.PointHolder.midPoint.y = toImageY(motionEvent.getY());
		int action = motionEvent.getAction();
		// Outside the image, no tool runs and the lens state is left as is; DOWN returns false so
		// the gesture is not claimed, and moves return true. A release always reaches the tools so
		// a stroke can finish.
		if (isTouchOutOfBounds() && action!=MotionEvent.ACTION_UP)
			return action != MotionEvent.ACTION_DOWN;

			switch (toolState.toolId) {
				case 40:
					handleTargetTouch(motionEvent);
					break;
				case 11:
					onRestoreAction(action);
					break;
				case 30:
				case 31:
					handleMaskTouch(motionEvent, motionEvent.getX() + offsetX, motionEvent.getY() + offsetY);
					break;
				case 20:
					handleMagicEraseTouch(motionEvent);
					break;
				case 21:
					handleMagicRestoreTouch(motionEvent);
					break;
				case 10:
					onEraseAction(action);
					break;
			}
		mainImage.invalidate();
		if (action == MotionEvent.ACTION_DOWN) {
			ToolUtils.PointHolder.startPoint.x = motionEvent.getX();
			ToolUtils.PointHolder.startPoint.y = motionEvent.getY();
			// The green tint is lighter (alpha 0x33) during a touch and darker (0x66) after
			// release.
			tintedImage.setTintColor(0x3300FF00);
			lensView.setShowCenterBitmap(toolMode == EDIT_RESULT && removerView.getMagnetEnabled());
		} else if (action == MotionEvent.ACTION_UP) {
			ToolUtils.PointHolder.endPoint.x = motionEvent.getX();
			ToolUtils.PointHolder.endPoint.y = motionEvent.getY();
			tintedImage.setTintColor(0x6600FF00);
			lensView.setShowCenterBitmap(false);
		}
		// Returning false for DOWN lets the attacher still see the gesture start.
		return action != MotionEvent.ACTION_DOWN;
	}
	/**
	 * Restores the newest redo state and moves every redo entry back in order. With redo [C, B] (B
	 * on top), C is drawn first, then B and C are popped, so undoList ends [A, B, C].
	 */
	private void redoAll() {
		if (redoStack.size() < 1) return;
		try {
			if (restoreFromFile((File) redoStack.get(0)) ) {
				ToolUtils.showDialog(this, true, 0, Strings.redoFailed,
						0, 0, Strings.ok, true);
				return;
			}
			while (redoStack.size() > 0) {
				undoList.add((File) redoStack.pop());
			}
		} catch (Exception e) {
			CrashReporter.logException(e, getLocalClassName()+"long Redo  exception");
			CrashReporter.report(e);
		}
		removerView.invalidate();
	}

	/**
	 * In edit mode with removerView redo entries, only those are redone; otherwise the file redo
	 * runs and removerView rebuilds its path.
	 */
	private boolean redoLongPress() {
		if (toolMode == EDIT_RESULT && removerView.undoStack.size() > 0) {
			removerView.redoAll();
		} else {
			redoAll();
			removerView.rebuildPath();
		}
		refreshUndoRedo();
		return true;
	}

	/**
	 * Enables and labels the undo and redo buttons from both histories: in edit mode removerView's
	 * point and undo stacks count too. Counters show steps: an undoList of 4 files reads "3".
	 */
	public void refreshUndoRedo() {
		if (toolMode == EDIT_RESULT) {
			setToolsEnabled(removerView.points.size() > 1);
			undoButton.setEnabled(removerView.points.size() > 0 || undoList.size() > 1);
			redoButton.setEnabled(removerView.undoStack.size() > 0 || redoStack.size() > 0);
		} else {
			undoButton.setEnabled(undoList.size() > 1);
			redoButton.setEnabled(redoStack.size() > 0);
		}
		undoButton.setAlpha(undoButton.isEnabled() ? 1 : 0.2f);
		redoButton.setAlpha(redoButton.isEnabled() ? 1 : 0.2f);
		// The compare button follows the undo button, since with fewer than two entries there is
		// nothing to compare yet.
		touchButton.setEnabled(undoButton.isEnabled());
		touchButton.setAlpha(undoButton.getAlpha());
		undoButton.setText(undoList.size() > 1 ? "" + (undoList.size() - 1) : "");
		redoButton.setText(redoStack.size() > 0 ? "" + redoStack.size() : "");
		updateRedoVisibility();
		updateCounterText();
	}

	/**
	 * The right tool button stays disabled and faded until at least one edit has been recorded.
	 */
	private void updateRedoVisibility() {
		findViewById(Ids.rightToolButton).setAlpha(undoList.size() > 1 ? 1f : 0.2f);
		findViewById(Ids.rightToolButton).setEnabled(undoList.size() > 1);
	}

	private void setSliderVisible(boolean visible) {
		AppUtils.setViewVisible(offsetSeekBar, visible);
		AppUtils.setViewVisible(offsetLabel, visible);
	}

	/**
	 * removerView's points are undone first while it has any; only then does file history step
	 * back, after which saved points are restored.
	 */
	public void onUndo(View v) {
		dirty = true;
		if (undoList.size() == 0 || workBitmap == null) {
			AppUtils.showToast(this, Strings.pleaseWait);
		}
		if (toolMode == EDIT_RESULT && removerView.points.size() > 0) {
			removerView.undoBatch();
		} else {
			undoStep();
			if (removerView.savedPoints.size() > 0) removerView.restoreSavedPoints();
		}
		refreshUndoRedo();
	}

	/**
	 * Returns to the no-tool state: hints and panels reset, initToolStates rebuilds every tool's
	 * settings, the cancel point and the native mask are cleared.
	 */
	private void resetEditorState(){
		hideTooltip();
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(Strings.hintChooseTool);
		hintText.clearAnimation();
		touchButton.setVisibility(View.VISIBLE);
		chessBoardButton.setVisibility(View.VISIBLE);
		setSeekBarsVisible(false);
		setSliderVisible(false);
		searchBar.setVisibility(View.INVISIBLE);
		tintedImage.setVisibility(View.GONE);
		mainImage.setAlpha(1f);
		lensView.setCrossHairRadius(zoomScale * 10f);
		lensView.setForceHideEveryThing(true);
		if (photoAttacher != null) photoAttacher.toolActive = false;
		initToolStates();
		setToolPanelVisible(false);
		AppUtils.setViewVisible(editorLayout, true);
		AppUtils.setViewVisible(removerView, false);
		lastToolFile = null;
		MemoryManager.mask = null;
		System.gc();
	}

	public void onToolCancel(View view) {
		// A write still running when cancel is pressed is discarded once it finishes.
		pendingUndo = saveInProgress;
		// Searches from the newest entry for lastToolFile, draws it, and deletes every later file:
		// with [A, B, C, D] and lastToolFile B, B is drawn and D and C are deleted. If
		// lastToolFile is null or missing, nothing is rolled back. A failed draw shows a dialog,
		// but the later files are still deleted.
		for (int i = undoList.size()-1; i >= 0; i--) {
			File file = (File) undoList.get(i);
			if (!file.equals(lastToolFile)) continue;
			if (restoreFromFile(file)) {
				ToolUtils.showDialog(this, false, 0,
						Strings.undoFailed, 0, 0, Strings.ok, true);
			}
			for (int j = undoList.size()-1; j > i; j--) {
				File undo = (File) undoList.get(j);
				if (undo.exists()) undo.delete();
				undoList.remove(undo);
			}
			break;
		}
		refreshUndoRedo();
		resetEditorState();
	}

	/**
	 * Keeps any write in progress. In edit mode the current path is cut out before the reset.
	 */
	public void onToolDone(View view) {
		pendingUndo = false;
		if (toolMode == EDIT_RESULT)  onClickDelete(view);
		resetEditorState();
	}

	/**
	 * A button without a tag resets the editor instead. The tag is copied, and the copy is stored
	 * back as the tag, so slider changes go to the button's own settings.
	 */
	public void onToolSelected(View view) {
		if (view.getTag() == null) {
			resetEditorState();
			return;
		}
		// Seek bars are hidden again just below; only tools 20, 21 and 40 show them right away,
		// and erase shows them after its first stroke.
		setSeekBarsVisible(true);
		lensView.setShowLens(false);
		brushPath.reset();
		toolState = new ToolUtils.BrushSettings((ToolUtils.BrushSettings) view.getTag());
		toolState.selected = true;
		view.setTag(toolState);
		brushSeekBar.setProgress(toolState.progress);
		lensView.setHighlightPath(null);
		lensView.setCrossHairMode(toolState.crossHairMode);
		tintedImage.setVisibility(View.GONE);
		setSeekBarsVisible(false);
		switch (toolState.toolId) {
			case 10:
				StateLog.recordState(this, StateLog.States.bgErase);
				hintText.setText(Strings.hintErase);
				setSeekBarsVisible(false);
				break;
            case 11:
				StateLog.recordState(this, StateLog.States.bgRestore);
				hintText.setText(Strings.hintRestore);
				tintedImage.setVisibility(View.VISIBLE);
				break;
			case 21:
				StateLog.recordState(this, StateLog.States.bgMagicRestore);
				hintText.setText(Strings.hintMagicRestore);
				setSeekBarsVisible(true);
				lensView.setCrossHairRadius(toolState.size / 2f);
				tintedImage.setVisibility(View.VISIBLE);
				break;
			case 20:
				StateLog.recordState(this, StateLog.States.bgMagicErase);
				hintText.setText(Strings.hintMagic);
				setSeekBarsVisible(true);
				lensView.setCrossHairRadius(toolState.progress / 2f);
				break;
			case 30:
				StateLog.recordState(this, StateLog.States.bgBrushErase);
				hintText.setText(Strings.hintBrush);
				lensView.setCrossHairRadius(crossHairRadius);
				lensView.setHighlightPath(brushPath);
				break;
			case 31:
				StateLog.recordState(this, StateLog.States.bgBrushRestore);
				hintText.setText(Strings.hintBrushRestore);
				lensView.setCrossHairRadius(crossHairRadius);
				lensView.setHighlightPath(brushPath);
				tintedImage.setVisibility(View.VISIBLE);
				break;
			case 40:
				hintText.setText(Strings.hintBrush);
				lensView.setCrossHairRadius(40f);
				setSeekBarsVisible(true);
				break;
		}
		startButtonAnimation();
		photoAttacher.toolActive = true;
		// The newest undo file becomes the point that onToolCancel rolls back to.
		if (undoList.size() != 0) {
			lastToolFile = (File) undoList.get(undoList.size()-1);
		}
		lensView.setForceHideEveryThing(false);
		highlightToolButton((Button) view, new Button[]{leftToolButton, rightToolButton});
	}

	/**
	 * Tints the first compound drawable of each button; the selected one also gets the accent
	 * colour and bold text.
	 */
	private void highlightToolButton(Button selected, Button[] buttons) {
		for (Button button : buttons) {
			button.setTextColor(unselectedColor);
			AppUtils.getCompoundDrawables(button)[0].setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
			button.setTypeface(Typeface.DEFAULT);
		}
		if (selected != null) {
			selected.setTextColor(selectedColor);
			AppUtils.getCompoundDrawables(selected)[0].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
			selected.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	/**
	 * Bounds are in image pixels: with width 1000, x 999 is inside and x 1000 is out.
	 */
	private boolean isTouchOutOfBounds() {
		return ToolUtils.PointHolder.midPoint.x < 0 || ToolUtils.PointHolder.midPoint.x >= workBitmap.getWidth() || ToolUtils.PointHolder.midPoint.y < 0 || ToolUtils.PointHolder.midPoint.y >= workBitmap.getHeight();
	}



	/**
	 * Mirrors redoLongPress: edit-mode points are undone first, else file history goes back to the
	 * first entry and removerView rebuilds its path.
	 */
	private boolean undoLongPress() {
		if (toolMode == EDIT_RESULT && removerView.points.size() > 0) {
			removerView.undoAll();
		} else {
			undoAll();
			removerView.rebuildPath();
		}
		refreshUndoRedo();
		return true;
	}


	/**
	 * Swaps editorLayout for removerView; entering passes fillColor and recomputes the view's
	 * cells in the background, leaving shows the slider panel and turns the tool off.
	 */
	private void setEditMode(boolean editMode){
		if(editMode) {
			setSeekBarsVisible(false);
			removerView.setBgColor(fillColor);
			removerView.recomputeCellsAsync();
			lensView.setForceHideEveryThing(false);
			lensView.setCrossHairRadius(BackgroundRemoverView.magnetRadius);
			lensView.setCrossHairMode(6);
		} else {
			sliderPanel.setVisibility(View.VISIBLE);
			photoAttacher.toolActive = false;
			mainImage.invalidate();
			tintedImage.invalidate();
		}
		AppUtils.setViewVisible(editorLayout, !editMode);
		AppUtils.setViewVisible(removerView, editMode);
		refreshUndoRedo();
	}

	/**
	 * Auto-close and freehand store the inverse of the checkbox in removerView (toolEnabled and
	 * tapMode). The crosshair mode follows freehand first, then magnet.
	 */
	public void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		hideTooltip();
		int id = buttonView.getId();
		if (id == Ids.checkAutoClose) {
			StateLog.recordState(this, StateLog.States.bgAutoClose);
			removerView.toolEnabled = !isChecked;
		} else if (id == Ids.checkMagnet) {
			StateLog.recordState(this, StateLog.States.bgMagnet);
			removerView.setMagnetEnabled(isChecked);
			lensView.setShowCenterBitmap(isChecked);
			lensView.setCrossHairMode(isChecked ? 0 : 6);
			removerView.guidePaint.setColor(isChecked ? selectedColor : Color.WHITE);
		} else if (id == Ids.checkFreehand) {
			StateLog.recordState(this, StateLog.States.bgFreehand);
			removerView.tapMode = !isChecked;
			updateCounterText();
			lensView.setCrossHairMode(isChecked ? 1 : removerView.getMagnetEnabled() ? 0 : 6);
			lensView.invalidate();
			removerView.invalidate();
		}
		styleToggle(buttonView);
	}

	/**
	 * Unlike highlightToolButton, the second compound drawable is tinted here.
	 */
	void styleToggle(CompoundButton button) {
		if (button != null) {
			int color;
			if (button.isChecked()) {
				color = selectedColor;
			} else {
				color = unselectedColor;
			}
			button.setTextColor(color);
			AppUtils.getCompoundDrawables(button)[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			button.setTypeface(color == selectedColor ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		}
	}

	/**
	 * Only in edit mode. The first matching case sets the tip: first stroke, freehand, far from
	 * the start point, points placed, then nothing placed.
	 */
	public void updateCounterText() {
		if (toolMode != BackgroundRemoverActivity.EDIT_RESULT) return;
		freehandCheckBox.setEnabled(!removerView.points.isEmpty());
		freehandCheckBox.setAlpha(removerView.points.isEmpty() ? 0.3f : 1);
		if (removerView.firstStroke)
			tipText.setText(Strings.hintEdit);
		else if (!removerView.tapMode)
			tipText.setText(Strings.tipFreehand);
		else if (removerView.isFarFromStart()) {
			tipText.setText(Strings.tipClosed);
		} else if (removerView.points.size() > 0) {
			tipText.setText(Strings.tipApply);
		} else {
			tipText.setText(Strings.tipStart);
		}
	}

	/**
	 * Mirrors onUndo: removerView's redo batch goes first while its stack has entries, then file
	 * redo.
	 */
	private void redoStep() {
		if (undoList.size() ==0 || workBitmap == null) {
			AppUtils.showToast(this, Strings.pleaseWait);
		}
		if (toolMode == EDIT_RESULT && removerView.undoStack.size() > 0) {
			removerView.redoBatch();
		} else {
			redoOne();
			if (removerView.points.size() > 0) removerView.rebuildPath();
		}
		refreshUndoRedo();
	}

	private void tintButtonBottomIcons(TextView textView, int color) {
		AppUtils.getCompoundDrawables(textView)[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Sets up the chosen tool group: it tags the left and right buttons with that group's
	 * settings, picks toolMode and the title, and shows the group's tutorial once. The target tool
	 * hides both buttons and shows the offset slider instead, and edit mode clears removerView and
	 * hides the compare and background buttons.
	 */
	private void onToolSelectedId(int toolId) {
		if (workBitmap == null) {
			AppUtils.showToast(this, Strings.pleaseWait);
			return;
		}
		touchButton.setVisibility(View.VISIBLE);
		chessBoardButton.setVisibility(View.VISIBLE);
		searchBar.setVisibility(View.VISIBLE);
		updateRedoVisibility();
		lensView.setShowCenterBitmap(false);
		lensView.setOffset(0f);
		setSliderVisible(false);
		leftToolButton.setVisibility(View.VISIBLE);
		rightToolButton.setVisibility(View.VISIBLE);
		if (toolId == Ids.btnSlash) {
			StateLog.recordState(this, StateLog.States.bgEraseTool);
			toolMode = ERASE;
			leftToolButton.setTag(eraseToolState);
			rightToolButton.setTag(restoreToolState);
			toolNameText.setText(Strings.titleErase);
			hintText.setText(Strings.hintErase);
			if (!eraseTutorialShown) {
				eraseTutorialShown = true;
				StateLog.recordState(this, StateLog.States.bgEraseTool);
				showTutorial(null);
			}
		} else if (toolId == Ids.btnBrush) {
			StateLog.recordState(this, StateLog.States.bgBrushTool);
			leftToolButton.setTag(brushToolState);
			rightToolButton.setTag(brushRestoreToolState);
			toolMode = BRUSH_FILL;
			toolNameText.setText(Strings.titleBrush);
			hintText.setText(Strings.hintBrush);
			if (!brushTutorialShown) {
				brushTutorialShown = true;
				StateLog.recordState(this, StateLog.States.bgBrushTool);
				showTutorial(null);
			}
		} else if (toolId == Ids.btnTarget) {
			StateLog.recordState(this, StateLog.States.bgTargetTool);
			leftToolButton.setTag(targetToolState);
			rightToolButton.setVisibility(View.INVISIBLE);
			leftToolButton.setVisibility(View.INVISIBLE);
			setSliderVisible(true);
			lensView.setOffset(offsetValue);
			toolMode = SEARCH_BG;
			toolNameText.setText(Strings.target);
			if (!targetTutorialShown) {
				targetTutorialShown = true;
				StateLog.recordState(this, StateLog.States.bgTargetTool);
				showTutorial(null);
			}
		} else if (toolId == Ids.brmagic) {
			StateLog.recordState(this, StateLog.States.bgMagicTool);
			leftToolButton.setTag(magicToolState);
			rightToolButton.setTag(magicRestoreToolState);
			toolMode = MAGIC_FILL;
			toolNameText.setText(Strings.titleMagic);
			hintText.setText(Strings.hintMagic);
			if (!magicTutorialShown) {
				StateLog.recordState(this, StateLog.States.bgMagicTool);
				magicTutorialShown = true;
				showTutorial(null);
			}
		} else if (toolId == Ids.toolRemoveBg) {
			StateLog.recordState(this, StateLog.States.bgEditTool);
			toolMode = EDIT_RESULT;
			touchButton.setVisibility(View.INVISIBLE);
			chessBoardButton.setVisibility(View.INVISIBLE);
			removerView.clearAll();
			toolNameText.setText(Strings.titleEdit);
			hintText.setText(Strings.hintEdit);
			if (!editTutorialShown) {
				StateLog.recordState(this, StateLog.States.bgEditTool);
				editTutorialShown = true;
				showTutorial(null);
			}
			if (!magnetTipShown) {
				magnetTipShown = true;
				showTooltip(magnetCheckBox, Strings.tipMagnet);
			}
			lensView.setShowCenterBitmap(removerView.getMagnetEnabled());
		}
		setToolPanelVisible(true);
	}

	/**
	 * Restores the auto-fix button and its listener. The low-credit warning appears only for 1 to
	 * 12 credits; 0 credits leaves the status empty.
	 */
	private void resetAutoFixButton() {
		statusText.setText("");
		statusText.setTextColor(getResources().getColor(Colors.textNormal));
		AppUtils.setDrawablesWithBounds(statusText, 0, 0, 0, 0);
		AppUtils.setDrawablesWithBounds(autoFixButton, Drawables.icAutoFix, 0, 0, 0);
		autoFixButton.setEnabled(true);
		autoFixButton.setText(Strings.autoFix);
		autoFixButton.setOnClickListener(toolClickListener);
		if (getCredits(this) > 0 && getCredits(this) < 13) {
			statusText.setTextColor(Color.RED);
			statusText.setText(Strings.lowCredits);
		}
	}

	/**
	 * Pops the top redo file and draws it: with redo [C, B] (B on top), B is drawn and appended to
	 * undoList.
	 */
	private void redoOne() {
		if (redoStack.size() < 1) return;
		try {
			File top = (File) redoStack.pop();
			if (restoreFromFile(top)) {
				ToolUtils.showDialog(this, true, 0, Strings.redoFailed,
						0, 0, Strings.ok, true);
				return;
			}
			undoList.add(top);
		} catch (Exception e) {
			CrashReporter.logException(e, getLocalClassName()+"redo  exception");
			CrashReporter.report(e);
		}
		removerView.invalidate();
	}


	/**
	 * Draws the first entry and moves every later one onto redo, newest first: [A, B, C] pushes C
	 * then B, leaving B on top for the next redo.
	 */
	private void undoAll() {
		if (undoList.size() < 2) return;
		try {
			if (restoreFromFile((File) undoList.get(0))) {
				ToolUtils.showDialog(this, false, 0,
						Strings.undoFailed, 0, 0, Strings.ok, true);
				return;
			}
			while (undoList.size() > 1) {
				File removed = ((File) undoList.get(undoList.size() - 1));
				redoStack.push(removed);
				undoList.remove(removed);
			}
		} catch (Exception e) {
			CrashReporter.logException(e, getLocalClassName()+"longUndo  exception");
			CrashReporter.report(e);
		}
		removerView.invalidate();
	}

	/**
	 * Radius is scaled to image pixels: radius 20 at zoom 3 gives ceil(6.67) = 7. Only ids 30 and
	 * 31 change pixels; other ids only redraw.
	 */
	private void applyMagicBrush(int tolerance, int radius) {
		radius = (int) Math.ceil(radius / zoomScale);
		if (toolState.toolId == 30) {
			MemoryManager.magicErase(workBitmap, sampledColor, fillColor, tolerance, radius, this);
		} else if (toolState.toolId == 31) {
			MemoryManager.magicRestore(workBitmap, sampledColor, tolerance, radius, this);
		}
		mainImage.invalidate();
	}

	/**
	 * zoomScale divides every brush radius and stroke width in this class.
	 */
	protected void setZoomScale(float d) {
		zoomScale = d;
	}

	/**
	 * Ids 10 and 11 are erase and restore, 30 and 31 the brush pair, 20 and 21 the magic pair, and
	 * 40 the target. The placeholder toolState has id 0, which no touch handler matches.
	 */
	private void initToolStates() {
		selectedColor = ContextCompat.getColor(this, Colors.accent);
		unselectedColor = ContextCompat.getColor(this, Colors.textNormal);
		eraseToolState = new ToolUtils.BrushSettings(10, getString(Strings.erase), ToolUtils.PaintSet.strokePaint, 4);
		restoreToolState = new ToolUtils.BrushSettings(11, getString(Strings.restore), ToolUtils.PaintSet.strokePaint, 4);
		brushToolState = new ToolUtils.BrushSettings(30, getString(Strings.erase), ToolUtils.PaintSet.eraserPaint, 3);
		brushRestoreToolState = new ToolUtils.BrushSettings(31, getString(Strings.restore), ToolUtils.PaintSet.blurPaint, 3);
		targetToolState = new ToolUtils.BrushSettings(40, getString(Strings.target), ToolUtils.PaintSet.strokePaint, 7);
		magicToolState = new ToolUtils.BrushSettings(20, getString(Strings.erase), ToolUtils.PaintSet.eraserPaint, 3);
		magicRestoreToolState = new ToolUtils.BrushSettings(21, getString(Strings.restore), ToolUtils.PaintSet.blurPaint, 3);
		toolState = new ToolUtils.BrushSettings(0, "", new Paint(), 0);
		toolMode = -1;
	}

	/**
	 * Cuts (true) or keeps (false) the area of removerView's current path; success turns freehand
	 * mode off.
	 */
	public void onClickDelete(View view) {
		if (!removerView.getPath().isEmpty() && removerView.saveResult(true)) {
			freehandCheckBox.setChecked(false);
		}
	}

	public void onClickRestore(View view) {
		if (!removerView.getPath().isEmpty() && removerView.saveResult(false)) {
			freehandCheckBox.setChecked(false);
		}
	}

	@Override
	protected void onDestroy() {
		// destroyed is read by loadEditableImage if the background load is still running.
		destroyed = true;
		// Views drop their bitmaps before the bitmaps are recycled, so nothing draws a recycled
		// bitmap.
		if (null != removerView)
			removerView.setBitmap(null);
		if (null != mainImage)
			mainImage.setImageBitmap(null);
		if (null != mainImage)
			tintedImage.setImageBitmap(null);
		ToolUtils.recycleBitmaps(getApplicationContext(), workBitmap, originalBitmap);
		super.onDestroy();
	}

	protected void showSupportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Strings.supportTitle);
		builder.setMessage(getString(Strings.supportMessage) + "\n" + getString(Strings.supportMessageExtra));
		builder.setPositiveButton(Strings.contactUs, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BackgroundRemoverActivity.this, SupportTicketActivity.class);
				// The ticket type value 2 is passed to SupportTicketActivity; a failing show is
				// ignored.
				intent.putExtra(IntentKeys.ticketType, 2);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(Strings.cancel, null);
		Dialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception none) {
		}
	}

	/**
	 * sampledColor 0 is treated as unset and falls back to the pixel at (10, 10). A touch on a
	 * pixel equal to fillColor leaves the sample unchanged.
	 */
	private void sampleRefineColor() {
		if (sampledColor == 0) {
			try {
				sampledColor = originalBitmap.getPixel(10, 10);
			} catch (Exception e) {
			}
		}
		try {
			if (AppUtils.isPointInside(ToolUtils.PointHolder.midPoint, imageWidth, imageHeight)) {
				// Samples from the source bitmap, not workBitmap, so erased pixels never become
				// the reference colour.
				int pixel = MemoryManager.sourceBitmap.getPixel((int) ToolUtils.PointHolder.midPoint.x, (int) ToolUtils.PointHolder.midPoint.y);
				if (pixel != fillColor) {
					sampledColor = pixel;
				}
			}
		} catch (IllegalStateException e) {
			CrashReporter.logException(e, getLocalClassName() + " saveRefineColor  exception");
			CrashReporter.report(e);
		}
	}

	/**
	 * Plays the magic tool video after 2 seconds, only if the activity is still in the foreground.
	 */
	final void showIntroTutorial() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!inForeground) return;
				ArrayList list = new ArrayList<>();
				list.add(new TutorialItem(Raws.videoMagic,
						getString(Strings.hintChooseTool).concat("\n").concat(getString(Strings.hintRestore))));
				Intent intent = new Intent(BackgroundRemoverActivity.this, VideoTutorialActivity.class);
				intent.putExtra("tutorial_data", list);
				startActivity(intent);
			}
		}, 2000L);
	}

	public void showTutorial(View view) {
		if (!inForeground) return;
		ArrayList list = new ArrayList<>();
		// A chosen tool group gets its own video; with no group (-1), all five videos are listed.
		int mode = toolMode;
		if (mode == SEARCH_BG) {
			list.add(new TutorialItem(Raws.videoTarget, getString(Strings.tutorialTarget).concat(getString(Strings.hintBrush))));
		} else if (mode == ERASE) {
			list.add(new TutorialItem(Raws.videoErase, getString(Strings.hintErase).concat(getString(Strings.hintAdjustSize))));
		} else if (mode == BRUSH_FILL) {
			list.add(new TutorialItem(Raws.videoBrush, getString(Strings.hintBrush).concat(getString(Strings.hintBrushDone))));
		} else if (mode == MAGIC_FILL) {
			list.add(new TutorialItem(Raws.videoMagic, getString(Strings.tutorialMagic).concat(getString(Strings.hintMagicRestore))));
		} else if (mode == EDIT_RESULT) {
			list.add(new TutorialItem(Raws.videoEdit, getString(Strings.hintEdit).concat(getString(Strings.tipApply))));
		} else {
			list.add(new TutorialItem(Raws.videoTarget, getString(Strings.tutorialTarget)));
			list.add(new TutorialItem(Raws.videoErase, getString(Strings.tutorialErase)));
			list.add(new TutorialItem(Raws.videoBrush, getString(Strings.tutorialTarget)));
			list.add(new TutorialItem(Raws.videoMagic, getString(Strings.tutorialMagic)));
			list.add(new TutorialItem(Raws.videoEdit, getString(Strings.tutorialEdit)));
		}
		Intent intent = new Intent(this, VideoTutorialActivity.class);
		intent.putExtra("tutorial_data", list);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Without a licence or input uri, an error dialog is shown and setContentView never runs,
		// so no views exist.
		if (!readIntentExtras()) {
			ToolUtils.showDialog(this, true, 0, Strings.somethingWrong, 0, 0, Strings.ok, false);
			return;
		}
		setContentView(Layouts.activityBackgroundRemover);
		CrashReporter.log(getLocalClassName() + " create ");
		bindViews();
		// The paint set is built before initToolStates, which takes its paints.
		new ToolUtils.PaintSet();
		initToolStates();
		photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(this, mainImage);
		new AsyncTask() {
			protected Boolean loadImage(Void... params) {
				return loadEditableImage();
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return loadImage((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onImageLoaded((Boolean) result);
			}

			@Override
			protected void onPreExecute() {
				progressBar.show();
			}

			protected void onImageLoaded(Boolean loaded) {
				if (loaded) {
					try {
						// The first undo state is written from the original, showing progress;
						// setupEditor then runs while that write is still going.
						saveUndoState(AppUtils.thumbnailFile(getApplicationContext()), true, true);
						setupEditor();
						ToolUtils.ColorPalette.initColors();
						changeChessBoard(null);
					} catch (Exception e) {
						CrashReporter.logException(e, getLocalClassName() + " saveUndoUIINIt exception");
						CrashReporter.report(e);
						ToolUtils.recycleBitmaps(getApplicationContext(), originalBitmap, workBitmap);
					}
					Analytics.logScreen(BackgroundRemoverActivity.this, "b");
					Analytics.setUserProperty("pro", "b");
					StateLog.recordState(BackgroundRemoverActivity.this, StateLog.States.bgUsed);
					// Tutorial flags come from StateLog so videos already seen are not shown
					// again.
					targetTutorialShown = StateLog.isStateSet(BackgroundRemoverActivity.this, StateLog.States.bgTargetTool);
					eraseTutorialShown = StateLog.isStateSet(BackgroundRemoverActivity.this, StateLog.States.bgEraseTool);
					magicTutorialShown = StateLog.isStateSet(BackgroundRemoverActivity.this, StateLog.States.bgMagicTool);
					brushTutorialShown = StateLog.isStateSet(BackgroundRemoverActivity.this, StateLog.States.bgBrushTool);
					editTutorialShown = StateLog.isStateSet(BackgroundRemoverActivity.this, StateLog.States.bgEditTool);
				} else {
					ToolUtils.recycleBitmaps(getApplicationContext(), originalBitmap, workBitmap);
					ToolUtils.showDialog(BackgroundRemoverActivity.this, true, Strings.errorTitle, Strings.loadFailed, 0, 0,
							Strings.ok, false);
				}
				// The auto-fix panel is shown whether the load succeeded or not.
				toggleAutoFixPanel(true);
				if (IapController.optionFlag && IapController.extraFlag) {
					showOfferDelayed(1500L);
				}
			}
		}.execute(new Void[0]);
	}

	@Override
	public void onBackPressed() {
		CrashReporter.log(getLocalClassName() + " onBackPressed click");
		// A visible search bar means a tool group is open; back cancels it, rolling back its
		// strokes, instead of offering to leave.
		if (searchBar.getVisibility() == View.VISIBLE) {
			onToolCancel(getCurrentFocus());
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Strings.exitTitle);
		builder.setMessage(Strings.exitMessage);
		builder.setPositiveButton(Strings.save, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveResult();
			}
		});
		builder.setNegativeButton(Strings.discard, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Discard returns RESULT_CANCELED with a null uri, so the saved-photo state is
				// left untouched.
				finishWithResult(Activity.RESULT_CANCELED, null);
			}
		});
		AlertDialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception none) {
		}
		AppUtils.setDrawablesWithBounds(dialog.getButton(DialogInterface.BUTTON_POSITIVE), Drawables.icSave, 0, 0, 0);
	}
}
