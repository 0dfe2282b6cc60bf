/*
 * Shows a supply ad's web page, taken from the "url" intent extra, in a WebView and runs a
 * 15-second countdown before the close button appears. All ad state is read from the shared
 * AdHolder.currentAd, cast to SupplyAd, so that holder must be set before this activity starts.
 * onCreate loads the page, starts the countdown and reports the show event and show monitor. When
 * the countdown reaches zero, the task sends any unreported monitor, grants the reward, ends the
 * video and reveals the close button. onPause and onResume stop and restart the ticks, so time
 * only passes while the activity is in front.
 */
package cj.mobile.ad.supply;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import model.SupplyAd;
import model.SupplyParams;
import holder.AdHolder;
import tracker.AdTracker;

public class WebActivity extends Activity {
    public WebView webView;
    public ImageView closeButton;
    public TextView timeText;

    /**
     * Seconds left. It drops by one per tick, so starting from 15 the reward fires on the
     * fifteenth tick, about 15 foreground seconds after the first post.
     */
    public int countdown = 15;
    /**
     * Runs once a second on handler and reposts itself until countdown reaches zero, then stops
     * for good.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                // 倒计时结束：未上报过时补报展示监测
                if (!((SupplyAd) AdHolder.currentAd).supplyParams.monitorDone) {
                    if (((SupplyAd) AdHolder.currentAd).supplyParams.showMonitor != null && !((SupplyAd) AdHolder.currentAd).supplyParams.showMonitor.equals("")) {
                        AdTracker.reportMonitor(((SupplyAd) AdHolder.currentAd).adzCode, ((SupplyAd) AdHolder.currentAd).supplyParams.showMonitor, ((SupplyAd) AdHolder.currentAd).supplyParams.monitorParams, ((SupplyAd) AdHolder.currentAd).pid);
                    }
                }
                ((SupplyAd) AdHolder.currentAd).adListener.onReward(AdTracker.hash(((SupplyAd) AdHolder.currentAd).pid + "xiaogegaizhaoxifule"));
                ((SupplyAd) AdHolder.currentAd).adListener.onVideoEnd();
                closeButton.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                // Clears any pending copy of this task so no tick runs after completion.
                handler.removeCallbacks(this);
            } else {
                // Shows the remaining seconds, for example 14 after the first tick.
                timeText.setText(countdown + "");
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Created while the activity is constructed, so it posts ticks to that thread's looper, the
     * main thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_web_activity);
        webView = findViewById(R.id.web);
        closeButton = findViewById(R.id.iv_close);
        timeText = findViewById(R.id.tv_time);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SupplyAd) AdHolder.currentAd).adListener.onClose();
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        WebSettings webSettings = webView.getSettings();
        //设置js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets page media start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //缩放设置
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        webSettings.setSupportZoom(true);//可以缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        webSettings.setUseWideViewPort(true);//有些网页是PC端手机端自行适配的，设置为true后会适配pc版网页
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//屏幕适配，无法自适应，可以选这个
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content modes exist only from Lollipop, so older devices keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setDownloadListener(new DownloadHandler());
        webView.loadUrl(url);
        handler.postDelayed(countdownTask, 1000);
        AdTracker.reportEvent(((SupplyAd) AdHolder.currentAd).context, 5, "sup", ((SupplyAd) AdHolder.currentAd).pid, ((SupplyAd) AdHolder.currentAd).adzCode);
        // needMonitor decides whether the show monitor is sent when the page opens; otherwise only
        // the countdown end can send it, depending on monitorDone.
        if (SupplyParams.needMonitor(((SupplyAd) AdHolder.currentAd).supplyParams)) {
            if (((SupplyAd) AdHolder.currentAd).supplyParams.showMonitor != null && !((SupplyAd) AdHolder.currentAd).supplyParams.showMonitor.equals("")) {
                AdTracker.reportMonitor(((SupplyAd) AdHolder.currentAd).adzCode, ((SupplyAd) AdHolder.currentAd).supplyParams.showMonitor, SupplyParams.getMonitorParams(((SupplyAd) AdHolder.currentAd).supplyParams), ((SupplyAd) AdHolder.currentAd).pid);
            }
        }
        ((SupplyAd) AdHolder.currentAd).adListener.onShow();
        ((SupplyAd) AdHolder.currentAd).adListener.onVideoStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the Activity's default key handling is skipped.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while hidden so the countdown only counts foreground time.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes any pending tick first, so that resuming right after onCreate, which already
        // posted one, never leaves two tick chains running.
        handler.removeCallbacks(countdownTask);
        // After the countdown has finished, no tick is posted again, so the reward cannot be
        // granted a second time.
        if (countdown > 0) {
            handler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * Treats any download the page starts as an ad click.
     */
    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            ((SupplyAd) AdHolder.currentAd).adListener.onClick();
            Uri uri = Uri.parse(url);
            // Hands the download URL to whatever app handles ACTION_VIEW instead of downloading
            // inside the WebView.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
