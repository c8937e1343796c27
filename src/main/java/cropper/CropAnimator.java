/*
 * Computes the target crop rectangle on the source bitmap and animates a CropHighlight to it on
 * the owner's crop view. run captures the view's image matrix, then on the UI thread chooses
 * between animateCrop (face-based) and centerCrop, using DefaultValues and the owner's faceInfo
 * and face. animateCrop drives the owner's four animators. Each update calls applyFrame, which
 * builds the current rectangle, fits it inside the bitmap once a coordinate reaches its target,
 * and replaces the view's highlights with the overlay. A delayed step then commits the overlay,
 * and the owner's cropOverlay is set whenever exactly one highlight remains.
 */
package cropper;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.app.AlertDialog;

import app.AppState;

import com.google.android.gms.vision.face.Landmark;

import core.Screen;
import core.Strings;

import face.FaceBox;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageProcessors;

import p3.DefaultValues;

import util.DeviceInfo;
import util.FaceBoxEstimator;

class CropAnimator implements Runnable {
    /**
     * Captured from the crop view at the start of run and passed to every setCropBounds call,
     * which maps bitmap coordinates onto the view.
     */
    Matrix imageMatrix;

    final BaseCropActivity owner;
    float scale;
    /**
     * True while applyFrame runs. Update listeners return early while it is set, and the delayed
     * commit is skipped.
     */
    boolean updating;

    CropAnimator(BaseCropActivity activity) {
        owner = activity;
        scale = 1f;
        updating = false;
    }

