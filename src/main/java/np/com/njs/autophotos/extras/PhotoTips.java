/*
 * Shows the framing, wall and lighting tips as styled text built from HTML-formatted string
 * resources. It is only for users who have unlocked the REMEMBER product; everyone else sees the
 * activity finish at once, before any layout is set.
 */
package np.com.njs.autophotos.extras;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.iap.IapProducts;

public class PhotoTips extends BaseActivity {
    TextView tipFraming;
    TextView tipWall;
    TextView tipLighting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isUnlocked(IapProducts.REMEMBER)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_extra_tips);

        tipFraming = (TextView) findViewById(R.id.guide_framing_text);
        tipWall = (TextView) findViewById(R.id.guide_wall_text);
        tipLighting = (TextView) findViewById(R.id.guide_lighting_text);

        // Html.fromHtml turns the markup in each string into styled text before it is set.
        tipFraming.setText(Html.fromHtml(getString(R.string.guide_framing)));
        tipWall.setText(Html.fromHtml(getString(R.string.guide_wall)));
        tipLighting.setText(Html.fromHtml(getString(R.string.guide_lighting)));

        logEvent("Viewing tips");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logScreen(getLocalClassName());
    }
}
