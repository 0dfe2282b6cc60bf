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

    private JSONObject config;
    private JSONObject subscribeObject;
    private LayoutInflater inflater;
    private SharedPreferences dataPrefs;
    private SharedPreferences themePrefs;
    private boolean isLocal;
    private int themeIndex;
    private GridLayout gridLayout;
    private String storageKey;
    private String subscribeName;
    private String subscribeJson;
    private String subscribeUrl;
    private String title;
    // Each entry: key, description, second text line, image resource
    private Object[][] modules = {
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf((int) R.dimen.notification_small_icon_size_as_large)},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf((int) R.dimen.notification_small_icon_background_padding)},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf((int) R.dimen.notification_subtext_size)},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf((int) R.dimen.notification_top_pad)},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf((int) com.mopub.unity.R.dimen.subtitle_corner_radius)},
        {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf((int) R.dimen.notification_top_pad_large_text)}
    };

    private void onSwitchChanged(SwitchCompat switchCompat, CompoundButton compoundButton, boolean z) {
        updateSubscription((String) switchCompat.getTag(), z);
    }

    private void loadModules() {
        String str;
        if (isLocal) {
            str = dataPrefs.getString(StringDecoder.decrypt(""), null);
        } else {
            str = WebCodeRequester.request(this, subscribeUrl);
        }
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            JSONObject jSONObject;
            if (isLocal) {
                jSONObject = new JSONObject(str);
            } else {
                str = JsonParser.parse(str, subscribeUrl);
                if (str == null) {
                    Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                jSONObject = new JSONObject(str);
            }
            config = jSONObject;
            Iterator keys = config.keys();
            while (keys.hasNext()) {
                String str2 = (String) keys.next();
                for (Object[] objArr : modules) {
                    if (str2.equals((String) objArr[0])) {
                        View inflate = inflater.inflate(R.layout.item_subscribe_single, gridLayout, false);
                        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                        layoutParams.width = gridLayout.getWidth() / gridLayout.getColumnCount();
                        inflate.setLayoutParams(layoutParams);
                        ((TextView) inflate.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_vast_unmute)).setText((String) objArr[1]);
                        ((TextView) inflate.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_vast_replay)).setText((String) objArr[2]);
                        ((ImageView) inflate.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_vast_skip)).setImageResource(((Integer) objArr[3]).intValue());
                        SwitchCompat switchCompat = (SwitchCompat) inflate.findViewById(com.unity3d.player.R.drawable.voodoo_logo);
                        switchCompat.setChecked(isSubscribed((String) objArr[0]));
                        switchCompat.setTag(objArr[0]);
                        switchCompat.setOnCheckedChangeListener((button, z) -> onSwitchChanged(switchCompat, button, z));
                        switchCompat.setThumbTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[themeIndex][2]));
                        switchCompat.setTrackTintList(ColorStateList.valueOf(Color.parseColor(StringDecoder.decrypt(""))));
                        inflate.setOnClickListener(this);
                        inflate.setOnLongClickListener(this);
                        gridLayout.addView(inflate);
                    }
                }
            }
            TextView textView = (TextView) findViewById(com.unity3d.player.R.drawable.applovin_ic_mediation_amazon_network);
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
    public SpannableString highlightLabel(String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(((Integer) ThemePresets.presets[themeIndex][1]).intValue()), 0, str.indexOf(StringDecoder.decrypt("")) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.drawable.abc_item_background_holo_dark) {
            if (!config.optBoolean(StringDecoder.decrypt(""), true)) {
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return;
            }
            String json = JSON.toJSONString((LinkedHashMap<String, Object>) JSON.parseObject(config.toString(),
                    new TypeReference<LinkedHashMap<String, Object>>() {}), SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
            ((ClipboardManager) getSystemService(StringDecoder.decrypt(""))).setPrimaryClip(ClipData.newPlainText(StringDecoder.decrypt(""), json));
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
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
            String str = (String) view.findViewById(com.unity3d.player.R.drawable.voodoo_logo).getTag();
            try {
                openEditor(str);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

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
        int dpToPx = DensityUtils.dp2px(this, 180.0f);
        this.gridLayout.setColumnCount(screenWidth / dpToPx);
        this.gridLayout.post(() -> loadModules());
    }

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

    public boolean isSubscribed(String str) {
        try {
            JSONArray jSONArray = this.subscribeObject.getJSONArray(StringDecoder.decrypt(""));
            for (int i = 0; i < jSONArray.length(); i++) {
                if (str.equals(jSONArray.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateSubscription(String str, boolean z) {
        try {
            JSONArray jSONArray = this.subscribeObject.getJSONArray(StringDecoder.decrypt(""));
            for (int i = 0; i < jSONArray.length(); i++) {
                if (str.equals(jSONArray.getString(i))) {
                    jSONArray.remove(i);
                }
            }
            if (z) {
                jSONArray.put(str);
            }
            this.subscribeObject.putOpt(StringDecoder.decrypt(""), jSONArray);
            JSONObject jSONObject = new JSONObject(this.dataPrefs.getString(this.storageKey, this.subscribeJson));
            jSONObject.putOpt(this.subscribeName, this.subscribeObject);
            SharedPreferences.Editor edit = this.dataPrefs.edit();
            edit.putString(this.storageKey, jSONObject.toString());
            edit.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openCustomJsonEditor(String str) {
        Intent intent = new Intent(this, CustomJsonActivity.class);
        intent.putExtra(StringDecoder.decrypt(""), str);
        startActivity(intent);
    }

    public void openEditor(String str) throws JSONException {
        if (!this.config.optBoolean(StringDecoder.decrypt(""), true)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        } else if (this.config.has(str)) {
            if (this.isLocal) {
                this.config = new JSONObject(this.dataPrefs.getString(StringDecoder.decrypt(""), null));
            }
            String string = this.config.getString(str);
            Intent intent = new Intent(this, SubscribeEditorActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), this.title);
            intent.putExtra(StringDecoder.decrypt(""), str);
            intent.putExtra(StringDecoder.decrypt(""), string);
            intent.putExtra(StringDecoder.decrypt(""), this.isLocal);
            startActivity(intent);
        } else {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }
}
