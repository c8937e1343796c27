/*
 * Shows a small screen where a base URL is typed in or picked from two preset buttons, then stored
 * under one key in a private SharedPreferences file. getBaseUrl reads that same file and key, so
 * other code can fetch the value without opening this screen, and both sides must keep the file
 * name and key identical. The whole view tree is built in code as one vertical LinearLayout: the
 * text field first, then the preset buttons and SAVE.
 */
package io.calrivel.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import util.AppUtils;

import io.calrivel.sizechooser.SearchEditTextNoGif;

public class BaseURLActivity extends Activity {

    /**
     * Returns the saved base URL, or an empty string if none was saved. It reads the private file
     * that saveBaseUrl writes.
     */
    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences("base_url_prefs", Context.MODE_PRIVATE).getString("base_url", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The AppUtils.dpToPx results are cast to int because setPadding takes whole pixels.
        LinearLayout popupView = new LinearLayout(this);
        popupView.setOrientation(LinearLayout.VERTICAL);
        popupView.setPadding(
                (int) AppUtils.dpToPx(16),
                (int) AppUtils.dpToPx(16),
                (int) AppUtils.dpToPx(16),
                (int) AppUtils.dpToPx(16)
        );
        popupView.setGravity(Gravity.CENTER);
        setContentView(popupView);

        final SearchEditTextNoGif editText = new SearchEditTextNoGif(this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Prefills the field with the stored value; on first launch that is the empty default from
        // getBaseUrl.
        editText.setText(getBaseUrl(this));
        try {
            popupView.addView(editText);
        } catch (Exception ignore) {

        }

        Button liveButton = new Button(this);
        liveButton.setText("Live");
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preset buttons only change the field text; nothing is stored until SAVE is
                // pressed.
                editText.setText("https://backend.example/api-v2/");
            }
        });
        popupView.addView(liveButton);

        Button localButton = new Button(this);
        localButton.setText("Local");
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("https://203.0.113.7:8888/backend-api2/public/api-v2/");
            }
        });
        popupView.addView(localButton);

        Button btnSave = new Button(this);
        btnSave.setText("SAVE");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = editText.getText().toString();
                // The field text is stored as is, with no trimming or format check, and an empty
                // field stores an empty string.
                saveBaseUrl(baseUrl);
            }
        });
        popupView.addView(btnSave);
    }

    public void saveBaseUrl(String baseUrl) {
        SharedPreferences sharedPreferences = getSharedPreferences("base_url_prefs", MODE_PRIVATE);
        sharedPreferences.edit()
                .putString("base_url", baseUrl)
                .apply();
        Toast.makeText(this, "Base Url saved.", Toast.LENGTH_SHORT).show();
    }
}
