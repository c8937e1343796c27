/*
 * Lets the user edit a photo's background and returns its file path to the caller. onCreate checks
 * the purchase, then reads the path, loads the bitmaps, binds views and sets up canvases, in that
 * order. Three stacked ImageViews share one matrix: bgView behind, previewView showing editBitmap,
 * and toolPreview for the cursor overlay. With no tool checked, onTouch pans and zooms; otherwise
 * it maps screen points into image pixels and calls applyTool, which draws on editCanvas according
 * to the current tool's id. When a finger lifts, the source or base bitmap is drawn back onto
 * editBitmap, baseBitmap is rebuilt and a snapshot is queued for undo.
 */
package np.com.njs.autophotos.extras;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.AvoidXfermode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chiralcode.colorpicker.ColorPickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import np.com.njs.autophotos.AppState;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.iap.IapProducts;
import np.com.njs.autophotos.snips.SnipYTPlayer;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.BitmapLoader;
import np.com.njs.autophotos.util.ImageConfig;

public class BgActivity extends BaseActivity implements OnTouchListener{

	/**
	 * previewView carries the touch listener; bgView sits behind it and toolPreview above it for
	 * the cursor.
	 */
	ImageView previewView;
	ImageView bgView;
	ImageView toolPreview;
	
	CheckBox marqueeCheck;
	CheckBox eraserCheck;
	CheckBox brushCheck;
	CheckBox refineCheck;
	CheckBox blurCheck;
	CheckBox lightenCheck;
	CheckBox darkenCheck;
	CheckBox autoCheck;
	Button undoButton;
	Button saveButton;
	SeekBar radiusBar;
	
	String filePath;
	
	/**
	 * Mutable bitmap shown in previewView and drawn on through editCanvas; saveAndFinish writes it
	 * to filePath.
	 */
	Bitmap editBitmap;
	/**
	 * Copy of editBitmap made by scaleBitmap at factor 1, rebuilt after each stroke and each undo.
	 * The blur tool shows it behind the edit layer, and paintSimilarPixel compares against it.
	 */
	Bitmap baseBitmap;
	/**
	 * Decoded directly from filePath. Auto-select reads its pixels, it is drawn back over
	 * editBitmap on stroke end and before saving, and it sets imageWidth and imageHeight.
	 */
	Bitmap sourceBitmap;
	/**
	 * Same size as editBitmap and cleared to transparent; it only ever holds the tool cursor.
	 */
	Bitmap overlayBitmap;
	Bitmap undoBitmap;
	
	Canvas editCanvas;
	Canvas overlayCanvas;
	
	/**
	 * True while a tool checkbox is checked; onTouch then draws instead of panning or zooming.
	 */
	boolean toolMode = false;
	
	/**
	 * Subtracted from touch points in image space. Both stay 0 here, so the target point is the
	 * touch point clamped at 0.
	 */
	int offsetX = 0;
	int offsetY = 0;
	
	/**
	 * autoSaveSnapshot starts a save only once timeNow minus createdAt reaches saveIntervalMs;
	 * with the interval at 0 the check passes on every call.
	 */
	long createdAt = new Date().getTime();
	long saveIntervalMs = 0;
	
	/**
	 * Finger span at the second pointer's down. The zoom factor is the new span divided by it: 200
	 * px at the start and 300 px now gives 1.5.
	 */
	float savedDistance = 1f;
	
	ArrayList pendingFiles = new ArrayList();
	
	Matrix currentMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	
	
	
	int imageWidth;
	int imageHeight;
	/**
	 * MSCALE_X of currentMatrix after the last zoom. Tool radii are divided by it so strokes keep
	 * their on-screen size: radius 40 at scale 2 draws 20 image pixels wide.
	 */
	float scale = 1f;
	
    /**
     * Holds the nine values of the image matrix. They are refreshed on zoom and before each
     * coordinate conversion in tool mode.
     */
    float[] m = new float[9];
    private float downX;
    private float downY;
    /**
     * previewView's position in its parent, -1 until captureImageOrigin runs. applyTool refuses to
     * draw while either value is -1.
     */
    float imageLeft = -1f;
    float imageTop = -1f;
    /**
     * Minimum move, in image pixels, from the down point before a drag draws; it is also the
     * minimum pinch span for zooming.
     */
    float touchSlop = 5;

    int touchMode = 0;
    
	/**
	 * Bounds of the current stroke; applyTool invalidates only this area, padded by the radius.
	 */
	private final RectF dirtyRect = new RectF();
	/**
	 * Path in image coordinates collected from down to up; it is reset on finger up and on tool
	 * change.
	 */
	private Path strokePath = new Path();
	
	/**
	 * Colour of the first auto-select pick, used later by refine's AvoidXfermode. Color.rgb always
	 * sets alpha to 0xFF, so a pick is never 0 and the first one sticks.
	 */
	private int firstPickedColor = 0;
	
	/**
	 * Set true when an auto-select task starts; runAutoSelect ignores new picks while it is true.
	 */
	boolean autoRunning = false;
	

	/**
	 * Channels of brushColor, kept in step by setBrushColor. paintSimilarPixel skips source pixels
	 * that already match them exactly.
	 */
	int brushRed = 0xFF;
	int brushBlue = 0xFF;
	int brushGreen = 0xFF;
	int brushColor = Color.WHITE;

