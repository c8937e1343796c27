/*
 * Lets the user browse folders on external storage, starting from the app's photo directory. The
 * user can also create a folder, and the chosen folder's path goes back to the calling activity as
 * RESULT_PATH. onCreate reads the intent extras, wires the buttons and opens the start folder.
 * openDirectory and listDirectory rebuild two parallel lists: paths for click handling and entries
 * for display, whose row positions must match. Row clicks and the back key move between folders
 * with saved scroll positions. Any exit other than Select leaves RESULT_CANCELED.
 */
package np.com.njs.autophotos.util;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import np.com.njs.autophotos.R;

import util.AppUtils;

public class DirectoryPicker extends ListActivity {

    /**
     * The home folder has three roles: default start path, fallback when a folder can't be listed,
     * and first row of every listing below root.
     */
    private static final String initialPath = AppUtils.getPhotomakerDir().getAbsolutePath() ;

    EditText fileNameInput;
    File selectedFile;

    String currentPath = initialPath;
    /**
     * Holds the full path for each list row, index-aligned with entries. onListItemClick reads it
     * by position.
     */
    private List<String> paths = null;
    private ArrayList entries;

    private LinearLayout selectLayout;
    private LinearLayout createLayout;
    private TextView pathView;
    private Button selectButton;

    private InputMethodManager inputMethodManager;

    /**
     * Only the value 1 is acted on. It disables the New button.
     */
    private int selectionMode = 0;

    private String[] formatFilter = null;

    /**
     * When true, the start folder and each opened or created folder become selectedFile, which
     * Select returns.
     */
    private boolean canSelectDir = false;
    /**
     * Stores the last clicked row position in each folder, keyed by that folder's path.
     */
    private HashMap<String, Integer> scrollPositions = new HashMap<>();

    /**
     * The parent of the last folder listed below root, which the back key opens. Listing root
     * leaves it unchanged.
     */
    private String parentPath;

    /**
     * The keys "key" and "image" must match the from-array of the SimpleAdapter in listDirectory,
     * which binds them to the row text and icon.
     */
    private void addEntry(String s, int resource) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("key", s);
        item.put("image", resource);

