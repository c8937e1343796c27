/*
 * Drives the crop demo as a repeating timeline. run posts PrepareHighlightTask to the activity's
 * uiHandler, which calls prepareCrop; prepareCrop copies the next preset into DefaultValues,
 * computes a target crop rectangle with top-left centerPoint and bottom-right endPoint, and
 * schedules the stage tasks. Those tasks replace the four ValueAnimators, whose listeners move the
 * live corners startPoint and currentPoint and call applyCropBounds to redraw one highlight on the
 * crop view. RevealCropTask closes each cycle by calling prepareCrop again, so the demo cycles
 * through the presets until the crop panel is hidden.
 */
package io.calrivel.global.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import crop.CropHighlight;

import n3.CrashReporter;
import n3.ImageProcessors;

import p3.DefaultValues;

import res.IdRes;
import res.MiscRes;

class CropAnimationTask implements Runnable {
    final OnboardingActivity activity;
    /**
     * Live top-left corner of the highlight; the Start*Update listeners write it frame by frame.
     */
    final PointF startPoint;
    /**
     * Live bottom-right corner of the highlight, written by the Frame*Update listeners.
     */
    final PointF currentPoint;
    /**
     * Full source bitmap rectangle, refreshed by prepareCrop; animateToCenter starts the
     * bottom-right corner at its width and height, and applyCropBounds clamps against it.
     */
    final Rect imageBounds;
    /**
     * Target top-left corner computed by prepareCrop; the start-corner animators aim at it.
     */
    final PointF centerPoint;
    /**
     * Target bottom-right corner computed by prepareCrop; the frame animators aim at it.
     */
    final PointF endPoint;
    /**
     * Each stage replaces all four animators with new ones; these 0-to-0 placeholders keep the
     * fields non-null before the first stage.
     */
    ValueAnimator moveAnimX = ValueAnimator.ofFloat(0, 0);
    ValueAnimator moveAnimY = ValueAnimator.ofFloat(0, 0);
    ValueAnimator cropAnimX = ValueAnimator.ofFloat(0, 0);
    ValueAnimator cropAnimY = ValueAnimator.ofFloat(0, 0);
    /**
     * Read from the crop view in run and passed to every setCropBounds call.
     */
    Matrix imageMatrix;
    /**
     * Working points built by prepareCrop from the ImageProcessors guide values; their coordinates
     * feed the target corners.
     */
    PointF anchorPoint = new PointF();
    PointF topPoint = new PointF();
    PointF bottomPoint = new PointF();
    PointF leftPoint = new PointF();
    /**
     * Created anew by each prepareCrop and redrawn on every animator frame.
     */
    CropHighlight cropHighlight;
    /**
     * Set by PrepareHighlightTask only when the crop view holds exactly one highlight.
     */
    CropHighlight highlightHandle;
    float scale = 1;
    /**
     * Width over height of the current preset's border, set in prepareCrop.
     */
    float aspectRatio;
    /**
     * True only while applyCropBounds runs; every update listener returns early while it is set.
     */
    boolean isUpdating;
    /**
     * Crop hint view, looked up once by animateSpaceImage and reused on later cycles.
     */
    ImageView spaceImage;

    CropAnimationTask(OnboardingActivity activity) {
        this.activity = activity;
        startPoint = new PointF();
        currentPoint = new PointF();
        imageBounds = new Rect();
        centerPoint = new PointF();
        endPoint = new PointF();
    }

