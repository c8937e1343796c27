package v4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.calrivel.global.views.RepeatingVideoView;

import res.Ids;
import res.Layouts;

import tutorial.TutorialItem;

/**
 * One page of the video tutorial: the item's raw video, looping, and its text. Only the active
 * page plays.
 */
public class VideoTutorialFragment extends Fragment {

    TutorialItem page;
    boolean active;
    RepeatingVideoView videoView;

    public VideoTutorialFragment setPage(TutorialItem page, boolean active) {
        this.page = page;
        this.active = active;
        if (getView() != null) {
            bindPage(getView());
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(Layouts.fragmentVideoTutorial, container, false);

        videoView = rootView.findViewById(Ids.tutorialVideo);
        bindPage(rootView);
        return rootView;
    }

    /** Shows the page's text and video in rootView, playing it when this is the active page. */
    private void bindPage(View rootView) {
        TextView textView = rootView.findViewById(Ids.tutorialText);

        if (page != null) {
            textView.setText(page.text);
            videoView.setVideoPath("android.resource://" + rootView.getContext().getPackageName() + "/" + page.resource);
            if (active) {
                videoView.start();
            }
        }
    }

    public void activate() {
        active = true;
        if (videoView != null) {
            videoView.start();
        }
    }

    public void deactivate() {
        active = false;
        if (videoView != null) {
            videoView.pause();
        }
    }
}
