/*
 * Shows example ID photos, each marked accepted or rejected, and only to users who have unlocked
 * the REMEMBER product. On creation it copies a zip archive from the assets into a private temp
 * folder, unzips it there, builds a sample list pointing at the extracted JPEG files and shows the
 * first one. Next and previous buttons step through the list with wrap-around. The folder's files
 * are deleted again when the activity is destroyed, so tempDir, samples and currentIndex are
 * shared by extraction, display and cleanup.
 */
package np.com.njs.autophotos.extras;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.iap.IapProducts;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.views.SquaredImageViewByWidth;

public class PhotoSamples extends BaseActivity {
    /**
     * Set by extractSamples and left null when onCreate finishes early.
     */
    File tempDir;

    @Bind(R.id.sample_text_title)
    TextView title;
    @Bind(R.id.sample_text_detail)
    TextView detail;
    @Bind(R.id.sample_image)
    SquaredImageViewByWidth image;

    /**
     * Raw list of SampleItem entries in the order the buttons walk them; showSample casts each
     * element back.
     */
    ArrayList samples = new ArrayList();
    /**
     * Index of the sample on screen, kept within 0..size-1 by the click handlers.
     */
    int currentIndex = 0;

    private final int BUFFER_SIZE = 10240;
    private final String TAG = "Decompress";

    /**
     * mkdirs also creates missing parents; a failure is only logged, so callers carry on
     * regardless.
     */
    private void createFolder(String folder, String name) {
        File file = new File(folder, name);
        if (file.isDirectory()) {
            // do nothing
        } else {
            boolean b = file.mkdirs();
            if (!b) {
                Log.w(TAG, "Failed to create folder " + file.getName());
            }
        }
    }

    /**
     * Builds 17 entries, each pairing a JPEG in tempDir with a title and a detail string resource
     * plus a boolean flag that is true only for the files named perfect. Entries sharing a title
     * resource sit together. Nothing here checks that the files exist.
     */
    private void loadSamples() {
        samples.add(new SampleItem(new File(tempDir, "sample_perfect.jpg"),
                R.string.sample_perfect, R.string.sample_perfect_detail, true));

        samples.add(new SampleItem(new File(tempDir, "sample_no_center.jpg"),
                R.string.sample_no_common, R.string.sample_no_center_detail, false));
        samples.add(new SampleItem(new File(tempDir, "sample_no_spacing.jpg"),
                R.string.sample_no_common, R.string.sample_no_spacing_detail, false));
        samples.add(new SampleItem(new File(tempDir, "sample_no_straight.jpg"),
                R.string.sample_no_common, R.string.sample_no_straight_detail, false));

        samples.add(new SampleItem(new File(tempDir, "sample_no_even.jpg"),
                R.string.sample_no_bg, R.string.sample_no_even_detail, false));
        samples.add(new SampleItem(new File(tempDir, "sample_no_shadow.jpg"),
                R.string.sample_no_bg, R.string.sample_no_shadow_detail, false));
        samples.add(new SampleItem(new File(tempDir, "sample_no_contrast.jpg"),
                R.string.sample_no_bg, R.string.sample_no_contrast_detail, false));

        samples.add(new SampleItem(new File(tempDir, "sample_no_facing.jpg"),
                R.string.sample_no_face, R.string.sample_no_facing_detail, false));
        samples.add(new SampleItem(new File(tempDir, "sample_no_eyes.jpg"),
                R.string.sample_no_face, R.string.sample_no_eyes_detail, false));
        samples.add(new SampleItem(new File(tempDir, "sample_no_smile.jpg"),
                R.string.sample_no_face, R.string.sample_no_smile_detail, false));

        samples.add(new SampleItem(new File(tempDir, "sample_perfect_glasses.jpg"),
                R.string.sample_glasses, R.string.sample_perfect_glasses_detail, true));
        samples.add(new SampleItem(new File(tempDir, "sample_no_glasses.jpg"),
                R.string.sample_glasses, R.string.sample_no_glasses_detail, false));

        samples.add(new SampleItem(new File(tempDir, "sample_perfect_hijab.jpg"),
                R.string.sample_hijab, R.string.sample_perfect_hijab_detail, true));
        samples.add(new SampleItem(new File(tempDir, "sample_no_hijab.jpg"),
                R.string.sample_hijab, R.string.sample_no_hijab_detail, false));
        samples.add(new SampleItem(new File(tempDir, "sample_no_hat.jpg"),
                R.string.sample_hijab, R.string.sample_no_hat, false));

        samples.add(new SampleItem(new File(tempDir, "sample_perfect_female.jpg"),
                R.string.sample_female, R.string.sample_perfect_female_detail, true));
        samples.add(new SampleItem(new File(tempDir, "sample_no_hair.jpg"),
                R.string.sample_female, R.string.sample_no_hair, false));
    }

