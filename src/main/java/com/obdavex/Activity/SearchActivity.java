/*
 * Runs a search screen that shows server-supplied hot words, a local search history and live
 * keyword suggestions, and hands submitted queries to two feed fragments in a ViewPager. Network
 * pages are fetched through WebCodeRequester and come back as EventBus events; request id 0
 * carries the hot-word page and id 1 carries the suggestion page. Events whose tag or extra is not
 * this activity are ignored. The fragment references arrive later as EventBus events, so a query
 * submitted before both have arrived is held in pendingQuery and replayed by applyPendingQuery. A
 * loading flag keeps hot-word refreshes from overlapping, and a shared colorIndex cycles tag
 * backgrounds through colorPairs.
 */
package com.obdavex.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.NetworkUtil;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.config.ThemePresets;
import com.obdavex.data.Category;
import com.obdavex.data.CategoryDao;
import com.obdavex.feed.FeedFragment;
import com.obdavex.feed.FeedFragment2;
import com.obdavex.list.FragmentListPagerAdapter;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.google.android.flexbox.FlexboxLayout;
import com.unity3d.player.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives query submit and change callbacks from the SearchView registered in initViews.
 */
public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private static final String defaultHint = StringDecoder.decrypt("");
    private SearchView searchView;
    private ScrollView resultScroll;
    private FlexboxLayout hotWordsLayout;
    private SwipeRefreshLayout refreshLayout;
    private int startIndex;
    /**
     * Ten pairs of color strings used only in night mode; index 1 of a pair becomes the gradient's
     * first color and index 0 its second, each parsed with Color.parseColor.
     */
    private String[][] colorPairs = new String[][]{
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
    };
    /**
     * Index of the next pair in colorPairs; setItemBackground wraps it to 0 once it reaches the
     * array length and advances it after each use.
     */
    private int colorIndex;
    /**
     * Read from preferences with a default of true; when false, backgrounds use the theme preset
     * colors instead of colorPairs.
     */
    private boolean nightMode;
    private CategoryDao historyStore;
    private LinearLayout historyLayout;
    /**
     * Suggestion words from the last id-1 response; each keyword label stores its index into this
     * array as its view tag.
     */
    private String[] keywords;
    private LinearLayout tagContainer;
    /**
     * Filled in step by parseHotWords, so the word and the URL at the same index come from the
     * same JSON element.
     */
    private ArrayList<String> hotWords, hotWordUrls;
    private WebCodeRequester requester;
    private ArrayList<Category> historyItems;
    /**
     * True while a hot-word request is in flight; startRefresh returns early while it is set.
     */
    private boolean loading;

    private SharedPreferences prefs;
    /**
     * Row index into ThemePresets.presets; columns 1 and 2 of that row are cast to int color
     * values throughout this class.
     */
    private int themeIndex;
    private ViewPager viewPager;
    /**
     * Both fragment fields stay null until EventBus delivers the matching fragment, and
     * applyPendingQuery acts only once both are set.
     */
    private FeedFragment sogouFragment;
    private FeedFragment2 sourceFragment;

    /**
     * Holds a submitted query until both fragments are known, then applyPendingQuery runs it and
     * resets this to null.
     */
    private String pendingQuery;
    private FrameLayout adContainer;
    private boolean showAd;
    private ImageLoader imageLoader;

    /**
     * Fetches ad settings unless the launch flag is set, builds the views, then starts the first
     * hot-word request with the spinner showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if (!APPAplication.isLaunchedToday) {
            // The response flags are read with optBoolean, so a missing key reads as false;
            // onError does nothing, so no banner is shown when the request fails.
            WebCodeLoader.getInstance(getApplicationContext()).request(
                    StringDecoder.decrypt(""),

                    new JsonObjectCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            showAd = response.optBoolean(
                                    StringDecoder.decrypt(""));
                            if (response.optBoolean(
                                    StringDecoder.decrypt(""))) {
                                // adContainer is looked up only here, just before showBannerAd,
                                // which passes it on.
                                adContainer = findViewById(R.id.searchAdContainer);
                                showBannerAd();
                            }
                        }

                        @Override
                        public void onError(String message) {}
                    }
            );
        }

        // initViews must run before the next lines, because it assigns refreshLayout and requester
        // and registers with EventBus.
        initViews();

        refreshLayout.setRefreshing(true);
        // Setting loading here makes a pull-to-refresh during the first load return early in
        // startRefresh.
        loading = true;
        String hotWordsUrl = StringDecoder.decrypt("");
        requester.request(0, hotWordsUrl);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so events stop reaching this instance after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        com.kc.openset.a_2.s().o();
        com.kc.openset.k.w().r();
    }


    /**
     * EventBus calls every registered subscriber, so the tag check drops pages requested by other
     * objects; any request id other than 0 or 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
        if (event.getTag() != this) {
            return;
        }
        switch (event.getRequestId()) {
            case 0:
                parseHotWords(event);
                break;
            case 1:
                parseKeywords(event);
                break;
        }
    }


    /**
     * A toast appears only when a network is available, so offline failures stay silent. Only an
     * error whose code is 0 clears the spinner and the loading flag; other codes leave both
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError error) {
        if (error.getExtra() != this) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        if (error.getCode() == 0) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }


    /**
     * Dispatches clicks by view id; each case ends with return, except the history case.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                onQueryTextSubmit(searchView.getQuery().toString());
                return;
            case R.id.filterKeywordLabel:
                // The tag is the Integer index set in addKeywordTags; passing false fills the box
                // without submitting.
                searchView.setQuery(keywords[(Integer) v.getTag()], false);
                return;
            case R.id.closeIcon:
                // The tag is the history name set in refreshHistory.
                removeHistory((String) v.getTag());
                return;
            case R.id.back:
                // When the activity named by package name plus suffix is not running, HomeActivity
                // is started before finishing; onKeyDown repeats the same steps for the back key.
                if (!AppInfoUtil.activityIsRunning(this,
                        getPackageName() + StringDecoder.decrypt(""))) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    startActivity(homeIntent);
                }
                finish();
                return;
            case R.id.hotWord:
                // Passing true submits the query, which reaches onQueryTextSubmit.
                searchView.setQuery(((TextView) v).getText().toString(), true);
                return;
            case R.id.historyItem:
                // Swaps the row for its inner text view and, having no return, falls through into
                // the next case, which reads the text and submits it.
                v = v.findViewById(R.id.historyText);
            case R.id.filterKeywordDesp:
                String query = ((TextView) v).getText().toString();
                searchView.setQuery(query, true);
                return;
            case R.id.clearHistoryBtn:
                showClearDialog();
                return;
            default:
                return;
        }
    }


    /**
     * Gives a view a rounded gradient whose colors come from the theme in day mode and from
     * colorPairs in night mode. Example with 10 pairs and colorIndex 10: the index wraps to 0,
     * pair 0 is used, and colorIndex becomes 1 for the next call.
     */
    public void setItemBackground(View item) {
        if (colorIndex >= colorPairs.length) {
            colorIndex = 0;
        }
        int[] colors;
        int itemAlpha;
        if (nightMode == false) {
            colors = new int[]{
                    (int) ThemePresets.presets[themeIndex][2],
                    (int) ThemePresets.presets[themeIndex][1]
            };
            itemAlpha = 255;
        } else {
            colors = new int[]{
                    Color.parseColor(colorPairs[colorIndex][1]),
                    Color.parseColor(colorPairs[colorIndex][0])
            };
            itemAlpha = 200;
        }
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                colors
        );
        // setCornerRadius takes pixels, so the rounding does not scale with screen density.
        drawable.setCornerRadius(15);
        // Night mode draws at alpha 200 of 255, so backgrounds are slightly see-through; day mode
        // is fully opaque.
        drawable.setAlpha(itemAlpha);

        item.setBackground(drawable);

        colorIndex += 1;
    }


    /**
     * Reloads history rows 0 to count() from the store and lists them in the reverse of the order
     * queryRange returns.
     */
    public void refreshHistory() {
        int start = 0, end = historyStore.count();
        historyItems = historyStore.queryRange(start, end);
        Collections.reverse(historyItems);

        // With no rows the panel is hidden and the method returns before clearing, so old row
        // views stay in the hidden layout until the next non-empty refresh.
        if (historyItems.size() > 0) {
            findViewById(R.id.historyPanel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.historyPanel).setVisibility(View.GONE);
            return;
        }
        // Clearing first stops rows from an earlier refresh from being listed twice.
        historyLayout.removeAllViews();

        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < historyItems.size(); i++) {
            View item = layoutInflater.inflate(R.layout.search_history_item, null);

            TextView label = item.findViewById(R.id.historyText);
            label.setText(historyItems.get(i).getName());

            View btnRemove = item.findViewById(R.id.closeIcon);
            // The name travels on the close icon so that onClick can pass it to removeHistory,
            // which looks up the id.
            btnRemove.setTag(historyItems.get(i).getName());

            historyLayout.addView(item);
        }
    }


    /**
     * Clears the tags now and adds the new ones in a posted Runnable, so the adding runs on a
     * later pass of the main thread's message loop.
     */
    public void refreshKeywords() {
        tagContainer.removeAllViews();
        tagContainer.post(new Runnable() {
            @Override
            public void run() {
                addKeywordTags();
            }
        });
    }


    /**
     * Appends one label per hot word without clearing first; startRefresh empties hotWordsLayout
     * before a new request.
     */
    public void showHotWords() {
        int hotWordsSize = hotWords.size();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < hotWordsSize; i++) {
            View item = layoutInflater.inflate(R.layout.hot_word_item, hotWordsLayout, false);
            TextView label = item.findViewById(R.id.hotWord);
            label.setText(hotWords.get(i));

            // Each call advances colorIndex, so consecutive words get consecutive color pairs.
            setItemBackground(label);
            hotWordsLayout.addView(item);
        }
    }


    /**
     * Cuts the text between two markers, strips one pattern, and splits the rest into keywords.
     * The start index is moved 2 characters past the first marker's position. Both markers must be
     * present: indexOf returns -1 for a missing one and substring then throws.
     */
    public void parseKeywords(PageSourceEvent event) {
        String responseText = event.getSource();
        int start = responseText.indexOf(StringDecoder.decrypt(""));
        int end = responseText.indexOf(StringDecoder.decrypt(""));
        String keywordsString = responseText.substring(start + 2, end);
        keywordsString = keywordsString.replaceAll(StringDecoder.decrypt(""), "");

        // Splitting an empty string gives an array with one empty element, which addKeywordTags
        // checks for.
        keywords = keywordsString.split(StringDecoder.decrypt(""));
        refreshKeywords();
    }


    /**
     * Applies a replaceAll, takes regex group 1 as JSON, walks two nested objects to an array, and
     * reads a word and a URL from each element.
     */
    public void parseHotWords(PageSourceEvent event) {
        String responseText = event.getSource();
        responseText = responseText.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        String patternStr = StringDecoder.decrypt("");
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(responseText);

        // New lists are created only on a match, so when nothing matches the earlier lists and
        // labels stay as they were.
        if (matcher.find()) {
            hotWords = new ArrayList<>();
            hotWordUrls = new ArrayList<>();
            responseText = matcher.group(1);

            try {
                JSONObject obj = new JSONObject(responseText);
                JSONArray arr = obj.getJSONObject(StringDecoder.decrypt("")).getJSONObject(StringDecoder.decrypt("")).getJSONArray(StringDecoder.decrypt(""));

                for (int i = 0; i < arr.length(); i++) {
                    obj = arr.getJSONObject(i);

                    hotWords.add(obj.getString(StringDecoder.decrypt("")));
                    hotWordUrls.add(obj.getString(StringDecoder.decrypt("")));
                }
                showHotWords();

                findViewById(R.id.searchHotTitle).setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the page matched or parsed, so the spinner always stops after an
        // id-0 response.
        refreshLayout.setRefreshing(false);
        loading = false;
    }


    /**
     * Uses countTotal rather than count to gather every stored id, deletes them in one call, then
     * refreshes, which hides the panel. The parameters match the dialog listener signature and are
     * not read.
     */
    private void clearHistory(DialogInterface dialog, int which) {
        int start = 0, end = historyStore.countTotal();
        historyItems = historyStore.queryRange(start, end);
        Integer[] ids = new Integer[historyItems.size()];
        for(int i=0; i<historyItems.size(); ++i) {
            ids[i] = historyItems.get(i).getId();
        }
        historyStore.deleteByIds(ids);
        historyItems = new ArrayList<>();
        refreshHistory();
    }


    /**
     * Builds one label per keyword; each label tags its index and tints its icon with theme color
     * column 2.
     */
    private void addKeywordTags() {
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < keywords.length; i++) {
            View item = layoutInflater.inflate(R.layout.keyword_label, null);

            TextView label = item.findViewById(R.id.filterKeywordDesp);
            label.setText(keywords[i]);

            View keywordLabel = item.findViewById(R.id.filterKeywordLabel);
            keywordLabel.setTag(i);

            ImageView icon = item.findViewById(R.id.titleBarDivider);
            icon.setImageTintList(ColorStateList.valueOf((Integer)ThemePresets.presets[themeIndex][2]));

            tagContainer.addView(item);
        }
        // An empty first keyword, as with an empty response body, hides the suggestion area; one
        // blank label has still been added by then.
        if (keywords[0].equals("")) {
            resultScroll.setVisibility(View.GONE);
        }
    }


    /**
     * Registers with EventBus first, so that responses from the requester created next can be
     * delivered; onDestroy unregisters.
     */
    public void initViews() {
        EventBus.getDefault().register(this);
        requester = new WebCodeRequester(this, this);
        prefs = getSharedPreferences(
                StringDecoder.decrypt(""), MODE_PRIVATE);
        // Defaults are theme row 0 and night mode on when the preferences hold no value.
        themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        nightMode = prefs.getBoolean(StringDecoder.decrypt(""), true);

        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        LinearLayout banner = findViewById(R.id.bannerContainer);
        float statusHeight = DimenUtil.getDimensionByName(this);
        // Top padding equal to the status bar height keeps the banner below the translucent status
        // bar.
        banner.setPadding(0, (int)statusHeight, 0, 0);

        historyStore = new CategoryDao(this);
        hotWords = new ArrayList<>();
        hotWordUrls = new ArrayList<>();

        ImageLoaderConfiguration imageConfig = ImageUtil.createConfig(this);
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a shared singleton, so this init applies to the whole process.
        imageLoader.init(imageConfig);

        hotWordsLayout = findViewById(R.id.hotWords);
        refreshLayout = findViewById(R.id.refreshLayout);
        searchView = findViewById(R.id.searchBox);
        resultScroll = findViewById(R.id.resultScroll);
        tagContainer = findViewById(R.id.filterLabelContainer);
        historyLayout = findViewById(R.id.historyLabelContainer);

        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(StringDecoder.decrypt(""));

        GradientDrawable searchBg = new GradientDrawable();
        int bgHeight = searchView.getLayoutParams().height;
        // Half the layout height as the radius gives fully rounded ends; this relies on the layout
        // giving the view a fixed height.
        searchBg.setCornerRadius(bgHeight / 2);
        searchBg.setColor(Color.parseColor(StringDecoder.decrypt("")));
        searchView.setBackground(searchBg);

        SearchView.SearchAutoComplete searchEdit = searchView.findViewById(R.id.search_src_text);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);

        View underline = searchView.findViewById(R.id.search_plate);
        underline.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));

        //搜索结果所在的标签页
        viewPager = findViewById(R.id.viewPager);
        // Page 0 holds a FeedFragment and page 1 a FeedFragment2. These instances are not stored
        // here; the fields are set when EventBus delivers the fragments.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FeedFragment());
        fragmentList.add(new FeedFragment2());
        FragmentManager childFmManager = getSupportFragmentManager();
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(
                childFmManager, fragmentList);
        viewPager.setAdapter(pagerAdapter);

        //搜索热词的下拉刷新
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        refreshLayout.setColorSchemeColors((int)ThemePresets.presets[themeIndex][2],
                (int)ThemePresets.presets[themeIndex][1],
                (int)ThemePresets.presets[themeIndex][2],
                (int)ThemePresets.presets[themeIndex][1]);
        refreshLayout.setOnRefreshListener(() -> startRefresh());

        // A random start picks a different first color each launch, e.g. Math.random() returning
        // 0.73 with 10 pairs gives index 7.
        colorIndex = (int)(Math.random() * colorPairs.length);
        startIndex = colorIndex;

        // History is shown right away; hot words follow once the request from onCreate answers.
        refreshHistory();

        Intent intent = getIntent();
        // Only records the flag; applyPendingQuery switches to page 1 once both fragments are
        // known.
        if (intent.hasExtra(StringDecoder.decrypt(""))) {
            openSecondTab = intent.getBooleanExtra(StringDecoder.decrypt(""), false);
        }
        if (intent.hasExtra(StringDecoder.decrypt(""))) {
            String query = intent.getStringExtra(StringDecoder.decrypt(""));
            // Submitting here usually runs before the fragments arrive, in which case
            // onQueryTextSubmit stores the query as pendingQuery.
            searchView.setQuery(query, true);
        }
    }


    /**
     * Called by pull-to-refresh; ignored while loading. Resetting colorIndex to 0 makes refreshed
     * words start at the first pair, not at the random start used at launch.
     */
    private void startRefresh() {
        if (loading == true) {
            return;
        }
        colorIndex = 0;
        refreshLayout.setRefreshing(true);
        hotWordsLayout.removeAllViews();

        loading = true;
        String hotWordsUrl = StringDecoder.decrypt("");
        requester.request(0, hotWordsUrl);
    }


    /**
     * Does nothing when the name is not in the store.
     */
    public void removeHistory(String text) {
        Integer id = historyStore.findId(text);
        if (id != null) {
            historyStore.deleteByIds(new Integer[]{id});
            refreshHistory();
        }
    }


    /*
    * 在历史搜索下显示弹出框，提示用户是否确定清空
    * */
    public void showClearDialog() {
        // Buttons are set on the created dialog, not on the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();

        String dialogText, confirmText, cancelText;
        dialogText = StringDecoder.decrypt("");
        confirmText = StringDecoder.decrypt("");
        cancelText = StringDecoder.decrypt("");
        dialog.setMessage(dialogText);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, confirmText,
                (dialogInterface, i) -> clearHistory(dialogInterface, i));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText,
                (dialogInterface, i) -> {});

        dialog.show();
        // getButton returns the buttons only after show, so their colors are set after showing.
        Button confirmBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmBtn.setTextColor((int)ThemePresets.presets[themeIndex][1]);
        Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelBtn.setTextColor((int)ThemePresets.presets[themeIndex][2]);
    }


    //键盘按下或回车按钮的监听
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false for empty or pattern-matching text leaves the views unchanged and saves
        // no history.
        if (query.equals("") || query.matches(StringDecoder.decrypt(""))) {
            return false;
        } else if (sourceFragment != null && sogouFragment != null) {
            sogouFragment.search(query);
            sourceFragment.load(query);
        } else {
            pendingQuery = query;
        }

        resultScroll.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);

        // Saves even when the query was only queued.
        saveHistory(query);

        searchView.clearFocus(); //清除焦点，收起键盘
        // Stops the box from taking focus again, so the keyboard stays closed.
        searchView.setFocusable(false);
        return true;
    }


    //键盘每输入一个字符的回调
    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the box brings back the hot-word and history area and hides suggestions and
        // results.
        if (newText.length() <= 0) { //search view, delete the content
            refreshLayout.setVisibility(View.VISIBLE);
            resultScroll.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            refreshHistory();
            return true;
        } else if (newText.matches(StringDecoder.decrypt(""))) {
            return false;
        }
        try {
            // The text is URL-encoded with a named charset; the current time appended to the URL
            // makes each request URL distinct.
            String encoded = URLEncoder.encode(newText, StringDecoder.decrypt(""));
            String url = StringDecoder.decrypt("");
            url += encoded + StringDecoder.decrypt("") + System.currentTimeMillis();
            // Each keystroke sends a request with id 1, which is parsed by parseKeywords; the
            // suggestion area is shown before the reply arrives.
            requester.request(1, url);

            resultScroll.setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Whichever fragment arrives second triggers the pending query through applyPendingQuery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSourceFragmentStart(FeedFragment2 fragment) {
        sourceFragment = fragment;
        applyPendingQuery();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSogouFragmentStart(FeedFragment fragment) {
        sogouFragment = fragment;
        applyPendingQuery();
    }


    /**
     * Removes any entry with the same name, then inserts the text under the largest stored id plus
     * one, so a repeated search reappears as the newest id. Example: stored ids 3 and 7 give id 8;
     * an empty store gives 1.
     */
    public void saveHistory(String text) {
        Integer id = historyStore.findId(text);
        if (id != null) {
            historyStore.deleteByIds(new Integer[]{id});
        }
        Category item = new Category();
        int maxId = 0;
        for (Category stored : historyStore.queryRange(0, historyStore.countTotal())) maxId = Math.max(maxId, stored.getId());
        item.setId(maxId + 1);
        item.setName(text);
        historyStore.insert(item);
    }


    /**
     * The back key does the same as the back button in onClick and returns true to consume the
     * event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!AppInfoUtil.activityIsRunning(this,
                        getPackageName() + StringDecoder.decrypt(""))) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    startActivity(homeIntent);
                }
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Acts only when both fragments are set. The tab switch repeats on every call once both are
     * known, not only on the first.
     */
    public void applyPendingQuery() {
        if (sourceFragment != null && sogouFragment != null) {
            if (pendingQuery != null) {
                sogouFragment.search(pendingQuery);
                sourceFragment.load(pendingQuery);
                pendingQuery = null;
            }
            if (openSecondTab) {
                viewPager.setCurrentItem(1);
            }
        }
    }


    /**
     * Set from the launch intent in initViews and read only by applyPendingQuery.
     */
    private boolean openSecondTab;

    /*
    * 在搜索页面的广告容器中展示广告
    * */
    private void showBannerAd() {
        // Called only from onCreate's success callback, after adContainer has been looked up
        // there.
        double minSize = 0.15625;
        com.kc.openset.a_2.s().u(minSize);
        String adId = StringDecoder.decrypt("");
        com.kc.openset.a_2.s().v(this, adId, adContainer, new com.kc.openset.h() {
            @Override
            public void b(String type, String id) {}

            @Override
            public void onClick() {}

            @Override
            public void onClose() {}

            @Override
            public void onError(String provider, String msg) {
                StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("") + provider + StringDecoder.decrypt("") + msg;
            }

            @Override
            public void onShow() {}
        });
    }
}
