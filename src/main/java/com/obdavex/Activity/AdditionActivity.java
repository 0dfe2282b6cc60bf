/*
 * Small in-app browser: a SearchView serves as the address bar and a WebView built by AgentWeb
 * shows the pages. Typed text is checked, given a prefix when it lacks the expected start, and
 * loaded; after each page finishes, the bar is reset to that page's URL. The activity also exposes
 * itself to page scripts under a given name. It opens a start page whose URL ends in the current
 * time in whole minutes.
 */
package com.obdavex.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.StringDecoder;
import com.obdavex.config.ThemePresets;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.mopub.unity.R;

public class AdditionActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private SharedPreferences prefs;
    private SearchView searchView;
    private String currentUrl;
    private String pendingUrl;
    private LinearLayout rootLayout;
    private WebView webView;
    private AgentWeb agentWeb;
    /**
     * Starts at 0; onQueryTextSubmit sets it to 1, clears currentUrl and puts the URL being loaded
     * into pendingUrl.
     */
    private int loadState = 0;
    private int themeIndex;
    private String homeUrl = StringDecoder.decrypt("");

    @JavascriptInterface
    public String Version(String code) {
        String v = StringDecoder.decrypt("") + code;
        return code;
    }

    /**
     * One id closes the screen; the go button submits the current query text the same way a
     * keyboard submit does.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation:
                finish();
                break;
            case R.id.go_button:
                onQueryTextSubmit(searchView.getQuery().toString());
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition);
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        prefs = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        rootLayout = (LinearLayout) findViewById(com.unity3d.player.R.drawable.mintegral_reward_shape_end_pager);
        rootLayout.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        // With the submit button hidden and the view never collapsed to an icon, the field is
        // always shown and submission comes from the keyboard or the go button.
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(StringDecoder.decrypt(""));
        GradientDrawable background = new GradientDrawable();
        // Half the fixed layout height as corner radius gives fully rounded ends; a 40 px tall
        // view gets a radius of 20.
        background.setCornerRadius(searchView.getLayoutParams().height / 2);
        background.setColor(Color.parseColor(StringDecoder.decrypt("")));
        searchView.setBackground(background);
        // The inner text field and plate are found by id so the text can shrink to 12dp and the
        // plate behind it can be recoloured.
        SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchView.findViewById(com.od.R.id.search_src_text);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        View searchPlate = searchView.findViewById(com.od.R.id.search_plate);
        searchPlate.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) this.findViewById(com.unity3d.player.R.drawable.applovin_ic_mediation_fyber_network),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator((Integer) ThemePresets.presets[themeIndex][1])
                .setWebViewClient(new PageClient())
                .createAgentWeb()
                .ready()
                .get();
        webView = agentWeb.getWebCreator().getWebView();
        // Exposed right after the WebView is created and before the first load, so scripts on the
        // start page can already call Version.
        webView.addJavascriptInterface(this, StringDecoder.decrypt(""));
        // Start page URL carries the current time in minutes
        String baseUrl = StringDecoder.decrypt("");
        long timeStamp = System.currentTimeMillis();
        // Milliseconds become whole minutes, e.g. 125000 ms gives 125 s and then 2; the URL
        // therefore changes at most once a minute.
        long posix = timeStamp / 1000 / 60;
        baseUrl += posix;
        webView.loadUrl(baseUrl);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Empty input or input matching the pattern is rejected and false is returned, so nothing
        // loads; accepted input without the expected prefix gets it added in front.
        boolean validUrl = true;
        if (s.equals("") || s.matches(StringDecoder.decrypt("")))
            validUrl = false;
        if (validUrl) {
            if (!s.startsWith(StringDecoder.decrypt(""))) {
                s = StringDecoder.decrypt("") + s;
            }
            loadState = 1;
            currentUrl = null;
            pendingUrl = s;
            webView.loadUrl(s);
        }
        return validUrl;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Replaces whatever the user typed with the finished page's URL, without submitting it
            // again.
            searchView.setQuery(url, false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Passes every request through to the base client's handling.
            return super.shouldInterceptRequest(view, request);
        }
    }
}
