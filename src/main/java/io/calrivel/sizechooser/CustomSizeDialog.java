/*
 * Shows an alert dialog where the user types a width, a height and an optional name, picks a unit
 * from a spinner and, unless compact, a quality percentage, then hands the result to the hosting
 * activity. Every edit, unit change or seek bar move calls tryApply(false). That checks the fields
 * against the chosen unit's range, builds the UnitOption and PrintSize results, and refreshes the
 * inch summary, quality label and preview. The positive button calls tryApply(true), which empties
 * out-of-range fields instead; on success it passes a result to the SizeSelectionListener and
 * dismisses. All listeners are attached in show(), after super.show() has created the button.
 */
package io.calrivel.sizechooser;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.Locale;

import p3.PrintSize;
import p3.UnitOption;

import shared.Drawables;
import shared.Ids;
import shared.Layouts;
import shared.Strings;
import shared.ValueArrays;

public class CustomSizeDialog extends AlertDialog {
    private String customLabel;
    private boolean compact;
    /**
     * Resolution passed in by the caller, used to convert the entered size into the inch summary
     * and printed in it.
     */
    private int dpi;
    /**
     * Layout params of the preview frame as first laid out, cached once so each resize scales from
     * the original frame size rather than from the previous resize.
     */
    LinearLayout.LayoutParams previewParams;
    private SearchEditTextNoGif nameField;
    /**
     * Results of the last successful applySize call; the positive button sends one of these two.
     */
    private PrintSize paperResult;
    private UnitOption photoResult;
    /**
     * Set in show() from a compact or default string, and used to build the default name in
     * applySize.
     */
    private String namePrefix;
    private Spinner unitSpinner;
    private SearchEditTextNoGif widthField, heightField;
    private SizeSelectionListener listener;
    /**
     * maxValues, minValues, unitNames and unitFactors are parallel resource arrays indexed by the
     * unit spinner position, so each needs an entry for every spinner item.
     */
    private final int[] maxValues;
    private final String[] minValues;
    private final String[] unitNames;
    private final String[] unitFactors;
    RelativeLayout resultLayout;
    private TextView qualityText;
    private SeekBar qualitySeekBar;
    ImageView previewImage;
    private TextView unitLabel;
    private TextView sizeInfoText;
    LinearLayout previewLayout;

    CustomSizeDialog(Activity context, int titleResId, int dpi, boolean compact) {
        super(context);
        setTitle(titleResId);
        this.dpi = dpi;
        // The activity must implement SizeSelectionListener, or this cast throws and the dialog is
        // never built.
        listener = (SizeSelectionListener) context;
        this.compact = compact;
        View customView = context.getLayoutInflater().inflate(Layouts.customSizeDialog, null, false);
        widthField = customView.findViewById(Ids.widthField);
        heightField = customView.findViewById(Ids.heightField);
        nameField = customView.findViewById(Ids.nameField);
        unitSpinner = customView.findViewById(Ids.unitSpinner);
        previewLayout = customView.findViewById(Ids.previewLayout);
        previewImage = customView.findViewById(Ids.previewImage);
        unitLabel = customView.findViewById(Ids.unitLabel);
        resultLayout = customView.findViewById(Ids.resultLayout);
        qualitySeekBar = customView.findViewById(Ids.qualitySeekBar);
        qualityText = customView.findViewById(Ids.qualityText);
        sizeInfoText = customView.findViewById(Ids.sizeInfoText);
        // Stays hidden until a live apply succeeds, and is hidden again whenever applying throws.
        sizeInfoText.setVisibility(View.INVISIBLE);
        setView(customView);
        Resources resources = context.getResources();
        unitFactors = resources.getStringArray(ValueArrays.unitFactors);
        unitNames = resources.getStringArray(ValueArrays.unitNames);
        maxValues = resources.getIntArray(ValueArrays.maxValues);
        minValues = resources.getStringArray(ValueArrays.minValues);
        // A null listener still creates the positive button; show() later replaces its click
        // handler so an invalid size keeps the dialog open instead of closing on click.
        setButton(BUTTON_POSITIVE, getContext().getString(Strings.positiveButtonText), (DialogInterface.OnClickListener) null);
    }

