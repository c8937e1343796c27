/*
 * Displays one photo example per pager page: a coloured title with an icon, a description and an
 * image. The nested adapter creates one fragment per example when it is built, and setData stores
 * the example before any view exists. onCreateView and setData both route through bindData, which
 * fills the views only when data is present. Fragments recreated by the framework are refilled
 * from the prebuilt list in instantiateItem.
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

import util.AppUtils;

import v4.PhotoExample;

public class PhotoExampleFragment extends Fragment {

    PhotoExample data;
    ImageView imageView;

    /**
     * Sets the example shown by this fragment, and applies it to the view if it already exists.
     * Returns this for chaining.
     */
    public PhotoExampleFragment setData(PhotoExample data) {

        this.data = data;
        if (getView() != null) {
            bindData(getView());
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(Layouts.fragmentPhotoExample, container, false);

        bindData(rootView);
        return rootView;
    }

    /**
     * Called both at view creation and on later setData calls, so it looks the views up again from
     * the given root each time.
     */
    private void bindData(View rootView) {
        TextView titleView = (TextView) rootView.findViewById(Ids.exampleTitle);

        TextView descriptionView = (TextView) rootView.findViewById(Ids.exampleDescription);

        imageView = (ImageView) rootView.findViewById(Ids.exampleImage);

        // data is a plain field, not part of the arguments, so a fragment recreated by the
        // framework gets null here until the pager adapter supplies it again.
        if (data != null) {

            titleView.setText(data.title);
            titleView.setTextColor(data.titleColor);
            descriptionView.setText(data.description);
            imageView.setImageResource(data.imageRes);
            // data.title is a string resource id, and the same id fills both the title text and,
            // once resolved, the image's content description.
            imageView.setContentDescription(getString(data.title));

            AppUtils.setDrawablesWithBounds(titleView, 0, 0, data.iconRes, 0);
        }
    }

    /**
     * Fragment pager adapter.
     */
    public static class ExamplePagerAdapter extends FragmentPagerAdapter {

        private final List fragments = new ArrayList<>();

        ExamplePagerAdapter(FragmentManager fm, List data) {

            super(fm);

            for (int i = 0; i < data.size(); i++) {
                PhotoExampleFragment fragment = new PhotoExampleFragment();
                // The cast throws if an element is not a PhotoExample.
                fragment.setData((PhotoExample) data.get(i));
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int i) {
            return (Fragment) fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoExampleFragment fragment = (PhotoExampleFragment) super.instantiateItem(container, position);
            // Only a fragment without data is filled, so one returned straight from getItem keeps
            // its own example; after a restore, page 2 receives the data held by the prebuilt
            // fragment at index 2.
            if (fragment.data == null) {
                fragment.setData(((PhotoExampleFragment) fragments.get(position)).data);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }

}