    @Override
    public void run() {
        // Nothing starts once the user has moved past the crop panel.
        if (activity.cropPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        imageMatrix = activity.cropView.getImageMatrix();
        scale = 1 / scale;
        // The highlight setup goes through the activity's uiHandler instead of running on the
        // thread that called run.
        activity.uiHandler.post(new PrepareHighlightTask(this));
    }

    final void prepareCrop() {
        // Also the loop's exit: RevealCropTask calls this every cycle, and nothing more is
        // scheduled once the crop panel is hidden.
        if (activity.cropPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        // Copies the preset at presetIndex into the shared DefaultValues, which the activity
        // resets in onDestroy.
        DefaultValues.isProcessing = false;
        DefaultValues.hasSettings = true;
        DefaultValues.frameWidth = activity.frameWidths[activity.presetIndex];
        DefaultValues.frameHeight = activity.frameHeights[activity.presetIndex];
        DefaultValues.borderWidth = activity.borderWidths[activity.presetIndex];
        DefaultValues.borderHeight = activity.borderHeights[activity.presetIndex];
        DefaultValues.sizeLabel = activity.sizeLabels[activity.presetIndex];
        DefaultValues.sizeSubLabel = activity.sizeSubLabels[activity.presetIndex];
        DefaultValues.headRatio = activity.scaleValues[activity.presetIndex];
        DefaultValues.eyeLine = activity.minProgress[activity.presetIndex];
        DefaultValues.chinLine = activity.maxProgress[activity.presetIndex];
        DefaultValues.backgroundColor = Color.parseColor(activity.backgroundColors[activity.presetIndex]);
        DefaultValues.presetName = "custom";
        // Preset 0 gives 600/600 = 1; presets 1 and 2 give 350/450 ≈ 0.778.
        aspectRatio = (float) DefaultValues.borderWidth / (float) DefaultValues.borderHeight;
        // Advances cyclically so the next call shows the next preset: 0, 1, 2, then back to 0.
        activity.presetIndex++;
        if (activity.presetIndex >= activity.presetCount) {
            activity.presetIndex = 0;
        }

        // topPoint is the guide origin with y clamped to zero or more; anchorPoint and leftPoint
        // share CENTER_X, the horizontal centre of the target box.
        topPoint.x = ImageProcessors.ORIGIN_X;
        topPoint.y = ImageProcessors.ORIGIN_Y;
        topPoint.y = Math.max(0, topPoint.y);
        float boxSize = ImageProcessors.BAR_HEIGHT;
        anchorPoint.x = ImageProcessors.CENTER_X;
        anchorPoint.y = topPoint.y + boxSize / 2;
        float startLeft = anchorPoint.x;
        bottomPoint.x = topPoint.x + boxSize * 0.7f;
        bottomPoint.y = topPoint.y + boxSize * 1.1f;
        // For a non-negative bar height the min caps bottomPoint.y at one bar height below
        // topPoint.
        bottomPoint.y = Math.min(topPoint.y + boxSize, bottomPoint.y);
        leftPoint.x = anchorPoint.x;

        float scaleOffset;
        // Share of the box left above topPoint: 0.1 for ratios below 0.8, otherwise half the
        // remainder, e.g. 0.9 gives 0.05; all three presets fall below 0.8.
        if (DefaultValues.headRatio < 0.8f) {
            scaleOffset = 0.1f;
        } else {
            scaleOffset = (1 - DefaultValues.headRatio) / 2;
        }
        // Presets 0 and 1, with no eye or chin lines: box height is bar height over head ratio,
        // centred on CENTER_X; e.g. a bar of 62 at ratio 0.62 gives 100, spanning CENTER_X ± 50 at
        // aspect 1, with its top 10 above topPoint.
        if (DefaultValues.chinLine == 0 && DefaultValues.eyeLine == 0) {
            boxSize /= DefaultValues.headRatio;
            float boxWidth = boxSize * aspectRatio;
            centerPoint.x = startLeft - boxWidth / 2;
            endPoint.x = leftPoint.x + boxWidth / 2;
            centerPoint.y = topPoint.y - boxSize * scaleOffset;
            endPoint.y = centerPoint.y + boxSize;
        } else {
            float box = (bottomPoint.y - ImageProcessors.BAR_TOP) / (DefaultValues.chinLine - DefaultValues.eyeLine);
            boxSize = box * aspectRatio;
            endPoint.y = bottomPoint.y + box * (1 - DefaultValues.chinLine);
            endPoint.x = startLeft + boxSize / 2;
            centerPoint.y = endPoint.y - box;
            centerPoint.x = leftPoint.x - boxSize / 2;
        }

        int imageWidth;
        int imageHeight;
        // A new highlight each cycle; the animator listeners draw through this one.
        cropHighlight = new CropHighlight(activity.cropView, MiscRes.highlightStyle);

        // Needs sourceBitmap decoded; the clamp rectangle is its full size.
        imageWidth = activity.sourceBitmap.getWidth();
        imageHeight = activity.sourceBitmap.getHeight();
        imageBounds.set(0, 0, imageWidth, imageHeight);

        // Timeline in ms from this call: move 0–1000, shake 1000–1500, shake back 1500–2500, hint
        // nudge at 3300, result at 3700, next preset at 5500.
        Handler animationHandler = new Handler();
        animationHandler.postDelayed(new MoveToCenterTask(this), 0);
        animationHandler.postDelayed(new ShakeTask(this), 1000);
        animationHandler.postDelayed(new ReverseShakeTask(this), 1500);
        animationHandler.postDelayed(new SpaceImageTask(this), 2900);
        animationHandler.postDelayed(new ShowCropResultTask(this), 3700);
        animationHandler.postDelayed(new RevealCropTask(this), 5500);
    }

    final void animateToCenter(int duration) {
        // Shrinks from the full image: the top-left runs from 0 to 10 inside the target and the
        // bottom-right from the image size to 10 inside, e.g. centerPoint.x 100 ends at 110.
        moveAnimX = ValueAnimator.ofFloat(0, centerPoint.x + 10);
        moveAnimY = ValueAnimator.ofFloat(0, centerPoint.y + 10);
        cropAnimX = ValueAnimator.ofFloat(imageBounds.width(), endPoint.x - 10);
        cropAnimY = ValueAnimator.ofFloat(imageBounds.height(), endPoint.y - 10);

        moveAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        cropAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        cropAnimY.setInterpolator(new AccelerateDecelerateInterpolator());

        moveAnimX.setDuration(duration);
        moveAnimY.setDuration(duration);
        cropAnimX.setDuration(duration);
        cropAnimY.setDuration(duration);
        // Each listener moves one coordinate of one corner and redraws the highlight.
        moveAnimX.addUpdateListener(new StartXUpdateAlt(this));
        moveAnimY.addUpdateListener(new StartYUpdateAlt2(this));
        cropAnimX.addUpdateListener(new FrameXUpdate(this));
        cropAnimY.addUpdateListener(new FrameYUpdate(this));
        moveAnimX.start();
        moveAnimY.start();
        cropAnimX.start();
        cropAnimY.start();
    }

    /**
     * Overshoots the target: corners run from 15 inside it to 15 outside, e.g. centerPoint.x 100
     * goes 115 → 85, a small jump from the 110 where animateToCenter stopped.
     */
    final void animateShake(int duration) {
        // Animate the actual movement
        moveAnimX = ValueAnimator.ofFloat(centerPoint.x + 15, centerPoint.x - 15);
        moveAnimY = ValueAnimator.ofFloat(centerPoint.y + 15, centerPoint.y - 15);
        cropAnimX = ValueAnimator.ofFloat(endPoint.x - 15, endPoint.x + 15);
        cropAnimY = ValueAnimator.ofFloat(endPoint.y - 15, endPoint.y + 15);

        moveAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        cropAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        cropAnimY.setInterpolator(new AccelerateDecelerateInterpolator());

        moveAnimX.setDuration(duration);
        moveAnimY.setDuration(duration);
        cropAnimX.setDuration(duration);
        cropAnimY.setDuration(duration);
        moveAnimX.addUpdateListener(new StartXUpdateAlt2(this));
        moveAnimY.addUpdateListener(new StartYUpdate(this));
        cropAnimX.addUpdateListener(new FrameXUpdateAlt(this));
        cropAnimY.addUpdateListener(new FrameYUpdateAlt(this));

        moveAnimX.start();
        moveAnimY.start();
        cropAnimX.start();
        cropAnimY.start();
    }

    /**
     * Settles from 15 outside back onto the exact target corners, e.g. 85 → 100; its end values
     * equal the targets the listeners compare against for clamping.
     */
    final void animateShakeBack(int duration) {
        // Animate the actual movement
        moveAnimX = ValueAnimator.ofFloat(centerPoint.x - 15, centerPoint.x);
        moveAnimY = ValueAnimator.ofFloat(centerPoint.y - 15, centerPoint.y);
        cropAnimX = ValueAnimator.ofFloat(endPoint.x + 15, endPoint.x);
        cropAnimY = ValueAnimator.ofFloat(endPoint.y + 15, endPoint.y);

        moveAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        cropAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        cropAnimY.setInterpolator(new AccelerateDecelerateInterpolator());

        moveAnimX.setDuration(duration);
        moveAnimY.setDuration(duration);
        cropAnimX.setDuration(duration);
        cropAnimY.setDuration(duration);
        moveAnimX.addUpdateListener(new StartXUpdate(this));
        moveAnimY.addUpdateListener(new StartYUpdateAlt(this));
        cropAnimX.addUpdateListener(new FrameXUpdateAlt2(this));
        cropAnimY.addUpdateListener(new FrameYUpdateAlt2(this));

        moveAnimX.start();
        moveAnimY.start();
        cropAnimX.start();
        cropAnimY.start();
    }

    final void animateSpaceImage() {
        // Looked up on the first cycle and cached.
        if (spaceImage == null) {
            spaceImage = activity.findViewById(IdRes.cropHint);
        }
        // The hint nudge starts 400 ms after this call.
        new Handler().postDelayed(new SpaceImageAnimTask(this), 400);
    }

    final void applyCropBounds(PointF topLeft, PointF bottomRight, float aspectRatio, Rect imageBounds, CropHighlight highlightHandle, boolean checkBounds) {
        isUpdating = true;

        RectF positionRect = new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        // Clamping runs only when the caller's animated value equalled its target; each fix moves
        // the offending edge inside the image and the adjacent edge by the aspect ratio, so width
        // over height is kept.
        if (checkBounds) {
            boolean insideValidSpace = true;
            // Check left bound (should be 0 or higher)
            if (positionRect.left < 0) {
                // Example at aspect 0.778: left −14 becomes 0 and top moves down 14 / 0.778 ≈ 18,
                // shrinking both sides in proportion.
                float overflow = 0 - positionRect.left;
                positionRect.left += overflow;
                positionRect.top += overflow / aspectRatio;
                insideValidSpace = false;
            }

            // Check right bound
            if (positionRect.right > imageBounds.right) {
                float overflow = positionRect.right - imageBounds.right;
                positionRect.right -= overflow;
                positionRect.bottom -= overflow / aspectRatio;
                insideValidSpace = false;
            }

            // Check top bound (should be 0 or higher)
            if (positionRect.top < 0) {
                // Top and bottom fixes move a horizontal edge by overflow × aspect, e.g. top −18
                // at 0.778 shifts left inward by 14.
                float overflow = 0 - positionRect.top;
                positionRect.top += overflow;
                positionRect.left += overflow * aspectRatio;
                insideValidSpace = false;
            }

            // Check bottom bound
            if (positionRect.bottom > imageBounds.bottom) {
                float overflow = positionRect.bottom - imageBounds.bottom;
                positionRect.bottom -= overflow;
                positionRect.right -= overflow * aspectRatio;
                insideValidSpace = false;
            }

            // Logs whether the rectangle needed no correction.
            CrashReporter.log("Data: Crop - Face inside bounds: " + insideValidSpace);
        }

        // The last flag is true only when the preset has both border dimensions.
        highlightHandle.setCropBounds(imageMatrix, imageBounds, positionRect, DefaultValues.isProcessing,
            DefaultValues.borderWidth != 0 && DefaultValues.borderHeight != 0);
        // Replaces whatever the crop view held, so it shows just this highlight.
        activity.cropView.highlights.clear();
        activity.cropView.addHighlight(highlightHandle);
        highlightHandle.setSelected(true);
        highlightHandle.invalidate();

        isUpdating = false;
    }
}
