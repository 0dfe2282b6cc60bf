/*
 * Lists saved entries from CacheDao in reverse of the DAO's order and lets the user open, play or
 * delete them. onCreate checks launch flags, then initViews sets up theme colors, the DAO, the
 * image loader and pull-to-refresh, and reloadItems fills items and builds or refreshes the
 * adapter. Views carry their list position in their tag, and onClick routes taps by view id to
 * openItem, playItem or the selection actions. Selection mode, toggled by the remove button, shows
 * checkboxes whose state lives in selectedItems, and deleteSelected passes the ids stored there to
 * the DAO. A long press on a row opens a delete dialog for that entry or for the current
 * selection.
 */
package com.obdavex.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.ThemePresets;
import com.obdavex.data.CacheDao;
import com.obdavex.data.CacheEntry;
import com.mopub.unity.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class EnshrineActivity extends Activity implements View.OnClickListener {

    /**
     * Entries currently shown; adapter positions, view tags and selectedItems keys all index into
     * this list.
     */
    private ArrayList<CacheEntry> items;
    private BaseAdapter adapter;
    /**
     * Row index into ThemePresets.presets, read in initViews with a default of 0; column 1 is the
     * accent color and column 2 the second color.
     */
    private int colorIndex;
    private SharedPreferences prefs;
    /**
     * Set to false in onCreate under the launch checks, after which reloadItems returns without
     * loading anything.
     */
    private boolean loadEnabled = true; // 是否允许加载列表
    private CacheDao dataStore;
    private Button selectAllButton;
    /**
     * Whether every listed entry is checked; it decides the select-all button text and whether the
     * next tap on that button selects or clears.
     */
    private boolean allSelected;
    private ListView listView;
    /**
     * Maps list position to entry id for checked rows: unchecking removes by position, and the
     * values are the ids that get deleted.
     */
    private HashMap<Integer, Integer> selectedItems;
    private SwipeRefreshLayout refreshLayout;
    private ImageLoader imageLoader;
    /**
     * True while the checkboxes are shown; in this state the remove button deletes instead of
     * entering selection.
     */
    private boolean selectionMode;

    private void onRefresh() {
        // Loading is synchronous, so the spinner is turned off right after the list is rebuilt.
        reloadItems();
        refreshLayout.setRefreshing(false);
    }

    private void onPlayConfirmed(View v, DialogInterface p1, int p2) {
        // The tag holds the list position set in getView.
        int i = (int) v.getTag();
        playItem(i);
    }

    /**
     * Handles the negative button of the play prompt: it commits false under the prompt flag, so
     * onClick skips the dialog from then on, and then plays the item as well.
     */
    private void onPlayAlwaysConfirmed(View v, DialogInterface p1, int p2) {
        // 设置播放不提醒
        getSharedPreferences(
                StringDecoder.decrypt(""),
                Context.MODE_PRIVATE)
                .edit()
                .putBoolean(StringDecoder.decrypt(""), false)
                .commit();
        // 播放指定视频
        int i = (int) v.getTag();
        playItem(i);
    }

    /**
     * Adds or removes one position, then compares the selection size with items.size(). For
     * example, checking 3 of 3 rows sets allSelected to true, and unchecking one of them sets it
     * back to false.
     */
    private void onItemChecked(int position, CacheEntry item, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedItems.put(position, item.getId());
        } else {
            selectedItems.remove(position);
        }
        // 判断是否全选
        if (selectedItems.size() == items.size()) {
            // 更改全选按钮文字
            selectAllButton.setText(StringDecoder.decrypt(""));
            allSelected = true;
        } else {
            selectAllButton.setText(StringDecoder.decrypt(""));
            allSelected = false;
        }
    }

    /**
     * Long-press handler for a row; it returns false, so the long click is reported as not
     * consumed.
     */
    private boolean showDeleteDialog(CheckBox cb, CacheEntry item, View v) {
        AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.setMessage(StringDecoder.decrypt(""));
        exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                             new DialogInterface.OnClickListener() {
                                 // If anything is selected, or this row's box is checked, the
                                 // whole selection is deleted; otherwise only the pressed entry is
                                 // removed, using its date field as the key. The list is then
                                 // reloaded directly rather than through reloadItems, so this
                                 // reload does not depend on loadEnabled.
                                 public void onClick(DialogInterface p1, int p2) {
                                     // 判断是否有选中
                                     if (selectedItems.size() > 0 || cb.isChecked()) {
                                         // 执行删除指定项集合
                                         deleteSelected();
                                     } else {
                                         // 执行删除单项
                                         dataStore.deleteByKey(item.getDate());
                                     }
                                     // 删除后重新获取最大项数并刷新
                                     int m = dataStore.getMaxValue();
                                     items = dataStore.findRange(0, m);
                                     Collections.reverse(items);
                                     refreshAdapter();
                                 }
                             });
        exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decrypt(""),
                             new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface p1, int p2) {
                                     // 取消
                                 }
                             });
        exitDialog.show();
        // The buttons are colored after show because an AlertDialog creates its buttons only once
        // it is shown.
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[colorIndex][1]);
        exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((Integer) ThemePresets.presets[colorIndex][2]);
        return false;
    }

    public void openItem(int position) {
        CacheEntry item = items.get(position);
        String url = item.getTitle();
        // An entry with an empty title opens SearchActivity with its date field. Any other entry
        // opens PresentationActivity with its title, date, author and tags.
        if (url.isEmpty()) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), item.getDate());
            intent.putExtra(StringDecoder.decrypt(""), true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PresentationActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), url);
            intent.putExtra(StringDecoder.decrypt(""), item.getDate());
            intent.putExtra(StringDecoder.decrypt(""), item.getAuthor());
            intent.putExtra(StringDecoder.decrypt(""), item.getTags());
            // Request code 0x11111, which is 69905 in decimal.
            startActivityForResult(intent, 0x11111);
        }
    }

    public void initViews() {
        // 获取应用配置内容
        prefs = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        colorIndex = prefs.getInt(StringDecoder.decrypt(""), 0);

        selectAllButton = findViewById(R.id.record_check_all);
        // The button's existing background drawable is tinted with the accent color and set back
        // on the button.
        Drawable d = selectAllButton.getBackground();
        d.setTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[colorIndex][1]));
        selectAllButton.setBackground(d);

        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        LinearLayout bar = findViewById(R.id.record_bar);
        bar.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        TextView title = bar.findViewById(R.id.record_bar_title);
        title.setText(StringDecoder.decrypt(""));
        dataStore = new CacheDao(this);
        // 初始化图片加载器
        ImageLoaderConfiguration imgConfig = ImageUtil.createConfig(this);
        // ImageLoader is a process-wide singleton; it is initialised here with the configuration
        // built by ImageUtil before any row requests a cover.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imgConfig);
        // 初始化删除项集合
        selectedItems = new HashMap<>();

        listView = findViewById(R.id.record_list);
        refreshLayout = findViewById(R.id.record_swipe);
        // Refresh is only triggered by pulling down from the top of the list.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        // The spinner alternates between the two theme colors, columns 2 and 1.
        refreshLayout.setColorSchemeColors(
                (Integer) ThemePresets.presets[colorIndex][2],
                (Integer) ThemePresets.presets[colorIndex][1],
                (Integer) ThemePresets.presets[colorIndex][2],
                (Integer) ThemePresets.presets[colorIndex][1]
                );
        refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the row area opens the entry at the tagged position.
            case com.unity3d.player.R.drawable.tt_leftbackicon_selector_for_dark: {
                // 打开详情
                openItem((int) v.getTag());
                break;
            }
            // A tap on the cover asks before playing unless the prompt flag, which defaults to
            // true, has been set to false by onPlayAlwaysConfirmed.
            case com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_press_for_dark: {
                // 判断是否弹出确认
                SharedPreferences prefs = getSharedPreferences(
                        StringDecoder.decrypt(""),
                        Context.MODE_PRIVATE);
                boolean askBeforePlay = prefs.getBoolean(StringDecoder.decrypt(""), true);
                // 弹出播放确认对话框
                if (askBeforePlay) {
                    AlertDialog exitDialog = new AlertDialog.Builder(this).create();
                    exitDialog.setMessage(StringDecoder.decrypt(""));
                    exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decrypt(""), (dialog, which) -> onPlayConfirmed(v, dialog, which));
                    exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decrypt(""), (dialog, which) -> onPlayAlwaysConfirmed(v, dialog, which));
                    exitDialog.show();
                    exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[colorIndex][1]);
                    exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((Integer) ThemePresets.presets[colorIndex][2]);
                } else {
                    // 直接播放视频
                    playItem((int) v.getTag());
                }
                break;
            }
            // The first tap enters selection mode, and the next tap deletes the checked entries.
            case R.id.record_remove: {
                // 显示批量删除按钮
                if (!selectionMode) {
                    showSelectionMode();
                } else {
                    // 执行批量删除
                    deleteSelected();
                }
                break;
            }
            case R.id.record_check_all: {
                // The selection is rebuilt from scratch: select-all puts every position with its
                // id, and deselect leaves the map empty. notifyDataSetChanged then runs getView
                // again, so each checkbox follows selectedItems.
                selectedItems = new HashMap<>();
                if (!allSelected) {
                    // 全选添加到集合
                    for (int i = 0; i < items.size(); i++) {
                        selectedItems.put(i, items.get(i).getId());
                    }
                    selectAllButton.setText(StringDecoder.decrypt(""));
                    allSelected = true;
                } else {
                    selectAllButton.setText(StringDecoder.decrypt(""));
                    allSelected = false;
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case com.mopub.unity.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation: {
                // HomeActivity is started only when the named activity is not running; the
                // activity finishes in both cases.
                if (!AppInfoUtil.activityIsRunning(this, getPackageName() + StringDecoder.decrypt(""))) {
                    startActivity(new Intent(this, HomeActivity.class));
                } finish(); // 关闭此Activity
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enshrine);

        SharedPreferences prefs = getSharedPreferences(
            StringDecoder.decrypt(""),
            Context.MODE_PRIVATE
        );
        // Loading is disabled only when isLaunchedToday is false and both preference flags read
        // false; a missing flag defaults to true, which keeps loading on.
        if (!APPAplication.isLaunchedToday
                && !prefs.getBoolean(StringDecoder.decrypt(""), true)
                && !prefs.getBoolean(StringDecoder.decrypt(""), true)) {
            loadEnabled = false;
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        // initViews must run before reloadItems, which needs dataStore, refreshLayout and
        // listView.
        initViews();
        reloadItems();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The back key follows the same path as the close button and returns true, so the
                // default back handling does not also run.
                if (!AppInfoUtil.activityIsRunning(this, getPackageName() + StringDecoder.decrypt(""))) {
                    startActivity(new Intent(this, HomeActivity.class));
                } finish(); // 关闭此Activity
                return true; // 可拦截前退键
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Setting selectionMode before reloadItems makes getView show a checkbox on every row it
     * rebuilds.
     */
    public void showSelectionMode() {
        selectionMode = true;
        Button btn = findViewById(R.id.record_check_all);
        btn.setVisibility(View.VISIBLE);
        btn.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        ((ImageView) findViewById(R.id.record_remove)).setImageResource(com.unity3d.player.R.dimen.cardview_default_elevation); // 更改图标
        reloadItems();
    }

    public void playItem(int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra(StringDecoder.decrypt(""), true);
        CacheEntry item = items.get(position);
        // The summary field must be non-empty for playback; it is passed to PlayerActivity along
        // with the entry's date, source, category and content.
        String customm3u8 = item.getSummary();
        if (!TextUtils.isEmpty(customm3u8)) {
            String mediaName = StringDecoder.decrypt("");
            // mediaName switches to a second decrypted value when the summary contains either of
            // two decrypted substrings.
            if (customm3u8.contains(StringDecoder.decrypt("")) || customm3u8.contains(StringDecoder.decrypt(""))) {
                mediaName = StringDecoder.decrypt("");
            }
            intent.putExtra(StringDecoder.decrypt(""), mediaName);
            intent.putExtra(StringDecoder.decrypt(""), items.get(position).getDate());
            intent.putExtra(StringDecoder.decrypt(""), customm3u8);
            intent.putExtra(StringDecoder.decrypt(""), items.get(position).getSource());
            intent.putExtra(StringDecoder.decrypt(""), items.get(position).getCategory());
            intent.putExtra(StringDecoder.decrypt(""), item.getContent());
            intent.putExtra(StringDecoder.decrypt(""), true);
            startActivity(intent);
        } else {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void reloadItems() {
        // When loading is disabled, items and the adapter are left as they are.
        if (!loadEnabled) {
            return;
        }

        // Fetches entries from 0 up to the DAO's max value and reverses them before the adapter
        // reads the list.
        int m = dataStore.getMaxValue();
        items = dataStore.findRange(0, m);
        Collections.reverse(items);
        refreshAdapter();
    }

    public void deleteSelected() {
        Collection<Integer> c = selectedItems.values();
        // The ids are the values of selectedItems; with an empty selection an empty array is
        // passed to the DAO.
        Integer deleteIds[] = c.toArray(new Integer[c.size()]);
        // 删除所有已选收藏
        dataStore.deleteByIds(deleteIds);
        // 清空数据和状态集合
        selectedItems = new HashMap<>();
        ((ImageView) findViewById(R.id.record_remove)).setImageResource(com.unity3d.player.R.dimen.cardview_compat_inset_shadow); // 更改图标
        // All selection state is reset and the remove icon is changed back before reloading, so
        // the rebuilt rows come back without checkboxes.
        selectionMode = false;
        selectAllButton.setVisibility(View.GONE);
        allSelected = false;
        // 数据修改后重载数据
        reloadItems();
    }

    public void bindCheckListener(CheckBox cb, int position, CacheEntry item) {
        // The listener captures this row's position and entry. getView binds it before calling
        // setChecked, and setChecked only fires it when the state changes, in which case it puts
        // or removes that same position and leaves the map consistent.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, item, buttonView, isChecked));
    }

    public void refreshAdapter() {
        // 列表为空时显示空视图
        if (items.size() <= 0) {
            findViewById(R.id.record_empty).setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }

        // The adapter is created and bound to the list only once; later calls just notify it,
        // because it reads items directly each time.
        if (adapter == null) {
            adapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int p1) {
                    // getItem and getItemId both return the position itself; entries are always
                    // looked up in items.
                    return p1;
                }

                @Override
                public long getItemId(int p1) {
                    return p1;
                }

                @Override
                public View getView(int position, View view, ViewGroup v3) {
                    // A recycled row view is reused; a new one is inflated only when none is
                    // passed in.
                    if (view == null) {
                        view = getLayoutInflater().inflate(R.layout.item_record, null);
                    }

                    CacheEntry item = items.get(position);
                    // 标题
                    TextView txt = view.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar);
                    // 播放源
                    TextView src = view.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_press);
                    // 分类
                    TextView klass = view.findViewById(com.unity3d.player.R.drawable.tt_leftbackbutton_titlebar_photo_preview);
                    // 封面
                    ImageView btnPlay = view.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_press_for_dark);
                    // 条目区域
                    LinearLayout box = view.findViewById(com.unity3d.player.R.drawable.tt_leftbackicon_selector_for_dark);
                    // 选择框
                    CheckBox cb = view.findViewById(com.unity3d.player.R.drawable.tt_leftbackicon_selector);
                    ImageView backg = view.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_for_dark);
                    TextView star = view.findViewById(com.unity3d.player.R.drawable.tt_mute);
                    TextView stas = view.findViewById(com.unity3d.player.R.drawable.tt_mute_btn_bg);
                    // Both labels and the checkbox tint use the accent color, column 1 of the
                    // preset row.
                    star.setTextColor((Integer) ThemePresets.presets[colorIndex][1]);
                    stas.setTextColor((Integer) ThemePresets.presets[colorIndex][1]);
                    cb.setButtonTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[colorIndex][1]));
                    // 标题设置
                    txt.setText(item.getDate());
                    // 播放源
                    String from = item.getSource();
                    // A null or empty source or category falls back to a decrypted placeholder
                    // text.
                    src.setText((from == null || from.equals("")) ? StringDecoder.decrypt("") : from);
                    // 分类
                    String types = item.getCategory();
                    klass.setText((types == null || types.equals("")) ? StringDecoder.decrypt("") : types);
                    // The row area and the cover both carry the position, which onClick reads back
                    // from the tag.
                    box.setTag(position);
                    backg.setVisibility(View.VISIBLE);
                    // 封面播放按钮
                    btnPlay.setTag(position);
                    btnPlay.setOnClickListener(EnshrineActivity.this);
                    // 封面
                    imageLoader.displayImage(item.getAuthor(), btnPlay, ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL));
                    // 封面
                    imageLoader.displayImage(item.getAuthor(), btnPlay, ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL));

                    // Checkbox visibility follows selectionMode every time a row is bound, because
                    // recycled views keep their old state.
                    if (selectionMode) {
                        cb.setVisibility(View.VISIBLE);
                    } else {
                        cb.setVisibility(View.GONE);
                    }

                    bindCheckListener(cb, position, item);
                    if (selectedItems.containsKey(position)) {
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(false);
                    }
                    // The long-press listener is bound again on every bind, so it always captures
                    // the current row's entry and checkbox.
                    bindLongClickListener(box, cb, item);
                    return view;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void bindLongClickListener(LinearLayout box, CheckBox cb, CacheEntry item) {
        box.setOnLongClickListener((p1) -> showDeleteDialog(cb, item, p1));
    }
}
