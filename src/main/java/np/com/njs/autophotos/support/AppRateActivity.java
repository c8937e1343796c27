package np.com.njs.autophotos.support;

import androidx.fragment.app.Fragment;

import help.FragmentContainerActivity;

import rate.RateFragment;

/**
 * The rating screen: rate.RateFragment, starting on its "do you like it?" panel.
 */
public class AppRateActivity extends FragmentContainerActivity {

    @Override
    protected Fragment createFragment() {
        return RateFragment.newInstance(0);
    }

    @Override
    protected void loadContent() {
    }
}
