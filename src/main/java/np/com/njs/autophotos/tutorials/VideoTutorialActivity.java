/*
 * Plays a pager of video tutorials in portrait, with one fragment per tutorial item from the
 * intent. The pager is filled on the first onResume only, and later resumes reuse its adapter and
 * re-select the shown page through selectPage, which the page listener also calls on each swipe.
 * The starting page is clamped to the list and flagged when the adapter builds its fragments.
 */
package np.com.njs.autophotos.tutorials;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import res.Ids;
import res.Layouts;

public class VideoTutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the orientation request is ignored, and the screen keeps its default
        // orientation.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        setContentView(Layouts.activityVideoTutorial);

    }

    /**
     * The adapter and fragments are built in onResume, on the first resume only; later resumes
     * keep the same adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ViewPager pager = (ViewPager) findViewById(Ids.videoTutorialPager);
        if (pager.getAdapter() != null) {
            // The video surface was released while stopped, so the shown page is started again.
            if (pager.getAdapter().getCount() > 0) {
                ((VideoTutorialPagerAdapter) pager.getAdapter()).selectPage(pager.getCurrentItem());
            }
            return;
        }

        ArrayList tutorials = new ArrayList<>();
        // Clamped below to the last index: 5 with two tutorials becomes 1, and with no items it
        // becomes -1.
        int defaultPage = this.getIntent().getIntExtra("default_page", 0);

        try {
            // addAll fills a list created above, so a failed read leaves it empty; a null value
            // makes addAll throw, and the catch absorbs that.
            tutorials.addAll((ArrayList) getIntent().getExtras().get("tutorial_data"));

            if (defaultPage > tutorials.size() - 1) {
                defaultPage = tutorials.size() - 1;
            }

        } catch (Exception e) {
        }

        VideoTutorialPagerAdapter adapter =
                new VideoTutorialPagerAdapter(getSupportFragmentManager(), tutorials, defaultPage);

        final ViewPager viewPager = (ViewPager) findViewById(Ids.videoTutorialPager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(Ids.videoTutorialTabs);

        // no tabs are needed for a single page
        if (tutorials.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setupWithViewPager(viewPager);
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The initial page does not rely on this callback, because its fragment is flagged
                // when the adapter builds it.
                adapter.selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setCurrentItem(defaultPage, false);
    }
}
