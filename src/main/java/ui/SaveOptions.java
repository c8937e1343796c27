package ui;

import android.content.Context;

/**
 * The file format chosen in the settings, for the save dialog. BaseSettingsActivity.loadFormat
 * reads the same store; once issue 5 brings it into the build, SaveImageDialog calls it and this
 * class goes.
 */
abstract class SaveOptions {

    static String loadFormat(Context context) {
        return context.getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE).getString("im.asifoaioj", "JPEG (.jpg)");
    }
}
