/*
 * Shows one web page, whose address comes from a string resource, in a WebView with a progress
 * bar, an error view and a reload button. onCreateView builds the WebView and attaches the client
 * from getWebViewClient. That client's page callbacks toggle the progress bar through setLoading
 * and hide the error view, and two exact URLs are turned into Android intents instead of being
 * loaded.
 */
package help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import res.Ids;
import res.Layouts;
import res.Strings;
import util.AppUtils;

/**
 * Web Page Fragment, it shows a web page with a loading indicator and a reload button.
 */
public class WebPageFragment extends Fragment {

    /**
     * Set in onCreateView and read by the WebViewClient callbacks.
     */
    private ProgressBar progressBar;
    private ImageButton reloadButton;
    private View errorView;

    /**
     * Static instantiator for this fragment.
     *
     * @return new WebPageFragment.
     */
    public static WebPageFragment newInstance() {
        // The arguments bundle is empty; attaching it makes getArguments return a bundle rather
        // than null.
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public WebPageFragment() {

    }

    /**
     * Sets the progress bar visible or not visible based on that boolean.
     *
     * @param progress Whether it's a loading or just normal rendering.
     */
    private void setLoading(boolean progress) {
        AppUtils.setViewVisible(progressBar, progress);
    }

    /**
     * Creates a WebViewClient that tracks the loading of the page.
     *
     * @return A new WebViewClient.
     */
    private WebViewClient getWebViewClient(final WebView webView) {
        // The client captures webView so its callbacks can read that view's load progress.
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by exact string, so an extra path, a query or a missing trailing
                // slash falls to default and the page loads normally.
                Intent intent;
                switch (url) {
                    case "https://play.google.com/":
                        // Open the Play Store app.
                        try {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The intent carries only the store package and no data. If starting
                            // it throws, the catch falls back to AppUtils.openPlayStore with an
                            // empty string.
                            intent.setPackage("com.android.vending");
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                AppUtils.openPlayStore(getActivity(), "");
                            } catch (Exception ignored) {
                            }
                        }
                        // Returning true stops the WebView from loading the URL itself.
                        return true;
                    case "goto://external/app/googleplayinfo":
                        // Open the Play Store app's settings page.
                        try {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("package:com.android.vending"));
                            startActivity(intent);
                        } catch (Exception ignored) {
                            // If the store's details page can't be started, the general app-list
                            // settings screen opens instead; an exception from this second start
                            // isn't caught here.
                            intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivity(intent);
                        }
                        return true;
                    default:
                        break;
                }
                // For every other URL the base class decides, which lets the WebView load it in
                // place.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each new page, including one started by the reload button, shows the progress
                // bar again.
                setLoading(true);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The page is fully loaded.
                if (webView.getProgress() == 100) {
                    // Checking after each resource hides the bar as soon as progress hits 100,
                    // which may happen before onPageFinished.
                    setLoading(false);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The page is fully loaded.
                if (webView.getProgress() == 100) {
                    setLoading(false);
                    // Only a finish at full progress hides the error view; a finish below 100
                    // leaves both views as they were.
                    errorView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(Layouts.fragmentWebPage, container, false);
        progressBar = view.findViewById(Ids.progressBar);
        progressBar.setIndeterminate(true);

        // Set up the WebView
        final WebView webView = view.findViewById(Ids.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used whenever present, even if expired, and the network only when the
        // cache lacks it.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The client is set before loadUrl so the first page's start and finish callbacks reach
        // setLoading.
        webView.setWebViewClient(getWebViewClient(webView));
        webView.loadUrl(getString(Strings.webPageUrl));
        // The layout gives the error view the theme's background.
        errorView = view.findViewById(Ids.errorView);

        // Reload button.
        reloadButton = view.findViewById(Ids.reloadButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        return view;
    }
}
