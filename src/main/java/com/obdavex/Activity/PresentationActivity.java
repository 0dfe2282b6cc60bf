/*
 * Shows the detail page of one title and lets the user pick a source, play an episode, download
 * episodes, favorite the title or pin a shortcut to it. It reads the page URL, title, cover and id
 * from the launching Intent and fetches the page through WebCodeRequester. parsePageJson pulls a
 * JSON block out of that page to fill the description, info lines, actors and related titles.
 * Source tabs and the episode grid come either from PageLoader's online candidates (onItem,
 * onResult, onDone, onFinish) or, in offline mode, from the same JSON through parseItems and
 * parseEpisodes. Episode taps resolve a play URL with PageLoader.executeTask and open
 * PlayerActivity, which reaches back through EventBus events carrying the shared sessionId. A
 * selection mode collects DownloadConfig entries that end up in DownloadService.
 */
package com.obdavex.Activity;

import static com.obdavex.StringDecoder.decrypt;

import com.obdavex.R;
import com.obdavex.Utils.AssetUtil;
import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.ContentTypeResolver;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.FileUtil;
import com.obdavex.Utils.NetworkUtil;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Utils.StackBlur;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.Widget.download.DownloadConfig;
import com.obdavex.Widget.download.DownloadInfo;
import com.obdavex.Widget.download.DownloadListener;
import com.obdavex.Widget.download.WebPageLoader;
import com.obdavex.Widget.e.net.RequestConfig;
import com.obdavex.Widget.fetch.BaseSpec;
import com.obdavex.Widget.fetch.FetchResult;
import com.obdavex.Widget.fetch.ItemListener;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ResultListener;
import com.obdavex.Widget.fetch.ValueCallback;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.Widget.network.HttpFetchThread;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.Activity.player.PlayerParams;
import com.obdavex.Activity.player.SetItemMenuEvent;
import com.obdavex.APPAplication;
import com.obdavex.Service.DownloadService;
import com.obdavex.config.ThemePresets;
import com.obdavex.data.CacheDao;
import com.obdavex.data.CacheEntry;
import com.obdavex.data.HistoryDao;
import com.obdavex.data.HistoryEntry;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.kc.openset.h;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the loader callbacks itself, so PageLoader and WebCodeRequester report straight back
 * to this activity. The activity also receives EventBus events, and each subscriber filters them
 * by sessionId or by the event's tag.
 */
