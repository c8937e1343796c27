/*
 * Shows a photo and draws a rounded, filled box of one or more text lines over it, which the user
 * moves by dragging. Text size, padding and corner radius are stored in bitmap pixels. onDraw
 * divides them by scaleAverage so the box draws at view scale, while getFinalBitmap maps the view
 * position to image coordinates and draws the same box at scale 1 onto a copy of the bitmap.
 * setBitmap posts the work that computes the display rect, sets the drag limits, places the box
 * and picks a text size from the bitmap height.
 */
package io.calrivel.global.textoverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import o3.AbstractImageView;

/**
 * Photo view that draws a draggable, multi-line text box over the bitmap.
 */
public class TextOverPhotoView extends AbstractImageView {
  /**
   * Distance from the finger to the text centre, captured on ACTION_DOWN so that dragging keeps
   * the grab point instead of snapping the centre under the finger.
   */
  private float offsetX, offsetY;
  /**
   * Text centre in view coordinates. The 600 limits hold until computeDisplayRect has a bitmap.
   */
  private float posX, posY, maxX, maxY;

  private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
      textPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
      backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Rect textBounds = new Rect();
  private RectF boundsRect = new RectF();

  private String text;
  private int paddingX, paddingY, textSize, cornerRadius;

  public TextOverPhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    maxX = maxY = 600;
    text = "Your Name\nDate: 2019-01-01";
    paddingX = 100;
    paddingY = 10;
    textSize = 30;
    cornerRadius = 5;
    initPaints();
  }

  /**
   * Sizes are kept in bitmap pixels and divided by toUpScale, so on-screen text keeps its size
   * relative to the photo. getFinalBitmap passes 1. For example, textSize 30 with scaleAverage 2 is
   * drawn at 15.
   */
  private void drawTextBox(Canvas canvas, float toUpScale, float textCenterX, float textCenterY) {
    if (TextUtils.isEmpty(text))
      return;
    textPaint.setTextSize(textSize / toUpScale);
    // maxText ends up as the widest line, and its bounds set both the box width and the height
    // counted for the first line.
    String maxText = text, lines[] = text.split("\n");
    // Height of the lines below the first one
    float extraHeight = 0;
    if (lines.length > 1) {
      // Each further line adds one font line height (descent minus ascent), which extends only the
      // bottom edge of the box.
      extraHeight = (lines.length - 1) * (textPaint.descent() - textPaint.ascent());
      float maxWidth = 0;
      for (String line : lines) {
        textPaint.getTextBounds(line, 0, line.length(), textBounds);
        if (textBounds.width() > maxWidth) {
          maxWidth = textBounds.width();
          maxText = line;
        }
      }
    }
    textPaint.getTextBounds(maxText, 0, maxText.length(), textBounds);
    float halfTextWidth = textBounds.width() / 2.0f, left, right;
    left = textCenterX - halfTextWidth - paddingX / toUpScale;
    left = Math.round(left);
    right = textCenterX + halfTextWidth + paddingX / toUpScale;
    right = Math.round(right);
    float halfTextHeight = textBounds.height() / 2.0f, top, bottom;
    top = textCenterY - halfTextHeight - paddingY / toUpScale;
    top = Math.round(top);
    bottom = textCenterY + halfTextHeight + paddingY / toUpScale + extraHeight;
    bottom = Math.round(bottom);
    boundsRect.set(left, top, right, bottom);
    canvas.drawRoundRect(boundsRect, cornerRadius / toUpScale, cornerRadius / toUpScale, backgroundPaint);
    // Subtracting the bounds' exact centre puts the widest line's ink centre on the text centre.
    // With LEFT alignment every other line starts at the same x, so shorter lines sit flush left
    // inside the box.
    float textYPos = textCenterY - textBounds.exactCenterY();
    float textXPos = textCenterX - textBounds.exactCenterX();
    for (String line : lines) {
      canvas.drawText(line, textXPos, textYPos, textPaint);
      textYPos += (textPaint.descent() - textPaint.ascent());
    }
  }

  private void initPaints() {
    textPaint.setColor(Color.BLACK);
    // drawTextBox places each line by its left edge, so its x arithmetic depends on LEFT
    // alignment.
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setTextSize(30);
    maskPaint.setColor(Color.LTGRAY);
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    setTextBgColor(Color.LTGRAY);
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public Bitmap getFinalBitmap() {
    if (bitmap == null)
      return null;
    // Drawing goes onto a mutable ARGB_8888 copy, so the bitmap on screen is left unchanged.
    Bitmap finalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    drawTextBox(new Canvas(finalBitmap), 1, toImageX(posX), toImageY(posY));
    return finalBitmap;
  }

  public int getPaddingX() {
    return paddingX;
  }

  public int getPaddingY() {
    return paddingY;
  }

  public String getText() {
    return text;
  }

  public int getTextBgColor() {
    return backgroundPaint.getColor();
  }

  public int getTextColor() {
    return textPaint.getColor();
  }

  public int getTextSize() {
    return textSize;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (bitmap == null)
      return;
    // Clip to the bitmap's destination rect
    if (drawRect != null) {
      // Clipping to the photo's destination rect cuts off any part of the text box that hangs past
      // the photo.
      canvas.clipRect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
    }
    super.onDraw(canvas);
    // Draw bitmap
    canvas.drawBitmap(bitmap, imageRect, drawRect, paint);
    drawTextBox(canvas, scaleAverage, posX, posY);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        offsetX = offsetY = 0;
        break;
      // Example: with the centre at 300, a finger down at 320 stores -20, and a move to 400 puts
      // the centre at 380.
      case MotionEvent.ACTION_DOWN:
        offsetX = posX - event.getX();
        offsetY = posY - event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        posX = offsetX + event.getX();
        posY = offsetY + event.getY();
        // The centre is clamped to 0..maxX and 0..maxY. After computeDisplayRect, these limits are
        // the view positions of the bitmap's right and bottom edges.
        if (posX < 0)
          posX = 0;
        if (posX > maxX)
          posX = maxX;
        if (posY < 0)
          posY = 0;
        if (posY > maxY)
          posY = maxY;
        break;
    }
    invalidate();
    // Returning true claims the whole gesture, so MOVE and UP events keep arriving here, and every
    // event triggers a redraw.
    return true;
  }

  @Override
  public void setBitmap(final Bitmap bitmap) {
    this.bitmap = bitmap;
    this.imageRect = null;
    // post runs these steps later on the UI thread, after setBitmap has returned.
    this.post(new Runnable() {
      @Override
      public void run() {
        computeDisplayRect();
        if (bitmap != null) {
          textPaint.setTextSize(textSize / scaleAverage);
          textPaint.getTextBounds(text, 0, text.length(), textBounds);
          try {
            // Starting placement is centred horizontally at height / 1.2 in bitmap pixels. For a
            // photo 1200 pixels tall that is y 1000, and the text size becomes 1200 / 20 = 60.
            posX = toViewX(bitmap.getWidth() / 2);
            posY = toViewY(bitmap.getHeight() / 1.2f);
            setTextSize(bitmap.getHeight() / 20);
          } catch (Exception e) {}
        }
        invalidate();
      }
    });
  }

  public void setCornerRadius(int corner) {
    this.cornerRadius = corner;
    invalidate();
  }

  public void setPaddingX(int px) {
    this.paddingX = px;
    invalidate();
  }

  public void setPaddingY(int px) {
    this.paddingY = px;
    invalidate();
  }

  public void setText(String text) {
    this.text = text;
    invalidate();
  }

  public void setTextBgColor(int color) {
    this.backgroundPaint.setColor(color);
    invalidate();
  }

  public void setTextColor(int color) {
    this.textPaint.setColor(color);
    invalidate();
  }

  public void setTextSize(int size) {
    this.textSize = size;
    invalidate();
  }

  @Override
  protected void computeDisplayRect() {
    super.computeDisplayRect();
    if (bitmap == null)
      return;
    maxX = toViewX(bitmap.getWidth());
    maxY = toViewY(bitmap.getHeight());
  }
}
