/*
 * Builds a settings screen as a ListView of SettingItem rows backed by the shared list items,
 * which the adapter reads directly. Subclasses extend buildItems, and every change that alters a
 * title clears items, calls buildItems again and notifies the adapter, so titles re-read the
 * stored values. Most values live in the private preferences file "OUOIUFD" and are read and
 * written through loadFormat/saveFormat and loadBoolean/saveBoolean; toggle rows write there from
 * the adapter. Clear cache and reset app run only from a confirmation dialog's Runnable, and cache
 * deletion runs off the main thread behind a progress dialog.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.AppState;
import app.CacheManager;
import app.Ids;
import app.Layouts;
import app.Strings;

import io.calrivel.sizechooser.SizeUtils;
import io.calrivel.sizechooser.SnipPhotoSize;
import io.calrivel.sizechooser.UserSizeStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import logging.StateLog;

import n3.CrashReporter;
import n3.Dialogs;

import o3.AppProgressDialog;

import util.AppUtils;
import util.PermissionHelper;

public abstract class BaseSettingsActivity extends AppCompatActivity {

    /**
     * Wraps the same ArrayList as items, so clearing and refilling items changes what the list
     * shows once notifyDataSetChanged is called.
     */
    public SettingsAdapter adapter;
    /**
     * Rows in display order. The list is created in onCreate before buildItems fills it, and
     * resetApp also walks it.
     */
    protected ArrayList<SettingItem> items;

    /**
     * Wipes stored settings and restores defaults. "OUOIUFD" is cleared first so the
     * initPreference loop can write fresh true defaults and reset each row's checked flag. The
     * other stores are then cleared, and the rows are rebuilt so titles show default values such
     * as the JPEG format. Finally, analytics collection is set again from the stored flag.
     */
    private void resetApp() {
        getSharedPreferences("OUOIUFD", MODE_PRIVATE)
                .edit().clear().apply();

        AppState.reset(getApplicationContext());
        for (SettingItem item : items) {
            item.initPreference(this);
        }
        UserSizeStore.clearSizes(this);
        StateLog.clearStates(this);
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply();
        getSharedPreferences("purchased", MODE_PRIVATE)
                .edit().clear().apply();
        getSharedPreferences("token_prefs", MODE_PRIVATE)
                .edit().clear().apply();
        getSharedPreferences("agewall", Context.MODE_PRIVATE)
                .edit().clear().apply();

        getSharedPreferences("custom_size_tooltip_prefs", Context.MODE_PRIVATE)
                .edit().clear().apply();

        items.clear();
        buildItems();
        adapter.notifyDataSetChanged();
        AppUtils.showToast(this, Strings.done);

        // loadBoolean falls back to true for a missing key, so with "OUOIUFD" just cleared this
        // reads true unless a value was written back since. When it is false, the collected data
        // is also reset.
        boolean analyticsEnabled = loadBoolean(this, "aslkdjf");
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(analyticsEnabled);
        if (!analyticsEnabled) {
            FirebaseAnalytics.getInstance(this)
                    .resetAnalyticsData();
        }
    }

    /**
     * Adds the base rows in this order: file type, image resolution, clear cache and reset app.
     * Titles embed values read at build time, so callers rebuild after a change rather than edit a
     * row. The method only appends, so callers clear items first to avoid duplicate rows.
     */
    protected void buildItems() {
        String currentFormat = loadFormat(this);
        items.add(new SettingItem(getString(Strings.fileType) + " " + currentFormat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " fileTypesSelect click");
                // Built anew on each click, so the checkmark appended below never accumulates
                // across openings.
                final String[] options = {"JPEG (.jpg)", "PNG (.png)"};

                // Add a checkmark to the currently selected format


                int selectedIndex = loadFormat(BaseSettingsActivity.this).equals("PNG (.png)") ? 1 : 0;
                // Any stored value other than "PNG (.png)", including the default "JPEG (.jpg)",
                // marks index 0. A stored PNG gives options[1] = "PNG (.png)  ✓".
                options[selectedIndex] = options[selectedIndex] + "  ✓"; // Append checkmark

                Dialogs.showListDialog(BaseSettingsActivity.this,
                        getString(Strings.fileType), options, new Dialogs.ItemChoiceListener() {
                            @Override
                            public void onItemChosen(int which) {
                                // Indices match the order of options. Any other index saves
                                // nothing but still rebuilds the list.
                                if (which == 0) {
                                    saveFormat("JPEG (.jpg)");
                                } else if (which == 1) {
                                    saveFormat("PNG (.png)");
                                }
                                items.clear();
                                buildItems();
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }));

        // Shown unchanged in the title, so a dpi of 300 ends the title with ": 300 DPI".
        int resolutionDPI = SizeUtils.getDpi(this);
        items.add(new SettingItem(getString(Strings.imageResolution) + ": " + resolutionDPI + " DPI", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " image resolution click");
                SnipPhotoSize.showDpiDialog(BaseSettingsActivity.this, new SnipPhotoSize.SizeCallback() {
                    @Override
                    public void onSizeChosen(int dpi) {
                        // The title re-reads SizeUtils.getDpi when the list is rebuilt.
                        items.clear();
                        buildItems();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }));

        items.add(new SettingItem(getString(Strings.clearCache), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " clear Cache click");
                // clearCache is reached only through the Runnable handed to Dialogs.showDialog
                // here.
                Dialogs.showDialog(BaseSettingsActivity.this, getString(Strings.clearCache), getString(Strings.clearCacheMessage), null, new Runnable() {
                    @Override
                    public void run() {
                        clearCache();
                    }
                });
            }
        }));

        items.add(new SettingItem(getString(Strings.resetApp), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " reset App click");
                // resetApp has no other caller in this class; it is reached only through this
                // Runnable.
                Dialogs.showDialog(BaseSettingsActivity.this, getString(Strings.resetApp), getString(Strings.resetAppMessage), null, new Runnable() {
                    @Override
                    public void run() {
                        resetApp();
                    }
                });
            }
        }));
    }


    /**
     * Stores the label text itself, so loadFormat and the PNG comparison in buildItems depend on
     * these exact strings.
     */
    private void saveFormat(String format) {
        SharedPreferences prefs = getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE);
        prefs.edit().putString("im.asifoaioj", format).apply();
    }

    /**
     * Returns "JPEG (.jpg)" when nothing is stored, including right after resetApp clears the
     * file.
     */
    public static String loadFormat(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE);
        return prefs.getString("im.asifoaioj", "JPEG (.jpg)");
    }


    /**
     * Used by the adapter's toggle listener to persist each change under the row's prefKey.
     */
    private static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as true, so a key that was never written counts as enabled; SettingItem
     * and resetApp rely on this default.
     */
    public static boolean loadBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, true);
    }