	/**
	 * Parameters of the running auto-select: runAutoSelect fills them and paintSimilarPixel reads
	 * them for every pixel.
	 */
	int pickedColor;
	int tolerance;
	int targetRed;
	int targetBlue;
	int targetGreen;
	boolean pixelChanged;
	
	AlertDialog.Builder waitBuilder;
	AlertDialog waitDialog;
	
	@Bind(R.id.tutorial) RelativeLayout tutHolder;
	@Bind(R.id.tut_hand) ImageView tutHand;
	@Bind(R.id.tut_button) Button tutButton;
	@Bind(R.id.tut_text) TextView tutText;
	@Bind(R.id.tut_thumb) ImageView tutThumb;
	@Bind(R.id.tut_demo) Button demoButton;
	
	
	/**
	 * Snapshot files in save order. undoLastStroke treats the last one as the current state and
	 * the one before it as the state to restore.
	 */
	ArrayList undoFiles = new ArrayList();
	boolean enabledFlag = true;
	
	/**
	 * touchMode values: NONE after a finger lifts, DRAG for a one-finger pan, ZOOM once a pinch is
	 * wide enough.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * One ToolState per tool, kept as its checkbox's tag. currentTool is a copy made in
	 * onToolChanged and stored back on that tag.
	 */
	ToolState autoTool;
	ToolState refineTool;
	ToolState marqueeTool;
	ToolState blurTool;
	ToolState brushTool;
	ToolState eraserTool;
	ToolState lightenTool;
	ToolState darkenTool;
	ToolState currentTool;
	ToolState lastTool;
	
	boolean tutorialShowing = false;
	/**
	 * Plain wrap_content params; MySaveFinish clears their top and right rules and sets them on
	 * tutHand, undoing the corner placement from showSaveStep.
	 */
	LayoutParams handParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	@OnClick(R.id.tut_demo)
	public void onClickDemo(View v){
		// Opens SnipYTPlayer with a video id taken from string resources.
		Intent intent = new Intent(this, SnipYTPlayer.class);
		intent.putExtra("youtube_id", getString(R.string.youtube_bg_intermediate));
		startActivity(intent);
	}
	
