/*
 * Builds the personal tab of the app. initView reads the theme index and two display flags from
 * SharedPreferences, sets up the shared image loader and the header, and then calls refreshUi.
 * refreshUi attaches this fragment as click listener to each menu row, tints icons, fills in the
 * history, cache and download counts, and asks WebCodeLoader whether the suggest and gift rows
 * should be shown. onClick then either opens an activity or runs an action in place: the update
 * check, the data export, the cache clearing, or the confirm dialog that leads into loadAd.
 * themeIndex picks the ThemePresets row whose entries 1 and 2 color the buttons, the gradient and
 * the loading indicator.
 */
package com.obdavex.feed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.obdavex.APPAplication;
import com.obdavex.Activity.AboutActivity;
import com.obdavex.Activity.DownloadActivity;
import com.obdavex.Activity.EnshrineActivity;
import com.obdavex.Activity.HistoryActivity;
import com.obdavex.Activity.SettingActivity;
import com.obdavex.Activity.SubscribeActivity;
import com.obdavex.Activity.SuggestActivity;
import com.obdavex.Activity.ThemeActivity;
import com.obdavex.Activity.ToolActivity;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.TextCodec;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.config.ThemePresets;
import com.obdavex.config.LocaleStrings;
import com.obdavex.data.CacheDao;
import com.obdavex.data.HistoryDao;
import com.obdavex.data.ItemDao;
import com.obdavex.data.TagDao;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.kc.openset.k;
import com.kc.openset.p;
import com.unity3d.player.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Public and static, so it can be set without a reference to this fragment; refreshUi reads
     * it, calls loadAd once and then clears it, so each time it is set causes at most one load.
     */
    public static boolean pendingLoad;
    private static final String TAG = StringDecoder.decrypt("");
    /**
     * Row of ThemePresets.presets used for every tint and button color in this class. It is read
     * only in initView, with a default of 0, so a theme change shows only after initView runs
     * again, and the stored value must be a valid row index or the lookups throw.
     */
    private int themeIndex;
    private SharedPreferences prefs;
    /**
     * When false, refreshUi tints the first child image of each row in the first row container.
     */
    private boolean showTitles;
    /**
     * When false, refreshUi tints the image found by id inside each row of the first row
     * container.
     */
    private boolean showIcons;
    /**
     * Set only at the end of initView; setUserVisibleHint checks it so that refreshUi never runs
     * before rootView and the looked-up views exist.
     */
    private boolean initialized;

    /**
     * avatarView and loadingView swap visibility as a pair, and a visible loadingView marks a
     * request that is still pending.
     */
    private ImageView avatarView;
    private AVLoadingIndicatorView loadingView;
    private ImageLoader imageLoader;
    private static final String[] tabTitles = {StringDecoder.decrypt(""), StringDecoder.decrypt(""),
            StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")};

    /**
     * 获取版本名称
     */
    private String getAppVersion() {
        // Returns the versionName of this app's own package, or the initial "" when the lookup
        // throws; showUpdateDialog compares the server's version string against this value.
        PackageManager manager = getContext().getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 打开链接
     */
    private void openLink(String url, DialogInterface dialog, int which) {
        // The dialog and which parameters are unused; they let this method be called directly from
        // a DialogInterface.OnClickListener lambda in showUpdateDialog. When no installed activity
        // can handle the intent, the ActivityNotFoundException is caught and a toast is shown
        // instead of a crash.
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decrypt(""));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Positive-button handler of showLoadAdDialog; it only forwards to loadAd.
     */
    private void onConfirmLoad(DialogInterface dialog, int which){
        loadAd();
    }

    /**
     * 加载广告的方法
     */
    private void loadAd() {
        // 检查是否已经在加载状态
        if (loadingView.getVisibility() == View.VISIBLE) {
            // Returning here stops a second tap from starting another request while one is
            // pending. The loading view is hidden again only in the onError and c callbacks.
            return;
        }

        // 隐藏图标，显示加载动画
        avatarView.setVisibility(View.GONE);
        // If neither onError nor c ever fires, the fragment stays in this state and every later
        // loadAd call returns at the guard above.
        loadingView.setVisibility(View.VISIBLE);

        // The p callback is the only way results come back: onLoad leads to showAd, onError and c
        // restore the icon, and a stores today's date.
        k.w().y(getActivity(), StringDecoder.decrypt(""), new p() {
            @Override
            public void onLoad() {
                // showAd is reached only from here, so the display step never runs before this
                // load callback.
                showAd();
            }

            @Override
            public void onError(String id, String msg) {
                String TAG = StringDecoder.decrypt("");
                String errMessage = StringDecoder.decrypt("") + id + StringDecoder.decrypt("") + msg;

                // 加载失败，隐藏加载动画，显示原图片
                avatarView.setVisibility(View.VISIBLE);
                // Restoring both views reopens the guard at the top of loadAd, so the next tap can
                // try again.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onVideoStart() {
                String TAG = StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("");
            }

            @Override
            public void onClick() {
                String TAG = StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("");
            }

            @Override
            public void onShow() {
                String TAG = StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("");
            }

            @Override
            public void a(String msg) {
                String TAG = StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("") + msg;

                // 记录当前日期
                Date currentDate = new Date();
                // The date is formatted with the default locale and saved as a string; apply
                // writes it asynchronously, and a later reader must use the same preference file
                // and key to get it back.
                SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
                String dateString = dateFormat.format(currentDate);

                // 使用SharedPreferences保存日期
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(StringDecoder.decrypt(""), dateString);
                editor.apply();

                // This static flag changes at once in memory, so code in the same process sees it
                // without reading the preferences again.
                APPAplication.isLaunchedToday = true;

                // 显示提示
                Toast.makeText(getActivity(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void c(String msg) {
                String TAG = StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("") + msg;
                // Makes the same k.w().r() call that onDestroy makes, and does it before the views
                // are restored.
                k.w().r();

                // 隐藏加载动画，显示原图片
                avatarView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void d(String msg) {
                String TAG = StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("") + msg;
            }

            @Override
            public void b(String msg1, String msg2) {

            }
        });
    }
    private void showAd(){
        // Runs only through onLoad, with the hosting activity passed in.
        k.w().A(getActivity());
    }

    /**
     * 初始化视图
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(View view) {
        // The preferences are read first because applyGradientBackground and the loading indicator
        // below both index ThemePresets with themeIndex.
        prefs = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        showIcons = prefs.getBoolean(StringDecoder.decrypt(""), true);
        showTitles = prefs.getBoolean(StringDecoder.decrypt(""), true);

        // 获取加载器实例并初始化配置
        ImageLoaderConfiguration config = ImageUtil.createConfig(getContext());
        // ImageLoader.getInstance returns the process-wide singleton, so this configuration is
        // shared with every other user of the loader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // 设置指示器图片及渐变背景
        ImageView tabIndicator = view.findViewById(R.drawable.mtrl_tabs_default_indicator);
        tabIndicator.setImageResource(R.drawable.logo_ekan_pro_white);
        // The gradient colors come from themeIndex, so this call must come after the preference
        // read.
        applyGradientBackground(tabIndicator);

        // 获得布局容器
        ViewGroup tabsLayout = (ViewGroup) tabIndicator.getParent();

        int paddingLeft = 0;
        // The int cast drops any fractional part of the value; only the top padding is set, and
        // the other three sides are set to 0.
        int paddingTop = (int) DimenUtil.getDimensionByName(getContext());
        int paddingRight = 0;
        int paddingBottom = 0;
        // 设置padding
        tabsLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);


        ((TextView) view.findViewById(com.ogury.sdk.R.drawable
                .notification_bg)).setText(StringDecoder.decrypt("") +(APPAplication.hideVersionName?StringDecoder.decrypt(""):AppInfoUtil.getVersionName(this.getActivity())));

        View layoutContainer = view.findViewById(R.id.mine_gift);
        // avatarView is looked up inside the gift row, so the row and its icon are hidden or shown
        // together by the remote flag in refreshUi.
        avatarView = layoutContainer.findViewById(R.drawable.mintegral_video_common_half_star);

        loadingView = view.findViewById(R.id.gift_icon);
        // presets holds Objects, so each color entry is cast to Integer; entry 1 is the main color
        // used across this class.
        loadingView.setIndicatorColor((Integer) ThemePresets.presets[themeIndex][1]);
        // The first fill happens here, before initialized is set, so setUserVisibleHint refreshes
        // only on later visibility changes.
        refreshUi();
        initialized = true;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * 功能：检查更新
     */
    public void checkUpdate() {
        // On success the JSON goes straight to showUpdateDialog; on failure nothing is shown to
        // the user.
        WebCodeLoader.getInstance(getContext()).request(StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                showUpdateDialog(data);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 显示清除缓存弹窗
     */
    public void showClearCacheDialog() {
        // create() followed later by show(): the buttons are colored only after show, because
        // AlertDialog builds its button views then, and getButton returns null before that.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(StringDecoder.decrypt(""));
        dialog.setMessage(StringDecoder.decrypt(""));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                new DialogInterface.OnClickListener() {
                    /**
                     * 遍历删除
                     */
                    public void deleteRecursively(File file) {
                        // Depth first: children are removed before their directory, because
                        // File.delete does not remove a non-empty directory. The boolean results
                        // of delete are ignored.
                        if (file.isDirectory()) {
                            File[] childFile = file.listFiles();
                            for (File f : childFile) {
                                deleteRecursively(f);
                            }
                        }
                        file.delete();
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each of the four root directories is itself deleted as well as its
                        // contents.
                        deleteRecursively(new File(getContext().getCacheDir().getAbsolutePath()));
                        deleteRecursively(new File(getContext().getExternalFilesDir(StringDecoder.decrypt("")).getAbsolutePath()));
                        deleteRecursively(new File(getContext().getExternalCacheDir().getAbsolutePath()));
                        deleteRecursively(new File(getContext().getExternalFilesDir(StringDecoder.decrypt("")).getAbsolutePath()));

                        // 清空表中的数据
                        ItemDao itemDao = new ItemDao(getContext());
                        // Ids 1 to count are deleted; for example, a count of 3 builds {1, 2, 3}
                        // and a count of 0 builds an empty array.
                        Integer itemCount = itemDao.count();
                        Integer[] itemIds = new Integer[itemCount];
                        for (int i = 0; i < itemCount; i++) {
                            itemIds[i] = i + 1;
                        }
                        itemDao.deleteByIds(itemIds);
                        // 清空表中的数据
                        TagDao tagDao = new TagDao(getContext());
                        // Same id scheme as for the item table, applied to the tag table.
                        Integer tagCount = tagDao.count();
                        Integer[] tagIds = new Integer[tagCount];
                        for (int i = 0; i < tagCount; i++) {
                            tagIds[i] = i + 1;
                        }
                        tagDao.deleteByIds(tagIds);

                        Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    }
                });
        // The empty listener is enough, because an AlertDialog button dismisses the dialog after
        // its listener runs.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decrypt(""),
                (dialog1, which) -> {
                });
        dialog.show();

        Button dialogPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button dialogNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The positive button takes preset entry 1 and the negative button entry 2, the same
        // pairing showLoadAdDialog uses.
        dialogPos.setTextColor(((Integer) ThemePresets.presets[themeIndex][1]));
        dialogNeg.setTextColor(((Integer) ThemePresets.presets[themeIndex][2]));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Cases that open a screen set intent and break to the shared startActivity below; cases
        // that act in place return early, so intent is never null when it reaches the end.
        switch (v.getId()) {
            case R.id.mine_gift:
                showLoadAdDialog();
                return;
            case R.id.lead_text_custom:
                intent = new Intent(getContext(), ThemeActivity.class);
                break;
            case R.id.flour_corner_progress_bar:
                // In restricted mode the update check is replaced by a toast.
                if (APPAplication.restrictedMode) {
                    Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                checkUpdate();
                return;
            case R.drawable
                    .mintegral_video_common_alertview_confirm_bg_nor:
                intent = new Intent(getContext(), DownloadActivity.class);
                break;
            case R.drawable.mintegral_video_common_full_star:
                intent = new Intent(getContext(), EnshrineActivity.class);
                break;
            case R.drawable.mraid_close:
                intent = new Intent(getContext(), HistoryActivity.class);
                break;
            case R.id.mine_suggest:
                intent = new Intent(getContext(), SuggestActivity.class);
                break;
            case R.id.header_subtitle:
                intent = new Intent(getContext(), AboutActivity.class);
                break;
            case R.id.mine_tool:
                intent = new Intent(getContext(), ToolActivity.class);
                break;
            case R.id.special_effect_badge:
                // In restricted mode the export is replaced by a toast.
                if (APPAplication.restrictedMode) {
                    Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                exportData();
                return;
            case R.id.mine_setting:
                intent = new Intent(getContext(), SettingActivity.class);
                break;
            case R.id.waistband_grey:
                showClearCacheDialog();
                return;
            case R.id.squircle:
                intent = new Intent(getContext(), SubscribeActivity.class);
                break;
            default:
                return;
        }
        // Every path that reaches this line has assigned intent in its case.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();  // 调用父类的 onDestroy 方法

        // Called after super.onDestroy; it is the same call the c callback makes.
        k.w().r();

    }

    /**
     * 切换到当前界面的时候，设置是否需要更改样式
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before the view exists, which is why refreshUi waits for
        // initialized.
        super.setUserVisibleHint(isVisibleToUser);
        if (initialized && isVisibleToUser) {
            refreshUi();
        }
    }

    /**
     * 设置是否需要更改样式
     */
    public void refreshUi() {

        // The flag is cleared after loadAd returns, even when loadAd returned early because a load
        // was already pending.
        if (pendingLoad) {
            loadAd();
            pendingLoad = false;


        }
        // 获得styleLayout容器中的子View
        LinearLayout ll = rootView.findViewById(R.drawable.mute_to_unmute);
        // Every child must be a ViewGroup whose first child is an ImageView, or the casts throw.
        for (int i = 0; i < ll.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) ll.getChildAt(i);
            child.setOnClickListener(this);

            if (!showTitles) {
                ImageView childImage = (ImageView) child.getChildAt(0);
                childImage.setColorFilter(((Integer) ThemePresets.presets[themeIndex][1]));
            }
            if (!showIcons) {
                ImageView childImage = child.findViewById(R.drawable.mintegral_video_common_half_star);
                childImage.setColorFilter(((Integer) ThemePresets.presets[themeIndex][1]));
            }
        }

        LinearLayout vipContainer = rootView.findViewById(com.ogury.sdk.R.drawable.notification_action_background);
        for (int i = 0; i < vipContainer.getChildCount(); i++) {
            View child = vipContainer.getChildAt(i);
            child.setOnClickListener(this);
            // In restricted mode the child at index 2 stays and becomes horizontal, and every
            // other child is hidden; with four children, indexes 0, 1 and 3 are hidden. All
            // children still get the click listener.
            if (APPAplication.restrictedMode) {
                if (i == 2) {
                    ((LinearLayout) vipContainer.getChildAt(i)).setOrientation(LinearLayout.HORIZONTAL);

                } else {
                    vipContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        if (APPAplication.restrictedMode) {

            ((TextView) rootView.findViewById(R.drawable.applovin_ic_mediation_vungle_network)).setText(StringDecoder.decrypt(""));
        }

        HistoryDao historyDao = new HistoryDao(getContext());
        // The history and cache counts are read again from the database on each refresh, so they
        // stay current whenever the tab becomes visible.
        int historyCount = historyDao.getCount();
        ((TextView) rootView.findViewById(R.drawable.mtrl_snackbar_background)).setText(String.valueOf(historyCount));

        CacheDao cacheDao = new CacheDao(getContext());
        int cacheCount = cacheDao.getCount();
        ((TextView) rootView.findViewById(R.drawable.mintegral_video_common_full_while_star)).setText(String.valueOf(cacheCount));


        try {
            int downloadCount = 0;

            // Counts entries two levels below the files directory; for example, two stores holding
            // subfolders with 3 and 2 files give 5. listFiles and list return null for a missing
            // directory or a plain file, and the resulting NullPointerException is caught here, so
            // the label keeps its old text and a toast is shown.
            for (File downloadStore : getContext().getExternalFilesDir(StringDecoder.decrypt("")).listFiles()) {
                for (File tmpStore : downloadStore.listFiles()) {
                    downloadCount += tmpStore.list().length;
                }
            }
            ((TextView) rootView.findViewById(R.drawable.mintegral_video_common_alertview_confirm_bg_pressed)).setText(String.valueOf(downloadCount));
        } catch (NullPointerException e) {
            Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }

        WebCodeLoader loader = WebCodeLoader.getInstance(getContext());
        // optBoolean falls back to false, so a missing key hides the row; on failure the row keeps
        // whatever visibility it had.
        loader.request(StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                boolean visible = data.optBoolean(StringDecoder.decrypt(""), false);
                if (visible) {
                    rootView.findViewById(R.id.mine_suggest).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.mine_suggest).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                String TAG = StringDecoder.decrypt("");
                String exception = StringDecoder.decrypt("") + msg;
            }
        });

        // Same rule for the gift row, which also holds avatarView, so hiding it removes the way
        // into showLoadAdDialog.
        loader.request(StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                boolean visible = data.optBoolean(StringDecoder.decrypt(""), false);
                if (visible) {
                    rootView.findViewById(R.id.mine_gift).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.mine_gift).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                String TAG = StringDecoder.decrypt("");
                String exception = StringDecoder.decrypt("") + msg;
            }
        });

    }

    /**
     * 功能：显示更新弹窗
     */
    public void showUpdateDialog(JSONObject data) {
        // getString throws JSONException for a missing key, which is caught below, so nothing is
        // shown in that case.
        try {
            String latestVersion = data.getString(StringDecoder.decrypt(""));
            boolean updateNecessity = data.optBoolean(StringDecoder.decrypt(""), false);
            // A dialog appears only when the versions differ and the update flag is true. With a
            // server version of 2.1, an installed version of 2.0 and the flag true, the dialog is
            // shown; if the flag is false, only the toast is shown.
            if (latestVersion.equals(getAppVersion()) || !updateNecessity) {
                Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            } else {
                String message = data.getString(StringDecoder.decrypt(""));
                String url = data.getString(StringDecoder.decrypt(""));
                String title = data.getString(StringDecoder.decrypt(""));
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                // Html.fromHtml renders markup in the server message; only a positive button is
                // added, and it opens the given url through openLink.
                dialog.setMessage(Html.fromHtml(message));
                dialog.setTitle(title);

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                        (DialogInterface dialog1, int which) -> openLink(url, dialog1, which));
                dialog.show();

                Button dialogPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                dialogPos.setTextColor(((Integer) ThemePresets.presets[themeIndex][1]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a top-right to bottom-left gradient from preset entry 2 to entry 1. The corner radius
     * is half the layout height, using integer division (a height of 41 gives 20), so the pill
     * shape needs a fixed pixel height in the layout params.
     */
    public void applyGradientBackground(View gradientView) {
        // 创建渐变的Drawable
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                new int[]{
                        (Integer) ThemePresets.presets[themeIndex][2],
                        (Integer) ThemePresets.presets[themeIndex][1]
                }
        );

        // 圆角为高度的一半
        gradientDrawable.setCornerRadius(gradientView.getLayoutParams().height / 2);

        // 将背景设置给View
        gradientView.setBackground(gradientDrawable);
    }

    /**
     * 功能：导出数据分享到剪切版
     */
    public void exportData() {
        WebCodeLoader loader = WebCodeLoader.getInstance(this.getContext());
        // Nothing happens on failure; on success the share text is built from the local
        // subscriptions together with the id returned by the server.
        loader.load(StringDecoder.decrypt(""), true, new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // When the stored text, or the default used when the key is absent, does not
                    // parse as a JSON object, the JSONException is caught and nothing is copied or
                    // shared.
                    JSONObject subs = new JSONObject(getActivity().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE)
                            .getString(StringDecoder.decrypt(""), StringDecoder.decrypt("")));
                    Iterator<String> iterator = subs.keys();
                    JSONArray array = new JSONArray();
                    while (iterator.hasNext()) {
                        // Each value must be an object that holds the nested object read below;
                        // its text is encoded with TextCodec and prefixed.
                        JSONObject sub = subs.getJSONObject(iterator.next());
                        array.put(StringDecoder.decrypt("") + TextCodec.encode(sub.getJSONObject(StringDecoder.decrypt("")).toString()));
                    }
                    // URLEncoder throws UnsupportedEncodingException when the named charset is
                    // unknown; it is caught together with JSONException.
                    String source = StringDecoder.decrypt("") + URLEncoder.encode(array.toString(), StringDecoder.decrypt(""));

                    String id = data.getString(StringDecoder.decrypt(""));
                    // The share text joins the locale prefix, the encoded server id and the
                    // encoded source, with separators between them.
                    String shareText = LocaleStrings.getSharePrefix() + StringDecoder.decrypt("") + TextCodec.encode(id)
                            + StringDecoder.decrypt("") + TextCodec.encode(source);

                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(StringDecoder.decrypt(""));
                    ClipData clip = ClipData.newPlainText(StringDecoder.decrypt(""), shareText);
                    // The same text is put on the clipboard first and then offered to other apps
                    // through the chooser below.
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decrypt(""));
                    intent.setType(StringDecoder.decrypt(""));
                    intent.putExtra(StringDecoder.decrypt(""), shareText);
                    startActivity(Intent.createChooser(intent, StringDecoder.decrypt("")));
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Confirm step in front of loadAd: only the positive button leads on, through onConfirmLoad,
     * and the buttons are colored after show for the same reason as in showClearCacheDialog.
     */
    public void showLoadAdDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(StringDecoder.decrypt(""));
        dialog.setMessage(StringDecoder.decrypt(""));

        // 按钮事件: 确认则加载广告，取消按钮关闭弹窗
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                (DialogInterface dialog1, int which) -> onConfirmLoad(dialog1, which));

        // 显示取消按钮
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decrypt(""),
                (dialog1, which) -> {
                });
        dialog.show();

        // 设置按钮颜色
        Button dialogPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button dialogNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        dialogPos.setTextColor(((Integer) ThemePresets.presets[themeIndex][1]));
        dialogNeg.setTextColor(((Integer) ThemePresets.presets[themeIndex][2]));
    }
}
