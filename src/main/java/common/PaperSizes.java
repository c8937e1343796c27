package common;

import java.util.Scanner;

import base.BaseApplication;

import np.com.njs.autophotos.R;

/**
 * The standard paper sizes shipped with the app (res/raw/paper_sizes.json), as the
 * {"papers": [...]} JSON the paper chooser (io.calrivel.sizechooser.SnipPaperSize) reads from its
 * "default_sizes" extra. Widths and heights are pixels at 300 DPI.
 */
public abstract class PaperSizes {

    public static String getDefaults() {
        try (Scanner scanner = new Scanner(BaseApplication.getInstance().getResources().openRawResource(R.raw.paper_sizes), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
