/*
 * Builds a LazyFragment that fetches a JSON array through ConfigManager and renders channel cards
 * into one container and coloured tags into a FlexboxLayout. Tapping a card or a tag opens
 * PlayerActivity with that item's JSON. Each card's EPG button toggles an inline programme list.
 * The list is requested through WebCodeRequester, and its PageSourceEvent comes back over EventBus
 * for renderWebCode to turn into rows, with the programme now airing in bold. The initialized flag
 * blocks overlapping refresh loads, and both request callbacks clear it.
 */
package com.obdavex.feed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.obdavex.Activity.PlayerActivity;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.config.ConfigManager;
import com.obdavex.config.ThemePresets;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.google.android.flexbox.FlexboxLayout;
import com.unity3d.player.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends LazyFragment implements View.OnClickListener {

    private static final String TAG = StringDecoder.decrypt("");
    private SwipeRefreshLayout swipeLayout;

    private LinearLayout topContainer;

    private LinearLayout bottomContainer;

    private WebCodeRequester webCodeHelper;

    /**
     * prefs supplies the theme index and the gradient flag.
     */
    private SharedPreferences prefs,settingsPrefs;
    /**
     * Next palette row for applyGradientBackground. It advances once per tag and wraps to 0.
     * ensureLoaded resets it to colorIndex, the random start chosen in initView, so a refresh
     * repeats the same colour order.
     */
    private int gradientIndex;
    private int colorIndex;

    /**
     * Row into ThemePresets.presets used for the spinner, the EPG buttons and non-gradient tags.
     */
    private int themeIndex;

    /**
     * When false, tags get opaque theme colours instead of palette gradients; defaults to true.
     */
    private boolean useGradient;

    private TextView titleView;

    private LinearLayout userContainer;

    private FlexboxLayout tagLayout;

    private ImageLoader imageLoader;

    /**
     * Ten rows of two colour strings for Color.parseColor; applyGradientBackground uses index 1 as
     * the first gradient colour and index 0 as the second.
     */
    private String[][] gradientPalette = new String[][]{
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
     * True while a refresh-triggered load is running; both ConfigManager callbacks reset it.
     */
    private boolean initialized;


    /**
     * Refresh handler. It ignores a pull while a load is running and restarts the tag colours at
     * colorIndex, so with colorIndex 7 the tags get rows 7, 8, 9, 0 and so on.
     */
    private void ensureLoaded() {
        if (initialized) {
            return;
        }
        initialized = true;
        gradientIndex = colorIndex;
        loadData();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView(View view) {
        // Needed for the @Subscribe methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        topContainer = view.findViewById(R.drawable.mintegral_video_common_alertview_cancel_bg_nor);
        tagLayout = view.findViewById(R.drawable.mintegral_video_common_alertview_bg);
        bottomContainer = view.findViewById(R.drawable.mintegral_reward_vast_end_ok);
        this.webCodeHelper = new WebCodeRequester(this,getContext());

        prefs = getActivity().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        settingsPrefs = getActivity().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        useGradient = prefs.getBoolean(StringDecoder.decrypt(""),true);
        ImageLoaderConfiguration config = ImageUtil.createConfig(getContext());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        userContainer = view.findViewById(R.drawable.mintegral_reward_user);
        userContainer.setPadding(0,(int)DimenUtil.getDimensionByName(getContext()),0,0);
        userContainer.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));

        titleView = userContainer.findViewById(R.id.schedule_title);
        titleView.setText(StringDecoder.decrypt(""));


        // 初始化下拉刷新控件
        swipeLayout = view.findViewById(R.drawable.mintegral_video_common_alertview_confirm_bg);
        swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        // 设置下拉刷新控件的颜色
        swipeLayout.setColorSchemeColors((Integer) ThemePresets.presets[themeIndex][2], (Integer) ThemePresets.presets[themeIndex][1],
                (Integer) ThemePresets.presets[themeIndex][2], (Integer) ThemePresets.presets[themeIndex][1]);
        swipeLayout.setOnRefreshListener(() -> ensureLoaded());

        // Picks a start row in [0, length); Math.random() giving 0.73 with ten rows yields 7.
        gradientIndex = colorIndex = (int) (Math.random() * gradientPalette.length);
    }

    /**
     * @description: 初始化数据
     */
    @Override
    protected void loadData() {
        // Hides bottomContainer while loading; only onError shows it again.
        swipeLayout.setRefreshing(true);
        bottomContainer.setVisibility(View.GONE);

        ConfigManager.getInstance(getContext().getApplicationContext())
                .request(StringDecoder.decrypt(""), new JsonArrayCallback() {
                    @Override
                    public void onSuccess(JSONArray data) {
                        renderItems(data);
                        swipeLayout.setRefreshing(false);
                        initialized = false;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        swipeLayout.setRefreshing(false);
                        initialized = false;
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    /**
     * Fills the container carried as the event payload with one row per programme in the JSON
     * array. A JSONException stops at that entry and keeps the rows already added.
     */
    public void renderWebCode(PageSourceEvent event) {

        LinearLayout contentContainer = (LinearLayout) event.getPayload();
        contentContainer.removeAllViews(); // 清空容器内容
        contentContainer.setVisibility(View.VISIBLE);


        String responseData = event.getSource();

        try {

            // Taken once, so every row is compared against the same instant.
            long currentTimestamp = new Date().getTime(); // 当前时间戳（毫秒）

            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decrypt(""));

            // 遍历JSONArray，转换每个JSONObject为View
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);

                // 提取开始和结束时间
                long startTime = Long.parseLong(entry.getString(StringDecoder.decrypt(""))+StringDecoder.decrypt(""));
                long endTime = Long.parseLong(entry.getString(StringDecoder.decrypt(""))+StringDecoder.decrypt(""));

                View view = getLayoutInflater().inflate(R.layout.item_schedule_epg, contentContainer, false);
                TextView time = view.findViewById(R.drawable.tt_pangle_btn_bg);
                TextView title = view.findViewById(R.drawable.tt_pangle_banner_btn_bg);

                // 格式化开始时间
                Date date = new Date(startTime);
                SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
                String formattedTime = sdf.format(date);
                time.setText(formattedTime);
                title.setText(entry.getString(StringDecoder.decrypt("")));
                contentContainer.addView(view);

                // 如果当前时间在节目播出时间内，加粗显示
                if (startTime <= currentTimestamp && currentTimestamp <= endTime) {

                    time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    time.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);

                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A corner radius of half the layout height gives rounded ends, e.g. height 48 gives radius
     * 24. The view needs a fixed pixel height in its layout params.
     */
    public void applyRoundBackground(ImageView view){
        // 背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(view.getLayoutParams().height/2);  // 圆角半径
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decrypt(""))); // 背景底色

        view.setBackground(gradientDrawable);
    }


    public void applyGradientBackground(View view) {
        // Wraps before use, so the index stays in range even after many tags.
        if (gradientIndex>=gradientPalette.length){
            gradientIndex=0;
        }
        int[] colors;
        int alpha;
        // The index still advances below even when theme colours are used.
        if (!useGradient) {
            colors = new int[]{(Integer) ThemePresets.presets[themeIndex][2], (Integer) ThemePresets.presets[themeIndex][1]};
            alpha = 255;
        } else {
            colors = new int[] {
                    Color.parseColor(gradientPalette[gradientIndex][1]),
                    Color.parseColor(gradientPalette[gradientIndex][0])
            };
            // 200 of 255, about 78% opaque.
            alpha = 200;
        }

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);

        gradientDrawable.setCornerRadius(15); // 设置圆角半径
        gradientDrawable.setAlpha(alpha);

        view.setBackground(gradientDrawable);
        gradientIndex++;

    }

    /**
     * Clears and rebuilds both containers. Each object's type field chooses a channel card or a
     * tag, and other types are skipped. A JSONException stops the loop but keeps the views already
     * built.
     */
    public void renderItems(JSONArray data) {
        topContainer.removeAllViews();
        tagLayout.removeAllViews();
        View item;
        String viewType = StringDecoder.decrypt("");

        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                viewType = obj.getString(StringDecoder.decrypt(""));
                if (viewType.equals(StringDecoder.decrypt(""))) {
                        item = getLayoutInflater().inflate(R.layout.item_schedule_channel, topContainer, false);
                        ImageView cover = item.findViewById(R.id.channel_icon);
                        applyRoundBackground(cover);
                        String coverImageUrl = obj.getString(StringDecoder.decrypt(""));
                        if (!coverImageUrl.startsWith(StringDecoder.decrypt(""))) {
                            coverImageUrl = StringDecoder.decrypt("") + coverImageUrl; // 补全前缀
                        }
                        imageLoader.displayImage(coverImageUrl, cover, ImageUtil.createDisplayOptions(ImageUtil.Orientation.CIRCLE));


                        TextView name = item.findViewById(R.id.channel_name);
                        name.setText(obj.getString(StringDecoder.decrypt("")));
                        // Stores the full channel JSON; onClick reads it back for the channel
                        // panel.
                        name.setTag(obj.toString());


                        TextView count = item.findViewById(R.id.channel_total);
                        count.setText(StringDecoder.decrypt("")+obj.getJSONArray(StringDecoder.decrypt("")).length());
                        TextView epg = item.findViewById(R.id.channel_epg);
                        // Reads the first element of the array, so an empty array throws and stops
                        // rendering at this channel.
                        epg.setText(StringDecoder.decrypt("")+obj.getJSONArray(StringDecoder.decrypt("")).getJSONObject(0).getString(StringDecoder.decrypt("")));

                        LinearLayout epgList = item.findViewById(R.id.channel_epg_list);
                        // This value becomes part of the EPG request URL in onClick.
                        epgList.setTag(obj.getString(StringDecoder.decrypt("")));

                        Button button = item.findViewById(R.id.channel_epg_button);
                        // Lets onClick find which list container this button fills.
                        button.setTag(epgList);
                        button.setOnClickListener(this);
                        button.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);


                        item.findViewById(R.id.channel_panel).setOnClickListener(this);


                        topContainer.addView(item);

                } else if (viewType.equals(StringDecoder.decrypt(""))) {
                        item = getLayoutInflater().inflate(R.layout.item_schedule_tag, tagLayout, false);
                        TextView tag = item.findViewById(R.drawable.tt_pangle_close_icon);
                        tag.setText(obj.getString(StringDecoder.decrypt("")));
                        applyGradientBackground(tag);
                        // Keeps the JSONObject itself; onClick turns it into a string with
                        // toString.
                        tag.setTag(obj);
                        tag.setOnClickListener(this);

                        tagLayout.addView(item);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id: a tag opens the player, the EPG button toggles the
        // programme list, and the card panel opens the player.
        switch(v.getId()) {
            case R.drawable.tt_pangle_close_icon:
                openPlayer(v.getTag().toString());
                break;

            case R.id.channel_epg_button:
                LinearLayout target = (LinearLayout) v.getTag();

                Button button = (Button)v;


                // The button label holds the toggle state. If it matches one label, this list
                // collapses; otherwise all lists reset, a request starts and the label changes.
                if (button.getText().toString().equals(StringDecoder.decrypt(""))){
                    target.removeAllViews();
                    target.setVisibility(View.GONE);

                    button.setText(StringDecoder.decrypt(""));
                }else {

                    // 隐藏其他 epg View ，使恢复默认状态
                    for (int j = 0; j < topContainer.getChildCount(); j++) {
                        View epgView = topContainer.getChildAt(j);

                        Button epgButton = epgView.findViewById(R.id.channel_epg_button);
                        epgButton.setText(StringDecoder.decrypt(""));

                        LinearLayout epgList = epgView.findViewById(R.id.channel_epg_list);
                        epgList.setVisibility(View.GONE);

                    }

                    String tag = (String)target.getTag();

                    // Today's date, formatted, is appended after the tag to build the request URL.
                    String currentDate = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault()).format(new Date());

                    String baseUrl =StringDecoder.decrypt("")+tag+currentDate;

                    // 请求 api 数据
                    webCodeHelper.request(2302753,baseUrl,target);

                    button.setText(StringDecoder.decrypt(""));
                }

                break;

            case R.id.channel_panel:

                // Searches inside the tapped panel for the name view, whose tag holds the card's
                // JSON.
                TextView textView = v.findViewById(R.id.channel_name);
                openPlayer(textView.getTag().toString());

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError update) {
        update.getExtra();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent update) {
        // Ignores events whose tag is not this fragment, which WebCodeRequester received in its
        // constructor.
        if (update.getTag() != this) {
            return;
        }
        renderWebCode(update);
    }

    /**
     * Starts PlayerActivity with the item JSON and three other extras. overridePendingTransition
     * comes after startActivity so the custom animation applies to this launch.
     */
    public void openPlayer(String json) {
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        intent.putExtra(StringDecoder.decrypt(""), json);
        intent.putExtra(StringDecoder.decrypt(""), false);
        intent.putExtra(StringDecoder.decrypt(""), true);
        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.mintegral_reward_activity_open, R.anim.mintegral_reward_activity_stay);
    }
}
