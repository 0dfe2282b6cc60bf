/*
 * Builds a settings screen of tappable rows and saves the user's choices in SharedPreferences.
 * Each row is an inflated item whose view id also serves as the setting's dispatch key. onCreate
 * binds the section containers and the preferences in initViews, then populateItems adds rows that
 * show the stored values or their defaults. A tap reaches onClick, which by id opens a choice,
 * number or path dialog, flips a boolean, shares a file, resets, or finishes; dialog callbacks
 * write through one shared editor and update the tapped row's text. The integer ids must agree
 * across populateItems, onClick and the apply methods, which throw IllegalStateException for an id
 * they do not handle.
 */
package com.obdavex.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.config.LocaleStrings;
import com.obdavex.config.ThemePresets;
import com.unity3d.player.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Store behind every row, read when rows are built and inside each dialog or toggle; it is
     * assigned in initViews, so it is null before that runs.
     */
    private SharedPreferences preferences;
    /**
     * One editor obtained once and reused for every write; each change path ends with apply(),
     * which commits whatever has been put since the last apply.
     */
    private SharedPreferences.Editor preferencesEditor;
    private LinearLayout headerLayout;
    /**
     * Section containers bound in initViews; populateItems appends rows to them and resetSettings
     * empties them.
     */
    private LinearLayout generalContainer;
    private LinearLayout displayContainer;
    private LinearLayout privacyContainer;
    private LinearLayout advancedContainer;
    private LinearLayout miscContainer;

    private LinearLayout extraContainer;

    /**
     * Row tapped for the storage path, kept in a field because the path dialog may only open later
     * from the permission callback, and applyTextSetting updates this row without receiving it as
     * an argument.
     */
    private View pendingClickView;
    /**
     * Row index into ThemePresets.presets, read in initViews with default 0; column 1 colors
     * positive dialog buttons and column 2 negative ones.
     */
    private int themeIndex;

    /**
     * Confirm handler for the reset dialog: clears the stored settings, then rebuilds the rows so
     * each shows its default. Views are removed first because populateItems only appends, so
     * without this every row would appear twice.
     */
    private void resetSettings(DialogInterface dialog, int which) {
        // clear() marks every key in this preferences file for removal and apply() commits that.
        preferencesEditor.clear();
        preferencesEditor.apply();
        generalContainer.removeAllViews();
        displayContainer.removeAllViews();
        advancedContainer.removeAllViews();
        // these containers are never bound in initViews
        if (miscContainer != null) {
            miscContainer.removeAllViews();
        }
        privacyContainer.removeAllViews();
        if (extraContainer != null) {
            extraContainer.removeAllViews();
        }
        // apply() updates the in-memory values at once, so this rebuild already reads the
        // defaults.
        populateItems();
        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Positive-button handler of the number dialog. Empty text only shows a toast and keeps the
     * old value; otherwise the number is checked by row id, an exceeded limit returns early
     * without writing, and only on success is the value committed and shown in the row.
     */
    private void applyNumberSetting(EditText input, int clickId, View item, DialogInterface dialog, int which) {
        String value = input.getText().toString();
        if (value.equals("")) {
            Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }

        int n = Integer.parseInt(value);
        switch (clickId) {
            // Limit for 513 is inclusive: 12 is saved, 13 is refused.
            case 513:
                if (n > 12) {
                    Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                preferencesEditor.putInt(StringDecoder.decrypt(""), n);
                break;
            case 514:
                // For 514 the entered number times another stored int (default 2) may not exceed
                // 36: with that default, 18 gives 36 and is saved, 19 gives 38 and is refused.
                int abnormal = preferences.getInt(StringDecoder.decrypt(""), 2) * n;
                if (abnormal > 36) {
                    Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                preferencesEditor.putInt(StringDecoder.decrypt(""), n);
                break;
            case 515:
                // For 515 the same cap of 36 applies against a stored int whose default is 12: 3
                // gives 36 and passes, 4 gives 48 and is refused.
                int handledis = preferences.getInt(StringDecoder.decrypt(""), 12) * n;
                if (handledis > 36) {
                    Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                preferencesEditor.putInt(StringDecoder.decrypt(""), n);
                break;
            default:
                throw new IllegalStateException(StringDecoder.decrypt("") + clickId);
        }
        preferencesEditor.apply();

        // The row shows the typed text, not the parsed int, so typing "07" stores 7 but displays
        // "07".
        TextView valueTextView = (TextView) item.findViewById(R.id.value);
        valueTextView.setText(value);
    }

    /**
     * Confirm handler of the path dialog. Non-empty text is stored before any check, so a value
     * that fails the prefix test below is still saved and only the toast differs.
     */
    private void applyTextSetting(EditText input, DialogInterface dialog, int which) {
        String value = input.getText().toString();
        if (value.equals("")) {
            Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }

        preferencesEditor.putString(StringDecoder.decrypt(""), value);
        preferencesEditor.apply();

        // The path row shows its value in the view that addSettingItem fills with the description,
        // which is where populateItems puts the path for row 517.
        TextView valueTextView = (TextView) pendingClickView.findViewById(R.id.title);
        valueTextView.setText(value);

        // Only text that starts with one of the two prefixes is looked at on disk. The long toast
        // appears only when that path exists and lists at least one child; an empty folder, or a
        // path that is not a directory (listFiles gives null), shows nothing.
        if (value.startsWith(StringDecoder.decrypt("")) || value.startsWith(StringDecoder.decrypt(""))) {
            File file = new File(value);
            File[] children = file.listFiles();
            if (file.exists() && children != null && children.length > 0) {
                Toast.makeText(
                        getApplication(),
                        StringDecoder.decrypt(""),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplication(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handler for the chosen list entry at index. Rows 258 and 272 parse the label as a float and
     * store a float, so the row then shows String.valueOf of it: a label "2" becomes 2.0f and
     * displays as "2.0". Rows 259, 264 and 273 store the label itself. Every case then commits,
     * updates the row and toasts the chosen value.
     */
    private void applyChoiceSetting(int clickId, String[] items, View item, DialogInterface dialog, int index) {
        String optionValue;
        switch (clickId) {
            case 258:
                float playSpeed = Float.parseFloat(items[index]);
                preferencesEditor.putFloat(StringDecoder.decrypt(""), playSpeed);
                optionValue = String.valueOf(playSpeed);
                break;
            case 272:
                float screenSpeed = Float.parseFloat(items[index]);
                preferencesEditor.putFloat(StringDecoder.decrypt(""), screenSpeed);
                optionValue = String.valueOf(screenSpeed);
                break;
            case 259:
                optionValue = items[index];
                preferencesEditor.putString(StringDecoder.decrypt(""), optionValue);
                break;
            case 264:
                optionValue = items[index];
                preferencesEditor.putString(StringDecoder.decrypt(""), optionValue);
                break;
            case 273:
                optionValue = items[index];
                preferencesEditor.putString(StringDecoder.decrypt(""), optionValue);
                break;
            case 770:
                // the line is stored by its position in the list
                preferencesEditor.putInt(StringDecoder.decrypt(""), index);
                // The label is shown but the index is stored, so the order of the options that
                // onClick builds from LocaleStrings.pairs must stay stable for a stored index to
                // map back to the same entry.
                optionValue = items[index];
                break;
            default:
                throw new IllegalStateException(StringDecoder.decrypt("") + clickId);
        }
        preferencesEditor.apply();

        TextView valueTextView = (TextView) item.findViewById(R.id.value);
        valueTextView.setText(optionValue);
        Toast.makeText(getApplication(), StringDecoder.decrypt("") + optionValue, Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirmation step before resetSettings; the negative button's empty lambda only lets the
     * dialog close.
     */
    public void showResetDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(StringDecoder.decrypt(""));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""), (e, w) -> resetSettings(e, w));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decrypt(""), (e, w) -> {});
        dialog.show();
        // getButton returns the buttons only once the dialog is shown, so the colors are set after
        // show(); the preset value is cast to an int color.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemePresets.presets[themeIndex][1]);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((int) ThemePresets.presets[themeIndex][2]);
    }

    /**
     * Opens a digit-only input prefilled with the stored value of row 513, 514 or 515. The
     * defaults here (4, 12, 2) match those in populateItems, so an unset value shows the same
     * number in both places.
     */
    public void showNumberDialog(View item, String title) {
        int clickId = item.getId();
        EditText input = new EditText(this);
        input.setLines(1);
        input.setTextSize(14);
        input.setBackgroundResource(R.dimen.design_fab_image_size);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        int value;
        switch (clickId) {
            case 513:
                value = preferences.getInt(StringDecoder.decrypt(""), 4);
                break;
            case 514:
                value = preferences.getInt(StringDecoder.decrypt(""), 12);
                break;
            case 515:
                value = preferences.getInt(StringDecoder.decrypt(""), 2);
                break;
            default:
                throw new IllegalStateException(StringDecoder.decrypt("") + clickId);
        }
        input.setText(String.valueOf(value));

        androidx.appcompat.app.AlertDialog.Builder inputDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        inputDialog.setTitle(title);
        inputDialog.setView(input);
        // There is only a positive button, so closing the dialog any other way saves nothing; the
        // input, id and row are captured for the handler.
        inputDialog.setPositiveButton(StringDecoder.decrypt(""), (e, w) -> applyNumberSetting(input, clickId, item, e, w));

        androidx.appcompat.app.AlertDialog dialog = inputDialog.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemePresets.presets[themeIndex][1]);

        // Layout params and padding are applied after show(), once the dialog has installed its
        // content; the margin of 25 and padding of 10 go through DensityUtils.dp2px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dp2px(this, 25F);
        params.setMargins(margin, margin, margin, margin);
        input.setLayoutParams(params);

        int padding = DensityUtils.dp2px(this, 10F);
        input.setPadding(padding, padding, padding, padding);
    }

    /**
     * Text prompt for the storage path, prefilled with the stored path or, when none is stored,
     * the absolute path of the app-specific external files directory, the same fallback row 517
     * uses in populateItems.
     */
    public void showPathDialog() {
        EditText input = new EditText(this);
        input.setLines(1);
        input.setTextSize(14);
        input.setBackgroundResource(R.dimen.design_fab_image_size);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(preferences.getString(StringDecoder.decrypt(""), getExternalFilesDir(StringDecoder.decrypt("")).getAbsolutePath()));

        androidx.appcompat.app.AlertDialog.Builder inputDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        inputDialog.setTitle(StringDecoder.decrypt(""));
        inputDialog.setView(input);
        inputDialog.setPositiveButton(StringDecoder.decrypt(""), (e, w) -> applyTextSetting(input, e, w));

        androidx.appcompat.app.AlertDialog dialog = inputDialog.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemePresets.presets[themeIndex][1]);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dp2px(this, 25F);
        params.setMargins(margin, margin, margin, margin);
        input.setLayoutParams(params);

        int padding = DensityUtils.dp2px(this, 10F);
        input.setPadding(padding, padding, padding, padding);
    }

    /**
     * List dialog; tapping an entry closes it and passes that entry's index with the same options
     * array to applyChoiceSetting, so label and index always come from one array.
     */
    public void showChoiceDialog(View item, String[] options, String title) {
        int clickId = item.getId();

        androidx.appcompat.app.AlertDialog.Builder radioDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        radioDialog.setTitle(title);
        radioDialog.setItems(options, (e, w) -> applyChoiceSetting(clickId, options, item, e, w));
        radioDialog.create().show();
    }

    /**
     * Flips the boolean under settingKey, using defaultValue when nothing is stored. With default
     * false and no stored value, isOn is false, true is written, the row shows onText and the
     * toast reads settingName, a separator and onText. The default must match the one
     * populateItems uses for the row, or the first tap leaves the shown text unchanged.
     */
    public void toggleSetting(View item, String settingKey, String settingName, boolean defaultValue, String onText, String offText) {
        boolean isOn = preferences.getBoolean(settingKey, defaultValue);
        preferencesEditor.putBoolean(settingKey, !isOn);
        preferencesEditor.apply();

        TextView valueTextView = (TextView) item.findViewById(R.id.value);
        valueTextView.setText(!isOn ? onText : offText);
        Toast.makeText(getApplication(), settingName +
                StringDecoder.decrypt("") +
                (isOn ? offText : onText), Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates one row without attaching it, then adds it explicitly; the id set here is what
     * onClick switches on, and this activity listens to every row.
     */
    public void addSettingItem(ViewGroup parent, int id, String title, String desc, String value) {
        View item = getLayoutInflater().inflate(R.layout.acitvity_setting_item, parent, false);
        item.setId(id);
        item.setOnClickListener(this);

        // The view with id key receives the title and the view with id title receives the
        // description, so the layout ids do not match the roles they hold here.
        TextView titleTextView = (TextView) item.findViewById(R.id.key);
        titleTextView.setText(title);

        TextView descTextView = (TextView) item.findViewById(R.id.title);
        descTextView.setText(desc);

        TextView valueTextView = (TextView) item.findViewById(R.id.value);
        valueTextView.setText(value);

        parent.addView(item);
    }

    @Override
    public void onClick(View view) {
        // Two resource ids are tested before the numeric switch and return early, one opening the
        // reset dialog and one closing the screen. Other ids go to the switch, where unlisted ids
        // do nothing.
        int clickId = view.getId();
        if (clickId == com.ogury.sdk.R.drawable.abc_popup_background_mtrl_mult) {
            showResetDialog();
            return;
        }
        if (clickId == com.mopub.unity.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation) {
            finish();
            return;
        }
        switch (clickId) {
            case 272:
                showChoiceDialog(view,
                        new String[]{
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")},
                        StringDecoder.decrypt(""));
                break;
            case 273:
                showChoiceDialog(view,
                        new String[]{
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")},
                        StringDecoder.decrypt(""));
                break;
            case 258:
                showChoiceDialog(view,
                        new String[]{
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")},
                        StringDecoder.decrypt(""));
                break;
            case 259:
                showChoiceDialog(view,
                        new String[]{
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")},
                        StringDecoder.decrypt(""));
                break;
            case 264:
                showChoiceDialog(view,
                        new String[]{
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")},
                        StringDecoder.decrypt(""));
                break;
            case 770:
                // Options are the first column of each LocaleStrings.pairs row in order, so the
                // index picked in the dialog equals the row index in pairs.
                String[] lineOptions = new String[LocaleStrings.pairs.length];
                for (int i = 0; i < LocaleStrings.pairs.length; i++) {
                    lineOptions[i] = LocaleStrings.pairs[i][0];
                }
                showChoiceDialog(view,
                        lineOptions,
                        StringDecoder.decrypt(""));
                break;
            case 513:
                showNumberDialog(view, StringDecoder.decrypt(""));
                break;
            case 514:
                showNumberDialog(view, StringDecoder.decrypt(""));
                break;
            case 515:
                showNumberDialog(view, StringDecoder.decrypt(""));
                break;
            case 517:
                // The row is saved before the permission check because the result may arrive later
                // in onRequestPermissionsResult, which opens the path dialog with no view
                // argument.
                this.pendingClickView = view;
                // Runtime permission checks apply only from API 23 (M); below that, or when
                // already granted, the dialog opens at once. Request code 1 is the one
                // onRequestPermissionsResult tests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(this, StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{StringDecoder.decrypt("")},
                            1);
                } else {
                    showPathDialog();
                }
                break;
            case 774:
                shareFirstFile();
                break;
            case 265:
            // These three rows share one toggle call with default true, matching the true defaults
            // for 265, 1025 and 1026 in populateItems.
            case 1025:
            case 1026:
                toggleSetting(view,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        true,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
                break;
            case 257:
            case 261:
            case 263:
            // The remaining toggle rows share a call with default false, matching the false
            // defaults these rows use in populateItems.
            case 516:
            case 769:
            case 771:
            case 772:
            case 773:
            case 775:
            case 1024:
                toggleSetting(view,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        false,
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before populateItems because it binds the containers and preferences
        // that populateItems reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        populateItems();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 from row 517 is handled. An empty grantResults, as when the request
        // is interrupted, counts as a denial: a toast and no dialog.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return;
            }
            showPathDialog();
        }
    }

    /**
     * Adds every row in display order, each showing its stored value or default. It only appends,
     * so a second call needs emptied containers, as resetSettings does. Rows 769, 1024, 1025 and
     * 1026 are added only when APPAplication.isFirstRun is false, so those settings cannot be
     * changed here on a first run.
     */
    public void populateItems() {
        addSettingItem(generalContainer,
                258,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                String.valueOf(preferences.getFloat(StringDecoder.decrypt(""), 1F)));
        addSettingItem(generalContainer,
                272,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                String.valueOf(preferences.getFloat(StringDecoder.decrypt(""), 2.25F)));
        addSettingItem(generalContainer,
                259,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getString(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")));
        addSettingItem(generalContainer,
                261,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        addSettingItem(generalContainer,
                263,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        addSettingItem(generalContainer,
                264,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getString(StringDecoder.decrypt(""), StringDecoder.decrypt("")));
        addSettingItem(generalContainer,
                273,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getString(StringDecoder.decrypt(""), StringDecoder.decrypt("")));
        addSettingItem(generalContainer,
                265,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), true) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));

        addSettingItem(displayContainer,
                513,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                String.valueOf(preferences.getInt(StringDecoder.decrypt(""), 4)));
        addSettingItem(displayContainer,
                514,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                String.valueOf(preferences.getInt(StringDecoder.decrypt(""), 12)));
        addSettingItem(displayContainer,
                515,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                String.valueOf(preferences.getInt(StringDecoder.decrypt(""), 2)));
        addSettingItem(displayContainer,
                516,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        // Row 517 puts the path in the description slot and leaves the value empty;
        // applyTextSetting updates that same slot.
        addSettingItem(displayContainer,
                517,
                StringDecoder.decrypt(""),
                preferences.getString(StringDecoder.decrypt(""),
                        getExternalFilesDir(StringDecoder.decrypt("")).getAbsolutePath()),
                "");
        // The shown entry is picked by APPAplication.lineIndex, not by a preference read here, and
        // that index must be a valid row of LocaleStrings.pairs.
        addSettingItem(
                advancedContainer,
                770,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                LocaleStrings.pairs[APPAplication.lineIndex][0]
        );
        if (!APPAplication.isFirstRun) {
            addSettingItem(advancedContainer,
                    769,
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                            StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        }
        addSettingItem(advancedContainer,
                771,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));

        addSettingItem(advancedContainer, 775,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        addSettingItem(advancedContainer,
                772,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        addSettingItem(advancedContainer,
                773,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                preferences.getBoolean(StringDecoder.decrypt(""), false) ?
                        StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        // Row 774 is an action with an empty value; tapping it runs shareFirstFile.
        addSettingItem(advancedContainer,
                774,
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                "");

        if (!APPAplication.isFirstRun) {
            addSettingItem(privacyContainer,
                    1024,
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(preferences.getBoolean(StringDecoder.decrypt(""), false) ? "" : ""));
        }
        if (!APPAplication.isFirstRun) {
            addSettingItem(privacyContainer,
                    1025,
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    preferences.getBoolean(StringDecoder.decrypt(""), true) ?
                            StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        }
        if (!APPAplication.isFirstRun) {
            addSettingItem(privacyContainer,
                    1026,
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    preferences.getBoolean(StringDecoder.decrypt(""), true) ?
                            StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        }

    }

    /**
     * Takes the first entry that listFiles returns from the app-specific external files directory
     * (File.listFiles defines no order) and reads it into a buffer sized by available() with a
     * single read. The bytes are decoded with the platform default charset, put on the clipboard,
     * then offered through a share chooser. An IOException or a missing share handler is only
     * printed, and text already copied stays on the clipboard.
     */
    public void shareFirstFile() {
        File file = new File(getExternalFilesDir(StringDecoder.decrypt("")).getPath());
        File[] files = file.listFiles();
        // An empty directory gives a toast and returns before any file is opened.
        if (files.length == 0) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }
        FileInputStream in;
        try {
            in = new FileInputStream(files[0]);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);

            ClipboardManager cm = (ClipboardManager) getSystemService(StringDecoder.decrypt(""));
            String text = new String(buffer);
            ClipData clipData = ClipData.newPlainText(StringDecoder.decrypt(""),text);
            cm.setPrimaryClip(clipData);
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();

            Intent shareIntent = new Intent();
            shareIntent.setAction(StringDecoder.decrypt(""));
            shareIntent.setType(StringDecoder.decrypt(""));
            shareIntent.putExtra(StringDecoder.decrypt(""), text);
            startActivity(Intent.createChooser(shareIntent,StringDecoder.decrypt("")));
        } catch (IOException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the status bar, reads the theme index, styles the header, binds four section
     * containers and opens the preferences with their editor. It must run before populateItems and
     * before any dialog reads themeIndex.
     */
    public void initViews() {
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);

        SharedPreferences data = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        // Default 0 selects the first row of ThemePresets.presets.
        themeIndex = data.getInt(StringDecoder.decrypt(""), 0);

        headerLayout = (LinearLayout) findViewById(R.id.header);
        headerLayout.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        headerLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));

        TextView titleTextView = (TextView) headerLayout.findViewById(R.id.title);
        titleTextView.setText(StringDecoder.decrypt(""));

        generalContainer = (LinearLayout) findViewById(R.id.player_setting);
        displayContainer = (LinearLayout) findViewById(R.id.contents_setting);
        advancedContainer = (LinearLayout) findViewById(R.id.senior_setting);
        privacyContainer = (LinearLayout) findViewById(R.id.layout_setting);

        // The editor is created once here and kept for the activity's lifetime, shared by every
        // write path.
        preferences = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }
}