	/**
	 * Each tutorial step points tutButton at the listener for the next step: intro, zoom/pan,
	 * tools, auto, refine, blur, brush, eraser, light, dark, slider, save.
	 */
	class MyBgIntroNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showZoomPanStep();
		}
		
	}
	
	/**
	 * The intro has no picture, and its text resource is HTML, so it goes through Html.fromHtml.
	 */
	private void showIntroStep(){
    	tutThumb.setImageBitmap(null);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(Html.fromHtml(getString(R.string.tut_bg_intro)));
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgIntroNext());
	}
	
	class MyBgZoomPabNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showToolsStep();
		}
	}
	
	final void showZoomPanStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_zoompan);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_pan_zoom);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgZoomPabNext());		
	}
	
	class MyBgToolsNext implements OnClickListener{

		@Override
		public void onClick(View v) {
			showAutoStep();
		}
		
	}
	
	final void showToolsStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_tools);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tools);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgToolsNext());
	}
	
	class MyBgAutoNext implements OnClickListener{

		@Override
		public void onClick(View v) {
			showRefineStep();
		}
		
	}
	
	final void showAutoStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_auto);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tool_auto);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgAutoNext());
	}
	
	class MyBgRefineNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showBlurStep();
		}
	}
	
	final void showRefineStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_refine);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tool_refine);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgRefineNext());
	}
	
	class MyBgBlurNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showBrushStep();			
		}
	}
	
	final void showBlurStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_blur);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tool_blur);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgBlurNext());
	}
	
	class MyBgBrushNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showEraserStep();
		}
	}
	
	final void showBrushStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_brush);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tool_paint);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgBrushNext());		
	}
	
	class MyBgEraserNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showLightStep();
		}
	}
	
	final void showEraserStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_revert);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tool_eraser);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyBgEraserNext());		
	}
	
	class MyLightNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showDarkStep();
		}
	}
	
	class MyDarkNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showSliderStep();
		}
	}
	
	final void showLightStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_light);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tool_light);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyLightNext());
	}
	
	final void showDarkStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_dark);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_tool_dark);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MyDarkNext());
	}
	
	class MySliderNext implements OnClickListener{
		@Override
		public void onClick(View v) {
			showSaveStep();
		}
	}
	
	final void showSliderStep(){
		tutThumb.setImageResource(R.drawable.tut_bg_slider);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_adjust);
		tutButton.setText(R.string.common_next);
		tutButton.setOnClickListener(new MySliderNext());
	}
	
	class MySaveFinish implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Passing 0 to addRule removes a rule, so the hand loses the top-right placement
			// before the tutorial closes.
			handParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			handParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
	    	tutHand.setLayoutParams(handParams);
			hideTutorial(v);
		}
	}
	
	final void showSaveStep(){
		// The last step pins the hand image to the parent's top-right corner and swaps the button
		// to a finish label with a left done icon; showTutorial restores the right arrow.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    	
    	tutHand.setLayoutParams(params);
    	tutHand.setImageResource(R.drawable.hand_topright_normal);
    	tutHand.setVisibility(View.VISIBLE);
    	
    	tutThumb.setImageBitmap(null);
		tutText.startAnimation(AnimationUtil.showAnimation(1000l));
		tutText.setText(R.string.tut_bg_save);
		tutButton.setText(R.string.common_finish);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
		tutButton.setOnClickListener(new MySaveFinish());
	}
	
	/**
	 * Euclidean distance, with the parameters reused as deltas: from (0,0) to (3,4) it returns 5.
	 */
	private double distance(float x1, float y1, float x2, float y2) {
        x1 = x2 - x1;
        y1 = y2 - y1;
        return Math.sqrt(y1*y1 + x1*x1);
    }

	/**
	 * Undoes the matrix translation, previewView's left offset and the scale. With x 300, MTRANS_X
	 * 100, imageLeft 0 and scale 2 it returns 100.
	 */
	private float screenToImageX(float x){
		return (x-m[Matrix.MTRANS_X]-imageLeft)/m[Matrix.MSCALE_X];
	}
	
	/**
	 * Distance between the first two pointers, so it needs a second finger down.
	 */
	private float pinchSpan(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
	
	/**
	 * Grows dirtyRect to include the point. The else-if is enough because, while left is at most
	 * right, a point cannot lie past both edges.
	 */
	private void expandRect(float x, float y){
		if (x<dirtyRect.left){
			dirtyRect.left = x;
		}else if(x>dirtyRect.right){
			dirtyRect.right = x;
		}
		if (y<dirtyRect.top){
			dirtyRect.top = y;
		}else if(y>dirtyRect.bottom){
			dirtyRect.bottom = y;
		}
	}
	
	/**
	 * Writes the average of the first two pointers' positions into point.
	 */
	private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
	
	private float screenToImageY(float y){
		return (y-m[Matrix.MTRANS_Y]-imageTop)/m[Matrix.MSCALE_Y];
	}
	
	/**
	 * Resets dirtyRect to the box between the previous down point and (x, y).
	 */
	private void setDownPoint(float x, float y){
		dirtyRect.left = Math.min(downX, x);
		dirtyRect.right = Math.max(downX,x);
		dirtyRect.top = Math.min(downY, y);
		dirtyRect.bottom = Math.max(downY, y);
	}
	
	/**
	 * The caller always gets filePath back under bg_file_path, whether or not the edits were
	 * saved.
	 */
	private void finishWithResult(int resultType){
		Intent returnIntent = new Intent();
        returnIntent.putExtra("bg_file_path", filePath);
        setResult(resultType, returnIntent); 
        finish();
	}
	
	/**
	 * Together with isFirstRun this uses the bg_unused preference, which defaults to true, so the
	 * tutorial opens on each start until the save button is tapped.
	 */
	final void markTutorialSeen(){
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("bg_unused", false).apply();
	}
	
	private boolean isFirstRun(){
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bg_unused", true);
	}
	
	private void readFilePath(){
		filePath = getIntent().getStringExtra("bg_file_path");
	}
	
	/**
	 * Any failure shows an error dialog whose button finishes with RESULT_CANCELED. The method
	 * returns before creating the tools, so currentTool stays null and onCreate stops.
	 */
	private void loadImages(){
		
		try{
			File imageFile =  new File(filePath);
			editBitmap = BitmapLoader.loadBitmap(this, imageFile, true, ImageConfig.BITMAP_CONFIG);
			if (editBitmap == null){
				throw new IllegalStateException(getString(R.string.error_photo_unusable));
			}
			
			// baseBitmap is copied before editBitmap is replaced by a mutable copy, so both start
			// with the same pixels.
			baseBitmap = BitmapLoader.scaleBitmap(editBitmap,1f,1);
			if (baseBitmap == null){
				throw new IllegalStateException(getString(R.string.error_photo_unusable));
			}
			if (!editBitmap.isMutable()){
				editBitmap = BitmapLoader.makeMutable(this, editBitmap);
			}
			sourceBitmap = BitmapLoader.decodeFile(new File(filePath), true, ImageConfig.BITMAP_CONFIG);
			
			if (editBitmap == null){
				throw new IllegalStateException(getString(R.string.error_photo_unusable));
			}

			imageWidth = sourceBitmap.getWidth();
			imageHeight = sourceBitmap.getHeight();
			
		}catch (Exception e) {
			new AlertDialog.Builder(this).setTitle(R.string.dir_err).setMessage(R.string.error_photo_unusable)
			.setNeutralButton(R.string.common_ok, new MyBgErrorDialogListener()).create().show();
			return;
		}
		
		// The instance is not kept; the lines below only read ToolPaints' static paints.
		new ToolPaints();
		
		autoTool = new ToolState(R.id.bg_auto, getString(R.string.bg_auto), ToolPaints.autoPaint);
		refineTool = new ToolState(R.id.bg_refine, getString(R.string.bg_refine), ToolPaints.refinePaint);
		marqueeTool = new ToolState(R.id.bg_marquee, getString(R.string.bg_marquee), ToolPaints.marqueePaint);
		blurTool = new ToolState(R.id.bg_blur, getString(R.string.bg_blur), ToolPaints.blurPaint);
		brushTool = new ToolState(R.id.bg_brush, getString(R.string.bg_paint), ToolPaints.brushPaint);
		eraserTool = new ToolState(R.id.bg_eraser, getString(R.string.bg_revert), ToolPaints.eraserPaint);
		lightenTool = new ToolState(R.id.bg_lighten, getString(R.string.bg_light), ToolPaints.lightenPaint);
		darkenTool = new ToolState(R.id.bg_darken, getString(R.string.bg_dark), ToolPaints.darkenPaint);
		
		// The placeholder id 0 matches no case in applyTool, so touches draw nothing until a tool
		// is picked; onToolChanged reads its progress before replacing it.
		currentTool = new ToolState(0, "", new Paint());
		lastTool = new ToolState(0,"", new Paint());
	}
	
	
	
	/**
	 * Must run after loadImages, because the checkbox tags take the ToolState objects created
	 * there. The radius bar stays hidden until a tool is checked.
	 */
	private void bindViews(){
		
		previewView = (ImageView)findViewById(R.id.bg_preview);
		previewView.setOnTouchListener(this);
		
		bgView = (ImageView)findViewById(R.id.bg_bg);
		
		toolPreview = (ImageView)findViewById(R.id.tool_preview);
		radiusBar = (SeekBar)findViewById(R.id.bg_radius);
		
		undoButton = (Button)findViewById(R.id.bg_btn_undo);
		
		undoButton.setOnClickListener(new MyBgUndoClick());
		
		saveButton = (Button)findViewById(R.id.bg_btn_save);
		saveButton.setOnClickListener(new MyBgSaveClick());
		
		marqueeCheck = (CheckBox)findViewById(R.id.bg_marquee);
		marqueeCheck.setTag(marqueeTool);
		
		eraserCheck = (CheckBox)findViewById(R.id.bg_eraser);
		eraserCheck.setTag(eraserTool);
		
		brushCheck = (CheckBox)findViewById(R.id.bg_brush);
		brushCheck.setTag(brushTool);
		
		refineCheck = (CheckBox)findViewById(R.id.bg_refine);
		refineCheck.setTag(refineTool);
		
		blurCheck = (CheckBox)findViewById(R.id.bg_blur);
		blurCheck.setTag(blurTool);
		
		lightenCheck = (CheckBox)findViewById(R.id.bg_lighten);
		lightenCheck.setTag(lightenTool);
		
		darkenCheck = (CheckBox)findViewById(R.id.bg_darken);
		darkenCheck.setTag(darkenTool);
		
		autoCheck = (CheckBox)findViewById(R.id.bg_auto);
		autoCheck.setTag(autoTool);
		
		radiusBar.setVisibility(View.GONE);
		radiusBar.setOnSeekBarChangeListener(new MyBgRadiusChangeListener(this));
		
	}
	
	private void uncheckAllTools(){
		autoCheck.setChecked(false);
		refineCheck.setChecked(false);
		marqueeCheck.setChecked(false);
		blurCheck.setChecked(false);
		brushCheck.setChecked(false);
		eraserCheck.setChecked(false);
		lightenCheck.setChecked(false);
		darkenCheck.setChecked(false);
	}
	
	
	/**
	 * Apply tool at current touch point
	 */
	private void applyTool(){
		
		// Points outside the image are dropped, using bounds taken from sourceBitmap.
		if(TouchPoints.target.x < 0 || TouchPoints.target.y < 0 || TouchPoints.target.x >= imageWidth || TouchPoints.target.y >= imageHeight){
			return;
		}
		
		// If the delayed origin capture has not run yet, the origin is recorded now and this touch
		// draws nothing.
		if(imageLeft==-1 || imageTop==-1){
			captureImageOrigin();
			return;
		}
		
		int currentRadius;
		
		// The path holds every point since the finger went down, so each move redraws the whole
		// stroke so far. Lighten and darken instead stamp a circle at the target with the radius
		// not divided by scale.
		switch (currentTool.id) {
		case R.id.bg_auto:		
			runAutoSelect();
			break;
		case R.id.bg_marquee:		
			editCanvas.drawPath(strokePath,currentTool.paint);
			break;
		case R.id.bg_refine:
		case R.id.bg_eraser:
		case R.id.bg_blur:
		case R.id.bg_brush:
			currentRadius = (int) (currentTool.radius/scale);
			
			currentTool.paint.setStrokeWidth(currentRadius);
			editCanvas.drawPath(strokePath,currentTool.paint);				
			previewView.invalidate((int)(dirtyRect.left-currentRadius), (int)(dirtyRect.top-currentRadius), 
					(int)(dirtyRect.right+currentRadius), (int)(dirtyRect.bottom+currentRadius));				
			
			break;
		case R.id.bg_lighten:
			editCanvas.drawCircle(TouchPoints.target.x, TouchPoints.target.y, currentTool.radius, ToolPaints.lightenPaint);
			break;
		case R.id.bg_darken:
			editCanvas.drawCircle(TouchPoints.target.x, TouchPoints.target.y, currentTool.radius, ToolPaints.darkenPaint);
			break;
		default:				
			break;
		}
	}
	
	private void showBaseView(){
		// The blur tool shows the base copy behind the edit layer; the other tools show the
		// source.
		bgView.setImageBitmap(baseBitmap);
	}
	
	private void showSourceView(){
		bgView.setImageBitmap(sourceBitmap);
	}
	
	/**
	 * Builds one non-cancelable wait dialog on first use and reuses it; hideWaitDialog needs it
	 * built first.
	 */
	final void showWaitDialog(){
		if (waitBuilder == null){
			waitBuilder = new AlertDialog.Builder(this);
			waitBuilder.setCancelable(false);
			waitBuilder.setMessage(getString(R.string.common_wait));
			waitDialog = waitBuilder.create();
		}
		waitDialog.show();
	}
	
	final void hideWaitDialog(){
		waitDialog.hide();
	}
	
	/**
	 * Pick a color at current touch point to auto fill
	 * with other similar colors based on threshold
	 */
	private void runAutoSelect(){
				
		// A new pick is ignored while one is running or when the touch falls outside the image.
		if(autoRunning)return;
		if(TouchPoints.current.x < 0 || TouchPoints.current.y < 0 || TouchPoints.current.x >= imageWidth || TouchPoints.current.y >= imageHeight){
			return;
		}

		autoRunning = true;
		
		pickedColor = sourceBitmap.getPixel((int)TouchPoints.current.x, (int)TouchPoints.current.y);
		
		targetRed = Color.red(pickedColor);
		targetGreen = Color.green(pickedColor);
		targetBlue = Color.blue(pickedColor);
		
		int pix;
				
		// Blends the pick with nearby pixels. An integer point covers 4 columns by 2 rows; at 10.5
		// the loops cover x 8 to 12 and y 9 to 11. Each step averages with the running value, so
		// later pixels weigh more: red 100 then 200 gives 150, then 100 gives 125.
		for(int x = (int)TouchPoints.current.x-2; x < TouchPoints.current.x+2; x ++){
			for(int y = (int)TouchPoints.current.y-1; y < TouchPoints.current.y+1; y++){
				if(x<0||y<0||x>=imageWidth||y>=imageHeight)continue;
				pix = sourceBitmap.getPixel(x,y);
				targetRed = (targetRed + Color.red(pix))/2;
				targetGreen = (targetGreen + Color.green(pix))/2;
				targetBlue = (targetBlue + Color.blue(pix))/2;				
			}			
			
		}				
		
		pickedColor = Color.rgb(targetRed, targetGreen, targetBlue);
		firstPickedColor = (firstPickedColor==0)?pickedColor:firstPickedColor;
		// Radius 40 gives a tolerance of 60; every channel difference must be below it.
		tolerance = (int)(currentTool.radius * 1.5);
		// The scan over pixels runs in BgAutoSelectTask, which is handed this activity.
		BgAutoSelectTask bgAutoSelectTask = new BgAutoSelectTask(this);
		bgAutoSelectTask.execute();
		
	}
	
	/**
	 * Sets a pixel to brushColor when its source or base colour is within tolerance on all three
	 * channels; source pixels already equal to the brush colour are skipped. With target
	 * (100,150,200), tolerance 60 and source (140,120,250), the differences 40, 30 and 50 all
	 * pass.
	 */
	private boolean paintSimilarPixel(Point px){
		pixelChanged = false;
		int pix = sourceBitmap.getPixel(px.x, px.y);
		int red = Color.red(pix);
		int green = Color.green(pix);
		int blue = Color.blue(pix);
		
		int basePix = baseBitmap.getPixel(px.x, px.y);
		int baseRed = Color.red(basePix);
		int baseGreen = Color.green(basePix);
		int baseBlue = Color.blue(basePix);
		
		
		if(blue != brushBlue || green != brushGreen || red != brushRed){
			
			if((Math.abs(red-targetRed)<tolerance && Math.abs(blue-targetBlue)<tolerance && Math.abs(green-targetGreen)<tolerance) || (Math.abs(baseRed-targetRed)<tolerance && Math.abs(baseBlue-targetBlue)<tolerance && Math.abs(baseGreen-targetGreen)<tolerance )){
				
				editBitmap.setPixel(px.x, px.y, brushColor);
				pixelChanged = true;				
			}
		}		
		
		return pixelChanged;
	}
	
	/**
	 * Draw tool cursor at current touch point
	 */
	final void drawToolCursor(){
		int imgX = (int)TouchPoints.current.x; 
		int imgY = (int)TouchPoints.current.y;
		
		// The circle's radius is half the stroke width, so the cursor matches the width the brush
		// draws.
		int currentRadius = (int) (currentTool.radius/scale);		
		clearCursorOverlay();		
		overlayCanvas.drawCircle(TouchPoints.target.x, TouchPoints.target.y, currentRadius/2, ToolPaints.cursorPaint);			
		overlayCanvas.drawPoint(TouchPoints.target.x, TouchPoints.target.y, ToolPaints.cursorDotPaint);
		
	
		toolPreview.invalidate(imgX-currentRadius, imgY-currentRadius, imgX+currentRadius, imgY+currentRadius);
	}
	
	private void clearCursorOverlay(){
		// CLEAR mode sets every overlay pixel to transparent, whatever its current content.
		overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		toolPreview.invalidate();		
	}
	
	private void initCanvases(){
		

		bgView.setImageBitmap(sourceBitmap);
		bgView.invalidate();
		
		previewView.setImageBitmap(editBitmap);
		editCanvas = new Canvas(editBitmap);
		previewView.invalidate();
	 
		
		// The overlay matches editBitmap's size, so the shared matrix lines up the cursor with the
		// edit layer.
		overlayBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), ImageConfig.BITMAP_CONFIG);
		
		toolPreview.setImageBitmap(overlayBitmap);
		

		overlayCanvas = new Canvas(overlayBitmap);
		overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		toolPreview.invalidate();
		
		
		Handler mHandler = new Handler();
		// One second later the views have been laid out, so captureImageOrigin reads real
		// positions.
		mHandler.postDelayed(new MyBgDelayedRefreshTask(), 1000L);
		
	}
	
	class MyBgDelayedRefreshTask implements Runnable{
		@Override
		public void run() {
			bgView.invalidate();
			previewView.invalidate();
			captureImageOrigin();
		}
	}
	
	/**
	 * Capture the preview view's position on screen
	 */
	final void captureImageOrigin(){
		
		imageLeft = previewView.getLeft();
		imageTop = previewView.getTop();		
	}
	
	/**
	 * Save a snapshot for an undo operation
	 */
	final void autoSaveSnapshot(){
		
		long timeNow = new Date().getTime();
		
		// If the temp file cannot be prepared, no snapshot is taken for this stroke.
		if((timeNow - createdAt) >= saveIntervalMs){
			try {
				File saveFile = new File(AppUtils.getTempDir(), AppUtils.newFileName(false) +".png");
				BgSnapshotSaveTask bgSnapshotSaveTask = new BgSnapshotSaveTask(this, saveFile, timeNow);
				bgSnapshotSaveTask.execute();
			} catch (IOException e) {
				
			}
		}
		
	}
	
	/**
	 * Save image and return to caller activity
	 */
	final void saveAndFinish(){
		
		try{
			// The source is drawn onto the edit canvas with bitmapPaint before editBitmap is
			// written to filePath. A failed save only shows a toast, and the screen stays open.
			editCanvas.drawBitmap(sourceBitmap, 0,0,ToolPaints.bitmapPaint);
			
			AppUtils.saveBitmap(editBitmap, filePath);
			Toast.makeText(this, R.string.helper_photo_saved, Toast.LENGTH_SHORT).show();
			finishWithResult(RESULT_OK);
		
		}catch (IOException e) {
			Toast.makeText(this, R.string.error_could_not_save_photo, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Set brush color
	 * @param color int color value to apply
	 */
	public void setBrushColor(int color){
		
		// Updates the brush and refine paints and the cached channels that paintSimilarPixel
		// compares.
		brushColor = color;
		brushTool.paint.setColor(color);
		brushRed = Color.red(brushColor);
		brushGreen = Color.green(brushColor);
		brushBlue = Color.blue(brushColor);
		refineTool.paint.setColor(brushColor);
		
	}
	
	public void undoLastStroke(){
		
		int currentIndex = undoFiles.size()-1;
		File currentFile, previousFile;
		
		showWaitDialog();
		
		try{
			// Restores the second-to-last snapshot onto the edit canvas, rebuilds baseBitmap, then
			// deletes the current snapshot and drops it from the list.
			currentFile = (File)undoFiles.get(currentIndex);
			previousFile = (File)undoFiles.get(currentIndex-1);
			
			if(!previousFile.exists()){
				new AlertDialog.Builder(this)
				.setMessage(R.string.warning_cant_undo)
				.setPositiveButton(R.string.common_ok, null).create().show();
				hideWaitDialog();
				return;
			}
			
			undoBitmap = BitmapLoader.loadBitmap(this, previousFile, true, ImageConfig.BITMAP_CONFIG);
			
			editCanvas.drawBitmap(undoBitmap, 0,0,null);
			baseBitmap = BitmapLoader.scaleBitmap(editBitmap,1f,1);
			
			previewView.invalidate();

			if(currentFile.exists()){
				currentFile.delete();
				undoFiles.remove(currentIndex);
			}
		}catch (Exception e) {
			
		}
		
		// currentIndex was taken before the removal, so the button hides when the list held a
		// single entry.
		if(currentIndex==0){
			undoButton.setVisibility(View.INVISIBLE);
		}else{
			undoButton.setVisibility(View.VISIBLE);			
		}
		
		hideWaitDialog();
		
	}
	
	@OnClick(R.id.tut_close)
	public void onClickClose(View v){
		tutorialShowing = false;
		// The fade and MyHideTutorialTask both use 500 ms, so the hide runs as the animation ends.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new MyHideTutorialTask(this), 500);
		tutHolder.startAnimation(AnimationUtil.hideAnimation(500l));
		
	}
	
	public void hideTutorial(View v){
		
		// Stops any hand animation before the shared close path runs.
		tutHand.setAnimation(null);
		
		tutorialShowing = false;
		onClickClose(v);
	}
	
	@Override
	public void onBackPressed(){
		// Back closes the tutorial first. Otherwise a dialog offers save, discard
		// (RESULT_CANCELED) or cancel, whose null listener just dismisses it.
		if(tutorialShowing){
			onClickClose(getCurrentFocus());
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.common_save_title);
        builder.setMessage(R.string.common_save_detail);
        
        builder.setPositiveButton(R.string.common_save, new MyBgSaveDialogListener());
        builder.setNegativeButton(R.string.common_save_discard, new MyBgDiscardDialogListener());
        builder.setNeutralButton(R.string.common_cancel, null);
        builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extra_background);
		ButterKnife.bind(this);
		// Without the purchase the screen closes before any image is loaded.
		if (!hasPurchased(IapProducts.BACKGROUND)){
			finish();
			return;
		}
		readFilePath();
		loadImages();
		// currentTool is set only when loading succeeded; otherwise the error dialog finishes.
		if (currentTool == null){
			return;
		}
		bindViews();
		initCanvases();
		
		// The colour picker opens on every start with AppState.ColorPalette, and
		// MyBgColorPickedListener handles the choice.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(BgActivity.this, AppState.ColorPalette, new MyBgColorPickedListener(this));
		colorPickerDialog.setTitle(R.string.helper_background_choose);
		colorPickerDialog.show();
		
		if(isFirstRun()){
			showTutorial(getCurrentFocus());
		}
		setToolbarTitle("Removing Background");
	}
	
	class MyBgUndoClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			undoLastStroke();
		}
	}
	
	class MyBgSaveClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Only the toolbar save button marks the tutorial as seen; the save in the back dialog
			// does not.
			markTutorialSeen();
			saveAndFinish();
		}
	}
	
	class MyBgSaveDialogListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			saveAndFinish();
		}
	}
	
	class MyBgDiscardDialogListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finishWithResult(RESULT_CANCELED);
		}
	}
	
	@OnClick(R.id.bg_btn_help)
	public void showTutorial(View v){
		
		// Resets the button to its start label and right arrow and hides the hand until the save
		// step.
		tutorialShowing = true;
		demoButton.setVisibility(View.VISIBLE);
		tutHolder.setVisibility(View.VISIBLE);
		tutHand.setVisibility(View.INVISIBLE);
		
		tutButton.setText(R.string.common_start);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
		showIntroStep();
		
	}
	
	class MyBgErrorDialogListener implements AlertDialog.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finishWithResult(RESULT_CANCELED);
		}
	}

	
	
	@Override
	protected void onDestroy() {
		
		// Dismissing the dialog before the window goes away avoids a leaked window; the temp
		// directory holding the undo snapshots is then emptied and deleted.
		if(waitDialog!=null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
		
		try{
			File[] deleteFiles = AppUtils.getTempDir().listFiles();
			for(File df:deleteFiles){
				df.delete();
			}
			AppUtils.getTempDir().delete();			
		}catch(IOException ioe){
			
		}
		
		if(editBitmap!=null){
			editBitmap.recycle();
		}
		if(sourceBitmap!=null){
			sourceBitmap.recycle();
		}
		if(baseBitmap!=null){
			baseBitmap.recycle();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Tool click callback
	 * @param view View that was clicked
	 */
	@OnClick (value = {R.id.bg_auto, R.id.bg_refine, R.id.bg_blur, R.id.bg_brush, R.id.bg_eraser, R.id.bg_darken, R.id.bg_lighten})
	public void onToolChanged(View view){
		
		strokePath.reset();
		CheckBox selectedCheck = (CheckBox)findViewById(view.getId());
		
		// CheckBox toggles itself before the click handler runs, so this is the new state.
		// Unchecking everything and restoring only this box leaves at most one tool checked.
		boolean checkedState = selectedCheck.isChecked(); 
		
		uncheckAllTools();
		
		selectedCheck.setChecked(checkedState);
		
		toolMode = selectedCheck.isChecked();
		
		radiusBar.setProgress(currentTool.progress);

		
		// A fresh copy of the tagged ToolState becomes currentTool and replaces the tag, so the
		// next selection starts from this copy.
		currentTool = new ToolState((ToolState)selectedCheck.getTag());
		currentTool.active = checkedState;
		selectedCheck.setTag(currentTool);
		
		
		
		
		radiusBar.setProgress(currentTool.progress);

		 
        if(checkedState){
        	radiusBar.setVisibility(View.VISIBLE);        	
        	drawToolCursor();	
        	
        	ToolPaints.cursorPaint.setStyle(Style.FILL_AND_STROKE);
        	
        }else{
        	radiusBar.setVisibility(View.GONE);        	
        	ToolPaints.cursorPaint.setStyle(Style.STROKE);
        	clearCursorOverlay();	  
        }  
        

        if(currentTool.id == R.id.bg_refine){
        	// AvoidXfermode TARGET with tolerance 80 makes refine paint only onto pixels close to
        	// firstPickedColor.
        	currentTool.paint.setXfermode(new AvoidXfermode( firstPickedColor, 80, AvoidXfermode.Mode.TARGET));
        	currentTool.paint.setColor(brushColor);
        }      
        
        if(currentTool.id == R.id.bg_blur){
        	showBaseView();
        }else{
        	showSourceView();
        }
        		
        lastTool = currentTool;
		
		drawToolCursor();	
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		
		float imgX, imgY;
		boolean handled = false;
		
		// Only touches on previewView are handled, and they are always consumed.
		if(view.getId()==previewView.getId()){
			
			float xx = event.getX();
			float yy = event.getY();
			
			if(!toolMode){
				// ACTION_MASK is needed so the second finger's POINTER_DOWN and POINTER_UP match.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					
					savedMatrix.set(currentMatrix);
					startPoint.set(xx,yy);
					
					touchMode = DRAG;						
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					
	                savedDistance = pinchSpan(event);
	                
	                // Zoom starts only when the two fingers are more than 5 px apart, which keeps
	                // the scale factor from blowing up.
	                if (savedDistance > 5f) {

	                    savedMatrix.set(currentMatrix);
	                    
	                    midpoint(midPoint, event);
	                    touchMode = ZOOM;
	                    
	                }
	                break;
				case MotionEvent.ACTION_UP:
					touchMode=NONE;
					break;
	            case MotionEvent.ACTION_POINTER_UP:
	            	touchMode=NONE;
	                break;
				case MotionEvent.ACTION_MOVE:
					
					if(touchMode==DRAG ){
						// Each move applies the offset from the down point to the saved matrix, so
						// movement does not build up over events.
						currentMatrix.set(savedMatrix);
						currentMatrix.postTranslate(xx - startPoint.x, yy - startPoint.y);						
						
					}else if(touchMode==ZOOM){
						
						float newDist = pinchSpan(event);
		                if (newDist > touchSlop) {
		                    currentMatrix.set(savedMatrix);
		                    float factor = newDist / savedDistance;
		                    currentMatrix.postScale(factor, factor, midPoint.x, midPoint.y);
		                    currentMatrix.getValues(m);
		                    scale = m[Matrix.MSCALE_X];
		                    
		                }
		        			                
					}
					break;
				}
				// All three layers get the same matrix, so they stay aligned.
				bgView.setImageMatrix(currentMatrix);
				previewView.setImageMatrix(currentMatrix);
				toolPreview.setImageMatrix(currentMatrix);
			}else{
				
				previewView.getImageMatrix().getValues(m);
				
		        // getAction is not masked here, so a second finger's events match no case and are
		        // ignored while drawing.
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:

		        	
					imgX = screenToImageX(xx);
		        	imgY = screenToImageY(yy);
		        	
		        	TouchPoints.current.x = imgX;
		        	TouchPoints.current.y = imgY;
		        	
		        	TouchPoints.down.x = TouchPoints.current.x;
		        	TouchPoints.down.y = TouchPoints.current.y;
		        	
		        	TouchPoints.target.set(TouchPoints.current.x, TouchPoints.current.y);	        	

		        	// For auto-select the pick happens on this down event; stroke tools only start
		        	// their path here.
		        	applyTool();

		        	setDownPoint(xx, yy);
		        	strokePath.moveTo(TouchPoints.target.x, TouchPoints.target.y);
		        	downX = xx;
		        	downY = yy;
		        	
		        	break;
		        case MotionEvent.ACTION_MOVE:
		        	
		        	drawToolCursor();
		        	
		        	imgX = screenToImageX(xx);
		        	imgY = screenToImageY(yy);
		        	
		        	TouchPoints.current.x = imgX;
		        	TouchPoints.current.y = imgY;
		        	
		        	// Moves within touchSlop image pixels of the down point draw nothing and
		        	// return early, so downX is not updated.
		        	if(distance(TouchPoints.down.x, TouchPoints.down.y, imgX, imgY)<touchSlop)return true;
		        	
		        	TouchPoints.target.x = Math.max(0, imgX - offsetX);
		        	TouchPoints.target.y = Math.max(0, imgY - offsetY);		        	
		        		        	
		        	// add the intermediate touch points to the stroke path
		        	final int N = event.getHistorySize();
		        	
		            // Historical samples between events are added so fast strokes stay smooth
		            // instead of jumping in straight segments.
		            for (int i = 0; i < N; i++) {		            	
		            	
		            	float x = screenToImageX(event.getHistoricalX(i) - offsetX);
		            	float y = screenToImageY(event.getHistoricalY(i) - offsetY);
		                expandRect(x, y);
		                strokePath.lineTo(x,y);
		            }
		            expandRect(TouchPoints.target.x, TouchPoints.target.y);
		            strokePath.lineTo(TouchPoints.target.x, TouchPoints.target.y);
		            
		        	applyTool();
		        	
		        	break;
		        case MotionEvent.ACTION_UP:
		        	
		        	clearCursorOverlay();
			    	TouchPoints.current.x = screenToImageX(xx);
			    	TouchPoints.current.y = screenToImageY(yy);
		        	// Blur puts the base copy back over the edit layer, the other tools except
		        	// auto put the source back, and the base is then rebuilt from the result
		        	// before the snapshot.
		        	strokePath.reset();
		        	if(currentTool.id == R.id.bg_blur){
		        		editCanvas.drawBitmap(baseBitmap, 0,0,ToolPaints.bitmapPaint);
		        	}else if(currentTool.id != R.id.bg_auto){
		        		editCanvas.drawBitmap(sourceBitmap, 0,0,ToolPaints.bitmapPaint);
		        	}
		        	baseBitmap = BitmapLoader.scaleBitmap(editBitmap,1f,1);

		        	autoSaveSnapshot();
		    	    
		    	    break;
		        }
		        
			}
			
	        // Remembers the last screen point for the next setDownPoint.
	        downX = xx;
	        downY = yy;
	        handled = true;
		}
        return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen by its local class name each time it resumes.
		trackScreen(getLocalClassName());
	}
	
}
