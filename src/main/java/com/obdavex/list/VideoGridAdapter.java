/*
 * Lists search candidates as rows with a cover, a title, four labelled detail lines and a toggle
 * icon that saves or deletes a stored record. Tapping a row asks the host's presenter to load the
 * candidate's episode map and fills that row's nested grid with one button per key. Tapping a
 * button resolves its link through the presenter, writes history and opens PlayerActivity.
 * selectItem stores the picked grid, series, candidate and playback settings in fields that
 * playEpisode, highlightEpisode, OnPlayNextVideo and OnSetItemMenu read later. Player events
 * arrive over EventBus and are acted on only when their session id equals this adapter's tag.
 */
package com.obdavex.list;

import static com.obdavex.StringDecoder.decrypt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdavex.Activity.PlayerActivity;
import com.obdavex.Activity.player.PlayerParams;
import com.obdavex.Activity.player.SetItemMenuEvent;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.FileUtil;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.download.DownloadConfig;
import com.obdavex.Widget.download.DownloadInfo;
import com.obdavex.Widget.download.DownloadListener;
import com.obdavex.Widget.download.WebPageLoader;
import com.obdavex.Widget.fetch.BaseSpec;
import com.obdavex.Widget.fetch.FetchResult;
import com.obdavex.Widget.fetch.ResultListener;
import com.obdavex.Widget.fetch.ValueCallback;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.Widget.network.HttpFetchThread;
import com.obdavex.config.ThemePresets;
import com.obdavex.data.CacheDao;
import com.obdavex.data.CacheEntry;
import com.obdavex.data.HistoryDao;
import com.obdavex.data.HistoryEntry;
import com.obdavex.feed.FeedFragment2;
import com.ogury.sdk.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click and long-click listener for the episode buttons it inflates and for the
 * option buttons added in OnSetItemMenu; onClick and onLongClick tell them apart by view id.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.EpisodeViewHolder> implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Row data; a row's position indexes this list and is stored as the tag of its toggle icon
         * and of its episode buttons.
         */
        private ArrayList<MatchCandidate> items;
        /**
         * Nested grid of the row last picked in selectItem; highlightEpisode and OnPlayNextVideo
         * walk its children, so it stays null until an episode button has been tapped.
         */
        private GridLayout episodeGrid;
        /**
         * Looked up by the presenter from the selected series content in selectItem; supplies the
         * player config, options, extras, play type and page size used when playing.
         */
        public BaseSpec playbackInfo;
        /**
         * Episode data of the row last picked, read back from that row's grid tag; its header map
         * goes from episode title to the link handed to the presenter.
         */
        public FetchResult selectedSeries;
        public MatchCandidate selectedItem;
        /**
         * Last menu event for this session; onClick plays option choices in its activity. It is
         * assigned in OnSetItemMenu before any option button gets this listener, so it is set
         * whenever such a click arrives.
         */
        private SetItemMenuEvent menuEvent;
        /**
         * Set through setPlaying; rows whose title and alternate name equal playingTitle and
         * playingSource are drawn in the accent color, and playingUrl is compared with episode
         * keys.
         */
        private String playingTitle;
        private String playingSource;
        private String playingUrl;
        private boolean isPlaying;
        /**
         * Row of ThemePresets.presets; column 1 of that row is cast to Integer and used as the
         * accent color throughout the adapter.
         */
        public int themeIndex;
        /**
         * Creation time in milliseconds as text; passed to the player as an extra, and EventBus
         * events carrying any other session id are ignored.
         */
        private String sessionTag;
        /**
         * Every holder created, in creation order; entries are added in onCreateViewHolder and not
         * removed, so collapsing and owner lookup scan recycled holders too.
         */
        private ArrayList<EpisodeViewHolder> holders;
        public final FeedFragment2 host;
        /**
         * Guards OnPlayNextVideo against a second request while one runs; playEpisode clears it on
         * the cached path, after a direct switch, when the web loader completes or finishes, and
         * on error.
         */
        public boolean loading;
        /**
         * Holds the records toggled on by the icon; saveWatchRecord keeps one row per title key
         * and deleteByKey removes it when the icon is turned off.
         */
        private CacheDao recordStore;
        /**
         * Watch history; saveHistory keeps one row per title key.
         */
        private HistoryDao historyStore;
        private boolean autoNext;
        private boolean showHint;
        /**
         * Shared image loader instance that fetches the row covers.
         */
        private ImageLoader imageLoader;

        /**
         * Caches a row's views; highlighted marks a title drawn in the accent color, favored the
         * toggle's on state, and expanded whether the nested grid currently shows episode buttons.
         */
        class EpisodeViewHolder extends RecyclerView.ViewHolder {

                public GridLayout episodeGrid;
                public TextView titleView;
                public boolean highlighted;
                public TextView infoView;
                public TextView countView;
                public TextView statusView;
                public TextView timeView;
                public View itemView;
                public ImageView favoriteIcon;
                public boolean favored;
                public boolean expanded;
                public ImageView coverView;

                /**
                 * Looks up the row's views and sizes the nested grid's column count from the
                 * screen width.
                 */
                public EpisodeViewHolder(View itemView) {
                        super(itemView);
                        this.itemView = itemView;
                        coverView = itemView.findViewById(com.unity3d.player.R.drawable.tt_titlebar_close);
                        titleView = itemView.findViewById(com.unity3d.player.R.drawable.tt_suggestion_logo);
                        infoView = itemView.findViewById(com.unity3d.player.R.drawable.tt_splash_unmute);
                        statusView = itemView.findViewById(com.unity3d.player.R.drawable.tt_star_empty_bg);
                        countView = itemView.findViewById(com.unity3d.player.R.drawable.tt_star_full_bg);
                        timeView = itemView.findViewById(com.unity3d.player.R.drawable.tt_stop_movebar_textpage);
                        episodeGrid = itemView.findViewById(com.unity3d.player.R.drawable.tt_splash_mute);
                        favoriteIcon = itemView.findViewById(com.unity3d.player.R.drawable.tt_skip_text_bg);
                        // Column count is the screen width divided by 88dp in pixels, with integer
                        // division; at 1080 px width and density 3, 1080 / 264 gives 4 columns.
                        episodeGrid.setColumnCount(ScreenUtils.getScreenWidth(host.getContext()) / DensityUtils.dp2px(host.getContext(), 88));
                }

        }

        public VideoGridAdapter(FeedFragment2 host, ArrayList<MatchCandidate> results) {
                this.host = host;
                this.items = results;
                EventBus.getDefault().register(this);
                this.historyStore = new HistoryDao(host.getContext());
                this.recordStore = new CacheDao(host.getContext());
                this.holders = new ArrayList<>();
                // Distinguishes this adapter's player sessions from other subscribers on the same
                // bus.
                sessionTag = String.valueOf(System.currentTimeMillis());
                SharedPreferences sp = host.getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
                // Theme row defaults to 0 when the preference is missing.
                themeIndex = sp.getInt(StringDecoder.decrypt(""), 0);
                sp = host.getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
                autoNext = sp.getBoolean(StringDecoder.decrypt(""), false);
                showHint = sp.getBoolean(StringDecoder.decrypt(""), true);
                ImageLoaderConfiguration config = ImageUtil.createConfig(host.getContext());
                imageLoader = ImageLoader.getInstance();
                // init is called on the process-wide singleton; Universal Image Loader keeps its
                // first configuration when it was already initialized.
                imageLoader.init(config);
        }

        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                EpisodeViewHolder holder = new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, parent, false));
                // Tracked so a row tap can collapse the other rows and selectItem can find the
                // holder that owns a tapped button.
                holders.add(holder);
                return holder;
        }

        /**
         * Listeners are set anew on each bind, replacing those of whatever row the recycled holder
         * showed before.
         */
        @Override
        public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
                MatchCandidate item = items.get(position);
                // The candidate's getExactTitle value is passed as the image URI for the cover.
                imageLoader.displayImage(item.getExactTitle(), holder.coverView, ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL, 5));
                holder.titleView.setText(item.getTitle());
                // Each detail line is a label plus the candidate's value, or a fallback when the
                // value is empty; bindSpanText tints the label.
                bindSpanText(StringDecoder.decrypt(""), item.getAlternateName(), holder.infoView);
                bindSpanText(StringDecoder.decrypt(""), item.getCategory(), holder.statusView);
                bindSpanText(StringDecoder.decrypt(""), item.getVersion(), holder.countView);
                bindSpanText(StringDecoder.decrypt(""), item.getShortTitle(), holder.timeView);
                // The toggle listener reads the position back from this tag to find its candidate.
                holder.favoriteIcon.setTag(position);
                // The toggle starts on only while isPlaying is true and both title and alternate
                // name match the playing ones; the title color set further down ignores isPlaying.
                if (item.getTitle().equals(playingTitle) && item.getAlternateName().equals(playingSource) && isPlaying) {
                        holder.favoriteIcon.setImageResource(R.dimen.compat_button_padding_horizontal_material);
                        holder.favoriteIcon.setColorFilter((Integer) ThemePresets.presets[themeIndex][1]);
                        holder.favored = true;
                } else {
                        holder.favoriteIcon.setImageResource(R.dimen.compat_button_inset_vertical_material);
                        holder.favoriteIcon.setColorFilter(null);
                        holder.favored = false;
                }
                // Turning on writes a record with favored true, which creates it or replaces one
                // with the same title; turning off deletes by the title text, the same key because
                // titleView holds getTitle().
                holder.favoriteIcon.setOnClickListener(v -> {
                        if (!holder.favored) {
                                holder.favored = true;
                                holder.favoriteIcon.setImageResource(R.dimen.compat_button_padding_horizontal_material);
                                holder.favoriteIcon.setColorFilter((Integer) ThemePresets.presets[themeIndex][1]);
                                int index = (int) (v.getTag());
                                MatchCandidate result = items.get(index);
                                saveWatchRecord(true, result.getTitle(), result.getAlternateName(), null, null, result.getExactTitle(), result.getVersion());
                        } else {
                                holder.favored = false;
                                holder.favoriteIcon.setImageResource(R.dimen.compat_button_inset_vertical_material);
                                holder.favoriteIcon.setColorFilter(null);
                                recordStore.deleteByKey(holder.titleView.getText().toString());
                        }
                });
                // An unexpanded row first collapses every other expanded holder, so opening one
                // row closes the rest, then asks the presenter to load this candidate; an expanded
                // row collapses itself.
                holder.itemView.setOnClickListener(v -> {
                        if (!holder.expanded) {
                                for (EpisodeViewHolder h : holders) {
                                        if (h.expanded) {
                                                h.episodeGrid.removeAllViews();
                                                h.episodeGrid.setVisibility(View.GONE);
                                                h.expanded = false;
                                        }
                                }
                                Toast.makeText(host.getContext(), decrypt(""), Toast.LENGTH_SHORT).show();
                                // The listener captures this holder and the position bound at this
                                // time; the holder's grid is filled only when onResult arrives.
                                host.getPresenter().startLoading(item, new ResultListener() {
                                        @Override
                                        public void onError(Exception ex) {
                                                Toast.makeText(host.getContext(), decrypt(""), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onDone() {
                                                Toast.makeText(host.getContext(), decrypt(""), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResult(FetchResult result) {
                                                // Clearing first keeps a repeated result from
                                                // appending duplicate buttons.
                                                holder.episodeGrid.removeAllViews();
                                                showEpisodes(result, holder, position);
                                        }

                                });
                        } else {
                                holder.episodeGrid.removeAllViews();
                                holder.episodeGrid.setVisibility(View.GONE);
                                holder.expanded = false;
                        }
                });
                // Highlight depends only on title and source matching; showEpisodes uses the
                // highlighted flag to decide whether to tint the playing episode.
                if (TextUtils.equals(playingTitle, item.getTitle()) && TextUtils.equals(playingSource, item.getAlternateName())) {
                        holder.titleView.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
                        holder.highlighted = true;
                } else {
                        holder.titleView.setTextColor(Color.BLACK);
                        holder.highlighted = false;
                }
        }

        @Override
        public int getItemCount() {
                return items.size();
        }

        /**
         * Inflates one button per header entry in the map's iteration order, each an equal share
         * of the screen width: at 1080 px and 4 columns every cell is 270 px wide. The result goes
         * into the grid's tag so selectItem can read it back, and expanded is set last.
         */
        public void showEpisodes(FetchResult result, EpisodeViewHolder holder, int index) {
                holder.episodeGrid.setVisibility(View.VISIBLE);
                for (Map.Entry<String, String> entry : result.getHeaders().entrySet()) {
                        View epView = LayoutInflater.from(host.getContext()).inflate(R.layout.item_episode, holder.episodeGrid, false);
                        ViewGroup.LayoutParams lp = epView.getLayoutParams();
                        lp.width = ScreenUtils.getScreenWidth(host.getContext()) / holder.episodeGrid.getColumnCount();
                        epView.setLayoutParams(lp);
                        TextView episodeButton = epView.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                        episodeButton.setText(entry.getKey());
                        // The tag is the row position, which selectItem uses to index items.
                        episodeButton.setTag(index);
                        episodeButton.setOnClickListener(this);
                        episodeButton.setOnLongClickListener(this);
                        // Only a highlighted row tints an episode, and only the one whose key
                        // equals playingUrl.
                        if (holder.highlighted && entry.getKey().equals(playingUrl)) {
                                episodeButton.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
                        }
                        holder.episodeGrid.addView(epView);
                }
                holder.episodeGrid.setTag(result);
                holder.expanded = true;
        }

        /**
         * Finds the row that owns the button, resets all titles to black and tints that row's
         * title, then records the series, candidate and playback settings in fields before asking
         * the presenter for the link of this episode title; on success launchPlayer opens the
         * player.
         */
        public void selectItem(View v, boolean longClicked) {
                TextView episodeButton = (TextView) v;
                int index = (int) (episodeButton.getTag());
                // holders are kept in creation order and reused for other rows: take the one whose grid holds this button
                EpisodeViewHolder episodeHolder = null;
                for (EpisodeViewHolder h : holders)
                        if (h.episodeGrid == episodeButton.getParent().getParent().getParent())
                                episodeHolder = h;
                // highlightEpisode and OnPlayNextVideo later work on this grid.
                episodeGrid = episodeHolder.episodeGrid;
                for (int i = 0; i < holders.size(); i++)
                        holders.get(i).titleView.setTextColor(Color.BLACK);
                episodeHolder.titleView.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
                selectedSeries = (FetchResult) episodeHolder.episodeGrid.getTag();
                selectedItem = items.get(index);
                // Must be set before launchPlayer and getPageSize dereference it.
                playbackInfo = host.getPresenter().findItem(selectedSeries.getContent());
                String bindTitle = episodeButton.getText().toString();
                // Tints the tapped button and resets the other buttons of this grid.
                highlightEpisode(bindTitle);
                // The link is the header value for the tapped title; onValue hands the resolved
                // link and its data to launchPlayer.
                host.getPresenter().executeTask(selectedItem, selectedSeries, selectedSeries.getHeaders().get(bindTitle), new ValueCallback() {
                        @Override
                        public void onValue(String bindResult, Object data) {
                                launchPlayer(selectedItem, bindTitle, bindResult, data);
                        }

                        @Override
                        public void onError(Exception e) {
                                Toast.makeText(host.getContext(), decrypt(""), Toast.LENGTH_SHORT).show();
                        }
                });
        }

        /**
         * Only stores the values; rows pick them up when bound again, and showEpisodes and
         * OnSetItemMenu compare playingUrl with episode keys.
         */
        public void setPlaying(String playingTitle, String playingSource, String playingUrl, boolean isPlaying) {
                this.playingTitle = playingTitle;
                this.playingSource = playingSource;
                this.playingUrl = playingUrl;
                this.isPlaying = isPlaying;
        }

        /**
         * Saves history, refreshes an existing record (favored is false, so none is created), then
         * starts PlayerActivity with the candidate, episode, resolved link, session tag, playback
         * settings and a source type from resolveSource.
         */
        public void launchPlayer(MatchCandidate result, String bindTitle, String bindResult, Object data) {
                saveHistory(result.getTitle(), result.getAlternateName(), bindTitle, null, result.getExactTitle(), result.getVersion());
                saveWatchRecord(false, result.getTitle(), result.getAlternateName(), bindTitle, null, result.getExactTitle(), result.getVersion());
                Intent i = new Intent(host.getContext(), PlayerActivity.class);
                i.putExtra(decrypt(""), result.getTitle());
                i.putExtra(decrypt(""), bindTitle);
                i.putExtra(decrypt(""), bindResult);
                i.putExtra(decrypt(""), result.getAlternateName());
                i.putExtra(decrypt(""), false);
                // The player sends this tag back in its events so OnPlayNextVideo and
                // OnSetItemMenu act only for this adapter.
                i.putExtra(decrypt(""), sessionTag);
                i.putExtra(decrypt(""), playbackInfo.getPlayerConfig());
                i.putExtra(decrypt(""), playbackInfo.getPlayerOptions());
                i.putExtra(decrypt(""), playbackInfo.getPlayerExtras());
                // A boolean telling whether the play type equals one decoded value.
                i.putExtra(decrypt(""), playbackInfo.getPlayType().equals(decrypt("")));
                i.putExtra(decrypt(""), resolveSource(bindResult, data));
                host.getContext().startActivity(i);
                // Replaces the default activity transition with the two given animations; the
                // framework applies it only when called right after startActivity.
                host.getActivity().overridePendingTransition(com.unity3d.player.R.anim.mintegral_reward_activity_open, com.unity3d.player.R.anim.mintegral_reward_activity_stay);
        }

        @Override
        public void onClick(@NonNull View v) {
                // Episode buttons from showEpisodes go to selectItem; option buttons from
                // OnSetItemMenu play the chosen title in the menu event's activity using the links
                // of selectedSeries, then tint it in the last picked grid.
                int id = v.getId();
                if (id == com.unity3d.player.R.drawable.tt_pangle_star_full_bg) {
                        selectItem(v, false);
                } else if (id == com.unity3d.player.R.drawable.tt_reward_dislike_icon) {
                        String bindTitle = ((TextView) v).getText().toString();
                        playEpisode(bindTitle, selectedSeries.getHeaders().get(bindTitle), menuEvent.getActivity());
                        highlightEpisode(bindTitle);
                }
        }

        @Override
        public boolean onLongClick(View v) {
                int id = v.getId();
                if (id == com.unity3d.player.R.drawable.tt_pangle_star_full_bg) {
                        selectItem(v, true);
                }
                // Returning false leaves the long press unconsumed.
                return false;
        }

        /**
         * When data is a String equal to one of the decoded values compared here, a fixed decoded
         * type is returned. Otherwise the series charset is used, and for one particular charset
         * value HttpFetchThread.classifyUrl is asked to detect the type from the URL, falling back
         * to the charset when it returns null.
         */
        public String resolveSource(String playUrl, Object data) {
                if (data instanceof String) {
                        String type = (String) data;
                        if (type.equals(decrypt("")) || type.equals(decrypt(""))) {
                                return decrypt("");
                        }
                        if (type.equals(decrypt(""))) {
                                return decrypt("");
                        }
                }
                String charset = selectedSeries.getCharset();
                if (charset.equals(decrypt(""))) {
                        String detected = HttpFetchThread.classifyUrl(playUrl);
                        if (detected != null) return detected;
                }
                return charset;
        }

        /**
         * Plays a title in an open PlayerActivity. A downloaded copy found by FileUtil is used
         * first without any request; otherwise the presenter resolves the link, and depending on
         * the series charset the result either goes straight to the player or through a
         * WebPageLoader that reports the final link later. Successful paths record history and
         * refresh an existing record, and each path ends by clearing loading.
         */
        public void playEpisode(String bindTitle, String urls, PlayerActivity activity) {
                String downCacheUrl = FileUtil.findDownloadPath(host.getContext(), selectedItem.getTitle(), selectedSeries.getContent(), bindTitle);
                if (downCacheUrl != null) {
                        // The local path serves as both page and play URL; the last argument is
                        // the tail of the path starting at the last occurrence of a decoded
                        // separator, separator included.
                        activity.switchSource(bindTitle, downCacheUrl, downCacheUrl, null, downCacheUrl.substring(downCacheUrl.lastIndexOf(decrypt(""))));
                        saveHistory(selectedItem.getTitle(), selectedItem.getAlternateName(), bindTitle, null, selectedItem.getExactTitle(), selectedItem.getVersion());
                        saveWatchRecord(false, selectedItem.getTitle(), selectedItem.getAlternateName(), bindTitle, null, selectedItem.getExactTitle(), selectedItem.getVersion());
                        loading = false;
                        return;
                }
                host.getPresenter().executeTask(selectedItem, selectedSeries, urls, new ValueCallback() {
                        @Override
                        public void onValue(String bindResult, Object source) {
                                // The tip is shown as soon as the link is resolved, before the web
                                // loader, when used, reports back.
                                String tip = decrypt("");
                                if (selectedSeries.getCharset().equals(decrypt(""))) {
                                        tip = decrypt("");
                                        // The loader gets a fresh LinearLayout that this method
                                        // does not attach to any view.
                                        LinearLayout loadLayout = new LinearLayout(host.getContext());
                                        WebPageLoader loader = new WebPageLoader(host.getActivity(), host.getContext(), loadLayout, themeIndex);
                                        loader.setDownloadListener(new DownloadListener() {
                                                @Override
                                                public void onStarted() {
                                                }

                                                @Override
                                                public void onComplete(DownloadInfo info) {
                                                        saveHistory(info.getTitle(), info.getSource(), info.getEpisode(), info.getPlayUrl(), selectedItem.getExactTitle(), selectedItem.getVersion());
                                                        saveWatchRecord(false, info.getTitle(), info.getSource(), info.getEpisode(), info.getPlayUrl(), selectedItem.getExactTitle(), selectedItem.getVersion());
                                                        // The player switches to the link the loader found;
                                                        // the loader is released in both the complete and
                                                        // the finished callback.
                                                        activity.switchSource(info.getEpisode(), info.getPageUrl(), info.getPlayUrl(), info.getHeaders(), resolveSource(info.getPlayUrl(), source));
                                                        loader.release();
                                                        loading = false;
                                                }

                                                @Override
                                                public void onFinished(String reason) {
                                                        loader.release();
                                                        loading = false;
                                                        Toast.makeText(host.getContext(), reason, Toast.LENGTH_SHORT).show();
                                                }
                                        });
                                        // Download settings: the play-type flag, title, series
                                        // content, episode title, resolved link, playback settings
                                        // and page size.
                                        loader.enqueueTask(new DownloadConfig(
                                                playbackInfo.getPlayType().equals(decrypt("")),
                                                selectedItem.getTitle(),
                                                selectedSeries.getContent(),
                                                bindTitle,
                                                bindResult,
                                                playbackInfo.getPlayerConfig(),
                                                playbackInfo.getPlayerOptions(),
                                                playbackInfo.getPlayerExtras(),
                                                getPageSize()
                                        ));
                                } else {
                                        // Here the series content is stored as the source, while
                                        // the cached path and launchPlayer store the candidate's
                                        // alternate name.
                                        saveHistory(selectedItem.getTitle(), selectedSeries.getContent(), bindTitle, bindResult, selectedItem.getExactTitle(), selectedItem.getVersion());
                                        saveWatchRecord(false, selectedItem.getTitle(), selectedSeries.getContent(), bindTitle, bindResult, selectedItem.getExactTitle(), selectedItem.getVersion());
                                        activity.switchSource(bindTitle, urls, bindResult, null, resolveSource(bindResult, source));
                                        loading = false;
                                }
                                Toast.makeText(host.getContext(), tip, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Exception e) {
                                Toast.makeText(host.getContext(), decrypt(""), Toast.LENGTH_SHORT).show();
                                loading = false;
                        }
                });
        }

        /**
         * Reads playbackInfo, so selectItem has to have run first.
         */
        public int getPageSize() {
                return playbackInfo.getPageSize();
        }

        /**
         * Removes any history row for exactTitle and inserts a fresh one with id one above the
         * current maximum, so the latest watch gets the highest id; with ids up to 7 the new row
         * gets 8. Null version, shortTitle and urls are stored as empty text, while type and
         * bindTitle are stored as given.
         */
        public void saveHistory(String exactTitle, String type, String bindTitle, String urls, String shortTitle, String version) {
                Integer id = historyStore.findRowId(exactTitle);
                if (id != null) {
                        historyStore.deleteByIds(new Integer[]{id});
                }
                HistoryEntry entry = new HistoryEntry();
                entry.setId(historyStore.getMaxValue() + 1);
                entry.setDate(exactTitle);
                entry.setTitle("");
                entry.setTags(version == null ? "" : version);
                entry.setAuthor(shortTitle == null ? "" : shortTitle);
                entry.setSource(type);
                entry.setCategory(bindTitle);
                entry.setSummary(urls == null ? "" : urls);
                entry.setContent("");
                historyStore.insert(entry);
        }

        // Replaces an existing record; a new one is only created when favored is true.
        public void saveWatchRecord(boolean favored, String exactTitle, String type, String bindTitle, String urls, String shortTitle, String version) {
                // Looking up by exactTitle first keeps one record per title; callers pass the
                // candidate's getTitle() here.
                Integer id = recordStore.findRowId(exactTitle);
                if (id != null) {
                        recordStore.deleteByIds(new Integer[]{id});
                } else if (!favored)
                        return;
                // Only favored calls, from the toggle icon, reach this point without an existing
                // row; playback paths pass false and so only refresh rows already saved. Ids
                // follow the same max plus one rule as saveHistory.
                CacheEntry entry = new CacheEntry();
                entry.setId(recordStore.getMaxValue() + 1);
                entry.setDate(exactTitle);
                entry.setTitle("");
                entry.setTags(version == null ? "" : version);
                entry.setAuthor(shortTitle == null ? "" : shortTitle);
                entry.setSource(type);
                entry.setCategory(bindTitle == null ? "" : bindTitle);
                entry.setSummary(urls == null ? "" : urls);
                entry.setContent("");
                recordStore.insert(entry);
        }

        /**
         * Colors the text from its start through the first occurrence of a decoded marker; with
         * the marker at index 4 the span covers characters 0 to 4, ending at 5.
         */
        public SpannableString buildHighlight(String raw) {
                SpannableString spanned = new SpannableString(raw);
                int keywordEnd = raw.indexOf(decrypt("")) + 1;
                spanned.setSpan(new ForegroundColorSpan((Integer) ThemePresets.presets[themeIndex][1]), 0, keywordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spanned;
        }

        /**
         * Joins the label and content with a decoded separator when content is non-empty and not
         * equal to a decoded placeholder; otherwise the label is joined with a decoded fallback.
         * buildHighlight then tints the leading part.
         */
        public void bindSpanText(String tip, String content, TextView view) {
                SpannableString spanned = !TextUtils.isEmpty(content) && !content.equals(decrypt("")) ?
                        buildHighlight(tip + decrypt("") + content) : buildHighlight(tip + decrypt(""));
                view.setText(spanned);
        }

        /**
         * Works on the grid last picked in selectItem, so that has to have run; the matching title
         * takes the accent color and every other button a fixed decoded color.
         */
        public void highlightEpisode(String bindTitle) {
                for (int i = 0; i < episodeGrid.getChildCount(); i++) {
                        TextView button = episodeGrid.getChildAt(i).findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                        if (button.getText().toString().equals(bindTitle)) {
                                button.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
                        } else {
                                button.setTextColor(Color.parseColor(decrypt("")));
                        }
                }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayNextVideo(PlayerParams params) {
                // Events from other sessions are ignored.
                if (!params.getSessionId().equals(sessionTag))
                        return;
                // Rejects a request while one is still loading; playEpisode clears the flag when
                // it finishes.
                if (loading) {
                        Toast.makeText(host.getContext(), decrypt(""), Toast.LENGTH_SHORT).show();
                        return;
                }
                // Set before any work so a repeated event during the request is rejected.
                loading = true;
                View curView = null, nextView = null, lastView = null;
                int n = episodeGrid.getChildCount();
                int nowIndex = 0, lastIndex, nextIndex = 0;
                // Resets every button color and finds the current episode by its title; with
                // duplicate titles the last match wins.
                for (int i = 0; i < n; i++) {
                        View episodeItem = episodeGrid.getChildAt(i);
                        TextView button = episodeItem.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                        button.setTextColor(Color.parseColor(decrypt("")));
                        if (button.getText().toString().equals(params.getEpisode())) {
                                curView = episodeItem;
                                nowIndex = i;
                        }
                }
                // The current episode is not in the grid, so nothing is played and the flag is
                // cleared.
                if (curView == null) {
                        loading = false;
                        return;
                }
                // Pick the neighbouring episode that comes after the current one.
                lastIndex = nowIndex - 1;
                String selectedTitle;
                if (lastIndex >= 0)
                        lastView = episodeGrid.getChildAt(lastIndex);
                nextIndex = nowIndex + 1;
                if (nextIndex < n)
                        nextView = episodeGrid.getChildAt(nextIndex);
                // Comparing the previous and next neighbours with the current one keeps whichever
                // sorts latest; with titles 1, 2, 3 and current 2, the previous comparison keeps 2
                // and the next one gives 3, so 3 plays.
                if (lastView != null)
                        curView = pickLaterView(lastView, curView);
                if (nextView != null)
                        curView = pickLaterView(nextView, curView);
                TextView button = curView.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                // When neither neighbour sorts later the current episode is kept, meaning there is
                // no next one: a toast is shown and the flag cleared. For current 3 of 1, 2, 3 the
                // previous comparison keeps 3 and there is no next neighbour.
                if (button.getText().toString().equals(params.getEpisode())) {
                        Toast.makeText(host.getContext(), decrypt(""), Toast.LENGTH_SHORT).show();
                        loading = false;
                        return;
                }
                // The chosen button is tinted and its link is played in the event's activity;
                // loading stays true until playEpisode clears it.
                button.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
                selectedTitle = button.getText().toString();
                playEpisode(selectedTitle, selectedSeries.getHeaders().get(selectedTitle), params.getActivity());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnSetItemMenu(SetItemMenuEvent event) {
                // Events from other sessions are ignored.
                if (!event.getSessionId().equals(sessionTag))
                        return;
                // Stored so onClick can play option choices in this event's activity.
                menuEvent = event;
                GridLayout grid = event.getGrid();
                // Appends one option per episode of selectedSeries to the event's grid without
                // clearing it first; the one whose key equals playingUrl is tinted with the accent
                // color and the rest gray. Needs an episode picked through selectItem beforehand.
                for (Map.Entry<String, String> element : selectedSeries.getHeaders().entrySet()) {
                        String bindTitle = element.getKey();
                        View epView = LayoutInflater.from(host.getContext()).inflate(R.layout.item_episode_option, grid, false);
                        TextView bindTitleButton = epView.findViewById(com.unity3d.player.R.drawable.tt_reward_dislike_icon);
                        bindTitleButton.setText(bindTitle);
                        bindTitleButton.setOnClickListener(this);
                        bindTitleButton.setBackgroundTintList((ColorStateList.valueOf(bindTitle.equals(playingUrl) ? (Integer) ThemePresets.presets[themeIndex][1] : Color.GRAY)));
                        grid.addView(epView);
                }
        }

        /**
         * The only call here that detaches the adapter from the default bus; until it runs the bus
         * holds on to this adapter and keeps calling its subscribers.
         */
        public void unregisterBus() {
                EventBus.getDefault().unregister(this);
        }

        // Returns the item whose episode title sorts later, numerically when both titles are numbers.
        public View pickLaterView(View episodeItem1, View episodeItem2) {
                TextView button1 = episodeItem1.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                TextView button2 = episodeItem2.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                String title1 = button1.getText().toString();
                String title2 = button2.getText().toString();
                // When both titles parse as ints the larger wins and equal numbers return the
                // second; "9" against "10" returns the item titled "10".
                try {
                        int num1 = Integer.parseInt(title1);
                        int num2 = Integer.parseInt(title2);
                        if (num1 > num2) return episodeItem1;
                        return episodeItem2;
                } catch (NumberFormatException e) {
                        // Otherwise the second wins only when title1 sorts before it as text and
                        // its title is not shorter; "Ep1" against "Ep2" returns the second, while
                        // equal titles return the first.
                        if (title1.compareTo(title2) < 0 && title2.length() >= title1.length())
                                return episodeItem2;
                }
                return episodeItem1;
        }

        /**
         * Collapses every expanded row and clears its buttons, so the next tap reloads them from
         * the presenter.
         */
        public void hideEpisodePanels() {
                for (EpisodeViewHolder h : holders) {
                        if (h.expanded) {
                                h.episodeGrid.removeAllViews();
                                h.episodeGrid.setVisibility(View.GONE);
                                h.expanded = false;
                        }
                }
        }

}