    /**
     * Needs a non-empty list and bound views. Accepted samples show their detail alone with the
     * accepted icon and colour band. Others get the shared rejection text in front of their
     * detail, plus the rejected icon and band.
     */
    private void showSample() {
        SampleItem item = (SampleItem) samples.get(currentIndex);
        title.setText(item.titleRes);
        if (item.accepted) {
            detail.setText(getString(item.detailRes));

            // Only the left drawable is set; the zeros clear the other three sides.
            title.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sample_accepted, 0, 0, 0);
            title.setBackgroundColor(Color.parseColor("#00CC33"));
            title.setTextColor(Color.WHITE);
        } else {
            // The common rejection text and the item's detail are joined directly, with no
            // separator added here.
            detail.setText(getString(R.string.sample_common_rejection)
                    + getString(item.detailRes));

            title.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_sample_rejected, 0, 0, 0);
            title.setBackgroundColor(Color.parseColor("#CC3300"));
            title.setTextColor(Color.WHITE);
        }

        image.setImageURI(Uri.fromFile(item.file));
    }

    @OnClick(R.id.sample_button_previous)
    public void onClickPrevious(View v) {
        // Wraps around: with 17 samples, previous at index 0 jumps to 16, and next at 16 returns
        // to 0.
        if (currentIndex == 0) {
            currentIndex = samples.size() - 1;
        } else {
            currentIndex--;
        }
        showSample();
    }

    @OnClick(R.id.sample_button_next)
    public void onClickNext(View v) {
        if (currentIndex == samples.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        showSample();
    }

    @OnClick(R.id.sample_button_close)
    public void onClickClose(View v) {
        finish();
    }

    private void cleanTempDir() {
        // nothing was extracted when the activity finished before loading the samples
        if (tempDir == null) {
            return;
        }
        // Direct children are deleted first because File.delete removes a directory only when it
        // is empty.
        File[] files = tempDir.listFiles();
        Log.d("PP", "Unzipped total: " + files.length);
        for (File file : files) {
            Log.d("PP", "Deleting file: " + file.getName());
            file.delete();
        }

        if (tempDir.exists()) {
            tempDir.delete();
        }
    }

    /**
     * Creates tempDir under the app's private files directory and writes a .nomedia marker so
     * media scanners skip the images. It then copies the asset into an archive file, unzips it
     * into the same folder and deletes the archive. Any IOException is printed and swallowed, so
     * onCreate still goes on to list and show samples.
     */
    private void extractSamples() {
        tempDir = new File(getFilesDir(), "tmp_s");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        File archive = new File(tempDir, "DS_Store");
        try {
            File file = new File(tempDir, ".nomedia");
            file.createNewFile();

            AppUtils.copy(getAssets().open("DS_Store"),
                    new FileOutputStream(archive));

            Log.d("PP", "Copied total: "
                    + tempDir.listFiles().length);

            unzip(new FileInputStream(archive), tempDir.getAbsolutePath());

            archive.delete();

            File[] files = tempDir.listFiles();
            Log.d("PP", "Unzipped total: " + files.length);
            for (File f : files) {
                Log.d("PP", "File: " + f.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams each zip entry into targetDirectory through one reused 10240-byte buffer. Directory
     * entries become folders. A file entry is written only when no file of that name exists yet,
     * so this method never overwrites one. Any exception ends the loop and is only logged.
     */
    public void unzip(InputStream is, String targetDirectory) {
        // An empty name makes createFolder target the directory itself, so it exists before
        // entries are written.
        createFolder(targetDirectory, "");
        int size;
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            ZipInputStream zipInput = new ZipInputStream(is);
            Log.d("PP", "Zip size: " + zipInput.available());

            ZipEntry element;
            while ((element = zipInput.getNextEntry()) != null) {
                Log.d("PP", "Unzipping " + element.getName());

                if (element.isDirectory()) {
                    createFolder(targetDirectory, element.getName());
                } else {
                    File file = new File(targetDirectory, element.getName());
                    if (!file.exists()) {
                        FileOutputStream fout = new FileOutputStream(
                                new File(targetDirectory, element.getName()));
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so this copies exactly one entry.
                        while ((size = zipInput.read(buffer)) != -1) {
                            fout.write(buffer, 0, size);
                        }

                        // Reached only for written entries; getNextEntry also skips past an entry
                        // that was not read.
                        zipInput.closeEntry();
                        fout.close();
                    }
                }
            }
            zipInput.close();
        } catch (Exception e) {
            Log.e(TAG, "unzip", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, so the extracted files are removed whenever the screen closes.
        cleanTempDir();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the unlock the activity finishes before the layout is set, so no views are bound
        // and nothing is extracted.
        if (!isUnlocked(IapProducts.REMEMBER)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_extra_samples);
        ButterKnife.bind(this);

        // Order matters: files are extracted before loadSamples points at them, and showSample
        // needs the list filled and the views bound.
        extractSamples();
        loadSamples();
        showSample();

        logEvent("Viewing samples");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logScreen(getLocalClassName());
    }
}