/**
 * Deletion starts only once PermissionHelper reports access granted. onDenied does nothing here.
 */
private void clearCache() {
    // The progress dialog is created only inside the grant callback, so nothing is shown while the
    // request is pending.
    PermissionHelper.request(BaseSettingsActivity.this, null, new PermissionHelper.Callback() {
        @Override
        public void onDenied(Context context, ArrayList deniedPermissions) {
        }

        @Override
        public void onGranted() {
            final AppProgressDialog loadingDialog;
            loadingDialog = new AppProgressDialog(BaseSettingsActivity.this);
            loadingDialog.setMessage(getString(Strings.pleaseWait));
            // Not cancelable, so the only dismissal is in onPostExecute once deletion returns.
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            // Run the deletion on a background thread
            new AsyncTask<Void, Void, Void>()   {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Runs on the worker thread. CacheManager is cleared only when the
                        // directory existed.
                        File cacheDir = AppUtils.getCacheDir(BaseSettingsActivity.this);
                        if (cacheDir.exists()) {
                            AppUtils.deleteRecursively(BaseSettingsActivity.this, cacheDir);
                            CacheManager.getInstance().clear();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    loadingDialog.dismiss(); // Dismiss the loading dialog
                    // Notify user
                    AppUtils.showToast(BaseSettingsActivity.this, Strings.done);
                }
            }.execute();
        }
    });
}


