/*
 * Runs the text-overlay editor. It loads the photo named by the "photo_uri" intent extra into a
 * TextOverPhotoView, passes the text field's contents to the overlay, and lets the user tune one
 * size option at a time. A radio group picks the option, and the seek bar and the numeric field
 * both edit it and mirror each other. During a drag, seekTracking stops the field's watcher from
 * applying the value a second time. Colour buttons open pickers. Saving writes the composited
 * bitmap through SaveImageDialog and then finishes with RESULT_OK.
 */
package io.calrivel.global.textoverlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import io.calrivel.sizechooser.SearchEditTextNoGif;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;

import model.SaveResult;

import res.Colors;
import res.Ids;
import res.Layouts;
import res.Strings;

import n3.Dialogs;

import ui.SaveImageDialog;

import util.AppUtils;

public class TextOverlayActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * These are the same four options that applySeekValue and onCheckedChanged branch on. The
     * loops over them tint each button's icon and later clear it.
     */
    public static final int[] radioButtonIds = {Ids.optionTextSize, Ids.optionPaddingX, Ids.optionPaddingY, Ids.optionCornerRadius};

  
  private TextOverPhotoView overlayView;
  private LinearLayout optionsPanel;private RadioGroup optionGroup;
  private SeekBar seekBar;
  SearchEditTextNoGif valueInput;
  /**
   * scale multiplies every seek value before it reaches the view and also sizes the seek bar
   * maxima. It starts at 1, and onCreate keeps it within 0..3.
   */
  private int selectedColor, unselectedColor; private float scale = 1.0f;
  /**
   * True while the user drags the seek bar, so the field's watcher ignores the text that
   * onProgressChanged writes into it.
   */
  private boolean seekTracking = false;

  private void updateOptionColors() {
    for (int id : radioButtonIds) {
      final RadioButton opt = findViewById(id);
      final int color = opt.isChecked() ? selectedColor : unselectedColor;
      opt.setTextColor(color);
      // Index 1 of getCompoundDrawables is the top drawable, the option's icon, and it gets the
      // same tint as the label.
      opt.getCompoundDrawables()[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
      opt.setTypeface(color == selectedColor ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
  }

  private void applySeekValue(int optionId, int value) {
    // Dispatches on the checked option. An id that matches none of them, such as -1 when nothing
    // is checked, changes nothing. Example: value 50 at scale 1 sets a text size of 50.
    if (optionId == Ids.optionTextSize)
      overlayView.setTextSize((int) (value * scale));
    else if (optionId == Ids.optionPaddingX)
      overlayView.setPaddingX((int) (value * scale));
    else if (optionId == Ids.optionPaddingY)
      overlayView.setPaddingY((int) (value * scale));
    else if (optionId == Ids.optionCornerRadius)
      overlayView.setCornerRadius((int) (value * scale));
  }

  private String buildDefaultText() {
    final DateFormat dateFormat = DateFormat.getDateInstance();
    // The first line is a placeholder that the first tap on the text field selects for
    // replacement. The second line is the current date in the default locale's format.
    return "...\n" + dateFormat.format(Calendar.getInstance().getTime());
  }

  private void finishWithToast() {
    Toast.makeText(this, Strings.photoLoadFailed, Toast.LENGTH_SHORT).show();
    finish();
  }

  void setupToolbar() {
    // An action bar that the theme already supplies is left as it is. Otherwise the layout toolbar
    // is installed and its up arrow is routed to onBackPressed.
    if (getSupportActionBar() != null) {
      // Ignore if already have the action bar
      return;
    }
    Toolbar toolbar = findViewById(Ids.toolbar);
    if (toolbar == null) {
      return;
    }
    setSupportActionBar(toolbar);
    ActionBar ab;
    if ((ab = getSupportActionBar()) == null) {
      return;
    }
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setHomeButtonEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Leaving goes through a discard dialog: the default back behaviour runs only from the
    // Runnable passed to Dialogs.showDialog.
    Dialogs.showDialog(this, getString(Strings.discardTitle), getString(Strings.discardMessage), null, new Runnable() {
      @Override
      public void run() {
        TextOverlayActivity.super.onBackPressed();
      }
    });
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    optionsPanel.setVisibility(View.VISIBLE);
    util.ViewAnimations.fadeInView(seekBar, 200L, 0L);
    if (checkedId == Ids.optionTextSize) {
      // Ranges at scale 1 are text size 0..200, horizontal padding 0..400, vertical padding 0..200
      // and corner radius 0..40. setProgress clamps a stored value above the max down to the max.
      seekBar.setMax((int) (200 * scale)); 
        seekBar.setProgress(overlayView.getTextSize());

    } else if (checkedId == Ids.optionPaddingX) {
      seekBar.setMax((int) (400 * scale));
      seekBar.setProgress(overlayView.getPaddingX());
    } else if (checkedId == Ids.optionPaddingY) {
      seekBar.setMax((int) (200 * scale));
      seekBar.setProgress(overlayView.getPaddingY());
    } else if (checkedId == Ids.optionCornerRadius) {
      seekBar.setMax((int) (40 * scale));
      seekBar.setProgress(overlayView.getCornerRadius());
    }
    // Writing to the field fires its watcher, which applies the seek bar's possibly clamped
    // progress back to the view. Example: a photo 6000 pixels tall starts at text size 300, and
    // choosing this option resets it to 200.
    valueInput.setText(String.valueOf(seekBar.getProgress()));
    if (seekBar.getProgress() <= 0)
      seekBar.setProgress(0);
    updateOptionColors();
  }

  public void onClickBgColor(final View colorView) {
    // Previews candidate colours against the current text colour, then tints the clicked button's
    // left icon with the chosen colour.
    new colorpicker.ColorPickerDialog(this, null, overlayView.getTextBgColor(), true, null, false, new colorpicker.ColorPickerListener() {
      @Override
      public void onCancel(colorpicker.ColorPickerDialog dialog) {}

      @Override
      public void onColorPicked(colorpicker.ColorPickerDialog dialog, int color) {
        try {
          overlayView.setTextBgColor(color);
          ((TextView)colorView).getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {}
      }
    }).setPreviewTextColor(overlayView.getTextColor()).setTitle(getString(Strings.backgroundColor)).show();
  }

  public void onClickSave(View view) {
    // getFinalBitmap returns null only when no photo is loaded; that case is reported in a dialog
    // instead of being saved.
    Bitmap newPhoto = overlayView.getFinalBitmap();
    if (newPhoto == null) {
      try {
        new AlertDialog.Builder(this)
            .setMessage(Strings.noPhoto)
            .setPositiveButton(Strings.ok, null)
            .create()
            .show();
      } catch (Throwable e) {}
      return;
    }

    new SaveImageDialog(this, true).showFor(newPhoto, null, AppUtils.getIdPhotosDir(), new SaveImageDialog.Listener() {
      @Override
      public void onCancelled() {}

      @Override
      public void onSaved(boolean saved, SaveResult image) {
        // Only a save that reports success closes the editor with RESULT_OK; a save that reports
        // false keeps the editor open.
        if (saved) {
          Toast.makeText(TextOverlayActivity.this, Strings.photoSaved, Toast.LENGTH_SHORT).show();
          setResult(RESULT_OK);
          finish();
        }
      }
    });
  }

  public void onClickTextColor(final View colorView) {
    // Works like onClickBgColor for the text colour, previewing against the current background
    // colour.
    new colorpicker.ColorPickerDialog(this, null, overlayView.getTextColor(), true, null, false, new colorpicker.ColorPickerListener() {
      @Override
      public void onCancel(colorpicker.ColorPickerDialog dialog) {}

      @Override
      public void onColorPicked(colorpicker.ColorPickerDialog dialog, int color) {
        try {
          overlayView.setTextColor(color);
          ((TextView)colorView).getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {}
      }
    }).setPreviewBackgroundColor(overlayView.getTextBgColor()).setTitle(getString(Strings.textColor)).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Layouts.activityTextOverlay);
    setupToolbar();

    overlayView = findViewById(Ids.overlayView);
    seekBar = findViewById(Ids.valueSeekBar);
    optionsPanel = findViewById(Ids.optionsPanel);
    valueInput = findViewById(Ids.valueInput);
    optionGroup = findViewById(Ids.optionGroup);
    // The listeners are attached before the default text is set, so the default text reaches the
    // overlay through the text watcher below.
    seekBar.setOnSeekBarChangeListener(this);
    optionGroup.setOnCheckedChangeListener(this);
    valueInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {}
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // During a drag, onProgressChanged has already applied the value, so the text it echoes
        // into the field is ignored here.
        if (seekTracking)
          return;

        int progress;
        try {
          progress = Integer.parseInt(s.toString());
          // A typed value outside 0..max shows that range as an error instead of being applied.
          // Empty or non-numeric input throws on parsing and is skipped.
          if (progress >= 0 && progress <= seekBar.getMax()) {
            applySeekValue(optionGroup.getCheckedRadioButtonId(), progress);
          } else {
            valueInput.setError("0 - " + seekBar.getMax());
          }
        } catch (Exception e) {}
      }
    });
    final SearchEditTextNoGif overlayTextInput = findViewById(Ids.overlayTextInput);
    overlayTextInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {}
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        overlayView.setText(s.toString());
      }
    });
    overlayTextInput.setText(buildDefaultText());
    overlayTextInput.setSelection(overlayTextInput.length());
    overlayTextInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The first tap selects only the placeholder line, so typing replaces it and keeps the
        // date. The listener then removes itself, so later taps behave normally.
        String text = overlayTextInput.getText().toString();
        if (text.contains("\n")) {
          overlayTextInput.setSelection(0, text.indexOf("\n"));
        } else {
          overlayTextInput.setSelection(0, overlayTextInput.length());
        }
        overlayTextInput.setOnClickListener(null);
      }
    });
    selectedColor = ContextCompat.getColor(this, Colors.optionSelected);
    unselectedColor = ContextCompat.getColor(this, Colors.optionUnselected);
    updateOptionColors();
    // Tints the colour buttons' left icons with the view's starting colours, which are black text
    // on a light grey background.
    try {
      ((TextView)findViewById(Ids.textColorButton)).getCompoundDrawables()[0].setColorFilter(overlayView.getTextColor(), PorterDuff.Mode.SRC_IN);
      ((TextView)findViewById(Ids.bgColorButton)).getCompoundDrawables()[0].setColorFilter(overlayView.getTextBgColor(), PorterDuff.Mode.SRC_IN);
    } catch (Exception e) {}

    // A missing URI, a null stream or an image that fails to decode each shows a toast and
    // finishes the activity.
    Uri uri = getIntent().getParcelableExtra("photo_uri");
    if (uri == null) {
      finishWithToast();
      return;
    }
    try {
      final InputStream is = getContentResolver().openInputStream(uri);
      if (is == null) {
        finishWithToast();
        return;
      }
      Bitmap photo = BitmapFactory.decodeStream(is);
      is.close();
      if (photo == null) {
        finishWithToast();
        return;
      }
      overlayView.setBitmap(photo);
      scale = Math.max(0, scale);
      scale = Math.min(3, scale);
    } catch (IOException e) {
      e.printStackTrace();
      finishWithToast();
      return;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // Removes the icon tints applied by updateOptionColors, onCreate and the colour pickers before
    // the overlay view is recycled.
    for (int id : radioButtonIds) {
      ((RadioButton) findViewById(id)).getCompoundDrawables()[1].clearColorFilter();
    }
    try {
      ((TextView)findViewById(Ids.textColorButton)).getCompoundDrawables()[0].clearColorFilter();
      ((TextView)findViewById(Ids.bgColorButton)).getCompoundDrawables()[0].clearColorFilter();
    } catch (Exception e) {}
    overlayView.recycle();
    super.onDestroy();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only moves made by the user are applied here, which skips the setProgress calls made in
    // onCheckedChanged.
    if (!fromUser)
      return;
    valueInput.setText(String.valueOf(progress));
    applySeekValue(optionGroup.getCheckedRadioButtonId(), progress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    seekTracking = true;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    seekTracking = false;
  }
}
