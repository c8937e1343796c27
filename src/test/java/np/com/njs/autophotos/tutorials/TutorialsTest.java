/*
 * Opens the video, image and photo example tutorial screens with items passed in their intents,
 * then checks which page each pager shows, the text on that page, and video play state. The items
 * helper builds two tutorial entries that share one resource. The text and video helpers read the
 * fragment the adapter returns for a position, while the shows helper scans the pager's attached
 * children instead. The screens are also taken through lifecycle round trips and recreation.
 */
package np.com.njs.autophotos.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import np.com.njs.autophotos.R;
import tutorial.TutorialItem;
import v4.PhotoExample;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /**
     * Both entries share the same resource; only their captions differ.
     */
    private static ArrayList<TutorialItem> items(int resource) {
        ArrayList<TutorialItem> list = new ArrayList<>();
        list.add(new TutorialItem(resource, "Choose a tool"));
        list.add(new TutorialItem(resource, "Erase the background"));
        return list;
    }

    /** The text of the page the pager shows. */
    private static String text(ViewPager pager, int id) {
        // Reads the fragment the adapter returns for the current position, which needs that
        // fragment's view to already exist.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns Robolectric's shadow of the page's VideoView, so the play state and path it recorded
     * can be checked.
     */
    private static ShadowVideoView video(ViewPager pager, int position) {
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return shadowOf((VideoView) page.findViewById(R.id.tutorialVideo));
    }

    @Test
    public void videoTutorialPagesThroughItsItemsAndPlaysTheShownOne() {
        Intent intent = new Intent().putExtra("tutorial_data", items(R.raw.video_howto));
        ActivityController<VideoTutorialActivity> controller = Robolectric.buildActivity(VideoTutorialActivity.class, intent).setup();
        VideoTutorialActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.videoTutorialPager);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoTutorialTabs).getVisibility());
        assertEquals("Choose a tool", text(pager, R.id.tutorialText));
        ShadowVideoView first = video(pager, 0), second = video(pager, 1);
        // The path ends with the raw resource id, so the video comes from that resource.
        assertTrue(first.getVideoPath().endsWith("/" + R.raw.video_howto));
        assertEquals(ShadowVideoView.START, first.getCurrentVideoState());

        // Moves to the second page without animation; after idling, the first video is paused and
        // the second one starts.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Erase the background", text(pager, R.id.tutorialText));
        assertEquals(ShadowVideoView.PAUSE, first.getCurrentVideoState());
        assertEquals(ShadowVideoView.START, second.getCurrentVideoState());

        // coming back to the screen keeps the shown page
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /** Whether a page the pager holds shows text in its view id, whichever fragment holds the page. */
    private static boolean shows(ViewPager pager, int id, String text) {
        // Checks each attached child and returns on the first view with that id whose text
        // matches; it returns false if no child has such a view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView view = pager.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return true;
        }
        return false;
    }

    @Test
    public void tutorialPagesKeepTheirItemsWhenTheScreenIsRecreated() {
        Intent images = new Intent().putExtra("zzzzzxcfghj", items(R.drawable.tutorial_swipe_hint));
        ActivityController<ImageTutorialActivity> image = Robolectric.buildActivity(ImageTutorialActivity.class, images).setup();
        // Recreation destroys the activity and rebuilds it from its saved state.
        image.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(image.get().findViewById(R.id.imageTutorialPager), R.id.pageDescription, "Choose a tool"));

        Intent videos = new Intent().putExtra("tutorial_data", items(R.raw.video_howto));
        ActivityController<VideoTutorialActivity> video = Robolectric.buildActivity(VideoTutorialActivity.class, videos).setup();
        video.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = video.get().findViewById(R.id.videoTutorialPager);
        assertTrue(shows(pager, R.id.tutorialText, "Choose a tool"));
        // After recreation the first video is playing again.
        assertEquals(ShadowVideoView.START, video(pager, 0).getCurrentVideoState());
    }

    @Test
    public void imageTutorialShowsItsItemsFromTheAskedPage() {
        // A start page of 5 with only two items must end on page 1, the last page, as the next
        // assertion shows.
        Intent intent = new Intent().putExtra("zzzzzxcfghj", items(R.drawable.tutorial_swipe_hint)).putExtra("zzzzzsw", 5);
        ImageTutorialActivity activity = Robolectric.buildActivity(ImageTutorialActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.imageTutorialPager);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("Erase the background", text(pager, R.id.pageDescription));
        // The overlay image stays hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.tutorialOverlayImage).getVisibility());

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose a tool", text(pager, R.id.pageDescription));
    }

    @Test
    public void photoExamplesPageThroughTheSectionsAndNextWrapsAround() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<PhotoExample> sections = PhotoExamplesActivity.sections(context);
        // A start index of 99 is beyond the list, and the screen opens on the last section, index
        // size minus 1.
        Intent intent = new Intent().putExtra("zzzzxcv", sections).putExtra("zzzzzxcdfg", 99);
        PhotoExamplesActivity activity = Robolectric.buildActivity(PhotoExamplesActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.photoExamplesPager);

        assertEquals(sections.size() - 1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.exampleSection8Text3), text(pager, R.id.exampleDescription));

        // Pressing next on the last section wraps around to section 0.
        activity.findViewById(R.id.nextSampleButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        TextView title = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.exampleTitle);
        assertEquals(activity.getString(R.string.exampleSection1Title), title.getText().toString());
        // The first section's title must use the primary accent color.
        assertEquals(activity.getColor(R.color.exampleAccentPrimary), title.getCurrentTextColor());
    }
}
