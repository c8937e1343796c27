package help;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import activities.BaseActivity;

/**
 * Abstract class to use (from extending this class) in order to fill this activity with our fragment.
 */
public abstract class FragmentContainerActivity extends BaseActivity {

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    /**
     * Creates the fragment to fill this activity.
     * @return Fragment to use.
     */
    protected abstract Fragment createFragment();

    /**
     * Builds the layout in code: a vertical LinearLayout holding one frame that receives the
     * fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(mLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        try {
            FrameLayout frameLayout = new FrameLayout(this);
            // The frame shares the parent's params: full width, height wrapping its content.
            frameLayout.setLayoutParams(linearLayout.getLayoutParams());
            // The fragment transaction below targets this id, so it must be set before that
            // transaction.
            frameLayout.setId(android.R.id.widget_frame);
            linearLayout.addView(frameLayout);
        } catch (Exception e) {
        }

        setContentView(linearLayout);
        // createFragment runs on every onCreate, including recreation after a configuration
        // change.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.widget_frame, createFragment()).commit();
    }

}
