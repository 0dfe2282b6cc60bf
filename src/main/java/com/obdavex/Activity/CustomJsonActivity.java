/*
 * Lets the user view and edit a JSON document kept in SharedPreferences, either the whole document
 * or only the value under a key passed in the launching Intent. initViews loads the stored text,
 * falling back to an asset file, picks out the keyed value when a key is given, and formatJsonInto
 * pretty-prints the result into the EditText. initContent keeps that first text so the reset
 * dialog can restore it. saveInput cleans the edited text, checks that it parses as a JSON object
 * or array, and writes it back, merging it into the full document in key mode. initViews must run
 * first, since it sets the editor, the preferences and the theme index that the other methods use.
 */
package com.obdavex.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.AssetUtil;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.ThemePresets;
import com.ogury.sdk.R;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preferences file that holds the JSON text; prefsEditor, created from it in initViews, does
     * every write.
     */
    private SharedPreferences prefsContent; // SharedPreferences 引用
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Text rendered when the screen opened; the reset dialog renders it again and discards unsaved
     * edits.
     */
    private String initContent;
    private Button btnConfig; // 保存按钮
    /**
     * Last full document read or saved; in key mode it is the parent object that the edited value
     * is merged into.
     */
    private String saveStr;
    private JSONObject allObj;
    /**
     * Optional key from the Intent; while it is null the whole document is edited.
     */
    private String key;
    /**
     * Row index into ThemePresets.presets, read from preferences with a default of 0.
     */
    private int colorIndex;
    private EditText edtInput; // 输入框

    // 保存用户编辑的值
    private void saveInput(View v) {
        String text = edtInput.getText().toString();
        // Every match of the decrypted pattern is removed before parsing, so both the parse and
        // the equality check against saveStr see the cleaned text.
        String result = Pattern.compile(StringDecoder.decrypt("")).matcher(text).replaceAll("");

        // 判断是否为键值对
        JSONObject jsonObject = null;
        // Both parses are tried on their own and a failure only leaves that variable null, so an
        // object gives a non-null jsonObject and a null jsonArray, and an array the reverse.
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 判断是否为数组
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 处理数据，判断文本中的有效性，执行相应操作
        if (jsonArray == null && jsonObject == null || result.equals("") || result.equals(saveStr)) {
            showToast(StringDecoder.decrypt(""));
        } else if (key != null) {
            try {
                // The full stored document is parsed again and putOpt replaces whatever was under
                // key. If this throws, the exception is only printed, so nothing is saved and no
                // toast appears.
                JSONObject sourceObject = new JSONObject(saveStr);
                if (jsonArray != null) {
                    sourceObject.putOpt(key, jsonArray);
                }
                if (jsonObject != null) {
                    sourceObject.putOpt(key, jsonObject);
                }
                // 保存json
                prefsEditor.putString(StringDecoder.decrypt(""), sourceObject.toString());
                prefsEditor.apply();
                showToast(StringDecoder.decrypt(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a key the cleaned text replaces the whole stored document, and saveStr is
            // updated so that saving the same text again is caught by the check above.
            prefsEditor.putString(StringDecoder.decrypt(""), result);
            prefsEditor.apply();
            saveStr = result;
            showToast(StringDecoder.decrypt(""));
        }
    }

    // 用于弹窗，点击确认后的回调
    private void onResetConfirmed(DialogInterface dialog, int which) {
        // 将 initContent 文本中的数据在解析为 json 后渲染到界面
        formatJsonInto(initContent);
        // Only the editor text is reset; the stored preference stays as it is until the user saves
        // again.
        showToast(StringDecoder.decrypt(""));
    }

    // 将 text 文本中的数据在解析为 json 后渲染到界面
    public void formatJsonInto(String text) {
        // 按格式选择解析方式来渲染界面
        if (text.matches(StringDecoder.decrypt(""))) {
            // This branch runs when the text matches the decrypted pattern, and the text is parsed
            // as an array; anything else is parsed as an object.
            com.alibaba.fastjson.JSONArray dataArray = JSON.parseArray(text);
            // 美化字符串
            String jsonStr = JSON.toJSONString(
                    dataArray, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);
            // 渲染到界面
            edtInput.setText(jsonStr);
        } else {
            // Parsing into a LinkedHashMap keeps the keys in their original order in the
            // pretty-printed output, and WriteMapNullValue keeps null-valued entries.
            LinkedHashMap<String, Object> dataMap = JSON.parseObject(
                    text, new TypeReference<LinkedHashMap<String, Object>>() {});
            String jsonStr = JSON.toJSONString(
                    dataMap, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);
            edtInput.setText(jsonStr);
        }
    }

    @Override
    public void onClick(View v) {
        // The reset view asks for confirmation first; the other id closes the screen without
        // saving.
        switch (v.getId()) {
            case R.drawable.abc_popup_background_mtrl_mult: {
                showResetDialog();
                break;
            }
            case com.mopub.unity.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation: {
                finish(); // 关闭此Activity
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up its views by id.
        setContentView(R.layout.activity_custom_json);
        initViews();
    }

    public void initViews() {
        Intent intent = getIntent();
        if (intent.hasExtra(StringDecoder.decrypt(""))) {
            key = intent.getStringExtra(StringDecoder.decrypt(""));
        }

        LinearLayout bar = findViewById(com.mopub.unity.R.drawable.exo_icon_shuffle_off);
        bar.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        TextView title = findViewById(R.drawable.abc_ratingbar_indicator_material);
        title.setText(StringDecoder.decrypt(""));

        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);

        // 获取应用配置内容
        prefs = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        colorIndex = prefs.getInt(StringDecoder.decrypt(""), 0);

        prefsContent = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        prefsEditor = prefsContent.edit();
        // When the preference is missing, the asset text is the default, so the first launch edits
        // the bundled document.
        saveStr = prefsContent.getString(StringDecoder.decrypt(""), AssetUtil.readAssetText(this, StringDecoder.decrypt("")));
        edtInput = findViewById(com.mopub.unity.R.drawable.exo_icon_shuffle_on);
        // 判断是否指定json的键
        if (key == null) {
            // 渲染到界面
            initContent = saveStr;
            formatJsonInto(initContent);
        } else {
            // In key mode the stored text must be a JSON object that contains key; otherwise a
            // toast is shown and the activity finishes.
            try {
                // 判断json对象内是否有对应的key
                allObj = new JSONObject(saveStr);
                if (allObj.has(key)) {
                    // 获取对应key的json字符串
                    String str = allObj.getString(key);
                    initContent = str;
                    formatJsonInto(str);
                } else {
                    showToast(StringDecoder.decrypt(""));
                    // finish does not return from initViews, so the save button below is still set
                    // up.
                    finish(); // 关闭此Activity
                }
            } catch (JSONException e) {
                showToast(e.getMessage());
                finish(); // 关闭此Activity
            }
        }

        btnConfig = findViewById(com.mopub.unity.R.drawable.exo_icon_stop);
        // 给保存按钮添加主题色
        btnConfig.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[colorIndex][1]));
        btnConfig.setOnClickListener(v -> saveInput(v));
    }

    public void showResetDialog() {
        AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.setMessage(StringDecoder.decrypt(""));
        // Only the positive button resets; the negative button just dismisses the dialog.
        exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decrypt(""), (dialog, which) -> onResetConfirmed(dialog, which));
        exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decrypt(""), (dialog, which) -> {
        });
        exitDialog.show();
        // The buttons are colored after show because an AlertDialog creates its buttons only once
        // it is shown.
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[colorIndex][1]);
        exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((Integer) ThemePresets.presets[colorIndex][2]);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