    private void updateQualityText() {
        if (resultLayout.getVisibility() == View.VISIBLE) {
            String qualityPartialRes = "";
            try {
                // The quality amount is a percentage of the height: progress 60 with height 35
                // gives 21. If the height doesn't parse, the bracketed part stays empty and only
                // the percentage is shown.
                float shortSize = Float.parseFloat(heightField.getText().toString());
                if (shortSize > 0) {
                    int unitIndex = unitSpinner.getSelectedItemPosition();
                    double qualityFactor = qualitySeekBar.getProgress() * shortSize / 100;

                    String unitStr = unitNames[unitIndex];
                    // Units at index 0 and 1 show a whole rounded number, and other units show up
                    // to two decimals, e.g. 21 versus 12.25.
                    qualityPartialRes = unitIndex <= 1 ? ("(" + Math.round(qualityFactor) + " " + unitStr + ")") : "(" + formatNumber(qualityFactor) + " " + unitStr + ")";
                }
            } catch (Exception ignored) {
            }
            qualityText.setText(customLabel + ": " + qualitySeekBar.getProgress() + "% " + qualityPartialRes);
        }
    }

    /**
     * Snackbar.make throws when the view has no suitable parent; that failure is swallowed so
     * showing a message can't crash the click handler.
     */
    public static void showSnackbar(View view, String msg) {
        try {
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Whole values print without a fraction, so 4.0 gives 4; other values keep at most two
     * decimals, so 3.14159 gives 3.14 and 2.5 stays 2.5, using the default locale's symbols.
     */
    private static String formatNumber(double number) {
        long longVal = (long) number;
        String result;
        if (number == longVal) {
            result = String.format("%d", longVal);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            result = String.format("%s", decimalFormat.format(number));
        }
        return result;
    }

    /**
     * Any exception from applySize, such as a NumberFormatException for a lone decimal point,
     * hides the summary and counts as an invalid size.
     */
    private boolean tryApply(boolean strict) {
        try {
            return applySize(strict);
        } catch (Exception ignored) {
            sizeInfoText.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    private static void hideKeyboard(View v) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setLeftIcon(TextView textView, int icon) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
    }

    /**
     * strict is true for the positive button and false for live edits. In strict mode a bad field
     * is emptied and its hint shows the allowed range; in live mode the text is kept, the field
     * takes focus and the summary shows an error. Returns false on an empty field or a value
     * outside the unit's range, and width is checked before height.
     */
    private boolean applySize(boolean strict) {
        if (widthField.getText() == null || widthField.getText().length() == 0 || heightField.getText() == null || heightField.getText().length() == 0)
            return false;
        float width = Float.parseFloat(widthField.getText().toString());
        float height = Float.parseFloat(heightField.getText().toString());
        float quality = qualitySeekBar.getProgress();

        int unitIndex = unitSpinner.getSelectedItemPosition();
        // The range comes from the chosen unit, e.g. min 0.5 and max 100 give the error text "0.5
        // - 100" followed by the unit name.
        int max = maxValues[unitIndex];
        double min = Double.parseDouble(minValues[unitIndex]);
        String unit = unitNames[unitIndex];
        unitLabel.setText(unit);

        String minFormatted = formatNumber(min);
        String maxFormatted = formatNumber(max);

        if (width > max || width < min) {
            widthField.setTextColor(Color.RED);
            widthField.setError(minFormatted + " - " + maxFormatted + " " + unit);
            if (strict) {
                widthField.setText("");
                widthField.setHint(minFormatted + " - " + maxFormatted);
            } else {
                widthField.requestFocus();
                sizeInfoText.setText(Strings.invalidSizeMessage);
                sizeInfoText.setTextColor(Color.RED);
            }
            return false;
        } else {
            widthField.setTextColor(Color.DKGRAY);
            widthField.setError(null);
        }

        if (height > max || height < min) {
            heightField.setTextColor(Color.RED);
            heightField.setError(minFormatted + " - " + maxFormatted + " " + unit);
            if (strict) {
                heightField.setText("");
                heightField.setHint(minFormatted + " - " + maxFormatted);
            } else {
                heightField.requestFocus();
                sizeInfoText.setText(Strings.invalidSizeMessage);
                sizeInfoText.setTextColor(Color.RED);
            }
            return false;
        }
        heightField.setError(null);
        heightField.setTextColor(Color.DKGRAY);
        // Both sizes are in range at this point, so the summary turns green.
        sizeInfoText.setTextColor(Color.rgb(0, 128, 0));

        // The default name joins the prefix, the size and the unit, e.g. width 35 and height 45
        // give prefix_35x45_ plus the unit name. A non-empty sanitized name typed by the user
        // replaces it.
        String name = namePrefix + "_" + formatNumber(width) + "x" + formatNumber(height) + "_" + unit;
        try {
            String nameInput = SizeUtils.FileNameSanitizer.sanitize(nameField.getText().toString().trim());
            if (nameInput.length() > 0)
                name = nameInput;
        } catch (Exception ignored) {
        }

        // Both results are built before the strict return, so the positive button always has
        // current values to send.
        photoResult = UnitOption.create(width, height, quality, name, unitFactors, unitNames, unitIndex);
        paperResult = PrintSize.create(width, height, name, unitFactors, unitIndex);

        if (strict)
            return true;

        // For units other than index 0 the factor is scaled by dpi/300, which cancels the division
        // by dpi below and leaves value times factor over 300. Index 0 divides by the current dpi
        // instead. Example: dpi 600, factor 150 and width 4 give 4 × 150 × 2 / 600 = 2.
        float factor = Float.valueOf(unitFactors[unitIndex]);
        if (unitIndex != 0)
            factor *= dpi / (float) 300;
        String widthInInch = formatNumber((width * factor) / dpi);
        String heightInInch = formatNumber((height * factor) / dpi);

        // The name at index 3 labels the converted values.
        String inch = unitNames[3];

        sizeInfoText.setVisibility(View.VISIBLE);
        sizeInfoText.setText(String.format(Locale.US, "%s x %s %s @ %d DPI", widthInInch, heightInInch, inch, dpi));
        // The hint shows the name the result will get if the name field is left empty.
        nameField.setHint(name);
        updateQualityText();

        // The frame is GONE in compact mode, so the preview is resized only in the full dialog.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            if (previewParams == null)
                previewParams = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();

            int h = previewParams.height;
            // The preview keeps the original height and scales the width by the aspect ratio: an
            // original 200 by 200 frame with width 3 and height 4 becomes 150 by 200.
            int w = (int) (previewParams.width * (width / height));

            LinearLayout.LayoutParams newPreviewParams = new LinearLayout.LayoutParams(w, h);
            previewLayout.setLayoutParams(newPreviewParams);
            previewLayout.requestLayout();

            // The inner image is 80 percent of the frame height wide and quality percent of it
            // tall, with a top margin of a tenth: h 200 and quality 60 give 160 by 120 with a
            // margin of 20.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (h * 0.8), (int) (h * quality / 100));
            params.setMargins(0, h / 10, 0, 0);

            previewImage.setLayoutParams(params);
            previewImage.requestLayout();
        }

        return true;
    }

    @Override
    public void show() {
        // super.show() must run first, because getButton returns the button only once the dialog
        // has been created.
        super.show();

        final Button pos = getButton(BUTTON_POSITIVE);
        setLeftIcon(pos, Drawables.positiveButtonIcon);

        // applySize needs these strings, and it can only run after the listeners below are
        // attached.
        namePrefix = getContext().getString(compact ? Strings.compactNamePrefix : Strings.defaultNamePrefix);
        customLabel = getContext().getString(Strings.qualityLabel);

        // This replaces the dialog's own click handling, so the dialog closes only through
        // dismiss() after a valid strict apply.
        pos.setOnClickListener(v -> {
            if (tryApply(true)) {
                try {
                    // A listener that cannot take a UnitOption is expected to throw
                    // ClassCastException, and then it receives the PrintSize instead.
                    listener.onSizeSelected(photoResult);
                } catch (ClassCastException ce) {
                    listener.onSizeSelected(paperResult);
                }
                // The keyboard is hidden while the button is still attached to the dialog's
                // window, before dismiss() removes it.
                hideKeyboard(pos);
                dismiss();
            } else
                showSnackbar(v, getContext().getString(Strings.invalidSizeMessage));
        });

        final TextWatcher fieldsCheckerOnChange = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke in either size field rechecks the size without clearing
                // anything.
                tryApply(false);
            }
        };

        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new unit changes the allowed range, so the sizes are checked again, then focus
                // moves to the first empty size field.
                tryApply(false);

                if (widthField.getText() == null || widthField.getText().length() == 0)
                    widthField.requestFocus();
                else if (heightField.getText() == null || heightField.getText().length() == 0)
                    heightField.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (!compact) {
            updateQualityText();
            qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Quality has a floor of 40; lower progress is pushed back up, which fires
                    // this listener again with 40.
                    if (progress < 40)
                        seekBar.setProgress(40);
                    tryApply(false);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else {
            // Compact mode hides quality and preview, so updateQualityText and the preview branch
            // of applySize do nothing.
            resultLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.GONE);
        }

        widthField.addTextChangedListener(fieldsCheckerOnChange);
        heightField.addTextChangedListener(fieldsCheckerOnChange);

        // About one second after showing, the unit dropdown opens by itself if the spinner is
        // still visible.
        unitSpinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (unitSpinner.getVisibility() == View.VISIBLE) {
                        unitSpinner.performClick();
                    }
                } catch (Exception ignored) {
                }
            }
        }, 1000L);

        try {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        // Hiding the spinner on dismiss stops the delayed runnable from opening
                        // its dropdown after the dialog is gone.
                        unitSpinner.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }

                }
            });
        } catch (Exception e) {
        }
    }
}
