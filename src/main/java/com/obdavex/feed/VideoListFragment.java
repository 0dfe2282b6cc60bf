/*
 * A fragment that builds a scrolling list of video entries scraped from web pages, with a wrapping
 * row of tag chips and pull-to-refresh. refresh clears the container and starts two independent
 * loads: loadTags asks ConfigManager for the chips, and the list path fetches an index page
 * through webCodeRequester (request id 287445282). Page sources come back as EventBus events in
 * onGetWebCodeSuccess, where parseCodeList extracts playlist ids into codeList and requestPage
 * fetches one of them (request id 571548177). buildItemList then parses that page with Jsoup into
 * header, item and footer views. The loading flag stops refreshes from overlapping, and canRetry
 * and canClearCache each allow one fallback attempt before the empty view is shown.
 */
package com.obdavex.feed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.obdavex.APPAplication;
import com.obdavex.Activity.PlayerActivity;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.JniUtil;
import com.obdavex.Utils.NetworkUtil;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.config.ConfigManager;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.web.page.WebPageLoader;
import com.obdavex.config.ThemePresets;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.unity3d.player.R;

import java.util.LinkedList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class VideoListFragment extends Fragment implements View.OnClickListener {

    private static final String sTag = StringDecoder.decrypt("");

    /**
     * Stores the visibility hint so that failure toasts, and the empty view in requestPage, only
     * appear while the page is actually visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }


    /**
     * 背景数组
     */
    private String[][] gradientColors = {
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
    };

    /**
     * Allows one re-request with another random playlist after a parse or matching load failure;
     * buildItemList sets it back to true for every item it adds.
     */
    private boolean canRetry = true;
    /**
     * Only set to false, at the first cache-clearing fallback, and nothing here sets it back, so
     * each fragment instance clears the stored code at most once.
     */
    private boolean canClearCache = true;
    private boolean visibleToUser = false;
    /**
     * Read from flagPrefs; when true, refresh(null) loads only the tags, and finishRefreshIfLoaded
     * ends the spinner without waiting for a list.
     */
    private boolean disableAutoLoad = false;

    /**
     * Set by refresh and cleared on every finishing path, so a refresh requested while one is
     * running is ignored.
     */
    private boolean loading;
    /**
     * Cursor into gradientColors, advanced once per tag chip and wrapped in applyTagBackground;
     * refresh resets it to startIndex, so the chips get the same colour order on every reload.
     */
    private int gradientIndex;
    private int startIndex;
    /**
     * Row index into ThemePresets.presets; columns 1 and 2 of that row are cast to int and used as
     * colours throughout.
     */
    private int themeIndex;

    private LinearLayout titleBar, emptyView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout listContainer;
    private SharedPreferences cachePrefs;
    private SharedPreferences settingsPrefs;
    private SharedPreferences flagPrefs;
    private FlexboxLayout tagFlexLayout;
    /**
     * Stays null until parseCodeList first runs; requestWebCode treats null or empty as "fetch the
     * index page again".
     */
    private LinkedList<String> codeList;
    /**
     * Both views are inflated once and re-added on each build; refresh's removeAllViews detaches
     * them first, because a view can have only one parent.
     */
    private View headerView, footerView;

    private boolean useCustomColors;
    private ImageLoader imageLoader;
    /**
     * URL of the playlist page whose items were last built; it is used to avoid picking the same
     * playlist twice, to reload on pull and to open the page externally.
     */
    private String lastUrl;

    /**
     * Results of its requests arrive as EventBus events carrying this fragment as their tag, which
     * is why the fragment registers on the bus.
     */
    private WebCodeRequester webCodeRequester;
    private View rootView;

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so initViews runs, and EventBus is registered, only on the
        // first call; later calls return the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_video_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    protected void initViews(View view) {

        // Registration has to happen before the first request, which is sent from refresh at the
        // end of this method, or its result event would be missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        webCodeRequester = new WebCodeRequester(this, getContext());

        // 加载用户设置
        settingsPrefs = getActivity().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        flagPrefs = getActivity().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        cachePrefs = getActivity().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        // The theme row, the custom-colour switch and the auto-load flag are read once here, so
        // changes take effect only when the view is rebuilt.
        themeIndex = settingsPrefs.getInt(StringDecoder.decrypt(""), 0);
        useCustomColors = settingsPrefs.getBoolean(StringDecoder.decrypt(""), true);
        disableAutoLoad = flagPrefs.getBoolean(StringDecoder.decrypt(""), false);

        // Initialises the shared ImageLoader singleton with the configuration from ImageUtil
        // before any cover image is displayed.
        ImageLoaderConfiguration config = ImageUtil.createConfig(getContext());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // 顶部状态栏
        titleBar = view.findViewById(R.drawable.mintegral_reward_end_shape_oval);
        titleBar.setPadding(0, (int) DimenUtil.getDimensionByName(getContext()), 0, 0);
        titleBar.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));

        TextView title = titleBar.findViewById(R.id.tvTitle);
        title.setText(StringDecoder.decrypt(""));

        // 列表容器
        listContainer = view.findViewById(R.drawable.mintegral_reward_sound_open);
        // 设置标签布局
        tagFlexLayout = new FlexboxLayout(getContext());
        // Chips wrap onto new lines; the padding is 15dp on the left, right and bottom sides and
        // none on top.
        tagFlexLayout.setFlexWrap(FlexWrap.WRAP);
        tagFlexLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
        tagFlexLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        int margin = DensityUtils.dp2px(getContext(), 15.0F);
        tagFlexLayout.setPadding(margin, 0, margin, margin);
        footerView = getLayoutInflater().inflate(R.layout.tab_video_list_item_footer, listContainer, false);
        footerView.setOnClickListener(this);
        ((ImageView) footerView.findViewById(R.drawable.tt_video_loading_progress_bar)).setColorFilter((int) ThemePresets.presets[themeIndex][1]);
        // 列表头部
        headerView = getLayoutInflater().inflate(R.layout.tab_video_list_item_header, listContainer, false);
        // 视频列表加载失败时显示
        emptyView = view.findViewById(R.drawable.mintegral_reward_sound_close);
        // 下拉刷新布局
        refreshLayout = view.findViewById(R.drawable.mintegral_reward_flag_en);
        // Pull is enabled from the start edge only, and the spinner alternates between theme
        // columns 2 and 1.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        refreshLayout.setColorSchemeColors((int) ThemePresets.presets[themeIndex][2],
                (int) ThemePresets.presets[themeIndex][1],
                (int) ThemePresets.presets[themeIndex][2],
                (int) ThemePresets.presets[themeIndex][1]);


        // A pull reloads lastUrl; if no page has been built yet, lastUrl is null and refresh falls
        // back to a random playlist.
        refreshLayout.setOnRefreshListener(() -> reloadLast());

        // 随机挑选背景颜色的起始索引
        gradientIndex = startIndex = (int) (Math.random() * gradientColors.length);

        // 加载页面列表
        refresh(null);
    }

    /**
     * 标签和列表都已加载时结束刷新（不自动加载列表时，标签请求结束即可）
     */
    public void finishRefreshIfLoaded() {
        // Reads as disableAutoLoad || (chips present && child count != 1). Once tags are shown,
        // the chip layout is one child of listContainer, so a count of exactly 1 means the list
        // has not arrived and the spinner keeps going. After a build, header, items and footer
        // make the count larger than 1.
        if (disableAutoLoad || tagFlexLayout.getChildCount() != 0 && listContainer.getChildCount() != 1) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }


    /**
     * 清除缓存的WebCode，并重新加载
     */
    public void clearCachedCode() {
        // Removes the stored code and clears loading so that refresh's guard passes. With no
        // stored code, refresh(null) then goes through WebPageLoader before fetching the index
        // again.
        SharedPreferences.Editor editor = cachePrefs.edit();
        editor.remove(StringDecoder.decrypt(""));
        editor.apply();
        loading = false;
        refresh(null);
    }

    /**
     * 加载网页中的视频流
     *
     * @param url 指定新目标
     */
    public void requestPage(String url) {
        // With playlist ids available, one is fetched; with none, the only options are a single
        // cache clear and restart, or reporting failure.
        if (codeList.size() != 0) {
            if (url == null) {
                //随机选取一个播放列表，避免与上一个重复
                Random random = new Random();
                // Draws repeatedly until the pick differs from lastUrl, so consecutive loads show
                // different playlists.
                do {
                    url = codeList.get(random.nextInt(codeList.size()));
                } while (url.equals(lastUrl));
            }

            // The fetch URL is the playlist URL plus a fixed suffix, plus the stored code wrapped
            // in fixed strings when one exists, plus a final fixed part;
            // PageLoader.resolvePlaceholders then fills in any placeholders.
            String code = getStoredCode();
            String url2fetch = PageLoader.resolvePlaceholders(
                    getContext(),
                    url + StringDecoder.decrypt("") +
                            (TextUtils.isEmpty(code) ? "" : StringDecoder.decrypt("") + code + StringDecoder.decrypt(""))
                            + StringDecoder.decrypt("")
            );
            // Id 571548177 makes onGetWebCodeSuccess route the reply to buildItemList.
            webCodeRequester.request(571548177, url2fetch);
        } else {
            // The first time this happens with a network available, the cached code is cleared and
            // the whole load restarts; after that, the spinner stops and, if the page is visible,
            // a toast and the empty view are shown.
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                if (canClearCache) {
                    canClearCache = false;
                    clearCachedCode();
                } else {
                    if (visibleToUser) {
                        Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.setRefreshing(false);
                    loading = false;
                }
            }
        }
    }

    /**
     * 从访问到的网页代码中提取播放列表
     *
     * @param pageSource 网页代码
     */
    public void parseCodeList(PageSourceEvent pageSource) {
        // Normalises the page through Jsoup, then collects group 1 of every regex match in order,
        // so duplicates are kept.
        String purifiedPageSource = cleanHtml(pageSource.getSource());
        Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
        // Each parse replaces the list rather than appending to it.
        codeList = new LinkedList<>();
        Matcher matcher = pattern.matcher(purifiedPageSource);
        while (matcher.find()) {
            codeList.add(matcher.group(1));
        }
        requestPage(null);
    }

    /**
     * 净化html文本内容
     */
    public static String cleanHtml(String html) {
        // Returns Jsoup's re-serialised body HTML; if parsing throws, the input is returned
        // unchanged.
        try {
            return Jsoup.parseBodyFragment(html).body().html();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * 为视频流项目绑定信息
     *
     * @param pageSource 列表页面的网页代码
     */
    public void buildItemList(PageSourceEvent pageSource) {

        // A page counts as a valid playlist only if its serialised document contains a marker
        // string; otherwise the retry or empty path below runs.
        Document document = Jsoup.parse(pageSource.getSource());

        if (document.toString().contains(StringDecoder.decrypt(""))) {
            // The header title and code come from the first element of their classes; the code is
            // the attribute text from the first index of one marker up to the last index of
            // another.
            String name =
                    document.getElementsByClass(StringDecoder.decrypt(""))
                            .get(0).ownText();
            String tmpPath =
                    document.getElementsByClass(StringDecoder.decrypt(""))
                            .get(0).attr(StringDecoder.decrypt(""));
            String code =
                    tmpPath.substring(tmpPath.indexOf(StringDecoder.decrypt("")), tmpPath.lastIndexOf(StringDecoder.decrypt("")));
            // The extracted code is passed as bindHeader's cover URL, and the page URL becomes the
            // header's link.
            bindHeader(name, code, pageSource.getUrl());

            // The header goes in before any item so that it sits at the top of the list.
            listContainer.addView(headerView);

            // Entries whose HTML contains a marker are skipped and produce no row.
            for (Element element : document.getElementsByClass(StringDecoder.decrypt(""))) {
                if (element.toString().contains(StringDecoder.decrypt(""))) {
                    continue;
                }

                // The play link comes from the second element of that tag in the entry (index 1).
                String url = element.getElementsByTag(StringDecoder.decrypt("")).get(1).attr(StringDecoder.decrypt(""));
                String title2 = element.getElementsByClass(StringDecoder.decrypt("")).get(0).ownText();
                // The author is found by a cascade: each later rule runs only while author is
                // still null, first from the title, then from several delimiter pairs in info, and
                // last from a trimmed title.
                String author = null;
                if (title2.contains(StringDecoder.decrypt("")) && title2.contains(StringDecoder.decrypt(""))) {
                    // The +1 skips a one-character opening delimiter; the substring ends at the
                    // closing delimiter.
                    author = title2.substring(title2.indexOf(StringDecoder.decrypt("")) + 1, title2.indexOf(StringDecoder.decrypt("")));
                }
                if (author == null && title2.contains(StringDecoder.decrypt("")) && title2.contains(StringDecoder.decrypt(""))) {
                    author = title2.substring(title2.indexOf(StringDecoder.decrypt("")) + 1, title2.indexOf(StringDecoder.decrypt("")));
                }
                Node image = element.getElementsByTag(StringDecoder.decrypt("")).get(0);
                String src = image.hasAttr(StringDecoder.decrypt("")) ? "" : "";
                String cover = image.attr(StringDecoder.decrypt(src));
                String viewTimes = element.getElementsByClass(StringDecoder.decrypt("")).get(0).ownText();

                String info = element.getElementsByClass(StringDecoder.decrypt("")).get(0).ownText();

                if (author == null && info.contains(StringDecoder.decrypt("")) && info.contains(StringDecoder.decrypt(""))) {
                    author = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1, info.indexOf(StringDecoder.decrypt("")));
                }

                if (author == null && info.contains(StringDecoder.decrypt("")) && info.contains(StringDecoder.decrypt(""))) {
                    author = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1, info.indexOf(StringDecoder.decrypt("")));
                }
                if (author == null && info.contains(StringDecoder.decrypt("")) && info.contains(" ")) {
                    author = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1, info.indexOf(" "));
                }
                if (author == null && info.contains(StringDecoder.decrypt("")) && info.contains(StringDecoder.decrypt(""))) {
                    author = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1, info.indexOf(StringDecoder.decrypt("")));
                }
                if (author == null && info.contains(StringDecoder.decrypt("")) && info.contains(StringDecoder.decrypt(""))) {
                    author = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1, info.indexOf(StringDecoder.decrypt("")));
                }
                if (author == null && info.contains(StringDecoder.decrypt("")) && info.contains(StringDecoder.decrypt(""))) {
                    author = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1, info.indexOf(StringDecoder.decrypt("")));
                }
                if (author == null && info.contains(StringDecoder.decrypt("")) && info.indexOf(StringDecoder.decrypt(""), info.indexOf(StringDecoder.decrypt(""))) != -1) {
                    author = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1, info.indexOf(StringDecoder.decrypt(""), info.indexOf(StringDecoder.decrypt(""))));
                }
                // start is indexOf + 1, so start == 0 means the marker is missing. For example, a
                // marker at index 4 gives start 5; the closing marker is searched from 5, and if
                // it is not found everything from 5 to the end is taken.
                int start = info.indexOf(StringDecoder.decrypt("")) + 1;
                int end = info.indexOf(StringDecoder.decrypt(""), start);
                if (author == null && start != 0) {
                    if (end != -1) {
                        author = info.substring(start, end);
                    } else {
                        author = info.substring(start);
                    }
                }
                // Final fallback: the title is cut at up to two markers, and the author is the
                // text before a third marker, or the whole trimmed title; that result is cut once
                // more at a fourth marker.
                if (author == null) {
                    if (title2.contains(StringDecoder.decrypt(""))) {
                        title2 = title2.substring(0, title2.indexOf(StringDecoder.decrypt("")));
                    }
                    if (title2.contains(StringDecoder.decrypt(""))) {
                        title2 = title2.substring(0, title2.indexOf(StringDecoder.decrypt("")));
                    }
                    if (title2.contains(StringDecoder.decrypt(""))) {
                        author = title2.substring(0, title2.indexOf(StringDecoder.decrypt("")));
                    } else {
                        author = title2;
                    }
                    if (author.contains(StringDecoder.decrypt(""))) {
                        author = author.substring(0, author.indexOf(StringDecoder.decrypt("")));
                    }
                }

                // info is cut at its first marker, then only the text after another marker is
                // kept, leaving the short description shown in the item.
                if (info.contains(StringDecoder.decrypt(""))) {
                    info = info.substring(0, info.indexOf(StringDecoder.decrypt("")));
                }
                if (info.contains(StringDecoder.decrypt(""))) {
                    info = info.substring(info.indexOf(StringDecoder.decrypt("")) + 1);
                }

                // Each row shows the cover, the author as its title, and prefixed view count and
                // info; the play URL is kept as the view tag for onClick.
                View videoItem = getLayoutInflater().inflate(R.layout.tab_video_list_item, listContainer, false);
                videoItem.setOnClickListener(this);

                ImageView coverView = videoItem.findViewById(R.drawable.unmute_to_mute);
                TextView title = videoItem.findViewById(R.drawable.verizon_ads_sdk_mute);
                TextView viewTimesView = videoItem.findViewById(R.drawable.tt_white_lefterbackicon_titlebar_press);
                TextView introductionView = videoItem.findViewById(R.drawable.verizon_ads_sdk_mute_toggle);


                imageLoader.displayImage(cover, coverView, ImageUtil.createDisplayOptions(ImageUtil.Orientation.HORIZONTAL, 5));
                title.setText(author);
                title.setEllipsize(TextUtils.TruncateAt.END);
                videoItem.setTag(url);
                viewTimesView.setText(StringDecoder.decrypt("") + viewTimes);
                introductionView.setText(StringDecoder.decrypt("") + info);

                listContainer.addView(videoItem);
                // Updated per added item, so lastUrl only changes when the page produced at least
                // one row.
                lastUrl = pageSource.getUrl();
                canRetry = true;
            }
            // The footer closes the list and the spinner stops here directly, whether or not the
            // tags have loaded.
            listContainer.addView(footerView);
            refreshLayout.setRefreshing(false);
            loading = false;
        } else {
            // The first invalid page triggers one retry with another random playlist. A second
            // consecutive one shows the empty state, because canRetry is only restored when a
            // later build adds a row.
            if (canRetry) {
                requestPage(null);
                canRetry = false;
            } else {
                if (visibleToUser)
                    Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                showEmptyState();
            }
        }
    }


    /**
     * 共2次请求，一次获取播放列表代码，一次获取视频列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent pageSource) {
        // EventBus delivers every PageSourceEvent to every subscriber, so replies to other
        // requesters are dropped, and ids other than the two below are ignored.
        if (pageSource.getTag() != this) return;
        switch (pageSource.getRequestId()) {
            case 287445282: {
                parseCodeList(pageSource);
                break;
            }
            case 571548177: {
                buildItemList(pageSource);
                break;
            }
        }
    }

    /**
     * 页面请求失败时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError error) {
        // Failures from other requesters are filtered out the same way, here through getExtra.
        if (error.getExtra() != this) return;


        // With a network available, a message containing the first marker uses the one retry, and
        // one containing the second uses the one cache clear. Any other case, and every case
        // offline, ends in the empty state.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            if (error.getMessage().contains(StringDecoder.decrypt("")) && canRetry) {
                canRetry = false;
                requestPage(null);
                return;
            }
            if (error.getMessage().contains(StringDecoder.decrypt("")) && canClearCache) {
                canClearCache = false;
                //清除缓存的网页代码并重新加载
                clearCachedCode();
                return;
            }
        }
        showEmptyState();
    }

    /**
     * Common failure exit: it stops the spinner, releases the loading guard and reveals the empty
     * view.
     */
    public void showEmptyState() {
        refreshLayout.setRefreshing(false);
        loading = false;
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Defaults to the empty string, so the TextUtils.isEmpty checks treat a missing key as "no
     * code stored".
     */
    public String getStoredCode() {
        return cachePrefs.getString(StringDecoder.decrypt(""), "");
    }

    @Override
    public void onClick(View view) {
        // All clickable views share this listener and are told apart by view id.
        switch (view.getId()) {
            // A video row, whose author text and URL tag were set in buildItemList; the activity
            // opens with an animated transition.
            case R.drawable.mintegral_reward_shape_progress: {
                String author = ((TextView) view.findViewById(R.drawable.verizon_ads_sdk_mute)).getText().toString();
                String url = (String) view.getTag();

                Intent intent = new Intent(getContext(), PlayerActivity.class);
                //传递视频播放地址
                intent.putExtra(StringDecoder.decrypt(""), author);
                intent.putExtra(StringDecoder.decrypt(""), "");
                intent.putExtra(StringDecoder.decrypt(""), "");
                intent.putExtra(StringDecoder.decrypt(""), url);
                intent.putExtra(StringDecoder.decrypt(""), true);
                intent.putExtra(StringDecoder.decrypt(""), false);
                intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.mintegral_reward_activity_open, R.anim.mintegral_reward_activity_stay);
                break;
            }
            // A tag chip, whose tag is the JSONObject set in showTags; it is turned back into a
            // string and re-parsed here. When its flag is true, the play URL is decrypted with
            // JniUtil and APPAplication.appKey; a missing required key raises JSONException, which
            // is logged, and the click does nothing.
            case R.drawable.tt_pangle_close_icon: {
                String tag = view.getTag().toString();
                try {

                    JSONObject tagObj = new JSONObject(tag);
                    boolean encrypted = tagObj.optBoolean(StringDecoder.decrypt(""), false);
                    String playUrl = encrypted ?
                            JniUtil.decrypt(APPAplication.appKey,
                                    tagObj.getString(StringDecoder.decrypt(""))) :
                            tagObj.getString(StringDecoder.decrypt(""));

                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra(StringDecoder.decrypt(""), tagObj.getString(StringDecoder.decrypt("")));
                    intent.putExtra(StringDecoder.decrypt(""), "");
                    intent.putExtra(StringDecoder.decrypt(""), "");
                    intent.putExtra(StringDecoder.decrypt(""), playUrl);
                    intent.putExtra(StringDecoder.decrypt(""), tagObj.optString(StringDecoder.decrypt(""), StringDecoder.decrypt("")));
                    intent.putExtra(StringDecoder.decrypt(""), tagObj.optBoolean(StringDecoder.decrypt("")));
                    intent.putExtra(StringDecoder.decrypt(""), true);
                    intent.putExtra(StringDecoder.decrypt(""), false);


                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.mintegral_reward_activity_open, R.anim.mintegral_reward_activity_stay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Starts a new random load, which does nothing while a load is still running.
            case R.drawable.tt_video_close_drawable: {
                refresh(null);
                break;
            }
            // The header's source link, registered in bindHeader; it opens lastUrl with an intent
            // action, and if no app can handle it the click is ignored.
            case R.drawable.tt_video_progress_drawable: {
                try {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decrypt(""));
                    intent.setData(Uri.parse(lastUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可打开该链接的应用
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 清空容器并加载新的视频流列表
     *
     * @param url 指定的页面，为 null 时随机选取
     */
    public void refresh(String url) {
        // Drops overlapping requests; each finishing path clears loading so a later refresh can
        // run.
        if (loading) {
            return;
        }

        // Resets the chip colour cursor and clears every child, including the chip layout, header
        // and footer, so they can be re-added.
        gradientIndex = startIndex;
        refreshLayout.setRefreshing(true);
        loading = true;

        emptyView.setVisibility(View.GONE);
        listContainer.removeAllViews();
        // Tags load on every refresh, in parallel with the list request.
        loadTags();
        // An explicit URL skips the index page and fetches that playlist directly.
        if (url != null) {
            requestPage(url);
        } else {
            if (disableAutoLoad) return;
            // Without a stored code, WebPageLoader runs first and onLoadFinished continues the
            // load; otherwise the index page is fetched straight away.
            if (TextUtils.isEmpty(getStoredCode())) {
                new WebPageLoader(false, getActivity(), StringDecoder.decrypt(""), StringDecoder.decrypt(""), 0, success -> onLoadFinished(success));
            } else {
                requestWebCode();
            }
        }
    }

    /**
     * On success the index page is fetched; on failure the spinner stops and, if the page is
     * visible, a toast is shown.
     */
    private void onLoadFinished(boolean success) {
        if (success) {
            requestWebCode();
        } else {
            refreshLayout.setRefreshing(false);
            loading = false;
            if (visibleToUser)
                Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 重新加载上次访问的页面
     */
    private void reloadLast() {
        refresh(lastUrl);
    }

    public void requestWebCode() {
        String url2fetch;
        // Playlist ids are fetched only when none are cached. The index page number is random in
        // 0..75, for example 12, giving prefix + "12" + the fixed parts and the optional code
        // segment.
        if (codeList == null || codeList.isEmpty()) {
            Random rand = new Random();
            int index = rand.nextInt(76);
            String prefix = StringDecoder.decrypt("");
            String code = getStoredCode();
            url2fetch = prefix + index + StringDecoder.decrypt("") +
                    (TextUtils.isEmpty(code) ? "" : StringDecoder.decrypt("") + code + StringDecoder.decrypt(""))
                    + StringDecoder.decrypt("");
            webCodeRequester.request(287445282, url2fetch);
        } else {
            requestPage(null);
        }
    }

    public void showTags(JSONArray jsonArray) {
        // An empty array adds no layout and skips finishRefreshIfLoaded, so the spinner then
        // depends on the list build.
        if (jsonArray.length() == 0) return;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A JSON error skips only that chip. The chip keeps its whole JSONObject as its
                // tag, for onClick.
                View view = getLayoutInflater().inflate(R.layout.tab_video_list_tag, tagFlexLayout, false);
                TextView text = view.findViewById(R.drawable.tt_pangle_close_icon);
                text.setText(jsonObject.getString(StringDecoder.decrypt("")));

                applyTagBackground(text);
                text.setTag(jsonObject);
                text.setOnClickListener(this);
                tagFlexLayout.addView(view);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The chip layout is appended after whatever listContainer holds at that moment, so it
        // comes first only if the tags arrive before the list.
        listContainer.addView(tagFlexLayout);
        finishRefreshIfLoaded();
    }

    public void loadTags() {
        // Clearing the old chips makes getChildCount reflect only this response when
        // finishRefreshIfLoaded checks it.
        tagFlexLayout.removeAllViews();

        ConfigManager.getInstance(getContext().getApplicationContext())
                .request(StringDecoder.decrypt(""), new JsonArrayCallback() {
                    @Override
                    public void onError(String error) {
                        // The chips were cleared in loadTags, so on error this ends the refresh
                        // only when auto-load is disabled.
                        finishRefreshIfLoaded();
                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        showTags(jsonArray);
                    }
                });
    }

    /**
     * 设置布局顶部信息
     *
     * @param title    标题
     * @param coverUrl 封面地址
     * @param link     页面地址
     */
    public void bindHeader(String title, String coverUrl, String link) {
        // Fills the single reused header: the title in the theme accent colour, a fixed source
        // label that opens lastUrl, the cover image and a tinted loading icon.
        TextView textView = headerView.findViewById(R.drawable.tt_white_lefterbackicon_titlebar);
        TextView source = headerView.findViewById(R.drawable.tt_video_progress_drawable);
        ImageView cover = headerView.findViewById(R.drawable.tt_video_traffic_continue_play_bg);
        ImageView loading = headerView.findViewById(R.drawable.tt_video_progress);

        textView.setText(title);
        textView.setTextColor((int) ThemePresets.presets[themeIndex][1]);
        source.setText(StringDecoder.decrypt(""));
        source.setOnClickListener(this);
        imageLoader.displayImage(coverUrl, cover, ImageUtil.defaultOptions());
        applyHeaderBackground(cover);
        loading.setColorFilter((int) ThemePresets.presets[themeIndex][1]);
    }

    /**
     * 应用按顺序循环的背景颜色
     */
    public void applyTagBackground(View view) {
        int[] colors;
        int alpha;
        // Wraps the cursor before use. With 10 colour pairs, index 9 is used, then incremented to
        // 10, and the next call resets it to 0.
        if (gradientIndex >= gradientColors.length) {
            gradientIndex = 0;
        }

        // Theme colours are drawn fully opaque (alpha 255). Custom pairs use alpha 200 and take
        // the second entry first, so the TR_BL gradient runs from the pair's second colour to its
        // first.
        if (!useCustomColors) {
            colors = new int[]{(int) ThemePresets.presets[themeIndex][2], (int) ThemePresets.presets[themeIndex][1]};
            alpha = 255;
        } else {
            colors = new int[]{Color.parseColor(gradientColors[gradientIndex][1]), Color.parseColor(gradientColors[gradientIndex][0])};
            alpha = 200;
        }
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setAlpha(alpha);
        view.setBackground(gradientDrawable);
        gradientIndex++;
    }

    public void applyHeaderBackground(View view) {
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{(int) ThemePresets.presets[themeIndex][2], (int) ThemePresets.presets[themeIndex][1]});
        // Half the layout height, using integer division, rounds the ends; a height of 120px gives
        // a radius of 60.
        gradientDrawable.setCornerRadius(view.getLayoutParams().height / 2);
        view.setBackground(gradientDrawable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so the fragment stops receiving page events
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