@Override
protected void onCreate (Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    ListView listView = new ListView(this);
    listView.setDividerHeight(1);

    setContentView(listView);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
        actionBar.setTitle(Strings.settings);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    items = new ArrayList<>();

    buildItems();

    // Ids.toggle is the text view id given to ArrayAdapter, so super.getView writes each row's
    // title (toString) into the switch itself. That is how toggle rows get their label while the
    // separate title view stays hidden.
    adapter = new SettingsAdapter(this, Layouts.itemSetting,
            Ids.toggle, items);

    listView.setAdapter(adapter);
}

@Override
public boolean onCreateOptionsMenu (Menu menu){
    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected (MenuItem item){

    if (item.getItemId() == android.R.id.home) {
        onBackPressed();

    }

    return super.onOptionsItemSelected(item);

}

/**
 * A list row that is either a persisted switch, when built with a pref key, or a plain clickable
 * label. For toggles, checked mirrors the stored value, and the adapter updates it on every
 * change.
 */
public static class SettingItem {
    private final String title;
    private final String prefKey;
    private final boolean defaultValue;
    private final boolean isToggle;
    private final View.OnClickListener clickListener;
    private boolean checked;

    // Constructor for items with toggle
    public SettingItem(Context context, String title, String prefKey, boolean defaultValue) {
        this.title = title;
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
        this.isToggle = true;
        this.clickListener = null;

        // Initialize default value in SharedPreferences if missing
        initPreference(context);
        this.checked = loadBoolean(context, prefKey);
    }

    // Constructor for clickable items
    public SettingItem(String title, View.OnClickListener clickListener) {
        this.title = title;
        this.clickListener = clickListener;
        this.prefKey = null;
        this.isToggle = false;
        this.defaultValue = false;
    }

    /**
     * Writes only true defaults and only when the key is absent, so an existing stored choice is
     * kept. checked is then set to the default whatever is stored, which resetApp uses to reset
     * each row's in-memory state.
     */
    private void initPreference(Context context) {
        if (defaultValue) {
            SharedPreferences prefs = context.getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE);
            if (!prefs.contains(prefKey)) {
                prefs.edit().putBoolean(prefKey, true).apply();
            }
        }
        this.checked = defaultValue;
    }

    @Override
    public String toString() {
        return title;
    }
}


/**
 * Renders each SettingItem from the row layout, showing either the switch or the title view for
 * the row.
 */
public static class SettingsAdapter extends ArrayAdapter<SettingItem> {

    /**
     * Private, yet the enclosing activity's onCreate can call it because nested class members are
     * visible to the outer class.
     */
    private SettingsAdapter (Context context,int resourceId, int textViewResourceId,
                           ArrayList<SettingItem> objects){

        super(context, resourceId, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and writes the item's title into the
        // Ids.toggle view.
        View view = super.getView(position, convertView, parent);
        SettingItem item = getItem(position);
        if (item == null) return view;

        AppCompatTextView textView = view.findViewById(Ids.settingTitle);
        SwitchCompat toggle = view.findViewById(Ids.toggle);

        // Detaches any listener left by a recycled row first. Otherwise setChecked below would
        // fire it and save the new state under the previous row's key.
        toggle.setOnCheckedChangeListener(null);

        if (item.isToggle) {
            textView.setVisibility(View.GONE);
            toggle.setVisibility(View.VISIBLE);
            // Uses the in-memory flag, which the listener keeps in step with what it saves.
            toggle.setChecked(item.checked);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates the row object as well as the store, so a later redraw of a reused
                    // view shows the new state.
                    item.checked = isChecked;
                    saveBoolean(getContext(), item.prefKey, isChecked);
                }
            });
        } else {
            textView.setVisibility(View.VISIBLE);
            toggle.setVisibility(View.GONE);
            textView.setText(item.title);
            // Click rows act on the title view; toggle rows get no click listener of their own.
            textView.setOnClickListener(item.clickListener);
        }
        return view;
    }
}
}
