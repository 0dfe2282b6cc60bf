/*
 * Lists toggleable modules from a JSON configuration and saves which of them the user has enabled
 * in shared preferences. onCreate reads the intent extras, theme and preferences, sizes the grid's
 * columns, then posts loadModules so it runs once the grid has a measured width. loadModules gets
 * the config from preferences in local mode, or from WebCodeRequester's source otherwise. It adds
 * one item per config key that matches a modules entry and fills a summary text. Switch changes go
 * through updateSubscription, which rewrites the stored JSON. Taps share the config or open
 * SubscribeEditorActivity, and long taps in local mode open CustomJsonActivity.
 */
package com.obdavex.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Widget.parser.JsonParser;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.ThemePresets;
import com.obdavex.network.WebCodeRequester;
import com.ogury.sdk.R;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeIndexActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Parsed configuration, assigned by loadModules and reparsed from preferences by openEditor in
     * local mode; onClick and openEditor read it, so they expect loadModules to have run.
     */
    private JSONObject config;
    /**
     * Parsed from the subscribeJson extra; holds the enabled-key array that isSubscribed reads and
     * updateSubscription rewrites.
     */
    private JSONObject subscribeObject;
    private LayoutInflater inflater;
    private SharedPreferences dataPrefs;
    private SharedPreferences themePrefs;
    /**
     * True when the storage key extra equals a fixed value; it picks the preference-backed config
     * over the URL source and is required for long-press editing.
     */
    private boolean isLocal;
    /**
     * Row index into ThemePresets.presets: column 1 gives the label and highlight color, column 2
     * the switch thumb color.
     */
    private int themeIndex;
    private GridLayout gridLayout;
    /**
     * Preference key under which updateSubscription writes the whole stored JSON object.
     */
    private String storageKey;
    /**
     * Name under which subscribeObject is stored inside that JSON, and the title when not in local
     * mode.
     */
    private String subscribeName;
    private String subscribeJson;
    private String subscribeUrl;
    private String title;
    // Each entry: key, description, second text line, image resource
    private Object[][] modules = {
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), R.dimen.notification_small_icon_size_as_large},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), R.dimen.notification_small_icon_background_padding},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), R.dimen.notification_subtext_size},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), R.dimen.notification_top_pad},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), com.mopub.unity.R.dimen.subtitle_corner_radius},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), R.dimen.notification_top_pad_large_text}
    };

    /**
     * Recovers the module key from the switch tag set in loadModules, so each switch updates only
     * its own key.
     */
    private void onSwitchChanged(SwitchCompat switchCompat, CompoundButton compoundButton, boolean isChecked) {
        updateSubscription((String) switchCompat.getTag(), isChecked);
    }

    /**
     * Must run after layout, because each item's width is the grid's measured width divided by its
     * column count, which is why onCreate posts it.
     */
    private void loadModules() {
        String source;
        if (isLocal) {
            source = dataPrefs.getString(StringDecoder.decrypt(""), null);
        } else {
            source = WebCodeRequester.getLocalSource(this, subscribeUrl);
        }
        // With no source there is nothing to list, so the activity ends.
        if (TextUtils.isEmpty(source)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            JSONObject json;
            if (isLocal) {
                json = new JSONObject(source);
            } else {
                // Remote text goes through JsonParser first; a null result shows a toast and
                // returns, leaving the grid empty but the activity open, unlike the empty-source
                // case.
                source = JsonParser.parse(source, subscribeUrl);
                if (source == null) {
                    Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                json = new JSONObject(source);
            }
            config = json;
            // Items follow the order of the config's keys, not the modules array; keys without a
            // matching module are skipped, and a module whose key is absent gets no item.
            Iterator keys = config.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                for (Object[] module : modules) {
                    if (key.equals(module[0])) {
                        View itemView = inflater.inflate(R.layout.item_subscribe_single, gridLayout, false);
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        // Example: a 1080 px wide grid with 2 columns gives each item a width of
                        // 540 px.
                        layoutParams.width = gridLayout.getWidth() / gridLayout.getColumnCount();
                        itemView.setLayoutParams(layoutParams);
                        ((TextView) itemView.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_vast_unmute)).setText((String) module[1]);
                        ((TextView) itemView.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_vast_replay)).setText((String) module[2]);
                        ((ImageView) itemView.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_vast_skip)).setImageResource(((Integer) module[3]).intValue());
                        SwitchCompat switchCompat = (SwitchCompat) itemView.findViewById(com.unity3d.player.R.drawable.voodoo_logo);
                        // The checked state is set before the listener is attached below, so
                        // showing the saved state does not call updateSubscription.
                        switchCompat.setChecked(isSubscribed((String) module[0]));
                        // The key stored as the tag is how onSwitchChanged, onClick and
                        // onLongClick find which module an item belongs to.
                        switchCompat.setTag(module[0]);
                        switchCompat.setOnCheckedChangeListener((button, isChecked) -> onSwitchChanged(switchCompat, button, isChecked));
                        switchCompat.setThumbTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[themeIndex][2]));
                        switchCompat.setTrackTintList(ColorStateList.valueOf(Color.parseColor(StringDecoder.decrypt(""))));
                        // The activity handles clicks for every item; onClick and onLongClick act
                        // only when the view's id matches the one they check.
                        itemView.setOnClickListener(this);
                        itemView.setOnLongClickListener(this);
                        gridLayout.addView(itemView);
                    }
                }
            }
            TextView textView = (TextView) findViewById(com.unity3d.player.R.drawable.applovin_ic_mediation_amazon_network);
            // optInt falls back to 1 when its key is absent, but the getString calls below throw
            // JSONException on a missing key, which shows the error toast after the grid is
            // already filled.
            textView.append(highlightLabel(StringDecoder.decrypt("") + config.optInt(StringDecoder.decrypt(""), 1) + "\n"));
            textView.append(highlightLabel(StringDecoder.decrypt("") + config.getString(StringDecoder.decrypt("")) + "\n"));
            textView.append(highlightLabel(StringDecoder.decrypt("") + config.getString(StringDecoder.decrypt("")) + "\n"));
            textView.append(highlightLabel(StringDecoder.decrypt("") + config.getString(StringDecoder.decrypt(""))));
        } catch (JSONException e) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // Colors the text up to and including the separator with the theme color
    public SpannableString highlightLabel(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Example: if the separator sits at index 5, characters 0 through 5 take the theme color
        // and the rest keep the default.
        spannableString.setSpan(new ForegroundColorSpan(((Integer) ThemePresets.presets[themeIndex][1]).intValue()), 0, text.indexOf(StringDecoder.decrypt("")) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Handles three ids: a share action, a back action that finishes, and a module item that opens
     * its editor.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.drawable.abc_item_background_holo_dark) {
            // Sharing is gated by a config flag that counts as true when absent; false shows a
            // toast instead.
            if (!config.optBoolean(StringDecoder.decrypt(""), true)) {
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return;
            }
            // Parsing into a LinkedHashMap keeps the config's key order while fastjson
            // pretty-prints it, with null values written out.
            String json = JSON.toJSONString(JSON.parseObject(config.toString(),
                    new TypeReference<LinkedHashMap<String, Object>>() {}), SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
            ((ClipboardManager) getSystemService(StringDecoder.decrypt(""))).setPrimaryClip(ClipData.newPlainText(StringDecoder.decrypt(""), json));
            // The clipboard copy is done before the chooser, so it stays even if no share target
            // exists.
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            // A missing share target is caught and only logged.
            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decrypt(""));
                intent.setType(StringDecoder.decrypt(""));
                intent.putExtra(StringDecoder.decrypt(""), json);
                startActivity(Intent.createChooser(intent, StringDecoder.decrypt("")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == com.mopub.unity.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation) {
            finish();
        } else if (id == R.id.id_divider) {
            // The key comes from the switch tag inside the tapped item.
            String key = (String) view.findViewById(com.unity3d.player.R.drawable.voodoo_logo).getTag();
            try {
                openEditor(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The extras are read first because isLocal and title depend on them; the storage key extra
     * must be non-null, since equals is called on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_subscribe_index);
        Intent intent = getIntent();
        subscribeName = intent.getStringExtra(StringDecoder.decrypt(""));
        subscribeUrl = intent.getStringExtra(StringDecoder.decrypt(""));
        subscribeJson = intent.getStringExtra(StringDecoder.decrypt(""));
        storageKey = intent.getStringExtra(StringDecoder.decrypt(""));
        isLocal = storageKey.equals(StringDecoder.decrypt(""));
        if (isLocal) {
            title = StringDecoder.decrypt("");
        } else {
            title = subscribeName;
        }
        try {
            // A malformed subscribeJson is only logged and leaves subscribeObject null.
            subscribeObject = new JSONObject(subscribeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        this.themePrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        this.themeIndex = this.themePrefs.getInt(StringDecoder.decrypt(""), 0);
        this.dataPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        this.inflater = getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        linearLayout.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        linearLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
        ((TextView) linearLayout.findViewById(com.od.R.id.action_bar_title)).setText(this.title);
        this.gridLayout = (GridLayout) findViewById(com.unity3d.player.R.drawable.applovin_ic_mediation_applovin_network);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int columnWidth = DensityUtils.dp2px(this, 180.0f);
        // Column count is the screen width divided by a 180 dp slot, by integer division; example:
        // 1080 px at 3x density gives 540 px slots and 2 columns.
        this.gridLayout.setColumnCount(screenWidth / columnWidth);
        // Posting defers loadModules until the grid has been laid out and has a real width.
        this.gridLayout.post(() -> loadModules());
    }

    /**
     * Returns false, leaving the long press unconsumed, for other views or outside local mode;
     * otherwise opens the custom JSON editor for the item's key and consumes it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() != R.id.id_divider) {
            return false;
        }
        if (!this.isLocal) {
            return false;
        }
        openCustomJsonEditor((String) view.findViewById(com.unity3d.player.R.drawable.voodoo_logo).getTag());
        return true;
    }

    /**
     * Scans the enabled-key array in order; a missing array is caught and counts as not
     * subscribed.
     */
    public boolean isSubscribed(String key) {
        try {
            JSONArray enabledKeys = this.subscribeObject.getJSONArray(StringDecoder.decrypt(""));
            for (int i = 0; i < enabledKeys.length(); i++) {
                if (key.equals(enabledKeys.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the key from the enabled array, then appends it when enabled, so a re-enabled key
     * moves to the end.
     */
    public void updateSubscription(String key, boolean enabled) {
        try {
            JSONArray enabledKeys = this.subscribeObject.getJSONArray(StringDecoder.decrypt(""));
            for (int i = 0; i < enabledKeys.length(); i++) {
                if (key.equals(enabledKeys.getString(i))) {
                    enabledKeys.remove(i);
                }
            }
            if (enabled) {
                enabledKeys.put(key);
            }
            this.subscribeObject.putOpt(StringDecoder.decrypt(""), enabledKeys);
            // Reads the stored JSON under storageKey, falling back to subscribeJson when nothing
            // is stored, replaces the entry for subscribeName and writes the whole object back;
            // apply saves asynchronously.
            JSONObject stored = new JSONObject(this.dataPrefs.getString(this.storageKey, this.subscribeJson));
            stored.putOpt(this.subscribeName, this.subscribeObject);
            SharedPreferences.Editor edit = this.dataPrefs.edit();
            edit.putString(this.storageKey, stored.toString());
            edit.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the module key as the only extra.
     */
    public void openCustomJsonEditor(String key) {
        Intent intent = new Intent(this, CustomJsonActivity.class);
        intent.putExtra(StringDecoder.decrypt(""), key);
        startActivity(intent);
    }

    /**
     * Editing is gated by the same config flag as sharing, and a key not in the config shows a
     * toast. In local mode the config is reparsed from preferences first, so the editor gets the
     * latest stored value. JSON errors are thrown to onClick, which logs them.
     */
    public void openEditor(String key) throws JSONException {
        if (!this.config.optBoolean(StringDecoder.decrypt(""), true)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        } else if (this.config.has(key)) {
            if (this.isLocal) {
                this.config = new JSONObject(this.dataPrefs.getString(StringDecoder.decrypt(""), null));
            }
            String value = this.config.getString(key);
            Intent intent = new Intent(this, SubscribeEditorActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), this.title);
            intent.putExtra(StringDecoder.decrypt(""), key);
            intent.putExtra(StringDecoder.decrypt(""), value);
            intent.putExtra(StringDecoder.decrypt(""), this.isLocal);
            startActivity(intent);
        } else {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }
}
