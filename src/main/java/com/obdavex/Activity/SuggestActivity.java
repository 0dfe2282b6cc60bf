/*
 * Shows a web page in an AgentWeb container under a themed title bar. onCreate sets up the window,
 * reads the theme index, and builds the AgentWeb view with a themed progress indicator and
 * PageFinishedClient. It then loads the fallback URL from LocaleStrings. Each time a page finishes
 * loading, the client loads a further fixed URL into the same WebView. The back key walks the web
 * history before the default handling runs.
 */
package com.obdavex.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.LocaleStrings;
import com.obdavex.config.ThemePresets;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.ogury.sdk.R;

public class SuggestActivity extends AppCompatActivity {
    private AgentWeb agentWeb;
    private WebView webView;
    private SharedPreferences themePrefs;
    private int themeIndex;
    private LinearLayout titleBar;
    private String label = StringDecoder.decrypt("");

    /**
     * Reads the activity's webView field, which onCreate assigns before the first page load
     * starts.
     */
    class PageFinishedClient extends WebViewClient {
        PageFinishedClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // This runs for every finished load, whatever its URL, and loads the same fixed URL
            // each time.
            SuggestActivity.this.webView.loadUrl(StringDecoder.decrypt(""));
        }
    }

    /**
     * Public with a single View parameter, the shape a layout onClick attribute needs; one id
     * reloads the current page and another finishes the activity.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.drawable.abc_popup_background_mtrl_mult) {
            this.webView.reload();
        } else if (id == com.mopub.unity.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_suggest);
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        this.themePrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        this.themeIndex = this.themePrefs.getInt(StringDecoder.decrypt(""), 0);
        this.titleBar = (LinearLayout) findViewById(com.unity3d.player.R.drawable.mintegral_reward_shape_end_pager);

        this.titleBar.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        this.titleBar.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
        ((TextView) this.titleBar.findViewById(R.drawable.abc_ratingbar_indicator_material)).setText(StringDecoder.decrypt(""));
        // The progress indicator uses column 1 of the selected theme row, and the web view fills
        // its parent container.
        this.agentWeb = AgentWeb.with(this).setAgentWebParent((ViewGroup) findViewById(com.unity3d.player.R.drawable.applovin_ic_mediation_fyber_network), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator((Integer) ThemePresets.presets[this.themeIndex][1]).setWebViewClient(new PageFinishedClient()).createAgentWeb().ready().get();
        // The WebView comes from AgentWeb, so reload, goBack and the client all act on this one
        // instance.
        this.webView = this.agentWeb.getWebCreator().getWebView();
        this.webView.loadUrl(LocaleStrings.getFallbackUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in web history while there is one; any other key, or back with
        // no history, gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
