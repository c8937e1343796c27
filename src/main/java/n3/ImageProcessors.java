/*
 * Decodes, resizes, flips, rotates, blurs and colour-filters Android bitmaps, and renders a
 * cropped photo with head-position guide lines drawn over it. Each decoder reads the image bounds
 * first with inJustDecodeBounds, picks a power-of-two inSampleSize with calculateSampleSizeFit or
 * calculateSampleSize, and then decodes from a second, freshly opened stream. loadBitmap and
 * loadBitmapFromFile pass a decoder's immutable result on to copyToMutable. Several methods
 * recycle a bitmap they are given (copyToMutable, replaceBitmap, transformBitmap), so callers must
 * stop using that argument afterwards. drawHeadGuide reads the public static geometry fields and
 * the shared DefaultValues settings, while ColorMatrices builds the matrices that applyColorMatrix
 * applies.
 */
package n3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.channels.FileChannel;

import g3.StringIds;
import h3.Drawables;
import p3.DefaultValues;
import util.AppUtils;

/**
 * Every member is static, and the class is declared abstract.
 */
public abstract class ImageProcessors {
	/**
	 * decodeUri and decodeFile use this as the sample-size target when they are not asked for a
	 * small or thumbnail decode.
	 */
	private static final int MAX_INITIAL_SIZE = 2400; 
	/**
	 * decodeScaledToFit caps the requested width and height at this before it computes a fit.
	 */
	private static final int MAX_LIMIT_SIZE = 1080;
	/**
	 * These five values set the crop geometry in drawHeadGuide. They are public and not final,
	 * so any change to them moves the cropped region of every later head guide.
	 */
	public static int ORIGIN_X = 120;
	public static int BAR_HEIGHT = 200;
	public static int CENTER_X = 180;
	/**
	 * In the chin-line branch of drawHeadGuide the eye line lands at this source y. With the
	 * defaults, top 78 plus eyeLine 0.25 times a 400 px bar gives 178.
	 */
	public static int BAR_TOP = 178;
	public static int ORIGIN_Y = 78;