    /**
     * withFace true places the frame around the detector's face in owner.face; false uses the face
     * box that FaceBoxEstimator derives from owner.faceInfo.
     */
    final void animateCrop(final boolean withFace) {
        // The ratio of the crop rect (8:5, 6:2, 1:1, ...)
        final float ratio = (float) DefaultValues.borderWidth / DefaultValues.borderHeight;
        // Top left point of the crop rect
        final PointF startPos = new PointF();

        PointF top = new PointF(), bottom = new PointF(), mid = new PointF();


        // The source is decoded again from the cropped file if it is missing. If it is still null,
        // the error is reported, a dialog finishes the owner and no crop is placed.
        if (owner.sourceBitmap == null || owner.sourceBitmap.isRecycled()) {
            owner.sourceBitmap = ImageProcessors.decodeFile(AppState.Files.croppedFile, true, BitmapConfigs.ARGB_8888_CONFIG);
        }
        if (owner.sourceBitmap == null) {
            Exception toSend;
            CrashReporter.log("crop bmp null");
            toSend = new Exception("CROP: " + DeviceInfo.getDeviceName());
            CrashReporter.report(toSend);
            new AlertDialog.Builder(owner).setMessage(Strings.errorLoadImage).setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CrashReporter.log(owner.getLocalClassName() + " bitmap null alert dialogue Ok   click");
                    owner.finish();
                }
            }).setCancelable(false).create().show();
            return;
        }


        float faceHeight;
        float faceWidth;
        if (withFace) {
            top.x = owner.face.getPosition().x;
            // The head top is placed a 1/3.5 share of the face height above the detected box,
            // clamped at 0, and the height is stretched by 1.35 to cover that extra part. A face
            // at y 300 with height 210 gives top 240 and faceHeight 283.5.
            top.y = Math.max(0, top.y = owner.face.getPosition().y - owner.face.getHeight() / 3.5f);

            faceHeight = 1.35f * owner.face.getHeight();
            faceWidth = owner.face.getWidth();
        } else {
            FaceBox faceBox = new FaceBoxEstimator(owner.faceInfo, owner.sourceBitmap.getWidth(), owner.sourceBitmap.getHeight()).estimate();
            top.x = faceBox.x;
            top.y = Math.max(0, top.y = faceBox.y - faceBox.height / 3.5f);

            faceHeight = 1.35f * faceBox.height;
            faceWidth = faceBox.width;
        }

        // Calculates the centre of the face
        mid.x = top.x + faceWidth / 2f;
        mid.y = top.y + faceHeight / 2f;

        // Find bottom right point of the face
        bottom.x = top.x + faceWidth;
        // For a positive faceHeight, the min picks top plus faceHeight, the bottom of the
        // stretched face.
        bottom.y = Math.min(top.y + faceHeight, top.y + 1.1f * faceHeight);


        // Horizontal centre of the crop rect
        PointF start = new PointF();
        // The bottom right point of the entire crop rect
        final PointF end = new PointF();

        // Uses the "mid" point of the face
        start.x = mid.x;

        // Distance from the full head to the top visible part for each format
        float margin;

        // Margin is the share of the frame height left above the head top: 0.1 for head ratios
        // below 0.8, otherwise half the space the head leaves, so headRatio 0.9 gives 0.05.
        if (DefaultValues.headRatio < 0.8) { // for "1:1", "2:3" etc.
            margin = 0.1f;
        } else {
            margin = (1f - DefaultValues.headRatio) / 2;
        }

        // If eyes-chin area is visible
        if (DefaultValues.chinLine != 0) {
            // Reached only with withFace true, because run calls animateCrop(false) only when
            // chinLine and eyeLine are both zero. The eye height starts as the eyeLine share of
            // the face and is replaced by the first eye landmark found.
            float eyeY = top.y + faceHeight * DefaultValues.eyeLine;
            // Prefers the position of an eye landmark
            for (Landmark landmark : owner.face.getLandmarks()) {
                if (landmark.getType() == Landmark.LEFT_EYE || landmark.getType() == Landmark.RIGHT_EYE) {
                    eyeY = landmark.getPosition().y;
                    break;
                }
            }
            // Frame height is the eye-to-chin distance divided by the share of the frame it should
            // span. With eyeLine 0.5, chinLine 0.8 and the chin 150 below the eye, hFull is 500:
            // the frame ends 100 below the chin, starts 500 above that, and is 500 times ratio
            // wide, centred on the face.
            float hFull = (bottom.y - eyeY) / (DefaultValues.chinLine - DefaultValues.eyeLine);
            end.y = bottom.y + hFull * (1 - DefaultValues.chinLine);
            end.x = start.x + hFull * ratio / 2f;
            startPos.y = end.y - hFull;
            startPos.x = start.x - hFull * ratio / 2f;
        } else { // If the desired area is only from hairs to the chin
            // The stretched face fills headRatio of the frame height. With faceHeight 270,
            // headRatio 0.5 and ratio 0.75, the frame is 540 high and 405 wide and starts 54 above
            // the head top.
            float faceH = faceHeight / (DefaultValues.headRatio);
            startPos.x = start.x - faceH * ratio / 2f;
            end.x = start.x + faceH * ratio / 2f;
            startPos.y =  top.y - faceH * margin;
            end.y = startPos.y + faceH;
        }

        // The overlay is updated by applyFrame() while the animators run
        final crop.CropHighlight overlay = new crop.CropHighlight(owner.cropView, Screen.overlayStyle);

        int bitmapWidth = owner.sourceBitmap.getWidth(), bitmapHeight = owner.sourceBitmap.getHeight();
        final Rect bmpRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        final PointF outStartPos = new PointF(), outEndPos = new PointF();

        // X and Y grow from 0 to the target start, while W and H grow from the target size to the
        // target end. With the same duration and interpolator on all four, the rectangle keeps the
        // target size and slides from the bitmap's top-left corner into place.
        owner.animX.setFloatValues(0, startPos.x);
        owner.animY.setFloatValues(0, startPos.y);
        owner.animW.setFloatValues(end.x - startPos.x, end.x);
        owner.animH.setFloatValues(end.y - startPos.y, end.y);

        // The interpolators control the speed of the animation
        owner.animX.setInterpolator(new AccelerateDecelerateInterpolator());
        owner.animY.setInterpolator(new AccelerateDecelerateInterpolator());
        owner.animW.setInterpolator(new AccelerateDecelerateInterpolator());
        owner.animH.setInterpolator(new AccelerateDecelerateInterpolator());
        owner.animX.setDuration(owner.getAnimationDuration());
        owner.animY.setDuration(owner.getAnimationDuration());
        owner.animW.setDuration(owner.getAnimationDuration());
        owner.animH.setDuration(owner.getAnimationDuration());
        owner.animX.removeAllUpdateListeners();
        owner.animY.removeAllUpdateListeners();
        owner.animW.removeAllUpdateListeners();
        owner.animH.removeAllUpdateListeners();
        // Each listener updates one coordinate and redraws. checkBounds is true only when that
        // coordinate has reached its final value, so fitting to the bitmap happens on the final
        // frames.
        owner.animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (updating) {
                    return;
                }
                outStartPos.x = ((Float) a.getAnimatedValue());
                applyFrame(outStartPos, outEndPos, ratio, bmpRect, overlay, outStartPos.x == startPos.x);
            }
        });
        owner.animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (updating) {
                    return;
                }
                outStartPos.y = ((Float) a.getAnimatedValue());
                applyFrame(outStartPos, outEndPos, ratio, bmpRect, overlay, outStartPos.y == startPos.y);
            }
        });
        owner.animW.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (updating) {
                    return;
                }
                outEndPos.x = ((Float) a.getAnimatedValue());
                applyFrame(outStartPos, outEndPos, ratio, bmpRect, overlay, outEndPos.x == end.x);
            }
        });
        owner.animH.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (updating) {
                    return;
                }
                outEndPos.y = ((Float) a.getAnimatedValue());
                applyFrame(outStartPos, outEndPos, ratio, bmpRect, overlay, outEndPos.y == end.y);
            }
        });
        owner.animX.start();
        owner.animY.start();
        owner.animW.start();
        owner.animH.start();

        // Afterwards the new rectangle is finally applied for real
        int commitDelay = 600;
        if (withFace) commitDelay = 1500;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (updating || !owner.cropView.highlights.contains(overlay)) {
                    return;
                }
                owner.cropView.commitHighlight(overlay);
                // A single remaining highlight becomes the owner's selection, which onSaveClicked
                // crops by.
                if (owner.cropView.highlights.size() == 1) {
                    owner.cropOverlay = owner.cropView.highlights.get(0);
                    owner.cropOverlay.setSelected(true);
                }
            }
        }, commitDelay);
    }

    /**
     * Each edge correction below moves the adjacent edge by the overflow scaled by the ratio.
     * After fitting, the view's highlights are replaced by this overlay alone; the last
     * setCropBounds argument is false for a free ratio.
     */
    final void applyFrame(PointF start, PointF end, float ratio, Rect bmpRect, crop.CropHighlight overlay, boolean checkBounds) {
        updating = true;
        RectF frameRect = new RectF(start.x, start.y, end.x, end.y);
        boolean insideBounds = true;
        if (checkBounds) {
            // Proportionally shrink the rectangle to fit the picture
            if (frameRect.left < 0) {
                insideBounds = false;
                // Trimming width by overflow and height by overflow/ratio keeps the aspect. At ratio
                // 0.75 with left=-30, left becomes 0 and top moves down 40.
                float overflow = 0f - frameRect.left;
                frameRect.left += overflow;
                frameRect.top += overflow / ratio;
            }
            if (frameRect.right > bmpRect.right) {
                insideBounds = false;
                float overflow = frameRect.right - bmpRect.right;
                frameRect.right -= overflow;
                frameRect.bottom -= overflow / ratio;
            }
            if (frameRect.top < 0) {
                insideBounds = false;
                float overflow = 0f - frameRect.top;
                frameRect.top += overflow;
                // The top-edge fix moves left by overflow*ratio, which keeps the aspect in the same

                // way.
                frameRect.left += overflow * ratio;
            }
            if (frameRect.bottom > bmpRect.bottom) {
                insideBounds = false;
                float overflow = frameRect.bottom - bmpRect.bottom;
                frameRect.bottom -= overflow;
                frameRect.right -= overflow * ratio;
            }
            // Logged on every bounds check, recording whether any correction was needed.
            CrashReporter.log("Data: Crop - Face inside bounds: " + insideBounds);
        }
        // Set up the overlay and show it
        overlay.setCropBounds(imageMatrix, bmpRect, frameRect, DefaultValues.isProcessing, !(DefaultValues.borderWidth == 0 || DefaultValues.borderHeight == 0));
        owner.cropView.highlights.clear();
        owner.cropView.addHighlight(overlay);
        overlay.setSelected(true);
        overlay.invalidate();
        updating = false;
    }

    /**
     * Places a centred frame covering 90 percent of the shorter bitmap side, narrowed to the
     * border ratio when one is set, with no animation and no commit.
     */
    final void centerCrop() {

        if (owner.sourceBitmap == null || owner.sourceBitmap.isRecycled()) {
            owner.sourceBitmap = ImageProcessors.decodeFile(AppState.Files.croppedFile, true, BitmapConfigs.ARGB_8888_CONFIG);
        }
        if (owner.sourceBitmap == null) {
            Exception toSend;
            CrashReporter.log("crop bmp null");
            toSend = new Exception("CROP: " + DeviceInfo.getDeviceName());
            CrashReporter.report(toSend);
            new AlertDialog.Builder(owner).setMessage(Strings.errorLoadImage).setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CrashReporter.log(owner.getLocalClassName() + " bitmap null alert dialogue Ok   click");
                    owner.finish();
                }
            }).setCancelable(false).create().show();
            return;
        }
        // Creates and sets a CropOverlay
        final crop.CropHighlight overlay = new crop.CropHighlight(owner.cropView, Screen.overlayStyle);
        int bitmapWidth = owner.sourceBitmap.getWidth(), bitmapHeight = owner.sourceBitmap.getHeight();
        final Rect bmpRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        // For a 1000 by 1500 bitmap with border 3:4, both limits start at 900, the width becomes
        // 675, and the frame spans 162 to 837 across and 300 to 1200 down.
        int maxWidth = Math.min(bitmapWidth, bitmapHeight) * 9 / 10, maxHeight = Math.min(bitmapWidth, bitmapHeight) * 9 / 10;
        if (DefaultValues.borderWidth != 0 && DefaultValues.borderHeight != 0) {
            if (DefaultValues.borderWidth > DefaultValues.borderHeight) {
                maxHeight = (maxWidth * DefaultValues.borderHeight / DefaultValues.borderWidth);
            } else {
                maxWidth = (maxHeight * DefaultValues.borderWidth / DefaultValues.borderHeight);
            }
        }
        // The offsets use integer division before conversion to float, so odd leftovers are
        // rounded down.
        final RectF frameRect = new RectF(
                (bitmapWidth - maxWidth) / 2,
                (bitmapHeight - maxHeight) / 2,
                (bitmapWidth - maxWidth) / 2 + maxWidth,
                (bitmapHeight - maxHeight) / 2 + maxHeight
        );
        overlay.setCropBounds(imageMatrix, bmpRect, frameRect, DefaultValues.isProcessing, !(DefaultValues.borderWidth == 0 || DefaultValues.borderHeight == 0));
        owner.cropView.highlights.clear();
        owner.cropView.addHighlight(overlay);
    }


    @Override
    public void run() {
        // Runs on the caller's thread, which is the BackgroundRunner thread in runCropAnimation;
        // the placement itself is posted to the UI thread through uiHandler.
        imageMatrix = owner.cropView.getImageMatrix();
        scale = 1f / scale;

        owner.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Auto detect if there is a face

                if (owner.faceInfo == null || owner.faceInfo.autoDetect) { // Auto face detection mode
                    owner.detectFace();
                    // A detected face with a fixed ratio is animated. Any exception in animateCrop
                    // falls back to a centred frame, and a failure of that is reported.
                    if (owner.face != null && DefaultValues.borderWidth != 0 && DefaultValues.borderHeight != 0) { // The face was detected
                        try {
                            animateCrop(true);
                        } catch (Exception e) {
                            try {
                                centerCrop();

                            } catch (Exception ex) {
                                CrashReporter.report(ex);
                            }
                        }
                    } else { // No face was detected

                        try {
                            centerCrop();
                        } catch (Exception e) {
                            CrashReporter.report(e);
                        }
                    }
                }

                // Runs after the auto-detect block as well. detectFace does nothing if a face is
                // already known, and because each placement clears the highlights, this block's
                // result replaces the earlier one.
                if (DefaultValues.chinLine != 0.0f || DefaultValues.eyeLine != 0.0f) {
                    owner.detectFace();
                    if (owner.face != null && DefaultValues.borderWidth != 0 && DefaultValues.borderHeight != 0) { // A face was detected
                        try {
                            animateCrop(true);
                        } catch (Exception e) {
                            try {
                                centerCrop();
                            } catch (Exception e2) {
                                CrashReporter.logException(e, owner.getLocalClassName() + " makeDefault exception");
                                CrashReporter.report(e2);
                            }
                        }
                    } else {
                        // No face or free ratio; just center it
                        try {
                            centerCrop();
                        } catch (Exception e) {
                            CrashReporter.logException(e, owner.getLocalClassName() + " makeDefault exception");
                            CrashReporter.report(e);
                        }
                    }
                } else {

                        // With neither eye nor chin set, mode 1 with centerFace, or a free ratio,
                        // centres the frame. Otherwise the frame uses the estimated face box.
                        if (owner.faceInfo != null && owner.faceInfo.centerFace && owner.faceInfo.mode == 1
                                || DefaultValues.borderWidth == 0 || DefaultValues.borderHeight == 0) { //if is instructed to center the face regardless of borders
                            try {
                                centerCrop();
                            } catch (Exception e) {
                                CrashReporter.logException(e, owner.getLocalClassName() + " makeDefault exception");
                                CrashReporter.report(e);
                            }
                        } else { // use the estimated face box
                            try {
                                // Reached only with both border values non-zero and with chinLine
                                // and eyeLine both zero.
                                animateCrop(false);
                            } catch (Exception e) {
                                try {
                                    centerCrop();
                                } catch (Exception ex) {
                                    CrashReporter.logException(e, owner.getLocalClassName() + " makeDefault exception");
                                    CrashReporter.report(ex);
                                }
                            }
                        }
                }

                // Redraws once all placements are done; the selection below covers centerCrop,
                // which never sets cropOverlay itself.
                owner.cropView.invalidate();
                if (owner.cropView.highlights.size() == 1) {
                    owner.cropOverlay = owner.cropView.highlights.get(0);
                    owner.cropOverlay.setSelected(true);
                }
            }
        });
    }
}
