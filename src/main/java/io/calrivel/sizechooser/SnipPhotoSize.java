/*
 * Lets the user pick a photo size from categorized lists, search it by name, and apply it at a
 * chosen DPI. onCreate calls bindViews, setListeners, setupInitialState and scrollToFirstItem in
 * order. bindViews builds the adapter over the categories list and setListeners attaches it;
 * loadCategories then refills that same list from the caller's JSON or the standard sizes and
 * notifies the adapter. A tapped size goes to onSizeSelected, which either applies it at once or
 * first asks for a DPI through showDpiDialog. applySize then copies the size into DefaultValues,
 * saves it and finishes. selectedDpi is static, so showDpiDialog can run without an instance.
 */
package io.calrivel.sizechooser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import core.RemoteConfig;

import activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.DefaultValues;
import p3.UnitExpandableAdapter;
import p3.UnitGroup;
import p3.UnitOption;

import snip.MenuIds;
import snip.ViewIds;

public class SnipPhotoSize extends BaseActivity implements SizeSelectionListener {

    /**
     * Receives the DPI in use when Done is pressed in showDpiDialog.
     */
    public interface SizeCallback {
        void onSizeChosen(int dpi);
    }

    /**
     * Static, so the dialog listeners and the activity read the same value; bindViews and
     * showDpiDialog reload it from SizeUtils.
     */
    private static int selectedDpi = 300;
    private ExpandableListView sizeList;
    private UnitExpandableAdapter adapter;
    private List<UnitGroup> categories = new ArrayList<UnitGroup>();
    private Button dpiButton;
    private SearchEditTextNoGif searchEdit;

