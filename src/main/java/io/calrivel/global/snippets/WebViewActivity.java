package io.calrivel.global.snippets;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import resources.Strings;

public class WebViewActivity extends AppCompatActivity {

	// Intent extra keys for the page URL and the screen title.
	public static String urlKey = "lakjsdflk";
	public static String titleKey = "kljldfalksdf";
	/**
	 * Stays false until the first pause, so the resume right after creation keeps the page open.
	 */
	boolean wasPaused = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle(Strings.webViewTitle);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		WebView webView = new WebView(this);
		// The page fills the screen.
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(webView);
		
		try {
			setTitle(getIntent().getStringExtra(titleKey));
			webView.loadUrl(getIntent().getStringExtra(urlKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Any pause marks the page to be closed on the next resume.
		wasPaused = true;
		super.onPause();
	}

	// Close the page once the user comes back to it after leaving.
	@Override
	protected void onResume() {
		super.onResume();
		if (wasPaused) {
			finish();
		}
	}

}