        entries.add(item);
    }

    /**
     * Both panel switches hide the soft keyboard using the clicked view's window token and disable
     * Select. A folder click or creation enables it again.
     */
    private void showCreatePanel(View v) {
        createLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        selectButton.setEnabled(false);
    }

    private void showSelectPanel(View v) {
        createLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.VISIBLE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        selectButton.setEnabled(false);
    }

    /**
     * Moving up is judged by path length alone. Going from /sdcard/a/b (11 chars) to /sdcard/a (9)
     * counts as up, so the row saved when b was clicked is reselected. Going down starts at the
     * top.
     */
    private void openDirectory(String newpath) {
        boolean isUp = newpath.length() < currentPath.length();
        // The position saved for the directory being opened, if any.
        Integer pos = scrollPositions.get(newpath);
        listDirectory(newpath);
        if(pos != null && isUp)
            getListView().setSelection(pos);
    }

    /**
     * Replaces currentPath, paths and entries, then installs a fresh adapter.
     */
    private void listDirectory(String newPath) {
        currentPath = newPath;

        List<String> item = new ArrayList<>();
        paths = new ArrayList<>();
        entries = new ArrayList<>();

        File f = new File(currentPath);
        File[] files = f.listFiles();

        // listFiles gives null when the path isn't a listable folder. Listing then falls back to
        // initialPath, so currentPath can end up different from the argument. If initialPath can't
        // be listed either, the loop below throws, and onCreate's try around openDirectory catches
        // it.
        if(files == null) {

            currentPath = initialPath;
            f = new File(currentPath);
            files = f.listFiles();
        }
        pathView.setText(getText(R.string.dir_location) + ": " + currentPath);

        // Below root, the first two rows are the home folder and the parent. At root they are left
        // out, so folder rows start at position 0 instead of 2. For /sdcard/a the parent row opens
        // /sdcard.
        if (!currentPath.equals("/")) {
            item.add(initialPath);
                addEntry(initialPath, R.drawable.ic_action_undo);
            paths.add(initialPath);

            item.add("../");
                addEntry("Back", R.drawable.ic_action_undo);
            paths.add(f.getParent());
            parentPath = f.getParent();
        }

        // Maps keyed by folder name keep the names sorted and duplicate-free.
        TreeMap<String, String> dirsMap = new TreeMap<>();
        TreeMap<String, String> dirsPathMap = new TreeMap<>();
        TreeMap<String, String> filesMap = new TreeMap<>();
        TreeMap<String, String> filesPathMap = new TreeMap<>();
        for (File file : files) {
            if (file.isDirectory()) {
                String dirName = file.getName();
                if (!dirName.startsWith(".")) { //Ignore hidden folders.
                    dirsMap.put(dirName, dirName);
                    dirsPathMap.put(dirName, file.getPath());
                }
            }
        }
        // tailMap("") returns the whole map, so values are added in sorted name order.
        item.addAll(dirsMap.tailMap("").values());
        item.addAll(filesMap.tailMap("").values());
        // Folder paths go in the same name order as the folder rows added to entries below. This
        // keeps positions aligned.
        paths.addAll(dirsPathMap.tailMap("").values());
        paths.addAll(filesPathMap.tailMap("").values());

        // The adapter holds the entries list itself, so the folder rows added next still appear.
        SimpleAdapter adapter = new SimpleAdapter(this, entries,
                R.layout.file_dialog_row, new String[]{"key", "image"},
                new int[]{R.id.fdrowtext, R.id.fdrowimage});
        for(String dir: dirsMap.tailMap("").values())
            addEntry(dir, R.drawable.ic_folder);

        adapter.notifyDataSetChanged();
        setListAdapter(adapter);
    }

    /**
     * Closes the picker with RESULT_CANCELED.
     */
    public void doFinish(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent is set as a cancelled result up front. Leaving by back or the
        // storage dialog then reports no selection, and only Select replaces it with RESULT_OK.
        setResult(RESULT_CANCELED, getIntent());

        setContentView(R.layout.file_dialog_main);

        // Without mounted storage only a non-cancelable dialog appears, and none of the views
        // below are looked up.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dir_err)
                    .setMessage(R.string.error_sd_card_not_mounted)
                    .setCancelable(false)
                    .setNeutralButton(R.string.common_ok,
                            new MissingStorageListener(this))
                    .create().show();
        }
        else {
            pathView =(TextView)findViewById(R.id.path);
            fileNameInput =(EditText)findViewById(R.id.fdEditTextFile);

            inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            selectButton = (Button)findViewById(R.id.fdButtonSelect);
            selectButton.setEnabled(false);
            selectButton.setOnClickListener(new SelectButtonListener(this));

            final Button newButton = (Button)findViewById(R.id.fdButtonNew);
            newButton.setOnClickListener(new NewButtonListener(this));

            // The extras default to mode 0 and, below, to CAN_SELECT_DIR true.
            selectionMode = getIntent().getIntExtra("SELECTION_MODE", 0);

            formatFilter = getIntent().getStringArrayExtra("FORMAT_FILTER");
            canSelectDir = getIntent().getBooleanExtra("CAN_SELECT_DIR", true);

            // selection mode 1 does not allow creating new folders
            if(selectionMode==1) {
                newButton.setEnabled(false);
            }

            selectLayout  =(LinearLayout)findViewById(R.id.fdLinearLayoutSelect);
            createLayout  =(LinearLayout)findViewById(R.id.fdLinearLayoutCreate);
            createLayout.setVisibility(View.GONE);

            final Button cancelButton = (Button)findViewById(R.id.fdButtonCancel);
            cancelButton.setOnClickListener(new CancelButtonListener(this));
            final Button createButton = (Button)findViewById(R.id.fdButtonCreate);
            try {
                createButton.setOnClickListener(new CreateButtonListener(this));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
                finish();
            }

            // If START_PATH is absent, browsing starts at initialPath.
            String startPath = getIntent().getStringExtra("START_PATH");
            if(startPath == null)
                startPath = initialPath;
            if(canSelectDir) {
                // selectedFile takes the requested start path even if listing then falls back to
                // initialPath.
                selectedFile = new File(startPath);
                selectButton.setEnabled(true);
            }
            try {
                // Any failure while listing shows an error dialog and closes with a cancelled
                // result.
                openDirectory(startPath);
            } catch (Exception e) {
                e.printStackTrace();
                new AlertDialog.Builder(this)
                        .setTitle(R.string.dir_err)
                        .setMessage(R.string.dir_cant_read_folder)
                        .setNeutralButton(R.string.common_ok,null)
                        .create().show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A back press first closes an open create panel. Otherwise it climbs one folder. Either
        // way Select is disabled and the key is consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            selectButton.setEnabled(false);
            if(createLayout.getVisibility() == View.VISIBLE) {
                createLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
            } else {
                // At root, or where the parent cannot be listed, back falls through to the default
                // handling; anywhere else it opens the parent.
                if (currentPath.equals("/") || new File(parentPath).listFiles() == null) {
                    return super.onKeyDown(keyCode, event);
                }
                openDirectory(parentPath);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes paths, which lines up with the shown rows.
        File sel = new File(paths.get(position));
        showSelectPanel(v);
        if (sel.isDirectory()) {
            selectButton.setEnabled(true);
            if (sel.canRead()) {
                // The current folder's row is saved under its own path before leaving, so coming
                // back up restores it. Files and unreadable folders only switch to the select
                // panel.
                scrollPositions.put(currentPath, position);
                openDirectory(paths.get(position));

                if(canSelectDir) {
                    selectedFile = sel;
                    v.setSelected(true);
                    selectButton.setEnabled(true);
                }
            }
        }

    }

    // Without storage there is nothing to browse: closes the picker, its result left cancelled.
    static class MissingStorageListener implements DialogInterface.OnClickListener {
        final DirectoryPicker activity;

        MissingStorageListener(DirectoryPicker activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    // Hands the chosen folder back to the caller as RESULT_PATH.
    static class SelectButtonListener implements View.OnClickListener {
        final DirectoryPicker activity;

        SelectButtonListener(DirectoryPicker activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // selectedFile is only set when canSelectDir is true, so with CAN_SELECT_DIR false
            // this click does nothing.
            if (activity.selectedFile != null) {
                // The path is added to the launching intent itself, and that intent is returned as
                // the result.
                activity.getIntent().putExtra("RESULT_PATH", activity.selectedFile.getPath());
                activity.setResult(RESULT_OK, activity.getIntent());
                activity.finish();
            }
        }
    }

    // Opens the panel where a new folder's name is typed.
    static class NewButtonListener implements View.OnClickListener {
        final DirectoryPicker activity;

        NewButtonListener(DirectoryPicker activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showCreatePanel(v);
        }
    }

    /**
     * Leaves the create panel without making a folder. The typed name stays in the field.
     */
    static class CancelButtonListener implements View.OnClickListener {
        final DirectoryPicker activity;

        CancelButtonListener(DirectoryPicker activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showSelectPanel(v);
        }
    }

    // Makes the typed folder in the one shown and opens it, as a click on its row would.
    static class CreateButtonListener implements View.OnClickListener {
        final DirectoryPicker activity;

        CreateButtonListener(DirectoryPicker activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String name = activity.fileNameInput.getText().toString().trim();
            // A blank or whitespace-only name is ignored, and the create panel stays open.
            if (name.length() == 0) {
                return;
            }
            // The name is resolved against the folder shown. A name like a/b makes nested folders
            // through mkdirs.
            File dir = new File(activity.currentPath, name);
            activity.showSelectPanel(v);
            // mkdirs returns false when the folder already exists or can't be made. The listing is
            // then left unchanged.
            if (dir.mkdirs()) {
                activity.openDirectory(dir.getPath());
                if (activity.canSelectDir) {
                    activity.selectedFile = dir;
                    activity.selectButton.setEnabled(true);
                }
            }
        }
    }
}
