/*
 * Plays one video, an offline item or a JSON playlist, and hosts the page loader, casting,
 * sharing, shortcuts and a floating overlay around that playback. onCreate calls initViews, which
 * reads the intent extras, builds the controller and player factory through setupVideoPlayer and
 * sizes the layout; then either playCurrent runs or a mobile-data prompt appears. playCurrent
 * leads to playUrl, either directly or through fetchSourceUrl, showSourceList and the
 * WebPageLoader callbacks. When the controller's SwitchView is checked, playback goes
 * resolveSource, then startCachedPlayback, then onCacheReady, and plays from a local FileServer
 * fed by a SegmentDownloader. Playback errors go to playNextEpisode or retryPlayback; progress is
 * written to ItemDao through progressManager and seek times to TagDao. EventBus is registered in
 * initViews and unregistered in onDestroy, and the subscribers filter events by their tag or
 * request code.
 */
package com.obdavex.Activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.duma.ld.mylibrary.SwitchView;
import com.obdavex.APPAplication;
import com.obdavex.R;
import com.obdavex.Service.DownloadService;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.FileUtil;
import com.obdavex.Utils.HashUtil;
import com.obdavex.Utils.JniUtil;
import com.obdavex.Utils.NetworkUtil;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.DKVideoPlayer.DKPlayerFactory;
import com.obdavex.Widget.DKVideoPlayer.DKVideoView;
import com.obdavex.Widget.DKVideoPlayer.VideoControlView;
import com.obdavex.Widget.Dlna.ui.UpnPActivity;
import com.obdavex.Widget.SwipeView.SwipeForExitLayout;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.Widget.config.ConfigManager;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.download.DownloadConfig;
import com.obdavex.Widget.download.DownloadInfo;
import com.obdavex.Widget.download.DownloadListener;
import com.obdavex.Widget.download.WebPageLoader;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.network.FetchResult;
import com.obdavex.Widget.network.HttpFetchThread;
import com.obdavex.Widget.network.ResponseCallback;
import com.obdavex.Widget.statusbar.StatusBarUtil;
import com.obdavex.data.CacheDao;
import com.obdavex.data.CacheEntry;
import com.obdavex.data.HistoryDao;
import com.obdavex.data.HistoryEntry;
import com.obdavex.data.Item;
import com.obdavex.data.ItemDao;
import com.obdavex.data.Tag;
import com.obdavex.data.TagDao;
import com.obdavex.download.CacheListener;
import com.obdavex.download.ProxyServer;
import com.obdavex.download2.FileServer;
import com.obdavex.download2.SegmentDownloader;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.obdavex.theme.ThemeUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.kc.openset.e_2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UnknownFormatFlagsException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Acts as the video player's state listener, the SwitchView callback (b_2), the controller's seek
 * and episode-selection listener, and the listener for both the page loader and the segment cache.
 * Those callbacks all land here and share the fields below.
 */
