package help;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import activities.BaseActivity;

import io.calrivel.global.views.BottomNavigationViewEx;

import res.Ids;
import res.Layouts;

/**
 * This is an abstract class for creating tabbed activities. The first two tabs (the question list
 * and a web page) are filled in automatically; the third tab comes from createFallbackFragment,
 * which must return a new fragment.
 */
public abstract class TabbedActivity extends BaseActivity {

    /**
     * Intent extra with the starting tab index. 1 and 2 select those tabs; 0, a missing extra or
     * any other value keeps the first tab.
     */
    public static String EXTRA_TAB = "exoieru";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityTabs);

        // The action bar can be absent, so it is only touched when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TabsPagerAdapter viewPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(Ids.viewPager);
        viewPager.setAdapter(viewPagerAdapter);

        BottomNavigationViewEx bottomNavigationViewEx = findViewById(Ids.bottomNavigation);
        bottomNavigationViewEx.setupWithViewPager(viewPager);

        if (getIntent().hasExtra(EXTRA_TAB)) {

            int tab = getIntent().getIntExtra(EXTRA_TAB, 0);

            switch (tab) {
                case 1:
                    bottomNavigationViewEx.setCurrentItem(1);
                    break;
                case 2:
                    bottomNavigationViewEx.setCurrentItem(2);
                    break;
                case 0:
                default:
                    break;
            }
        }
    }

    /**
     * Creates the fragment for the third tab.
     *
     * @return Fragment for the third tab.
     */
    protected abstract Fragment createFallbackFragment();

    /**
     * A private class with the Tabs Pager Adapter to implement the three tabs.
     */
    private class TabsPagerAdapter extends FragmentPagerAdapter {

        Fragment firstTab = QuestionListFragment.newInstance();

        TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the switch below; every position from 2 up falls through to the fallback.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: // Questions
                    return firstTab;
                case 1: // Web Page
                    return WebPageFragment.newInstance();
                default: // Fallback
                    return createFallbackFragment();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the activity, but the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
