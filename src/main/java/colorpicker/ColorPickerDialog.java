package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import np.com.njs.autophotos.R;

/**
 * The app's colour picker: opacity, red, green and blue sliders over a preview, a sample text or
 * the photo with the colour around and behind it. With pickFromImage a touch on the photo takes
 * the colour under the finger. OK reports the colour to the listener; cancel or back reports none.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    private final ColorPickerListener listener;
    private final boolean showAlpha;
    private final SeekBar[] sliders = new SeekBar[4];
    private final TextView sample;
    private final ImageView image;
    private int color;
    /** True when the colour is the sample's text colour rather than its background. */
    private boolean pickText;

    public ColorPickerDialog(Context context, String title, int color, Bitmap bitmap, boolean pickFromImage, ColorPickerListener listener) {
        this(context, title, color, false, bitmap, pickFromImage, listener);
    }

    public ColorPickerDialog(Context context, String title, int color, boolean showAlpha, Bitmap bitmap, boolean pickFromImage, ColorPickerListener listener) {
        super(context);
        this.listener = listener;
        this.showAlpha = showAlpha;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        setView(view);
        setTitle(title);
        sample = view.findViewById(R.id.pickerSample);
        image = view.findViewById(R.id.pickerImage);
        int[] ids = {R.id.pickerAlpha, R.id.pickerRed, R.id.pickerGreen, R.id.pickerBlue};
        for (int i = 0; i < 4; i++) {
            sliders[i] = view.findViewById(ids[i]);
            sliders[i].setOnSeekBarChangeListener(this);
        }
        view.findViewById(R.id.pickerAlphaRow).setVisibility(showAlpha ? View.VISIBLE : View.GONE);
        if (bitmap != null) {
            sample.setVisibility(View.GONE);
            image.setImageBitmap(bitmap);
            if (pickFromImage) {
                image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        pickFromImage(event.getX(), event.getY());
                        return true;
                    }
                });
            }
        } else {
            image.setVisibility(View.GONE);
        }
        setColor(color);
        setButtonText(context.getString(android.R.string.ok));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(ColorPickerDialog.this);
            }
        });
    }

    /** The sample shows its text in textColor on the colour being picked. */
    public ColorPickerDialog setPreviewTextColor(int textColor) {
        sample.setTextColor(textColor);
        pickText = false;
        showColor();
        return this;
    }

    /** The sample shows the colour being picked as its text, on backgroundColor. */
    public ColorPickerDialog setPreviewBackgroundColor(int backgroundColor) {
        sample.setBackgroundColor(backgroundColor);
        pickText = true;
        showColor();
        return this;
    }

    public ColorPickerDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    /** The label of the OK button. */
    public ColorPickerDialog setButtonText(String text) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorPicked(ColorPickerDialog.this, color);
            }
        });
        return this;
    }

    /** Without the opacity slider every colour is opaque. */
    private void setColor(int newColor) {
        int c = showAlpha ? newColor : newColor | 0xFF000000;
        sliders[0].setProgress(Color.alpha(c));
        sliders[1].setProgress(Color.red(c));
        sliders[2].setProgress(Color.green(c));
        sliders[3].setProgress(Color.blue(c));
    }

    /** View point to bitmap pixel through the image's matrix, clamped to the bitmap. */
    private void pickFromImage(float x, float y) {
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        image.getImageMatrix().invert(inverse);
        float[] point = {x - image.getPaddingLeft(), y - image.getPaddingTop()};
        inverse.mapPoints(point);
        int px = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) point[0]));
        int py = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) point[1]));
        setColor(bitmap.getPixel(px, py));
    }

    private void showColor() {
        if (pickText) {
            sample.setTextColor(color);
        } else {
            sample.setBackgroundColor(color);
        }
        image.setBackgroundColor(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        color = Color.argb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress());
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
