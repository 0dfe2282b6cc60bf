/*
 * Shows a grid of items fetched from a web page, with a header made of filter tab rows, a
 * four-item category strip and a notice line, plus pull-to-refresh, load-on-scroll and
 * filter-by-tab. Loading starts in loadData, goes through requestData, which stores a cached JSON
 * object and then asks WebCodeRequester for the page; the result comes back on EventBus as a
 * PageSourceEvent and is routed by request id, 1193046 to parseInitialData and 140084 to
 * parseMoreData. Items are kept in five parallel lists that resetLists replaces together and
 * refreshAdapter hands to ItemListAdapter. The isLoading and isRequesting flags block overlapping
 * requests and are cleared by the success and failure event handlers.
 */
package com.obdavex.feed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.ContentTypeResolver;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.WrapRecyclerView;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.config.ThemePresets;
import com.obdavex.list.ItemListAdapter;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.unity3d.player.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class GoodsTabFragment extends LazyFragment {

    private static final String TAG = StringDecoder.decode("");
    private WebCodeLoader dataManager;
    private ItemListAdapter adapter;
    private LinearLayout retryLayout, tabsLayout, categoryLayout;
    private WebCodeRequester requestHelper;
    private GridLayoutManager layoutManager;
    /**
     * filterParams is set only by parseInitialData and turned back into query strings; cachedData
     * is the object from WebCodeLoader, looked up by item title in parseItems; headerData feeds
     * the notice header.
     */
    private JSONObject filterParams, headerData, cachedData;
    private ImageLoader imageLoader;
    /**
     * Parallel lists: one index is one item across all five, so every add in parseItems touches
     * all of them.
     */
    private ArrayList<String> itemTitles, itemUrls, itemImages, itemLabels, itemTypes;
    private String pageUrl;
    private WrapRecyclerView recyclerView;
    private SharedPreferences prefs;
    private View tabContainer;
    private SwipeRefreshLayout refreshLayout;
    /**
     * isLoading guards first loads, refreshes and filter changes; isRequesting guards load-more;
     * isTouching follows the finger; needReset pauses the snap-back in onScrolled.
     */
    private boolean isRequesting, isLoading, isTouching, useGradient, needReset;
    /**
     * Items skipped by parseItems because cachedData already matches them; added to the paging
     * offset in loadMore so skipped items still count as loaded.
     */
    private int unchangedCount;
    private int themeIndex;
    /**
     * Index into gradientColorPairs for the next applyGradient call; starts at a random value in
     * initView.
     */
    private int colorIndex;
    /**
     * Each pair holds two colour strings for Color.parseColor; applyGradient uses element 1 as the
     * start and text colour and element 0 as the end colour.
     */
    private String[][] gradientColorPairs = {
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")}};

    /**
     * Without cachedData the whole chain restarts through requestData, which reloads the cache
     * before asking for the page; otherwise only the page is requested again.
     */
    private void onPullRefresh() {
        if (this.isRequesting || this.isLoading) {
            return;
        }
        if (this.cachedData == null) {
            requestData();
        } else {
            refreshData();
        }
    }

    private void onLoadMore() {
        if (this.isRequesting || this.isLoading) {
            return;
        }
        // filterParams exists only after a page was parsed, and loadMore iterates it, so without
        // it the list is reloaded from scratch.
        if (this.filterParams == null) {
            onPullRefresh();
        } else {
            loadMore();
        }
    }

    /**
     * Runs when a filter tab is pressed; the listener is on the button itself, so tabButton and
     * itemView are the same view.
     */
    private void onTabClicked(Button tabButton, View itemView) {
        if (this.isRequesting || this.isLoading) {
            return;
        }
        this.isLoading = true;
        this.refreshLayout.setRefreshing(true);
        // The button sits in the inflated tab item, whose parent is the row LinearLayout that
        // buildTabs tagged with the query parameter name.
        LinearLayout targetLayout = (LinearLayout)tabButton.getParent().getParent();
        String paramKey = (String)targetLayout.getTag();
        int tabCount = targetLayout.getChildCount();
        for (int childIndex = 0; childIndex < tabCount; ++childIndex) {
            Button childButton = targetLayout.getChildAt(childIndex).findViewById(R.id.tab_button);
            deselectButton(childButton);
        }
        Button selectedButton = itemView.findViewById(R.id.tab_button);
        highlightButton(selectedButton);
        // The lists are replaced before the request so the new page replaces the shown items
        // instead of being appended.
        resetLists();
        StringBuilder urlBuilder = new StringBuilder(StringDecoder.decode(""));
        String buttonText = ((Button)itemView).getText().toString();
        // Some button labels are swapped for other values before being sent as the parameter
        // value.
        if (buttonText.equals(StringDecoder.decode(""))) {
            buttonText = StringDecoder.decode("");
        }
        if (buttonText.equals(StringDecoder.decode(""))) {
            buttonText = StringDecoder.decode("");
        }
        // A label equal to this value clears the parameter when it is present; if the parameter is
        // absent the value is put like any other.
        boolean shouldRemove = buttonText.equals(StringDecoder.decode(""));
        try {
            if (this.filterParams.has(paramKey) && shouldRemove) {
                this.filterParams.remove(paramKey);
            } else {
                this.filterParams.put(paramKey, buttonText);
            }
            // Builds key=value pairs with the value URL-encoded; the separator is skipped after
            // the last key because of the continue. If JSON parsing throws, the exception is
            // printed and the string built so far becomes the URL.
            Iterator<String> keys = this.filterParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = this.filterParams.getString(key);
                // Values with this prefix hold JSON array text; only element 0 is sent.
                if (value.startsWith(StringDecoder.decode(""))) {
                    value = new JSONArray(value).get(0).toString();
                }
                urlBuilder.append(key + StringDecoder.decode("") + URLEncoder.encode(value, StringDecoder.decode("")));
                if (!keys.hasNext()) continue;
                urlBuilder.append(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.pageUrl = urlBuilder.toString();
        // Id 1193046 makes onGetWebCodeSuccess parse the reply with parseInitialData, which also
        // replaces filterParams.
        this.requestHelper.request(1193046, this.pageUrl);
    }

    /**
     * Runs when a category strip item is pressed; the parameter name is the strip's tag set by
     * buildRandomItems, and the value is the item's text, always put rather than removed.
     */
    private void onSubItemClicked(View itemView) {
        if (this.isRequesting || this.isLoading) {
            return;
        }
        this.isLoading = true;
        this.refreshLayout.setRefreshing(true);
        String paramKey = (String)this.categoryLayout.getTag();
        String buttonText = ((TextView)itemView.findViewById(R.drawable.tt_seek_progress)).getText().toString();
        StringBuilder urlBuilder = new StringBuilder(StringDecoder.decode(""));
        try {
            this.filterParams.put(paramKey, buttonText);
            Iterator<String> keys = this.filterParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = this.filterParams.getString(key);
                if (value.startsWith(StringDecoder.decode(""))) {
                    value = new JSONArray(value).get(0).toString();
                }
                urlBuilder.append(key + StringDecoder.decode("") + URLEncoder.encode(value, StringDecoder.decode("")));
                if (!keys.hasNext()) continue;
                urlBuilder.append(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        resetLists();
        this.pageUrl = urlBuilder.toString();
        this.requestHelper.request(1193046, this.pageUrl);
        // Syncs the matching tab row with the choice: the button with the same text is highlighted
        // and scrolled into view, every other button in that row is cleared.
        LinearLayout targetLayout = this.tabContainer.findViewWithTag(paramKey);
        for (int childIndex = 0; childIndex < targetLayout.getChildCount(); ++childIndex) {
            Button childButton = targetLayout.getChildAt(childIndex).findViewById(R.id.tab_button);
            if (childButton.getText().toString().equals(buttonText)) {
                this.highlightButton(childButton);
                HorizontalScrollView scrollView = (HorizontalScrollView)targetLayout.getParent();
                // post delays the scroll until after the pending layout pass, so getLeft is
                // measured from laid-out views.
                scrollView.post(() -> scrollView.smoothScrollTo(((View)childButton.getParent()).getLeft(), 0));
                continue;
            }
            this.deselectButton(childButton);
        }
        // Puts adapter position 1 at the top so position 0 stays above the visible area, the same
        // resting point onScrolled snaps back to.
        this.layoutManager.scrollToPositionWithOffset(1, 0);
    }

    /**
     * Feeds isTouching to onScrolled; returning false leaves the event unconsumed so the
     * RecyclerView still scrolls.
     */
    private boolean onTouchTrack(View view, MotionEvent me) {
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.isTouching = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.isTouching = false;
                break;
            }
        }
        return false;
    }

    /**
     * Starts an activity for the URI; when none can handle it a short toast is shown instead of
     * letting ActivityNotFoundException escape.
     */
    private void openUrl(String targetUrl, View v) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.setData(Uri.parse(targetUrl));
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same path as a pull-to-refresh, started from the retry view that hideLoading shows.
     */
    private void onRetryClicked(View view) {
        if (this.isRequesting || this.isLoading) {
            return;
        }
        if (this.cachedData == null) {
            requestData();
        } else {
            refreshData();
        }
    }

    /**
     * Needs filterParams to be set; onLoadMore and the scroll listener check that. One key is left
     * out of the query, and the regex then replaces its first match with a page offset.
     */
    public void loadMore() {
        this.isRequesting = true;
        StringBuilder urlBuilder = new StringBuilder(StringDecoder.decode(""));
        Iterator<String> keys = this.filterParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals(StringDecoder.decode(""))) continue;
            try {
                String value = this.filterParams.getString(key);
                if (value.startsWith(StringDecoder.decode(""))) {
                    value = new JSONArray(value).get(0).toString();
                }
                urlBuilder.append(key + StringDecoder.decode("") + URLEncoder.encode(value, StringDecoder.decode("")));
                if (!keys.hasNext()) continue;
                urlBuilder.append(StringDecoder.decode(""));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String queryString = urlBuilder.toString();
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher matcher = pattern.matcher(queryString);
        // Offset = items shown plus items skipped as unchanged, e.g. 20 shown and 4 skipped gives
        // 24.
        urlBuilder = new StringBuilder(matcher.replaceFirst(StringDecoder.decode("") + (this.itemTitles.size() + this.unchangedCount)));
        // Id 140084 routes the reply to parseMoreData; isRequesting stays set until that reply or
        // a failure event.
        this.requestHelper.request(140084, urlBuilder.toString());
    }

    /**
     * The reply is plain JSON, and its items are appended to the current lists without a reset so
     * the grid grows. isRequesting is cleared even when parsing fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void parseMoreData(PageSourceEvent event) {
        try {
            JSONObject rootJson = new JSONObject(event.getSource());
            JSONArray itemsArray = rootJson.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
            this.parseItems(itemsArray);
            this.refreshAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.isRequesting = false;
    }

    /**
     * The first capture group of the regex holds JSON embedded in the page source. With no match
     * nothing is parsed and only isLoading is cleared.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void parseInitialData(PageSourceEvent event) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher matcher = pattern.matcher(event.getSource());
        if (matcher.find()) {
            try {
                JSONObject rootDataJson = new JSONObject(matcher.group(1));
                JSONObject paramsContainer = rootDataJson.getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode(""));
                // The server's parameter object replaces the local one, so later URLs start from
                // what the page reports.
                this.filterParams = paramsContainer.getJSONObject(StringDecoder.decode(""));
                JSONArray itemsArray = paramsContainer.getJSONArray(StringDecoder.decode(""));
                this.parseItems(itemsArray);
                this.refreshAdapter();
                JSONArray tabsArray = paramsContainer.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                // buildTabs returns early once rows exist, so on refreshes only the items change.
                this.buildTabs(tabsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.isLoading = false;
    }

    /**
     * Failure path: stops both spinners, clears both guard flags and shows the retry view, which
     * refreshData and requestData hide again.
     */
    public void hideLoading() {
        this.refreshLayout.setRefreshing(false);
        this.refreshLayout.setLoading(false);
        this.isLoading = false;
        this.isRequesting = false;
        this.retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Lists are reset before the request so the reply replaces the shown items; the last built
     * pageUrl is reused, so current filters are kept.
     */
    public void refreshData() {
        this.isLoading = true;
        this.resetLists();
        this.retryLayout.setVisibility(View.GONE);
        this.requestHelper.request(1193046, this.pageUrl, WebCodeRequester.RequestMode.LOCAL_RETURN_AND_NET_REFRESH);
        this.layoutManager.scrollToPositionWithOffset(1, 0);
    }

    /**
     * A null background also removes the plain colour buildTabs set.
     */
    public void deselectButton(Button button) {
        button.setTextColor(Color.BLACK);
        button.setBackground(null);
    }

    /**
     * Radius is half the layout height, using integer division, which gives pill ends, e.g. height
     * 60 gives radius 30. Fill colour is column 1 of the chosen theme preset.
     */
    public void highlightButton(Button button) {
        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setCornerRadius(button.getLayoutParams().height / 2);
        selectedBg.setColor((int)ThemePresets.presets[this.themeIndex][1]);
        button.setTextColor(Color.WHITE);
        button.setBackground(selectedBg);
    }

    /**
     * The lambda gets the clicked view as well; for these listeners it is the button itself.
     */
    public void bindTabClick(Button button) {
        button.setOnClickListener(view -> this.onTabClicked(button,view));
    }

    /**
     * Builds one horizontally scrolling row per tab object: a default button plus one button per
     * tag, the row tagged with the parameter name. Since rows are only added when the container is
     * empty, the tabs are built once per view.
     */
    public void buildTabs(JSONArray tabsArray) throws JSONException {
        if (tabsArray == null || tabsArray.length() == 0) {
            return;
        }
        this.tabsLayout = this.tabContainer.findViewById(com.mopub.unity.R.drawable.media_session_service_notification_ic_pause);
        if (this.tabsLayout.getChildCount() != 0) {
            return;
        }
        for (int tabIndex = 0; tabIndex < tabsArray.length(); ++tabIndex) {
            JSONObject tabData = tabsArray.getJSONObject(tabIndex);
            JSONArray tagsArray = tabData.getJSONArray(StringDecoder.decode(""));
            // The server's selected index: -1 highlights the default button, and n highlights tag
            // n, e.g. 2 highlights the third tag after the default.
            int selectedIndex = Integer.parseInt(tabData.getString(StringDecoder.decode("")));
            String tagKey = tabData.getString(StringDecoder.decode(""));
            // Only the tab group with this key also fills the category strip.
            if (tagKey.equals(StringDecoder.decode(""))) {
                this.buildRandomItems(tagKey, tagsArray);
            }
            HorizontalScrollView scrollView = new HorizontalScrollView(this.getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout rowLayout = new LinearLayout(this.getContext());
            rowLayout.setTag(tagKey);
            View defaultTabView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_tab_with_count, rowLayout, false);
            Button defaultButton = defaultTabView.findViewById(R.id.tab_button);
            defaultButton.setText(StringDecoder.decode(""));
            defaultButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
            defaultButton.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            this.bindTabClick(defaultButton);
            rowLayout.addView(defaultTabView);
            if (selectedIndex == -1) {
                this.highlightButton(defaultButton);
            }
            for (int tagIndex = 0; tagIndex < tagsArray.length(); ++tagIndex) {
                String tagText = tagsArray.getString(tagIndex);
                View tabRow = LayoutInflater.from(this.getContext()).inflate(R.layout.item_tab_with_count, rowLayout, false);
                Button tagButton = tabRow.findViewById(R.id.tab_button);
                tagButton.setText(tagText);
                tagButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
                tagButton.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                this.bindTabClick(tagButton);
                rowLayout.addView(tabRow);
                if (tagIndex != selectedIndex) continue;
                this.highlightButton(tagButton);
            }
            scrollView.addView(rowLayout);
            this.tabsLayout.addView(scrollView);
        }
        // The container was inflated hidden in initView and stays hidden until rows exist.
        this.tabContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Colours one category item. With gradients on, colours come from the rotating pair list; with
     * them off, from theme preset columns 2 and 1, with column 2 also used for the text.
     */
    public void applyGradient(View itemView) {
        // Wraps the rotation: with ten pairs, index 9 is used and becomes 10, and the next call
        // starts again at 0.
        if (this.colorIndex >= this.gradientColorPairs.length) {
            this.colorIndex = 0;
        }
        TextView textView = itemView.findViewById(R.drawable.tt_reward_full_video_backup_btn_bg);
        int[] gradientColors;
        int textColor;
        if (!this.useGradient) {
            gradientColors = new int[]{(int)ThemePresets.presets[this.themeIndex][2], (int)ThemePresets.presets[this.themeIndex][1]};
            textColor = (int)ThemePresets.presets[this.themeIndex][2];
        } else {
            gradientColors = new int[]{Color.parseColor(this.gradientColorPairs[this.colorIndex][1]), Color.parseColor(this.gradientColorPairs[this.colorIndex][0])};
            textColor = Color.parseColor(this.gradientColorPairs[this.colorIndex][1]);
        }
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TR_BL, gradientColors);
        textView.setTextColor(textColor);
        gradient.setCornerRadius(15.0f);
        itemView.setBackground(gradient);
        ++this.colorIndex;
    }

    public void bindItemClick(View itemView) {
        itemView.setOnClickListener(view -> onSubItemClicked(view));
    }

    /**
     * Fills the category strip with four consecutive tags from a random start. The start is in
     * 0..length-4, e.g. length 10 gives random*7, so 0 to 6, and the last item is at most tag 9.
     * At least four tags are needed, or getString goes out of range and throws.
     */
    public void buildRandomItems(String paramKey, JSONArray tagsArray) throws JSONException {
        this.categoryLayout.setTag(paramKey);
        int paramIndex = (int)(Math.random() * (double)(tagsArray.length() - 3));
        for (int itemIndex = 0; itemIndex < 4; ++itemIndex) {
            String tagText = tagsArray.getString(paramIndex++);
            View subTabView = this.getLayoutInflater().inflate(R.layout.item_tab, this.categoryLayout, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            subTabView.setLayoutParams(layoutParams);
            TextView tagTextView = subTabView.findViewById(R.drawable.tt_seek_progress);
            TextView tagSymbolView = subTabView.findViewById(R.drawable.tt_reward_full_video_backup_btn_bg);
            tagTextView.setText(tagText);
            // The symbol view shows the tag's first character, so each tag must be non-empty.
            tagSymbolView.setText(tagText.substring(0, 1));
            // Each item is tagged with the tab button that has the same text, or null when none is
            // found in the rows already added.
            subTabView.setTag(this.findButtonByText(tagText));
            this.applyGradient(subTabView.findViewById(R.drawable.tt_reward_video_download_btn_bg));
            this.bindItemClick(subTabView);
            this.categoryLayout.addView(subTabView);
        }
        this.categoryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the adapter and wires the scroll, touch and span listeners and the
     * header views. Later calls only pass the new list objects, which resetLists creates fresh
     * each time.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.setData(this.itemTitles, this.itemUrls, this.itemImages, this.itemLabels, this.itemTypes);
            this.recyclerView.notifyDataChanged();
        } else {
            this.adapter = new ItemListAdapter(this.getContext(), this.itemTitles, this.itemUrls, this.itemImages, this.itemLabels, this.itemTypes);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {
                            // Loads more only when idle, with no request running, and the last
                            // visible position is the final one. For example, 3 headers, 20 items
                            // and 0 footers give 23, so position 22 must be visible.
                            if (GoodsTabFragment.this.isRequesting || GoodsTabFragment.this.isLoading || GoodsTabFragment.this.layoutManager.findLastVisibleItemPosition() + 1 != GoodsTabFragment.this.itemUrls.size() + GoodsTabFragment.this.recyclerView.getHeaderCount() + GoodsTabFragment.this.recyclerView.getFooterCount()) break;
                            GoodsTabFragment.this.loadMore();
                            GoodsTabFragment.this.refreshLayout.setLoading(true);
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    StringDecoder.decode("");
                    String msg = StringDecoder.decode("") + dx + " " + dy;
                    int firstVisiblePosition = GoodsTabFragment.this.layoutManager.findFirstVisibleItemPosition();
                    // While needReset is set, snapping is off until the user scrolls past position
                    // 1.
                    if (GoodsTabFragment.this.needReset) {
                        if (firstVisiblePosition > 1) {
                            GoodsTabFragment.this.needReset = false;
                        } else {
                            return;
                        }
                    }
                    // After a fling or release that stops on position 0, the list is moved back to
                    // position 1. A drag that reaches 0 while touching sets needReset so the
                    // content the user pulled into view stays.
                    if (!GoodsTabFragment.this.isTouching) {
                        if (firstVisiblePosition == 0) {
                            GoodsTabFragment.this.layoutManager.scrollToPositionWithOffset(1, 0);
                        }
                    } else if (firstVisiblePosition == 0) {
                        GoodsTabFragment.this.needReset = true;
                    }
                }
            });
            this.recyclerView.setOnTouchListener((v,me) -> onTouchTrack(v,me));
            this.recyclerView.addHeaderView(this.tabContainer);
            this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

                @Override
                public int getSpanSize(int position) {
                    // Headers and footers span the full row; items take one column each.
                    if (!(GoodsTabFragment.this.recyclerView.isHeader(position) || GoodsTabFragment.this.recyclerView.isFooter(position))) {
                        return 1;
                    }
                    return GoodsTabFragment.this.layoutManager.getSpanCount();
                }
            });
            // Starts at position 1 so the first header added, the tab container, begins off
            // screen.
            this.layoutManager.scrollToPositionWithOffset(1, 0);
            this.recyclerView.addHeaderView(this.categoryLayout);
            this.recyclerView.addHeaderView(this.createHeaderView());
        }
    }

    /**
     * Needs cachedData to be non-null; requestData sets it before it asks for the page. Each item
     * is either appended to all five lists or counted in unchangedCount.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void parseItems(JSONArray itemsArray) throws JSONException {
        for (int itemIndex = 0; itemIndex < itemsArray.length(); ++itemIndex) {
            JSONObject itemJson = itemsArray.getJSONObject(itemIndex);
            String imageUrl = itemJson.getString(StringDecoder.decode(""));
            // Image URLs matching the pattern are replaced by the URL-decoded tail that begins at
            // the marker's last occurrence, marker included.
            if (imageUrl.matches(StringDecoder.decode(""))) {
                imageUrl = this.decodeUrl(imageUrl.substring(imageUrl.lastIndexOf(StringDecoder.decode(""))));
            }
            String itemTitle = itemJson.getString(StringDecoder.decode(""));
            String itemLink = StringDecoder.decode("") + itemJson.getString(StringDecoder.decode(""));
            String itemLabel = this.extractLabel(itemJson);
            String itemType = itemJson.getString(StringDecoder.decode(""));
            // An item is skipped only when cachedData has an entry under its title whose two
            // fields equal its type and ContentTypeResolver.resolveType(link); itemJson is reused
            // to hold that entry.
            if (!this.cachedData.has(itemTitle) || !(itemJson = this.cachedData.getJSONObject(itemTitle)).getString(StringDecoder.decode("")).equals(itemType) || !itemJson.getString(StringDecoder.decode("")).equals(ContentTypeResolver.resolveType(itemLink))) {
                this.itemUrls.add(itemLink);
                this.itemTitles.add(itemTitle);
                this.itemImages.add(imageUrl);
                this.itemLabels.add(itemLabel);
                this.itemTypes.add(itemType);
                continue;
            }
            ++this.unchangedCount;
        }
    }

    /**
     * Loads the cached object first. On success the page is requested only if the RecyclerView has
     * no child views yet; an error goes through hideLoading.
     */
    public void requestData() {
        this.refreshLayout.setRefreshing(true);
        this.isLoading = true;
        this.retryLayout.setVisibility(View.GONE);
        this.dataManager.load(StringDecoder.decode(""), true, new JsonObjectCallback(){

            @Override
            public void onError(String message) {
                GoodsTabFragment.this.hideLoading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                GoodsTabFragment.this.cachedData = jsonObject;
                if (GoodsTabFragment.this.recyclerView.getChildCount() == 0) {
                    GoodsTabFragment.this.requestHelper.request(1193046, GoodsTabFragment.this.pageUrl, WebCodeRequester.RequestMode.LOCAL_RETURN_AND_NET_REFRESH);
                }
            }
        });
    }

    /**
     * EventBus registration here is paired with unregistering in onDestroy; replies arrive on the
     * main thread.
     */
    @Override
    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        this.requestHelper = new WebCodeRequester(this, this.getContext());
        this.dataManager = WebCodeLoader.getInstance(this.getContext());
        this.prefs = this.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        // Theme row and gradient flag come from preferences, with defaults 0 and true.
        this.themeIndex = this.prefs.getInt(StringDecoder.decode(""), 0);
        this.useGradient = this.prefs.getBoolean(StringDecoder.decode(""), true);
        this.resetLists();
        ImageLoaderConfiguration config = ImageUtil.createConfig(this.getContext());
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
        // The category strip is built in code and kept hidden until buildRandomItems fills it.
        this.categoryLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dp2px(this.getContext(), 5.0f);
        layoutParams.setMargins(margin, margin, margin, margin);
        this.categoryLayout.setLayoutParams(layoutParams);
        this.categoryLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.categoryLayout.setBackgroundResource(R.dimen.design_navigation_elevation);
        this.categoryLayout.setVisibility(View.GONE);
        this.tabContainer = this.getLayoutInflater().inflate(R.layout.item_tab_container, null);
        this.tabContainer.setVisibility(View.GONE);
        this.recyclerView = rootView.findViewById(R.drawable.mintegral_cm_tail);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        int screenWidth = ScreenUtils.getScreenWidth(this.getActivity());
        int itemWidth = DensityUtils.dp2px(this.getContext(), 110.0f);
        // Columns = screen width divided by 110dp in pixels, e.g. 1080 px at density 3 gives 1080
        // / 330 = 3.
        this.layoutManager = new GridLayoutManager(this.getContext(), screenWidth / itemWidth);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.retryLayout = rootView.findViewById(R.drawable.mintegral_reward_close);
        this.retryLayout.setOnClickListener(view -> onRetryClicked(view));
        this.refreshLayout = rootView.findViewById(R.id.reward_layout);
        this.refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        this.refreshLayout.setColorSchemeColors((int)ThemePresets.presets[this.themeIndex][2], (int)ThemePresets.presets[this.themeIndex][1], (int)ThemePresets.presets[this.themeIndex][2], (int)ThemePresets.presets[this.themeIndex][1]);
        this.refreshLayout.setOnRefreshListener(() -> onPullRefresh());
        this.refreshLayout.setOnLoadListener(() -> onLoadMore());
        // Snapping starts paused, so the first scrolls leave the header where it is.
        this.needReset = true;
        this.colorIndex = new Random().nextInt(this.gradientColorPairs.length);
    }

    /**
     * Reads the page URL and header JSON from the arguments; JSON that fails to parse becomes an
     * empty object, so createHeaderView's optString calls return empty strings.
     */
    @Override
    protected void loadData() {
        Bundle bundle = this.getArguments();
        this.pageUrl = bundle.getString(StringDecoder.decode(""));
        try {
            this.headerData = new JSONObject(bundle.getString(StringDecoder.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
            this.headerData = new JSONObject();
        }
        this.requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lazy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events reach every subscriber; only requests created with this fragment as owner are
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError event) {
        if (event.getExtra() != this) {
            return;
        }
        this.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
        if (event.getTag() != this) {
            return;
        }
        switch (event.getRequestId()) {
            case 1193046: {
                this.parseInitialData(event);
                break;
            }
            case 140084: {
                this.parseMoreData(event);
                break;
            }
        }
        this.refreshLayout.setRefreshing(false);
        this.refreshLayout.setLoading(false);
        this.isLoading = false;
        this.isRequesting = false;
    }

    /**
     * Returns null when the charset is unsupported.
     */
    public String decodeUrl(String imageUrl) {
        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(imageUrl, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedUrl;
    }

    /**
     * Walks each tab row, a HorizontalScrollView whose only child is the row layout from
     * buildTabs, and returns the first button with equal text, or null.
     */
    public Button findButtonByText(String buttonText) {
        int i = 0;
        while (i < this.tabsLayout.getChildCount()) {
            HorizontalScrollView row = (HorizontalScrollView)this.tabsLayout.getChildAt(i);
            LinearLayout rowContent = (LinearLayout)row.getChildAt(0);
            int j = 0;
            while (j < rowContent.getChildCount()) {
                Button cellButton = rowContent.getChildAt(j).findViewById(R.id.tab_button);
                if (cellButton.getText().equals(buttonText)) {
                    return cellButton;
                }
                ++j;
            }
            ++i;
        }
        return null;
    }

    /**
     * The hashCode switch plus the equals check maps the type string to a case from 0 to 3; any
     * other type gives -1 and keeps the default label.
     */
    public String extractLabel(JSONObject itemJson) throws JSONException {
        String label = StringDecoder.decode("");
        String labelType = itemJson.getString(StringDecoder.decode(""));
        int compareResult = -1;
        switch (labelType.hashCode()) {
            case 49: {
                if (!labelType.equals(StringDecoder.decode(""))) break;
                compareResult = 0;
                break;
            }
            case 50: {
                if (!labelType.equals(StringDecoder.decode(""))) break;
                compareResult = 1;
                break;
            }
            case 51: {
                if (!labelType.equals(StringDecoder.decode(""))) break;
                compareResult = 2;
                break;
            }
            case 52: {
                if (!labelType.equals(StringDecoder.decode(""))) break;
                compareResult = 3;
                break;
            }
        }
        switch (compareResult) {
            // Cases 0 and 1 share the same handling. Equal prices give one form of label,
            // different prices give the other, and a missing field keeps the default.
            case 0: 
            case 1: {
                JSONObject innerData = itemJson.getJSONObject(StringDecoder.decode(""));
                if (innerData.has(StringDecoder.decode(""))) {
                    String price = innerData.getString(StringDecoder.decode(""));
                    if (price.equals(innerData.getString(StringDecoder.decode("")))) {
                        label = price + StringDecoder.decode("");
                        break;
                    }
                    label = StringDecoder.decode("") + price + StringDecoder.decode("");
                }
                break;
            }
            case 2: {
                String priceAmount = itemJson.getString(StringDecoder.decode(""));
                // An empty amount keeps the default label.
                if (priceAmount.equals("")) break;
                label = priceAmount + StringDecoder.decode("");
                break;
            }
            case 3: {
                JSONObject priceData = itemJson.getJSONObject(StringDecoder.decode(""));
                if (!priceData.has(StringDecoder.decode(""))) break;
                String priceText = priceData.getString(StringDecoder.decode(""));
                label = priceText + StringDecoder.decode("");
            }
        }
        return label;
    }

    /**
     * The notice text is rendered as HTML; the header is clickable only when the link differs from
     * the decoded value it is compared against.
     */
    public View createHeaderView() {
        View headerLayout = this.getLayoutInflater().inflate(R.layout.item_top_notice, this.recyclerView, false);
        TextView noticeTextView = headerLayout.findViewById(R.id.notice_text);
        noticeTextView.setSelected(true);
        noticeTextView.setText(Html.fromHtml(this.headerData.optString(StringDecoder.decode(""))));
        String noticeUrl = this.headerData.optString(StringDecoder.decode(""));
        if (!noticeUrl.equals(StringDecoder.decode(""))) {
            headerLayout.setOnClickListener(view -> this.openUrl(noticeUrl, view));
        }
        return headerLayout;
    }

    /**
     * New list objects are created instead of clearing the old ones, so the adapter keeps the
     * previous data until refreshAdapter passes these in. Resetting unchangedCount restarts the
     * paging offset at 0.
     */
    public void resetLists() {
        this.itemTitles = new ArrayList<>();
        this.itemUrls = new ArrayList<>();
        this.itemImages = new ArrayList<>();
        this.itemLabels = new ArrayList<>();
        this.itemTypes = new ArrayList<>();
        this.unchangedCount = 0;
    }

}
