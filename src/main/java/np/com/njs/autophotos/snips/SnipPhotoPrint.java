/*
 * Shows the print paper sizes from the app's settings JSON as a list and stores the one the user
 * picks. onCreate sets the layout and plays the entry animation. initViews then loads the settings
 * and pulls out the "papers" array, and setupList turns each usable entry into a row and hands
 * list and custom-button clicks to listener objects built with this activity. Choosing a paper
 * writes its width, height and name into the shared static AppState fields, and returnResult then
 * closes the activity with RESULT_OK. showCustomDialog offers a dialog for typing custom
 * dimensions instead.
 */
package np.com.njs.autophotos.snips;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.AppState;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnipPhotoPrint extends BaseActivity {

    AppConfig settings;
    /**
     * Whole settings object returned by AppConfig.loadSettings; selectPaper reads "papers" from it
     * again rather than from the papers field.
     */
    JSONObject printData;
    ListView printList;
    /**
     * The "papers" array, or an empty array when the settings have none, so the list is simply
     * empty in that case.
     */
    JSONArray papers;
    Button customButton;

    /**
     * Stores the paper which was clicked as the selected print size and returns.
     *
     * @param position the position of the element in the list which was clicked.
     */
    private void selectPaper(int position) {
        // Width, height and name are all read before any AppState field is written, so an entry
        // missing one of them leaves AppState untouched and the activity stays open.
        try {
            // The row keeps the index of its entry in "papers", since setupList leaves out entries
            // missing "name" or "detail" and later rows move up.
            @SuppressWarnings("unchecked")
            HashMap<String, String> row = (HashMap<String, String>) printList.getItemAtPosition(position);
            int index = Integer.parseInt(row.get("index"));
            // For example, if entry 1 lacks "detail", row position 1 carries index "2", and the
            // size comes from papers entry 2.
            JSONObject clickedObject = printData.getJSONArray("papers").getJSONObject(index);
            int w = clickedObject.getInt("width");
            int h = clickedObject.getInt("height");
            String name = clickedObject.getString("name");
            AppState.paperWidth = w;
            AppState.paperHeight = h;
            AppState.paperName = name;
            // Called only after all three AppState values are set, so the caller sees a complete
            // selection.
            returnResult();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PP", "JSON Parsing went wrong while setting selected size.");
        }
    }


    /**
     *
     * Initializes all the views
     *
     */
    private void initViews() {
        settings = new AppConfig(getApplicationContext());
        printList = (ListView) findViewById(R.id.lvPrint);
        // loadPapers reads printData, so the settings must be loaded before it runs.
        printData = settings.loadSettings();
        papers = loadPapers();
        customButton = (Button) findViewById(R.id.btn_custom_printsize);
    }

    /**
     *
     * Sets up list view adaptor for the list.
     */
    private void setupList() {
        // The "title" and "description" keys map to R.id.title and R.id.description in order; the
        // "index" key is not shown and is kept only for selectPaper.
        String[] from = new String[]{"title", "description"};

        int[] to = new int[]{R.id.title, R.id.description};

        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < papers.length(); i++) {
            // An entry missing "name" or "detail" is logged and skipped, so the list can be
            // shorter than papers.
            try {
                String title = papers.getJSONObject(i).getString("name");
                String descs = papers.getJSONObject(i).getString("detail");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", title);
                map.put("description", descs);
                map.put("index", String.valueOf(i));
                data.add(map);
            } catch (JSONException e) {
                Log.e("PP", "JSON Parsing went wrong while creating list of prints."
                        + i);
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(this, data,
                R.layout.custom_listview, from, to);
        printList.setOnItemClickListener(new PhotoPrintItemClick(this));
        printList.setFadingEdgeLength(0);
        printList.setDivider(null);
        printList.setDividerHeight(5);
        printList.setAdapter(adapter);
        Log.d("PP", "Created UI for print size.");

        customButton.setOnClickListener(new PhotoPrintCustomClick(this));
    }

    /**
     * Parse JSON containing available size of papers.
     *
     * @return the JSONArray of papers size.
     */
    private JSONArray loadPapers() {
        // Starts as an empty array so that a missing "papers" key yields an empty list instead of
        // a null array.
        JSONArray result = new JSONArray();
        try {
            result = printData.getJSONArray("papers");
        } catch (JSONException e) {
            Log.e("PP", "JSON Parsing went wrong while getting print.");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Shows a dialog for the user to input custom sizes.
     */
    final void showCustomDialog() {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_custom_sizes, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setTitle(R.string.helper_custom_dimensions).
                setView(layout).
                setCancelable(true);
        // The positive button gets no builder listener because such a listener would dismiss the
        // dialog on every press.
        alertDialog.setPositiveButton(R.string.common_ok, null);
        alertDialog.setNegativeButton(R.string.common_cancel, new PhotoPrintCancelClick(this));
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        // The button exists only once the dialog has been shown. Replacing its click listener lets
        // PhotoPrintDialogOk decide whether the dialog closes.
        Button dialogOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialogOk.setOnClickListener(new PhotoPrintDialogOk(this, layout, dialog));
    }

    private void playEntryAnimation() {
        Animation animation = AnimationUtil.createEnterAnimation(500);
        findViewById(android.R.id.content).setAnimation(animation);
        animation.start();
    }

    protected void returnResult() {
        // Reports the selection through BaseActivity. The returned intent carries no extras, so
        // the caller reads the choice from AppState.
        recordSelection(getLocalClassName(), AppState.paperName);
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the activity is started with a "noexit" extra, Back does nothing, so the user must
        // choose a size to leave.
        if (getIntent().hasExtra("noexit"))
            return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.snip_printsize);
        playEntryAnimation();
        // initViews must come before setupList, which uses printList, papers and customButton.
        initViews();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen on every resume, not only on first creation.
        recordScreen(getLocalClassName());
    }
}
