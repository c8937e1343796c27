/*
 * Shows one tutorial item per page and pairs each page with a nested pager adapter. The adapter
 * builds one fragment per item up front and keeps them in a list. Because data is a plain field,
 * setSource stores it before the view exists and onCreateView draws it later, or setSource draws
 * it directly once the view is there. When the framework returns a restored fragment instead,
 * instantiateItem copies the item across from the prebuilt one.
 */
package np.com.njs.autophotos.tutorials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import res.Ids;
import res.Layouts;

import tutorial.TutorialItem;

/**
 * One page of the image tutorial: the item's image and text under the layout's title.
 */
public class ImageTutorialFragment extends Fragment {

    ImageView previewImage;
    TutorialItem data;

    /**
     * Before onCreateView, getView is null, so only the field is set; returning this lets the
     * adapter create, fill and add in one step.
     */
    public ImageTutorialFragment setSource(TutorialItem data) {
        this.data = data;
        View rootView = getView();
        if (data != null && rootView != null) {
            previewImage.setImageResource(data.resource);
            ((TextView) rootView.findViewById(Ids.pageDescription)).setText(data.text);
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(Layouts.fragmentImageTutorial, container, false);

        TextView titleView = (TextView) rootView.findViewById(Ids.pageTitle);
        TextView descriptionView = (TextView) rootView.findViewById(Ids.pageDescription);

        previewImage = (ImageView) rootView.findViewById(Ids.pagePreview);
        ImageView button = (ImageView) rootView.findViewById(Ids.pageButton);

        if (data != null) {
            previewImage.setImageResource(data.resource);
            descriptionView.setText(data.text);
        }
        return rootView;
    }

    /**
     * Fragment pager adapter.
     */
    public static class ImagePagerAdapter extends FragmentPagerAdapter {

        private final List fragments = new ArrayList<>();

        ImagePagerAdapter(FragmentManager fm, List pages) {
            super(fm);

            // Each element must be a TutorialItem, or the cast throws.
            for (int i = 0; i < pages.size(); i++) {
                ImageTutorialFragment fragment = new ImageTutorialFragment();
                fragments.add(fragment.setSource((TutorialItem) pages.get(i)));
            }
        }

        @Override
        public Fragment getItem(int i) {
            return (Fragment) fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The framework may hand back a fragment restored from saved state, which carries no
            // item, so the item is copied from the prebuilt fragment at the same position.
            ImageTutorialFragment fragment = (ImageTutorialFragment) super.instantiateItem(container, position);
            fragment.setSource(((ImageTutorialFragment) fragments.get(position)).data);
            return fragment;
        }


    }
}
