/*
 * Screen that shows HTML text from the app's assets with a theme colour put into it, in one of two
 * modes chosen by a stored flag. When the flag is true, which is also its default, it shows an
 * extra section with two buttons. One closes the screen and exits the process; the other clears
 * the flag and opens HomeActivity. Otherwise it shows only the text under a different title.
 */
package com.obdavex.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.ThemePresets;
import com.obdavex.StringDecoder;
import com.ogury.sdk.R;

import java.io.IOException;
import java.io.InputStream;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences appPrefs;
    private SharedPreferences defaultPrefs;
    private LinearLayout rootLayout;
    private int themeIndex;

    /**
     * Reads the whole asset into a buffer sized by available(), then replaces every regex match of
     * the pattern with the theme colour as a signed decimal int; for example 0xFF2196F3 becomes
     * "-14575885". Returns null when the asset cannot be opened or read.
     */
    public String loadAboutHtml() {
        String fileName = StringDecoder.decrypt("");
        String content = null;
        try {
            InputStream is = getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String pattern = StringDecoder.decrypt("");
            String replacement = String.valueOf((int) ThemePresets.presets[themeIndex][1]);
            content = new String(buffer).replaceAll(pattern, replacement);
        } catch (IOException e) {
        }
        return content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.drawable.abc_scrubber_control_to_pressed_mtrl_005:
                finish();
                System.exit(1);
                break;
            case R.drawable.abc_scrubber_control_off_mtrl_alpha:
                // Clearing the flag makes later visits to this screen take the plain branch in
                // onCreate.
                SharedPreferences.Editor editor = appPrefs.edit();
                editor.putBoolean(StringDecoder.decrypt(""), false);
                editor.apply();
                Intent startIntent = new Intent(this, HomeActivity.class);
                startActivity(startIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        appPrefs = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        defaultPrefs = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        // themeIndex must be set before loadAboutHtml runs, because that method reads the colour
        // from this theme row.
        themeIndex = defaultPrefs.getInt(StringDecoder.decrypt(""), 0);
        rootLayout = (LinearLayout) findViewById(com.unity3d.player.R.drawable.mintegral_reward_shape_end_pager);
        rootLayout.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
        TextView titleView = rootLayout.findViewById(R.id.title);
        TextView aboutText = (TextView) findViewById(R.id.about_text);
        String aboutContent = loadAboutHtml();
        aboutText.setText(Html.fromHtml(aboutContent));
        // The flag defaults to true, so the button section shows until the accept button has
        // stored false.
        if (appPrefs.getBoolean(StringDecoder.decrypt(""), true)) {
            titleView.setText(StringDecoder.decrypt(""));
            findViewById(R.drawable.abc_scrubber_control_to_pressed_mtrl_000).setVisibility(View.VISIBLE);
            Button goBackButton = (Button) findViewById(R.drawable.abc_scrubber_control_to_pressed_mtrl_005);
            Button startAppButton = (Button) findViewById(R.drawable.abc_scrubber_control_off_mtrl_alpha);
            // The decline button is tinted gray and the accept button gets the theme colour from
            // the same preset row as the text.
            goBackButton.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            startAppButton.setBackgroundTintList(ColorStateList.valueOf((int) ThemePresets.presets[themeIndex][1]));
        } else {
            titleView.setText(StringDecoder.decrypt(""));
        }
    }
}
