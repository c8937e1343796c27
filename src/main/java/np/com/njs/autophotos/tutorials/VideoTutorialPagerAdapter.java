/*
 * Holds one video fragment per tutorial item, built in the constructor with only the selectedIndex
 * page flagged. It swaps in fragments restored by the framework when they reappear. selectPage
 * deactivates every held fragment before activating one, so each call ends with only the chosen
 * page's activate.
 */
package np.com.njs.autophotos.tutorials;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tutorial.TutorialItem;

import v4.VideoTutorialFragment;

/**
 * Fragment pager adapter.
 */
class VideoTutorialPagerAdapter extends FragmentPagerAdapter {

    private final List fragments = new ArrayList<>();
    private final List datasource;
    /**
     * Fixed at construction, and restored fragments receive the same flag, so the start page stays
     * flagged after recreation.
     */
    private final int selectedIndex;

    VideoTutorialPagerAdapter(FragmentManager fm, List datasource, int selectedIndex) {

        super(fm);
        this.datasource = datasource;
        this.selectedIndex = selectedIndex;

        for (int i = 0; i < datasource.size(); i++) {

            fragments.add(new VideoTutorialFragment().setPage((TutorialItem) datasource.get(i), i == selectedIndex));
        }
    }

    @Override
    public Fragment getItem(int i) {

        return (Fragment) fragments.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A fragment restored by the framework has lost its page, and replaces the one built here.
        if (fragment != fragments.get(position)) {
            // Storing the restored fragment keeps selectPage acting on the fragments actually
            // shown.
            fragments.set(position, ((VideoTutorialFragment) fragment).setPage((TutorialItem) datasource.get(position), position == selectedIndex));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // deactivate every page, then activate the selected one
    void selectPage(int index) {

        // The unchecked cast holds because only VideoTutorialFragment instances are ever added;
        // index must lie between 0 and getCount() - 1, or get throws.
        for (VideoTutorialFragment fragment : (List<VideoTutorialFragment>) fragments) {
            fragment.deactivate();
        }

        ((VideoTutorialFragment) fragments.get(index)).activate();
    }
}
