/*
 * Shows a pager of photo examples with tabs, a next button, HTML captions and a looping help-text
 * animation. The example list and starting page come from the intent, and sections builds a full
 * list with resolved colours. The animation chain runs blinkForever, then helpTextCollapse, then a
 * timed toast-image sequence posted on a main-thread Handler. The last step of that sequence
 * restarts blinkForever, so the cycle begins again.
 */
package np.com.njs.autophotos.tutorials;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import res.Anims;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import util.ViewAnimations;

import v4.PhotoExample;

public class PhotoExamplesActivity extends AppCompatActivity {

    /**
     * Set only in onCreate; its listener captures the pager and adapter created there.
     */
    private Button nextButton;
    /**
     * Shared by the animation listeners and the delayed runnables, which show, animate and hide
     * it.
     */
    ImageView toastImage;
    /**
     * Raw list read from the intent, or an empty list when it could not be read; the adapter
     * builds its fragments from it once.
     */
    ArrayList examples;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // home is the action-bar up arrow enabled in onCreate; finishing returns to whichever
        // activity lies beneath in the back stack.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The caption strings are parsed as HTML and become styled Spanned text before they are set.
     */
    private void setupCaptions() {

        TextView leftCaption = (TextView) findViewById(Ids.leftCaption);
        TextView rightCaption = (TextView) findViewById(Ids.rightCaption);
        TextView bottomCaption = (TextView) findViewById(Ids.bottomCaption);

        Spanned leftText = Html.fromHtml(getString(Strings.photoExamplesLeftCaption));
        Spanned rightText = Html.fromHtml(getString(Strings.photoExamplesRightCaption));
        Spanned bottomText = Html.fromHtml(getString(Strings.photoExamplesBottomCaption));

        leftCaption.setText(leftText);
        rightCaption.setText(rightText);
        bottomCaption.setText(bottomText);

    }


