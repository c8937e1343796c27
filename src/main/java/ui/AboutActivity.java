package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.Ids;
import res.Layouts;
import res.Strings;

import io.calrivel.global.snippets.WebViewActivity;

import java.util.Calendar;

import util.AppUtils;

import widget.LinkButton;

public abstract class AboutActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if ("licenses".equals(tag)) {
            openWebPage(Strings.licenses, getString(Strings.licenses_url));
        } else if ("tos".equals(tag)) {
            AppUtils.openUrl(this, getString(Strings.tos_url));
        } else if ("privacy".equals(tag)) {
            AppUtils.openUrl(this, getString(Strings.privacy_url));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_about);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        ((TextView) findViewById(Ids.version_text)).setText(AppUtils.getVersionString(this));
        ((TextView) findViewById(Ids.copyright_text)).setText(getString(Strings.copyright, year));
        findViewById(Ids.rate_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.openPlayStore(AboutActivity.this, getString(Strings.store_id));
            }
        });
        addLinks((LinearLayout) findViewById(Ids.links_layout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation acts like the back button, but the event still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * The buttons are added in this order: terms, licenses, privacy. Each one's tag picks its
     * branch in onClick.
     */
    protected void addLinks(LinearLayout container) {
        LinkButton tosButton = new LinkButton(this);
        tosButton.setText(getString(Strings.terms_of_service));
        tosButton.setTag("tos");
        tosButton.setOnClickListener(this);
        container.addView(tosButton);
        LinkButton licensesButton = new LinkButton(this);
        licensesButton.setText(getString(Strings.licenses));
        licensesButton.setTag("licenses");
        licensesButton.setOnClickListener(this);
        container.addView(licensesButton);
        LinkButton privacyButton = new LinkButton(this);
        privacyButton.setText(getString(Strings.privacy_policy));
        privacyButton.setTag("privacy");
        privacyButton.setOnClickListener(this);
        container.addView(privacyButton);
    }

    /**
     * The title is passed as a resource id and resolved here, so WebViewActivity receives a plain
     * string for its title.
     */
    protected void openWebPage(int title, String uri) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.urlKey, uri);
        intent.putExtra(WebViewActivity.titleKey, getString(title));
        startActivity(intent);
    }
}
