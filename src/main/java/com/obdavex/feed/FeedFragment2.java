/*
 * Shows a list of MatchCandidate items that a PageLoader streams in for a key, with
 * pull-to-refresh, an empty or error panel and a footer view. load(key) first sets the playing
 * state from a cache entry or else a history entry. If the fragment is visible, it clears the list
 * and passes the key to the presenter; otherwise it stores the key in pendingKey until
 * setUserVisibleHint reports visibility. Items arrive through onItem, and onFinish or onLoadFailed
 * end the loading state and stop the spinner. onStart fetches a JSON object whose keys hasItem
 * uses to drop candidates.
 */
package com.obdavex.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.WrapRecyclerView;
import com.obdavex.Widget.fetch.ItemListener;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.config.ThemePresets;
import com.obdavex.data.CacheDao;
import com.obdavex.data.CacheEntry;
import com.obdavex.data.HistoryDao;
import com.obdavex.data.HistoryEntry;
import com.obdavex.data.SettingDao;
import com.obdavex.list.VideoGridAdapter;
import com.unity3d.player.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FeedFragment2 extends Fragment implements ItemListener {

    /**
     * Created in onCreateView with this fragment as its ItemListener; load passes it the key
     * through setAppKey.
     */
    private PageLoader presenter;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyContainer;
    private WrapRecyclerView recyclerView;
    private ArrayList<MatchCandidate> items;
    private LinearLayoutManager layoutManager;
    private VideoGridAdapter adapter;
    private View emptyView;
    /**
     * True from a visible load until onFinish or onLoadFailed; reloadPending does not start a
     * second load while it is set.
     */
    private boolean loading;
    /**
     * Mirrors setUserVisibleHint; load sends a request only when this is true.
     */
    private boolean visible;
    /**
     * Last key given to load, whether or not it was requested; pull-to-refresh and becoming
     * visible reuse it.
     */
    private String pendingKey;
    /**
     * Date and source of the cache or history entry for the loaded key, or empty strings; onItem
     * scrolls to a candidate whose title and alternate name match both.
     */
    private String currentKey;
    private String currentTitle;
    /**
     * Key actually requested; setUserVisibleHint compares against it so the same key is not loaded
     * twice.
     */
    private String loadedKey;


    private WebCodeLoader webCodeLoader;

    private SettingDao settingDao;

    /**
     * Set only by onStart's success callback; hasItem needs it non-null.
     */
    private JSONObject responseJson;

    protected View rootView;
    private SharedPreferences prefs;
    /**
     * Row index into ThemePresets.presets for the refresh colours; defaults to 0.
     */
    private int savedMode;

    private HistoryDao historyDao;
    private CacheDao cacheDao;


    /**
     * Pull-to-refresh handler. With no key yet it just stops the spinner. With a key and no
     * request running it reloads that key. While a request runs, the spinner stays until onFinish
     * or onLoadFailed stops it.
     */
    private void reloadPending() {
        if (pendingKey == null) {
            refreshLayout.setRefreshing(false);
        } else if (!loading) {
            load(pendingKey);
        }
    }

    public PageLoader getPresenter() {
        return presenter;
    }

    public boolean hasItem(String title) {
        return responseJson.has(title);
    }

    /**
     * Ends the loading state and shows the empty panel in its error variant.
     */
    public void onLoadFailed() {
        Toast.makeText(getContext(),StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
        loading = false;
        refreshLayout.setRefreshing(false);
        showEmptyState(true);
    }

    @Override
    public void onItem(MatchCandidate candidate) {
        // Runs whenever the list is still empty as a candidate arrives, including a candidate the
        // hasItem check then skips.
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.addHeaderView(emptyView);
        }
        if (this.hasItem(candidate.getTitle())) {
            return;
        }
        items.add(candidate);
        recyclerView.notifyDataChanged();
        // The scroll target is items.size() after the add, so the third kept item scrolls to
        // position 3.
        if (TextUtils.equals(currentKey, candidate.getTitle()) && TextUtils.equals(currentTitle, candidate.getAlternateName())) {
            recyclerView.smoothScrollToPosition(items.size());
        }
    }

    /**
     * The flag picks one text and icon pair over the other. Both branches hide the footer and show
     * the container. onFinish passes false and onLoadFailed passes true.
     */
    public void showEmptyState(boolean error) {
        TextView retry = emptyContainer.findViewById(R.drawable.mintegral_reward_end_close_shape_oval);
        ImageView icon = emptyContainer.findViewById(R.drawable.mintegral_reward_close_ec);
        if (error){
            retry.setText(StringDecoder.decrypt(""));
            icon.setImageResource(R.dimen.design_bottom_navigation_icon_size);
        }
        else {
            retry.setText(StringDecoder.decrypt(""));
            icon.setImageResource(R.dimen.design_bottom_navigation_height);
        }

        emptyContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

    }


    /**
     * A cache hit takes priority over history and passes true to setPlaying, a history hit passes
     * false, and no hit clears the playing state with empty strings.
     */
    public void load(String record) {
        CacheEntry cacheEntry = cacheDao.findById(record);
        if (cacheEntry != null){
            currentKey = cacheEntry.getDate();
            currentTitle = cacheEntry.getSource();
            adapter.setPlaying(currentKey,currentTitle,cacheEntry.getCategory(),true);
        }else {
            HistoryEntry historyEntry = historyDao.findById(record);
            if (historyEntry != null){
                currentKey = historyEntry.getDate();
                currentTitle = historyEntry.getSource();
                adapter.setPlaying(currentKey,currentTitle,historyEntry.getCategory(),false);
            }else {
                currentKey = "";
                currentTitle = "";
                adapter.setPlaying("","","",false);
            }
        }

        // The list is cleared and refreshed before setAppKey so that arriving items fill an empty
        // list.
        if (this.visible) {
            this.loading = true;
            this.refreshLayout.setRefreshing(true);
            this.pendingKey = record;
            loadedKey = record;
            this.emptyContainer.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            adapter.hideEpisodePanels();
            this.items.clear();
            this.recyclerView.notifyDataChanged();
            this.presenter.setAppKey(record);
        }else {
            // Only remembers the key; setUserVisibleHint loads it once the fragment becomes
            // visible.
            this.pendingKey = record;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance, so items, adapter and presenter survive view
        // recreation.
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        this.recyclerView = this.rootView.findViewById(R.drawable.mintegral_reward_end_pager_logo);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.items = new ArrayList<>();
        this.presenter = new PageLoader(getActivity(), false, this);
        this.adapter = new VideoGridAdapter(this, this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.prefs = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        this.savedMode = prefs.getInt(StringDecoder.decrypt(""), 0);
        this.refreshLayout = this.rootView.findViewById(R.id.swipe_refresh);
        this.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);

        // The four colours alternate between columns 2 and 1 of the chosen preset row.
        this.refreshLayout.setColorSchemeColors((Integer) ThemePresets.presets[savedMode][2], (Integer) ThemePresets.presets[savedMode][1],
                (Integer) ThemePresets.presets[savedMode][2], (Integer) ThemePresets.presets[savedMode][1]);

        this.refreshLayout.setOnRefreshListener(() -> reloadPending());
        this.emptyContainer = this.rootView.findViewById(R.drawable.mintegral_reward_end_land_shape);

        settingDao = new SettingDao(getContext());

        // Inflated once; onItem adds it as a header. The top padding is twice the side padding,
        // e.g. 10dp sides and 20dp top.
        this.emptyView = getLayoutInflater().inflate(R.layout.view_footer, this.recyclerView, false);
        int padding = DensityUtils.dp2px(getContext(), 10.0f);
        this.emptyView.setPadding(padding, padding + padding, padding, padding);
        TextView title = this.emptyView.findViewById(R.id.tv_footer);
        title.setText(StringDecoder.decrypt(""));
        historyDao = new HistoryDao(getContext());
        cacheDao = new CacheDao(getContext());
        webCodeLoader = WebCodeLoader.getInstance(getContext());
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.presenter.release();
        this.adapter.unregisterBus();
    }

    @Override
    public void onFinish() {
        // Shows the non-error empty panel only when no candidate was kept.
        this.loading = false;
        this.refreshLayout.setRefreshing(false);
        if (this.items.isEmpty()) {
            showEmptyState(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the JSON is fetched again each time. Success replaces
        // responseJson and posts this fragment on EventBus; an error shows the error state.
        webCodeLoader.load(StringDecoder.decrypt(""), true, new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                responseJson = jsonObject;
                EventBus.getDefault().post(FeedFragment2.this);

            }

            @Override
            public void onError(String message) {
                onLoadFailed();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, a stored key that differs from loadedKey is loaded; the same key is
        // not requested again.
        this.visible = isVisibleToUser;
        if (isVisibleToUser) {
            String key = this.pendingKey;
            if (key != null && !key.equals(loadedKey)) {
                load(pendingKey);
            }
        }
    }
}
