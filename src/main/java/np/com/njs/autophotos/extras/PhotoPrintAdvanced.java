/*
 * Lets the user lay photos out on white paper of the Intent's paper_width by paper_height pixels
 * and save it as a JPEG. onCreate reads photos and paper size, fills the thumbnail strip and
 * creates outputBitmap with its canvas; a thumbnail tap makes a PrintItem that placeItem positions
 * in rows and drawItem paints, and placedItems keeps the order that undo and relayoutItems depend
 * on. Without PRINT_PRO the controls are hidden and the first photo is tiled instead. Saving goes
 * through a rename dialog, writes the file, recycles outputBitmap and finishes with the file's
 * Uri.
 */
package np.com.njs.autophotos.extras;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jni.bitmap_operations.JniBitmapHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.iap.IapProducts;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.BitmapLoader;
import np.com.njs.autophotos.util.ImageConfig;
import np.com.njs.autophotos.util.PhotoItem;
import np.com.njs.autophotos.views.ThumbnailView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Photo Print Activity
 */
public class PhotoPrintAdvanced extends BaseActivity {

	// Calculation stuff
	int spacing = 0;
	/**
	 * selectedPhotos holds PhotoItem objects in Intent order; placedItems holds PrintItem objects
	 * in placement order, and its last entry is what getRightEdge, getLastTop and a single undo
	 * read.
	 */
	ArrayList selectedPhotos = new ArrayList();
	ArrayList placedItems = new ArrayList();
	BitmapFactory.Options bitmapOptions;
	PhotoViewAttacher photoViewAttacher;
	/**
	 * outputBitmap is the paper itself and canvas draws into it; createOutputBitmap replaces both
	 * together, and outputBitmap is recycled and nulled after saving and in onDestroy.
	 */
	private Bitmap outputBitmap;
	private Canvas canvas;
	File savedFile;
	String fileName;
	private int configDefault = ImageConfig.DEFAULT_CONFIG;

	@Bind(R.id.print_preview) ImageView imagePreview;
	@Bind(R.id.selected_photos_holder) LinearLayout selectedPhotosHolder;

	/**
	 * The single photo tiled in the free layout; drawTiledPhoto recycles the previous one before
	 * loading it again.
	 */
	Bitmap photoBitmap;

	// Tutorial Bindings
	@Bind(R.id.tutorial) RelativeLayout tutHolder;
	@Bind(R.id.tut_hand) ImageView tutHand;
	@Bind(R.id.tut_button) Button tutButton;
	@Bind(R.id.tut_text) TextView tutText;
	@Bind(R.id.tut_thumb) ImageView tutThumb;
	@Bind(R.id.button_forward) Button actionButton;
	/**
	 * Paper size in pixels from the Intent; rotatePaper swaps the two before rebuilding the
	 * bitmap.
	 */
	private int paperWidth;
	private int paperHeight;
	/**
	 * True while the help overlay is open; onBackPressed then closes the overlay instead of
	 * opening the save dialog.
	 */
	boolean tutorialShown = false;

	/**
	 * Bind Events
	 */
	@OnClick(R.id.button_forward)
	public void onClickSave(View v) {
		showRenameDialog();
	}

	@OnClick(R.id.print_button_gap_dec)
	public void onSpaceDecreased(final View v) {
		// The floor check keeps spacing from going below 0: at 10 a press gives 0, and a further
		// press does nothing.
		if (spacing >= 10) {
			spacing -= 10;
			// The button is disabled while relayoutItems redraws every placed item and is
			// re-enabled once that returns.
			v.setClickable(false);
			relayoutItems();
			v.setClickable(true);
		}
	}

	@OnClick(R.id.print_button_gap_inc)
	public void onSpaceIncreased(final View v) {
		// The check runs before the add, so spacing can reach 110: at 100 a press passes the check
		// and gives 110, after which presses are ignored.
		if (spacing <= 100) {
			spacing += 10;
			v.setClickable(false);
			relayoutItems();
			v.setClickable(true);
		}
	}