    public static void showDpiDialog(final Activity activity, final SizeCallback callback) {
        if (activity == null) {
            return;
        }
        // The settings open this dialog without a chooser having loaded the stored DPI.
        selectedDpi = io.calrivel.sizechooser.SizeUtils.getDpi(activity);
        // dpiLabels and dpiValues are parallel arrays: a label and its value share an index.
        final String[] dpiLabels = {"300 DPI", "450 DPI", "600 DPI"};
        final int[] dpiValues = {300, 450, 600};

        // A stored DPI other than 300, 450 or 600 leaves the first option checked, while
        // selectedDpi keeps the stored value until the user taps an option. Pressing Done at once
        // would then pass, say, 400.
        int selectedDpiIndex = 0;
        if (selectedDpi == 300) {
            selectedDpiIndex = 0;
        } else if (selectedDpi == 450) {
            selectedDpiIndex = 1;
        } else if (selectedDpi == 600) {
            selectedDpiIndex = 2;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(snip.StringIds.chooseDpi)
                .setSingleChoiceItems(dpiLabels, selectedDpiIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each tap stores the choice immediately, before Done; the dialog cannot
                        // be cancelled, so Done is its only button out.
                        selectedDpi = dpiValues[which];
                        io.calrivel.sizechooser.SizeUtils.setDpi(activity, selectedDpi);
                    }
                })
                .setCancelable(false)
                .setPositiveButton(snip.StringIds.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSizeChosen(selectedDpi);
                        }
                    }
                })
                .create();

        // Any exception from show is swallowed, and the callback then never runs.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void showResetDialog() {
        new AlertDialog.Builder(SnipPhotoSize.this)
                .setTitle(snip.StringIds.resetTitle)
                .setMessage(snip.StringIds.resetMessage)
                .setPositiveButton(snip.StringIds.reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the saved sizes, then reloads the full unfiltered list; any text
                        // in the search field stays.
                        UserSizeStore.clearSizes(SnipPhotoSize.this.getApplicationContext());
                        try {
                            loadCategories(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(snip.StringIds.cancel, null)
                .setCancelable(true)
                .create().show();
    }

    private void expandAll() {
        // Expands the first four groups; any exception stops the remaining calls and is ignored.
        try {
            sizeList.expandGroup(0);
            sizeList.expandGroup(1);
            sizeList.expandGroup(2);
            sizeList.expandGroup(3);
        } catch (Exception e) {
        }
    }

    private void setupInitialState() {
        try {
            loadCategories(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        expandAll();

        // When the "aklsjdf" extra is true, the custom size dialog opens at start with the current
        // DPI.
        if (getIntent().hasExtra("aklsjdf") &&
                getIntent().getBooleanExtra("aklsjdf", false)) {
            new CustomSizeDialog(SnipPhotoSize.this, snip.StringIds.dpiInfo, selectedDpi, false).show();
        }
    }

    private void bindViews() {
        // Loads the stored DPI before any size can be chosen.
        selectedDpi = io.calrivel.sizechooser.SizeUtils.getDpi(this);

        sizeList = findViewById(ViewIds.sizeList);
        searchEdit = findViewById(ViewIds.searchEdit);
        dpiButton = findViewById(ViewIds.photoDpiButton);

        boolean compact = false;
        try {
            // When the "asdfaoisd" extra is true, the screen uses the alternate title, hides the
            // extra panel and builds the adapter in compact mode.
            compact = getIntent().getBooleanExtra("asdfaoisd", false);
            if (compact) {
                setTitle(snip.StringIds.alternateTitle);
                findViewById(ViewIds.extraPanel).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        // The adapter is given the categories list, which loadCategories clears and refills in
        // place rather than replacing.
        adapter = new UnitExpandableAdapter(SnipPhotoSize.this, categories, compact);
    }

    // With a search term only the third category is kept, filtered by size name.
    private void loadCategories(String search) throws JSONException {
        // Reads from UserSizeStore on every call, including every keystroke. search is expected
        // trimmed and lowercase. Missing "categories", "sizes" or "name" keys throw JSONException.
        // Without the caller's "photo_sizes" the app's standard sizes are listed.
        String photoSizes = getIntent().hasExtra("photo_sizes") ? getIntent().getStringExtra("photo_sizes") : RemoteConfig.photoSizes();
        JSONObject allSizes = UserSizeStore.localizeCategories(this, photoSizes);

        categories.clear();

        JSONArray jsonCats = allSizes.getJSONArray("categories");

        for (int i = 0; i < jsonCats.length(); i++) {
            // While searching, only index 2 is kept, so the result is a single group at position
            // 0. A search for "visa" keeps only the third category's sizes whose lowercase name
            // contains "visa".
            if (search != null && i != 2) {
                continue;
            }
            JSONObject jcat = jsonCats.getJSONObject(i);
            JSONArray jsizes = jcat.getJSONArray("sizes");
            UnitGroup category = new UnitGroup();
            category.title = jcat.getString("name");
            category.units = new ArrayList<UnitOption>();

            for (int j = 0; j < jsizes.length(); j++) {
                UnitOption size = UnitOption.fromJson(jsizes.getJSONObject(j));
                // A category with no matching size is still added, as an empty group.
                if (search == null || size.name.toLowerCase().contains(search)) {
                    category.units.add(size);
                }
            }
            categories.add(category);
        }
        // Without a search the third group is expanded; with a search, the only group is at 0.
        sizeList.expandGroup(search == null ? 2 : 0);
        adapter.notifyDataSetChanged();
    }

    private void finishWithSelection(UnitOption size) {
        Intent intent = new Intent();
        // The extra's presence acts only as a flag; the chosen size is returned as JSON under the
        // same key.
        if (this.getIntent().hasExtra("Ss9dfdS")) {
            try {
                intent.putExtra("Ss9dfdS", size.toJson().toString());
            } catch (JSONException ignored) {
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void scrollToFirstItem() {
        try {
            // Returns early when the first group has children; only when it is empty does the list
            // scroll, to flat position 1 + 0 = 1, over 50 ms.
            if (adapter.getChildrenCount(0) > 0) {
                return;
            }
            sizeList.smoothScrollToPositionFromTop(1 + adapter.getChildrenCount(0), 0, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applySize(UnitOption size, int dpi) {
        DefaultValues.sizeName = size.name;
        DefaultValues.country = size.country;

        // Output and crop sizes are both set to the size in pixels at the given dpi.
        DefaultValues.frameWidth = size.scaledWidth(dpi);
        DefaultValues.frameHeight = size.scaledHeight(dpi);

        DefaultValues.borderWidth = DefaultValues.frameWidth;
        DefaultValues.borderHeight = DefaultValues.frameHeight;
        DefaultValues.headRatio = size.headRatio;
        DefaultValues.chinLine = size.chinLine;
        DefaultValues.eyeLine = size.eyeLine;
        DefaultValues.sizeLabel = size.widthLabel;
        DefaultValues.sizeSubLabel = size.heightLabel;
        DefaultValues.backgroundColor = size.color;
        DefaultValues.unit = size.detail;

        try {
            // The size is saved through UserSizeStore; a failure is only printed, and the result
            // is still returned.
            UserSizeStore.saveSize(SnipPhotoSize.this, size.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        finishWithSelection(size);
    }

    private void setListeners() {
        sizeList.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sizeList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Focus is cleared when the user starts dragging. This listener is only
                    // registered from API 23.
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        View v = getCurrentFocus();
                        if (v != null) {
                            v.clearFocus();
                        }
                    }
                }
            });
        }

        sizeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                UnitOption size = adapter.getChild(groupPosition, childPosition);
                onSizeSelected(size);
                searchEdit.clearFocus();
                // Returning false leaves the list's default click handling in place after the size
                // is applied.
                return false;
            }
        });

        dpiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomSizeDialog(SnipPhotoSize.this, snip.StringIds.dpiInfo, selectedDpi, false).show();
                io.calrivel.sizechooser.SizeUtils.setCustomPhotoUsed(v.getContext());
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the field handle touches normally.
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            String trimmedLowercase = null;

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reloads the list; "  Visa " becomes "visa", and empty or
                // whitespace-only text becomes null, which restores the full list.
                this.trimmedLowercase = s.toString().trim().toLowerCase();
                try {
                    loadCategories(this.trimmedLowercase.length() > 0 ? this.trimmedLowercase : null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    public void onSizeSelected(final UnitOption size) {
        // The DPI is not asked for when the caller passed "asDepidfaoisd" or when both labels
        // contain "px", such as "600px" and "800px". In those cases the static selectedDpi is
        // used.
        final boolean dpiKnown = getIntent().hasExtra("asDepidfaoisd")
                ||
                (size.widthLabel.contains("px") && size.heightLabel.contains("px"));
        if (dpiKnown) {
            applySize(size, selectedDpi);
        } else {
            showDpiDialog(SnipPhotoSize.this, new SizeCallback() {
                @Override
                public void onSizeChosen(int dpi) {
                    applySize(size, dpi);
                }
            });
        }
    }

    @Override
    public void onSizeSelected(Object item) {
        // The adapter-facing entry point; a non-UnitOption item throws ClassCastException here.
        onSizeSelected((UnitOption) item);
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty search, which fires onTextChanged and reloads the full
        // list, then scrolls to the top; only with an empty search does it leave the screen.
        if (searchEdit.getText().toString().length() != 0) {
            searchEdit.setText("");
            sizeList.smoothScrollToPosition(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(snip.LayoutIds.snipPhotoSize);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        bindViews();
        setListeners();
        setupInitialState();
        scrollToFirstItem();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.photoSize, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == ViewIds.resetSizes) {
            // Falls through to the super call after showing the dialog.
            showResetDialog();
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
