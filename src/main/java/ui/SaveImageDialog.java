/*
 * Shows a save dialog for a bitmap. The user edits a file name, picks JPEG or PNG and a JPEG
 * quality, and sees a scaled preview with the encoded size. showFor copies the bitmap, shows the
 * dialog and calls animateIn, which sweeps the quality slider up to maxQuality while encodePreview
 * encodes on an AsyncTask. The name field and the format radio group rewrite each other so the
 * extension follows the chosen format. Save runs confirmFileName and then runSave, and the outcome
 * goes to the Listener. The busy flag keeps at most one preview encoding running.
 */
package ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.snackbar.Snackbar;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import io.calrivel.sizechooser.SearchEditTextNoGif;
import io.calrivel.sizechooser.SizeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import logging.StateLog;

import model.SaveResult;

import n3.CrashReporter;
import n3.ImageProcessors;

import o3.AppProgressDialog;

import util.AppUtils;

import uk.co.senab.photoview.PhotoView;

public class SaveImageDialog extends androidx.appcompat.app.AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Longest side allowed for the on-screen preview. Larger bitmaps are scaled with scaleToMax
     * before display, and only the full bitmap is encoded.
     */
    private static final int SIZE_PREVIEW_IMAGE = 640;

    /**
     * fileName starts as a timestamp. After confirmFileName it holds the last name used, which
     * becomes the fallback when the field is empty.
     */
    private String fileName = AppUtils.timestamp(false),
            jpegLabel, qualityLabel;
    private SaveResult saveResult;
    /**
     * maxQuality caps the clamped quality and ends the slider sweep. imageSize is the byte count
     * of the latest preview encoding, padding included; saveImage passes it on minus one.
     * sourceType 1 selects PNG.
     */
    private int saveDpi, maxQuality = 100, imageSize, sourceType;
    /**
     * Set on the UI thread in encodePreview's onPreExecute and cleared in onPostExecute. While it
     * is set, new preview requests are dropped rather than queued, and showPreview shows a wait
     * notice.
     */
    private boolean busy = false;
    private File targetDir, outputFile;
    protected Activity hostActivity;
    protected Bitmap sourceBitmap;
    private Bitmap previewBitmap;
    private Button helpButton;
    private PhotoView previewView;
    private ContentLoadingProgressBar progressBar;
    private SearchEditTextNoGif fileNameEdit;
    private RadioGroup formatGroup;
    private RadioButton jpegRadio;
    private TextView sizeView;
    private AppCompatSeekBar qualitySeekBar;
    private ByteArrayOutputStream compressBuffer;
    private Listener callback;
    private byte[] compressedBytes;

    /**
     * confirm makes the dialog cancelable and adds a Cancel button. Without it, only Save exists
     * and the dialog can't be cancelled.
     */
    public SaveImageDialog(Activity context, boolean confirm) {
        super(context);
        hostActivity = context;
        setCancelable(confirm);
        setMessage(null);
        jpegLabel = context.getString(Strings.jpeg_label);
        qualityLabel = context.getString(Strings.quality_label);
        setButton(BUTTON_POSITIVE, context.getString(Strings.save), this);
        if (confirm) {
            setButton(BUTTON_NEGATIVE, context.getString(Strings.cancel), this);
        }
        // Cancelling the dialog reports onCancelled, just as the Cancel button does in onClick.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
        View view = getLayoutInflater().inflate(Layouts.dialog_save_image, null);
        setView(view);
        helpButton = view.findViewById(Ids.help_button);
        previewView = view.findViewById(Ids.preview_image);
        previewView.setZoomable(false);
        fileNameEdit = view.findViewById(Ids.file_name);
        formatGroup = view.findViewById(Ids.format_group);
        jpegRadio = view.findViewById(Ids.jpeg_radio);
        sizeView = view.findViewById(Ids.size_text);
        qualitySeekBar = view.findViewById(Ids.quality_seek_bar);
        progressBar = view.findViewById(Ids.progress_bar);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateLog.recordState(getContext(), StateLog.States.dialogBorderButton);
                showPreview();
            }
        });
        fileNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name is lowercased only for these tests; the field's text is not changed
                // here.
                String name = s.toString().toLowerCase();
                if (name.endsWith(".jpeg")) {
                    name = name.replaceAll("jpeg", "jpg");
                }
                // While the user is typing, a name without a known extension leaves the format
                // alone. Text set from code while the field is unfocused always switches the
                // radio, and any name not ending in .png picks JPEG.
                if (fileNameEdit.isFocused() && !name.endsWith(".jpg") && !name.endsWith(".png")) {
                    return;
                } else if (name.endsWith(".png")) {
                    formatGroup.check(Ids.png_radio);
                } else {
                    formatGroup.check(Ids.jpeg_radio);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // For example, "photo.jpg" with PNG checked becomes "photo.png", and "photo" with JPEG
        // checked becomes "photo.jpg". setText fires the watcher again, which checks the radio
        // that is already selected; RadioGroup.check on the checked id does not notify, so the two
        // listeners don't loop.
        formatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String name = SizeUtils.FileNameSanitizer.sanitize(fileNameEdit.getText().toString().trim());
                // A sanitized name that is empty or only an extension, such as ".png", gets a
                // fresh IMG_ timestamp name. The branches below then add the extension.
                if (name.equals("") || name.startsWith(".")) {
                    name = "IMG_" + AppUtils.timestamp(false);
                }
                if (name.endsWith(".jpeg")) {
                    name = name.replaceAll("jpeg", "jpg");
                }
                if (checkedId == Ids.png_radio) {
                    qualitySeekBar.setEnabled(false);
                    if (name.toLowerCase().endsWith(".jpg")) {
                        name = name.substring(0, name.length() - 4).concat(".png");
                        fileNameEdit.setText(name);
                    } else if (!name.toLowerCase().endsWith(".png")) {
                        fileNameEdit.setText(name.concat(".png"));
                    }
                } else if (checkedId == Ids.jpeg_radio) {
                    qualitySeekBar.setEnabled(true);
                    if (name.toLowerCase().endsWith(".png")) {
                        name = name.substring(0, name.length() - 4).concat(".jpg");
                        fileNameEdit.setText(name);
                    } else if (!name.toLowerCase().endsWith(".jpg")) {
                        fileNameEdit.setText(name.concat(".jpg"));
                    }
                }
                // Moves the cursor past the rewritten name, then re-encodes so the size reflects
                // the new format.
                fileNameEdit.setSelection(fileNameEdit.getText().length());
                encodePreview(true);
            }
        });
        qualitySeekBar.setProgress(0);
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made from code, including the intro sweep and the PNG reset below, don't
                // encode here; the animation encodes on its own.
                if (!fromUser) {
                    return;
                }
                encodePreview(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                StateLog.recordState(context, StateLog.States.saveFilesizeSlider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // PNG ignores quality, so the slider snaps back to its max. That change comes from
                // code and so doesn't re-encode.
                if (formatGroup.getCheckedRadioButtonId() == Ids.png_radio) {
                    qualitySeekBar.setProgress(qualitySeekBar.getMax());
                } else {
                    encodePreview(true);
                }
            }
        });
        setTitle(Strings.save_image_title);
    }

    private void animateIn() {
        // Uses the same scaling as encodePreview, so a preview appears before any encoding
        // finishes.
        if (Math.max(sourceBitmap.getHeight(), sourceBitmap.getWidth()) > SIZE_PREVIEW_IMAGE) {
            Bitmap preview = ImageProcessors.scaleToMax(sourceBitmap, SIZE_PREVIEW_IMAGE);
            previewView.setImageBitmap(preview);
        } else {
            previewView.setImageBitmap(sourceBitmap);
        }
        // Setting the text runs the watcher, which sets the radio from the name's extension
        // because the field is unfocused.
        fileNameEdit.setText(fileName);
        // Sweeps quality from 0 to maxQuality over two seconds after a one-second delay. The
        // overshoot interpolator can briefly push values past maxQuality before it settles.
        ValueAnimator va = ValueAnimator.ofInt(0, maxQuality);
        va.setDuration(2000);
        va.setStartDelay(1000);
        va.setInterpolator(new OvershootInterpolator());
        // Loaded on every showing, so it replaces any value passed to setDpi before showFor.
        saveDpi = SizeUtils.getDpi(hostActivity);
        // Only this exact stored label, or a PNG source (setSourceType), selects PNG. Any other
        // value leaves the layout's default choice.
        if (BaseSettingsActivity.loadFormat(hostActivity).equals("PNG (.png)") || sourceType == 1) {
            formatGroup.check(Ids.png_radio);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                qualitySeekBar.setProgress((Integer) animation.getAnimatedValue());
                // Only a frame landing exactly on maxQuality does a full encode; other frames call
                // encodePreview(false), which just refreshes the JPEG label. Frames arriving while
                // busy is set are dropped.
                encodePreview((Integer) animation.getAnimatedValue() == maxQuality);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Enables Save when the sweep ends; any exception here is ignored.
                try {
                    getButton(BUTTON_POSITIVE).setEnabled(true);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        va.start();
    }

    // Extra bytes added to the encoded size once the slider reaches 100 or more
    private int estimateSize() {
        int quality = qualitySeekBar.getProgress();
        if (quality < 100) {
            return 0;
        }
        // With maxQuality 100 and the slider at 100, this is (100 − 100)³ × 300 = 0 bytes. A
        // progress of 102 would give 8 × 300 = 2400.
        double scaleFactor = Math.pow(quality - maxQuality, 3);
        return (int) (300 * scaleFactor);
    }

    private int currentQuality() {
        // Clamps the slider to 25..maxQuality: a progress of 10 gives 25, 80 gives 80 and 130
        // gives 100.
        return Math.min(maxQuality, Math.max(qualitySeekBar.getProgress(), 25));
    }

    private String qualityPercent() {
        // Produces text such as "80%" for the JPEG radio label.
        return String.valueOf(currentQuality() + "%");
    }

    /**
     * Runs on runSave's background thread. Any Throwable, including running out of memory, is
     * reported and turns into false, as does a write the media store refuses.
     */
    private boolean saveImage() {
        int quality = currentQuality();
        try {
            // fileName here is the name settled by confirmFileName.
            outputFile = new File(targetDir, fileName);
            // Passes the clamped quality, imageSize minus one and saveDpi. saveResult is kept for
            // the listener in runSave's onPostExecute.
            saveResult = AppUtils.saveImageFile(hostActivity, sourceBitmap, outputFile.getAbsolutePath(), quality, imageSize - 1, saveDpi);
            return saveResult.success;
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        return false;
    }

    private void showPreview() {
        // The preview dialog doesn't open during an encode. When PreviewDialog reports a bitmap
        // ready, the size is encoded again.
        if (busy) {
            showNotice();
            return;
        }
        PreviewDialog imagePreview = new PreviewDialog(getContext(), sourceBitmap, new BitmapCallback() {
            public void onImageReady(Bitmap preview) {
                encodePreview(true);
            }
        });
        imagePreview.show();
    }

    private void runSave() {
        // saveImage runs in doInBackground. onPostExecute then shows the result snackbar,
        // refreshes the media scan, dismisses the progress dialog and calls onSaved. saveResult is
        // still null there if no save has ever assigned it.
        AsyncTask<Void, Void, Boolean> worker = new AsyncTask<Void, Void, Boolean>() {
            private AppProgressDialog progressDialog = new AppProgressDialog(hostActivity);

            @Override
            protected Boolean doInBackground(Void... params) {
                return saveImage();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                AppUtils.showShortSnackbarRes(hostActivity, result ? Strings.saved : Strings.save_failed);
                AppUtils.refreshMediaScan(hostActivity.getApplicationContext());
                progressDialog.dismiss();
                if (callback != null) {
                    callback.onSaved(result, saveResult);
                }
            }

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage(hostActivity.getString(Strings.please_wait));
                progressDialog.setIndeterminate(true);
                // The user can't dismiss this dialog, so it stays until onPostExecute.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }
        };
        worker.execute();
    }

    private void showNotice() {
        Snackbar.make(previewView, hostActivity.getString(Strings.please_wait), Snackbar.LENGTH_SHORT).show();
    }

    private void confirmFileName() {
        // ext is used only when the name lacks .png or .jpg. A name already ending in either keeps
        // that extension whatever the radio says; "Holiday" with PNG checked becomes
        // "Holiday.png".
        String ext = formatGroup.getCheckedRadioButtonId() == Ids.png_radio ? ".png" : ".jpg";
        String name = SizeUtils.FileNameSanitizer.sanitize(fileNameEdit.getText().toString().trim());
        if (name.toLowerCase().endsWith(".jpeg")) {
            // The whole name is lowercased and every "jpeg" is replaced, so "My.JPEG" becomes
            // "my.jpg".
            name = name.toLowerCase().replaceAll("jpeg", "jpg");
        }
        if (name.length() == 0) {
            // An empty field falls back to the previous fileName.
            name = fileName;
        }
        if (!name.toLowerCase().endsWith(".png") && !name.toLowerCase().endsWith(".jpg")) {
            name = name.concat(ext);
        }
        fileName = name;
        runSave();
    }

    public SaveImageDialog setHelpEnabled(boolean visible) {
        AppUtils.setViewVisible(helpButton, visible);
        return this;
    }

    public void showFor(Bitmap bitmap, Bitmap badge, File destination, Listener listener) {
        // Encoding and saving work only on this copy, never on the caller's bitmap.
        sourceBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
        targetDir = destination;
        callback = listener;
        // show() must come first, because AlertDialog creates its buttons only when shown; before
        // that, getButton returns null.
        show();
        Button okButton = getButton(BUTTON_POSITIVE);
        AppUtils.setDrawablesWithBounds(okButton, Drawables.ic_save, 0, 0, 0);
        okButton.setEnabled(false);
        // Save stays disabled until the sweep ends or three seconds pass, whichever comes first.
        // Exceptions from this delayed call are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getButton(BUTTON_POSITIVE).setEnabled(true);
                } catch (Exception ex) {
                }
            }
        }, 3000);
        okButton.requestFocus();
        okButton.setEnabled(false);
        animateIn();
    }

    /** The format of the photo being saved: 1 (a PNG) checks the PNG option. */
    public SaveImageDialog setSourceType(int type) {
        sourceType = type;
        return this;
    }

    public SaveImageDialog setDpi(int dpi) {
        // Values of zero or less leave saveDpi unchanged.
        if (dpi > 0) {
            saveDpi = dpi;
        }
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                if (callback != null) {
                    callback.onCancelled();
                }
                break;
            case BUTTON_POSITIVE:
                confirmFileName();
                break;
        }
    }

    /**
     * Encodes sourceBitmap in the chosen format off the UI thread to measure the file size. With
     * preview false, nothing is encoded, but onPostExecute still refreshes the JPEG label. A
     * request made while busy is dropped.
     */
    protected void encodePreview(final boolean preview) {
        if (busy) {
            return;
        }
        AsyncTask<Void, Void, Boolean> worker = new AsyncTask<Void, Void, Boolean>() {
            private String sizeLabel;
            private boolean isJpeg, padToEstimate;
            private int quality;

            @Override
            protected Boolean doInBackground(Void... params) {
                // Returns TRUE so the label still updates; sizeLabel stays null, so the shown size
                // is kept.
                if (!preview || sourceBitmap == null || sourceBitmap.isRecycled()) {
                    return Boolean.TRUE;
                }
                int target = estimateSize();
                Bitmap.CompressFormat format = isJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                try {
                    compressBuffer = new ByteArrayOutputStream();
                    // JPEG uses the quality captured in onPreExecute, and PNG gets maxQuality.
                    if (!sourceBitmap.compress(format, isJpeg ? quality : maxQuality, compressBuffer)) {
                        throw new IllegalStateException("Cannot compress file");
                    }
                    // When padding, the array is estimateSize bytes longer than the encoded data,
                    // and the extra tail stays zero. imageSize counts those bytes too.
                    compressedBytes = new byte[padToEstimate ? compressBuffer.size() + target : compressBuffer.size()];
                    System.arraycopy(compressBuffer.toByteArray(), 0, compressedBytes, 0, compressBuffer.size());
                    imageSize = compressedBytes.length;
                    sizeLabel = AppUtils.formatFileSize(imageSize);
                    if (sourceBitmap != null) {
                        if (Math.max(sourceBitmap.getHeight(), sourceBitmap.getWidth()) > SIZE_PREVIEW_IMAGE) {
                            previewBitmap = ImageProcessors.scaleToMax(sourceBitmap, SIZE_PREVIEW_IMAGE);
                        } else {
                            previewBitmap = sourceBitmap;
                        }
                    }
                    // Both buffers are released once the size is known.
                    compressBuffer = null;
                    compressedBytes = null;
                } catch (IllegalStateException t) {
                    CrashReporter.report(t);
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The spinner is hidden whatever the result. On failure, the preview, size and
                // label stay as they were.
                progressBar.setVisibility(View.INVISIBLE);
                if (result) {
                    if (previewBitmap != null) {
                        previewView.setImageBitmap(previewBitmap);
                    }
                    if (sizeLabel != null) {
                        sizeView.setText(sizeLabel);
                    }
                    try {
                        jpegRadio.setText(jpegLabel + " (" + qualityLabel + qualityPercent() + ")");
                    } catch (Exception ex) {
                        jpegRadio.setText(jpegLabel);
                    }
                }
                // Cleared last, after the views are updated.
                busy = false;
            }

            @Override
            protected void onPreExecute() {
                // execute() runs this synchronously on the UI thread, so busy is set before
                // encodePreview returns. The format and quality are read from the widgets here,
                // not in the background.
                busy = true;
                if (preview) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                isJpeg = formatGroup.getCheckedRadioButtonId() == Ids.jpeg_radio;
                quality = preview ? currentQuality() : qualitySeekBar.getProgress();
                // Padding applies only to JPEG at 100 or more. In preview mode the clamp caps
                // quality at maxQuality, so with a maxQuality of 100 that means exactly 100.
                padToEstimate = isJpeg ? quality >= 100 : false;
            }
        };
        worker.execute();
    }

    /**
     * onCancelled comes from the Cancel button or from cancelling the dialog. onSaved comes after
     * each save attempt.
     */
    public interface Listener {
        void onCancelled();

        void onSaved(boolean success, SaveResult result);
    }
}
