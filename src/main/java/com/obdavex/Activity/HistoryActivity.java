/*
 * Lists stored HistoryEntry records in a ListView, with pull-to-refresh, an edit mode with per-row
 * checkboxes and select-all, a long-press delete dialog, and two tap targets per row that open
 * PresentationActivity or SearchActivity, or start PlayerActivity. State is shared through fields:
 * records is the current list, checkedMap maps row positions to entry ids, and editMode and
 * allSelected drive checkbox visibility and the select-all label. Row views carry their position
 * as a tag, which onClick uses to index records. initViews must run before loadRecords, because
 * loading uses the DAO, the swipe layout and the list view that initViews sets up.
 */
package com.obdavex.Activity;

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
import android.view.animation.Animation;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.rounded.ImageUtil;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.ThemePresets;
import com.obdavex.data.HistoryDao;
import com.obdavex.data.HistoryEntry;
import com.mopub.unity.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class HistoryActivity extends Activity implements View.OnClickListener {

    /**
     * When true, rows show checkboxes and the remove button deletes the checked entries instead of
     * entering edit mode.
     */
    private boolean editMode;
    private HistoryDao recordManager;
    private ListView listView;
    private ArrayList<HistoryEntry> records;
    private SwipeRefreshLayout swipeLayout;
    private Button editButton;
    private boolean allSelected;
    private ImageLoader imageLoader;
    /**
     * Keys are row positions in the current records list and values are entry ids. The keys are
     * only meaningful for the list they were taken from, and the map is replaced with a new empty
     * one after a delete and on each select-all toggle.
     */
    private HashMap<Integer, Integer> checkedMap;
    private BaseAdapter adapter;
    /**
     * Cleared at most once, in onCreate. While false, loadRecords does nothing.
     */
    private boolean historyEnabled = true;
    private SharedPreferences prefs;
    /**
     * Row index into ThemePresets.presets. Columns 1 and 2 are cast to Integer and used as colors
     * throughout.
     */
    private int themeIndex;

    /**
     * Runs from the pull-to-refresh listener. Loading is synchronous, so the spinner can be
     * stopped right after it.
     */
    private void refreshRecords() {
        loadRecords();
        swipeLayout.setRefreshing(false);
    }

    private void onPlayConfirmed(View view, DialogInterface dialogInterface, int which) {
        playRecord((Integer) view.getTag());
    }

    /**
     * The negative button still plays the row, but it first writes false to a boolean preference.
     */
    private void onPlayAlwaysConfirmed(View view, DialogInterface dialogInterface, int which) {
        SharedPreferences historySettings = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        SharedPreferences.Editor editor = historySettings.edit();
        editor.putBoolean(StringDecoder.decrypt(""), false);
        editor.apply();
        playRecord((Integer)view.getTag());
    }

    /**
     * The map is updated by position, and then its size is compared with the record count to flip
     * the select-all label and flag. For example, with 3 records and 2 already checked, checking
     * the third gives size 3 == 3, so allSelected becomes true.
     */
    private void onItemChecked(int index, HistoryEntry record, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedMap.put(index, record.getId());
        } else {
            checkedMap.remove(index);
        }
        if (checkedMap.size() == records.size()) {
            editButton.setText(StringDecoder.decrypt(""));
            allSelected = true;
        } else {
            editButton.setText(StringDecoder.decrypt(""));
            allSelected = false;
        }
    }

    private boolean showDeleteDialog(CheckBox checkBox, HistoryEntry record, View anchorView) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setMessage(StringDecoder.decrypt(""));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // If any row is checked, or the pressed row's own box is checked, every checked id
                // is deleted and edit mode ends. Otherwise only the long-pressed entry is removed.
                if (checkedMap.size() > 0 || checkBox.isChecked()) {
                    deleteSelected();
                } else {
                    recordManager.deleteByIds(new Integer[]{record.getId()});
                }
                loadRecords();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
        // AlertDialog.getButton returns null until the dialog has been shown, so the colors are
        // set after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer)ThemePresets.presets[themeIndex][1]);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer)ThemePresets.presets[themeIndex][2]);
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * An entry with an empty title opens SearchActivity with its date and a true flag. Any other
     * entry opens PresentationActivity for a result with request code 0x11111 (69905).
     */
    public void openRecord(int position) {
        HistoryEntry selectedRecord = records.get(position);
        String articleTitle = selectedRecord.getTitle();

        if (articleTitle.isEmpty()) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), selectedRecord.getDate());
            intent.putExtra(StringDecoder.decrypt(""), true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PresentationActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), articleTitle);
            intent.putExtra(StringDecoder.decrypt(""), selectedRecord.getDate());
            intent.putExtra(StringDecoder.decrypt(""), selectedRecord.getAuthor());
            intent.putExtra(StringDecoder.decrypt(""), selectedRecord.getTags());
            startActivityForResult(intent, 0x11111);
        }
    }

    public void initViews() {
        prefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        // The theme index defaults to 0 when nothing is stored, which selects the first preset
        // row.
        themeIndex = prefs.getInt(StringDecoder.decrypt(""),0);

        editButton = findViewById(R.id.record_check_all);

        Drawable background = editButton.getBackground();
        // Tints the existing background drawable with the theme's column 1 color rather than
        // replacing it.
        background.setTintList(ColorStateList.valueOf((Integer)ThemePresets.presets[themeIndex][1]));
        editButton.setBackground(background);



        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);

        LinearLayout headerLayout = findViewById(R.id.record_bar);
        // The top padding comes from DimenUtil and offsets the header content below the status bar
        // area, which was made translucent just above.
        headerLayout.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        ((TextView) headerLayout.findViewById(R.id.record_bar_title)).setText(StringDecoder.decrypt(""));


        recordManager = new HistoryDao(this);
        ImageLoaderConfiguration loaderConfig = ImageUtil.createConfig(this);
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader singleton is initialized here with a config from ImageUtil before
        // any row asks it to display an image.
        imageLoader.init(loaderConfig);

        checkedMap = new HashMap<>();

        listView = (ListView) findViewById(R.id.record_list);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.record_swipe);
        swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        // The four refresh colors alternate between theme columns 2 and 1.
        swipeLayout.setColorSchemeColors((Integer)ThemePresets.presets[themeIndex][2], (Integer)ThemePresets.presets[themeIndex][1], (Integer)ThemePresets.presets[themeIndex][2], (Integer)ThemePresets.presets[themeIndex][1]);
        swipeLayout.setOnRefreshListener(() -> refreshRecords());
    }

    @Override
    public void onClick(View v) {
        // One handler serves the remove button, the back button, each row's image (play), each
        // row's container (open) and the select-all button. Row cases read the position from the
        // view's tag.
        switch (v.getId()) {
            case R.id.record_remove:
                if (editMode) {
                    deleteSelected();
                } else {
                    enterEditMode();
                }
                break;

            case R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation:
                String activityName = getPackageName() + StringDecoder.decrypt("");
                // HomeActivity is started only when the named activity is not reported as running,
                // so finishing here does not leave the user with no screen.
                if (!AppInfoUtil.activityIsRunning(this, activityName)) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    startActivity(homeIntent);
                }
                finish();
                break;

            case com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_press_for_dark:
                SharedPreferences historySettings = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
                boolean askBeforePlay = historySettings.getBoolean(StringDecoder.decrypt(""), true);
                // Defaults to true, so the play confirmation appears until the preference is
                // written. Both dialog buttons end in playback.
                if (askBeforePlay) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage(StringDecoder.decrypt(""));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decrypt(""), (d, which) -> onPlayConfirmed(v, d, which));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decrypt(""), (d, which) -> onPlayAlwaysConfirmed(v, d, which));
                    alertDialog.show();
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer)ThemePresets.presets[themeIndex][1]);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((Integer)ThemePresets.presets[themeIndex][2]);
                } else {
                    playRecord((Integer)v.getTag());
                }
                break;

            case com.unity3d.player.R.drawable.tt_leftbackicon_selector_for_dark:
                openRecord((Integer)v.getTag());
                break;

            case R.id.record_check_all:
                // The map is replaced in both branches: selecting fills positions 0..n-1 with
                // their ids, and deselecting just leaves it empty. notifyDataSetChanged then
                // redraws each checkbox from the map.
                checkedMap = new HashMap<>();

                if (!allSelected) {
                    for (int i = 0; i < records.size(); i++) {
                        checkedMap.put(i, records.get(i).getId());
                    }
                    editButton.setText(StringDecoder.decrypt(""));
                    allSelected = true;
                } else {
                    editButton.setText(StringDecoder.decrypt(""));
                    allSelected = false;
                }

                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enshrine);

        SharedPreferences settings = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        boolean enableGuide = settings.getBoolean(StringDecoder.decrypt(""), true);
        boolean isLaunched = settings.getBoolean(StringDecoder.decrypt(""), true);

        // History is disabled only when all three are false. Both stored flags default to true, so
        // a missing value keeps history on.
        if (!APPAplication.isLaunchedToday && !enableGuide && !isLaunched) {
            historyEnabled = false;
            Toast.makeText(HistoryActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }

        initViews();
        loadRecords();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String activityName = getPackageName() + StringDecoder.decrypt("");
            if (!AppInfoUtil.activityIsRunning(this, activityName)) {
                Intent homeIntent = new Intent(this, HomeActivity.class);
                startActivity(homeIntent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the select-all button with a fade-in and swaps the remove icon. Records are reloaded
     * so every row rebinds with a visible checkbox, and checkedMap is kept.
     */
    public void enterEditMode() {
        editMode = true;
        Button editButton = findViewById(R.id.record_check_all);
        editButton.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        editButton.setAnimation(fadeIn);
        ImageView deleteIcon = findViewById(R.id.record_remove);
        deleteIcon.setImageResource(com.unity3d.player.R.dimen.cardview_default_elevation);
        loadRecords();
    }

    public void playRecord(int index) {
        Intent playbackIntent = new Intent(this, PlayerActivity.class);
        playbackIntent.putExtra(StringDecoder.decrypt(""), true);
        HistoryEntry currentRecord = records.get(index);
        String articleContent = currentRecord.getSummary();

        // A null or empty summary shows a toast and returns before the intent is started.
        if (TextUtils.isEmpty(articleContent)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }

        String mediaType = StringDecoder.decrypt("");
        // The media type keeps its default unless the summary contains either marker string.
        if (articleContent.contains(StringDecoder.decrypt("")) || articleContent.contains(StringDecoder.decrypt(""))) {
            mediaType = StringDecoder.decrypt("");
        }

        playbackIntent.putExtra(StringDecoder.decrypt(""), mediaType);
        playbackIntent.putExtra(StringDecoder.decrypt(""), records.get(index).getDate());
        playbackIntent.putExtra(StringDecoder.decrypt(""), articleContent);
        playbackIntent.putExtra(StringDecoder.decrypt(""), records.get(index).getSource());
        playbackIntent.putExtra(StringDecoder.decrypt(""), records.get(index).getCategory());
        playbackIntent.putExtra(StringDecoder.decrypt(""), currentRecord.getContent());
        playbackIntent.putExtra(StringDecoder.decrypt(""), true);

        startActivity(playbackIntent);
    }

    public void loadRecords() {
        if (!historyEnabled) {
            return;
        }

        // getMaxValue serves as the upper bound of the range query, starting at 0.
        int count = recordManager.getMaxValue();
        records = recordManager.findRange(0, count);
        // Reversed so the entry the DAO returns last appears at the top.
        Collections.reverse(records);
        updateAdapter();
    }

    public void deleteSelected() {
        // The ids come from the map's values. An empty map yields an empty array, which is still
        // passed to the DAO.
        Collection<Integer> idCollection = checkedMap.values();
        Integer[] ids = idCollection.toArray(new Integer[idCollection.size()]);
        recordManager.deleteByIds(ids);
        // After a delete, edit mode, the selection, the icon, the select-all visibility and the
        // flag are all reset before reloading.
        checkedMap = new HashMap<>();
        ImageView deleteIcon = findViewById(R.id.record_remove);
        deleteIcon.setImageResource(com.unity3d.player.R.dimen.cardview_compat_inset_shadow);
        editMode = false;
        editButton.setVisibility(View.GONE);
        allSelected = false;
        loadRecords();
    }

    public void bindCheckListener(CheckBox checkBox, int index, HistoryEntry historyEntry) {
        // A new listener replaces the old one each time a recycled row is bound, so the position
        // and entry always match the current row.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onItemChecked(index, historyEntry, buttonView, isChecked);
        });
    }

    public void updateAdapter() {
        // An empty list shows the empty message and hides the swipe layout.
        if (records.size() <= 0) {
            View emptyMessage = findViewById(R.id.record_empty);
            emptyMessage.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        }

        // The adapter is created and attached once. Later calls only notify it, since it reads
        // records through the field on every call.
        if (adapter == null) {
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return records.size();
                }

                @Override
                public Object getItem(int position) {
                    // Returns the position, not the entry. Callers that need the entry index
                    // records directly.
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int index, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        // A recycled row view is reused as is, and every field below is rebound,
                        // so no stale data from an earlier row survives.
                        convertView = getLayoutInflater().inflate(R.layout.item_record, null);
                    }

                    HistoryEntry historyEntry = records.get(index);
                    TextView dateText = convertView.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar);
                    TextView categoryText = convertView.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_press);
                    TextView authorText = convertView.findViewById(com.unity3d.player.R.drawable.tt_leftbackbutton_titlebar_photo_preview);
                    CheckBox checkBox = convertView.findViewById(com.unity3d.player.R.drawable.tt_leftbackicon_selector);
                    ImageView portraitImage = convertView.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_press_for_dark);
                    LinearLayout itemContainer = convertView.findViewById(com.unity3d.player.R.drawable.tt_leftbackicon_selector_for_dark);
                    ImageView portraitVip = convertView.findViewById(com.unity3d.player.R.drawable.tt_lefterbackicon_titlebar_for_dark);

                    TextView nameText = convertView.findViewById(com.unity3d.player.R.drawable.tt_mute);
                    TextView separatorText =  convertView.findViewById(com.unity3d.player.R.drawable.tt_mute_btn_bg);

                    separatorText.setTextColor((Integer)ThemePresets.presets[themeIndex][1]);
                    nameText.setTextColor((Integer)ThemePresets.presets[themeIndex][1]);
                    checkBox.setButtonTintList(ColorStateList.valueOf((Integer)ThemePresets.presets[themeIndex][1]));

                    dateText.setText(historyEntry.getDate());
                    categoryText.setText(historyEntry.getSource());
                    authorText.setText(historyEntry.getCategory());

                    // The position tags feed onClick: the container opens the row and the image
                    // plays it.
                    itemContainer.setTag(index);
                    portraitVip.setVisibility(View.VISIBLE);
                    portraitImage.setTag(index);
                    portraitImage.setOnClickListener(HistoryActivity.this);

                    imageLoader.displayImage(historyEntry.getAuthor(), portraitImage, ImageUtil.createDisplayOptions(ImageUtil.Orientation.VERTICAL));

                    if (editMode) {
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }

                    // The listener is bound before setChecked. If the recycled box changes state,
                    // the new listener fires and re-puts or re-removes the same key, so checkedMap
                    // stays the same and only the label is recomputed.
                    bindCheckListener(checkBox, index, historyEntry);

                    if (checkedMap.containsKey(index)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }

                    // Binding is repeated on every getView so the long press refers to this row's
                    // checkbox and entry.
                    bindLongClickListener(itemContainer, checkBox, historyEntry);
                    return convertView;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void bindLongClickListener(LinearLayout container, CheckBox checkBox, HistoryEntry historyEntry) {
        container.setOnLongClickListener((v) -> {
            return showDeleteDialog(checkBox, historyEntry, v);
        });
    }
}