	/**
	 * Copies the pixels through a memory-mapped temporary file into a new bitmap; the original is recycled.
	 * @return the copy, or null on errors
	 */
	public static Bitmap copyToMutable(Context context, Bitmap original) {
		// A null input returns null before the cache directory is touched.
		if (original == null) return null;
		int width = original.getWidth();
		int height = original.getHeight();
		// Width, height and config are read now because the original is recycled before the new
		// bitmap is created.
		Bitmap.Config config = original.getConfig();
		File cacheDir = context.getCacheDir();
		File tmp = null;
		RandomAccessFile memoryFile = null;
		FileChannel channel = null;
		try {
			// The temp file is named from the current time. It is marked deleteOnExit and is also
			// deleted in the finally block.
			tmp = File.createTempFile(Long.toString(System.currentTimeMillis()), null, cacheDir);
			tmp.deleteOnExit();
			memoryFile = new RandomAccessFile(tmp, "rw");
			channel = memoryFile.getChannel();
			// The mapped length is rowBytes × height, which is exactly the byte count that
			// copyPixelsToBuffer writes for the whole bitmap.
			Buffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, original.getRowBytes() * height);
			original.copyPixelsToBuffer(buffer);
			// Recycling comes before createBitmap, so the old and new pixel arrays are not both
			// held in memory. In between, the pixels live only in the mapped file.
			recycleBitmap(original);
			System.gc();
			Bitmap mapped = Bitmap.createBitmap(width, height, config);
			// The copy is flagged as possibly transparent whatever the source's flag was.
			mapped.setHasAlpha(true);
			// copyPixelsToBuffer advanced the buffer position, so it must be rewound before the
			// same bytes are read back.
			buffer.position(0);
			mapped.copyPixelsFromBuffer(buffer);
			AppUtils.closeQuietly(channel);
			AppUtils.closeQuietly(memoryFile);
			return mapped;
		} catch (Exception e) {
			CrashReporter.logException(e, "ImageProcessors convertToMutable exception");
			CrashReporter.report(e);
		} finally {
			if (channel != null) {
				AppUtils.closeQuietly(channel);
			}
			if (memoryFile != null) {
				AppUtils.closeQuietly(memoryFile);
			}
			if (tmp != null) {
				tmp.delete();
			}
		}
		return null;
	}


	/**
	 * Crops a region of the image into a bar plus padding. When drawGuide is set, guide lines and
	 * labels for the head ratio, chin line and eye line from DefaultValues are drawn over it.
	 */
	public static Bitmap drawHeadGuide(Context context, boolean land, Bitmap original, boolean drawGuide, int fillColor, int textColor) {
	    // All three labels are resolved up front. Only the ones whose guide section is drawn are
	    // used.
	    String headLabel = context.getResources().getString(StringIds.HEAD_LABEL);
	    String chinLabel = context.getResources().getString(StringIds.CHIN_LABEL);
	    String eyesLabel = context.getResources().getString(StringIds.EYES_LABEL);
	    Bitmap image = original;

	    // These options apply only when no image is passed in. The default drawable is then
	    // decoded at native size (inScaled off) as mutable ARGB_8888.
	    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	    decodeOptions.inSampleSize = 1;
	    decodeOptions.inScaled = false;
	    decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    decodeOptions.inMutable = true;
	    if (image == null) {
	      image = BitmapFactory.decodeResource(context.getResources(), Drawables.defaultImage, decodeOptions);
	    }

	    // The crop keeps the border's width-to-height ratio. For example, a border of 300 × 400
	    // gives 0.75, so a 400 px tall bar is 300 px wide.
	    float frameAspect = (float) DefaultValues.borderWidth / DefaultValues.borderHeight;
	    PointF topLeft = new PointF();
	    PointF bottomRight = new PointF();
	    PointF origin = new PointF();
	    PointF originBottom = new PointF();
	    PointF center = new PointF();
	    origin.x = ORIGIN_X;
	    origin.y = ORIGIN_Y;
	    originBottom.x = ORIGIN_X;
	    originBottom.y = ORIGIN_Y + BAR_HEIGHT;
	    center.x = CENTER_X;

	    // Padding exists only when guides are drawn. It gives the side labels and tick lines room
	    // outside the photo.
	    int padding = drawGuide ? (int)AppUtils.dpToPx(land ? 16 : 14) : 0;

	    // This places the head band of height headRatio × barHeight. At 0.8 or above it is
	    // centred: a fraction of 0.9 gives a band from 5% to 95% of the height. Below 0.8 the band
	    // starts at 10%.
	    float barHeightFactor = 0.1F;
	    if (!(DefaultValues.headRatio < 0.8D)) {
	      barHeightFactor = (1.0F - DefaultValues.headRatio) / 2.0F;
	    }
	    float barHeight;
	    float barWidth;
	    if (DefaultValues.chinLine != 0.0F) {
	      // With the defaults, ORIGIN_Y + BAR_HEIGHT − BAR_TOP = 278 − 178 = 100 px. That distance
	      // is spread over the span between the two fractions. For example, chin line 0.5 and
	      // eye line 0.25 give a 400 px tall bar.
	      barHeight = (originBottom.y - BAR_TOP) / (DefaultValues.chinLine - DefaultValues.eyeLine);
	      barWidth = barHeight * frameAspect;
	      // This puts the chin position, top + chinLine × barHeight, exactly at
	      // originBottom.y. With the example numbers: bottom = 278 + 0.5 × 400 = 478, top = 78,
	      // chin line at 278.
	      bottomRight.y = (originBottom.y + (1.0F - DefaultValues.chinLine) * barHeight);
	      // The crop is centred horizontally on CENTER_X. With aspect 0.75 and a 400 px bar, the
	      // width is 300 and x runs from 30 to 330.
	      bottomRight.x = (center.x + barWidth / 2.0F);
	      topLeft.y = (bottomRight.y - barHeight);
	      topLeft.x = (center.x - barWidth / 2.0F);
	    } else {
	      // Here the head band, headRatio × barHeight, always spans BAR_HEIGHT px. A
	      // fraction of 0.5 gives a 400 px bar whose band starts at ORIGIN_Y.
	      barHeight = BAR_HEIGHT / DefaultValues.headRatio;
	      barWidth = barHeight * frameAspect;

	      topLeft.x = (center.x - barWidth / 2.0F);
	      bottomRight.x = (center.x + barWidth / 2.0F);
	      // Trace for headRatio 0.5 (below 0.8, so the factor is 0.1): the bar is 400 tall, top =
	      // 78 − 40 = 38 and bottom = 438. The band begins at 38 + 0.1 × 400 = 78.
	      topLeft.y = (origin.y - barHeightFactor * barHeight);
	      bottomRight.y = (topLeft.y + barHeight);
	    }
	    // Casting truncates the float corners. This source rectangle is then stretched onto the
	    // float-sized drawDest.
	    Rect target = new Rect((int)topLeft.x, (int)topLeft.y, (int)bottomRight.x, (int)bottomRight.y);
	    // drawDest is the bar's place in the output, inset by padding on the top and left. It has
	    // the same size as the crop, so the photo is drawn at about 1:1.
	    RectF drawDest = new RectF(padding, padding, padding + barWidth, padding + barHeight);
	    // The output is the bar plus padding on every side. Without guides, padding is 0 and the
	    // output is just the bar.
	    Bitmap ret = Bitmap.createBitmap((int)barWidth + padding * 2, (int)barHeight + padding * 2, Bitmap.Config.ARGB_8888);

	    Paint borderPaint = new Paint();
	    Paint fillPaint = new Paint();
	    Paint detailPaint = new Paint();
	    Paint lowPaint = new Paint();
	    Paint textPaint = new Paint();
	    Paint colorPaint = new Paint();
	    Paint detailPaint2 = new Paint();

	    lowPaint.setStrokeWidth(1.0F);
	    lowPaint.setStyle(Paint.Style.STROKE);
	    lowPaint.setAntiAlias(true);
	    lowPaint.setColor(Color.BLACK);

	    detailPaint.setStyle(Paint.Style.FILL);
	    detailPaint.setAntiAlias(true);
	    detailPaint.setColor(Color.argb(64, 255, 255, 255));

	    colorPaint.setStyle(Paint.Style.FILL);
	    colorPaint.setColor(fillColor);

	    detailPaint2.setStrokeWidth(1.0F);
	    // The grey dashes start at phase 0 and the white dashes below start at phase 8. With 8-on,
	    // 8-off intervals, drawing both along one line gives alternating grey and white segments.
	    detailPaint2.setPathEffect(new DashPathEffect(new float[] { 8.0F, 8.0F }, 0.0F));
	    detailPaint2.setStyle(Paint.Style.STROKE);
	    detailPaint2.setAntiAlias(true);
	    detailPaint2.setColor(Color.DKGRAY);

	    borderPaint.setStrokeWidth(1.0F);
	    borderPaint.setPathEffect(new DashPathEffect(new float[] { 8.0F, 8.0F }, 8.0F));
	    borderPaint.setStyle(Paint.Style.STROKE);
	    borderPaint.setAntiAlias(true);
	    borderPaint.setColor(Color.WHITE);

	    fillPaint.setColor(textColor);
	    fillPaint.setFakeBoldText(true);
	    fillPaint.setAntiAlias(true);

	    textPaint.setFilterBitmap(true);
	    // Text size follows the bar width. A 300 px wide portrait bar gives 300 / 16 = 18.75.
	    fillPaint.setTextSize(drawDest.width() / (land ? 14 : 16));
	    textPaint.setColor(textColor);
	    textPaint.setAntiAlias(true);
	    textPaint.setFilterBitmap(true);
	    textPaint.setStrokeWidth(1.0F);
	    textPaint.setTextSize(drawDest.width() / (land ? 14 : 16));

	    Canvas canvas = new Canvas(ret);
	    // The fill colour is laid down first, so transparent pixels, or parts of the crop outside
	    // the source bitmap, show fillColor.
	    canvas.drawRect(drawDest, colorPaint);
	    canvas.drawBitmap(image, target, drawDest, null);
	    // When guides are off, the result is only the filled background plus the crop.
	    if (!drawGuide) {
	      return ret;
	    }
	    canvas.drawRect(drawDest, lowPaint);
	    float guideCenterX = drawDest.left + (drawDest.right - drawDest.left) / 2.0F;
	    float guideTop = drawDest.top;

	    if (!(DefaultValues.headRatio < 0.8D)) {
	      barHeightFactor = (1.0F - DefaultValues.headRatio) / 2.0F;
	    }

	    if (DefaultValues.chinLine == 0.0F)
	    {
	      // leftPos and rightPos are the top and bottom y of the head band in output coordinates.
	      float leftPos = guideTop + barHeightFactor * drawDest.height();
	      float rightPos = leftPos + DefaultValues.headRatio * drawDest.height();
	      // Each line is drawn twice, grey then white, to get the two-colour dashed effect.
	      canvas.drawLine(drawDest.left, leftPos, drawDest.right, leftPos, detailPaint2);
	      canvas.drawLine(drawDest.left, rightPos, drawDest.right, rightPos, detailPaint2);
	      canvas.drawLine(drawDest.left, leftPos, drawDest.right, leftPos, borderPaint);
	      canvas.drawLine(drawDest.left, rightPos, drawDest.right, rightPos, borderPaint);
	      // Short ticks sit in the left padding, from 20% to 80% of drawDest.left, level with the
	      // band edges.
	      canvas.drawLine(drawDest.left * 0.2F, leftPos, drawDest.left * 0.8F, leftPos, textPaint);
	      canvas.drawLine(drawDest.left * 0.2F, rightPos, drawDest.left * 0.8F, rightPos, textPaint);

	      // The face oval is 70% as wide as it is tall (0.35 on each side of centre) and fills the
	      // band vertically.
	      float len = (rightPos - leftPos) * 0.35F;
	      RectF bounds = new RectF(guideCenterX - len, leftPos, guideCenterX + len, rightPos);
	      canvas.drawOval(bounds, detailPaint2);
	      canvas.drawOval(bounds, borderPaint);
	      Rect textRect = new Rect();
	      // The percentage is rounded, so a headRatio of 0.7 reads as the head label followed by
	      // ": 70%".
	      String headText = headLabel + ": " + Math.round(DefaultValues.headRatio * 100.0F) + "%";
	      textPaint.getTextBounds(headText, 0, headText.length(), textRect);
	      // The label is rendered into its own bitmap with 4 px slack, then turned 270 degrees so
	      // it reads bottom to top. After the turn, its width is the text height plus 4.
	      Bitmap headBmp = Bitmap.createBitmap(textRect.width() + 4, textRect.height() + 4, Bitmap.Config.ARGB_8888);
	      Canvas textC = new Canvas(headBmp);
	      textC.drawText(headText, 0.0F, textC.getHeight(), textPaint);
	      headBmp = rotate(headBmp, 270);
	      // A vertical dimension line runs from the band top to the band bottom, left of the bar.
	      // It is broken around the label by 0.6 label heights on each side of the centre, shifted
	      // up by the padding.
	      canvas.drawLine(drawDest.left - headBmp.getWidth(), leftPos, drawDest.left - headBmp.getWidth(), drawDest.centerY() - headBmp.getHeight() * 0.6F - padding, textPaint);
	      canvas.drawLine(drawDest.left - headBmp.getWidth(), drawDest.centerY() + headBmp.getHeight() * 0.6F - padding, drawDest.left - headBmp.getWidth(), rightPos, textPaint);
	      canvas.drawBitmap(headBmp, drawDest.left - headBmp.getWidth() * 1.5F, drawDest.centerY() - headBmp.getHeight() / 2 - padding, null);
	    } else {
	      // pos is the chin line's y in the output, at the chinLine fraction of the bar height.
	      float pos = drawDest.top + drawDest.height() * DefaultValues.chinLine;
	      canvas.drawLine(drawDest.left, pos, drawDest.right, pos, detailPaint2);
	      Rect textRect = new Rect();
	      fillPaint.getTextBounds(chinLabel, 0, chinLabel.length(), textRect);
	      // The label sits below the chin line, one text height plus 5 px down.
	      canvas.drawText(chinLabel, drawDest.centerX() - textRect.width() / 2,
	          (int)(drawDest.top + drawDest.height() * DefaultValues.chinLine + textRect.height() + 5.0F), fillPaint);
	      // The chin arc spans the middle 40% of the bar width.
	      float leftPos = drawDest.left + drawDest.width() * 0.3F;
	      float rightPos = drawDest.right - drawDest.width() * 0.3F;
	      float len = 0.8F;
	      // The oval runs from 80% of the chin y down to the chin y. Sweeping 30 to 150 degrees
	      // (clockwise from three o'clock) draws its lower part, so the curve bottoms out on the
	      // chin line.
	      float len2 = len * pos;
	      RectF bounds = new RectF(leftPos, len2, rightPos, pos);
	      canvas.drawArc(bounds, 30.0F, 120.0F, false, detailPaint2);
	    }

	    if (DefaultValues.eyeLine != 0.0F) {
	      // The eye band covers ±5% of the bar height around eyeLine.
	      float top = drawDest.top + drawDest.height() * (DefaultValues.eyeLine - 0.05F);
	      float bottom = drawDest.top + drawDest.height() * (DefaultValues.eyeLine + 0.05F);
	      canvas.drawRect(drawDest.left, top, drawDest.right, bottom, detailPaint);
	      Rect textRect = new Rect();
	      fillPaint.getTextBounds(eyesLabel, 0, eyesLabel.length(), textRect);
	      // The eye label is inset 5 px from the bar's left edge.
	      float left = drawDest.left + 5.0F;
	      // The baseline is shifted down half a text height, so the label is vertically centred on
	      // the eye line.
	      float pos = (int)(drawDest.top + drawDest.height() * DefaultValues.eyeLine + textRect.height() / 2.0F);
	      canvas.drawText(eyesLabel, left, pos, fillPaint);
	      // Ticks in the left padding mark the bar top and the eye-label baseline, the two ends of
	      // the eye-distance dimension.
	      canvas.drawLine(drawDest.left * 0.2F, guideTop, drawDest.left * 0.8F, guideTop, textPaint);
	      canvas.drawLine(drawDest.left * 0.2F, pos, drawDest.left * 0.8F, pos, textPaint);
	      Rect percentRect = new Rect();
	      // The percentage is rounded, so eyeLine 0.25 becomes "25%".
	      String percentTxt = Math.round(DefaultValues.eyeLine * 100.0F) + "%";
	      textPaint.getTextBounds(percentTxt, 0, percentTxt.length(), percentRect);
	      Bitmap percentBmp = Bitmap.createBitmap(percentRect.width() + 4, percentRect.height() + 4, Bitmap.Config.ARGB_8888);
	      Canvas percentCanvas = new Canvas(percentBmp);
	      percentCanvas.drawText(percentTxt, 0.0F, percentCanvas.getHeight(), textPaint);
	      percentBmp = rotate(percentBmp, 270);
	      // This dimension line and the rotated percentage follow the same pattern as the head
	      // label. The break is centred at half of the eye band's bottom y.
	      canvas.drawLine(drawDest.left - percentBmp.getWidth(), guideTop, drawDest.left - percentBmp.getWidth(), bottom / 2.0F - percentBmp.getHeight() * 0.6F, textPaint);
	      canvas.drawLine(drawDest.left - percentBmp.getWidth(), bottom / 2.0F + percentBmp.getHeight() * 0.6F, drawDest.left - percentBmp.getWidth(), pos, textPaint);
	      canvas.drawBitmap(percentBmp, drawDest.left - percentBmp.getWidth() * 1.5F, bottom / 2.0F - percentBmp.getHeight() / 2, null);
	    }
	    // The size labels are drawn only when both are set. sizeLabel goes under the bar and
	    // sizeSubLabel goes, rotated, on its right.
	    if ((DefaultValues.sizeSubLabel != null) && (DefaultValues.sizeLabel != null)) {
	      Rect rect = new Rect();
	      Rect nameRect = new Rect();
	      String label = DefaultValues.sizeLabel;
	      textPaint.getTextBounds(label, 0, label.length(), rect);
	      // A horizontal line one text height below the bar is broken around the centred sizeLabel
	      // by 0.6 label widths on each side.
	      canvas.drawLine(guideTop, drawDest.bottom + rect.height(), drawDest.centerX() - rect.width() * 0.6F, drawDest.bottom + rect.height(), textPaint);
	      canvas.drawLine(drawDest.centerX() + rect.width() * 0.6F, drawDest.bottom + rect.height(), drawDest.right, drawDest.bottom + rect.height(), textPaint);
	      canvas.drawText(DefaultValues.sizeLabel, drawDest.centerX() - rect.width() / 2, drawDest.bottom + rect.height() * 1.5F, textPaint);
	      label = DefaultValues.sizeSubLabel;
	      textPaint.getTextBounds(label, 0, label.length(), nameRect);
	      Bitmap nameBmp = Bitmap.createBitmap(nameRect.width() + 4, nameRect.height() + 4, Bitmap.Config.ARGB_8888);
	      Canvas nameCanvas = new Canvas(nameBmp);
	      nameCanvas.drawText(DefaultValues.sizeSubLabel, 0.0F, nameCanvas.getHeight(), textPaint);
	      // The sub-label is turned to read bottom to top. Its vertical line sits at the bar's
	      // right edge plus two thirds of the rotated width.
	      nameBmp = rotate(nameBmp, 270);
	      canvas.drawLine(drawDest.right + nameBmp.getWidth() / 1.5F, drawDest.top, drawDest.right + nameBmp.getWidth() / 1.5F, drawDest.centerY() - nameBmp.getHeight() * 0.6F, textPaint);
	      canvas.drawLine(drawDest.right + nameBmp.getWidth() / 1.5F, drawDest.centerY() + nameBmp.getHeight() * 0.6F, drawDest.right + nameBmp.getWidth() / 1.5F, drawDest.bottom, textPaint);
	      canvas.drawBitmap(nameBmp, drawDest.right, drawDest.centerY() - nameBmp.getHeight() / 2, null);
	    }

	    return ret;
	  }

	
	/**
	 * Each builder returns a new ColorMatrix. An input that reduces to 0 returns the identity
	 * matrix unchanged.
	 */
	public abstract static class ColorMatrices {
		/**
		 * Brightness adds value to the red, green and blue offsets and leaves alpha alone. With
		 * 50, a channel of 220 becomes 270, which the colour filter clamps to 255.
		 */
		public static ColorMatrix brightness(float value) { // -100 - 100
			ColorMatrix result = new ColorMatrix();
			value = clamp(value, 100);
			if (value == 0) {
				return result;
			}
			float[] mat = new float[] { 
					1, 0, 0, 0, value,
					0, 1, 0, 0, value,
					0, 0, 1, 0, value,
					0, 0, 0, 1, 0
			};
			// postConcat onto an identity matrix leaves exactly this matrix.
			result.postConcat(new ColorMatrix(mat));
			return result;
		}
		/**
		 * This multiplies red, green and blue by one gain and leaves alpha at 1. The zero test
		 * runs on the raw value, before the gain formula.
		 */
		public static ColorMatrix scale(float value, int halfRange) {
			ColorMatrix result = new ColorMatrix();
			if (value == 0) {
				return result;
			}
			// The gain is 0.8 × value / halfRange + 1.1, clamped to ±100 (0, the slider's
			// middle, is the identity above). For example, value 5 with halfRange 10 gives 1.5.
			value = clamp((0.8F * value / halfRange) + 1F + 0.1F, 100);
			float[] mat = new float[] { 
					value, 0, 0, 0, 0,
					0, value, 0, 0, 0,
					0, 0, value, 0, 0,
					0, 0, 0, 1, 0
			};
			result.postConcat(new ColorMatrix(mat));
			return result;
		}
		/**
		 * The input is divided by 100 first, so 50 gives a gain of 1.5. The translate of −63.75
		 * keeps mid-grey 127.5 fixed: 1.5 × 127.5 − 63.75 = 127.5.
		 */
		public static ColorMatrix contrast(float value) {
			ColorMatrix result = new ColorMatrix();
			value = clamp(value / 100F, 100);
			if (value == 0) {
				return result;
			}
			value = value + 1F;
			float translate = (-.5F * value + .5F) * 255f;
			float[] mat = new float[] { 
					value, 0, 0, 0, translate,
					0, value, 0, 0, translate,
					0, 0, value, 0, translate,
					0, 0, 0, 1, 0
			};
			result.postConcat(new ColorMatrix(mat));
			return result;
		}
		/**
		 * Positive inputs are tripled and then turned into a factor s. So 100 gives s = 4, 0 is
		 * the identity, and −100 gives s = 0.
		 */
		public static ColorMatrix saturation(float value) { // -100 - 100
			ColorMatrix result = new ColorMatrix();
			value = clamp(value, 100);
			if (value == 0) {
				return result;
			}
			// Example: 50 becomes 150, then 150 / 100 + 1 = 2.5. A value of −50 becomes 0.5.
			value = value > 0 ? value * 3 : value;
			value = value / 100f + 1f;
			float[] mat = new float[25];
			// The weights 0.3086, 0.6094 and 0.0820 sum to 1. At s = 0 every output channel
			// becomes the same weighted grey, and at s = 1 the matrix is the identity.
			mat[0] = (1 - value) * 0.3086F + value;
			mat[1] = (1 - value) * 0.6094F;
			mat[2] = (1 - value) * 0.0820F;
			mat[3] = 0;
			mat[4] = 0;
			mat[5] = (1 - value) * 0.3086F;
			mat[6] = (1 - value) * 0.6094F + value;
			mat[7] = (1 - value) * 0.0820F;
			mat[8] = 0;
			mat[9] = 0;
			mat[10] = (1 - value) * 0.3086F;
			mat[11] = (1 - value) * 0.6094F;
			mat[12] = (1 - value) * 0.0820F + value;
			mat[13] = 0;
			mat[14] = 0;
			mat[15] = 0;
			mat[16] = 0;
			mat[17] = 0;
			mat[18] = 1;
			mat[19] = 0;
			mat[20] = 0;
			mat[21] = 0;
			mat[22] = 0;
			mat[23] = 0;
			mat[24] = 1;
			result.postConcat(new ColorMatrix(mat));
			return result;
		}
		/**
		 * This is a hue rotation around the grey axis. Each row's coefficients sum to 1, so grey
		 * pixels stay unchanged for any angle.
		 */
		public static ColorMatrix hue(float value) { // -180 - 180
			ColorMatrix result = new ColorMatrix();
			// The angle is clamped to ±180 degrees and converted to radians, so 90 becomes π/2.
			value = clamp(value, 180f) / 180f * (float) Math.PI;
			if (value == 0) {
				return result;
			}
			float cosVal = (float) Math.cos(value);
			float sinVal = (float) Math.sin(value);
			float lumR = 0.213f;
			float lumG = 0.715f;
			float lumB = 0.072f;
			float[] mat = new float[25];
			mat[0] = (lumR + (cosVal * (1 - lumR))) + (sinVal * (-lumR));
			mat[1] = (lumG + (cosVal * (-lumG))) + (sinVal * (-lumG));
			mat[2] = (lumB + (cosVal * (-lumB))) + (sinVal * (1 - lumB)); 
			mat[3] = 0f; 
			mat[4] = 0f; 
			mat[5] = (lumR + (cosVal * (-lumR))) + (sinVal * 0.143f);
			mat[6] = (lumG + (cosVal * (1 - lumG))) + (sinVal * 0.140f);
			mat[7] = (lumB + (cosVal * (-lumB))) + (sinVal * -0.283f); 
			mat[8] = 0f; 
			mat[9] = 0f; 
			mat[10] = (lumR + (cosVal * (-lumR))) + (sinVal * (-(1 - lumR)));
			mat[11] = (lumG + (cosVal * (-lumG))) + (sinVal * lumG);
			mat[12] = (lumB + (cosVal * (1 - lumB))) + (sinVal * lumB); 
			mat[13] = 0f; 
			mat[14] = 0f; 
			mat[15] = 0f; 
			mat[16] = 0f; 
			mat[17] = 0f; 
			mat[18] = 1f; 
			mat[19] = 0f; 
			mat[20] = 0f; 
			mat[21] = 0f; 
			mat[22] = 0f; 
			mat[23] = 0f; 
			mat[24] = 1f; 
			result.postConcat(new ColorMatrix(mat));
			return result;
			
		}
		/**
		 * This limits value to the range from −boundary to boundary. For example, clamp(150, 100)
		 * returns 100 and clamp(−150, 100) returns −100.
		 */
		protected static float clamp(float value, float boundary) {
			return Math.min(boundary, Math.max(-boundary, value));
		}
		
	}
	
	public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
		// The width keeps the aspect ratio, so 4000 × 3000 scaled to height 300 gives 400 × 300.
		// The RGB_565 output has no alpha channel.
		Bitmap result = Bitmap.createBitmap((int)(height * ((float)bitmap.getWidth() / bitmap.getHeight())), height, Bitmap.Config.RGB_565 );
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setFilterBitmap(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is stretched over the whole result with bitmap filtering.
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
		return result;
	}

	// Keeps the pixels of target only where mask is opaque; target is modified and returned.
	public static Bitmap maskBitmap(Bitmap mask, Bitmap target) {
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		// DST_IN keeps the target's pixels scaled by the mask's alpha. The mask is stretched to
		// the target's size, and the target must be mutable for the Canvas.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		Rect src = new Rect();
		src.set(0, 0, mask.getWidth(), mask.getHeight());
		Rect dst = new Rect();
		dst.set(0, 0, target.getWidth(), target.getHeight());
		canvas.drawBitmap(mask, src, dst, paint);
		return target;
	}
	
	public static Bitmap applyColorMatrix(Context context, Bitmap original, ColorMatrix matrix) {
		// A null or recycled input is returned as it is. Otherwise the original is only read,
		// never changed.
		if ((original == null) || original.isRecycled()) {
			return original;
		}
		// The result has the original's size and config and is drawn at 0,0 through the matrix
		// filter.
		Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(matrix));

		if (result != null) {
			new Canvas(result).drawBitmap(original, 0, 0, p);
		}

		return result;
	}

	public static Bitmap blurBitmap(Context context, Bitmap source, float radius, int overlayColor) {
        if (source == null) {
            return null;
        }
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so the value is forced into that
        // range.
        if (radius <= 0) {
            radius = 0.1f;
        }
        if (radius > 25) {
            radius = 25;
        }
        // A mutable copy is blurred, so the source is left untouched. The Canvas below and copyTo
        // both write into it.
        Bitmap originalCopy = source.copy(source.getConfig(), true);
        if (overlayColor != 0) {
            // DST_OVER paints the colour behind the existing pixels, so transparent areas take the
            // overlay colour before blurring. A colour of 0 skips this step.
            new Canvas(originalCopy).drawColor(overlayColor, PorterDuff.Mode.DST_OVER);
        }
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, originalCopy, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // The U8_4 element matches bitmaps that store four bytes per pixel.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        // The blurred pixels are written back into the copy, and every RenderScript object created
        // in this call is destroyed.
        output.copyTo(originalCopy);
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();
        return originalCopy;
    }
	
	  /**
	   * This picks a power-of-two sample size. It then halves it once if either decoded side would
	   * drop below 1200 px.
	   */
	  public static int calculateSampleSizeFit(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight)
	  {
	    int height = options.outHeight;
	    int width = options.outWidth;
	    int inSampleSize = 1;
	    if ((height > reqHeight) || (width > reqWidth))
	    {
	      int halfWidth = width / 2;
	      int halfHeight = height / 2;
	      // Starting at 2, this doubles while half the height divided by the sample is still above
	      // the requested height. The next loop does the same for width.
	      for (inSampleSize = 2; halfHeight / inSampleSize > reqHeight; inSampleSize *= 2) {
	      }

	      for (; halfWidth / inSampleSize > reqWidth; inSampleSize *= 2) {
	      }

	      // Trace for 3000 × 2000 with a 480 target: the loops stop at 4, but 3000 / 4 = 750 is
	      // under 1200, so 2 is returned and the decode is 1500 × 1000.
	      if ((width / inSampleSize < 1200) || (height / inSampleSize < 1200)) {
	        inSampleSize /= 2;
	      }
	    }
	    return inSampleSize;
	  }

	/**
	  * Open and decode bitmap from URI, and rescale the image to fit into MAX_LIMIT_SIZE*MAX_LIMIT_SIZE.
	  * @param uri The image URI to decode.
	  * @param maxWidth The maximal width of the loaded Bitmap (used in calculating the sample size)
	  * @param maxHeight The maximal height of the loaded Bitmap (used in calculating the sample size)
	  * @param preferredConfig The preferred Bitmap configuration for the loaded image
	  * @return The loaded Bitmap or null - in case of errors
	  * @throws FileNotFoundException If the image URI cannot be opened
	  */
	public static Bitmap decodeScaledToFit(Context context, Uri uri, int maxWidth, int maxHeight, Bitmap.Config preferredConfig) throws FileNotFoundException {
	  	
	    int testWidth = maxWidth;
	    int testHeight = maxHeight;
	    // Requests above MAX_LIMIT_SIZE are capped. Non-positive requests fall back to 320 dp for
	    // width and 320 sp for height.
	    if (maxWidth > MAX_LIMIT_SIZE) {
	      testWidth = MAX_LIMIT_SIZE;
	    }
	    if (maxHeight > MAX_LIMIT_SIZE) {
	      testHeight = MAX_LIMIT_SIZE;
	    }
	    
	    if(testWidth <= 0) {
	      testWidth = (int) AppUtils.dpToPx(320);
	    }
	    if(testHeight <= 0) {
	      testHeight = (int) AppUtils.spToPx(320);
	    }
	    
	    // This stream is used only to read the bounds and is closed before decodeUriWithSize opens
	    // its own streams.
	    InputStream inputStream = context.getContentResolver().openInputStream(uri);
	  	int[] imageSize = readImageBounds(inputStream);
	  	AppUtils.closeQuietly(inputStream);
	  	
	  	// If the bounds could not be read, both entries are −1.
	  	int origWidth = imageSize[0];
	  	int origHeight = imageSize[1];
	  	
	  	if(testWidth == 0 || testHeight == 0) {
	  		testWidth = origWidth;
	  		testHeight = origHeight;
	  	}
	  	
	  	//decode the image subsampled to the requested size
	  	Bitmap imageOriginal = decodeUriWithSize(context, uri, false, preferredConfig, testWidth, testHeight);
	  	
	    float scaleWidth = (float)origWidth / testWidth;
		float scaleHeight = (float)origHeight / testHeight;
		
		// The larger ratio is used, so both sides fit. For 4000 × 3000 into 1080 × 1080, the
		// ratios are 3.70 and 2.78, so the result is 1080 × 810.
		float maxScale = Math.max(scaleWidth,  scaleHeight);	
		
		 
		int newWidth = (int) (origWidth/maxScale);
		int newHeight = (int) (origHeight/maxScale);
		
		if(newWidth <= 0) {
		  newWidth = (int) AppUtils.dpToPx(320);
		}
		if(newHeight <= 0) {
		  newHeight = (int) AppUtils.spToPx(320);
		}
	  
	    // Odd sizes are rounded up to even, so 811 becomes 812 while 810 stays as it is.
	    if(newWidth % 2 != 0) 
	      newWidth++;
	    if(newHeight % 2 != 0) 
	      newHeight++;
	    
	    try {
	      Bitmap result = Bitmap.createScaledBitmap(imageOriginal, newWidth, newHeight, true);
	      // createScaledBitmap can hand back the same object. This check keeps that object from
	      // being recycled before it is returned.
	      if(result != imageOriginal) 
		recycleBitmap(imageOriginal);
	      return result;
	    } catch (Throwable e) {
	      CrashReporter.report(e);
	    }
	    
	    return imageOriginal;
	  	  
	}
	
	/**
	 * This returns width and height. It gives {0,0} when the file cannot be opened and −1 entries
	 * when it opens but cannot be decoded.
	 */
	public static int[] readImageSizeFromFile(String filePath) {
	  
		try {
			FileInputStream fis = new FileInputStream(filePath);
			int[] size = readImageBounds(fis);
			AppUtils.closeQuietly(fis);
			return size;
		} catch (FileNotFoundException e) {
			
		}		
		
		return new int[] {0,0};
	}

	// Reads the image size and rescales it by targetDpi relative to the image's stored dpi.
	public static int[] readScaledImageSize(Context context, Uri uri, int targetDpi) {
		int imageDpi = ImageDpi.readDpi(context, uri);
		// A targetDpi of 0 means the stored dpi is used, so the ratio is 1 and the size is
		// unchanged.
		if (targetDpi == 0) {
			targetDpi = imageDpi;
		}
		try {
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			int[] size = readImageBounds(inputStream);
			// The size is rescaled only when a stored dpi was found. For example, 3000 px at 300
			// dpi with a target of 150 gives 1500 px.
			if (imageDpi > 0) {
				float scaledWidth = size[0] * targetDpi;
				float dpi = imageDpi;
				size[0] = Math.round(scaledWidth / dpi);
				size[1] = Math.round(size[1] * targetDpi / dpi);
			}
			AppUtils.closeQuietly(inputStream);
			return size;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return new int[] {-1, -1};
		}
	}
	
	/**
	 * Bounds-only decoding allocates no pixels. BitmapFactory leaves outWidth and outHeight at −1
	 * when it cannot decode, and the caller owns and closes the stream.
	 */
	private static int[] readImageBounds(InputStream inputStream) {
		
		int[] imageSize = new int[] {-1, -1};
		
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inScaled = false;
			
		    opts.inJustDecodeBounds = true;		    
		    BitmapFactory.decodeStream(inputStream, null, opts);
		    
		    imageSize[0] = opts.outWidth; 
		    imageSize[1] = opts.outHeight;
			
		} catch (Exception e) {
		  
		  e.printStackTrace();
		  
		}
		
		return imageSize;
	}
	
	public static Bitmap transformBitmap(Bitmap original, float angle, float scale, boolean vFlip, boolean hFlip) {
	    if(original == null) 
	      return null;
	    Matrix matrix = new Matrix();
	    matrix.reset();
	    // Each mirror flips the sense of rotation, so the angle is negated to keep the visual
	    // turn. Flipping both ways cancels the sign change.
	    if (hFlip) {
	      angle = -angle;
	      original = flipHorizontal(original);
	    }
	    if (vFlip) {
	      angle = -angle;
	      original = flipVertical(original);
	    }
	    // The output has the input's size in ARGB_8888. Rotation and scaling happen about the
	    // centre, so corners that move outside the frame are cut off.
	    Bitmap aligned = Bitmap.createBitmap(original.getWidth(), original.getHeight(), BitmapConfigs.ARGB_8888_CONFIG);	
	    Canvas canvas = new Canvas(aligned);			
	    // Both rotation and scale are set only inside this branch. With angle 0 the bitmap is
	    // copied unscaled.
	    if (angle != 0) {
	      matrix.postRotate(angle, aligned.getWidth() / 2, aligned.getHeight() / 2);
	      matrix.postScale(scale, scale, aligned.getWidth() / 2, aligned.getHeight() / 2);
	    }
	    // Filtering smooths the rotated drawing.
	    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	    canvas.drawBitmap(original, matrix, paint);
	    // aligned is always a new bitmap, so this always recycles. Without flips that means the
	    // caller's bitmap; with a flip, only the flipped intermediate is recycled.
	    if(original != aligned) 
	      recycleBitmap(original);
	    return aligned;
	  }
	
	/**
	 * Any angle: the result grows to hold the turned image, so nothing is clipped.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Positive angles turn clockwise on screen, so drawHeadGuide's 270 turns text to read
		// bottom to top, with width and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap flipHorizontal(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// The mirroring scale is applied, and createBitmap shifts the result back into view, so
		// the output keeps the input's size.
		matrix.preScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap flipVertical(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * A new bitmap whose longer side is maxSize, ratio kept; the source is left as it is.
	 */
	public static Bitmap scaleToMax(Bitmap bitmap, int maxSize) {
		float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// The max(1, …) keeps extreme shapes at least 1 px. For example, 4000 × 10 scaled to 400
		// gives 400 × 1; smaller images are enlarged.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * result scaled to old's size as a mutable copy; old is recycled.
	 */
	public static Bitmap replaceBitmap(Bitmap result, Bitmap old) {
		Bitmap scaled = Bitmap.createScaledBitmap(result, old.getWidth(), old.getHeight(), true);
		// An immutable scaled bitmap is copied as mutable ARGB_8888. A mutable one is returned as
		// it is.
		Bitmap mutable = scaled.isMutable() ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
		recycleBitmap(old);
		return mutable;
	}

	/**
	 * A null bitmap is ignored.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
		  bitmap.recycle();
		}
	}
	
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    int height = options.outHeight;
	    int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

		int halfHeight = height / 2;
		int halfWidth = width / 2;

		// This doubles only while both halved sides stay at or above the request. For 4000 × 3000
		// with 1000, it stops at 2, giving 2000 × 1500.
		while ((halfHeight / inSampleSize) >= reqHeight
			&& (halfWidth / inSampleSize) >= reqWidth) {
		    inSampleSize *= 2;
		}
	    }

	    return inSampleSize;
	}
	
	
	// Downscales to 100 pixels wide and looks for any pixel that is not fully opaque.
	public static boolean hasTransparency(Bitmap source) {
	    int shrink = 100;
	    // The height keeps the aspect ratio with integer division, so 4000 × 3000 samples to 100 ×
	    // 75.
	    Bitmap scaled = Bitmap.createBitmap(shrink, source.getHeight() * shrink / source.getWidth(),
		    Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(scaled);
	    Paint paint = new Paint();
	    paint.setFilterBitmap(true);
	    paint.setAntiAlias(false);
	    // SRC copies alpha straight across instead of blending it over the empty scratch bitmap.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	    canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0,
		    0, scaled.getWidth(), scaled.getHeight()), paint);
	    int[] pixels = new int[scaled.getWidth() * scaled.getHeight()];
	    scaled.getPixels(pixels, 0, scaled.getWidth(), 0, 0, scaled.getWidth(), scaled.getHeight());
	    boolean result = false;
	    for (int i : pixels) {
		// The top byte of each ARGB pixel is alpha, and the scan stops at the first one below 255.
		if ((i >>> 24) != 0xFF) {
		    result = true;
		    break;
		}
	    }
	    // The scratch bitmap is freed before returning.
	    recycleBitmap(scaled);
	    System.gc();
	    return result;
	}

	
	  public static Bitmap decodeUri(Context context, Uri selectedImage, boolean small, Bitmap.Config preferredConfig) {
	    Bitmap selectedBitmap = null;
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;

	    try {
	      InputStream inputStream = context.getContentResolver().openInputStream(selectedImage);
	      BitmapFactory.decodeStream(inputStream, null, o);
	      AppUtils.closeQuietly(inputStream);

	      // With small set, the image is decoded at full size. Otherwise it is sampled down toward
	      // MAX_INITIAL_SIZE.
	      int scale = small ? 1 : calculateSampleSizeFit(o, MAX_INITIAL_SIZE, MAX_INITIAL_SIZE);
	      BitmapFactory.Options o2 = new BitmapFactory.Options();
	      o2.inSampleSize = scale;
	      o2.inMutable = true;
	      o2.inPreferredConfig = preferredConfig;
	      inputStream = context.getContentResolver().openInputStream(selectedImage);
	      selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
	      AppUtils.closeQuietly(inputStream);

	      // An ARGB_8888 decode is flagged as possibly transparent.
	      if ((preferredConfig == Bitmap.Config.ARGB_8888) && (selectedBitmap != null) && (!selectedBitmap.isRecycled())) {
		selectedBitmap.setHasAlpha(true);
	      }
	    }
	    catch (IOException e) {
	      // An unopenable URI raises FileNotFoundException, which is an IOException. It is passed
	      // to CrashReporter and the method returns null.
	      CrashReporter.logException(e, "ImageProcessors decodeUri exception");
	      CrashReporter.report(e);
	    }
	    return selectedBitmap;
	  }

	  public static Bitmap decodeUriWithSize(Context context, Uri selectedImage,
	      boolean small, Bitmap.Config preferredConfig, int maxWidth, int maxHeight) {
	    Bitmap selectedBitmap = null;
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;

	    try {
	      InputStream inputStream = context.getContentResolver().openInputStream(selectedImage);
	      BitmapFactory.decodeStream(inputStream, null, o);
	      AppUtils.closeQuietly(inputStream);

	      // Unlike decodeUri, the target comes from the arguments and no mutable result is
	      // requested.
	      int scale = small ? 1 : calculateSampleSizeFit(o, maxWidth, maxHeight);
	      BitmapFactory.Options o2 = new BitmapFactory.Options();
	      o2.inSampleSize = scale;
	      o2.inPreferredConfig = preferredConfig;
	      o2.inScaled = small ? false : true;
	      inputStream = context.getContentResolver().openInputStream(selectedImage);
	      selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
	      AppUtils.closeQuietly(inputStream);
	    }
	    catch (IOException e) {
	      CrashReporter.logException(e, "ImageProcessors decodeUriWithSize exception");
	      CrashReporter.report(e);
	    }
	    return selectedBitmap;
	  }
	  
	  
	  public static Bitmap decodeUriForDisplay(Context context, Uri uri) {
	    Bitmap source = decodeUri(context, uri, true, BitmapConfigs.ARGB_8888_CONFIG);
	    if (source == null) {
	      return null;
	    }
	    
	    int scrWidth = context.getResources().getDisplayMetrics().widthPixels;
	    int imageDpi = ImageDpi.readDpi(context, uri);
	    // The decode is rescaled only when both values are known and they differ.
	    if((scrWidth > 0 && imageDpi > 0) && (scrWidth != imageDpi)) {
	      // Scales by screen width over stored dpi. For example, screen 1080 and dpi
	      // 2160 give half size. The unscaled decode is recycled.
	      float scaleFactor = (float)scrWidth / imageDpi;
	      Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round(source.getWidth()*scaleFactor), Math.round(source.getHeight()*scaleFactor), true);
	      source.recycle();
	      return scaled;
	    }
	    
	    return source;
	  }
	  
	  public static Bitmap decodeFile(File file, boolean thumbnail, Bitmap.Config preferredConfig) {
	    Bitmap selectedBitmap = null;
	    try {
	      // A missing file at this first open is handled by the outer catch.
	      FileInputStream fis = new FileInputStream(file);
	      BitmapFactory.Options o = new BitmapFactory.Options();
	      o.inJustDecodeBounds = true;
	      try {
	        BitmapFactory.decodeStream(fis, null, o);
	        AppUtils.closeQuietly(fis);

	        int scale = thumbnail ? 1 : calculateSampleSizeFit(o, MAX_INITIAL_SIZE, MAX_INITIAL_SIZE);
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        o2.inMutable = true;
	        o2.inScaled = thumbnail ? false : true;
	        o2.inPreferredConfig = preferredConfig;
	        // A FileNotFoundException from this second open is an IOException and lands in the
	        // inner catch.
	        fis = new FileInputStream(file);
	        selectedBitmap = BitmapFactory.decodeStream(fis, null, o2);
	        AppUtils.closeQuietly(fis);
	      }
	      catch (IOException e) {
	        CrashReporter.logException(e, "ImageProcessors decodeFile exception");
	        CrashReporter.report(e);
	      }
	    }
	    catch (FileNotFoundException e) {

	      CrashReporter.logException(e, "ImageProcessors decodeFile exception");
	      CrashReporter.report(e);
	    }
	    return selectedBitmap;
	  }

	  
	  
  public static Bitmap loadBitmap(Context context, String path, boolean small, Bitmap.Config preferredConfig)
  {
    // The path string is parsed as a URI, so it must be in a form the content resolver can open.
    Uri targetUri = Uri.parse(path);
    Bitmap imageOriginal = decodeUri(context, targetUri, small, preferredConfig);
    if ((preferredConfig == BitmapConfigs.ARGB_8888_CONFIG) && (imageOriginal != null) && (!imageOriginal.isMutable())) {
      imageOriginal.setHasAlpha(true);
    }
    // An immutable decode is replaced through copyToMutable, which recycles it and may return
    // null.
    if ((imageOriginal != null) && (!imageOriginal.isMutable())) {
      imageOriginal = copyToMutable(context, imageOriginal);
    }
    return imageOriginal;
  }
  
  public static Bitmap loadBitmapFromFile(Context context, File file, boolean small, Bitmap.Config preferredConfig) {
    // Same flow as loadBitmap, but the image is decoded from a file.
    Bitmap imageOriginal = decodeFile(file, small, preferredConfig);
    if ((preferredConfig == BitmapConfigs.ARGB_8888_CONFIG) && (imageOriginal != null) && (!imageOriginal.isMutable())) {
      imageOriginal.setHasAlpha(true);
    }
    if ((imageOriginal != null) && (!imageOriginal.isMutable())) {
      imageOriginal = copyToMutable(context, imageOriginal);
    }
    return imageOriginal;
  }
  
  /**
   * Open and decode a bitmap using the <code>inSampleSize</code> option and scale it down to the specified max size.
   * @param maxSize The maximum side length of the result bitmap.
   * @return The decoded bitmap or null
   * @throws FileNotFoundException If the image URI cannot be opened.
   */
  public static Bitmap decodeBitmapToMaxSize(Context context, Uri uri, final int maxSize) throws FileNotFoundException {
    //Decode image size
    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
    boundsOptions.inJustDecodeBounds = true;
    
    InputStream inputStream = context.getContentResolver().openInputStream(uri);
    BitmapFactory.decodeStream(inputStream, null, boundsOptions);
    AppUtils.closeQuietly(inputStream);

    //Decode for real
    boundsOptions.inJustDecodeBounds = false;
    boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    // The outWidth and outHeight from the bounds pass feed the sample size. Sides stay at least
    // maxSize.
    boundsOptions.inSampleSize = calculateSampleSize(boundsOptions, maxSize, maxSize);

    inputStream = context.getContentResolver().openInputStream(uri);
    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, boundsOptions);
    AppUtils.closeQuietly(inputStream);

    // After the real decode, these fields hold the decoded, subsampled size.
    int imgHeight = boundsOptions.outHeight;
    int imgWidth = boundsOptions.outWidth;
    
    if (imgWidth > maxSize || imgHeight > maxSize) {
      // For 4000 × 3000 with maxSize 1000, sampling gives 2000 × 1500. The factor 2 then yields
      // 1000 × 750.
      float scaleFactor = (imgWidth > imgHeight ? imgWidth : imgHeight) / (float) maxSize;
      
      Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(imgWidth / scaleFactor), Math.round(imgHeight / scaleFactor), true);
      recycleBitmap(bitmap);
      bitmap = scaled;
    }

    return bitmap;
  }

  /**
   * Decode a bitmap from the URI subsampled to about 480*480.
   * @throws IOException If the URI cannot be opened or the image cannot be decoded.
   */
  public static Bitmap decodePreviewBitmap(Context context, Uri uri, Bitmap.Config preferredConfig) throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    InputStream inputStream = context.getContentResolver().openInputStream(uri);
    BitmapFactory.decodeStream(inputStream, null, options);
    AppUtils.closeQuietly(inputStream);

    // The same options object carries the bounds into the sample-size calculation and is then
    // reused for the real decode.
    options.inSampleSize = calculateSampleSizeFit(options, 480, 480);
    options.inJustDecodeBounds = false;
    options.inPreferredConfig = preferredConfig;
    inputStream = context.getContentResolver().openInputStream(uri);
    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
    AppUtils.closeQuietly(inputStream);
    // A failed decode is raised as an IOException instead of returning null.
    if (bitmap == null) {
      throw new IOException("Bitmap is null.");
    }
    return bitmap;
  }
}
