/*
 * Hosts a small in-app browser with a URL field that suggests entries from AppConfig's history, go
 * and stop buttons, a progress bar and a WebView. onCreate calls initViews to bind views, then
 * setupWebView fills the field with the home URL, attaches the suggestion adapter and the listener
 * objects, and loads the first page through navigateToInput. setLoadingState swaps the go button
 * for the stop button and progress bar. Back steps through the WebView's history before leaving
 * the activity.
 */
package np.com.njs.autophotos.snips;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppConfig;

public class SnipWebview extends Activity {

    WebView webView;
    AppConfig settings;
    AutoCompleteTextView urlInput;
    WebView.HitTestResult hitTestResult;
    String currentUrl;
    private String[] suggestions;
    ArrayAdapter urlAdapter;
    private ProgressBar progressBar;
    private Button goButton;
    private Button stopButton;

    /**
     * Strips the protocol and the fragment from the url; returns the url unchanged
     * when it has no "//" part after the protocol.
     */
    private String extractHost(String url) {
        String domain;
        try {
            String withoutProtocol = url.replaceFirst(new URL(url).getProtocol() + ":", "");
            if (withoutProtocol.startsWith("//")) {
                domain = withoutProtocol.substring(2);
                int hashIndex = domain.indexOf("#");
                if (hashIndex != -1) {
                    domain = domain.substring(0, hashIndex);
                }
                return domain;
            }
            System.out.println(withoutProtocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        domain = url;
        return domain;
    }

    private void initViews() {
        settings = new AppConfig(getApplicationContext());
        urlInput = (AutoCompleteTextView) findViewById(R.id.webview_input_url);
        goButton = (Button) findViewById(R.id.webview_button_go);
        stopButton = (Button) findViewById(R.id.webview_button_stop);
        webView = (WebView) findViewById(R.id.webView_page);
        progressBar = (ProgressBar) findViewById(R.id.webview_loading);
        stopButton.setOnClickListener(new WebviewStopClick(this));
    }

    /**
     * Exactly one of the go and stop buttons is visible, and the progress bar shows only while
     * loading.
     */
    private void setLoadingState(boolean loading) {
        if (loading) {
            goButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            goButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void loadSuggestions() {
        ArrayList list = settings.getUrlHistory();
        suggestions = new String[list.size()];
        // toArray fills the sized String array and returns it, which is why the cast holds.
        suggestions = (String[]) list.toArray(suggestions);
        urlAdapter = new ArrayAdapter(getApplicationContext(),
                R.layout.snip_webview_autocomplete, suggestions);
        urlInput.setAdapter(urlAdapter);
        urlInput.setOnItemClickListener(new WebviewSuggestionClick(this));
    }

    private void setupWebView() {
        urlInput.clearFocus();
        urlInput.setSelectAllOnFocus(true);
        urlInput.setText(settings.getHomeUrl());
        loadSuggestions();
        webView.setLongClickable(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebviewPageClient(this));
        webView.setOnLongClickListener(new WebviewLongClick(this));
        goButton.setOnClickListener(new WebviewGoClick(this));
        // The first page loads right away from the home URL placed in the field above.
        navigateToInput();
    }

    final void navigateToInput() {
        currentUrl = urlInput.getText().toString();
        // An empty field falls back to the placeholder string. The trim check then turns away a
        // whitespace-only entry such as "   " with a toast.
        if (currentUrl.length() == 0) {
            currentUrl = getString(R.string.placeholder_url);
        }
        if (currentUrl.trim().length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.welcome_web_url_warning, Toast.LENGTH_SHORT).show();
        } else {
            if (!currentUrl.startsWith("http://")
                    && !currentUrl.startsWith("https://")
                    && !currentUrl.startsWith("file://")
                    && !currentUrl.startsWith("ftp://")) {
                currentUrl = "http://" + currentUrl;
            }
            webView.loadUrl(currentUrl);
            webView.requestFocus(View.FOCUS_DOWN);
            // The touch listener is attached again on each successful navigation.
            webView.setOnTouchListener(new WebviewTouch(this));
        }
    }

    private void playEntryAnimation() {
        Animation animation = AnimationUtil.createEnterAnimation(500);
        findViewById(android.R.id.content).setAnimation(animation);
        animation.start();
    }


    @Override
    public void onBackPressed() {
        // Back goes through page history first and closes the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the keyboard hidden when the screen opens, even though the URL field is editable.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.snip_webview);
        initViews();
        setupWebView();
        playEntryAnimation();
    }
}