public class PresentationActivity
    extends AppCompatActivity
    implements ResultListener, View.OnClickListener, View.OnLongClickListener, ItemListener {

  private static final String tag = decrypt("");
  /**
   * Built in initViews and released in onDestroy. It produces source candidates (onItem), episode
   * lists (onResult), end signals (onDone, onFinish) and resolved play URLs (executeTask).
   */
  private PageLoader presenter;

  private String siteType;
  private String coverUrl;
  private String pageUrl;
  private String title;
  /**
   * Name of the source whose episode list is on screen. showSources sets it, a saved favorite
   * restores it, and it is written into history and favorite rows as the source field.
   */
  private String catalogId;
  /**
   * Label of the source tab to preselect. addItem fills it with the first accepted candidate when
   * it is null, clearViews restores it from history, and playVideo sets it to catalogId.
   */
  private String firstItem;
  private String selectedItem;
  private String nextUrl;
  private boolean useCache;

  private TextView titleView;
  private TextView nameView;
  private TextView urlView;
  private ImageView backIcon;
  private ImageView downloadIcon;
  private ImageView favoriteIcon;
  private ImageView coverView;
  private ImageView shortcutIcon;
  private TextView descView;
  private WebCodeRequester webCodeLoader;
  private TextView badgeView;
  private GridLayout episodeGrid;
  private GridLayout relatedGrid;
  private LinearLayout infoLayout;
  /**
   * Maps each candidate's alternate name to the candidate, in insertion order. A second candidate
   * with the same name replaces the first entry, but addItem still adds a second tab for it.
   */
  private LinkedHashMap<String, MatchCandidate> itemMap;
  private AVLoadingIndicatorView loadingView;
  private TextView statusView;
  private LinearLayout sourceTabs;
  private LinearLayout tagLayout;
  private LinearLayout moreContainer;
  /**
   * Episode list of the current source; its headers map episode label to page URI. Many click
   * handlers dereference it, so they rely on a list having been shown first.
   */
  private FetchResult sourceInfo;
  private BaseSpec currentSourceInfo;
  private MatchCandidate currentSource;
  private boolean menuShown;
  private View selectedView;
  private ScrollView scrollView;
  private LinearLayout topBar;
  private View dimView;
  /**
   * True while the user ticks episodes for download. In this mode refresh, tab switches and the
   * mode toggle are refused, and episode taps toggle selection instead of playing.
   */
  private boolean selectMode;

  /**
   * Line count of the full description, measured in parsePageJson and used when the description is
   * expanded.
   */
  private int maxLines;
  private boolean expanded;
  private ArrayList<DownloadConfig> selectedItems;

  private SetItemMenuEvent menuEvent;
  private ImageLoader imageLoader;
  private SwipeRefreshLayout refreshLayout;
  private WebPageLoader downloadLoader;
  private LinkedList<DownloadInfo> pendingDownloads;
  /**
   * Time-based id handed to PlayerActivity. The EventBus handlers drop events whose id differs, so
   * a player only drives the detail page that opened it.
   */
  private String sessionId = String.valueOf(System.currentTimeMillis());
  /**
   * Set while OnPlayNextVideo is resolving an episode. Each terminal path in playEpisode clears
   * it, and a second next-request in the meantime only shows a toast.
   */
  private boolean busy;

  private SharedPreferences prefs;
  private SharedPreferences flagPrefs;

  private int themeIndex;
  private boolean favorited;
  private boolean loading;
  private boolean lightStatus = true;
  /**
   * Selects which candidates addItem accepts: RequestConfig entries built from page JSON when
   * true, online candidates when false. Its first value comes from flagPrefs in initViews.
   */
  private boolean offline = false;
  private JSONObject pageJson;
  private boolean allowed = true;
  private Intent serviceIntent;
  private String sourceId;
  private FrameLayout adFrame;
  private HistoryDao historyDb;
  private CacheDao favoriteDb;

  /**
   * Accepts a candidate only when its kind matches the mode. For example, with offline true, an
   * online candidate that arrives late is dropped without a tab, while a RequestConfig from
   * parseEpisodes is mapped and gets a tab.
   */
  private void addItem(MatchCandidate candidate) {
    if ((offline && candidate instanceof RequestConfig)
        || (!offline && !(candidate instanceof RequestConfig))) {
      itemMap.put(candidate.getAlternateName(), candidate);
      if (firstItem == null) {
        firstItem = candidate.getAlternateName();
      }
      addSourceTab(candidate.getAlternateName());
    }
  }

  /**
   * Opens sourceInfo's URL with an Intent action from decrypt. If no activity can handle it, the
   * exception is swallowed and nothing happens.
   */
  private void openMarket(DialogInterface dialog, int which) {
    try {
      Intent intent = new Intent();
      intent.setAction(decrypt(""));
      intent.setData(Uri.parse(sourceInfo.getUrl()));
      startActivity(intent);
    } catch (ActivityNotFoundException ex) {
    }
  }

  /**
   * Pull-to-refresh handler. The loading flag stops overlapping refreshes. In select mode the
   * spinner is cancelled at once and the page is left untouched.
   */
  private void refresh() {
    if (loading) return;
    loading = true;
    if (selectMode) {
      loading = false;
      refreshLayout.setRefreshing(false);
      Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
      return;
    }
    ((TextView) findViewById(R.id.DescTitle)).setText(decrypt(""));
    descView.setLines(-1);
    descView.setEllipsize(null);
    descView.setText("");
    urlView.setVisibility(View.GONE);
    findViewById(R.id.RelatedTitle).setVisibility(View.GONE);
    relatedGrid.setVisibility(View.GONE);
    imageLoader.displayImage(coverUrl, (ImageView) findViewById(R.id.ItemPosterTop),
        ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL, 5));
    loadImage(coverView, coverUrl);
    loadFirstPage();
  }

  /**
   * Maps vertical scroll to header opacity. alpha is scrollY clamped to 0..255 (negative gives 0),
   * and the icons and title are tinted gray with 255 minus alpha. For example, scrollY 100 gives
   * alpha 100 and inverse 155, which is 9b in hex, so the color suffix is 9b9b9b.
   */
  private void updateScrollAlpha(View view, int scrollX, int scrollY, int oldX, int oldY) {
    int alpha = scrollY <= 255 && scrollY >= 0 ? scrollY : 0;
    if (scrollY > 255) alpha = 255;
    // Under 70 px of scroll the header counts as transparent: the status bar is light and the
    // title is hidden. lightStatus is later passed to the player.
    if (scrollY < 70) {
      WindowHelper.setLightStatusBar(this);
      lightStatus = true;
      titleView.setVisibility(View.INVISIBLE);
    } else {
      WindowHelper.setDarkStatusBar(this);
      lightStatus = false;
      titleView.setVisibility(View.VISIBLE);
    }
    int inverseAlpha = 255 - alpha;
    String gray = Integer.toHexString(inverseAlpha);
    String hex = gray + gray + gray;
    // When the inverse value is below 16, toHexString gives one digit, so the tripled string has
    // only three characters and is doubled to six. For example, 5 gives "5", then "555", then
    // "555555". At full scroll, 0 gives "000000".
    if (hex.length() == 3) hex += hex;
    ColorStateList tint = ColorStateList.valueOf(Color.parseColor(decrypt("") + hex));
    backIcon.setBackgroundTintList(tint);
    favoriteIcon.setBackgroundTintList(tint);
    downloadIcon.setBackgroundTintList(tint);
    shortcutIcon.setBackgroundTintList(tint);
    titleView.setTextColor(Color.parseColor(decrypt("") + hex));
    topBar.getBackground().setAlpha(alpha);
    titleView.setAlpha(alpha);
    dimView.setAlpha(alpha);
    // The large name label fades out as the header fades in.
    nameView.setAlpha(inverseAlpha);
  }

  private void scrollToSelected() {
    scrollView.smoothScrollTo(0, selectedView.getTop());
  }

  /**
   * Handles the three long-press menu entries. 0 removes only the pressed tab; 1 removes every tab
   * whose label contains baseName except this label; 2 removes all tabs containing baseName. Each
   * entry first appends the label to a saved record keyed by sourceId, siteType and title.
   */
  private void onSourceMenuSelected(String label, View tab, String baseName, DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        saveRecord(decrypt(""), sourceId + decrypt("") + siteType + decrypt("") + title, decrypt(""), label, false);
        sourceTabs.removeView(tab);
        // If the removed tab was the active source, CheckToReGetItem moves the selection to the
        // first remaining tab.
        CheckToReGetItem(tab);
        break;
      case 1:
        saveRecord(decrypt(""), sourceId + decrypt("") + siteType + decrypt("") + title, decrypt(""), label, false);
        removeMatchingTabs(baseName, label);
        break;
      case 2:
        saveRecord(decrypt(""), sourceId + decrypt("") + siteType + decrypt("") + title, decrypt(""), label, false);
        removeMatchingTabs(baseName, null);
        break;
    }
  }
  //跳转
  private void openDetail(String pageUrl, String title, String cover, View view) {
    // Opens a new instance of this activity for a related title, passing its URL, name and cover
    // as extras.
    Intent intent = new Intent(this, PresentationActivity.class);
    intent.putExtra(decrypt(""), pageUrl);
    intent.putExtra(decrypt(""), title);
    intent.putExtra(decrypt(""), cover);
    startActivity(intent);
  }

  /**
   * Positive button of the exit dialog: stops the page extraction loader before closing.
   */
  private void stopAndFinish(DialogInterface dialog, int which) {
    downloadLoader.release();
    finish();
  }

  /**
   * Checks the typed value in order: empty, matching a pattern, then a missing required prefix.
   * The first failing check shows its toast and saves nothing. Otherwise the value is stored with
   * replace=true, so it overwrites the field instead of being appended.
   */
  private void onInputConfirmed(EditText input, String key, DialogInterface dialog, int which) {
    String text = input.getText().toString();
    String error = null;
    if (text.equals(""))
      error = decrypt("");
    else if (text.matches(decrypt("")))
      error = decrypt("");
    else if (!text.startsWith(decrypt("")))
      error = decrypt("");
    if (error != null) {
      Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
      return;
    }
    saveRecord(decrypt(""), key, decrypt(""), text, true);
  }

  /**
   * Removes every match of the pattern and trims. parseEpisodes uses it on each episode label
   * before the label becomes a map key.
   */
  public static String cleanText(String text) {
    return Pattern.compile(decrypt("")).matcher(text).replaceAll("").trim();
  }

  /**
   * Request id 0 is routed by onGetWebCodeSuccess to parsePageJson. Online, a known title also
   * starts the candidate search at once. With no title yet, parsePageJson supplies one and starts
   * the search itself.
   */
  private void loadFirstPage() {
    webCodeLoader.request(0, pageUrl, WebCodeRequester.RequestMode.NET_RETURN);
    if (!offline) {
      if (!TextUtils.isEmpty(title)) reloadData();
    }
  }

  private void loadBannerAd() {
    com.kc.openset.a_2.s().u(0.15625);
    com.kc.openset.a_2.s().v(this, decrypt(""), adFrame, new h() {
      @Override
      public void b(String v, String layout) {}

      @Override
      public void onClick() {}

      @Override
      public void onClose() {}

      @Override
      public void onError(String err1, String err2) {
        decrypt("");
        String message = decrypt("") + err1 + decrypt("") + err2;
      }

      @Override
      public void onShow() {}
    });
  }

  private void loadInterstitialAd() {
    com.kc.openset.g.r().s(this, decrypt(""), new h() {
      @Override
      public void b(String v, String layout) {}

      @Override
      public void onClick() {
        com.kc.openset.g.r().n();
      }

      @Override
      public void onClose() {}

      @Override
      public void onError(String err1, String err2) {
        decrypt("");
        String message = decrypt("") + err1 + decrypt("") + err2;
      }

      @Override
      public void onShow() {}
    });
  }
  //输入
  public void showInputDialog(String key) {
    final EditText input = new EditText(this);
    input.setLines(1);
    input.setBackgroundResource(R.dimen.design_fab_image_size);
    input.setInputType(InputType.TYPE_CLASS_TEXT);
    input.setTextSize(14);
    input.setHint(decrypt(""));
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(decrypt(""));
    builder.setView(input);
    builder.setPositiveButton(decrypt(""), (d, which) -> onInputConfirmed(input, key, d, which));
    AlertDialog dialog = builder.create();
    dialog.show();
    // Coloring happens after show, because AlertDialog.getButton returns null until the dialog has
    // been created.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
    // Layout params and padding go on the EditText after the dialog exists, so they apply to the
    // view already placed in the dialog.
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    int margin = DensityUtils.dp2px(this, 25);
    params.setMargins(margin, margin, margin, margin);
    input.setLayoutParams(params);
    int padding = DensityUtils.dp2px(this, 10);
    input.setPadding(padding, padding, padding, padding);
  }

  /**
   * Runs when select mode ends with items chosen. menuShown blocks starting a new selection until
   * the service has taken the queue. For one charset the items must first be resolved page by page
   * (setupDownloadSelect); otherwise the service is started at once and resolution happens in
   * downloadServiceBinderToThisMethod.
   */
  public void beginDownloadFlow() {
    menuShown = true;
    if (sourceInfo.getCharset().equals(decrypt(""))) {
      setupDownloadSelect();
    } else
      startDownloadService();
    // Hides the check mark in every episode cell now that the selection has been handed off.
    for (int i = 0; i < episodeGrid.getChildCount(); i++)
      episodeGrid.getChildAt(i).findViewById(R.drawable.tt_play_movebar_textpage).setVisibility(View.GONE);

  }

  public void addInfoLine(String line) {
    TextView textView = new TextView(this);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    textView.setLines(1);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setTextColor(Color.WHITE);
    textView.setText(line);
    infoLayout.addView(textView);
  }
  //服務
  public void startDownloadService() {
    serviceIntent = new Intent(this, DownloadService.class);
    serviceIntent.putExtra(decrypt(""), 1192227);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      startForegroundService(serviceIntent);
    else
      startService(serviceIntent);
  }

  /**
   * Called after a tab has been removed. It acts only when that tab was the current source and
   * tabs remain, then selects the first one. If no tab is left, the old episode grid stays on
   * screen.
   */
  public void CheckToReGetItem(View view) {
    String v = ((TextView) view.findViewById(R.drawable.verizon_ads_sdk_replay)).getText().toString();
    if (v.equals(currentSource.getAlternateName()) && sourceTabs.getChildCount() > 0) {
      TextView first = sourceTabs.getChildAt(0).findViewById(R.drawable.verizon_ads_sdk_replay);
      String vm = first.getText().toString();
      styleSelectedTab(first);
      selectSource(vm);
    }
  }
  //配置
  public void saveRecord(String categoryKey, String entryKey, String field, String value, boolean replace) {
    try {
      SharedPreferences prefs = getSharedPreferences(decrypt(""), Context.MODE_PRIVATE);
      JSONObject root = new JSONObject(prefs.getString(decrypt(""), decrypt("")));
      JSONObject category = root.getJSONObject(categoryKey);
      JSONObject entry = category.has(entryKey) ? category.getJSONObject(entryKey) : new JSONObject();
      if (!replace) {
        String existing = entry.has(field) ? entry.getString(field) : "";
        if (TextUtils.isEmpty(existing)) {
          value = existing + value;
        }else{
          value = existing + decrypt("") + value;
        }
      }
      entry.putOpt(field, value);
      category.putOpt(entryKey, entry);
      root.putOpt(categoryKey, category);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(decrypt(""), root.toString());
      editor.apply();
      // PageLoader is told to reload its configuration so the edited record takes effect in later
      // loads.
      presenter.refreshConfig();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  //请求
  public void selectSource(String source) {
    episodeGrid.removeAllViews();
    loadingView.setVisibility(View.VISIBLE);
    statusView.setText(decrypt(""));
    currentSource = itemMap.get(source);
    currentSourceInfo = offline ? null : presenter.findItem(source);
    presenter.startLoading(currentSource, this);
  }

  /**
   * clearViews also restores the last played source and episode from history, so the tabs and
   * highlight reappear once candidates arrive through onItem.
   */
  public void reloadData() {
    clearViews();
    offline = false;
    loading = true;
    refreshLayout.setRefreshing(true);
    presenter.reload();
  }

  /**
   * The site type decides which keys hold the category list. When key2 is set, each category
   * carries its own server array. Otherwise the whole category array goes to parseEpisodes for
   * every category, and it keeps only the element whose name matches; with three categories that
   * means three scans of three elements.
   */
  public void parseItems(JSONObject info) throws JSONException {
    if (info == null) return;
    sourceTabs.removeAllViews();
    String key1 = null;
    String key2 = null;
    String array;
    // each site type keeps its source list under different keys
    if (siteType.equals(decrypt(""))) {
      key1 = decrypt("");
      array = decrypt("");
    } else if (siteType.equals(decrypt("")) || siteType.equals(decrypt(""))) {
      key1 = decrypt("");
      array = decrypt("");
      key2 = decrypt("");
    } else if (siteType.equals(decrypt(""))) {
      key1 = decrypt("");
      array = decrypt("");
    } else {
      array = null;
    }
    JSONArray categories = info.getJSONObject(key1).getJSONArray(array);
    for (int i = 0; i < categories.length(); i++) {
      JSONObject category = categories.getJSONObject(i);
      JSONArray servers = key2 != null ? category.getJSONArray(key2) : categories;
      String title = category.getString(decrypt(""));
      parseEpisodes(title, servers);
    }
  }

  /**
   * Switches to building tabs from the cached page JSON. presenter.clearTasks stops the online
   * work. If the JSON has not arrived yet, this returns with the spinner still running, and
   * parsePageJson calls it again because offline is now set.
   */
  public void loadOffline() {
    clearViews();
    offline = true;
    loading = true;
    refreshLayout.setRefreshing(true);
    presenter.clearTasks();
    if (pageJson == null) return;
    // useCache was computed in initViews; when it is false, offline lists are refused and the
    // spinner is stopped.
    if (!useCache) {
      Toast.makeText(this, decrypt(""), Toast.LENGTH_LONG).show();
      refreshLayout.setRefreshing(false);
      loading = false;
      loadingView.setVisibility(View.GONE);
      return;
    }
    try {
      parseItems(pageJson);
    } catch (JSONException e) {
      e.printStackTrace();
      if (sourceTabs.getChildCount() == 0) {
        boolean disabled = flagPrefs.getBoolean(decrypt(""), false);
        if (disabled) {
          Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
          reloadData();
        } else {
          Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
          loadingView.setVisibility(View.GONE);
          statusView.setVisibility(View.GONE);
        }
      }
    }
    refreshLayout.setRefreshing(false);
    loading = false;
  }
  //快捷方式添加
  public void createShortcut() {
    String info;
    if (!allowed)
      info = "";
    else {
      Intent targetIntent = new Intent(this, PresentationActivity.class);
      targetIntent.putExtra(decrypt(""), pageUrl);
      targetIntent.putExtra(decrypt(""), sourceId);
      targetIntent.putExtra(decrypt(""), coverUrl);
      targetIntent.putExtra(decrypt(""), title);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ShortcutManager manager = (ShortcutManager) getApplicationContext()
            .getSystemService(decrypt(""));
        if (manager.isRequestPinShortcutSupported()) {
          Intent pinIntent = new Intent(getApplicationContext(), PresentationActivity.class);
          pinIntent.putExtras(targetIntent);
          pinIntent.setAction(decrypt(""));
          ShortcutInfo shortcut = new ShortcutInfo.Builder(getApplicationContext(), sourceId)
              .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.logo_ekan_pro))
              .setShortLabel(sourceId)
              .setIntent(pinIntent)
              .build();
          // Callback Intent for requestPinShortcut; FLAG_UPDATE_CURRENT reuses any existing
          // PendingIntent with the same request code 0.
          PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 0,
              new Intent(getApplicationContext(), PresentationActivity.class),
              PendingIntent.FLAG_UPDATE_CURRENT);
          manager.requestPinShortcut(shortcut, pending.getIntentSender());
        }
      } else {
        Intent legacyBroadcast = new Intent(decrypt(""));
        legacyBroadcast.putExtra(decrypt(""), sourceId);
        legacyBroadcast.putExtra(decrypt(""), false);
        Intent.ShortcutIconResource icon =
            Intent.ShortcutIconResource.fromContext(this, R.drawable.logo_ekan_pro);
        legacyBroadcast.putExtra(decrypt(""), icon);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        legacyBroadcast.putExtra(decrypt(""), targetIntent);
        sendBroadcast(legacyBroadcast);
      }
      info = "";
    }
    Toast.makeText(this, decrypt(info), Toast.LENGTH_SHORT).show();
  }
  //播放
  public void playVideo(String label, String url, Object resolvedClass) {
    selectedItem = label;
    firstItem = catalogId;
    saveLocalHistory(null);
    if (favorited) saveFavorite(null);
    Intent intent = new Intent(this, PlayerActivity.class);
    intent.putExtra(decrypt(""), sourceId);
    intent.putExtra(decrypt(""), label);
    intent.putExtra(decrypt(""), url);
    intent.putExtra(decrypt(""), catalogId);
    intent.putExtra(decrypt(""), lightStatus);
    intent.putExtra(decrypt(""), sessionId);
    if (currentSourceInfo != null) {
      intent.putExtra(decrypt(""), currentSourceInfo.getPlayUrl());
      intent.putExtra(decrypt(""), currentSourceInfo.getPlayName());
      intent.putExtra(decrypt(""), currentSourceInfo.getPlayKey());
      intent.putExtra(decrypt(""),
          currentSourceInfo.getPlayMode().equals(decrypt("")));
    }
    intent.putExtra(decrypt(""), resolveMode(url, resolvedClass));
    startActivity(intent);
    overridePendingTransition(R.anim.mintegral_reward_activity_open, R.anim.mintegral_reward_activity_stay);
  }

  /**
   * The first tab, or the tab matching firstItem, becomes the selected tab and starts loading.
   * Earlier tabs are reset first. For example, if tabs A then B arrive with firstItem B, A is
   * selected and loaded, then B resets A and loads again.
   */
  public void addSourceTab(String label) {
    View tabView = getLayoutInflater().inflate(R.layout.item_source_tab, sourceTabs, false);
    tabView.setOnLongClickListener(this);
    TextView tabText = tabView.findViewById(R.drawable.verizon_ads_sdk_replay);
    if (sourceTabs.getChildCount() == 0 || label.equals(firstItem)) {
      for (int i = 0; i < sourceTabs.getChildCount(); i++) {
        View item = sourceTabs.getChildAt(i);
        TextView tv = item.findViewById(R.drawable.verizon_ads_sdk_replay);
        resetTabStyle(tv);
      }
      styleSelectedTab(tabText);
      selectSource(label);
    }
    tabText.setText(label);
    sourceTabs.addView(tabView);

    if (label.equals(firstItem)) {
      // Assumes the tab row sits two levels inside a HorizontalScrollView. The scroll is posted so
      // it runs after layout, when getLeft has a real value.
      HorizontalScrollView scroller = (HorizontalScrollView) sourceTabs.getParent().getParent();
      scroller.post(() -> scroller.smoothScrollTo(tabView.getLeft(), 0));
    }
  }

  /**
   * Deletes any row for sourceId and inserts a new one with id max plus 1, so each title keeps one
   * row that moves to the highest id. The fields are reused: date holds sourceId, title holds
   * pageUrl, tags the title, author the cover, source the catalog and category the episode.
   */
  public void saveFavorite(String playUrl) {
    Integer rowId = favoriteDb.findRowId(sourceId);
    if (rowId != null) favoriteDb.deleteByIds(new Integer[] {rowId});
    CacheEntry entry = new CacheEntry();
    entry.setId(favoriteDb.getMaxValue() + 1);
    entry.setDate(sourceId);
    entry.setTitle(pageUrl);
    entry.setTags(title);
    entry.setAuthor(coverUrl);
    entry.setSource(catalogId);
    entry.setCategory(selectedItem);
    if (playUrl != null) {
      entry.setSummary(playUrl);
    } else {
      entry.setSummary("");
    }
    entry.setContent("");
    favoriteDb.insert(entry);
  }
  //初始化
  public void setupDownloadSelect() {
    if (pendingDownloads == null) pendingDownloads = new LinkedList<>();
    if (downloadLoader == null || downloadLoader.isDestroyed()) {
      downloadLoader = new WebPageLoader(this, this, new LinearLayout(this), themeIndex);
      downloadLoader.setListener(new DownloadListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onFailure(String message) {
          Toast.makeText(PresentationActivity.this, message, Toast.LENGTH_SHORT).show();
          updateBadge();
        }

        @Override
        public void onSuccess(DownloadInfo info) {
          pendingDownloads.add(info);
          updateBadge();
        }
      });
    }
    if (selectedItems.size() != 0) {
      for (DownloadConfig conf : selectedItems) {
        presenter.executeTask(currentSource, sourceInfo, conf.getPageUrl(), new ValueCallback() {
          @Override
          public void onValue(String url, Object tag) {
            String format = resolveMode(url, tag);
            if (format.equals(decrypt(""))) {
              conf.setPageUrl(url);
              downloadLoader.enqueueTask(conf);
            } else {
              DownloadInfo info = new DownloadInfo(conf.getName(), conf.getLabel(),
                  conf.getPath(), url, null,
                  format, url, null, null);
              pendingDownloads.add(info);
            }
            updateBadge();
          }

          @Override
          public void onError(Exception e) {
            Toast.makeText(PresentationActivity.this, conf.getPath() + decrypt(""), Toast.LENGTH_SHORT).show();
            updateBadge();
          }
        });
      }
    }
  }

  /**
   * Same delete-then-insert scheme as saveFavorite, on the history table, so one row per sourceId
   * with the newest play last.
   */
  public void saveLocalHistory(String playUrl) {
    Integer rowId = historyDb.findRowId(sourceId);
    if (rowId != null) historyDb.deleteByIds(new Integer[] {rowId});
    HistoryEntry entry = new HistoryEntry();
    entry.setId(historyDb.getMaxValue() + 1);
    entry.setDate(sourceId);
    entry.setTitle(pageUrl);
    entry.setTags(title);
    entry.setAuthor(coverUrl);
    entry.setSource(catalogId);
    entry.setCategory(selectedItem);
    if (playUrl != null) {
      entry.setSummary(playUrl);
    } else {
      entry.setSummary("");
    }
    entry.setContent("");
    historyDb.insert(entry);
  }

  /**
   * Colors and bolds every cell whose label matches and resets the others. If several labels
   * match, selectedView ends up on the last one.
   */
  public void highlightTab(String label) {
    for (int i = 0; i < episodeGrid.getChildCount(); ++i) {
      View item = episodeGrid.getChildAt(i);
      TextView tv = item.findViewById(R.drawable.tt_pangle_star_full_bg);
      if (tv.getText().toString().equals(label)) {
        tv.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectedView =episodeGrid.getChildAt(i);
      } else {
        tv.setTextColor(Color.parseColor(decrypt("")));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      }
    }
  }

  /**
   * Once the loader has no pending tasks the service is started, and it answers with a TaskQueue
   * event; until then the badge shows the count.
   */
  public void updateBadge() {
    int num = downloadLoader.getPendingTaskCount();
    if (num == 0)
      startDownloadService();
    else {
      if (badgeView.getVisibility() == View.GONE) badgeView.setVisibility(View.VISIBLE);
      badgeView.setText(String.valueOf(num));
    }
  }

  public void copyToClipboard(String text) {
    ClipboardManager manager = (ClipboardManager) getSystemService(decrypt(""));
    manager.setPrimaryClip(ClipData.newPlainText(decrypt(""), text));
    Toast.makeText(this, decrypt(""), Toast.LENGTH_LONG).show();
  }

  /**
   * Returns the cell whose label is greater. Two numeric labels compare as ints, and a tie returns
   * second. Otherwise second wins only if it sorts after first and is not shorter. For example, 10
   * vs 9 returns first; a vs b returns second.
   */
  public View pickHigher(View first, View second) {
    TextView x = first.findViewById(R.drawable.tt_pangle_star_full_bg);
    TextView y = second.findViewById(R.drawable.tt_pangle_star_full_bg);
    String xText = x.getText().toString();
    String yText = y.getText().toString();
    try {
      int xValue = Integer.parseInt(xText);
      int yValue = Integer.parseInt(yText);
      return xValue > yValue ? first : second;
    } catch (NumberFormatException e) {
      return xText.compareTo(yText) < 0 && yText.length() >= xText.length() ? second : first;
    }
  }

  /**
   * Offline play uses one fixed mode. For one charset, a type recognized from the URL by
   * classifyUrl wins. A String tag is mapped: two values collapse to one result, one more is
   * remapped, and any other tag passes through. With no String tag the charset itself is returned.
   */
  public String resolveMode(String url, Object tag) {
    if (offline) return decrypt("");
    String charset = sourceInfo.getCharset();
    if (charset.equals(decrypt(""))) {
      String ret = HttpFetchThread.classifyUrl(url);
      if (ret != null) return ret;
    }
    if (tag instanceof String) {
      String format = (String) tag;
      if (format.equals(decrypt("")) || format.equals(decrypt(""))) {
        return decrypt("");
      } else if (format.equals(decrypt(""))) {
        return decrypt("");
      }
      return format;
    }
    return charset;
  }

  /**
   * Called from the player for a next or chosen episode. A downloaded file found by FileUtil is
   * played directly, with the suffix after the last separator as its mode. Otherwise the URL is
   * resolved; one charset needs a throwaway WebPageLoader to extract the media first. Every
   * success and failure path clears busy.
   */
  public void playEpisode(String label, String url, PlayerActivity activity) {
    selectedItem = label;
    String path = FileUtil.findDownloadPath(this, sourceId,
        catalogId, label);
    if (path != null) {
      activity.switchSource(selectedItem, path, path, null,
          path.substring(path.lastIndexOf(decrypt(""))));
      busy = false;
      saveLocalHistory(path);
      if (favorited) saveFavorite(path);
      return;
    }
    saveLocalHistory(null);
    if (favorited) saveFavorite(null);
    presenter.executeTask(currentSource, sourceInfo, url, new ValueCallback() {
      @Override
      public void onValue(String fileUrl, Object tag) {
        String msg = decrypt("");
        if (!sourceInfo.getCharset().equals(decrypt(""))) {
          activity.switchSource(label, url, fileUrl, null,
              resolveMode(fileUrl, tag));
          busy = false;
          saveLocalHistory(fileUrl);
          if (favorited) saveFavorite(fileUrl);
        } else {
          msg = decrypt("");
          WebPageLoader loader = new WebPageLoader(PresentationActivity.this,
              PresentationActivity.this, new LinearLayout(PresentationActivity.this), themeIndex);
          loader.setListener(new DownloadListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFailure(String msg) {
              loader.release();
              busy = false;
              Toast.makeText(PresentationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(DownloadInfo info) {
              activity.switchSource(info.getPath(), info.getPageUrl(), info.getFileUrl(), info.getHeaders(),
                  resolveMode(info.getFileUrl(), tag));
              loader.release();
              busy = false;
              saveLocalHistory(info.getFileUrl());
              if (favorited) saveFavorite(info.getFileUrl());
            }
          });
          DownloadConfig conf = null;
          if (offline) {
            conf = new DownloadConfig(false, sourceId,
                catalogId, label, fileUrl, null, null, null,
                getSourceType());
          } else {
            conf = new DownloadConfig(currentSourceInfo.getPlayMode().equals(decrypt("")),
                sourceId, catalogId, label,
                fileUrl, currentSourceInfo.getPlayUrl(), currentSourceInfo.getPlayName(),
                currentSourceInfo.getPlayKey(), getSourceType());
          }
          loader.enqueueTask(conf);
        }
        // The toast shows the default message on the direct path and the extraction message when a
        // loader was started.
        Toast.makeText(PresentationActivity.this, msg, Toast.LENGTH_SHORT).show();
      }
      @Override
      public void onError(Exception e) {
        busy = false;
        Toast.makeText(PresentationActivity.this, decrypt(""), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Colors the text from the start up to and including the first marker. For example, a marker at
   * index 4 colors characters 0 to 4. Without the marker indexOf gives -1, so the span covers no
   * characters.
   */
  public SpannableString highlightText(String label) {
    SpannableString ret = new SpannableString(label);
    ret.setSpan(new ForegroundColorSpan((Integer) ThemePresets.presets[themeIndex][1]), 0,
        label.indexOf(decrypt("")) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ret;
  }

  /**
   * Player asks for the next episode. All cells are reset, the current label is found, and
   * pickHigher compares it with its grid neighbours. For example, with cells 1, 2, 3 and current
   * 2, it picks 3. Ascending order is therefore followed whichever way the grid is sorted.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnPlayNextVideo(PlayerParams params) {
    if (!params.getSessionId().equals(sessionId)) return;
    if (busy == true) {
      Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
      return;
    }
    busy = true;
    View selected = null;
    int index = 0;
    int childCount = episodeGrid.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View item = episodeGrid.getChildAt(i);
      TextView tv = item.findViewById(R.drawable.tt_pangle_star_full_bg);
      tv.setTextColor(Color.parseColor(decrypt("")));
      if (tv.getText().toString().equals(params.getEpisode())) {
        selected = item;
        index = i;
      }
    }
    View prev = null;
    int prevIndex = index - 1;
    if (prevIndex >= 0) prev = episodeGrid.getChildAt(prevIndex);
    int nextIndex = index + 1;
    View next = null;
    if (nextIndex < childCount) next = episodeGrid.getChildAt(nextIndex);
    if (prev != null) selected = pickHigher(prev, selected);
    if (next != null) selected = pickHigher(next, selected);
    TextView tv = selected.findViewById(R.drawable.tt_pangle_star_full_bg);
    // If neither neighbour beats the current label, there is no next episode, so busy is cleared
    // and nothing plays.
    if (tv.getText().toString().equals(params.getEpisode())) {
      Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
      busy = false;
      return;
    }
    tv.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
    String label = tv.getText().toString();
    // Episode URIs are looked up by label in the current list's headers.
    String url = sourceInfo.getHeaders().get(label);
    playEpisode(label, url, params.getActivity());
  }

  /**
   * Fills the player's menu grid with one button per episode and tints the current one. Button
   * clicks reach onClick, which uses the saved menuEvent to find the player activity.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnSetItemMenu(SetItemMenuEvent event) {
    if (!event.getSessionId().equals(sessionId)) return;
    menuEvent = event;
    GridLayout grid = event.getGrid();
    Set<Map.Entry<String, String>> entries = sourceInfo.getHeaders().entrySet();
    for (Map.Entry<String, String> entry : entries) {
      String title = entry.getKey();
      View v = getLayoutInflater().inflate(R.layout.item_episode_option, grid, false);
      TextView button = v.findViewById(R.drawable.tt_reward_dislike_icon);
      button.setText(title);
      button.setOnClickListener(this);
      ColorStateList tint;
      if (title.equals(selectedItem))
        tint = ColorStateList
            .valueOf((Integer) ThemePresets.presets[themeIndex][1]);
      else
        tint = ColorStateList.valueOf(Color.GRAY);
      button.setBackgroundTintList(tint);
      grid.addView(v);
    }
  }

  /**
   * 0 when no BaseSpec is set, as in offline mode.
   */
  public int getSourceType() {
    return currentSourceInfo == null ? 0 : currentSourceInfo.getPageSize();
  }

  public void showBrowserDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(decrypt(""));
    builder.setMessage(decrypt(""));
    builder.setPositiveButton(decrypt(""), (i1, i2) -> {
      openMarket(i1, i2);
    });
    builder.setNegativeButton(decrypt(""), (i1, i2) -> {

    });
    AlertDialog dialog = builder.create();
    dialog.show();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][2]);
  }
  //初始化
  @SuppressLint("Range")
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void initViews() {
    EventBus.getDefault().register(this);
    WebCodeLoader configLoader = WebCodeLoader.getInstance(getApplicationContext());
    Intent intent = getIntent();
    if (intent.hasExtra(decrypt(""))) {
      title = intent.getStringExtra(decrypt(""));
    }
    pageUrl = intent.getStringExtra(decrypt(""));
    coverUrl = intent.getStringExtra(decrypt(""));
    sourceId = intent.getStringExtra(decrypt(""));
    // siteType later decides the JSON layout in parseItems and parseEpisodes.
    siteType = ContentTypeResolver.resolveType(pageUrl);
    webCodeLoader = new WebCodeRequester(this, this);
    presenter = new PageLoader(this, sourceId, siteType, title, true, this);
    historyDb = new HistoryDao(this);
    favoriteDb = new CacheDao(this);
    ImageLoaderConfiguration imageCfg = ImageUtil.createConfig(this);
    imageLoader = ImageLoader.getInstance();
    imageLoader.init(imageCfg);
    prefs = getSharedPreferences(decrypt(""), MODE_PRIVATE);
    flagPrefs = getSharedPreferences(decrypt(""), MODE_PRIVATE);
    themeIndex = prefs.getInt(decrypt(""), 0);
    offline = flagPrefs.getBoolean(decrypt(""), false);
    // The ad configuration is requested only while isLaunchedToday is false; its two flags decide
    // whether each ad kind is loaded.
    if (!APPAplication.isLaunchedToday) {
      configLoader.request(decrypt(""),
          new JsonObjectCallback() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(JSONObject info) {
              if (info.optBoolean(decrypt(""))) {
                loadInterstitialAd();
              }
              if (info.optBoolean(decrypt(""))) {
                adFrame = findViewById(R.id.ItemAdContainer);
                loadBannerAd();
              }
            }
          });
    }
    SharedPreferences sharedPreferences = getSharedPreferences(decrypt(""), Context.MODE_PRIVATE);
    String localImei = AssetUtil.readAssetText(this, decrypt(""));
    String lastImei = sharedPreferences.getString(decrypt(""), decrypt(""));
    String currImei = sharedPreferences.getString(decrypt(""), localImei);
    // useCache is true when the stored last value differs from its default, or when the stored
    // current value differs from the text read from the asset.
    boolean changed = !currImei.equals(localImei);
    useCache = !lastImei.equals(decrypt("")) || changed;
    ((TextView) findViewById(R.id.DescTitle)).setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
    itemMap = new LinkedHashMap<>();
    ImageView posterView = findViewById(R.id.ItemPosterTop);
    imageLoader.displayImage(coverUrl, posterView, ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL, 5));
    nameView = findViewById(R.id.ShortTitle);
    nameView.setText(sourceId);
    posterView.setOnLongClickListener(this);
    nameView.setOnLongClickListener(this);
    descView = findViewById(R.id.Desc);
    sourceTabs = findViewById(R.id.ItemSourceTabs);
    statusView = findViewById(R.id.InfoSources);
    infoLayout = findViewById(R.id.ItemMoreInfo);
    tagLayout = findViewById(R.id.ItemActors);
    moreContainer = findViewById(R.id.ItemDescLayout);
    loadingView = findViewById(R.id.ItemAVLoadingIndicatorView);
    loadingView
        .setIndicatorColor((Integer) ThemePresets.presets[themeIndex][1]);
    urlView = findViewById(R.id.ItemUrl);
    urlView.setText(highlightText(decrypt("") + pageUrl));
    WindowHelper.setTranslucentStatusBar(this);
    WindowHelper.setLightStatusBar(this);
    topBar = findViewById(R.id.TopHeader);
    // The top bar is padded by the dimension from DimenUtil, and the banner below it by that
    // amount plus a 60 dp header.
    topBar.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
    View banner = findViewById(R.id.ItemProgressLayout);
    int padding = DensityUtils.dp2px(this, 10);
    int statusBarHeight = (int) DimenUtil.getDimensionByName(this);
    int headerHeight = DensityUtils.dp2px(this, 60);
    banner.setPadding(padding, statusBarHeight + headerHeight, DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10));
    topBar.setBackgroundColor(Color.parseColor(decrypt("")));
    topBar.getBackground().setAlpha(0);
    backIcon = findViewById(R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation);
    backIcon.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    downloadIcon = findViewById(R.id.ItemDownloadIcon);
    downloadIcon.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    favoriteIcon = findViewById(R.id.AddCollectionIcon);
    favoriteIcon.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    shortcutIcon = findViewById(R.id.SweepCodeIcon);
    shortcutIcon.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    titleView = findViewById(R.id.ItemTitle);
    titleView.setSelected(true);
    titleView.setTextColor(Color.WHITE);
    titleView.setText(sourceId);
    titleView.setAlpha(0);
    dimView = findViewById(R.id.ItemDimLayout);
    dimView.setAlpha(0);
    badgeView = findViewById(R.id.ItemBadge);
    badgeView.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[themeIndex][1]));
    // A saved favorite restores the source and episode to highlight, and sets the filled favorite
    // icon.
    CacheEntry entry = favoriteDb.findById(sourceId);
    if (entry != null) {
      favorited = true;
      catalogId = entry.getSource();
      selectedItem = entry.getCategory();
      favoriteIcon.setBackgroundResource(R.dimen.compat_button_padding_horizontal_material);
    }
    coverView = findViewById(R.id.ItemPoster);
    loadImage(coverView, coverUrl);
    episodeGrid = findViewById(R.id.ItemEpisodes);
    int width = ScreenUtils.getScreenWidth(this);
    // Column count is the screen width divided by 88 dp. For example, 1080 px at density 3 gives
    // 1080 / 264 = 4 columns; the related grid uses 116 dp, which gives 3.
    int columns = width / DensityUtils.dp2px(this, 88);
    episodeGrid.setColumnCount(columns);
    relatedGrid = findViewById(R.id.ItemRelated);
    width = ScreenUtils.getScreenWidth(this);
    columns = width / DensityUtils.dp2px(this, 116);
    relatedGrid.setColumnCount(columns);
    refreshLayout = findViewById(R.id.ItemSwipeRefreshLayout);
    refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
    refreshLayout.setColorSchemeColors((Integer) ThemePresets.presets[themeIndex][2],
        (Integer) ThemePresets.presets[themeIndex][1],
        (Integer) ThemePresets.presets[themeIndex][2],
        (Integer) ThemePresets.presets[themeIndex][1]);
    refreshLayout.setOnRefreshListener(() -> {
      refresh();
    });
    scrollView = findViewById(R.id.ItemScroll);
    scrollView.setOnScrollChangeListener((view,scrollX,scrollY,oldX,oldY)->{
      updateScrollAlpha(view, scrollX, scrollY, oldX, oldY);
    });
  }
  //清理数据
  public void clearViews() {
    sourceTabs.removeAllViews();
    episodeGrid.removeAllViews();
    HistoryEntry entry = historyDb.findById(sourceId);
    if (entry != null) {
      selectedItem = entry.getCategory();
      firstItem = entry.getSource();
    }
  }

  /**
   * A failed list load only reports the source name and hides the spinner; unlike onDone, the tab
   * is kept.
   */
  @Override
  public void onError(Exception e) {
    String info = currentSource.getAlternateName() + decrypt("");
    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    loadingView.setVisibility(View.GONE);
  }

  /**
   * Acts only on a queue whose state is 1192227, the number put in the start Intent. For one
   * charset the prepared downloads are added and started, and the extraction loader is released.
   * Otherwise each selection is resolved now, taking the type from classifyUrl and falling back to
   * the charset.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void downloadServiceBinderToThisMethod(DownloadService.TaskQueue queue) {
    if (queue.getState() != 1192227) return;
    if (sourceInfo.getCharset().equals(decrypt(""))) {
      for (DownloadInfo data : pendingDownloads)
        queue.addTask(data.getMimeType(), false,
            data.getName(), data.getLabel(), data.getPath(), data.getFileUrl(), data.getHeaders(),
            data.getExtras());
      pendingDownloads.clear();
      badgeView.setVisibility(View.GONE);
      queue.startPending();
      downloadLoader.release();
    } else {
      for (DownloadConfig conf : selectedItems) {
        presenter.executeTask(currentSource, sourceInfo, conf.getPageUrl(), new ValueCallback() {
          @Override
          public void onValue(String url, Object tag) {
            String mime = HttpFetchThread.classifyUrl(url);
            if (mime == null) mime = sourceInfo.getCharset();
            queue.addTask(mime, true, conf.getName(),
                conf.getLabel(), conf.getPath(), url, null,
                null);
          }

          @Override
          public void onError(Exception e) {
            Toast.makeText(PresentationActivity.this, decrypt(""), Toast.LENGTH_SHORT).show();
          }
        });
      }
    }
    // Clearing menuShown lets the user start another download selection.
    menuShown = false;
    Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
  }

  /**
   * Draws a list only if it belongs to the current source and the grid is still empty, so results
   * for a source the user has left, or repeated results, are ignored.
   */
  @Override
  public void onResult(FetchResult data) {
    String title = currentSource.getAlternateName();
    if (title.equals(data.getContent()) && episodeGrid.getChildCount() == 0) {
      showSources(title, data);
      loadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onItem(MatchCandidate candidate) {
    addItem(candidate);
  }

  public void onItemClick(TextView v) {
    highlightTab(v.getText().toString());
    String label = v.getText().toString();
    String uri = sourceInfo.getHeaders().get(label);
    presenter.executeTask(currentSource, sourceInfo, uri, new ValueCallback() {
      @Override
      public void onValue(String url, Object tag) {
        playVideo(label, url, tag);
      }

      @Override
      public void onError(Exception e) {
        Toast.makeText(PresentationActivity.this, decrypt(""), Toast.LENGTH_SHORT).show();
      }
    });
    // selectedView becomes the whole episode cell, the text view's grandparent, which ReturnPlay
    // later scrolls to.
    selectedView = (ViewGroup) v.getParent().getParent();
  }

  /**
   * Removes the current source's tab and map entry, resets all tab styles, and selects the first
   * remaining tab. Repeated calls therefore walk down the tab list one source at a time.
   */
  @Override
  public void onDone() {
    String info = currentSource.getAlternateName() + decrypt("");
    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    loadingView.setVisibility(View.GONE);
    View removable = null;
    for (int i = 0; i < sourceTabs.getChildCount(); ++i) {
      View item = sourceTabs.getChildAt(i);
      TextView tv = item.findViewById(R.drawable.verizon_ads_sdk_replay);
      if (tv.getText().toString().equals(currentSource.getAlternateName()))
        removable = sourceTabs.getChildAt(i);
      resetTabStyle(tv);
    }
    if (removable != null) {
      sourceTabs.removeView(removable);
      itemMap.remove(currentSource.getAlternateName());
    }
    if (sourceTabs.getChildCount() > 0) {
      View first = sourceTabs.getChildAt(0);
      TextView tv = first.findViewById(R.drawable.verizon_ads_sdk_replay);
      styleSelectedTab(tv);
      selectSource(tv.getText().toString());
    }
  }

  /**
   * An empty value becomes a placeholder; otherwise each match of the pattern is replaced by one
   * space.
   */
  public String normalizeSpaces(String info) {
    return info.equals("") ? decrypt("") : info.replaceAll(decrypt(""), " ");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
  //点击事件 - 总入口
  @Override
  public void onClick(View v) {
    String info;
    switch (v.getId()) {
      case R.drawable.verizon_ads_sdk_play: {
        if (selectMode) {
          info = decrypt("");
          break;
        }
        TextView tabText = v.findViewById(R.drawable.verizon_ads_sdk_replay);
        String tabName = tabText.getText().toString();
        // Tapping the active tab while its list is shown reverses the episode order in place. For
        // example, A, B, C becomes C, B, A. The headers map itself is rewritten, so later label
        // lookups and pickHigher see the new order.
        if (tabName.equals(currentSource.getAlternateName()) && sourceInfo != null
            && sourceInfo.getContent().equals(currentSource.getAlternateName())) {
          LinkedHashMap<String, String> origin = sourceInfo.getHeaders();
          LinkedHashMap<String, String> reversed = new LinkedHashMap<>();
          List<Map.Entry<String, String>> entries = new ArrayList<>(origin.entrySet());
          ListIterator<Map.Entry<String, String>> iterator = entries.listIterator(origin.size());
          while (iterator.hasPrevious()) {
            Map.Entry<String, String> p = iterator.previous();
            reversed.put(p.getKey(), p.getValue());
          }
          origin.clear();
          origin.putAll(reversed);
          // The grid is cleared first because onResult draws only into an empty grid.
          episodeGrid.removeAllViews();
          onResult(sourceInfo);
          return;
        }
        for (int i = 0; i < sourceTabs.getChildCount(); i++) {
          View renewTab = sourceTabs.getChildAt(i);
          TextView renewTt = renewTab.findViewById(R.drawable.verizon_ads_sdk_replay);
          resetTabStyle(renewTt);
        }
        styleSelectedTab(tabText);
        selectSource(tabText.getText().toString());
        return;
      }
      case R.drawable.tt_pangle_star_full_bg:
        if (selectMode)
          selectItemForDownloadEvent(v);
        else
          onItemClick((TextView) v);
        return;
      case R.drawable.tt_reward_dislike_icon: {
        String label = ((TextView) v).getText().toString();
        String uri = sourceInfo.getHeaders().get(label);
        playEpisode(label, uri, menuEvent.getActivity());
        highlightTab(label);
        return;
      }
      // Tapping an actor opens SearchActivity with that actor's name.
      case R.drawable.tt_shadow_lefterback_titlebar_press: {
        if (!allowed) {
          Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
          return;
        }
        String category = ((TextView) v.findViewById(R.drawable.tt_shadow_fullscreen_top)).getText()
            .toString();
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(decrypt(""), category);
        startActivity(intent);
        return;
      }
      case R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation:
        finish();
        return;
      // The download button toggles select mode. A second tap ends it and starts the flow if
      // anything was ticked. A new selection is refused while a page load is running or while a
      // previous download hand-off is pending.
      case R.id.ItemDownload:
        if (selectMode) {
          selectMode = false;
          v.findViewById(R.id.ItemDownloadIcon).setBackgroundResource(R.dimen.close_region_height);
          if (selectedItems.size() != 0) beginDownloadFlow();
          return;
        }
        if (loading) {
          Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
          return;
        }
        if (menuShown) {
          Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
          return;
        }
        selectedItems = new ArrayList<>();
        selectMode = true;
        v.findViewById(R.id.ItemDownloadIcon).setBackgroundResource(R.dimen.close_region_width);
        badgeView.setVisibility(View.GONE);
        info = decrypt("");
        break;
      // Toggles the favorite: adding writes a row with no play URL, and removing deletes it by
      // sourceId.
      case R.id.AddCollection:
        if (!favorited) {
          favorited = true;
          favoriteIcon.setBackgroundResource(R.dimen.compat_button_padding_horizontal_material);
          saveFavorite(null);
        } else {
          favorited = false;
          favoriteIcon.setBackgroundResource(R.dimen.compat_button_inset_vertical_material);
          favoriteDb.deleteByKey(sourceId);
        }
        return;
      case R.id.InfoSources:
        showBrowserDialog();
        return;
      // Expands to the measured full height or collapses back to three lines with an ellipsis;
      // descriptions shorter than three lines keep their height when collapsed.
      case R.id.DescTitle:
        if (!expanded) {
          ((TextView) v).setText(decrypt(""));
          descView.setLines(maxLines);
          descView.setEllipsize(null);
          expanded = true;
        } else {
          ((TextView) v).setText(decrypt(""));
          if (maxLines >= 3) descView.setLines(3);

          descView.setEllipsize(TextUtils.TruncateAt.END);
          expanded = false;
        }
        return;
      case R.id.ReturnBottom:
        scrollView.fullScroll(View.FOCUS_DOWN);
        return;
      case R.id.ReturnPlay:
        if (selectedView == null)
          return;
        // Posted so the scroll runs after any pending layout, when the cell's top is final.
        scrollView.post(() -> {
          scrollToSelected();
        });
        return;
      case R.id.ReturnTop:
        if (!allowed) {
          Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
          return;
        }
        scrollView.fullScroll(View.FOCUS_UP);
        return;
      case R.id.ItemUrl:
        try {
          Intent intent = new Intent();
          intent.setAction(decrypt(""));
          intent.setData(Uri.parse(pageUrl));
          startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        return;
      case R.id.SweepCode:
        createShortcut();
        return;
      // Switches between online and offline lists: online goes to loadOffline, offline goes to
      // reloadData. The message is built after the switch, so it reflects the new mode.
      case R.id.ItemRefresh:
        if (selectMode) {
          info = decrypt("");
          break;
        }
        if (offline) {
          reloadData();
        } else {
          loadOffline();
        }
        String ntmsg = decrypt(offline ? "" : "");
        info = decrypt("") + ntmsg;
        break;
      default:
        return;
    }
    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
  }
  //页面显示
  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_presentation);
    initViews();
    refreshLayout.setRefreshing(true);
    loading = true;
    loadFirstPage();
  }

  /**
   * Unregisters from EventBus so events stop reaching this finished instance, and releases the
   * page loader and any extraction loader that is still alive.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.release();
    EventBus.getDefault().unregister(this);
    if (downloadLoader != null && !downloadLoader.isDestroyed()) downloadLoader.release();
    com.kc.openset.a_2.s().o();
    com.kc.openset.g.r().n();
    com.kc.openset.k.w().r();
  }

  /**
   * Called when the online candidate search ends. If no tab was produced, it falls back to offline
   * lists unless a stored flag forbids it, in which case the spinner and status are hidden.
   */
  @Override
  public void onFinish() {
    if (sourceTabs.getChildCount() == 0) {
      boolean disabled = flagPrefs.getBoolean(decrypt(""), false);
      if (disabled == false) {
        Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
        loadOffline();
      } else {
        Toast.makeText(this, decrypt(""), Toast.LENGTH_SHORT).show();
        loadingView.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
      }
    }
    refreshLayout.setRefreshing(false);
    loading = false;
  }
  //网络事件
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetWebCodeFailure(PageLoadError error) {
    if (error.getExtra() != this) return;
    String info = decrypt(NetworkUtil.isNetworkAvailable(this)
        ? ""
        : "");
    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    loadingView.setVisibility(View.GONE);
    refreshLayout.setRefreshing(false);
    loading = false;
  }

  /**
   * Request 0 is the detail page. Request 1 comes from an episode long-press: the text between a
   * marker and the next separator becomes the record key for the input dialog, or the request URL
   * when the marker is absent.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetWebCodeSuccess(PageSourceEvent event) {
    if (event.getTag() != this) {
      return;
    }
    int id = event.getRequestId();
    String customResolver = "";
    switch (id) {
      case 0:
        parsePageJson(event);
        break;
      case 1:
        String data = event.getSource();
        String tag = decrypt("");
        if (data.contains(tag)) {
          // For example, if the marker ends at index 20 and the next separator is at index 27, the
          // key is characters 20 to 26.
          int lastTag = data.indexOf(tag) + tag.length();
          int nextSlash = data.indexOf(decrypt(""), lastTag);
          customResolver = data.substring(lastTag, nextSlash);
        } else {
          customResolver = event.getUrl();
        }
        showInputDialog(customResolver);
        break;
    }
  }
  //按键
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (downloadLoader != null && !downloadLoader.isDestroyed()) {
        if (menuShown) {
          showExitDialog();
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Always returns true, so every long-press is consumed. Source tabs open the removal menu only
   * online. The title and poster copy their URLs only in debuggable builds. An episode's URL is
   * resolved, then a page is fetched as request 1, or the input dialog opens directly for one
   * charset.
   */
  @Override
  public boolean onLongClick(View v) {
    switch (v.getId()) {
      case R.drawable.verizon_ads_sdk_play:
        if (!offline) onSourceLongClickEvent(v);
        break;
      case R.id.ShortTitle:
        if (AppInfoUtil.isApkDebugable(this))
          copyToClipboard(pageUrl);
        break;
      case R.id.ItemPosterTop:
        try {
          if (AppInfoUtil.isApkDebugable(this)) {
            copyToClipboard(URLDecoder.decode(
                coverUrl.substring(coverUrl.lastIndexOf(decrypt(""))), decrypt("")));
          }
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        break;
      case R.drawable.tt_pangle_star_full_bg: {
        String label = ((TextView) v).getText().toString();
        String uri = sourceInfo.getHeaders().get(label);
        highlightTab(label);
        presenter.executeTask(currentSource, sourceInfo, uri, new ValueCallback() {
          @Override
          public void onValue(String url, Object tag) {
            if (url.contains(decrypt("")) && url.contains(decrypt(""))) {
              webCodeLoader.request(1, url, label);
              Toast.makeText(PresentationActivity.this, decrypt(""), Toast.LENGTH_LONG).show();
            } else if (sourceInfo.getCharset().equals(decrypt(""))) {
              showInputDialog(url);
            } else
              Toast.makeText(PresentationActivity.this, decrypt(""), Toast.LENGTH_LONG)
                  .show();
          }

          @Override
          public void onError(Exception e) {
            Toast.makeText(PresentationActivity.this, e.getMessage(),
                Toast.LENGTH_LONG).show();
          }
        });
        break;
      }
    }
    return true;
  }

  /**
   * baseName is the label with a pattern stripped when the label matches it, so the menu can offer
   * removing every sibling tab that shares it. The option order must match the which values in
   * onSourceMenuSelected.
   */
  public void onSourceLongClickEvent(View v) {
    String label = ((TextView) v.findViewById(R.drawable.verizon_ads_sdk_replay)).getText().toString();
    String title;
    if (label.matches(decrypt(""))) {
      title = Pattern.compile(decrypt("")).matcher(label).replaceAll("").trim();
    } else
      title = label;
    String[] options = new String[] {decrypt("")
        + title + decrypt("") + label + decrypt(""),
        decrypt("")
            + title + decrypt("") + label + decrypt(""),
        decrypt("") + title + decrypt(""),};
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
    builder.setTitle(decrypt(""));
    builder.setItems(options,
        (i1, i2) -> onSourceMenuSelected(label, v, title, i1, i2));
    builder.create().show();
  }

  /**
   * Group 1 of the pattern must hold JSON text; it is parsed and two nested objects are entered. A
   * page without a match is ignored. Any missing mandatory key throws JSONException, which is
   * caught, so sections after the failure stay unfilled and pageJson is not updated.
   */
  public void parsePageJson(PageSourceEvent event) {
    String info = event.getSource();
    Matcher matcher = Pattern.compile(decrypt(""))
        .matcher(info);
    if (!matcher.find()) return;
    try {
      JSONObject json = new JSONObject(matcher.group(1));
      json = json.getJSONObject(decrypt("")).getJSONObject(decrypt(""));
      if (json.has(decrypt(""))) nextUrl = json.getString(decrypt(""));
      if (json.has(decrypt(""))) {
        info = decrypt("") + json.getString(decrypt(""));
        descView.setText(highlightText(info));
        // The full line count is measured while the text is still unclamped, and then the view is
        // clamped to three lines.
        maxLines = descView.getLineCount();
        if (maxLines >= 3) descView.setLines(3);

        descView.setEllipsize(TextUtils.TruncateAt.END);
        expanded = false;
        urlView.setVisibility(View.VISIBLE);
      }
      infoLayout.removeAllViews();
      // With no title from the Intent, the page's name is used and handed to PageLoader, and the
      // online candidate search starts only now.
      if (TextUtils.isEmpty(title)) {
        title = json.getString(decrypt(""));
        presenter.setSourceKey(title);
        if (!offline) reloadData();
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(
            decrypt("")));
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        info = decrypt("") + normalizeSpaces(json.getString(decrypt("")))
            + decrypt("");
        addInfoLine(info);
      }
      if (json.has(decrypt(""))) {
        tagLayout.setVisibility(View.VISIBLE);
        tagLayout.removeAllViews();
        JSONArray actors = json.getJSONArray(decrypt(""));
        for (int i = 0; i < actors.length(); i++) {
          JSONObject actor = actors.getJSONObject(i);
          View actorView = getLayoutInflater().inflate(R.layout.item_actor, tagLayout, false);
          ImageView avatar = actorView.findViewById(R.drawable.tt_shadow_btn_back_withoutnight);
          TextView nameText = actorView.findViewById(R.drawable.tt_shadow_fullscreen_top);
          TextView roleText = actorView.findViewById(R.drawable.tt_shadow_lefterback_titlebar);
          imageLoader.displayImage(actor.getString(decrypt("")), avatar,
              ImageUtil.createDisplayOptions(ImageUtil.Orientation.CIRCLE));
          nameText.setText(actor.getString(decrypt("")));
          if (actor.getString(decrypt("")).equals(decrypt(""))) {
            info = decrypt("");
          } else {
            info = actor.getString(decrypt(""));
            if (info.equals("")) info = decrypt("");
          }

          roleText.setText(info);
          tagLayout.addView(actorView);
        }
      }
      if (json.has(decrypt(""))) {
        JSONArray recommendList = json.getJSONArray(decrypt(""));
        if (recommendList.length() > 0) {
          findViewById(R.id.RelatedTitle).setVisibility(View.VISIBLE);
          relatedGrid.setVisibility(View.VISIBLE);
          relatedGrid.removeAllViews();
          // At most 12 related titles are shown, each one screen width divided by the column count
          // wide.
          for (int i = 0; i < (recommendList.length() > 12 ? 12
              : recommendList.length()); i++) {
            JSONObject related = recommendList.getJSONObject(i);
            View relatedView = getLayoutInflater().inflate(R.layout.item_related, relatedGrid, false);
            relatedView.setLayoutParams(new ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(this) / relatedGrid.getColumnCount(), ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView cover = relatedView.findViewById(R.id.RelatedCover);
            TextView nameText = relatedView.findViewById(R.id.RelatedName);
            TextView remarksText = relatedView.findViewById(R.id.RelatedRemarks);
            String coverImage = related.getString(decrypt(""));
            String name = related.getString(decrypt(""));
            String remarks = related.getString(decrypt(""));
            if (remarks.equals("")) remarks = decrypt("");
            String detailUrl = decrypt("") + related.getString(decrypt(""));
            imageLoader.displayImage(coverImage, cover, ImageUtil.createDisplayOptions(
                ImageUtil.Orientation.VERTICAL, 5));
            nameText.setText(name);
            remarksText.setText(remarks);
            relatedView.setOnClickListener(v -> openDetail(detailUrl, name, coverImage, v));
            relatedGrid.addView(relatedView);
          }
        }
      }
      // Keeps the parsed object for offline lists; in offline mode the tabs are built right away.
      pageJson = json;
      if (offline) loadOffline();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Collects first and removes afterwards, so removing views does not shift the indexes still
   * being scanned. For example, tabs X1, X2, Y with base X and keepLabel X1 remove only X2.
   */
  public void removeMatchingTabs(String baseName, String keepLabel) {
    List<View> removables = new LinkedList<>();
    for (int i = 0; i < sourceTabs.getChildCount(); i++) {
      View item = sourceTabs.getChildAt(i);
      String label = ((TextView) item.findViewById(R.drawable.verizon_ads_sdk_replay)).getText().toString();
      if (label.contains(baseName)) {
        if (keepLabel != null && label.equals(keepLabel)) continue;
        removables.add(item);
      }
    }
    for (View tab : removables) {
      sourceTabs.removeView(tab);
      // Each removed tab is checked so that, if it was the current source, selection moves to the
      // first remaining tab.
      CheckToReGetItem(tab);
    }
  }

  public void resetTabStyle(TextView tv) {
    tv.setTextColor(Color.BLACK);
    tv.setBackground(null);
  }

  /**
   * Toggles the check mark on the episode cell. Unticking removes the first config whose getPath
   * equals the label; removing null when none matches leaves the list unchanged. Ticking builds a
   * config with the BaseSpec play data online, or with empty play data offline.
   */
  public void selectItemForDownloadEvent(View view) {
    View episodeView = (ViewGroup) view.getParent().getParent();
    ImageView checkMark = episodeView.findViewById(R.drawable.tt_play_movebar_textpage);
    String label = ((TextView) view).getText().toString();
    String uri = sourceInfo.getHeaders().get(label);
    DownloadConfig removeMe = null;
    if (checkMark.getVisibility() == View.VISIBLE) {
      checkMark.setVisibility(View.GONE);
      for (DownloadConfig conf : selectedItems) {
        if (conf.getPath().equals(label)) {
          removeMe = conf;
          break;
        }
      }
      selectedItems.remove(removeMe);
      return;
    } else {
      checkMark.setVisibility(View.VISIBLE);
      DownloadConfig conf = null;
      if (offline) {
        conf = new DownloadConfig(false, sourceId,
            catalogId, label, uri, null, null, null,
            getSourceType());
      } else {
        conf = new DownloadConfig(currentSourceInfo.getPlayMode()
            .equals(decrypt("")), sourceId, catalogId, label,
            uri, currentSourceInfo.getPlayUrl(), currentSourceInfo.getPlayName(),
            currentSourceInfo.getPlayKey(), getSourceType());
      }
      selectedItems.add(conf);
    }
  }

  public void loadImage(ImageView img, String url) {
    // These blur settings are static, so they apply to every StackBlur user, not just this call.
    StackBlur.useHalfHeight = false;
    StackBlur.radiusX = 5;
    StackBlur.radiusY = 5;
    StackBlur.iterations = 8;
    imageLoader.loadImage(url, ImageUtil.defaultOptions(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
      @SuppressLint("HandlerLeak")
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
          // The blur runs off the calling path and the Handler delivers the result. The source
          // bitmap is recycled only after the blurred drawable has been set.
          StackBlur.blurAsync(bitmap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
              super.handleMessage(msg);
              Drawable blurred = (Drawable) msg.obj;
              img.setImageDrawable(blurred);
              bitmap.recycle();
            }
          });
        }
      }

      @Override
      public void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}

      @Override
      public void onLoadingCancelled(String url, View view) {}

      @Override
      public void onLoadingStarted(String url, View view) {}
    });
  }

  public void styleSelectedTab(TextView textView) {
    GradientDrawable shape = new GradientDrawable();
    // A corner radius of half the layout height gives a pill shape when the height is fixed in the
    // layout.
    shape.setCornerRadius(textView.getLayoutParams().height / 2);
    shape.setColor((Integer) ThemePresets.presets[themeIndex][1]);
    textView.setTextColor(Color.WHITE);
    textView.setBackground(shape);
  }

  /**
   * Records the source and its list, then inflates one cell per header entry in map order. Cell
   * width is the grid width divided by the column count. The previously played label is colored
   * and becomes selectedView. Lists with more than 80 entries show the extra navigation container.
   */
  public void showSources(String sourceName, FetchResult data) {
    catalogId = sourceName;
    sourceInfo = data;
    for (Map.Entry<String, String> entry : data.getHeaders().entrySet()) {
      String title = entry.getKey();
      View menuItem =
          getLayoutInflater().inflate(R.layout.item_episode, episodeGrid, false);
      ViewGroup.LayoutParams layoutParams = menuItem.getLayoutParams();
      layoutParams.width = episodeGrid.getWidth() / episodeGrid.getColumnCount();
      menuItem.setLayoutParams(layoutParams);
      TextView menuItemTv = menuItem.findViewById(R.drawable.tt_pangle_star_full_bg);
      menuItemTv.setText(title);
      menuItemTv.setOnLongClickListener(this);
      if (selectedItem != null && selectedItem.equals(title)) {
        menuItemTv.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
        menuItemTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectedView = menuItem;
      }
      episodeGrid.addView(menuItem);
    }
    String txt = itemMap.get(sourceName).getTitle();
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(decrypt("") + txt + decrypt(""));
    if (data.getHeaders().size() > 80)
      moreContainer.setVisibility(View.VISIBLE);
    else
      moreContainer.setVisibility(View.GONE);
  }

  /**
   * Builds a label-to-URI map in one of three JSON layouts chosen by siteType. The first expands
   * each record's head string into several numbered keys. The second gives one entry per matching
   * category. The third uses an integer name and a relative path, skipping one name value. Every
   * label passes through cleanText.
   */
  public void parseEpisodes(String sourceName, JSONArray arr) throws JSONException {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    if (siteType.equals(decrypt(""))) {
      for (int i = 0; i < arr.length(); i++) {
        JSONObject source = arr.getJSONObject(i);
        if (source.getString(decrypt("")).equals(sourceName)) {
          JSONArray episodes = source.getJSONArray(decrypt(""));
          for (int j = 0; j < episodes.length(); j++) {
            JSONObject episode = episodes.getJSONObject(j);
            String id = episode.getString(decrypt(""));
            String code = episode.getString(decrypt(""));
            String head = episode.getString(decrypt(""));
            String[] arr2 = head.replaceAll(decrypt(""), "")
                .replaceAll(decrypt(""), "")
                .split(decrypt(""));
            // Each piece must parse as an int. It is formatted with a DecimalFormat pattern and
            // appended to id and code, and the result is used both in the URL and as the label.
            for (String g : arr2) {
              String keyCombo =
                  id + code + new DecimalFormat(decrypt(""))
                      .format(Integer.parseInt(g));
              // The URL prefix is pageUrl cut at the first separator found from index 10 on, so
              // matches in the first ten characters are skipped.
              String uri = pageUrl.substring(0,
                  pageUrl.indexOf(decrypt(""), 10)) + decrypt("")
                  +
                  URLEncoder.encode(sourceId) + decrypt("") +
                  keyCombo + decrypt("")
                  + keyCombo + decrypt("") +
                  nextUrl + decrypt("") + sourceName;
              map.put(cleanText(keyCombo), uri);
            }
          }
        }
      }
    } else if (siteType.equals(decrypt(""))) {
      for (int i = 0; i < arr.length(); i++) {
        JSONObject cat = arr.getJSONObject(i);
        if (cat.getString(decrypt("")).equals(sourceName)) {
          String head = decrypt("");
          if (cat.has(decrypt(""))) {
            head = cat.getString(decrypt(""));
            if (head.equals("")) head = decrypt("");
          }
          String uri = cat.getString(decrypt(""));
          map.put(cleanText(head), uri);
        }
      }
    } else {
      for (int i = 0; i < arr.length(); i++) {
        JSONObject episode = arr.getJSONObject(i);
        String name = String.valueOf(episode.getInt(decrypt("")));
        if (!name.equals(decrypt(""))) {
          String uri = pageUrl.substring(0, pageUrl.indexOf(decrypt(""), 10));
          uri += episode.getString(decrypt(""));
          map.put(cleanText(name), uri);
        }
      }
    }
    // Wrapped as a RequestConfig so that addItem accepts it only in offline mode, where this path
    // is reached from loadOffline.
    RequestConfig conf = new RequestConfig(sourceId);
    conf.setAlternateName(sourceName);
    conf.setResult(new FetchResult(pageUrl, decrypt(""), sourceName, map,
        decrypt("")));
    addItem(conf);
  }

  public void showExitDialog() {
    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
    dialog.setTitle(decrypt(""));
    // The count shown is the loader's pending tasks plus one.
    int total = downloadLoader.getPendingTaskCount() + 1;
    dialog.setMessage(decrypt("") + total + decrypt(""));
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, decrypt(""),
        (i1, i2) -> stopAndFinish(i1, i2));
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, decrypt(""), (i1, i2) -> {
    });
    dialog.show();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        .setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        .setTextColor((Integer) ThemePresets.presets[themeIndex][2]);
  }

}
