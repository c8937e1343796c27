/*
 * Shows an alert dialog that previews a solid-colour border around a bitmap. On Done it writes the
 * bordered image back into the caller's bitmap and hands it to the callback. Width comes from the
 * seek bar and colour from six preset radio buttons or a colour picker; each change sets fillPaint
 * or borderWidth and redraws the composite in workingBitmap from the untouched original. The
 * preview shows displayBitmap, a copy scaled down when the longest side exceeds 640 px. Handlers
 * do nothing while loadingBar is visible, and onStop recycles the working and preview bitmaps.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.Drawables;
import app.Ids;
import app.Layouts;
import app.Strings;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerListener;

import logging.StateLog;

import n3.ImageProcessors;

import util.AppUtils;

public class BorderDialog extends AlertDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so the last chosen colour carries over to the next dialog instance in the same
     * process.
     */
    private static int selectedColor = Color.BLACK;

    private final Bitmap original;
    private final Bitmap workingBitmap;
    private final Canvas workingCanvas;
    private final Paint fillPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int originalWidth;
    private final int originalHeight;
    private final float aspectRatio;
    /**
     * Either the working composite itself or a scaled copy of it; the ImageView shows whichever is
     * current.
     */
    Bitmap displayBitmap;
    private ImageView previewView;
    /**
     * Covers the whole original and serves both as the fill area and as the source rectangle for
     * drawing the original.
     */
    private final Rect fullRect;
    private final RectF borderRect;
    /**
     * Border thickness in original-image pixels, matching the seek bar's initial progress.
     */
    private int borderWidth = 10;

    private final BitmapCallback callback;

    ProgressBar loadingBar;
    private RadioGroup colorGroup;
    private RadioButton whiteButton;
    private RadioButton grayButton;
    private RadioButton creamButton;
    private RadioButton blueButton;
    private RadioButton royalBlueButton;
    private RadioButton redButton;

    public BorderDialog(Context context, Bitmap bitmap, BitmapCallback callback) {
        super(context);

        this.callback = callback;

        // Runs first because previewView, assigned there, is used at the end of this constructor.
        setupViews();

        original = bitmap;
        originalWidth = original.getWidth();
        originalHeight = original.getHeight();
        // Width over height, e.g. 400x800 gives 0.5; updatePreview uses it to shrink one inset.
        aspectRatio = originalWidth / (float) originalHeight;

        fullRect = new Rect(0, 0, originalWidth, originalHeight);
        borderRect = new RectF(fullRect);

        // Composites are drawn into this copy, so the original stays untouched for redraws until
        // onConfirm.
        workingBitmap = original.copy(original.getConfig(), original.isMutable());
        workingCanvas = new Canvas(workingBitmap);

        if (workingBitmap != null) {
            int maxi = 640;


            // The preview is capped at 640 px on its longest side. Until show calls updatePreview,
            // a small image is previewed as the original itself.
            if (Math.max(workingBitmap.getHeight(), workingBitmap.getWidth()) > maxi) {
                displayBitmap = ImageProcessors.scaleToMax(workingBitmap, maxi);
            } else {
                displayBitmap = original;
            }
        } else {
            displayBitmap = original;
        }
        previewView.setImageBitmap(displayBitmap);

        fillPaint.setColor(selectedColor);
    }

    /**
     * Copies the composite onto the original over a white fill, so transparent pixels come out
     * white, and passes that same instance to the callback. dismiss comes last because onStop
     * recycles workingBitmap.
     */
    private void onConfirm() {
        Canvas canvas = new Canvas(original);

        if (workingBitmap != null) {
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(workingBitmap, 0, 0, bitmapPaint);
        }

        if (callback != null) {
            callback.onImageReady(original);
        }
        dismiss();
    }

    /**
     * Syncs the radio buttons and colour button to a colour without redrawing. A colour that
     * matches none of the six presets, such as one from the picker, leaves every radio unchecked.
     * Callers store selectedColor and call updatePreview themselves.
     */
    private void applyColor(int color) {
        if (loadingBar.getVisibility() == View.VISIBLE) {
            return;
        }

        whiteButton.setChecked(color == Color.parseColor("#FFFFFF"));
        grayButton.setChecked(color == Color.parseColor("#F0F0F0"));
        creamButton.setChecked(color == Color.parseColor("#FFFDD0"));
        blueButton.setChecked(color == Color.parseColor("#0099FF"));
        royalBlueButton.setChecked(color == Color.parseColor("#4169E1"));
        redButton.setChecked(color == Color.parseColor("#FF0000"));

        fillPaint.setColor(color);
        ImageButton imageButton = findViewById(Ids.colorButton);
        imageButton.setBackgroundColor(color);
    }


    private void openColorPicker() {
        StateLog.recordState(getContext(), StateLog.States.dialogBorderColorButton);
        // The picker receives the current preview bitmap, which is the scaled copy when the image
        // is larger than 640 px.
        ColorPickerDialog dialog = new ColorPickerDialog(getContext(), getContext().getString(Strings.chooseColor), selectedColor,
                displayBitmap, true, new ColorPickerListener() {
            @Override
            public void onCancel(ColorPickerDialog picker) {
            }

            @Override
            public void onColorPicked(ColorPickerDialog picker, int color) {
                applyColor(color);
                selectedColor = color;
                updatePreview();
            }
        });

        dialog.setButtonText(getContext().getString(Strings.addBorder)).show();
    }

    /**
     * Inflates the layout and wires the Done and Cancel buttons, the width seek bar, the colour
     * button and the six preset radios. Each preset runs the same three steps: applyColor, store
     * selectedColor, updatePreview.
     */
    private void setupViews() {

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(Layouts.dialogBorder, null);

        setView(view);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(Strings.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(Strings.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        previewView = view.findViewById(Ids.preview);
        AppCompatSeekBar borderSeek = view.findViewById(Ids.borderSeekBar);
        // Set before the listener is attached, so it does not trigger a redraw.
        borderSeek.setProgress(borderWidth);
        borderSeek.setOnSeekBarChangeListener(this);
        ImageButton colorBtn = view.findViewById(Ids.colorButton);
        colorBtn.setOnClickListener(this);
        TextView borderText = view.findViewById(Ids.borderLabel);
        borderText.setText(Strings.borderWidth);

        setTitle(Strings.addBorder);


          loadingBar = view.findViewById(Ids.progress);
          colorGroup = view.findViewById(Ids.colorGroup);
          whiteButton = view.findViewById(Ids.colorWhite);
          grayButton = view.findViewById(Ids.colorGray);
          creamButton = view.findViewById(Ids.colorCream);
          blueButton = view.findViewById(Ids.colorBlue);
          royalBlueButton = view.findViewById(Ids.colorRoyalBlue);
          redButton = view.findViewById(Ids.colorRed);

          whiteButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int color = Color.parseColor("#FFFFFF");
                  applyColor(color);
                  selectedColor = color;
                  updatePreview();
              }
          });
          grayButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int color = Color.parseColor("#F0F0F0");
                  applyColor(color);
                  selectedColor = color;
                  updatePreview();
              }
          });
          creamButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int color = Color.parseColor("#FFFDD0");
                  applyColor(color);
                  selectedColor = color;
                  updatePreview();
              }
          });
          blueButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int color = Color.parseColor("#0099FF");
                  applyColor(color);
                  selectedColor = color;
                  updatePreview();
              }
          });
          royalBlueButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int color = Color.parseColor("#4169E1");
                  applyColor(color);
                  selectedColor = color;
                  updatePreview();
              }
          });
          redButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  int color = Color.parseColor("#FF0000"); // Bright Red
                  applyColor(color);
                  selectedColor = color;
                  updatePreview();
              }
          });



    }

    /**
     * Redraws from scratch each time: the whole working bitmap is filled with the border colour,
     * then the original is scaled into an inset rectangle. Repeated changes therefore never stack
     * borders.
     */
    private void updatePreview() {
        workingCanvas.drawRect(fullRect, fillPaint);

        float insetX = borderWidth;
        float insetY = borderWidth;

        // Scale one inset by the aspect ratio so the border keeps the image proportions
        if (aspectRatio < 1f) {
            insetX = borderWidth * aspectRatio;
        } else {
            insetY = borderWidth / aspectRatio;
        }

        // For example, 400x800 with width 10 gives insetX 5 and insetY 10, so the original is
        // drawn into a 390x780 rectangle starting at (5,10).
        borderRect.set(insetX, insetY, originalWidth - insetX, originalHeight - insetY);

        workingCanvas.drawBitmap(original, fullRect, borderRect, bitmapPaint);

        // The sides with the smaller inset are then covered by strips a full borderWidth wide, so
        // every side shows the same width. In the example the strips span x 0-10 and 390-400,
        // hiding 5 px of image on each side. A square image has equal insets and needs no strips.
        if (insetX < insetY) {
            workingCanvas.drawRect(0, 0, borderWidth, originalHeight, fillPaint);
            workingCanvas.drawRect(originalWidth - borderWidth, 0, originalWidth, originalHeight, fillPaint);
        } else if (insetY < insetX) {
            workingCanvas.drawRect(0, 0, originalWidth, borderWidth, fillPaint);
            workingCanvas.drawRect(0, originalHeight - borderWidth, originalWidth, originalHeight, fillPaint);
        }


        // Same 640 px cap as the constructor; a fresh scaled copy is made on every redraw.
        if (Math.max(workingBitmap.getHeight(), workingBitmap.getWidth()) > 640) {
            displayBitmap = ImageProcessors.scaleToMax(workingBitmap, 640);
        } else {
            displayBitmap = workingBitmap;
        }
        previewView.setImageBitmap(displayBitmap);
    }

    @Override
    public void onClick(View v) {
        // Ignored while the progress bar is showing.
        if (loadingBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (v.getId() == Ids.colorButton) {
            openColorPicker();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags redraw; progress set in code is skipped.
        if (fromUser) {
            if (loadingBar.getVisibility() == View.VISIBLE) {
                return;
            }
            borderWidth = progress;
            updatePreview();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        StateLog.recordState(getContext(), StateLog.States.dialogBorderSliderButton);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void show() {
        super.show();
        // Hidden first: until then the color, width and picker handlers return early.
        loadingBar.setVisibility(View.GONE);
        applyColor(fillPaint.getColor());
        AppUtils.setDrawablesWithBounds(getButton(BUTTON_POSITIVE), Drawables.icDone, 0, 0, 0);
        updatePreview();
    }


    @Override
    public void onStop() {
        previewView.setImageBitmap(null);
        ImageProcessors.recycleBitmap(workingBitmap);
        ImageProcessors.recycleBitmap(displayBitmap);

        System.gc();
        super.onStop();
    }
}