	@OnClick(R.id.print_button_orientation)
	public void onClickRotate(View v) {
		// Rotation happens only after the user confirms, since rotatePaper rebuilds the paper and
		// can drop placed items that no longer fit.
		new AlertDialog.Builder(this).setTitle(R.string.print_change_orientation)
		                             .setMessage(R.string.print_orientation_info)
		                             .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
			                             @Override
			                             public void onClick(DialogInterface dialog, int which) {
				                             rotatePaper();
			                             }
		                             })
		                             .setNegativeButton(R.string.common_cancel, null).create().show();
	}

	/**
	 * Event for undoing an add-photo event
	 *
	 * @param v view
	 */
	@OnClick(R.id.print_button_undo)
	public void onClickUndo(View v) {
		undo(false);
	}

	@OnLongClick(R.id.print_button_undo)
	public boolean onLongClickUndo(View v) {
		// Returning true consumes the long press, so the short-click undo does not also fire.
		undo(true);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_photo_advanced);
		ButterKnife.bind(this);

		// Order matters: the Intent fixes paper size and photos before the thumbnails and
		// outputBitmap are built, and initHeader creates photoViewAttacher, which
		// createOutputBitmap uses at its end.
		readIntentExtras();
		initBitmapOptions();
		initHeader();
		loadSelectedPhotoViews();

		createOutputBitmap();

		// The tutorial opens on its own until its last step has been confirmed once, which stores
		// print_unused as false.
		if(shouldShowTutorial()) {
			showTutorial(getCurrentFocus());
		}

		setActivityDescription("Combining photos");
	}

	@Override
	protected void onResume() {
		super.onResume();
		reportScreen(getLocalClassName());
	}

	/**
	 * Redraws the placed items on a cleared canvas
	 */
	private void relayoutItems() {
		clearPreviewCanvas();

		// Placement reads the last entry of placedItems, so the list is emptied and items are
		// re-added one by one as they are redrawn in their original order.
		ArrayList tempItems = new ArrayList(placedItems);
		placedItems.clear();

		for(PrintItem item : (ArrayList<PrintItem>) tempItems) {
			if(placeItem(item)) {
				placedItems.add(item);
			}
			else {
				// Stops at the first item that no longer fits (placeItem shows its warning then);
				// that item and all later ones are dropped. For example, after raising spacing,
				// the item that would now cross the bottom edge and everything after it disappear.
				break;
			}
		}
	}

	/**
	 * Reads values from Intent's Extras
	 */
	private void readIntentExtras() {
		// Each path becomes a PhotoItem with a thumbnail decoded to fit 180 by 180 for the strip.
		final String[] paths = getIntent().getStringArrayExtra("file_paths");
		for(String path : paths) {
			PhotoItem item = new PhotoItem();
			item.setPath(path);
			item.setThumbnail(BitmapLoader.decodeThumbnail(item.getPath(),
			                             180, 180, ImageConfig.FALLBACK_CONFIG));
			selectedPhotos.add(item);
			Log.d("PRO", "Added: " + item.getPath());
		}

		paperWidth = getIntent().getIntExtra("paper_width", 0);
		paperHeight = getIntent().getIntExtra("paper_height", 0);
		// With no photos, or a zero paper dimension (getIntExtra returns the default 0 when the
		// extra is missing), the activity finishes with RESULT_CANCELED.
		if(selectedPhotos.size() == 0 || paperWidth == 0 || paperHeight == 0) {
			// Finish activity without result
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void initBitmapOptions() {
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = ImageConfig.FALLBACK_CONFIG;
	}

	/**
	 * Sets the header title according to whether the pro version is purchased
	 */
	private void initHeader() {
		// The header title reflects PRINT_PRO and the forward button is relabelled as save;
		// photoViewAttacher must exist before createOutputBitmap runs.
		boolean proPaper = isPurchased(IapProducts.PRINT_PRO);

		((TextView) findViewById(R.id.text_header)).setText(
				(proPaper) ? R.string.print_title_pro : R.string.print_title_free);
		actionButton.setText(R.string.common_save);
		actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0);
		// Initiate PhotoView
		photoViewAttacher = new PhotoViewAttacher(imagePreview);
	}

	/**
	 * Fill the photos section horizontally
	 */
	private void loadSelectedPhotoViews() {
		// One thumbnail per selected photo is added to the strip in Intent order; each tap creates
		// a new PrintItem, so the same photo can be placed any number of times.
		for (final PhotoItem current : (ArrayList<PhotoItem>) selectedPhotos) {
			// Create new View
			ThumbnailView temp;

			// Add image
			temp = new ThumbnailView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.setMargins(2, 0, 2, 0);
			temp.setLayoutParams(params);
			temp.setPadding(5, 5, 5, 5);
			temp.setFocusable(true);
			temp.setClickable(true);
			temp.setLongClickable(true);
			temp.setBackgroundResource(R.drawable.button_primary);
			// Set Bitmap
			temp.setImageBitmap(current.getThumbnail());
			temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Attach a tag to the irem to get it's value later
			temp.setTag(current);

			temp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap places the photo unrotated; only items that placeItem actually drew
					// are added to placedItems.
					PrintItem item = new PrintItem(current.getPath(), false);
					if (placeItem(item)) {
						placedItems.add(item);
					}
				}
			});

			// Long click places the photo rotated
			temp.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press places it rotated, with width and height swapped when its
					// position is computed.
					PrintItem item = new PrintItem(current.getPath(), true);
					if (placeItem(item)) {
						placedItems.add(item);
					}
					return true;
				}
			});

			selectedPhotosHolder.addView(temp);
		}
	}

	private int getRightEdge() {
		// Right edge of the last placed item, or 0 when nothing is placed, so the first item
		// starts at x = spacing.
		return placedItems.size() == 0 ? 0
				: ((PrintItem) placedItems.get(placedItems.size() - 1)).rect.right;
	}

	private int getLastTop() {
		// Top of the last placed item, i.e. the current row; with nothing placed it is spacing,
		// the top margin of the first row.
		return placedItems.size() == 0 ? spacing
				: ((PrintItem) placedItems.get(placedItems.size() - 1)).rect.top;
	}

	private int getBottomMost() {
		// Lowest bottom edge among all placed items (0 when empty); a new row starts spacing below
		// it so it clears the tallest item of earlier rows.
		int result = 0;
		for(PrintItem item : (ArrayList<PrintItem>) placedItems) {
			result = (item.rect.bottom > result) ? item.rect.bottom : result;
		}
		return result;
	}

	/**
	 * Creates an initial canvas
	 */
	private void createOutputBitmap() {
		try {
			// The previous paper bitmap is released before one is allocated at the new size, so a
			// rotate does not hold both at once.
			if (outputBitmap != null && !outputBitmap.isRecycled()) {
				outputBitmap.recycle();
				outputBitmap = null;
			}
			outputBitmap = Bitmap.createBitmap(paperWidth, paperHeight,
																	 ImageConfig.ARGB_CONFIG);
			if (outputBitmap == null) {
				throw new Throwable("BITMAP Null on ARGB");
			}
		}
		catch (final Throwable e) {
			try {
				outputBitmap = Bitmap.createBitmap(paperWidth, paperHeight, ImageConfig.FALLBACK_CONFIG);
			}
			catch(final Throwable ex) {
				ex.printStackTrace();
				showError(ex);
				return;
			}
		}
		canvas = new Canvas(outputBitmap);
		// A fresh canvas starts as plain white paper; undo and clearPreviewCanvas restore this
		// same white.
		canvas.drawColor(Color.WHITE);
		imagePreview.setImageBitmap(outputBitmap);

		// Without PRINT_PRO the user cannot place photos: the strip, gap and undo controls are
		// hidden and the sheet is filled with tiles of the first photo.
		if(!isPurchased(IapProducts.PRINT_PRO)) {
			selectedPhotosHolder.setVisibility(View.INVISIBLE);
			findViewById(R.id.print_buttons_gap)
					.setVisibility(View.GONE);
			findViewById(R.id.print_button_undo)
					.setVisibility(View.GONE);
			drawTiledPhoto();
		}
		photoViewAttacher.k();
	}

	private void drawTiledPhoto() {
		try {
			// The paper is wiped to white first so each call starts from blank paper.
			outputBitmap.eraseColor(Color.WHITE);
			Canvas canvas = new Canvas(outputBitmap);
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
				photoBitmap = null;
			}
			photoBitmap = BitmapLoader.loadBitmap(this,
					new File(((PhotoItem) selectedPhotos.get(0)).getPath()), true, ImageConfig.ARGB_CONFIG);

			int itemWidth = photoBitmap.getWidth();
			int itemHeight = photoBitmap.getHeight();

			int totalItemsY = 0, totalItemsX = 0, lastX, lastY;

			Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);

			// The first pass counts how many whole photos fit per row and per column with no gaps,
			// and where the last one ends (lastX, lastY).
			lastY = paperHeight;
			lastX = paperWidth;
			int x = 0;
			for (int y = 0; y + itemHeight <= paperHeight; y += itemHeight) {
				lastY = y + itemHeight;
				totalItemsY++;
				totalItemsX = 0;
				for (x = 0; x + itemWidth <= paperWidth; x += itemWidth) {
					lastX = x + itemWidth;
					totalItemsX++;
				}
			}

			// The leftover space is split into count + 1 equal gaps, one before each tile and one
			// after the last. Example: 1000 by 700 paper and a 300 by 200 photo give 3 by 3 tiles
			// ending at 900 and 600, so spaceX = 100 / 4 = 25 and spaceY = 100 / 4 = 25.
			int spaceX = (paperWidth - lastX) / (totalItemsX + 1);
			int spaceY = (paperHeight - lastY) / (totalItemsY + 1);

			// When both gaps are nonzero, the smaller is used in both directions so the spacing is
			// even; a zero gap in either direction leaves both as computed.
			if(spaceX != 0 && spaceY != 0) {
				spaceX = spaceY = Math.min(spaceX, spaceY);
			}
			int y;
			// The second pass draws a tile only if it and one trailing gap fit; in the 1000 by 700
			// example tiles start at x = 25, 350, 675 and y = 25, 250, 475. A photo larger than
			// the paper in either direction gives a zero count and nothing is drawn.
			for (y = spaceY; y + itemHeight + spaceY <= paperHeight; y += itemHeight+spaceY) {
				for (x = spaceX; x + itemWidth + spaceX <= paperWidth; x += itemWidth + spaceX) {
					AppUtils.log("PP", "Draw at: " + x + ", " + y);
					canvas.drawBitmap(photoBitmap, x, y, paint);
				}
			}

			AppUtils.log("PP", "printing w,h: " + x + ", " + y);
		}
		catch (final Throwable e) {
			e.printStackTrace();
			showError(e);
		}
	}

	private void showError(final Throwable e) {
		// The message is the same paper-too-large text whatever the throwable; e itself is not
		// shown.
		new AlertDialog.Builder(this)
				.setMessage(R.string.error_paper_too_large)
				.setTitle(R.string.error_paper_too_large_title)
				.setPositiveButton(
						R.string.common_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
							}
						}).setCancelable(false).create().show();
	}

	// Helper functions

	/**
	 * Takes the coordinates of an item
	 *
	 * @param item item to draw
	 * @return true if the item was drawn
	 */
	private boolean placeItem(final PrintItem item) {
		boolean ok;
		// The size is read from the file; a rotated item swaps width and height so its rect takes
		// the turned shape.
		final int[] size = BitmapLoader.getImageSize(item.path);
		int width = size[0], height = size[1];

		// Check if the image should be reoriented
		if (item.rotated) {
			width = size[1];
			height = size[0];
		}

		// Items go left to right along the current row after a spacing gap. Example: with spacing
		// 10 and the last item spanning x 10 to 310 at top 10, a new 300 by 200 photo gets left
		// 320, right 620, top 10, bottom 210.
		item.rect.left = getRightEdge() + spacing;
		item.rect.right = item.rect.left + width;
		item.rect.top = getLastTop();
		item.rect.bottom = item.rect.top + height;

		// Format paper according to layout
		if (item.rect.right > canvas.getWidth()) {
			item.rect.top = getBottomMost() + spacing;
			item.rect.left = spacing;
			item.rect.right = item.rect.left + width;
			item.rect.bottom = item.rect.top + height;
		}
		// An item crossing the bottom of the paper is not drawn; the warning is shown, and
		// returning false keeps it out of placedItems.
		if (canvas.getHeight() < item.rect.bottom) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.warning_cant_add_pic)
					.setPositiveButton(R.string.common_ok, null).create()
					.show();
			ok = false;
		}
		else {
			ok = drawItem(item);
		}

		return ok;
	}

	private boolean drawItem(final PrintItem item) {
		boolean ok;
		try {
			AppUtils.log("PP", "Added: " + item.rect.left + ", " + item.rect.top + " - " + item.rect.right + ", " + item.rect.bottom);
			// We have room to draw this image on this line
			Bitmap bitmap = BitmapLoader.loadBitmap(
					this, new File(item.path), true, ImageConfig.ARGB_CONFIG);

			// For a rotated item the bitmap comes from a fresh decode passed through
			// JniBitmapHolder, replacing the one loaded above.
			if (item.rotated) {
				// Rotate it
				JniBitmapHolder jbh = new JniBitmapHolder(BitmapLoader.decodeFile(new File(item.path), true, ImageConfig.ARGB_CONFIG));
				jbh.a();
				bitmap = jbh.e();
			}
			final Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			final Rect rect = new Rect(item.rect.left, item.rect.top, item.rect.right, item.rect.bottom);

			AppUtils.log("PP", "Target rect size: " + rect.width() + "," + rect.height());

			// Finally draw the bitmap
			canvas.drawBitmap(bitmap, new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()), rect, paint);
			imagePreview.invalidate(item.rect);
			// The source bitmap is not needed once its pixels are on the paper, so its memory is
			// freed right away.
			bitmap.recycle();
			ok = true;
		}
		catch (final Throwable e) {
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * Shows the Rename Dialog and allows custom file name for Free users
	 */
	private void showRenameDialog() {
		// The default name is the print label, an underscore and a timestamp; the user can edit
		// it, and .jpg is appended on save.
		fileName = AppUtils.getTimestamp(false);
		final LayoutInflater dialogInflater = getLayoutInflater();
		final View dialogView = dialogInflater.inflate(
				R.layout.dialog_rename_image, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		final EditText renameField = (EditText) dialogView
				.findViewById(R.id.rename_filename);
		renameField.setSelectAllOnFocus(true);
		renameField.setText(getString(R.string.common_print) + "_" + fileName);
		builder.setView(dialogView);
			builder.setPositiveButton(R.string.print_save,
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							fileName = renameField.getText().toString() + ".jpg";
							saveImage();
						}
					});

			// Discard leaves without saving and returns RESULT_CANCELED; the neutral button only
			// closes the dialog so editing can go on.
			builder.setNegativeButton(R.string.common_save_discard,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							setResult(RESULT_CANCELED);
							finish();
						}
					});
				builder.setNeutralButton(R.string.common_cancel, null);
		builder.setTitle(R.string.print_filename);
		final AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
	}

	/**
	 * Writes final JPEG file to the storage
	 */
	final void saveImage() {
		// savedFile is kept for the Uri that finishWithResult returns.
		final File file = new File(AppUtils.getOutputDirectory(), fileName);
		savedFile = file;
		AppUtils.log("pp", "File: " + file.getPath());
		try {
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The paper is compressed in memory at quality 100 so the bytes can be patched before
			// they are written.
			outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

			final byte[] array = os.toByteArray();
			// Make it DPI compatible
			array[13] = 1;
			array[14] = 1;
			array[15] = 44;
			array[16] = 1;
			array[17] = 44;
			final FileOutputStream outputStream = new FileOutputStream(file);
			try {
				outputStream.write(array);
				outputStream.flush();
			}
			finally {
				outputStream.close();
			}

			// After a successful write the preview is detached and outputBitmap recycled, so the
			// activity cannot draw or save again and must finish.
			imagePreview.setImageBitmap(null);

			outputBitmap.recycle();
			outputBitmap = null;
			System.gc();

			Toast.makeText(getApplicationContext(),
			               R.string.print_saved, Toast.LENGTH_LONG)
			     .show();

			AppUtils.onImageSaved(this);

			finishWithResult();
		}
		catch (final IOException e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(),
			               R.string.warning_low_space, Toast.LENGTH_LONG)
			     .show();
		}
	}

	private void finishWithResult() {
		beforeFinish();
		// The caller receives the saved file as the result Uri.
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(savedFile)));
		finish();
	}

	// Tut events

	@OnClick(R.id.tut_close)
	public void onClickClose(final View v) {
		// The views are hidden only once the 500 ms hide animation has run; tutorialShown stays
		// true until then.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tutHolder.setVisibility(View.GONE);
				tutHand.setVisibility(View.GONE);
				tutorialShown = false;
			}
		}, 500);
		tutHolder.startAnimation(AnimationUtil.hideAnimation(500));
	}

	@OnClick(R.id.button_help)
	public void showTutorial(final View v) {
		// Starts the overlay at its intro step; the button's listener is swapped at each step,
		// giving the chain intro, touch, undo, gap, rotate, done.
		tutorialShown = true;
		tutHolder.setVisibility(View.VISIBLE);
		tutHand.setVisibility(View.GONE);
		tutText.setText(R.string.tut_print_intro);
		tutButton.setText(R.string.common_next);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPrintAdvanced.this.showTouchStep();
			}
		});
	}

	final void showTouchStep () {
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tutHand.setImageResource(R.drawable.hand_bottomleft_pressed);
		tutHand.setVisibility(View.VISIBLE);
		tutHand.setLayoutParams(params);
		tutText.setText(R.string.tut_print_touch);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPrintAdvanced.this.showUndoStep();
			}
		});
	}

	/**
	 * Keeps the hand position set by the touch step and only changes its image.
	 */
	final void showUndoStep () {
		tutHand.setImageResource(R.drawable.hand_topleft_normal);

		tutText.setText(R.string.tut_print_undo);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPrintAdvanced.this.showGapStep();
			}
		});
	}

	final void showGapStep () {

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		tutHand.setImageResource(R.drawable.hand_topright_normal);
		tutHand.setLayoutParams(params);

		tutText.setText(R.string.tut_print_gap);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPrintAdvanced.this.showRotateStep();
			}
		});
	}

	final void showRotateStep () {
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		tutHand.setImageResource(R.drawable.hand_topright_normal);
		tutHand.setLayoutParams(params);
		tutHand.setVisibility(View.VISIBLE);
		tutText.setText(R.string.tut_print_rotate);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPrintAdvanced.this.showDoneStep();
			}
		});
	}

	final void showDoneStep () {
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tutHand.setImageResource(R.drawable.hand_topright_pressed);
		tutHand.setLayoutParams(params);
		tutText.setText(R.string.tut_print_done);
		tutButton.setText(R.string.common_gotit);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
		tutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finishing the last step stores print_unused as false; closing the overlay
				// with tut_close lets it open again on the next launch.
				disablePrintUnused();
				onClickClose(v);
			}
		});
	}

	final void disablePrintUnused() {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("print_unused", false).apply();
	}

	private boolean shouldShowTutorial () {
		// Defaults to true, so the tutorial shows on first launch and keeps showing until the done
		// step has been reached.
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("print_unused", true);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open tutorial; otherwise it goes through the save dialog rather than
		// leaving directly, so placed work is not dropped without a prompt.
		if(tutorialShown) {
			onClickClose(getCurrentFocus());
		}
		else {
			showRenameDialog();
		}
	}

	/**
	 * Removes the most recently placed item, or all placed items
	 *
	 * @param resetAll if all the actions done upto now should be deleted or
	 *                 only the new most item
	 */
	private void undo(final boolean resetAll) {
		// Nothing happens when no item is placed.
		int totalDrawnSoFar = placedItems.size();
		if (totalDrawnSoFar != 0) {

			// A long press wipes the whole paper to white and forgets every item.
			if (resetAll) {
				clearPreviewCanvas();
				placedItems.clear();
			}
			else {
				AppUtils.log("PP", "Undoing item number: "
						+ (totalDrawnSoFar - 1));

				// Get the last placed item
				final PrintItem lastUndoItem = (PrintItem) placedItems
						.get(totalDrawnSoFar - 1);

				// Remove it and clear its rect to white
				if (placedItems.contains(lastUndoItem)) {
					// A single undo paints just the removed item's rect white, leaving the other
					// items' rects as they are.
					if(placedItems.remove(lastUndoItem)) {
						final Paint paint = new Paint();
						paint.setColor(Color.WHITE);
						paint.setStyle(Paint.Style.FILL);
						paint.setFlags(Paint.FILTER_BITMAP_FLAG);

						canvas.drawRect(lastUndoItem.rect, paint);

						String rect = lastUndoItem.rect.left + ", " + lastUndoItem.rect.top + " - " + lastUndoItem.rect.right + ", " + lastUndoItem.rect.bottom;
						AppUtils.log("PP", "Undoed: " + rect);
					}
				}
			}
			// Refresh the image
			imagePreview.invalidate();

			totalDrawnSoFar = placedItems.size() - 1;
			AppUtils.log("PP", "Total items left:" + totalDrawnSoFar);
			for (PrintItem cur : (ArrayList<PrintItem>) placedItems) {
				String rect = cur.rect.left + ", " + cur.rect.top + " - " + cur.rect.right + ", " + cur.rect.bottom;
				AppUtils.log("PP", "Existing:" + rect);
			}
		}
	}

	private void clearPreviewCanvas() {
		final Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		// Fills the whole paper with the same white as a fresh canvas and refreshes the preview;
		// placedItems is left to the caller.
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		imagePreview.invalidate();
	}

	final void rotatePaper () {
		// Swapping width and height turns, for example, 1000 by 700 paper into 700 by 1000. The
		// free layout is re-tiled, and the pro layout re-places every item on the new paper,
		// dropping those that no longer fit.
		int temp = paperWidth;
		paperWidth = paperHeight;
		paperHeight = temp;
		createOutputBitmap();

		if(!isPurchased(IapProducts.PRINT_PRO)) {
			drawTiledPhoto();
		}
		else {
			relayoutItems();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the paper bitmap if saving has not already done so.
		if (outputBitmap != null && !outputBitmap.isRecycled()) {
			outputBitmap.recycle();
			outputBitmap = null;
		}
		super.onDestroy();
	}
}
