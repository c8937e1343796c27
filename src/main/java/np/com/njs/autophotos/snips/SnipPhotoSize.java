/*
 * Shows the photo sizes from the settings JSON in an expandable list grouped by category, and
 * applies the one the user taps to the shared AppState. onCreate runs initViews, then
 * bindListeners attaches the adapter, and only afterwards does loadData fill the category names
 * and rows that the adapter was built around. Selecting a size copies its dimensions, head height,
 * background colour and certificate flag into AppState. When the pick comes from any group other
 * than the first, it becomes the only entry of the first category and the whole JSON is saved
 * back.
 */
package np.com.njs.autophotos.snips;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.AppState;
import np.com.njs.autophotos.adapter.SizeListAdapter;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnipPhotoSize extends BaseActivity {

    /**
     * Maps each category name to its list of row maps, with the keys "title", "description" and
     * "country".
     */
    HashMap sizesByCategory;
    /**
     * Category names in JSON order; index i matches sizeArrays index i.
     */
    List categoryNames;
    SizeListAdapter adapter;
    AppConfig settings;
    JSONObject sizeData;
    /**
     * The "sizes" JSONArray of each category, in the same order as categories.
     */
    List sizeArrays;
    ExpandableListView expandableList;
    JSONArray categories;
    TextView header;
    Button collapseButton;

    /**
     * Group and child are used directly as indices into the "categories" array and that category's
     * "sizes" array.
     */
    private void selectSize(int group, int child) {
        try {
            JSONArray categoryData = sizeData.getJSONArray("categories");
            JSONArray sizes = categoryData.getJSONObject(group).getJSONArray("sizes");
            JSONObject clickedObject = sizes.getJSONObject(child);
            int w = clickedObject.getInt("width");
            int h = clickedObject.getInt("height");
            AppState.sizeName = clickedObject.getString("name");
            AppState.sizeWidth = w;
            AppState.sizeHeight = h;
            // The print size starts out equal to the chosen photo size.
            AppState.printWidth = w;
            AppState.printHeight = h;
            // Without a "head" key, headHeight keeps whatever value it had before.
            if (clickedObject.has("head")) {
                AppState.headHeight = (float) clickedObject.getDouble("head");
            }
            if (clickedObject.has("bg")) {
                // An unparseable "bg" string is caught here, leaving backgroundColor at its
                // previous value; only a missing key resets it to white.
                try {
                    AppState.backgroundColor = Color.parseColor(clickedObject.getString("bg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppState.backgroundColor = Color.WHITE;
            }
            if (clickedObject.has("country") && clickedObject.getString("country").equals("certificate")) {
                AppState.isCertificate = true;
            } else {
                AppState.isCertificate = false;
            }
            // Group 0 holds the saved selection, so picking from it changes AppState only and
            // writes nothing.
            if (group != 0) {
                // Keep the user's selection as the only size of the first category
                JSONArray userJson = new JSONArray();
                userJson.put(clickedObject);
                // For example, picking sizes[3] of group 2 makes categories[0].sizes the
                // one-element array holding that object.
                categoryData.getJSONObject(0).remove("sizes");
                categoryData.getJSONObject(0).put("sizes", userJson);
                sizeData.remove("categories");
                sizeData.put("categories", categoryData);

                // Save modified settings
                settings.saveSettings(sizeData.toString());

                // Save last selected size;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores the child position within the group that was clicked, not a position in
                // group 0.
                editor.putInt("last_size_index", child);
                editor.commit();
                // The selection is reported only for picks outside group 0.
                recordSelection(getLocalClassName(), AppState.sizeName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PP", "JSON Parsing went wrong while getting sizes fom JSON");
        }
    }

    /**
     * Initializes all the views
     */
    private void initViews() {
        settings = new AppConfig(getApplicationContext());
        expandableList = (ExpandableListView) findViewById(R.id.lvExp);
        categoryNames = new ArrayList<>();
        sizesByCategory = new HashMap();
        // The adapter is built on the still-empty name list and map that loadData fills later.
        adapter = new SizeListAdapter(this, categoryNames, sizesByCategory);
        sizeData = settings.loadSettings();
        sizeArrays = new ArrayList();
        categories = new JSONArray();
        header = (TextView) findViewById(R.id.header_snip_photosize);
        collapseButton = (Button) findViewById(R.id.btn_collapse_sizes);
    }

    /**
     * Add click listeners
     */
    private void bindListeners() {
        expandableList.setAdapter(adapter);
        expandableList.setOnChildClickListener(new PhotoSizeChildClick(this));
        header.setText(R.string.size_choose);
        collapseButton.setOnClickListener(new PhotoSizeCollapseClick(this));
    }

    /**
     * Load data.
     */
    private void loadData() {
        // parseSizeArrays sets categories and sizeArrays, which populateCategories then reads by
        // index, so this order is required.
        parseSizeArrays();
        populateCategories();
    }

    private void parseSizeArrays() {
        try {
            // If "categories" is missing, categories stays the empty array from initViews and
            // nothing is listed. A category without "sizes" ends the loop there.
            categories = sizeData.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                sizeArrays.add(categories.getJSONObject(i).getJSONArray("sizes"));
            }
        } catch (JSONException e1) {
            Log.e("PP", "JSON Parsing went wrong.");
        }
    }

    private void populateCategories() {
        for (int i = 0; i < categories.length(); i++) {
            try {
                String categoryName = categories.getJSONObject(i).getString("name");
                categoryNames.add(categoryName);
            } catch (JSONException e) {
                Log.e("PP", "JSON Parsing went wrong while creating categories." + i);
            }
        }

        // Index i pairs a category name with sizeArrays.get(i).
        for (int i = 0; i < categoryNames.size(); i++) {
            List listDatas = new ArrayList();
            // Set once per category, so a row without "country" takes the value of an earlier row
            // in the same category. For example, row A with "np" followed by row B with none gives
            // both rows "np".
            String imageName = "";
            for (int j = 0; j < ((JSONArray) sizeArrays.get(i)).length(); j++) {
                try {
                    String title = ((JSONArray) sizeArrays.get(i)).getJSONObject(j).getString("name");
                    String descs = ((JSONArray) sizeArrays.get(i)).getJSONObject(j).getString("detail");
                    if (((JSONArray) sizeArrays.get(i)).getJSONObject(j).has("country")) {
                        imageName = ((JSONArray) sizeArrays.get(i)).getJSONObject(j).getString("country");
                    }
                    HashMap<String, String> map = new HashMap();
                    map.put("title", title);
                    map.put("description", descs);
                    map.put("country", imageName);
                    listDatas.add(map);
                } catch (JSONException e) {
                    Log.e("PP", "JSON Parsing went wrong while creating list." + i);
                }
            }
            sizesByCategory.put(categoryNames.get(i), listDatas);
        }
        // The first three groups start expanded.
        expandableList.expandGroup(0);
        expandableList.expandGroup(1);
        expandableList.expandGroup(2);
    }

    private void playEntryAnimation() {
        Animation animation = AnimationUtil.createEnterAnimation(500);
        findViewById(android.R.id.content).setAnimation(animation);
        animation.start();
    }

    @Override
    public void onBackPressed() {
        // Plays the exit animation instead of closing at once; PhotoSizeBackDelay runs after 500
        // ms, the same length as the animation.
        Animation animation = AnimationUtil.createExitAnimation(500);
        findViewById(android.R.id.content).setAnimation(animation);
        animation.start();
        final Handler h = new Handler();
        h.postDelayed(new PhotoSizeBackDelay(this),
                500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.snip_photosize);
        playEntryAnimation();
        initViews();
        bindListeners();
        // Runs after bindListeners, so the adapter is already attached when its data is filled in.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordScreen(getLocalClassName());
    }
}
