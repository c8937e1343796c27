/*
 * Extends the inherited settings list with two fixed entries. It adds an age entry only when the
 * integer stored under "key_SOIDFUKEN" is positive, and a pick in that entry's dialog refreshes
 * the list through the shared adapter.
 */
package np.com.njs.autophotos.snippets;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import n3.CrashReporter;

import np.com.njs.autophotos.activities.BaseActivity;

import res.Strings;

import ui.BaseSettingsActivity;

public class SettingsActivity extends BaseSettingsActivity {
    @Override
    protected void buildItems() {
        // The inherited items are added first, so the entries below appear after them.
        super.buildItems();

        items.add(new SettingItem(this,  getString(Strings.firstSettingTitle),"aslkdjf", true));
        items.add(new SettingItem(this,  getString(Strings.secondSettingTitle),"lkjsdlfk", true));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );

        // A missing key reads as 0, which leaves the age entry out.
        int ageSettingValue = prefs.getInt("key_SOIDFUKEN", 0);

        if (ageSettingValue > 0) {
            items.add(new SettingItem(getString(Strings.addAgeSettingTitle), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //track event

                    CrashReporter.log(getLocalClassName() + " settingAdd Age click" );

                    //show the age range dialog
                    BaseActivity.showAgeRangeDialog(SettingsActivity.this, new BaseActivity.AgeSelectionCallback() {
                        @Override
                        public void onAgeSelected(int ageRange) {
                            // Redraws the list after a range is picked in the dialog.
                            adapter.notifyDataSetChanged();
                        }
                    }, false);
                }
            }));
        }
    }
}
