/*
 * Lists paper sizes for the user to pick and returns the choice to the caller. onCreate reads the
 * dpi extra, then calls bindViews, loadIntentData and setupList in that order. The views must
 * exist, and papers, photoSize and the count formats must be loaded, before setupList labels each
 * paper with how many photos fit on it. Tapping a row comes back through onSizeSelected, which
 * writes the paper's pixel size and name into DefaultValues and finishes with RESULT_OK. Back and
 * the up button finish with RESULT_CANCELED.
 */
package io.calrivel.sizechooser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activities.BaseActivity;

import common.PaperSizes;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.DefaultValues;
import p3.PrintSize;

import snip.MenuIds;
import snip.StringIds;
import snip.ViewIds;

public class SnipPaperSize extends BaseActivity implements SizeSelectionListener {

    View optionsPanel;
    private int dpi;
    private Button dpiButton;
    RecyclerView paperList;

    /**
     * Fallback formats for a fit count; loadIntentData replaces them with localized strings before
     * setupList uses them.
     */
    String singleFormat = "%d";
    String rangeFormat = "%d - %d";

    private JSONArray papers;
    /**
     * Photo width and height; -1 in either slot means no photo size was given, and no count labels
     * are set.
     */
    int[] photoSize = new int[]{-1, -1};

    private void bindViews() {
        paperList = findViewById(ViewIds.paperList);
        optionsPanel = findViewById(ViewIds.optionsPanel);
        dpiButton = findViewById(ViewIds.paperDpiButton);
        dpiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog with the current dpi and records through SizeUtils that the
                // custom paper option was used.
                new CustomSizeDialog(SnipPaperSize.this, StringIds.dpiInfo, dpi, true).show();
                io.calrivel.sizechooser.SizeUtils.setCustomPaperUsed(v.getContext());
            }
        });
    }

    private void loadIntentData() {
        // If "papers" is missing, the error is only printed and papers stays null. Without the
        // caller's "default_sizes" the app's standard papers are listed.
        String defaultSizes = getIntent().hasExtra("default_sizes") ? getIntent().getStringExtra("default_sizes") : PaperSizes.getDefaults();
        JSONObject sizes = UserSizeStore.localizeCategories(this, defaultSizes);
        try {
            papers = sizes.getJSONArray("papers");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        photoSize = getIntent().hasExtra("photo_width_height") ?
                getIntent().getIntArrayExtra("photo_width_height") : new int[]{-1, -1};

        singleFormat = getString(StringIds.singleCountFormat);
        rangeFormat = getString(StringIds.rangeCountFormat);
    }

    private void returnResult(PrintSize p) {
        Intent intent = new Intent();
        // The extra's presence only acts as a flag; the result carries the paper as JSON under the
        // same key. If serialization fails, RESULT_OK is still sent, with an empty Intent.
        if (this.getIntent().hasExtra("return_raw_json")) {
            try {
                intent.putExtra("return_raw_json", PrintSize.toJson(p).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupList() {
        ArrayList<PrintSize> list = PrintSize.fromJsonArray(papers);
        for (PrintSize p : list) {
            // Papers are still listed when no photo size is known; they just get no countLabel.
            if (photoSize[0] == -1 || photoSize[1] == -1) {
                continue;
            }
            // countRange yields a low and a high count; [4, 4] gives "4" with the default single
            // format, and [4, 6] gives "4 - 6".
            int[] fitCounts = io.calrivel.sizechooser.SizeUtils.countRange(photoSize[0], photoSize[1], p.scaledWidth(dpi), p.scaledHeight(dpi));

            if (fitCounts[0] == fitCounts[1]) {
                p.countLabel = String.format(Locale.getDefault(), singleFormat, fitCounts[0]);
            } else {
                p.countLabel = String.format(Locale.getDefault(), rangeFormat, fitCounts[0], fitCounts[1]);
            }
        }

        // The activity is passed as the listener, so row taps come back to onSizeSelected.
        SizeAdapter paperAdapter = new SizeAdapter(this, snip.LayoutIds.paperItem,
                list, this);
        paperList.setLayoutManager(new LinearLayoutManager(this));
        paperList.setAdapter(paperAdapter);
    }

    private void toggleOptionsPanel() {
        optionsPanel.setVisibility(optionsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Rebuilds the options menu after the panel's visibility flips.
        invalidateOptionsMenu();
    }

    @Override
    public void onSizeSelected(Object item) {
        selectPaper((PrintSize) item);
    }

    public void selectPaper(PrintSize p) {
        // The shared chosen-size fields are set in pixels at the current dpi before the result is
        // returned.
        DefaultValues.paperWidth = p.scaledWidth(dpi);
        DefaultValues.paperHeight = p.scaledHeight(dpi);
        DefaultValues.paperName = p.name;

        returnResult(p);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(snip.LayoutIds.snipPaperSize);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Defaults to 300 when the caller passes no dpi; setupList and selectPaper scale every
        // paper with this value.
        dpi = getIntent().getIntExtra("photo_dpi", 300);

        bindViews();
        loadIntentData();
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.paperSize, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == ViewIds.toggleOptions) {
            // After toggling, control falls through to the super call, whose result is returned.
            toggleOptionsPanel();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadContent() {
    }
}
