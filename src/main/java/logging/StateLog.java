/*
 * Records which features a user has touched as true flags in the private preferences file
 * "prefs_states", and appends timestamped lines to one log file per session in the "view_binder"
 * folder under the app's files directory. recordState stores a flag, reports it to Analytics and
 * passes a line to writeLogLine. initLogFile must run first to choose logFile; until then, or
 * after it fails, writeLogLine drops every line. Appends run in submission order on one background
 * thread. readAllLogs and readLatestLog build a text report from the flags gathered by
 * collectStates plus the contents of the stored log files.
 */
package logging;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.Analytics;

import n3.CrashReporter;

import util.AppUtils;

/**
 * Holds only static members and is abstract, so it is used through the class name and never
 * instantiated; the preference flags and the logFile/LOG_WRITER pair are process-wide shared
 * state.
 */
public abstract class StateLog {
    // feature usage log data handling


    public static void recordState(Context context, String state) {
        // A null context returns before anything happens: no flag is stored, no Analytics event is
        // sent and no log line is queued.
        if (context == null) {
            return;
        }

        // This is the only place in this class that writes a flag, and it always writes true;
        // clearStates is the only reset. Recording the same state again leaves the stored value
        // unchanged, though the event and log line are repeated. apply() commits asynchronously,
        // so an immediate isStateSet call sees the new value through the in-memory preferences
        // rather than the disk.
        SharedPreferences prefs = context.getSharedPreferences("prefs_states", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(state, true).apply();
        // also report the event
        Analytics.logRegular(context.getClass().getSimpleName(), state);

        // write state to log file
        writeLogLine("Render " + state);
    }

    /**
     * A key that was never recorded reads as false through the default argument, so absent and
     * unused look the same.
     */
    private static boolean readState(SharedPreferences prefs, String buttonOrFeature) {
        return (prefs.getBoolean(buttonOrFeature, false));
    }

    /**
     * Only the keys listed here appear in the flag section of the reports. Several States keys,
     * such as menuRateButton, firstLaunchButton, bgUsed, the bg tool keys, bgMagicButton and
     * sessionStart, are never read here, so they stay out of reports even when set. A new key must
     * be added here to be reported.
     */
    private static HashMap collectStates(Context context) {
        // retrieve stored booleans in bulk
        SharedPreferences prefs = context.getSharedPreferences("prefs_states", Context.MODE_PRIVATE);
        // A raw HashMap from key String to Boolean; its iteration order is unspecified, so the
        // order of flag lines in a report need not match the order of the put calls below.
        HashMap states = new HashMap();
        states.put(States.menuHelpButton,
                readState(prefs, States.menuHelpButton));
        states.put(States.menuAboutButton,
                readState(prefs, States.menuAboutButton));
        states.put(States.menuSubheaderButton,
                readState(prefs, States.menuSubheaderButton));
        states.put(States.menuShareButton,
                readState(prefs, States.menuShareButton));
        states.put(States.menuImportButton,
                readState(prefs, States.menuImportButton));
        states.put(States.menuPicsButton,
                readState(prefs, States.menuPicsButton));
        states.put(States.menuStoreButton,
                readState(prefs, States.menuStoreButton));
        states.put(States.menuSettingsButton,
                readState(prefs, States.menuSettingsButton));

        states.put(States.myphotosSubheaderButton,
                readState(prefs, States.myphotosSubheaderButton));
        states.put(States.myphotosCheckboxButton,
                readState(prefs, States.myphotosCheckboxButton));
        states.put(States.myphotosHelpButton,
                readState(prefs, States.myphotosHelpButton));
        states.put(States.myphotosDeleteButton,
                readState(prefs, States.myphotosDeleteButton));
        states.put(States.myphotosShareButton,
                readState(prefs, States.myphotosShareButton));
        states.put(States.myphotosMultipleButton,
                readState(prefs, States.myphotosMultipleButton));
        states.put(States.myphotosOpenPhotoButton,
                readState(prefs, States.myphotosOpenPhotoButton));
        states.put(States.importCamera,
                readState(prefs, States.importCamera));
        states.put(States.importGallery,
                readState(prefs, States.importGallery));
        states.put(States.importRetake,
                readState(prefs, States.importRetake));
        states.put(States.importExpertButton,
                readState(prefs, States.importExpertButton));
        states.put(States.importEditButton,
                readState(prefs, States.importEditButton));
        states.put(States.importTipsButton,
                readState(prefs, States.importTipsButton));

        states.put(States.straightenHelpButton,
                readState(prefs, States.straightenHelpButton));
        states.put(States.straightenNextButton,
                readState(prefs, States.straightenNextButton));
        states.put(States.straightenRotateButton,
                readState(prefs, States.straightenRotateButton));
        states.put(States.straightenMirrorButton,
                readState(prefs, States.straightenMirrorButton));
        states.put(States.straightenSliderButton,
                readState(prefs, States.straightenSliderButton));
        states.put(States.straightenResetButton,
                readState(prefs, States.straightenResetButton));
        states.put(States.straightenAutoButton,
                readState(prefs, States.straightenAutoButton));
        states.put(States.cropCustomsizeButton,
                readState(prefs, States.cropCustomsizeButton));
        states.put(States.cropCountryButton,
                readState(prefs, States.cropCountryButton));
        states.put(States.cropNextButton,
                readState(prefs, States.cropNextButton));
        states.put(States.cropHelpButton,
                readState(prefs, States.cropHelpButton));
        states.put(States.enhanceSliderButton,
                readState(prefs, States.enhanceSliderButton));
        states.put(States.enhanceResetButton,
                readState(prefs, States.enhanceResetButton));
        states.put(States.enhanceNextButton,
                readState(prefs, States.enhanceNextButton));
        states.put(States.enhanceToolButton,
                readState(prefs, States.enhanceToolButton));
        states.put(States.singleSizefixButton,
                readState(prefs, States.singleSizefixButton));
        states.put(States.singleSubheaderButton,
                readState(prefs, States.singleSubheaderButton));
        states.put(States.singleBgfixButton,
                readState(prefs, States.singleBgfixButton));
        states.put(States.singleSaveButton,
                readState(prefs, States.singleSaveButton));
        states.put(States.singlePrintButton,
                readState(prefs, States.singlePrintButton));
        states.put(States.printFirstLaunchButton,
                readState(prefs, States.printFirstLaunchButton));
        states.put(States.printPigButton,
                readState(prefs, States.printPigButton));
        states.put(States.printHelpButton,
                readState(prefs, States.printHelpButton));
        states.put(States.printSaveButton,
                readState(prefs, States.printSaveButton));
        states.put(States.printAddButton,
                readState(prefs, States.printAddButton));
        states.put(States.printGapButton,
                readState(prefs, States.printGapButton));
        states.put(States.printSizeButton,
                readState(prefs, States.printSizeButton));
        states.put(States.printRotateButton,
                readState(prefs, States.printRotateButton));
        states.put(States.cameraTipsButton,
                readState(prefs, States.cameraTipsButton));
        states.put(States.cameraTimerButton,
                readState(prefs, States.cameraTimerButton));
        states.put(States.bgHelp,
                readState(prefs, States.bgHelp));
        states.put(States.bgSaveButton,
                readState(prefs, States.bgSaveButton));
        states.put(States.bgUndoButton,
                readState(prefs, States.bgUndoButton));
        states.put(States.bgRedoButton,
                readState(prefs, States.bgRedoButton));
        states.put(States.bgCancelButton,
                readState(prefs, States.bgCancelButton));
        states.put(States.bgOkButton,
                readState(prefs, States.bgOkButton));
        states.put(States.bgCompareButton,
                readState(prefs, States.bgCompareButton));

        states.put(States.bgAutoButton,
                readState(prefs, States.bgAutoButton));
        states.put(States.bgManualButton,
                readState(prefs, States.bgManualButton));
        states.put(States.bgSmartButton,
                readState(prefs, States.bgSmartButton));
        states.put(States.bgExtractButton,
                readState(prefs, States.bgExtractButton));
        states.put(States.autoSliderButton,
                readState(prefs, States.autoSliderButton));
        states.put(States.eraserManualButton,
                readState(prefs, States.eraserManualButton));
        states.put(States.eraserSmartButton,
                readState(prefs, States.eraserSmartButton));
        states.put(States.manualSliderButton,
                readState(prefs, States.manualSliderButton));
        states.put(States.restoreManualButton,
                readState(prefs, States.restoreManualButton));
        states.put(States.restoreSmartButton,
                readState(prefs, States.restoreSmartButton));
        states.put(States.smartSliderButton,
                readState(prefs, States.smartSliderButton));
        states.put(States.advancedRemapButton,
                readState(prefs, States.advancedRemapButton));
        states.put(States.advancedStickyButton,
                readState(prefs, States.advancedStickyButton));
        states.put(States.advancedPolygonButton,
                readState(prefs, States.advancedPolygonButton));
        states.put(States.extractEraseButton,
                readState(prefs, States.extractEraseButton));
        states.put(States.extractRestoreButton,
                readState(prefs, States.extractRestoreButton));
        states.put(States.eraserAutoButton,
                readState(prefs, States.eraserAutoButton));
        states.put(States.restoreAutoButton,
                readState(prefs, States.restoreAutoButton));

        states.put(States.dialogBgColor,
                readState(prefs, States.dialogBgColor));
        states.put(States.dialogBgSlider,
                readState(prefs, States.dialogBgSlider));
        states.put(States.dialogBorderButton,
                readState(prefs, States.dialogBorderButton));
        states.put(States.dialogBorderColorButton,
                readState(prefs, States.dialogBorderColorButton));
        states.put(States.dialogBorderSliderButton,
                readState(prefs, States.dialogBorderSliderButton));
        states.put(States.saveFilesizeSlider,
                readState(prefs, States.saveFilesizeSlider));

        return states;
    }

    /**
     * A compile-time switch read only by isStateSet. When true, every query returns false, so
     * callers treat every feature as unseen. recordState, collectStates and the logging path
     * ignore it.
     */
    public final static Boolean disabled = false;

    // return previous state from storage
    public static boolean isStateSet(Context context, String state) {
        // With disabled false this branch never runs, and the answer comes from the stored
        // preference.
        if (disabled) {
            return false;
        }
        // Unlike recordState, this method has no null guard, so the caller must pass a non-null
        // context.
        SharedPreferences prefs = context.getSharedPreferences("prefs_states", Context.MODE_PRIVATE);
        return (prefs.getBoolean(state, false));
    }

    public static void clearStates(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs_states", Context.MODE_PRIVATE);
        // Removes every key in "prefs_states", not only the ones listed in States. Afterwards
        // isStateSet returns false for all keys and the reports list no flags until recordState
        // runs again. Log files are not touched.
        prefs.edit().clear().apply();
    }

    /*
        Log file handling
     */


    public static File logFile = null;

    /**
     * A single worker thread runs the queued append tasks one at a time, in the order writeLogLine
     * submitted them, so lines from different callers never interleave inside one write.
     */
    private static final ExecutorService LOG_WRITER = Executors.newSingleThreadExecutor();

    /**
     * Call once per session before logging. It prunes old files, chooses a new file name and then
     * records sessionStart, whose "Render SESSION_START" line becomes the first line queued for
     * the new file.
     */
    public static void initLogFile(Context context) {
        // create a new log file
        boolean success = true;
        try {
            // The same folder name is rebuilt in readAllLogs and readLatestLog, so all three must
            // agree on it.
            File logDir = new File(context.getFilesDir(), "view_binder");

            // Create log dir if needed and remove all but 5 latest logs
            if (!logDir.exists()) {
                // If the folder cannot be created, success becomes false and logFile is set to
                // null below, which turns off all later writes.
                success = logDir.mkdirs();
            } else {
                // listFiles returns null when the folder cannot be listed; Arrays.asList then
                // throws, the catch below sets logFile to null, and logging is off for the
                // session.
                List<File> logs = Arrays.asList(logDir.listFiles());
                // Pruning keeps the five files whose names sort last and deletes the rest, before
                // the new file is added. For example, with 7 files the loop runs for i = 0 and 1,
                // deleting the two lowest names and leaving 5; the new session's file makes 6.
                // With exactly 5 files the loop bound is 0, so nothing is deleted. With 4 or fewer
                // the branch is skipped.
                if (logs.size() >= 5) {
                    // Sorting by name picks the oldest files only if the timestamp names sort in
                    // time order. The list returned by Arrays.asList is backed by the array and
                    // can be sorted in place.
                    Collections.sort(logs, new Comparator<File>() {
                        @Override
                        public int compare(final File object1, final File object2) {
                            return object1.getName().compareTo(object2.getName());
                        }
                    });
                    for (int i = 0; i < logs.size() - 5; i ++) {
                        // The result of delete is not checked, so a file that cannot be removed
                        // stays and is still counted next time.
                        logs.get(i).delete();
                    }
                }
            }
            // Only the File object is created here. The file appears on disk at the first append,
            // because FileWriter in append mode creates a missing file.
            if (success) {
                // create log file
                logFile = new File(logDir, AppUtils.timestamp(
                        false) + ".log");
            } else {
                // no logging
                logFile = null;
            }
        } catch (Throwable throwable) {
            // Any failure, including a null context, leaves logging disabled rather than
            // propagating to the caller.
            logFile = null;
        }
        // This sits outside the try, so it runs even after a failure, but a null context makes
        // recordState return at once. When logFile is null the flag is still stored and reported,
        // while its log line is dropped.
        recordState(context, States.sessionStart);
    }

    /**
     * The lock covers only the null check and the hand-off. Lines are appended in call order on
     * one background thread, outside this lock.
     */
    public static synchronized void writeLogLine(final String line) {
        // Lines submitted before initLogFile, or after it failed, are discarded and not queued for
        // later.
        if (logFile == null) {
            return;
        }
        // write in background thread
        LOG_WRITER.execute(new Runnable() {
            // This runs later on the LOG_WRITER thread, so the caller never blocks on file
            // input/output.
            public void run() {
                try {
                    // logFile is read when the task runs, not when it was queued. If initLogFile
                    // replaces it in between, a queued line goes to the newer file. The file is
                    // opened in append mode and closed again for every line.
                    Writer writer = new FileWriter(logFile, true);
                    // Each entry is the current Date's default toString text, then ": ", then the
                    // line, ending with a newline. The time is taken when the task runs, so it can
                    // trail the call slightly.
                    writer.write(new Date().toString() + ": " + line + "\n");
                    AppUtils.closeQuietly(writer);
                } catch (Throwable t) {
                    // Write failures go to CrashReporter and are not rethrown to the caller.
                    CrashReporter.report(t);
                }
            }
        });

    }

    /**
     * Returns the recorded flags, one key per line, then every stored log file in name order, each
     * wrapped in separator lines. The lock does not wait for appends still queued on LOG_WRITER,
     * so the newest lines may be missing.
     */
    public static synchronized String readAllLogs(Context context) {
        if (context == null) {
            // A null context yields an empty string rather than the throwable message returned
            // below.
            return "";
        }
        try {
            StringBuilder result = new StringBuilder();
            HashMap states = collectStates(context);
            for (Object key : states.keySet()) {
                // Only keys whose flag is true are listed. The cast holds because collectStates
                // stores the boxed result of readState for every key.
                if ((Boolean) states.get(key)) {
                    result.append((String) key);
                    result.append("\n");
                }
            }
            // Four newlines separate the flag list from the first log block. The trim at the end
            // removes them only when no log follows.
            result.append("\n\n\n\n");

            // include all logs
            File logDir = new File(context.getFilesDir(), "view_binder");
            if (logDir.exists()) {
                // If listFiles returns null, the next line throws and the catch below returns the
                // throwable message instead of a report.
                File[] logs = logDir.listFiles();
                if (logs.length > 0) {
                    List<File> logFiles = Arrays.asList(logs);
                    // Same name ordering as the pruning in initLogFile, so files appear from
                    // oldest to newest when their names sort in time order.
                    Collections.sort(logFiles, new Comparator<File>() {
                        @Override
                        public int compare(final File object1, final File object2) {
                            return object1.getName().compareTo(object2.getName());
                        }
                    });
                    for (File log : logFiles) {
                        result.append("\n\n======================");
                        result.append(log.getName());
                        result.append("\n");

                        // Scanner(File) throws if a file disappeared after listing, for example
                        // pruned by a concurrent initLogFile. That sends control to the catch, and
                        // the whole report is replaced by the throwable message.
                        Scanner sc = new Scanner(log);
                        while (sc.hasNextLine()) {
                            result.append(sc.nextLine());
                            result.append("\n");
                        }
                        AppUtils.closeQuietly(sc);
                        result.append("\n========================\n\n");
                    }
                }
            }
            // trim strips the leading and trailing whitespace of the whole report, including the
            // newlines and spaces after the last separator line.
            return result.toString().trim();
        } catch (Throwable t) {
            CrashReporter.report(t);
            // The failure is reported, and the caller receives the throwable message, which can be
            // null, in place of the report text.
            return t.getMessage();
        }
    }

    /**
     * Like readAllLogs, but it includes only the log file whose name sorts last. There is no null
     * check, so a null context throws inside the try, is reported, and its message is returned.
     */
    public static synchronized String readLatestLog(Context context) {
        try {
            StringBuilder result = new StringBuilder();
            // The report starts with the header "Rendered" on its own line, followed by the true
            // flags, one per line.
            result.append("Rendered \n");
            HashMap states = collectStates(context);
            for (Object key : states.keySet()) {
                if ((Boolean) states.get(key)) {
                    result.append((String) key);
                    result.append("\n");
                }
            }
            result.append("\n");

            // include the latest log
            File logDir = new File(context.getFilesDir(), "view_binder");
            if (logDir.exists()) {
                File[] logs = logDir.listFiles();
                // An empty folder produces a report with only the header and the flags.
                if (logs.length > 0) {
                    // sorting the list view also sorts the array behind it
                    Collections.sort(Arrays.asList(logs), new Comparator<File>() {
                        @Override
                        public int compare(final File object1, final File object2) {
                            return object1.getName().compareTo(object2.getName());
                        }
                    });
                    // After the ascending sort the greatest name is at the end. For example, with
                    // three files it is logs[2]. This is the newest file only if names sort in
                    // time order, and it is usually the current session's file.
                    File latest = logs[logs.length - 1];
                    result.append(latest.getName());
                    result.append("\n");

                    // Lines still queued on LOG_WRITER are not yet in the file, so very recent
                    // lines may be absent from this read.
                    Scanner sc = new Scanner(latest);
                    while (sc.hasNextLine()) {
                        result.append(sc.nextLine());
                        result.append("\n");
                    }
                    AppUtils.closeQuietly(sc);
                }
            }
            // Trimming removes the trailing newline left after the last line read.
            return result.toString().trim();
        } catch (Throwable t) {
            CrashReporter.report(t);
            return t.getMessage();
        }
    }

    // =====================================================================
    // Constant strings in code
    // =====================================================================
    public abstract static class States {

        // FEATURE STATES (one shared preferences file with unique states TRUE):
        public static String menuHelpButton = "MENU_HELP_BUTTON";
        /**
         * Each constant here is the preference key stored by recordState and the text logged after
         * "Render ". Changing a value orphans any flag already stored under the old key.
         */
        public static String menuAboutButton = "MENU_ABOUT_BUTTON";
        public static String menuSubheaderButton = "MENU_SUBHEADER_BUTTON";
        public static String menuShareButton = "MENU_SHARE_BUTTON";
        public static String menuImportButton = "MENU_IMPORT_BUTTON";
        public static String menuPicsButton = "MENU_PICS_BUTTON";
        public static String menuStoreButton = "MENU_STORE_BUTTON";
        public static String menuSettingsButton = "MENU_SETTINGS_BUTTON";
        /**
         * This key is not read by collectStates, so even when set it never appears in either
         * report.
         */
        public static String menuRateButton = "MENU_RATE_BUTTON";

        public static String myphotosSubheaderButton = "MYPHOTOS_SUBHEADER_BUTTON";
        public static String myphotosCheckboxButton = "MYPHOTOS_CHECKBOX_BUTTON";
        public static String myphotosHelpButton = "MYPHOTOS_HELP_BUTTON";
        public static String myphotosDeleteButton = "MYPHOTOS_DELETE_BUTTON";
        public static String myphotosShareButton = "MYPHOTOS_SHARE_BUTTON";
        public static String myphotosMultipleButton = "MYPHOTOS_MULTIPLE_BUTTON";
        public static String myphotosOpenPhotoButton = "MYPHOTOS_OPEN_PHOTO_BUTTON";

        public static String importCamera = "IMPORT_CAMERA";
        public static String importGallery = "IMPORT_GALLERY";
        public static String importRetake ="IMPORT_RETAKE";
        public static String importExpertButton = "IMPORT_EXPERT_BUTTON";
        public static String importEditButton = "IMPORT_EDIT_BUTTON";
        public static String importTipsButton = "IMPORT_TIPS_BUTTON";

        public static String straightenHelpButton = "STRAIGHTEN_HELP_BUTTON";
        public static String straightenNextButton = "STRAIGHTEN_NEXT_BUTTON";
        public static String straightenRotateButton = "STRAIGHTEN_ROTATE_BUTTON";
        public static String straightenMirrorButton = "STRAIGHTEN_MIRROR_BUTTON";
        public static String straightenSliderButton = "STRAIGHTEN_SLIDER_BUTTON";
        public static String straightenResetButton = "STRAIGHTEN_RESET_BUTTON";
        public static String straightenAutoButton = "STRAIGHTEN_AUTO_BUTTON";

        public static String cropCustomsizeButton = "CROP_CUSTOMSIZE_BUTTON";
        public static String cropCountryButton = "CROP_COUNTRY_BUTTON";
        public static String cropNextButton = "CROP_NEXT_BUTTON";
        public static String cropHelpButton = "CROP_HELP_BUTTON";

        public static String enhanceSliderButton = "ENHANCE_SLIDER_BUTTON";
        public static String enhanceResetButton = "ENHANCE_RESET_BUTTON";
        public static String enhanceNextButton = "ENHANCE_NEXT_BUTTON";
        public static String enhanceToolButton = "ENHANCE_TOOL_BUTTON";

        public static String singleSizefixButton = "SINGLE_SIZEFIX_BUTTON";
        public static String singleSubheaderButton = "SINGLE_SUBHEADER_BUTTON";
        public static String singleBgfixButton = "SINGLE_BGFIX_BUTTON";
        /**
         * This key is absent from collectStates and is never listed in the reports.
         */
        public static String firstLaunchButton = "FIRST_LAUNCH_BUTTON";
        public static String singleSaveButton = "SINGLE_SAVE_BUTTON";
        public static String singlePrintButton = "SINGLE_PRINT_BUTTON";

        public static String printFirstLaunchButton = "PRINT_FIRST_LAUNCH_BUTTON";
        public static String printPigButton = "PRINT_PIG_BUTTON";
        public static String printHelpButton = "PRINT_HELP_BUTTON";
        public static String printSaveButton = "PRINT_SAVE_BUTTON";
        public static String printAddButton = "PRINT_ADD_BUTTON";
        public static String printGapButton = "PRINT_GAP_BUTTON";
        public static String printSizeButton = "PRINT_SIZE_BUTTON";
        public static String printRotateButton = "PRINT_ROTATE_BUTTON";

        public static String cameraTipsButton = "CAMERA_TIPS_BUTTON";
        public static String cameraTimerButton = "CAMERA_TIMER_BUTTON";

        /**
         * This key is absent from collectStates and never appears in the reports.
         */
        public static String bgUsed = "BG_USED";
        public static String bgHelp = "BG_HELP";
        public static String bgSaveButton = "BG_SAVE_BUTTON";
        public static String bgUndoButton = "BG_UNDO_BUTTON";
        public static String bgRedoButton = "BG_REDO_BUTTON";
        public static String bgCancelButton = "BG_CANCEL_BUTTON";
        public static String bgOkButton = "BG_OK_BUTTON";
        public static String bgCompareButton = "BG_COMPARE_BUTTON";

        // the background remover's tools and options (BackgroundRemoverActivity)
        public static String bgAutoClose = "BG_AUTO_CLOSE";
        /**
         * None of the keys from bgAutoClose through bgTargetTool are read by collectStates, so
         * they can be stored and logged but never appear in the flag section of a report.
         */
        public static String bgBrushErase = "BG_BRUSH_ERASE";
        public static String bgBrushRestore = "BG_BRUSH_RESTORE";
        public static String bgBrushSize = "BG_BRUSH_SIZE";
        public static String bgBrushTool = "BG_BRUSH_TOOL";
        public static String bgCut = "BG_CUT";
        public static String bgEditTool = "BG_EDIT_TOOL";
        public static String bgErase = "BG_ERASE";
        public static String bgEraseSize = "BG_ERASE_SIZE";
        public static String bgEraseTool = "BG_ERASE_TOOL";
        public static String bgFreehand = "BG_FREEHAND";
        public static String bgKeep = "BG_KEEP";
        public static String bgMagicErase = "BG_MAGIC_ERASE";
        public static String bgMagicRestore = "BG_MAGIC_RESTORE";
        public static String bgMagicSize = "BG_MAGIC_SIZE";
        public static String bgMagicTool = "BG_MAGIC_TOOL";
        public static String bgMagnet = "BG_MAGNET";
        public static String bgRestore = "BG_RESTORE";
        public static String bgTargetTool = "BG_TARGET_TOOL";

        public static String bgAutoButton = "BG_AUTO_BUTTON";
        /**
         * Unlike its neighbours in this group, this key is absent from collectStates.
         */
        public static String bgMagicButton = "BG_MAGIC_BUTTON";
        public static String bgManualButton = "BG_MANUAL_BUTTON";
        public static String bgSmartButton = "BG_SMART_BUTTON";
        public static String bgExtractButton = "BG_EXTRACT_BUTTON";
        public static String autoSliderButton = "BG_AUTO_SLIDER_BUTTON";
        public static String eraserManualButton = "BG_ERASER_MANUAL_BUTTON";
        public static String eraserSmartButton = "BG_ERASER_SMART_BUTTON";
        public static String manualSliderButton = "BG_MANUAL_SLIDER_BUTTON";
        public static String restoreManualButton = "BG_RESTORE_MANUAL_BUTTON";
        public static String restoreSmartButton = "BG_RESTORE_SMART_BUTTON";
        public static String smartSliderButton = "BG_SMART_SLIDER_BUTTON";
        public static String advancedRemapButton = "BG_ADVANCED_REMAP_BUTTON";
        public static String advancedStickyButton = "BG_ADVANCED_STICKY_BUTTON";
        public static String advancedPolygonButton = "BG_ADVANCED_POLYGON_BUTTON";

        public static String extractEraseButton = "BG_EXTRACT_ERASE_BUTTON";
        public static String extractRestoreButton = "BG_EXTRACT_RESTORE_BUTTON";
        public static String eraserAutoButton = "BG_ERASER_AUTO_BUTTON";
        public static String restoreAutoButton = "BG_RESTORE_AUTO_BUTTON";

        public static String dialogBgColor = "DIALOG_BG_COLOR";
        public static String dialogBgSlider = "DIALOG_BG_SLIDER";
        public static String dialogBorderButton = "DIALOG_BORDER_BUTTON";
        public static String dialogBorderColorButton = "DIALOG_BORDER_COLOR_BUTTON";
        public static String dialogBorderSliderButton = "DIALOG_BORDER_SLIDER_BUTTON";
        public static String saveFilesizeSlider = "SAVE_FILESIZE_SLIDER";

        /**
         * Package-private and recorded by initLogFile at every session start; it is not read by
         * collectStates, so only the "Render SESSION_START" log line shows it in reports.
         */
        static String sessionStart = "SESSION_START";

    }

}
