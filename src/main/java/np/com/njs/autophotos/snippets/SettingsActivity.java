package np.com.njs.autophotos.snippets;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import np.com.njs.autophotos.activities.AgeRangeActivity;

import res.Strings;

import settings.SettingsListActivity;

import util.EventLog;

/**
 * Settings list with two fixed entries, plus an age range entry that appears only when the stored
 * age value is above 0.
 */
public class SettingsActivity extends SettingsListActivity {
    @Override
    protected void buildItems() {
        super.buildItems();

        items.add(new Item(this,  getString(Strings.firstSettingTitle),"aslkdjf", true));
        items.add(new Item(this,  getString(Strings.secondSettingTitle),"lkjsdlfk", true));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );

        // A key that was never written reads as 0, and 0 leaves the age entry out of the list.
        int ageSettingValue = prefs.getInt("key_SOIDFUKEN", 0);

        if (ageSettingValue > 0) {
            items.add(new Item(getString(Strings.addAgeSettingTitle), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //track event

                    EventLog.log(getLocalClassName() + " settingAdd Age click" );

                    //show the age range dialog
                    AgeRangeActivity.showAgeRangeDialog(SettingsActivity.this, new AgeRangeActivity.AgeRangeListener() {
                        @Override
                        public void onAgeRangeSelected(int ageRange) {
                            // This only redraws the list, and the chosen range is not read here.
                            adapter.notifyDataSetChanged();
                        }
                    }, false);
                }
            }));
        }
    }
}
