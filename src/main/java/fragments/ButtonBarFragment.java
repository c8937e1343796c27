package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The save-success screen's button bar, shown where no banner is: the screen puts it in its
 * button_bar row, whose Done and secondary buttons the screen binds itself.
 */
public class ButtonBarFragment extends Fragment {

    public static ButtonBarFragment newInstance(int position) {
        ButtonBarFragment fragment = new ButtonBarFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
}
