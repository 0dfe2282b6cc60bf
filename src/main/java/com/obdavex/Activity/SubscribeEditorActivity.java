/*
 * Shows one module of a subscription configuration as indented JSON in an editor built in code,
 * and for local configurations writes an edited module back into the stored configuration object.
 * onCreate reads the title, module key, module text and local flag from the launching intent,
 * formatJson prettifies the text for display, and saveInput later parses the editor contents and
 * replaces the entry under the same key.
 */
package com.obdavex.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdavex.R;
import com.obdavex.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 订阅模块编辑页：显示一个订阅配置中某个模块的内容（JSON），
 * 本地配置可修改并保存回本地配置，远程订阅只能查看。
 */
public class SubscribeEditorActivity extends AppCompatActivity {
    private SharedPreferences dataPrefs;
    /**
     * Module key from the intent; saveInput stores the edited value under it.
     */
    private String key;
    private EditText edtInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(StringDecoder.decrypt(""));
        key = getIntent().getStringExtra(StringDecoder.decrypt(""));
        String value = getIntent().getStringExtra(StringDecoder.decrypt(""));
        // A missing flag counts as false, so the page opens read-only.
        boolean isLocal = getIntent().getBooleanExtra(StringDecoder.decrypt(""), false);
        dataPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(getString(R.string.editor_title, title, key));
        root.addView(titleView);
        edtInput = new EditText(this);
        edtInput.setText(formatJson(value));
        edtInput.setEnabled(isLocal);
        // Height 0 with weight 1 lets the editor take all height left by the title and the
        // optional button.
        root.addView(edtInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (isLocal) {
            Button btnSave = new Button(this);
            btnSave.setText(getString(R.string.screen_save));
            btnSave.setOnClickListener(this::saveInput);
            root.addView(btnSave);
        }
        setContentView(root);
    }

    // 美化模块内容，不是JSON时原样显示
    private String formatJson(String text) {
        try {
            // nextValue returns a String or number for plain text instead of throwing, so such
            // text falls through unchanged; only malformed JSON such as an unclosed brace throws.
            Object json = new JSONTokener(text).nextValue();
            if (json instanceof JSONObject) return ((JSONObject) json).toString(2);
            if (json instanceof JSONArray) return ((JSONArray) json).toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    // 把编辑后的模块写回本地配置
    private void saveInput(View v) {
        try {
            Object json = new JSONTokener(edtInput.getText().toString()).nextValue();
            // Scalars such as a quoted string or a number are refused, so a module is always
            // stored as an object or array.
            if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
                Toast.makeText(this, getString(R.string.editor_not_json), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject config = new JSONObject(dataPrefs.getString(StringDecoder.decrypt(""), null));
            // putOpt replaces only the value under key, e.g. editing key b of {"a":1,"b":[]}
            // rewrites b and leaves a as it was.
            config.putOpt(key, json);
            dataPrefs.edit().putString(StringDecoder.decrypt(""), config.toString()).apply();
            Toast.makeText(this, getString(R.string.editor_saved), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.editor_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
