/*
 * Runs a search by asking WebCodeRequester for a page, pulls a JSON block out of the returned page
 * source with a regex, and turns its entries into FeedItem rows that SearchResultAdapter shows in
 * a WrapRecyclerView. Results arrive over EventBus: onGetWebCodeSuccess and onGetWebCodeFailure
 * act only on events tagged with this fragment, then call handleWebCode or showError. The loading
 * flag, pendingQuery and lastQuery are shared by search, reload and setUserVisibleHint, so a query
 * issued while the page is hidden is deferred and a running request is not restarted. cachedData
 * is filled in onStart and is read by addItems for every entry, so it must be set before results
 * are parsed.
 */
package com.obdavex.feed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.ContentTypeResolver;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.StringUtils;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.WrapRecyclerView;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.config.ThemePresets;
import com.obdavex.list.SearchResultAdapter;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.ogury.sdk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedFragment extends Fragment {
    private WrapRecyclerView recyclerView;
    private View footerView;
    private SharedPreferences prefs;
    private SwipeRefreshLayout refreshLayout;
    protected View rootView;
    /**
     * Holds the rows for the adapter. search clears this list in place and addItems appends to it,
     * so each new adapter built in search wraps this same instance.
     */
    private ArrayList<FeedItem> items;
    private ImageLoader imageLoader;
    private SearchResultAdapter adapter;
    private LinearLayout statusView;
    private String lastQuery;
    /**
     * Holds the query to run next. search sets it on every call, even while hidden, so reload and
     * setUserVisibleHint can replay it later.
     */
    private String pendingQuery;
    /**
     * Set to true by search and cleared by handleWebCode or showError. It blocks reload from
     * starting a second request while one is still running.
     */
    private boolean loading;
    private boolean visible;
    private WebCodeRequester webRequester;
    private String requestUrl;
    private View loadingView;
    private LinearLayoutManager layoutManager;
    /**
     * Selects a row of ThemePresets.presets, read from preferences. Column 1 of that row is the
     * highlight colour and columns 1 and 2 are the refresh spinner colours.
     */
    private int colorIndex;
    /**
     * Holds the object delivered by the load in onStart. addItems looks up each entry's name in
     * it.
     */
    private JSONObject cachedData;
    private WebCodeLoader dataFetcher;

    /**
     * Handles pull-to-refresh. It does nothing while a request is running. With no query yet it
     * only stops the spinner, and otherwise it reruns the most recent query through search.
     */
    private void reload() {
        if (loading)
            return;

        if (pendingQuery == null)
            refreshLayout.setRefreshing(false);
        else
            search(pendingQuery);
    }

    /**
     * Builds a one-line, 13dip text view that is ellipsized at the end and coloured by highlight,
     * then appends it to the info container inside loadingView. bindHeader empties that container
     * before adding new lines.
     */
    public void addInfoLine(String line) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(highlight(line));

        ((LinearLayout) loadingView.findViewById(R.drawable.abc_textfield_search_activated_mtrl_alpha)).addView(textView);
    }

    /**
     * Turns each JSON object into a FeedItem. Keys that are absent leave the matching field null.
     * Skipped entries never reach the list. After the loop the view is refreshed; then either the
     * empty-result status is shown or footerView is attached.
     */
    public void addItems(JSONArray result) throws JSONException {
        for (int i = 0; i < result.length(); i++) {
            JSONObject item = result.getJSONObject(i);
            FeedItem feedItem = new FeedItem();

            if (item.has(StringDecoder.decrypt("")))
                feedItem.setSource(item.getString(StringDecoder.decrypt("")));

            if (item.has(StringDecoder.decrypt("")))
                feedItem.setName(StringUtils.normalize(item.getString(StringDecoder.decrypt("")).replace(StringDecoder.decrypt(""), "").replace(StringDecoder.decrypt(""), "")));

            if (item.has(StringDecoder.decrypt("")))
                feedItem.setLink(StringDecoder.decrypt("") + item.getString(StringDecoder.decrypt("")));

            // Skip entries that are already cached with the same source and time
            if (cachedData.has(feedItem.getName())) {
                // The lookup key is the normalized name set above, so an entry counts as cached
                // only if its normalized name matches a key exactly.
                JSONObject old = cachedData.getJSONObject(feedItem.getName());

                // Both stored values must match for the entry to be skipped. The second value is
                // compared with the content type resolved from the link, not with the raw link.
                if (old.getString(StringDecoder.decrypt("")).equals(feedItem.getSource()) && old.getString(StringDecoder.decrypt("")).equals(ContentTypeResolver.resolveType(feedItem.getLink())))
                    continue;
            }

            if (item.has(StringDecoder.decrypt(""))) {
                String cover = item.getString(StringDecoder.decrypt(""));

                // When the cover matches the pattern, it is cut from the last occurrence of the
                // marker (the marker itself is kept, because substring starts at its index) and
                // URL-decoded. If decoding fails, decodeUrl returns null.
                if (cover.matches(StringDecoder.decrypt("")))
                    cover = decodeUrl(cover.substring(cover.lastIndexOf(StringDecoder.decrypt(""))));

                feedItem.setCover(cover);
            }

            if (item.has(StringDecoder.decrypt(""))) {
                String tag = item.getString(StringDecoder.decrypt(""));

                // An empty value is replaced by a fallback string before the prefix is added, so
                // tag is never just the bare prefix.
                if (tag.equals(""))
                    tag = StringDecoder.decrypt("");

                feedItem.setTag(StringDecoder.decrypt("") + tag);
            }

            if (item.has(StringDecoder.decrypt(""))) {
                String subtitle = item.getString(StringDecoder.decrypt(""));

                if (subtitle.equals(""))
                    subtitle = StringDecoder.decrypt("");

                feedItem.setSubtitle(StringDecoder.decrypt("") + subtitle);
            }

            if (item.has(StringDecoder.decrypt(""))) {
                String url = item.getString(StringDecoder.decrypt(""));

                if (url.equals(""))
                    url = StringDecoder.decrypt("");

                feedItem.setUrl(StringDecoder.decrypt("") + url);
            }

            // This block also writes url. When both blocks run, this value replaces the one set
            // just above.
            if (item.has(StringDecoder.decrypt(""))) {
                String url = item.getString(StringDecoder.decrypt(""));

                if (url.equals(""))
                    url = StringDecoder.decrypt("");

                feedItem.setUrl(StringDecoder.decrypt("") + url);
            }

            items.add(feedItem);
        }

        recyclerView.notifyDataChanged();
        // The check looks at the whole list, not only this batch. So when handleWebCode calls this
        // once per pool, the empty status appears only while no batch since the last search has
        // added an item.
        if (items.isEmpty())
            updateStatus(false);
        else {
            recyclerView.addFooterView(footerView);
            recyclerView.addHeaderView(footerView);
        }
    }

    /**
     * Decodes percent-escapes using the charset named by the decoded string. If that charset is
     * unsupported, it prints the stack trace and returns null.
     */
    public String decodeUrl(String encodedUrl) {
        try {
            return URLDecoder.decode(encodedUrl, StringDecoder.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Colours the text from its start through the first occurrence of the marker, inclusive, using
     * column 1 of the current theme row. For example, with the marker at index 4, characters 0 to
     * 4 are coloured.
     */
    public SpannableString highlight(String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan((Integer) ThemePresets.presets[colorIndex][1]), 0, text.indexOf(StringDecoder.decrypt("")) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Fills loadingView from the header section when it holds the required key. It attaches
     * loadingView as a list header, sets the title or hides the title area when the title is
     * empty, loads the image or a fallback resource, then appends up to eight info lines, each a
     * prefix plus a cleaned value.
     */
    public void bindHeader(JSONObject object) throws JSONException {
        if (object.has(StringDecoder.decrypt(""))) {
            JSONObject header = object.getJSONObject(StringDecoder.decrypt(""));

            if (header.has(StringDecoder.decrypt(""))) {
                recyclerView.addHeaderView(loadingView);
                ((LinearLayout) loadingView.findViewById(R.drawable.abc_textfield_search_activated_mtrl_alpha)).removeAllViews();
                String headerText = header.getString(StringDecoder.decrypt(""));

                if (headerText.equals(""))
                    loadingView.findViewById(R.drawable.abc_textfield_activated_mtrl_alpha).setVisibility(View.GONE);
                else
                    ((TextView) loadingView.findViewById(R.drawable.abc_textfield_search_default_mtrl_alpha)).setText(headerText);

                if (header.has(StringDecoder.decrypt(""))) {
                    String imageUrl = header.getString(StringDecoder.decrypt(""));

                    // Uses the same cut-and-decode rule as covers in addItems.
                    if (imageUrl.matches(StringDecoder.decrypt("")))
                        imageUrl = decodeUrl(imageUrl.substring(imageUrl.lastIndexOf(StringDecoder.decrypt(""))));

                    if (imageUrl.equals(""))
                        ((ImageView)loadingView.findViewById(R.drawable.abc_textfield_default_mtrl_alpha)).setImageResource(com.unity3d.player.R.dimen.mtrl_navigation_elevation);
                    else
                        imageLoader.displayImage(imageUrl, ((ImageView)loadingView.findViewById(R.drawable.abc_textfield_default_mtrl_alpha)), ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL, 5));
                }

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));

                if (header.has(StringDecoder.decrypt("")))
                    addInfoLine(StringDecoder.decrypt("") + cleanText(header.getString(StringDecoder.decrypt(""))));
            }
        }
    }

    /**
     * Shows a short toast, stops loading and the spinner, and switches the status view to its
     * offline state. It is reached both from a failed page request and from a failed load in
     * onStart.
     */
    public void showError() {
        Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        loading = false;
        refreshLayout.setRefreshing(false);
        updateStatus(true);
    }

    /**
     * Sets the message and image of the status view and makes it visible. true selects the offline
     * pair and false selects the empty-result pair. Only search hides the view again.
     */
    public void updateStatus(boolean offline) {
        TextView messageView = statusView.findViewById(com.unity3d.player.R.drawable.mintegral_reward_end_close_shape_oval);
        ImageView imageView = statusView.findViewById(com.unity3d.player.R.drawable.mintegral_reward_close_ec);

        if (offline) {
            messageView.setText(StringDecoder.decrypt(""));
            imageView.setImageResource(com.unity3d.player.R.dimen.design_bottom_navigation_icon_size);

        } else {
            messageView.setText(StringDecoder.decrypt(""));
            imageView.setImageResource(com.unity3d.player.R.dimen.design_bottom_navigation_height);
        }

        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a fallback string for empty input. Otherwise it applies five regex replacements in a
     * fixed order, each working on the output of the one before, so reordering them can change the
     * result.
     */
    public String cleanText(String string) {
        if (string.equals("")) return StringDecoder.decrypt("");

        return string
                .replaceAll(StringDecoder.decrypt(""), " ")
                .replaceAll(StringDecoder.decrypt(""), "")
                .replaceAll(StringDecoder.decrypt(""), " ")
                .replaceAll(StringDecoder.decrypt(""), "")
                .replaceAll(StringDecoder.decrypt(""), "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the already-built view is returned, so the fields, the adapter and the
        // EventBus registration are set up only once per fragment instance.
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        recyclerView = rootView.findViewById(com.unity3d.player.R.drawable.mintegral_reward_end_pager_logo);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        prefs = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        colorIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        adapter = new SearchResultAdapter(getContext(), items, colorIndex);
        recyclerView.setAdapter(adapter);
        loadingView = inflater.inflate(R.layout.header_feed, recyclerView, false);

        ImageLoaderConfiguration config = ImageUtil.createConfig(getContext());
        // ImageLoader is a process-wide singleton, and it is initialised here with the
        // configuration from ImageUtil.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        // The spinner cycles through the theme's two colours, alternating column 2 and column 1.
        refreshLayout.setColorSchemeColors((Integer) ThemePresets.presets[colorIndex][2], (Integer) ThemePresets.presets[colorIndex][1], (Integer) ThemePresets.presets[colorIndex][2], (Integer) ThemePresets.presets[colorIndex][1]);
        refreshLayout.setOnRefreshListener(this::reload);
        statusView = rootView.findViewById(com.unity3d.player.R.drawable.mintegral_reward_end_land_shape);
        footerView = getLayoutInflater().inflate(R.layout.view_footer, recyclerView, false);

        int padding = DensityUtils.dp2px(getContext(), 10);

        // The top padding is doubled: with 10dp as the base, the top is 20dp and the other sides
        // are 10dp.
        footerView.setPadding(padding, padding + padding, padding, padding);
        ((TextView) footerView.findViewById(R.id.tv_footer)).setText(StringDecoder.decrypt(""));
        // Registered once, together with the cached rootView. The matching unregister is in
        // onDestroy rather than when the view is destroyed, because the view outlives a single
        // onCreateView.
        EventBus.getDefault().register(this);
        webRequester = new WebCodeRequester(this, getContext());
        dataFetcher = WebCodeLoader.getInstance(getContext());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError event) {
        // Every subscriber receives every error event. The reference comparison keeps only the
        // events whose extra is this very instance.
        if (event.getExtra() == this)
            showError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
        if (event.getTag() == this)
            handleWebCode(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the reference data on every start. On success it stores the result in cachedData
        // and posts this fragment itself on the EventBus.
        dataFetcher.load(StringDecoder.decrypt(""), true, new JsonObjectCallback() {
            @Override
            public void onError(String message) {
                showError();
            }

            @Override
            public void onSuccess(JSONObject object) {
                cachedData = object;
                EventBus.getDefault().post(FeedFragment.this);
            }
        });
    }

    /**
     * Parses capture group 1 of the first regex match as JSON. The page source then selects one of
     * two shapes: a flat item list passed straight to addItems, or a header plus typed pools. If
     * nothing matches, no items are added, but loading and the spinner are still cleared at the
     * end.
     */
    public void handleWebCode(PageSourceEvent event) {
        String code = event.getSource();

        Pattern pattern = Pattern.compile(StringDecoder.decrypt(""));
        Matcher matcher = pattern.matcher(event.getSource());

        try {
            if (matcher.find()) {
                JSONObject json = new JSONObject(matcher.group(1));
                JSONObject nest = json.getJSONObject(StringDecoder.decrypt(""));

                if (!code.contains(StringDecoder.decrypt("")) && !code.contains(StringDecoder.decrypt("")))
                    addItems(nest.getJSONObject(StringDecoder.decrypt("")).getJSONArray(StringDecoder.decrypt("")));

                else {

                    // When the response URL contains the marker, the query is requested again with
                    // a different URL built from lastQuery. The early return leaves loading true
                    // and the spinner running until that second response arrives.
                    if (event.getUrl().contains(StringDecoder.decrypt(""))) {
                        requestUrl = StringDecoder.decrypt("") + URLEncoder.encode(lastQuery) + StringDecoder.decrypt("");
                        webRequester.request(1122867, requestUrl);
                        return;
                    }

                    bindHeader(nest.getJSONObject(StringDecoder.decrypt("")));
                    JSONArray pools = nest.getJSONObject(StringDecoder.decrypt("")).getJSONArray(StringDecoder.decrypt(""));

                    for (int i = 0; i < pools.length(); i++) {
                        JSONObject pool = pools.getJSONObject(i);
                        String poolType = pool.getString(StringDecoder.decrypt(""));
                        // Only the four known pool types are added to the list
                        boolean known = false;
                        // The switch on hashCode only narrows the candidates. equals confirms the
                        // match, because different strings can share a hash value.
                        switch (poolType.hashCode()) {
                            case -1360205346:
                                known = poolType.equals(StringDecoder.decrypt(""));
                                break;
                            case -861480833:
                                known = poolType.equals(StringDecoder.decrypt(""));
                                break;
                            case 3143044:
                                known = poolType.equals(StringDecoder.decrypt(""));
                                break;
                            case 554426222:
                                known = poolType.equals(StringDecoder.decrypt(""));
                                break;
                        }
                        if (known)
                            addItems(pool.getJSONArray(StringDecoder.decrypt("")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * While hidden, this only records the query and returns. Otherwise it marks loading, clears
     * the rows, hides the status view, shows loadingView and sets a fresh adapter over the same
     * list. It then builds the request URL around the URL-encoded query and sends it.
     */
    public void search(String query) {
        if (!visible) {
            pendingQuery = query;
            return;
        }
        loading = true;
        refreshLayout.setRefreshing(true);
        pendingQuery = query;
        lastQuery = query;
        items.clear();
        statusView.setVisibility(View.GONE);

        recyclerView.addFooterView(loadingView);
        adapter = new SearchResultAdapter(getContext(), items, colorIndex);
        recyclerView.setAdapter(adapter);
        // The one-argument URLEncoder.encode uses the platform default charset. The encoded query
        // sits between a fixed prefix and suffix.
        requestUrl = StringDecoder.decrypt("") + URLEncoder.encode(query) + StringDecoder.decrypt("");
        webRequester.request(1122867, requestUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;

        // A deferred query runs when the page becomes visible, but only if it differs from
        // lastQuery. Returning to a page with the same query does not refetch; reload covers a
        // manual refresh.
        if (isVisibleToUser && pendingQuery != null && !pendingQuery.equals(lastQuery))
            search(pendingQuery);
    }

    /**
     * A plain holder filled by addItems and handed to SearchResultAdapter through the items list.
     * Being a non-static inner class, each instance keeps a reference to its fragment.
     */
    public class FeedItem {
        public String url;
        public String name;
        public String cover;
        public String tag;
        public String subtitle;
        public String link;
        public String source;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getTag() {
            return tag;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getLink() {
            return link;
        }

        public String getSource() {
            return source;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
