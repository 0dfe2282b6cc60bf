/*
 * Screen that fetches a web page's HTML through WebCodeRequester, strips a few elements from it
 * with Jsoup, and shows the result in a WebView built by AgentWeb. Results come back over
 * EventBus: the activity registers in onCreate before it sends the request, and each handler
 * ignores events whose tag belongs to another instance. A custom WebViewClient closes the screen
 * once the page loads a resource whose URL contains a given marker, after posting an empty-string
 * event.
 */
package com.obdavex.Activity;

import android.content.Context;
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

import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.StringDecoder;
import com.obdavex.config.ThemePresets;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.ogury.sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AbnormalActivity extends AppCompatActivity {

    private static final String titleText = StringDecoder.decrypt("");
    private static final String webUrl = StringDecoder.decrypt("");
    private SharedPreferences prefs;
    private LinearLayout rootLayout;
    private WebView webView;
    private AgentWeb agentWeb;
    private int themeIndex;
    private com.obdavex.network.WebCodeRequester webCodeRequester;
    /**
     * Click handler wired by view id: one id closes the screen, the other sends the page request
     * again, and its reply arrives once more through onGetWebCodeSuccess.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case com.mopub.unity.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation:
                finish();
                break;
            case R.drawable.abc_popup_background_mtrl_mult:
                webCodeRequester.request(webUrl);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal);
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        prefs = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        // The theme index selects a row in ThemePresets; column 1 of that row is passed below as
        // the page-load indicator colour.
        themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        rootLayout = (LinearLayout) findViewById(com.unity3d.player.R.drawable.mintegral_reward_shape_end_pager);
        // Top padding from DimenUtil pushes content down under the translucent status bar set
        // above.
        rootLayout.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
        TextView titleTextView = rootLayout.findViewById(R.drawable.abc_ratingbar_indicator_material);
        // Registration comes before the request is sent so the reply event has a subscriber to
        // reach.
        EventBus.getDefault().register(this);
        webCodeRequester = new com.obdavex.network.WebCodeRequester(this,this);
        titleTextView.setText(titleText);
        webCodeRequester.request(webUrl);
        // Builds the WebView inside the given container, filling it, with the theme's indicator
        // colour and ResourceClient attached; onGetWebCodeSuccess later writes the edited page
        // into this view.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) this.findViewById(com.unity3d.player.R.drawable.applovin_ic_mediation_fyber_network),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator((Integer) ThemePresets.presets[this.themeIndex][1])
                .setWebViewClient(new ResourceClient())
                .createAgentWeb()
                .ready()
                .get();
        webView = agentWeb.getWebCreator().getWebView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(com.obdavex.network.PageSourceEvent event) {
        // The requester tags events with the activity that created it, so an identity check drops
        // replies meant for another screen.
        if (event.getTag() != this) {
            return;
        }
        String html = event.getSource();
        String pageUrl = event.getUrl();
        // A null source ends handling without touching the WebView.
        if (html == null) {
            return;
        }
        Document doc = Jsoup.parse(html);
        Element element;
        // Each id is removed only when found; for the class, eq(0) limits removal to the first
        // match and does nothing when none exist.
        if ((element = doc.getElementById(StringDecoder.decrypt(""))) != null) element.remove();
        if ((element = doc.getElementById(StringDecoder.decrypt(""))) != null) element.remove();
        if ((element = doc.getElementById(StringDecoder.decrypt(""))) != null) element.remove();
        doc.getElementsByClass(StringDecoder.decrypt("")).eq(0).remove();
        // Using the fetched page's URL as base lets relative links and resources in the edited
        // HTML resolve against the original site.
        webView.loadDataWithBaseURL(pageUrl, doc.toString(), StringDecoder.decrypt(""), StringDecoder.decrypt(""), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(com.obdavex.network.PageLoadError event) {
        event.getError().printStackTrace();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and leaves the screen only when no
        // earlier page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering to, and holding on to, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class ResourceClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            // Checked for every resource the page requests; the first matching URL posts an
            // empty-string event and finishes the screen.
            if (url.contains(StringDecoder.decrypt(""))) {
                EventBus.getDefault().post("");
                finish();
            }
            super.onLoadResource(view, url);
        }
    }
}
