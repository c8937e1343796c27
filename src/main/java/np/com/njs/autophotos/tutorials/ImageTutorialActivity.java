/*
 * Shows a swipeable image tutorial whose page list, starting page and optional overlay flag all
 * come from the intent. The overlay image fades in when "zzzzzrtyu" is present and is hidden once
 * a page past the first is selected. A pager adapter turns each list item into one page fragment,
 * and the tabs follow the pager.
 */
package np.com.njs.autophotos.tutorials;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import res.Anims;
import res.Ids;
import res.Layouts;

public class ImageTutorialActivity extends AppCompatActivity {

    private ImageView overlayImage;

    /**
     * Only the presence of the extra matters, not its value; without it the overlay loses its
     * animation and is removed from layout.
     */
    private void setupImage() {
        overlayImage = (ImageView) findViewById(Ids.tutorialOverlayImage);

        if (this.getIntent().hasExtra("zzzzzrtyu")) {
            overlayImage.setVisibility(View.VISIBLE);

            Animation animationFadeOut = AnimationUtils.loadAnimation(this, Anims.tutorialOverlay);

            overlayImage.startAnimation(animationFadeOut);
        } else {
            overlayImage.clearAnimation();
            overlayImage.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(Layouts.activityImageTutorial);

        setupImage();

        // Clamped below to the last index: for example, 7 with 3 items becomes 2.
        int defaultPage = this.getIntent().getIntExtra("zzzzzsw", 0);

        ArrayList tutorials;
        // With no extras, no list under the key, or a value of another type, the lookup or the
        // size call throws and the pager starts empty.
        try {
            tutorials = (ArrayList) getIntent().getExtras().get("zzzzzxcfghj");

            if (defaultPage > tutorials.size() - 1) {
                defaultPage = tutorials.size() - 1;
            }

        } catch (Exception e) {
            tutorials = new ArrayList<>();
        }

        ImageTutorialFragment.ImagePagerAdapter adapter =
                new ImageTutorialFragment.ImagePagerAdapter(getSupportFragmentManager(), tutorials );

        ViewPager viewPager = (ViewPager) findViewById(Ids.imageTutorialPager);
        TabLayout tabLayout = (TabLayout) findViewById(Ids.imageTutorialTabs);

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // hide the overlay image once the user moves past the first page
                if (i > 0) {
                    overlayImage.setVisibility(View.GONE);
                    overlayImage.clearAnimation();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // false skips the scroll animation, so the start page shows at once.
        viewPager.setCurrentItem(defaultPage, false);
    }

}