public class PlayerActivity extends AppCompatActivity implements xyz.doikki.videoplayer.player.BaseVideoView.OnStateChangeListener, View.OnClickListener, View.OnLongClickListener,
        VideoControlView.SeekListener, SwitchView.b_2,
        VideoControlView.ItemSelectedListener, DownloadListener, CacheListener {

    private static final String logTag = com.obdavex.StringDecoder.decrypt("");
    /**
     * videoUrl is the address currently being played, and resolveSource, onLoadSuccess,
     * onItemSelected and switchSource replace it. fallbackUrl starts equal to the intent's URL and
     * serves as the base that showSourceList and fetchSourceUrl work from.
     */
    public String title, videoUrl, mediaType, episodeName, subtitle, playlistJson, fallbackUrl;
    /**
     * Null means requests carry no extra headers. playUrl can create this map, or replace it with
     * headers embedded in the URL, and it is persisted as JSON by the two history savers.
     */
    public Map<String, String> httpHeaders;
    public int sourceId;
    /**
     * Passed inside every EventBus event this activity posts, so subscribers can tell which
     * request the event belongs to.
     */
    public String eventKey;
    public DKVideoView videoView;
    /**
     * Position captured when the cache switch is tapped; progressManager returns it in preference
     * to stored progress, so the new stream resumes there. It is reset to 0 when a new source
     * starts.
     */
    public long lastPosition;
    public TextView titleView;
    private String coverUrl, episodeSource, playlistId;
    /**
     * Insertion-ordered, so the position of a key matches the index passed to the controller's
     * episode options.
     */
    private LinkedHashMap<String, Episode> episodes;
    private boolean isPlaylist, isOffline, isOnline = true, isWideScreen = false;
    /**
     * episodeIndex is the position of the selected key in episodes; playlistIndex counts automatic
     * advances and limits how many errors can trigger playNextEpisode.
     */
    private int playlistIndex, episodeIndex, themeIndex;
    /**
     * resolved becomes true only after resolveSource succeeds, and it gates pausing and resuming
     * of downloadTask. suppressClickFlag is set just before switchView is unchecked from code, so
     * that the next onClick callback is swallowed once instead of replaying.
     */
    private boolean resolved, suppressClickFlag = false;
    private ProxyServer localSource;
    private DownloadService.TaskQueue downloadBinder;
    private WebPageLoader panelLoader;
    private WebCodeRequester requester;
    private SegmentDownloader downloadTask;
    private FileServer proxyTask;
    /**
     * isExiting keeps exitWithAnimation from starting a second close animation; adEnabled comes
     * from the remote config loaded in initViews.
     */
    private boolean loopPlayback, noPreview, adEnabled, isExiting;
    private Intent downloadIntent;
    private HttpFetchThread resolver;
    private ConfigManager apiClient;
    private SharedPreferences prefs, settings;
    /**
     * needsReload turns true once any stream reaches STATE_PLAYING, and retryPlayback uses it to
     * choose a full reload. keepPlaying, when true, pauses the player as soon as it starts;
     * onResume clears it.
     */
    private boolean needsReload, keepPlaying;
    private String selectedEpisode;
    private VideoControlView videoController;
    /**
     * The value -30 for autoExitMinutes means no exit timer, and setAutoExitMinutes treats it like
     * 0. savedPosition holds the seek time stored per title and is the last fallback in
     * getSavedProgress.
     */
    private int retryCount, adLoadedCount, savedPosition, autoExitMinutes = -30;
    private Timer exitTimer;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Accumulates every native ad view delivered to loadNativeAds across loads.
     */
    private List<View> adViews = new ArrayList<>();
    private ItemDao historyDao;
    private SwitchView switchView;
    private TagDao historyRecorder;
    private LinearLayout loadingView, panelContainer, topBar, promptLayout, timeContainer, adContainer;
    private FrameLayout playerContainer;
    private View coverView;
    private FlexboxLayout labelContainer;
    private SwipeForExitLayout swipeLayout;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View floatingView;
    private ViewGroup originalParent;
    private TextView urlView;
    /**
     * Raw screen coordinates: touchDown* marks where the finger went down, touchLast* is updated
     * on each move, and the floating window is dragged by the difference.
     */
    private float touchLastX, touchLastY, touchDownX, touchDownY;
    private e_2 adSdk = e_2.u();
    /**
     * True while the render view lives in a WindowManager overlay instead of the activity layout;
     * onPause, onResume, playback completion and onDestroy check it.
     */
    private boolean isFloating;

    /**
     * Requests an interstitial ad; it is called on every pause, but does nothing until the remote
     * config has turned adEnabled on.
     */
    private void loadInterstitialAd() {
        if (!adEnabled) return;
        com.kc.openset.g.r().s(PlayerActivity.this, com.obdavex.StringDecoder.decrypt(""), new com.kc.openset.h() {
            @Override
            public void onError(String code, String message) {
                String TAG = com.obdavex.StringDecoder.decrypt("");
                String strs = com.obdavex.StringDecoder.decrypt("") + code + com.obdavex.StringDecoder.decrypt("") + message;
            }
            @Override public void onShow() {}
            @Override public void b(String adSource, String id) {}
            @Override public void onClick() {}
            @Override public void onClose() {}
        });
    }

    @SuppressLint("")
    private void playUrl(String url) {
        if (videoView.getCurrentPlayState() != VideoView.STATE_IDLE) videoView.release();
        videoController.setTitle(title + " " + episodeName);
        titleView.setText(title + " " + episodeName);
        String record = com.obdavex.StringDecoder.decrypt("") + episodeName + com.obdavex.StringDecoder.decrypt("") + url;
        if (url.matches(com.obdavex.StringDecoder.decrypt(""))) {
            Pattern streamPattern = Pattern.compile(com.obdavex.StringDecoder.decrypt(""));
            Matcher streamMatcher = streamPattern.matcher(url);
            if (streamMatcher.find()) {
                // After the header block has been cut out of the URL, an invalid JSON block leaves
                // httpHeaders as a fresh map holding only the keys read before the error.
                url = url.replace(streamMatcher.group(1), "");
                try {
                    JSONObject headerSource = new JSONObject(streamMatcher.group(2));
                    httpHeaders = new HashMap<>();
                    Iterator<String> keyIterator = headerSource.keys();
                    while (keyIterator.hasNext()) {
                        String headerKey = keyIterator.next();
                        String headerValue = headerSource.getString(headerKey);
                        httpHeaders.put(headerKey, headerValue);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // For URLs with this prefix the first five characters are dropped, and up to two more
        // matched segments are cut from what remains.
        if (url.startsWith(com.obdavex.StringDecoder.decrypt(""))) {
            url = url.substring(5);
            if (url.matches(com.obdavex.StringDecoder.decrypt(""))) {
                Pattern videoPattern = Pattern.compile(com.obdavex.StringDecoder.decrypt(""));
                Matcher videoMatcher = videoPattern.matcher(url);
                if (videoMatcher.find()) url = url.replace(videoMatcher.group(1), "");
            }
            if (url.matches(com.obdavex.StringDecoder.decrypt(""))) {
                Pattern tsAudioPattern = Pattern.compile(com.obdavex.StringDecoder.decrypt(""));
                Matcher tsAudioMatcher = tsAudioPattern.matcher(url);
                if (tsAudioMatcher.find()) url = url.replace(tsAudioMatcher.group(1), "");
            }
        }
        // A non-null origin forces a header map to exist, so the header-taking setUrl overload is
        // used even when no headers were supplied.
        String origin = PageLoader.extractOrigin(url);
        if (origin != null && httpHeaders == null) httpHeaders = new HashMap<>();
        if (httpHeaders != null) {
            if (origin != null && !httpHeaders.containsKey(com.obdavex.StringDecoder.decrypt(""))) {
                httpHeaders.put(com.obdavex.StringDecoder.decrypt(""), origin);
            }
            videoView.setUrl(url, httpHeaders);
        } else {
            videoView.setUrl(url);
        }
        videoView.setOnStateChangeListener(this);
        // Only single online items resume from saved progress; playlists and offline files always
        // start from their own beginning.
        if (!isOffline && !isPlaylist) videoView.setProgressManager(progressManager);
        videoView.start();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Updates the cached entry keyed by the title with the new path and its headers as JSON, or an
     * empty string when there are none. Nothing is inserted when no entry exists, and the entry's
     * own date is passed back so its date is kept.
     */
    private void saveWatchHistory(String path) {
        CacheDao progress = new CacheDao(this);
        CacheEntry history = progress.findById(title);
        if (history != null) {
            history.setSummary(path);
            history.setContent(httpHeaders != null ? new JSONObject(httpHeaders).toString() : "");
            progress.update(history, history.getDate());
        }
    }
    /**
     * Same update as saveWatchHistory, but for the HistoryDao record keyed by title; an absent
     * record is left absent.
     */
    private void saveResumeRecord(String path) {
        HistoryDao progress = new HistoryDao(this);
        HistoryEntry record = progress.findById(title);
        if (record != null) {
            record.setSummary(path);
            record.setContent(this.httpHeaders != null ? new JSONObject(this.httpHeaders).toString() : "");
            progress.update(record, record.getDate());
        }
    }
    /**
     * Progress store used only for single online items, keyed by title + subtitle + episodeName.
     * Java string concatenation turns a null part into "null", so "A", null and "E1" form the key
     * "AnullE1".
     */
    private xyz.doikki.videoplayer.player.ProgressManager progressManager = new xyz.doikki.videoplayer.player.ProgressManager() {
        @Override
        public long getSavedProgress(String url) {
            // Lookup order is lastPosition when it is non-zero, then the ItemDao value for the
            // key, then savedPosition from the TagDao seek record.
            if (lastPosition != 0)
                return lastPosition;
            Integer savedProgress = historyDao.findValue(title + subtitle + episodeName);
            return (savedProgress != null) ? savedProgress : savedPosition;
        }

        // Writes position, or lastPosition when the player reports 0 or less, such as after a
        // release. It updates the existing row for the key, or inserts a row whose id is the
        // current row count plus one; for example, 3 rows give id 4.
        @Override
        public void saveProgress(String name, long position) {
            Item item = new Item();
            item.setLabel(title + subtitle + episodeName);
            // The long position is narrowed to int for storage.
            item.setPosition((int) (position <= 0 ? lastPosition : position));
            Integer id = historyDao.findId(title + subtitle + episodeName);
            if (id != null) {
                item.setId(id);
                historyDao.update(item);
            } else {
                Integer maxId = historyDao.count();
                item.setId((maxId == null ? 0 : maxId) + 1);
                historyDao.insert(item);
            }
        }
    };

    /**
     * Opens url through an implicit intent with an action from StringDecoder. If no app can handle
     * it, nothing happens and no message is shown.
     */
    private void openExternalUrl(String url, DialogInterface dialog, int which) {
        try {
            Intent openWeb = new Intent();
            openWeb.setAction(com.obdavex.StringDecoder.decrypt(""));
            openWeb.setData(Uri.parse(url));
            startActivity(openWeb);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Used as the swipe layout's close listener, so a swipe-to-dismiss closes the activity with
     * the same animation as the back key.
     */
    private void exitPlayer() {
        exitWithAnimation();
    }

    /**
     * Receives the controller's sleep-timer choice in minutes.
     */
    private void applyExitTimer(int time) {
        setAutoExitMinutes(time);
    }

    /**
     * Floats the player only when overlay permission is already granted. Below Android M the
     * permission check is skipped by the version test, so the code always takes the
     * settings-intent branch there. After opening settings the user must tap again; nothing
     * retries automatically.
     */
    private void requestOverlayAndFloat() {
        if (!isOnline) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            enterFloatingWindow();
        } else {
            String action = com.obdavex.StringDecoder.decrypt("");
            Intent intent = new Intent(action, Uri.parse(com.obdavex.StringDecoder.decrypt("") + getPackageName()));
            startActivity(intent);
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles between portrait and landscape from any portrait or landscape variant. Any other
     * requested orientation, such as unspecified, is left unchanged.
     */
    private void toggleOrientation() {
        int current = getRequestedOrientation();
        switch (current) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Called on the UI thread via onCacheFinished. It shows a toast only when caching failed, and
     * skips it once the activity is destroyed, because the post can arrive late.
     */
    private void showNetworkToast(boolean hasConnection) {
        if (!hasConnection) {
            if (isDestroyed()) return;
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the local address served by proxyTask; onCacheReady posts this call to the UI thread
     * once the downloader reports data ready.
     */
    private void playProxyStream() {
        playUrl(proxyTask.getProxyUrl());
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // Central click dispatcher for the buttons wired in the layout and in buildEpisodeLabels.
        // Two download buttons share one path, and the cover view at enable_image closes the
        // player.
        switch (view.getId()) {
            case R.id.open_webcontent_button:
                openAdUrl(view);
                break;
            case R.id.source_url_text:
                confirmOpenUrl((String) view.getTag());
                break;
            case R.id.banner_cust_content:
                apiLabelClickEvent(view);
                break;
            case R.id.controller_download_button:
            case R.id.set_download_button:
                startDownload();
                break;
            case R.id.create_shortcut:
                createShortcut();
                Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                break;
            case R.id.play_anyway:
                // Clears a process-wide flag, so later player screens in the same process also
                // skip the mobile-data prompt that onCreate shows.
                APPAplication.warnOnMobileData = false;
                promptLayout.setVisibility(View.GONE);
                playCurrent();
                break;
            case R.id.enable_image:
                exitWithAnimation();
                break;
            case R.id.cast_switch:
                onCastRequested(false);
                break;
            case R.id.share_button:
                shareVideo();
                break;
        }
    }

    /**
     * Drags the overlay by the raw movement since the previous event; the fractional part is
     * dropped when it is added to the int window coordinates. For example, a move from (100,200)
     * to (110,190) adds 10 to x and -10 to y. An ACTION_UP at exactly the down coordinates counts
     * as a tap and restores the player into the activity. The method returns false so the view
     * still gets the event.
     */
    private boolean onFloatingTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                touchDownX = event.getRawX();
                touchLastY = touchDownY;
                touchLastX = touchDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getRawY();
                float moveX = event.getRawX();
                float deltaY = moveY - touchLastY;
                float deltaX = moveX - touchLastX;
                params.y += deltaY;
                params.x += deltaX;
                windowManager.updateViewLayout(floatingView, params);
                touchLastY = moveY;
                touchLastX = moveX;
                break;
            case MotionEvent.ACTION_UP:
                boolean clicked = (touchDownY == event.getRawY()) && (touchDownX == event.getRawX());
                if (clicked) exitFloatingWindow();
                break;
        }
        return false;
    }

    /**
     * Asks EventBus subscribers for the next item, passing eventKey and the current episode name.
     * The same event is posted on playback completion.
     */
    private void postNextEvent() {
        if (isOnline) {
            EventBus.getDefault().post(new com.obdavex.Activity.player.PlayerParams(eventKey, episodeName, PlayerActivity.this));
        } else {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the episode-menu request with the grid the controller wants filled; subscribers are
     * expected to fill the layout.
     */
    private void postItemMenuEvent(GridLayout layout) {
        if (isOnline) {
            EventBus.getDefault().post(
                    new com.obdavex.Activity.player.SetItemMenuEvent(eventKey, layout, PlayerActivity.this)
            );
        } else {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Negative button of the confirm dialog: it stores false under a preference key and then
     * resolves anyway, so both buttons start cached playback.
     */
    private void disableDialogAndResolve(DialogInterface dialog, int which) {
        SharedPreferences settings1 = getSharedPreferences(com.obdavex.StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putBoolean(com.obdavex.StringDecoder.decrypt(""), false);
        editor.apply();
        resolveSource();
    }

    /**
     * Dismissing the dialog without a choice turns the switch back off; the flag keeps that
     * programmatic uncheck from starting another playback.
     */
    private void onDialogCanceled(DialogInterface dialog) {
        suppressClickFlag = true;
        switchView.setChecked(false);
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        resolveSource();
    }

    /**
     * Loads adCount native ads of the given pixel size into adContainer. Each delivered view is
     * first detached from any previous parent, because Android throws if a view with a parent is
     * added again. Close and other removal callbacks take single views back out.
     */
    private void loadNativeAds(int adWidth, int adHeight, int adCount) {
        adLoadedCount = 0;
        adSdk.y(this, adWidth, adHeight, com.obdavex.StringDecoder.decrypt(""), adCount,
                new com.kc.openset.f_2() {

                    @Override
                    public void loadSuccess(List<View> list) {
                        adViews.addAll(list);
                        adLoadedCount = list.size();
                        adContainer.removeAllViews();
                        for(View adView : adViews){
                            // This clears every child of the old parent, not only the ad view.
                            if(adView.getParent() != null){
                                ((ViewGroup)adView.getParent()).removeAllViews();
                            }
                            adContainer.addView(adView);
                        }
                    }

                    @Override public void onError(String code, String message) {}
                    @Override public void b(String adId, String adProvider) {}
                    @Override public void onShow(View view) {}
                    @Override public void onClick(View view) {}
                    @Override public void e(View view) { adContainer.removeView(view); }
                    @Override public void d(View view) {}
                    @Override public void onClose(View view) { adContainer.removeView(view); }
                    @Override public void c(View view, String s, String s1) { adContainer.removeView(view); }
                }
        );
    }

    /**
     * Reverses enterFloatingWindow: it removes the overlay, puts the render view back at child
     * index 0 so it draws beneath the controller views stacked above it, and brings this task back
     * in front, because entering the float launched another activity on top.
     */
    private void exitFloatingWindow() {
        windowManager.removeViewImmediate(floatingView);
        floatingView.setLayoutParams(buildFullLayoutParams(floatingView));
        originalParent.addView(floatingView, 0);
        originalParent.setLayoutParams(buildFullLayoutParams(originalParent));

        ActivityManager activityManager = (ActivityManager) getSystemService(com.obdavex.StringDecoder.decrypt(""));
        activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);

        floatingView.invalidate();
        isFloating = false;
    }

    /**
     * Moves the current render view out of the layout into a system overlay, so playback continues
     * over other apps. It refuses when nothing is loaded. The width is the shorter screen side and
     * the height is that divided by 16:9; for example, 1080 gives 607. The overlay is not
     * focusable, so touches outside it reach the app underneath.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void enterFloatingWindow() {
        if (videoView.getCurrentPlayState() == VideoView.STATE_IDLE) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        floatingView = videoView.getRenderView().getView();
        originalParent = (ViewGroup) floatingView.getParent();
        originalParent.removeView(floatingView);
        int floatWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (screenHeight < floatWidth) {
            floatWidth = screenHeight;
        }
        int floatHeight = (int) (floatWidth / 1.7777777);
        windowManager = (WindowManager) getSystemService(com.obdavex.StringDecoder.decrypt(""));
        // The overlay window type depends on the API level; TYPE_APPLICATION_OVERLAY is required
        // from Android O.
        int sdk = Build.VERSION.SDK_INT;
        // 按系统版本选择悬浮窗类型
        params = sdk >= Build.VERSION_CODES.O ? new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                : sdk >= Build.VERSION_CODES.M ? new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                : new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
        params.height = floatHeight;
        params.width = floatWidth;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        floatingView.setOnTouchListener((view, event) -> onFloatingTouch(view, event));
        windowManager.addView(floatingView, params);
        // Launches an intent built from StringDecoder values; onPause then leaves the player
        // running because isFloating is set.
        Intent intent = new Intent();
        intent.setAction(com.obdavex.StringDecoder.decrypt(""));
        intent.addCategory(com.obdavex.StringDecoder.decrypt(""));
        startActivity(intent);
        floatingView.invalidate();
        isFloating = true;
    }

    /**
     * Cached playback path, used only for single online items whose mediaType is one of two
     * values; everything else plays the URL directly. The downloader writes to the file from
     * getCacheFile and reuses the resolver's open response when there is one. The FileServer
     * streams the same file while it fills, and playback starts later in onCacheReady.
     */
    private void startCachedPlayback(String url, Response response) {
        if (isOffline || isPlaylist || mediaType == null || !(mediaType.equals(com.obdavex.StringDecoder.decrypt("")) || mediaType.equals(com.obdavex.StringDecoder.decrypt("")))) {
            playUrl(url);
            return;
        }
        if (response == null) {
            downloadTask = new SegmentDownloader(url, getCacheFile(url));
        } else {
            downloadTask = new SegmentDownloader(response, getCacheFile(url));
        }

        if (httpHeaders != null && httpHeaders.size() != 0) {
            downloadTask.setHeaders(httpHeaders);
        }
        // The thread count comes from settings, with 4 as the default.
        downloadTask.setThreadCount(settings.getInt(com.obdavex.StringDecoder.decrypt(""), 4));
        downloadTask.setResumable(true);
        downloadTask.setListener(this);
        downloadTask.start();
        proxyTask = new FileServer(url, getCacheFile(url), downloadTask);
        // If the local server cannot bind, only a toast appears and nothing plays, while the
        // downloader keeps running until onDestroy.
        try {
            proxyTask.startServer();
        } catch (IOException e) {
            e.printStackTrace();
            String TAG = com.obdavex.StringDecoder.decrypt("");
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches from the player to the web source panel. The URL is cacheKey prepended to
     * fallbackUrl, or fallbackUrl alone when the key is null; for example, "k" and "u" give "ku".
     * Any previous loader is released so that only the new one reports to onLoadSuccess or
     * onLoadFailed.
     */
    public void showSourceList(String cacheKey) {
        String url = (cacheKey == null ? "" : cacheKey) + fallbackUrl;
        urlView.setTag(url);
        videoView.release();
        videoView.setVisibility(View.GONE);
        panelContainer = findViewById(R.id.panel_container);
        panelContainer.removeAllViews();
        panelContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        if (panelLoader != null)
            panelLoader.release();

        DownloadConfig config = new DownloadConfig(loopPlayback, title, subtitle, episodeName, url, coverUrl, episodeSource, playlistId, sourceId);
        panelLoader = new WebPageLoader(PlayerActivity.this, PlayerActivity.this, panelContainer, themeIndex);
        panelLoader.setListener(PlayerActivity.this);
        panelLoader.load(config);
    }

    /**
     * One playlist entry. direct marks an entry that must first go through the page loader;
     * cacheKey and startOffset are set together, and only when the playlist JSON carries both
     * fields, which makes playLocalEpisode play through a ProxyServer.
     */
    public class Episode {
        String url;
        String cacheKey;
        int startOffset;
        boolean direct;

        public Episode(String url, boolean direct) {
            this.url = url;
            this.direct = direct;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public String getCacheKey() {
            return cacheKey;
        }

        public String getUrl() {
            return url;
        }

        public boolean isDirect() {
            return direct;
        }

        public void setCache(String cacheKey, int startOffset) {
            this.cacheKey = cacheKey;
            this.startOffset = startOffset;
        }

        /**
         * onLoadSuccess replaces the URL with the resolved address and clears direct, so selecting
         * the entry again plays it without the loader.
         */
        public void setUrl(String newUrl) {
            this.url = newUrl;
        }
    }

    /**
     * Queues the current single item for download. The item's details are not sent with the
     * intent: the service echoes request code 4547670 back as a TaskQueue over EventBus, and
     * downloadServiceBinderToThisMethod then adds the task. Empty names are filled with the
     * current time, formatted with a pattern from StringDecoder, so the task always has a title,
     * subtitle and episode name.
     */
    public void startDownload() {
        if (videoUrl.startsWith(com.obdavex.StringDecoder.decrypt("")) || videoUrl.contains(com.obdavex.StringDecoder.decrypt(""))) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPlaylist || isOffline || mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (title == null || title.equals("")) {
            SimpleDateFormat curTime = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""), Locale.getDefault());
            title = curTime.format(new Date());
        }
        if (subtitle == null || subtitle.equals("")) {
            SimpleDateFormat curTime = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""), Locale.getDefault());
            subtitle = curTime.format(new Date());
        }
        if (episodeName == null || episodeName.equals("")) {
            SimpleDateFormat curTime = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""), Locale.getDefault());
            episodeName = curTime.format(new Date());
        }
        downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent.putExtra(com.obdavex.StringDecoder.decrypt(""), 4547670);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(downloadIntent);// 启动前台服务
        } else {
            startService(downloadIntent);
        }
    }

    /**
     * Resolves videoUrl on a background HttpFetchThread, then starts cached playback. Any previous
     * resolver is interrupted first. Each refusal or failure unchecks the switch with
     * suppressClickFlag set, so the player is not restarted by that uncheck. Results arrive on the
     * worker thread and are moved to the UI thread, because they touch views.
     */
    public void resolveSource() {
        if (!isOnline) {
            suppressClickFlag = true;
            switchView.setChecked(false);
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (videoUrl.startsWith(com.obdavex.StringDecoder.decrypt(""))) {
            suppressClickFlag = true;
            switchView.setChecked(false);
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.resolver != null) {
            resolver.interrupt();
        }
        resolver = new HttpFetchThread(videoUrl, new ResponseCallback() {
            @Override
            public void onResult(final FetchResult result) {
                runOnUiThread(() -> {
                    if (result.getStatus().equals(com.obdavex.StringDecoder.decrypt(""))) {
                        // On the success status the resolved address replaces videoUrl, and pause
                        // and resume now also control the downloader.
                        resolved = true;
                        videoUrl = result.getUrl();
                        startCachedPlayback(videoUrl, result.getResponse());
                        videoController.findViewById(R.id.controller_download_button).setVisibility(View.VISIBLE);
                    } else {
                        suppressClickFlag = true;
                        switchView.setChecked(false);
                        Toast.makeText(PlayerActivity.this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onFailure(String msg) {
                runOnUiThread(() -> {
                    suppressClickFlag = true;
                    switchView.setChecked(false);
                    Toast.makeText(getApplication(), com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                });
            }
        });
        resolver.start();
    }

    /**
     * Plays the close animation on the swipe layout and calls finish only when it ends; repeated
     * calls while it runs are ignored.
     */
    public void exitWithAnimation() {
        if (isExiting) return;
        isExiting = true;
        Animation closeAnim = AnimationUtils.loadAnimation(this, R.anim.mintegral_reward_activity_stay);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                finish(); // 动画结束后关闭Activity
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        swipeLayout.startAnimation(closeAnim);
    }
    /**
     * Advances to the next episode, wrapping at the end. This relies on episodeIndex already being
     * the position of selectedEpisode, which onItemSelected sets; for example, with 3 episodes and
     * index 2 the increment gives 3, which wraps to 0. setItemOptions is the same call playCurrent
     * uses to start a playlist from episodeIndex. Nothing happens if no episode was ever selected.
     */
    public void playNextEpisode() {
        if (episodes.isEmpty() || TextUtils.isEmpty(selectedEpisode))
            return;
        for (String name : episodes.keySet()) {
            if (name.equals(selectedEpisode) && ++episodeIndex == episodes.size()) //自动播放下一集，如果播放到最后一集，则播放第一集
                episodeIndex = 0;
        }
        Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        videoController.setItemOptions(episodes.keySet(), this, episodeIndex);
        // Counts automatic advances; onPlayStateChanged stops advancing on error once this reaches
        // episodes.size() - 1.
        playlistIndex++;
    }
    /**
     * Returns a file named by a short hash of the URL, inside a subfolder of the external cache
     * directory that is created on demand. The same URL therefore maps to the same file for both
     * the downloader and the FileServer, and onDestroy deletes a folder under the same cache root.
     */
    public File getCacheFile(String url) {
        File cacheDir = new File(getExternalCacheDir(), com.obdavex.StringDecoder.decrypt(""));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String fileName = com.obdavex.StringDecoder.decrypt("") + HashUtil.shortHash(url);
        return new File(cacheDir, HashUtil.shortHash(url));
    }

    /**
     * Retries after a playback error at most twice per activity, switching to another player
     * engine. The next engine is picked from the globally configured factory: for playlists and
     * offline files DK goes to Exo, Exo to Android and Android to DK; otherwise DK goes to
     * Android, Exo to DK and Android to Exo.
     */
    public void retryPlayback() {
        if (retryCount >= 2) return;

        final xyz.doikki.videoplayer.player.PlayerFactory currentFactory = xyz.doikki.videoplayer.player.VideoViewManager.getConfig().mPlayerFactory;

        if (currentFactory instanceof DKPlayerFactory) {
            videoView.setPlayerFactory(
                    isPlaylist || isOffline
                            ? xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory.create()
                            : xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory.create()
            );
        } else if (currentFactory instanceof xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory) {
            videoView.setPlayerFactory(
                    isPlaylist || isOffline
                            ? xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory.create()
                            : DKPlayerFactory.create()
            );
        } else if (currentFactory instanceof xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory) {
            videoView.setPlayerFactory(
                    isPlaylist || isOffline
                            ? DKPlayerFactory.create()
                            : xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory.create()
            );
        }

        // A stream that had already played and differs from fallbackUrl is rebuilt from the start
        // with a reset mediaType; otherwise the same URL is replayed through the cache check.
        if (needsReload && !videoUrl.equals(fallbackUrl)) {
            mediaType = com.obdavex.StringDecoder.decrypt("");
            playCurrent();
        } else {
            playWithCacheCheck(videoUrl);
        }
        retryCount++;
    }

    /**
     * Full-size, centred FrameLayout params, used when the render view and its parent return from
     * the overlay.
     */
    public ViewGroup.LayoutParams buildFullLayoutParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }
    /**
     * Fills the schedule panel from the JSON returned for a playlist id. Only entries whose time
     * field is later than now are listed, and the first row added is bold.
     */
    public void showTimeSlots(PageSourceEvent event) {
        findViewById(R.id.og_topmost_alert_root).setVisibility(View.VISIBLE);
        findViewById(R.id.open_webcontent_button).setVisibility(View.GONE);
        String code = event.getSource();
        long currentTime;
        try {
            // Current time in seconds, taken as the first ten digits of the millisecond clock; for
            // example, 1234567890123 gives 1234567890.
            currentTime = Long.parseLong(String.valueOf(new Date().getTime()).substring(0, 10));
            timeContainer.removeAllViews();
            JSONObject json = new JSONObject(code);
            JSONArray stamps = json.getJSONArray(com.obdavex.StringDecoder.decrypt(""));
            for (int i = 0; i < stamps.length(); i++) {
                JSONObject item = stamps.getJSONObject(i);
                if (Long.parseLong(item.getString(com.obdavex.StringDecoder.decrypt(""))) > currentTime) {
                    View levelView = getLayoutInflater().inflate(R.layout.recyclerview_level_4, timeContainer, false);

                    TextView textView = levelView.findViewById(R.id.diy_radioButton2);
                    TextView urlView = levelView.findViewById(R.id.diy_radioButton3);
                    // The displayed time is the entry value with a suffix from StringDecoder
                    // appended before it is read as milliseconds.
                    long timestamp = Long.parseLong(item.getString(com.obdavex.StringDecoder.decrypt("")) + com.obdavex.StringDecoder.decrypt(""));
                    Date date = new Date(timestamp);
                    SimpleDateFormat curTime = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""), Locale.getDefault());
                    textView.setText(curTime.format(date));
                    urlView.setText(item.getString(com.obdavex.StringDecoder.decrypt("")));

                    timeContainer.addView(levelView);
                    if (timeContainer.getChildCount() == 1)
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before opening a URL outside the app. Button colours are set after show(), because
     * AlertDialog creates its buttons only when shown and getButton returns null before that.
     */
    public void confirmOpenUrl(String url) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(com.obdavex.StringDecoder.decrypt(""));
        builder.setMessage(com.obdavex.StringDecoder.decrypt(""));
        builder.setPositiveButton(com.obdavex.StringDecoder.decrypt(""), (dialog, which) -> openExternalUrl(url, dialog, which));
        builder.setNegativeButton(com.obdavex.StringDecoder.decrypt(""), (dialog, which) -> {
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFFFF0000);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(((Integer) ThemeUtil.COLORS[themeIndex][2]).intValue());
    }

    /**
     * Plays an entry through a local ProxyServer when it has a cache key, starting from the stored
     * offset, and otherwise directly. If the proxy fails to start, only a toast appears and
     * nothing plays.
     */
    public void playLocalEpisode(Episode episode) {
        if (episode.getCacheKey() != null) {
            localSource = new ProxyServer(episode.getUrl(), episode.getCacheKey(), episode.getStartOffset());
            try {
                localSource.startServer();
                playUrl(localSource.getProxyUrl()); // 自动播放本地代理
            } catch (IOException e) {
                e.printStackTrace();
                String TAG = com.obdavex.StringDecoder.decrypt("");

                Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            }
        } else
            playUrl(episode.getUrl());
    }

    /**
     * Setup that must finish before the first playback. EventBus is registered and the requester
     * is created before the extras are parsed, because parsePlaylist may call requester.request
     * and its answer arrives as an event. prefs and settings must be loaded before
     * setupVideoPlayer reads them. Extras that are absent leave the field defaults in place.
     */
    public void initViews() {
        overridePendingTransition(R.anim.mintegral_reward_activity_open, R.anim.mintegral_reward_activity_stay);
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration adConfig = ImageUtil.createConfig(this);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(adConfig);
        EventBus.getDefault().register(this);

        requester = new WebCodeRequester(this, this);

        View rootView = getLayoutInflater().inflate(R.layout.activity_play, null);
        setContentView(rootView);
        topBar = findViewById(R.id.controller_top_bar);
        loadingView = findViewById(R.id.app_video_info);
        promptLayout = findViewById(R.id.prompt_btn);
        timeContainer = findViewById(R.id.media_ctrl);

        coverView = findViewById(R.id.enable_image);

        labelContainer = findViewById(R.id.reveal_button);// 初始化标签包裹容器

        urlView = findViewById(R.id.source_url_text);

        findViewById(R.id.cast_switch).setOnLongClickListener(this);

        prefs = getSharedPreferences(com.obdavex.StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        settings = getSharedPreferences(com.obdavex.StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        themeIndex = prefs.getInt(com.obdavex.StringDecoder.decrypt(""), 0);


        // Remote config is fetched only when the app's launched-today flag is false; it decides
        // native ads and adEnabled.
        if (!APPAplication.isLaunchedToday) {
            WebCodeLoader.getInstance(this).load(com.obdavex.StringDecoder.decrypt(""), new JsonObjectCallback() {
                @Override
                public void onSuccess(final JSONObject response) {
                    if (response.optBoolean(com.obdavex.StringDecoder.decrypt(""))) {
                        adContainer = findViewById(R.id.adContainer);
                        // Posted so the container has been laid out and has a width; the ad height
                        // is half the width, so 720 gives 360.
                        adContainer.post(() ->
                                loadNativeAds(adContainer.getWidth(), adContainer.getWidth() / 2, 1));
                    }
                    adEnabled = response.optBoolean(com.obdavex.StringDecoder.decrypt(""));
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }

        apiClient = ConfigManager.getInstance(getApplicationContext());


        historyDao = new ItemDao(PlayerActivity.this);
        historyRecorder = new TagDao(PlayerActivity.this);
        Intent intent = getIntent();
        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) sourceId = intent.getIntExtra(com.obdavex.StringDecoder.decrypt(""), 0);
        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) isPlaylist = intent.getBooleanExtra(com.obdavex.StringDecoder.decrypt(""), false);
        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) isOffline = intent.getBooleanExtra(com.obdavex.StringDecoder.decrypt(""), false);

        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) coverUrl = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) episodeSource = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) playlistId = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) loopPlayback = intent.getBooleanExtra(com.obdavex.StringDecoder.decrypt(""), false);
        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) noPreview = intent.getBooleanExtra(com.obdavex.StringDecoder.decrypt(""), false);

        if (intent.hasExtra(com.obdavex.StringDecoder.decrypt(""))) eventKey = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));

        mediaType = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
        // A playlist takes its title and episodes from JSON; a single item takes them from
        // separate extras, and its URL also becomes fallbackUrl and the tag of urlView.
        if (isPlaylist) {
            playlistJson = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
            parsePlaylist();
        } else {
            title = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
            episodeName = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
            videoUrl = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
            subtitle = intent.getStringExtra(com.obdavex.StringDecoder.decrypt(""));
            fallbackUrl = videoUrl;
            urlView.setTag(fallbackUrl);
        }
        setupVideoPlayer();
        StatusBarUtil.setTranslucent(this);
        boolean currentDark = intent.getBooleanExtra(com.obdavex.StringDecoder.decrypt(""), false);
        if (currentDark) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
        titleView = rootView.findViewById(R.id.app_video_title);
        titleView.setText(title + " " + episodeName);
        titleView.setSelected(true);

        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnLayoutCloseListener(this::exitPlayer);

        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int coverHeight = 0;
        double ratio = 1.7777777;
        // Treated as wide when height/4*3 in integer maths is below the width, so 1080 high by
        // 1920 wide gives 810 < 1920. A wide layout hides the top bar and shrinks the player by
        // 40dp only if it would not otherwise fit. A tall layout gives the cover a quarter of the
        // height and sizes the player to 16:9 of the width; for example, a width of 1080 gives
        // 607.
        if (screenHeight / 4 * 3 < screenWidth) {
            isWideScreen = true;
            topBar.setVisibility(View.GONE);
            int toolbarHeight = DensityUtils.dp2px(this, 40);
            if (screenHeight + toolbarHeight > screenWidth) {
                screenHeight -= toolbarHeight;
            }
        } else {
            coverHeight = (int) (screenHeight * 0.25);
            screenHeight = (int) (screenWidth / ratio);
        }
        coverView.setOnClickListener(this);
        //点击封面退出
        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
        coverParams.height = coverHeight;
        coverView.setLayoutParams(coverParams);

        playerContainer = rootView.findViewById(R.id.player_wrapper);
        ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
        params.height = screenHeight;
        playerContainer.setLayoutParams(params);
    }

    /**
     * Looks up a config table and builds source labels for url; a failed lookup or bad JSON falls
     * back to the source panel with no prefix.
     */
    public void loadEpisodeLabels(String url) {
        apiClient.getConfig(com.obdavex.StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject cache) {
                try {
                    buildEpisodeLabels(cache, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSourceList(null);
                }
            }

            @Override
            public void onFailure(String error) {
                String TAG = com.obdavex.StringDecoder.decrypt("");
                String str1 = com.obdavex.StringDecoder.decrypt("");
                showSourceList(null);
            }
        });
    }

    /**
     * Builds the controller before the video view is attached. Playlists and offline files get the
     * playlist controller; single items get speed, scale, the cache switch and the sleep timer.
     * The stored seek time is split into minutes and seconds for display with two patterns from
     * StringDecoder.
     */
    public void setupVideoPlayer() {
        lastPosition = 0;
        videoController = new VideoControlView(this);
        boolean enableOrientation = settings.getBoolean(com.obdavex.StringDecoder.decrypt(""), true);
        videoController.setEnableOrientation(enableOrientation);
        if (isPlaylist || isOffline) videoController.initWithPlaylist(true, isPlaylist);
        else {
            videoController.initWithMode(false);
            if (!noPreview) {
                bindControllerListeners();
            }
            float multiple = settings.getFloat(com.obdavex.StringDecoder.decrypt(""), 1);
            videoController.setSpeed(multiple);
            videoController.updateSpeedButtons(multiple);
            switchView = videoController.getSwitchView();
            // The cache switch is offered only for the two media types that startCachedPlayback
            // accepts, and never for URLs with the excluded prefix.
            if ((mediaType.equals(com.obdavex.StringDecoder.decrypt("")) || mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) && !videoUrl.startsWith(com.obdavex.StringDecoder.decrypt("")))
                videoController.setSwitchVisible(true, this);
            videoController.setOnTimeExitListener(this::applyExitTimer);
        }
        String scale = settings.getString(com.obdavex.StringDecoder.decrypt(""), com.obdavex.StringDecoder.decrypt(""));
        for (int i = 0; i < VideoControlView.SCALE_LABELS.length; i++) {
            if (scale.equals(VideoControlView.SCALE_LABELS[i])) {
                videoController.setScale(i);
                videoController.updateScaleButtons(i);
            }
        }
        videoController.setOnTinyListener(this::requestOverlayAndFloat);
        videoController.setOnRotateScreenListener(this::toggleOrientation);
        // Reads the seek time that onSeek stored for this title.
        Integer time = historyRecorder.findValue(title);
        if (time != null && isOnline) {
            savedPosition = time;
        }
        SimpleDateFormat minute = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""), Locale.getDefault());
        SimpleDateFormat second = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""), Locale.getDefault());
        int minutes = Integer.parseInt(minute.format(savedPosition));
        int seconds = Integer.parseInt(second.format(savedPosition));
        videoController.setSeekTime(minutes, seconds, this);
        videoView = findViewById(R.id.video_view);
        videoView.setVideoController(videoController);//设置控制器

        videoView.setVisibility(View.VISIBLE);

        // Playlists and offline files read the engine name from a different setting than single
        // items. An accepted name that matches none of the three engines throws
        // UnknownFormatFlagsException.
        String playerName = (isPlaylist || isOffline) ? settings.getString(com.obdavex.StringDecoder.decrypt(""), com.obdavex.StringDecoder.decrypt("")) : settings.getString(com.obdavex.StringDecoder.decrypt(""), com.obdavex.StringDecoder.decrypt(""));
        if (isFactorySupported(playerName)) {
            if (playerName.equals(com.obdavex.StringDecoder.decrypt(""))) {
                videoView.setPlayerFactory(DKPlayerFactory.create());
            } else if (playerName.equals(com.obdavex.StringDecoder.decrypt(""))) {
                videoView.setPlayerFactory(xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory.create());
            } else if (playerName.equals(com.obdavex.StringDecoder.decrypt(""))) {
                videoView.setPlayerFactory(xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory.create());
            } else {
                throw new UnknownFormatFlagsException(com.obdavex.StringDecoder.decrypt(""));
            }
        }
    }

    /**
     * Wires next-item and episode-menu requests to EventBus; setupVideoPlayer skips this in
     * noPreview mode.
     */
    public void bindControllerListeners() {
        videoController.setOnNextListener(this::postNextEvent);
        videoController.setOnOpenItemMenuListener(this::postItemMenuEvent);
    }

    /**
     * Parses playlistJson into title and episodes. An optional id triggers a web request whose
     * answer reaches showTimeSlots. The source of a flagged entry is decrypted with the app key
     * first. A repeated episode name overwrites the earlier entry but keeps its first position, as
     * LinkedHashMap does. A JSON error stops parsing and keeps what was built.
     */
    public void parsePlaylist() {
        try {
            JSONObject playlist = new JSONObject(playlistJson);
            title = playlist.getString(com.obdavex.StringDecoder.decrypt(""));
            episodeName = "";
            if (playlist.has(com.obdavex.StringDecoder.decrypt(""))) {
                String playlistId = playlist.getString(com.obdavex.StringDecoder.decrypt(""));
                SimpleDateFormat curTime = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""), Locale.getDefault());
                String url = com.obdavex.StringDecoder.decrypt("") + playlistId + curTime.format(new Date());
                requester.request(url);
            }
            episodes = new LinkedHashMap<>();
            JSONArray stamps = new JSONArray(playlist.getString(com.obdavex.StringDecoder.decrypt("")));
            for (int i = 0; i < stamps.length(); i++) {
                JSONObject item = stamps.getJSONObject(i);
                String source;
                boolean direct = item.optBoolean(com.obdavex.StringDecoder.decrypt(""), false);
                if (direct)
                    source = JniUtil.decrypt(APPAplication.appKey, item.getString(com.obdavex.StringDecoder.decrypt("")));
                else
                    source = item.getString(com.obdavex.StringDecoder.decrypt(""));
                Episode ep = new Episode(source, item.has(com.obdavex.StringDecoder.decrypt("")) && item.optBoolean(com.obdavex.StringDecoder.decrypt("")));
                if (item.has(com.obdavex.StringDecoder.decrypt("")) && item.has(com.obdavex.StringDecoder.decrypt("")))
                    ep.setCache(item.getString(com.obdavex.StringDecoder.decrypt("")), item.getInt(com.obdavex.StringDecoder.decrypt("")));
                episodes.put(item.getString(com.obdavex.StringDecoder.decrypt("")), ep);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts whatever the intent described. A playlist lets the controller select episodeIndex,
     * which leads to onItemSelected. A single item first prefers a downloaded copy found by title,
     * subtitle and episode, and takes mediaType from that file's extension. One media type goes
     * through fetchSourceUrl and the loader; every other type plays at once and updates both
     * history stores.
     */
    public void playCurrent() {
        if (isPlaylist) {
            videoController.setItemOptions(episodes.keySet(), PlayerActivity.this, episodeIndex);
        } else {
            String local = !videoUrl.startsWith(com.obdavex.StringDecoder.decrypt("")) ? FileUtil.findDownloadPath(this, title, subtitle, episodeName) : null;
            if (local != null) {
                videoUrl = local;
                mediaType = local.substring(local.lastIndexOf(com.obdavex.StringDecoder.decrypt("")));
            }
            if (mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) {
                fetchSourceUrl();
            } else {
                playWithCacheCheck(videoUrl);
                saveResumeRecord(videoUrl);
                saveWatchHistory(videoUrl);
            }
        }
    }

    /**
     * Reacts to player state. On error it does nothing while offline, unless the URL has the
     * excluded prefix; otherwise it advances through a playlist or retries another engine. Playing
     * and pausing also resume and pause the downloader once resolved, and each pause requests an
     * interstitial ad. On completion it leaves the floating window and asks for the next item, or
     * in noPreview mode clears the selected cast button.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR: // 播放出错
                if (!NetworkUtil.isNetworkAvailable(this) && !videoUrl.startsWith(com.obdavex.StringDecoder.decrypt(""))) break;
                if (isPlaylist && playlistIndex < episodes.size() - 1) {
                    playNextEpisode();
                    break;
                }
                retryPlayback();
                break;
            case VideoView.STATE_PLAYING: // 正在播放
                needsReload = true;
                if (keepPlaying) videoView.pause();
                videoView.setScreenScaleType(videoController.getScale());
                if (!mediaType.equals(com.obdavex.StringDecoder.decrypt("")))
                    videoView.setSpeed(videoController.getSpeed());
                if (downloadTask != null && resolved) {
                    downloadTask.resumeDownload();
                }
                break;
            case VideoView.STATE_PAUSED: // 暂停
                if (downloadTask != null && resolved) {
                    downloadTask.pauseDownload();
                }
                loadInterstitialAd();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED: // 播放完成
                if (isFloating) exitFloatingWindow();
                if (!noPreview) {
                    if (!NetworkUtil.isNetworkAvailable(this) && !videoUrl.startsWith(com.obdavex.StringDecoder.decrypt("")))
                        return;
                    if (isOnline) {
                        EventBus.getDefault().post(new com.obdavex.Activity.player.PlayerParams(eventKey, episodeName, PlayerActivity.this));
                    } else {
                        Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    View button = videoController.findViewById(R.id.set_cast_button);
                    if (button.isSelected()) button.setSelected(false);
                }
                break;
        }
    }

    /**
     * Looks fallbackUrl up as a key in a config table. A hit replaces fallbackUrl and videoUrl
     * with the stored source, decrypted first when flagged, and opens the source panel. A miss or
     * a failed fetch goes to loadFallbackSource; a JSON error on a hit does nothing further.
     */
    public void fetchSourceUrl() {
        apiClient.getConfig(com.obdavex.StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject sources) {
                if (sources.has(fallbackUrl)) {
                    try {
                        JSONObject fallback = sources.getJSONObject(fallbackUrl);
                        boolean direct = fallback.optBoolean(com.obdavex.StringDecoder.decrypt(""), false);
                        if (direct) {
                            fallbackUrl = JniUtil.decrypt(APPAplication.appKey, fallback.getString(com.obdavex.StringDecoder.decrypt("")));
                        } else {
                            fallbackUrl = fallback.getString(com.obdavex.StringDecoder.decrypt(""));
                        }
                        videoUrl = fallbackUrl;
                        showSourceList(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    loadFallbackSource();
                }
            }

            @Override
            public void onFailure(String error) {
                loadFallbackSource();
            }
        });
    }

    /**
     * Shows the confirm dialog when its preference is true or unset, otherwise resolves straight
     * away. Confirm and the negative button both resolve, and cancelling turns the switch back
     * off.
     */
    public void showPlayConfirmDialog() {
        SharedPreferences settings = getSharedPreferences(com.obdavex.StringDecoder.decrypt(""), MODE_PRIVATE);
        boolean cloudPlay = settings.getBoolean(com.obdavex.StringDecoder.decrypt(""), true);
        if (cloudPlay) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(com.obdavex.StringDecoder.decrypt(""));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, com.obdavex.StringDecoder.decrypt(""), (d, which) -> onDialogConfirm(d, which));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, com.obdavex.StringDecoder.decrypt(""), (d, which) -> disableDialogAndResolve(d, which));
            dialog.setOnCancelListener(d -> onDialogCanceled(d));
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(((Integer) ThemeUtil.COLORS[themeIndex][1]).intValue());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(((Integer) ThemeUtil.COLORS[themeIndex][2]).intValue());
        } else
            resolveSource();
    }

    /**
     * Called by the downloader, so playback is posted onto the UI thread through the video view.
     */
    @Override
    public void onCacheReady(String url) {
        videoView.post(() -> playProxyStream());
    }
    @Override
    public void onCacheProgress(float progress) {
    }

    /**
     * When fallbackUrl does not match the first pattern, a second pattern's group 1 is used to
     * look up source labels; otherwise the source panel opens with fallbackUrl alone.
     */
    public void loadFallbackSource() {
        if (!fallbackUrl.matches(com.obdavex.StringDecoder.decrypt(""))) {
            Pattern groupPattern = Pattern.compile(com.obdavex.StringDecoder.decrypt(""));
            Matcher groupMatcher = groupPattern.matcher(fallbackUrl);
            if (groupMatcher.find()) {
                loadEpisodeLabels(groupMatcher.group(1));
                return;
            }
        }
        showSourceList(null);
    }

    @Override
    public void onBackPressed() {
        // The video view handles back first, for example to leave full screen; only when it
        // declines does the activity handle it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * SwitchView callback, run when the cache switch changes. It consumes suppressClickFlag when
     * an uncheck came from code, and records the position so the restarted stream resumes there
     * through progressManager.
     */
    @Override
    public void onClick() {
        if (suppressClickFlag) {
            suppressClickFlag = false;
            return;
        }
        if (videoView != null) {
            lastPosition = videoView.getCurrentPosition();
        }
        onPlayerTap();
    }

    /**
     * Checked switch means cached playback, through the dialog or straight to resolveSource.
     * Unchecked means direct playback of videoUrl; the downloader is then stopped and the local
     * server shut down, and resolved is cleared so pausing no longer controls the downloader.
     */
    public void onPlayerTap() {
        if (switchView.l()) {
            showPlayConfirmDialog();
        } else {
            View button = videoController.findViewById(R.id.controller_download_button);
            button.setVisibility(View.VISIBLE);
            resolved = false;
            playUrl(videoUrl);
            if (downloadTask != null) {
                downloadTask.setUrl(videoUrl);
                downloadTask.stopDownload();
            }
            if (proxyTask != null) {
                proxyTask.stopServer();
            }
        }
    }

    /**
     * A long press on the cast switch starts casting the same way as a click; the flag passed
     * along is not used by startCast.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.cast_switch) {
            onCastRequested(true);
            return true;
        }
        return false;
    }

    public void onCastRequested(boolean isSequential) {
        startCast();
    }

    /**
     * Hands the current stream to the DLNA screen. It requires a single online item that is not of
     * the excluded media type, with a known positive duration, that is playing. The name joins the
     * non-null parts with spaces; for example, "A", null and "E1" give "A E1".
     */
    public void startCast() {
        if (isPlaylist || isOffline) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        long duration = videoView.getDuration();
        String strs = com.obdavex.StringDecoder.decrypt("") + duration;
        if (duration <= 0 || !videoView.isPlaying()) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, UpnPActivity.class);
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(title);
        nameBuilder.append(subtitle == null ? "" : " " + subtitle);
        nameBuilder.append(episodeName != null ? " " + episodeName : "");
        String videoName = nameBuilder.toString();
        intent.putExtra(com.obdavex.StringDecoder.decrypt(""), videoName);
        intent.putExtra(com.obdavex.StringDecoder.decrypt(""), duration);
        intent.putExtra(com.obdavex.StringDecoder.decrypt(""), videoUrl);
        startActivity(intent);
    }

    /**
     * Plays directly unless this is a single online item of one of the two cacheable types with
     * the caching setting on; in that case checking the switch leads through onClick to
     * onPlayerTap.
     */
    public void playWithCacheCheck(String url) {
        if (isOffline || isPlaylist || mediaType == null ||
                !(mediaType.equals(com.obdavex.StringDecoder.decrypt("")) || mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) || !settings.getBoolean(com.obdavex.StringDecoder.decrypt(""), false)) {
            playUrl(url);
        } else {
            switchView.setChecked(true); //触发播放
        }
    }

    /**
     * Copies videoUrl to the clipboard and then opens a share chooser with the title, episode and
     * URL; playlists and one media type are refused.
     */
    public void shareVideo() {
        if (isPlaylist) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(com.obdavex.StringDecoder.decrypt(""));
        ClipData clip = ClipData.newPlainText(com.obdavex.StringDecoder.decrypt(""), videoUrl);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        Intent shareIntent = new Intent();
        shareIntent.setAction(com.obdavex.StringDecoder.decrypt(""));
        shareIntent.setType(com.obdavex.StringDecoder.decrypt(""));
        shareIntent.putExtra(com.obdavex.StringDecoder.decrypt(""), com.obdavex.StringDecoder.decrypt("") + title + " " + episodeName + "\n" + videoUrl);
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.app_name)));
    }

    /**
     * Builds extras that mirror what initViews reads, so the shortcut relaunches this item or the
     * whole playlist JSON.
     */
    public void createShortcut() {
        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
        intent.putExtra(com.obdavex.StringDecoder.decrypt(""), mediaType);
        intent.putExtra(com.obdavex.StringDecoder.decrypt(""), isPlaylist);
        intent.putExtra(com.obdavex.StringDecoder.decrypt(""), isOffline);

        if (isPlaylist) {
            intent.putExtra(com.obdavex.StringDecoder.decrypt(""), playlistJson);
        } else {
            intent.putExtra(com.obdavex.StringDecoder.decrypt(""), title);
            intent.putExtra(com.obdavex.StringDecoder.decrypt(""), episodeName);
            intent.putExtra(com.obdavex.StringDecoder.decrypt(""), videoUrl);
            intent.putExtra(com.obdavex.StringDecoder.decrypt(""), subtitle);
            intent.putExtra(com.obdavex.StringDecoder.decrypt(""), mediaType);
            intent.putExtra(com.obdavex.StringDecoder.decrypt(""), true);
        }

        // From Android O a pinned shortcut is requested, identified by title plus episode name, so
        // a repeated request reuses the same id. Older versions send a broadcast carrying the
        // launch intent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) getApplicationContext().getSystemService(com.obdavex.StringDecoder.decrypt(""));
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                shortcutIntent.putExtras(intent);
                shortcutIntent.setAction(com.obdavex.StringDecoder.decrypt(""));
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(getApplicationContext(), title + " " + episodeName).setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_launcher)).setShortLabel(title + " " + episodeName).setIntent(shortcutIntent).build();
                Intent pinnedShortcutCallbackIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                PendingIntent successCallback = PendingIntent.getBroadcast(getApplicationContext(),
                        0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
            }
        } else {
            Intent addShortCutIntent = new Intent(com.obdavex.StringDecoder.decrypt(""));
            addShortCutIntent.putExtra(com.obdavex.StringDecoder.decrypt(""), title + " " + episodeName);
            addShortCutIntent.putExtra(com.obdavex.StringDecoder.decrypt(""), false);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                    this, R.drawable.ic_launcher);
            addShortCutIntent.putExtra(com.obdavex.StringDecoder.decrypt(""), iconResource);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            addShortCutIntent.putExtra(com.obdavex.StringDecoder.decrypt(""), intent);
            sendBroadcast(addShortCutIntent);//发送广播
        }
    }

    /**
     * Returns false for one particular name for each global factory type, so setupVideoPlayer
     * keeps the default engine; every other name, including one matching none of the engines,
     * returns true.
     */
    public boolean isFactorySupported(String playerName) {
        xyz.doikki.videoplayer.player.PlayerFactory currentFactory = xyz.doikki.videoplayer.player.VideoViewManager.getConfig().mPlayerFactory;
        if (currentFactory instanceof DKPlayerFactory &&
                playerName.equals(com.obdavex.StringDecoder.decrypt("")))
            return false;
        if (currentFactory instanceof xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory &&
                playerName.equals(com.obdavex.StringDecoder.decrypt("")))
            return false;
        return !(currentFactory instanceof xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory) || !playerName.equals(com.obdavex.StringDecoder.decrypt(""));
    }

    /**
     * Entry point used from outside this class to swap to another episode or source. It clears
     * lastPosition so the new stream does not resume the old one, shows the cache switch only for
     * the two cacheable types, and plays through onPlayerTap. It then tints the grid button whose
     * text equals episode and greys every other button.
     */
    public void switchSource(String episode, String fallback, String url, Map<String, String> headers, String type) {
        videoView.release();
        lastPosition = 0;
        episodeName = episode;
        videoUrl = url;
        fallbackUrl = fallback;
        mediaType = type;
        if ((type.equals(com.obdavex.StringDecoder.decrypt("")) || mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) && !videoUrl.startsWith(com.obdavex.StringDecoder.decrypt(""))) {
            videoController.setSwitchVisible(true, this);
        } else {
            switchView.setVisibility(View.GONE);
        }
        httpHeaders = headers;
        onPlayerTap();
        GridLayout gridLayout = findViewById(R.id.dislike_grid);
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            TextView episodeButton = gridLayout.getChildAt(i).findViewById(R.drawable.tt_reward_dislike_icon);
            String key = episodeButton.getText().toString();
            episodeButton.setBackgroundTintList(ColorStateList.valueOf((key.equals(episode)) ? ((Integer) ThemeUtil.COLORS[themeIndex][1]).intValue() : Color.GRAY));
        }
        videoController.hideDislikePanel();
    }

    /**
     * Adds one label for each config entry whose domain list contains url; the inner break stops
     * duplicates from the same entry. The first matching label is selected unless a later one
     * equals the label saved by apiLabelClickEvent. Each label's tag holds its source prefix,
     * decrypted when flagged, and the chosen tag is passed to showSourceList. With no match the
     * panel opens with no prefix.
     */
    public void buildEpisodeLabels(JSONObject data, String url) throws JSONException {
        labelContainer.removeAllViews();
        findViewById(R.id.label_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.open_webcontent_button).setVisibility(View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        View lastTab = null;
        String lab = settings.getString(com.obdavex.StringDecoder.decrypt(""), null);// 获取用户上次点击的标签
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = data.getJSONObject(key);
            JSONArray delayedDomains = value.getJSONArray(com.obdavex.StringDecoder.decrypt(""));
            for (int i = 0; i < delayedDomains.length(); i++) {
                String delayedDomain = delayedDomains.getString(i);
                if (delayedDomain.equals(url)) {
                    // 创建标签视图
                    View label = inflater.inflate(R.layout.tt_item_label_banner, labelContainer, false);
                    if (lastTab == null || key.equals(lab)) {
                        lastTab = label;
                    }
                    TextView tabText = label.findViewById(R.id.banner_cust_content);
                    tabText.setText(key);
                    tabText.setTextColor(Color.parseColor(com.obdavex.StringDecoder.decrypt("")));
                    // 设置标签附加数据
                    label.setTag(value.optBoolean(com.obdavex.StringDecoder.decrypt(""), false) ?
                            JniUtil.decrypt(APPAplication.appKey, value.getString(com.obdavex.StringDecoder.decrypt(""))) : value.getString(com.obdavex.StringDecoder.decrypt("")));
                    // 设置标签点击事件
                    label.setOnClickListener(this);
                    // 将标签添加到布局
                    labelContainer.addView(label);
                    break;
                }
            }
        }

        if (lastTab != null) {
            TextView textView = lastTab.findViewById(R.id.banner_cust_content);
            textView.setTextColor(((Integer) ThemeUtil.COLORS[themeIndex][1]).intValue());
            showSourceList((String) lastTab.getTag());
        } else
            showSourceList(null);
    }

    /**
     * Restores every label to the default colour, highlights the clicked one, remembers its text
     * so buildEpisodeLabels selects it next time, and loads the source list with its tag as
     * prefix.
     */
    public void apiLabelClickEvent(View view) {
        // 将所有标签还原其默认样式
        for (int i = 0; i < labelContainer.getChildCount(); i++) {
            View lab = labelContainer.getChildAt(i);
            TextView labTxt = lab.findViewById(R.id.banner_cust_content);
            labTxt.setTextColor(Color.parseColor(com.obdavex.StringDecoder.decrypt("")));
        }
        TextView thisLabTxt = view.findViewById(R.id.banner_cust_content);
        // 修改这个标签的样式
        thisLabTxt.setTextColor(((Integer) ThemeUtil.COLORS[themeIndex][1]).intValue());
        // 记住用户点击的标签
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(com.obdavex.StringDecoder.decrypt(""), thisLabTxt.getText().toString());
        editor.apply();
        showSourceList((String) view.getTag());
    }


    /**
     * Replaces any running sleep timer; -30 and 0 mean no timer. The delay is minute * 60000 ms,
     * so 15 gives 900000; the product is an int, so it stays exact only up to 35791 minutes.
     * finish is called from the Timer thread.
     */
    public void setAutoExitMinutes(int minute) {
        autoExitMinutes = minute;
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
        if (autoExitMinutes != -30 && autoExitMinutes != 0) {
            exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    finish();
                }
            }, autoExitMinutes * 60000);
        }
    }

    /**
     * Stores the seek time per title in TagDao, which setupVideoPlayer reads back next time. It
     * updates an existing row or inserts one with id equal to the count plus one. The offline
     * toast does not stop the save.
     */
    @Override
    public void onSeek(int position) {
        if (!isOnline) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        savedPosition = position;
        Tag historyEntity = new Tag();
        historyEntity.setLabel(title);
        historyEntity.setPosition(position);
        Integer id = historyRecorder.findId(title);
        if (id != null) {
            historyEntity.setId(id);
            historyRecorder.update(historyEntity);
        } else {
            id = historyRecorder.count();
            historyEntity.setId((id == null ? 0 : id) + 1);
            historyRecorder.insert(historyEntity);
        }
    }

    @Override
    public void onLoadStarted() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Called from the cache side, so the result toast is posted onto the UI thread.
     */
    @Override
    public void onCacheFinished(boolean success) {
        videoView.post(() -> showNetworkToast(success));
    }

    /**
     * A playlist skips to the next episode when the page loader fails; a single item only shows
     * the loader's message.
     */
    @Override
    public void onLoadFailed(String error) {
        if (isPlaylist) {//选集列表
            playNextEpisode();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the page loader has found a playable address; it returns early if the activity
     * has already been destroyed. For a single item it shows the cache switch only for the
     * cacheable types, then plays through the cache check and updates history. For a playlist the
     * Episode passed in the config from onItemSelected gets the address and plays directly.
     */
    @Override
    public void onLoadSuccess(DownloadInfo info) {
        if (isDestroyed()) return;//页面被销毁
        videoUrl = info.getUrl();
        panelLoader.release();
        mediaType = info.getType();
        if (!isOffline && !isPlaylist && (mediaType.equals(com.obdavex.StringDecoder.decrypt("")) || mediaType.equals(com.obdavex.StringDecoder.decrypt(""))) && !videoUrl.startsWith(com.obdavex.StringDecoder.decrypt(""))) {
            videoController.setSwitchVisible(true, this);
        } else if (!isOffline && !isPlaylist) {
            switchView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        panelContainer.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        httpHeaders = info.getHeaders();
        if (isPlaylist) {
            Episode ep = (Episode) info.getExtra();
            ep.setUrl(videoUrl);
            ep.direct = false;
            playLocalEpisode(ep);
        } else {
            playWithCacheCheck(videoUrl);
            saveResumeRecord(videoUrl);
            saveWatchHistory(videoUrl);
        }
        Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the controller with the chosen episode name. It stores the index, stops the
     * previous local proxy, and either sends a flagged entry through the page loader, hiding the
     * player until onLoadSuccess, or plays the entry at once. Each branch sets mediaType to a
     * value from StringDecoder.
     */
    @Override
    public void onItemSelected(String name) {
        selectedEpisode = name;
        int i = 0;
        for (String key : episodes.keySet()) {
            if (key.equals(selectedEpisode)) {
                episodeIndex = i;
                break;
            }
            i++;
        }
        if (localSource != null)
            localSource.stopServer();
        Episode episode = episodes.get(name);
        videoUrl = episode.getUrl();
        if (episode.isDirect()) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            DownloadConfig config = new DownloadConfig(loopPlayback, title, subtitle, episodeName, videoUrl, coverUrl, episodeSource, playlistId, episode, sourceId);
            panelContainer = findViewById(R.id.panel_container);
            panelLoader = new WebPageLoader(PlayerActivity.this, PlayerActivity.this, panelContainer, themeIndex);
            panelLoader.setListener(PlayerActivity.this);
            panelLoader.load(config);
            mediaType = com.obdavex.StringDecoder.decrypt("");
            videoView.setVisibility(View.GONE);
        } else {
            mediaType = com.obdavex.StringDecoder.decrypt("");
            playLocalEpisode(episode);
        }
        urlView.setTag(videoUrl);//当前播放的链接
    }

    /**
     * Plays at once unless every condition holds: the setting is off, the device is on mobile
     * data, the global warning is still on, the media type is not the excluded one, and the URL
     * has neither the excluded prefix nor the excluded substring. Only then does the prompt wait
     * for play_anyway.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        if (settings.getBoolean(com.obdavex.StringDecoder.decrypt(""), false)
                || !NetworkUtil.isMobileNetwork(this)
                || !APPAplication.warnOnMobileData
                || mediaType.equals(com.obdavex.StringDecoder.decrypt(""))
                || videoUrl.startsWith(com.obdavex.StringDecoder.decrypt(""))
                || videoUrl.contains(com.obdavex.StringDecoder.decrypt(""))
        ) {
            playCurrent();
        } else {
            promptLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The service answers every bind over EventBus, so the request code filters out answers meant
     * for others; the current item is then queued with its headers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadServiceBinderToThisMethod(DownloadService.TaskQueue downloadBinder) {
        if (downloadBinder.getRequestCode() != 4547670) {
            return;
        }
        downloadBinder.addTask(mediaType, true, title, subtitle, episodeName, videoUrl, httpHeaders, null);
        this.downloadBinder = downloadBinder;
        Toast.makeText(getApplication(), com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tear-down: it unregisters from EventBus, shuts down the ad library and stops the download
     * service only when it is running with no tasks. It saves progress before the player is
     * released, since release would drop the position. The overlay is removed before release, then
     * servers, downloader, loader and resolver are stopped, and finally the cache folder is
     * deleted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        com.kc.openset.g.r().n();
        com.kc.openset.k.w().r();
        adSdk.q();
        if (downloadBinder != null && downloadBinder.isRunning() && (downloadBinder.getTasks() == null || downloadBinder.getTasks().size() == 0)) {
            stopService(downloadIntent);
        }

        if (!isOffline && !isPlaylist) {
            progressManager.saveProgress(videoUrl, videoView.getCurrentPosition());
        }

        if (isFloating) windowManager.removeViewImmediate(floatingView);
        videoView.release();
        if (localSource != null) {
            localSource.stopServer();
        }
        if (proxyTask != null) {
            proxyTask.stopServer();
        }
        if (downloadTask != null) {
            downloadTask.stopDownload();
            downloadTask.interrupt();
        }
        if (panelLoader != null)
            panelLoader.release();
        if (resolver != null) {
            resolver.interrupt();
        }
        FileUtil.deleteRecursively(new File(getExternalCacheDir(), com.obdavex.StringDecoder.decrypt("")));
        overridePendingTransition(R.anim.mintegral_reward_activity_open, R.anim.mintegral_reward_activity_stay);
    }
    /**
     * Page-load events are global, so only those carrying this activity as extra are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError event) {
        if (event.getExtra() != this) return;
        Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * While the controller is locked, back shows a toast and does not leave. Otherwise full screen
     * is exited and portrait restored, or the activity closes with its animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoController.isLocked()) {
                Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (videoView.isFullScreen()) {
                videoView.stopFullScreen();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                exitWithAnimation();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only responses whose tag is this activity fill the schedule panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
        if (event.getTag() != this) return;
        showTimeSlots(event);
    }

    /**
     * The top bar follows full-screen changes only in the tall layout; the wide layout keeps it
     * hidden.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_NORMAL: // 普通模式
                if (!isWideScreen) topBar.setVisibility(View.VISIBLE);
                break;
            case VideoView.PLAYER_FULL_SCREEN: // 全屏模式
                if (!isWideScreen) topBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Saves progress for single online items; playback is left running when floating, so the
     * overlay keeps going in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isOffline && !isPlaylist) {
            progressManager.saveProgress(videoUrl, videoView.getCurrentPosition());
        }
        if (!isFloating) {
            videoView.pause();
        }
    }

    /**
     * Returning to the activity pulls the player back from the overlay, or resumes the paused
     * player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        keepPlaying = false;
        if (isFloating) exitFloatingWindow();
        else videoView.resume();
    }

    /**
     * Opens the URL stored in the clicked view's tag, showing a toast when no app can handle it.
     */
    public void openAdUrl(View view) {
        String url = (String) view.getTag();
        try {
            Intent intent = new Intent();
            intent.setAction(com.obdavex.StringDecoder.decrypt(""));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, com.obdavex.StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

}
