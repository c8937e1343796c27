/*
 * Shows a screen of three photography tips whose string resources are rendered as HTML. Both the
 * on-screen back button and the action bar's up arrow leave the screen.
 */
package io.calrivel.global.snippets;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

public class PhotographyTipsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(Strings.photographyTipsTitle);
		// getSupportActionBar() returns null when the theme has no action bar, and the catch lets
		// the screen build without the up arrow.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} catch (Exception e) {}

		// Must come before the findViewById calls, which return null until the layout is inflated.
		setContentView(Layouts.activityPhotographyTips);

		TextView firstTip = findViewById(Ids.tipsFirstText);
		TextView secondTip = findViewById(Ids.tipsSecondText);
		TextView thirdTip = findViewById(Ids.tipsThirdText);

		// Html.fromHtml turns markup in the string, such as bold tags, into styled text.
		firstTip.setText(Html.fromHtml(getString(Strings.tipsFirst)));
		secondTip.setText(Html.fromHtml(getString(Strings.tipsSecond)));
		thirdTip.setText(Html.fromHtml(getString(Strings.tipsThird)));

		View backButton = findViewById(Ids.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { onBackPressed(); }
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow closes this screen, and returning true marks the click as handled.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