    /**
     * The example sections in paging order; the importer and the main menu open the screen with
     * them.
     */
    public static ArrayList<PhotoExample> sections(Context context) {
        // Colours are resolved against the given context at call time, so each PhotoExample
        // carries colour ints rather than resource ids.
        ArrayList<PhotoExample> sections = new ArrayList<>();
        // The order here is page order across 18 entries, and consecutive entries that share a
        // title id form one section over several pages; section 3, for example, spans three.
        // Entries 0, 11, 15 and 16 use the accent colours and icon, and the rest use the defaults.
        sections.add(new PhotoExample(Strings.exampleSection1Title, Strings.exampleSection1Text, Drawables.exampleSection1Image, ContextCompat.getColor(context, Colors.exampleAccentPrimary), ContextCompat.getColor(context, Colors.exampleAccentSecondary), Drawables.exampleAccentIcon));
        sections.add(new PhotoExample(Strings.exampleSection2Title, Strings.exampleSection2Text1, Drawables.exampleSection2Image1, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection2Title, Strings.exampleSection2Text2,  Drawables.exampleSection2Image2, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection3Title, Strings.exampleSection3Text1, Drawables.exampleSection3Image1, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection3Title, Strings.exampleSection3Text2, Drawables.exampleSection3Image2, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection3Title, Strings.exampleSection3Text3, Drawables.exampleSection3Image3, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection4Title, Strings.exampleSection4Text1, Drawables.exampleSection4Image1, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection4Title, Strings.exampleSection4Text2, Drawables.exampleSection4Image2, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection4Title, Strings.exampleSection4Text3, Drawables.exampleSection4Image3, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection5Title, Strings.exampleSection5Text1, Drawables.exampleSection5Image1, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection5Title, Strings.exampleSection5Text2, Drawables.exampleSection5Image2, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection6Title, Strings.exampleSection6Text1, Drawables.exampleSection6Image1, ContextCompat.getColor(context, Colors.exampleAccentPrimary), ContextCompat.getColor(context, Colors.exampleAccentSecondary), Drawables.exampleAccentIcon));
        sections.add(new PhotoExample(Strings.exampleSection6Title, Strings.exampleSection6Text2, Drawables.exampleSection6Image2, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection7Title, Strings.exampleSection7Text1, Drawables.exampleSection7Image1, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection7Title, Strings.exampleSection7Text2, Drawables.exampleSection7Image2, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        sections.add(new PhotoExample(Strings.exampleSection8Title, Strings.exampleSection8Text1, Drawables.exampleSection8Image1, ContextCompat.getColor(context, Colors.exampleAccentPrimary), ContextCompat.getColor(context, Colors.exampleAccentSecondary), Drawables.exampleAccentIcon));
        sections.add(new PhotoExample(Strings.exampleSection8Title, Strings.exampleSection8Text2, Drawables.exampleSection8Image2, ContextCompat.getColor(context, Colors.exampleAccentPrimary), ContextCompat.getColor(context, Colors.exampleAccentSecondary), Drawables.exampleAccentIcon));
        sections.add(new PhotoExample(Strings.exampleSection8Title, Strings.exampleSection8Text3, Drawables.exampleSection8Image3, ContextCompat.getColor(context, Colors.exampleDefaultPrimary), ContextCompat.getColor(context, Colors.exampleDefaultSecondary), Drawables.exampleDefaultIcon));
        // A new list is built on each call.
        return sections;
    }

    public void nextSample(View view) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityPhotoExamples);

        setTitle(Strings.photoExamplesTitle);

        // getSupportActionBar returns null when the theme has no action bar, and the catch turns
        // the resulting NullPointerException into a screen without the up arrow.
        try {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        } catch (Exception e) {
        }

        // The requested start index is 0 when absent.
        int defaultPage = this.getIntent().getIntExtra("zzzzzxcdfg", 0);

        // A missing extras bundle, or a missing or mistyped list, makes this throw, and the catch
        // falls back to an empty list so the pager still gets an adapter.
        try {
            examples = (ArrayList) getIntent().getExtras().get("zzzzxcv");

            // For example, 20 with 18 examples becomes 17.
            if (defaultPage > examples.size() - 1) {
                defaultPage = examples.size() - 1;
            }

        } catch (Exception e) {
            examples = new ArrayList<>();
        }

        // Final so the button listener below can read its page count.
        final PhotoExampleFragment.ExamplePagerAdapter adapter =
                new PhotoExampleFragment.ExamplePagerAdapter(getSupportFragmentManager(), examples);

        final ViewPager viewPager = (ViewPager) findViewById(Ids.photoExamplesPager);
        TabLayout tabLayout = (TabLayout) findViewById(Ids.photoExamplesTabs);

        viewPager.setAdapter(adapter);

        // Links the tabs to the pager, which already has its adapter, giving one tab per page.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // false skips the scroll animation, so the requested page shows immediately.
        viewPager.setCurrentItem(defaultPage, false);

        toastImage = (ImageView) findViewById(Ids.toastImage);

        nextButton = (Button) findViewById(Ids.nextSampleButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 18 pages on index 17, nextPage is 18, equal to the count, so it resets to
                // 0; on index 5 it simply becomes 6.
                int nextPage = viewPager.getCurrentItem() + 1;

                // wrap around to the first example after the last one
                if (nextPage == adapter.getCount()) {
                    nextPage = 0;
                }

                // Unlike the initial jump, this one-argument call animates the scroll.
                viewPager.setCurrentItem(nextPage);
            }

        });


        setupCaptions();

        // Created on the main thread in onCreate, so every runnable posted to it runs on the UI
        // thread, where views may be touched.
        final Handler handler = new Handler();

        View progressBar =
                findViewById(Ids.progressBar);

        // One-shot entrance animation for the progress view, independent of the help-text cycle.
        Animation animationScaleFromZero = AnimationUtils.loadAnimation(this, Anims.scaleFromZero);

        progressBar.startAnimation(animationScaleFromZero);

        final View helpText =
                findViewById(Ids.helpText);

        // blinkForever and helpTextCollapse are each built once and reused on every cycle; their
        // listeners below link them into a loop.
        final Animation blinkForever =
                AnimationUtils.loadAnimation(this, Anims.blinkForever);

        // Replaces the interpolator loaded from the resource with a decelerating one.
        blinkForever.setInterpolator(new DecelerateInterpolator());

        final Animation helpTextCollapse =
                AnimationUtils.loadAnimation(this, Anims.helpTextCollapse);

        helpTextCollapse.setInterpolator(new DecelerateInterpolator());

        // First step of the cycle: the end of the blink starts the collapse on the same view.
        blinkForever.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                helpText.startAnimation(helpTextCollapse);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        // Second step: the end of the collapse starts the timed toast sequence. Timed from that
        // moment, the toast fades in over 200 ms, the appear and blink animations start at 400 ms,
        // the fade-outs start at 3000 ms, and at 3800 ms the toast is gone and blinkForever
        // restarts, leading back to the first step.
        helpTextCollapse.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Made visible before fading in, because a GONE view does not draw its animation.
                toastImage.setVisibility(View.VISIBLE);

                toastImage.startAnimation(ViewAnimations.fadeIn(200));

                //after a short delay, animate the toast image and the help text
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Loaded fresh from the application context on each run, unlike
                        // blinkForever, so these animations are not shared between cycles.
                        toastImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), Anims.toastAppear));

                        helpText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), Anims.helpTextBlink));
                    }

                }, 400);

                //after a few seconds, fade out the toast image and restart the help text animation
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        toastImage.startAnimation(ViewAnimations.fadeOut(900));

                        helpText.startAnimation(blinkForever);

                        helpText.startAnimation(ViewAnimations.fadeOut(1000));

                        // hide the toast image and restart the help text animation
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // GONE rather than INVISIBLE, so the image also leaves the layout
                                // until the next cycle shows it again.
                                toastImage.setVisibility(View.GONE);
                                helpText.startAnimation(blinkForever);
                            }

                        }, 800);
                    }

                }, 3000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        // Starts the first cycle, and nothing else triggers it; both listeners are set above so
        // that the first end is caught.
        helpText.startAnimation(blinkForever);
    }

}
