/*
 * Builds the app's main screen: a ViewPager of fragments with a hand-built tab bar, plus a chain
 * of prompts driven by remote configuration fetched at startup. initViews decides from stored
 * flags which pages exist and in what order. Tab clicks and page swipes both go through
 * updateTabSelection, so the tab icons and the pager stay in step. Unless APPAplication.isFirstRun
 * is set, onCreate then fires four independent requests whose callbacks show an update dialog, a
 * countdown notice that leads into a daily notice, a subscription screen for unseen entries, and
 * page loaders for remote items. A QR scan path runs from onClick through the camera permission
 * check and request code 1122 to handleScanResult.
 */
package com.obdavex.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cydador.dexparser.hook.ActivityHook;
import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Widget.style.WindowStyler;
import com.obdavex.Widget.config.ConfigManager;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.web.page.WebPageLoader;
import com.obdavex.Widget.e.web.WebLoader;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.obdavex.feed.MineFragment;
import com.obdavex.feed.ScheduleFragment;
import com.obdavex.feed.TabFragment;
import com.obdavex.feed.VideoListFragment;
import com.obdavex.list.FragmentListPagerAdapter;
import com.obdavex.config.ThemePresets;
import com.unity3d.player.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String logTag = StringDecoder.decrypt("");

    /**
     * Page index i of this pager is the same index used in fragments, tabItems and the children of
     * tabContainer.
     */
    private ViewPager viewPager;
    /**
     * Assigned only in onCreate after the first-run check, so it stays null on a first run;
     * onDestroy checks for that.
     */
    private ConfigManager dataManager;
    private SharedPreferences prefs;
    /**
     * Built together with tabItems in initViews so that entry i of each list describes the same
     * page.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Also used by showDailyNotice, which is only reached through callbacks of requests made on
     * this loader, so it is set by then.
     */
    private WebCodeLoader configLoader;
    private LinearLayout tabContainer;
    private ArrayList<TabItem> tabItems;
    /**
     * Row into ThemePresets.presets, read in initViews with default 0; column 1 is the accent used
     * for selected tabs and positive buttons, column 2 the colour for negative buttons.
     */
    private int themeIndex;
    /**
     * Set by the first back press and cleared by a Timer thread 2000 ms later; a second press
     * while it is true finishes the activity.
     */
    private boolean exitPending;
    /**
     * Holds the boolean flags that drop pages or hide the tab bar in initViews.
     */
    private SharedPreferences flagPrefs;

    /**
     * Positive button of the update dialog: it opens the URL with a view-style intent and shows a
     * toast if no activity can handle it. It then finishes the activity in both cases, so choosing
     * to update always leaves this screen. The dialog and which arguments only match the listener
     * shape.
     */
    private void openUrlAndFinish(String url, DialogInterface dialogInterface, int i) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decrypt(""));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(HomeActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Neutral button of the update dialog; the parameter receives the version string. Storing
     * false under prefix plus version makes the reminder check in showUpdateDialog return early
     * for that version on later launches.
     */
    private void disableReminder(String url, DialogInterface dialogInterface, int i) {
        SharedPreferences remindPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        SharedPreferences.Editor editor = remindPrefs.edit();
        editor.putBoolean(StringDecoder.decrypt("") + url, false);
        editor.apply();
    }

    /**
     * Negative button of a forced update; with cancel disabled, leaving the activity is the only
     * alternative to updating.
     */
    private void exitOnCancel(DialogInterface dialogInterface, int i) {
        finish();
    }

    /**
     * Puts the scanned text on the clipboard as the primary clip and confirms with a toast.
     */
    private void copyToClipboard(String text, DialogInterface dialogInterface, int i) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decrypt(""));
        clipboard.setPrimaryClip(ClipData.newPlainText(StringDecoder.decrypt(""), text));
        Toast.makeText(HomeActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Positive button of the countdown notice: it moves on to the daily notice without storing
     * anything, so the same notice appears again on the next launch.
     */
    private void reloadNotice(DialogInterface dialogInterface, int i) {
        HomeActivity.this.showDailyNotice();
    }

    /**
     * Negative button of the countdown notice. It stores false under prefix plus the config key,
     * so later calls to showCountdownDialog skip straight to showDailyNotice, and then continues
     * to the daily notice now.
     */
    private void dismissAndReload(String url, DialogInterface dialogInterface, int i) {
        SharedPreferences remindPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        SharedPreferences.Editor editor = remindPrefs.edit();
        editor.putBoolean(StringDecoder.decrypt("") + url, false);
        editor.apply();
        HomeActivity.this.showDailyNotice();
    }

    /**
     * Request code 1122 must match the check in onActivityResult, or the scan result is dropped.
     */
    public void startScan() {
        startActivityForResult(new Intent(HomeActivity.this, CaptureActivity.class), 1122);
    }

    /**
     * Walks the remote array and dispatches each item by type. Items of the first type whose
     * decoded field contains a marker get only a WebLoader. The remaining items of that type and
     * items of the second type go on to WebPageLoader. A JSONException from any getString stops
     * the items that follow as well.
     */
    public void handleRemoteItems(JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String itemType = item.getString(StringDecoder.decrypt(""));
                // Only two item types are handled; the first may be served by a plain WebLoader instead
                if (itemType.equals(StringDecoder.decrypt(""))) {
                    // A match hands the item to a WebLoader built on this activity and skips the
                    // WebPageLoader path below.
                    if (PageLoader.getDecryptedString(item, StringDecoder.decrypt("")).contains(StringDecoder.decrypt(""))) {
                        new WebLoader(HomeActivity.this);
                        continue;
                    }
                } else if (!itemType.equals(StringDecoder.decrypt(""))) {
                    continue;
                }
                StringDecoder.decrypt("");
                // Missing this key returns from the method, so the items after it in the array are
                // not processed either.
                if (!item.has(StringDecoder.decrypt(""))) {
                    return;
                }
                // A null result skips the item without stopping the loop.
                String resolvedTargetUrl = PageLoader.getDecryptedString(item, StringDecoder.decrypt(""));
                if (resolvedTargetUrl != null) {
                    // optInt yields 0 when the key is absent, so the delay defaults to zero.
                    int delay = item.optInt(StringDecoder.decrypt(""));
                    // The first argument is true only when the item's field equals the constant;
                    // placeholders in the target URL are resolved against this activity before it
                    // is passed on.
                    new WebPageLoader(item.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt("")), HomeActivity.this, item.getString(StringDecoder.decrypt("")), PageLoader.resolvePlaceholders(HomeActivity.this, resolvedTargetUrl), delay);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Child i of tabContainer is paired with tabItems.get(i). Every tab is repainted, not only the
     * old and new ones: clearing the tint to null on unselected tabs removes the accent left from
     * an earlier selection. Example: with four tabs and index 2, child 2 gets its selected
     * background and accent, while children 0, 1 and 3 get their unselected backgrounds and no
     * tint.
     */
    public void updateTabSelection(int selectedIndex) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ImageView iconView = (ImageView) tabContainer.getChildAt(i).findViewById(R.drawable.tt_draw_back_bg);
            TabItem tabItem = tabItems.get(i);
            if (i == selectedIndex) {
                iconView.setBackgroundResource(tabItem.getSelectedBg());
                iconView.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[themeIndex][1]));
            } else {
                iconView.setBackgroundResource(tabItem.getUnselectedBg());
                iconView.setBackgroundTintList(null);
            }
        }
    }

    /**
     * Shows a remotely configured notice and always hands over to showDailyNotice, either directly
     * or through its buttons. A stored false for prefix plus key skips straight on, and so does a
     * config whose force flag is false or missing. message and title are read before that check,
     * so a config missing either throws, and then neither this notice nor the daily notice
     * appears.
     */
    public void showCountdownDialog(JSONObject config) {
        try {
            String key = config.getString(StringDecoder.decrypt(""));
            SharedPreferences remindPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
            if (!remindPrefs.getBoolean(StringDecoder.decrypt("") + key, true)) {
                showDailyNotice();
                return;
            }
            String message = config.getString(StringDecoder.decrypt(""));
            String title = config.getString(StringDecoder.decrypt(""));
            boolean forceReminder = config.optBoolean(StringDecoder.decrypt(""));
            // optInt gives 0 when the key is absent, which means no countdown below.
            int timeoutMs = config.optInt(StringDecoder.decrypt(""));
            if (!forceReminder) {
                showDailyNotice();
                return;
            }

            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setMessage(Html.fromHtml(message));
            alertDialog.setTitle(title);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                    (dialog, which) -> HomeActivity.this.reloadNotice(dialog, which));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decrypt(""),
                    (dialog, which) -> HomeActivity.this.dismissAndReload(key, dialog, which));
            alertDialog.show();
            // getButton only returns the buttons after show(), so the colouring must stay after
            // that call.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor((Integer) ThemePresets.presets[themeIndex][2]);
            if (timeoutMs != 0) {
                // The dialog can only be closed once the countdown has run out
                negativeButton.setVisibility(View.GONE);
                positiveButton.setEnabled(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                // Ticks every 1000 ms, and the label shows millisUntilFinished / 1000 with integer
                // division. Example: with timeoutMs 5000, a tick at 4990 ms shows 4.
                new CountDownTimer(timeoutMs, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        positiveButton.setText(StringDecoder.decrypt("") + millisUntilFinished / 1000 + StringDecoder.decrypt(""));
                    }

                    @Override
                    public void onFinish() {
                        // Restores everything the countdown locked, so the dialog behaves like the
                        // one without a timeout.
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        positiveButton.setEnabled(true);
                        positiveButton.setText(StringDecoder.decrypt(""));
                        negativeButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prompts for an update unless one of three early returns applies: the version was dismissed
     * with the neutral button, it equals the installed version name, or the available flag is
     * false or missing. The comparison is plain string equality, so any differing version string,
     * older or newer, passes. A forced update offers only update (open URL, finish) or exit;
     * otherwise negative just closes and neutral suppresses that version.
     */
    public void showUpdateDialog(JSONObject updateConfig) {
        try {
            String version = updateConfig.getString(StringDecoder.decrypt(""));
            SharedPreferences remindPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
            if (!remindPrefs.getBoolean(StringDecoder.decrypt("") + version, true)) {
                return;
            }
            if (version.equals(AppInfoUtil.getVersionName(HomeActivity.this))) {
                return;
            }
            String message = updateConfig.getString(StringDecoder.decrypt(""));
            String url = updateConfig.getString(StringDecoder.decrypt(""));
            String title = updateConfig.getString(StringDecoder.decrypt(""));
            boolean forceUpdate = updateConfig.optBoolean(StringDecoder.decrypt(""));
            boolean isUpdateAvailable = updateConfig.optBoolean(StringDecoder.decrypt(""));
            if (!isUpdateAvailable) {
                return;
            }

            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setMessage(Html.fromHtml(message));
            alertDialog.setTitle(title);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                    (dialog, which) -> openUrlAndFinish(url, dialog, which));
            if (!forceUpdate) {
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decrypt(""), (dialog, which) -> {
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, StringDecoder.decrypt(""),
                        (dialog, which) -> disableReminder(version, dialog, which));
                alertDialog.show();
                // Only the optional branch has a neutral button, so it is coloured here after
                // show().
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
            } else {
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decrypt(""),
                        (dialog, which) -> exitOnCancel(dialog, which));
                alertDialog.show();
            }
            // Runs for both branches after show(), since each branch sets a negative button.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a config, and optBoolean defaults to true, so a missing flag still allows the
     * notice. The notice is shown when the saved string differs from today formatted with the
     * decoded pattern, which means at most once per distinct formatted value. The positive button
     * opens the last pager page.
     */
    public void showDailyNotice() {
        configLoader.request(StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                boolean canRefresh = object.optBoolean(StringDecoder.decrypt(""), true);
                if (canRefresh) {
                    Date currentDate = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
                    SharedPreferences remindPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
                    String todayFormatted = dateFormat.format(currentDate);
                    String savedDate = remindPrefs.getString(StringDecoder.decrypt(""), "");

                    // Shown at most once per formatted date
                    if (!savedDate.equals(todayFormatted)) {
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(HomeActivity.this).create();
                        alertDialog.setTitle(StringDecoder.decrypt(""));
                        alertDialog.setMessage(StringDecoder.decrypt(""));
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                                (dialog, which) -> {
                                    // The jump to fragments.size() - 1 relies on initViews always
                                    // adding MineFragment last; the flag is set before the page
                                    // switch.
                                    MineFragment.pendingLoad = true;
                                    viewPager.setCurrentItem(fragments.size() - 1);
                                });
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, StringDecoder.decrypt(""),
                                (dialog, which) -> {
                                });
                        alertDialog.show();
                        alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
                        alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][2]);
                        // Today is stored as soon as the dialog is shown, whichever button is
                        // pressed, so dismissing it also counts for that date.
                        SharedPreferences.Editor editor = remindPrefs.edit();
                        editor.putString(StringDecoder.decrypt(""), todayFormatted);
                        editor.apply();
                    }
                }
            }

            // A failed request shows nothing and leaves the saved date unchanged, so a later call
            // can still show the notice.
            @Override
            public void onError(String error) {
                StringDecoder.decrypt("");
                String message = StringDecoder.decrypt("") + error;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1122 with an intent is handled; other request
        // codes pass through to super alone.
        if (requestCode != 1122 || resultCode != RESULT_OK || data == null) {
            return;
        }
        handleScanResult(data.getStringExtra(StringDecoder.decrypt("")));
    }

    /**
     * Dispatches on view id. The tab buttons share one id and carry their index as the tag set in
     * initViews. The scan button checks camera permission first and otherwise requests it with
     * code 1313, which onRequestPermissionsResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ogury.sdk.R.drawable.abc_ratingbar_material:
                startActivity(new Intent(HomeActivity.this, SearchActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            case com.ogury.sdk.R.drawable.abc_ic_voice_search_api_material:
                if (hasCameraPermission()) {
                    startScan();
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")}, 1313);
                }
                return;
            case R.drawable.tt_enlarge_video:
                // The tag is the Integer set by tabButton.setTag(i). When the page actually
                // changes, setCurrentItem also fires onPageSelected, which repeats
                // updateTabSelection for the same index.
                int selectedIndex = (Integer) v.getTag();
                String logTag = StringDecoder.decrypt("") + selectedIndex;
                HomeActivity.this.updateTabSelection(selectedIndex);
                viewPager.setCurrentItem(selectedIndex);
                return;
            case R.id.tool_download:
                startActivity(new Intent(HomeActivity.this, DownloadActivity.class));
                return;
            case R.id.tool_history:
                startActivity(new Intent(HomeActivity.this, HistoryActivity.class));
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the hook before the layout is set and the window is styled, then builds the
        // views.
        ActivityHook.attach(this);
        setContentView(R.layout.activity_home);
        WindowStyler.styleWindow(this);
        WindowStyler.styleDecor(this);

        initViews();
        // A first run stops after building the views, so no remote prompt appears, and
        // configLoader and dataManager stay null.
        if (APPAplication.isFirstRun) {
            return;
        }

        configLoader = WebCodeLoader.getInstance(this);
        // The four requests are independent, so the order in which their dialogs or screens appear
        // follows the order of the responses.
        configLoader.request(StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                HomeActivity.this.showUpdateDialog(object);
            }

            @Override
            public void onError(String error) {
            }
        });

        configLoader.request(StringDecoder.decrypt(""), new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                HomeActivity.this.showCountdownDialog(object);
            }

            @Override
            public void onError(String error) {
            }
        });

        configLoader.request(StringDecoder.decrypt(""), new JsonArrayCallback() {
            @Override
            public void onSuccess(JSONArray object) {
                // An empty array opens nothing.
                if (object.length() == 0) {
                    return;
                }
                try {
                    // Only offer entries that are not stored yet
                    JSONArray filteredArray = new JSONArray();
                    // Saved subscriptions are stored as a JSON object whose keys are entry ids;
                    // entries whose id is already a key are left out.
                    SharedPreferences subscribePrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
                    // When nothing is stored, the decoded default is parsed instead; if it is not
                    // valid JSON, the whole callback ends in the catch and no screen opens.
                    JSONObject savedSubscribes = new JSONObject(subscribePrefs.getString(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")));
                    for (int i = 0; i < object.length(); i++) {
                        JSONObject item = object.getJSONObject(i);
                        String id = item.getString(StringDecoder.decrypt(""));
                        if (!savedSubscribes.has(id)) {
                            filteredArray.put(item);
                        }
                    }
                    if (filteredArray.length() == 0) {
                        return;
                    }
                    // The remaining entries are passed on as a JSON array string extra.
                    Intent intent = new Intent(HomeActivity.this, SubscribeActivity.class);
                    intent.putExtra(StringDecoder.decrypt(""), filteredArray.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });

        dataManager = ConfigManager.getInstance(getApplicationContext());
        // Unlike configLoader, this manager is obtained with the application context, and it is
        // released in onDestroy.
        dataManager.request(StringDecoder.decrypt(""), new JsonArrayCallback() {
            @Override
            public void onSuccess(JSONArray object) {
                HomeActivity.this.handleRemoteItems(object);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases only the loaders that onCreate created, then unregisters from EventBus.
        // System.exit(0) ends the whole process, so all cleanup must stay before it.
        super.onDestroy();
        if (configLoader != null) {
            configLoader.unregister();
        }
        if (dataManager != null) {
            dataManager.release();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double back press to leave. The first press arms exitPending for 2000 ms, shows a toast
        // and consumes the event. A second press in that window finishes the activity and then
        // falls through to super. Example: presses at 0 s and 1.5 s exit, while presses at 0 s and
        // 2.5 s only re-arm.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press only arms the exit for two seconds
            if (!exitPending) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the main thread.
                        exitPending = false;
                    }
                }, 2000);
                exitPending = true;
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again instead of reading grantResults, so both must be granted;
        // if only one is granted, the toast is shown.
        if (requestCode != 1313) {
            return;
        }
        if (hasCameraPermission()) {
            startScan();
        } else {
            Toast.makeText(HomeActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses by prefix. The first prefix opens SubscribeActivity with the raw text. Either of two
     * other prefixes is opened with a view-style intent, and nothing happens if no activity can
     * handle it. Any other text is shown in a dialog whose button copies it.
     */
    public void handleScanResult(String scanContent) {
        if (scanContent.startsWith(StringDecoder.decrypt(""))) {
            Intent intent = new Intent(HomeActivity.this, SubscribeActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), scanContent);
            startActivity(intent);
        } else if (scanContent.startsWith(StringDecoder.decrypt("")) || scanContent.startsWith(StringDecoder.decrypt(""))) {
            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decrypt(""));
                intent.setData(Uri.parse(scanContent));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setTitle(StringDecoder.decrypt(""));
            alertDialog.setMessage(scanContent);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                    (dialog, which) -> copyToClipboard(scanContent, dialog, which));
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
        }
    }

    public boolean hasCameraPermission() {
        // Below API 23 permissions are granted at install time, so this returns true; from API 23
        // on, both permissions must be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (ContextCompat.checkSelfPermission(HomeActivity.this, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HomeActivity.this, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds the pager pages and the tab bar from the stored flags, then selects the default page.
     * The first two pages are VideoListFragment and TabFragment, in an order and with a default
     * that depend on the flags. ScheduleFragment comes next when enabled, and MineFragment is
     * always last.
     */
    public void initViews() {
        prefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        flagPrefs = getSharedPreferences(StringDecoder.decrypt(""), MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0);
        viewPager = findViewById(R.drawable.tt_ad_logo);
        // Clears the pager before the listener and adapter are attached.
        viewPager.removeAllViews();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HomeActivity.this.updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabItems = new ArrayList<>();
        fragments = new ArrayList<>();
        boolean isVideoListDisabled = flagPrefs.getBoolean(StringDecoder.decrypt(""), false);
        boolean isScheduleDisabled = flagPrefs.getBoolean(StringDecoder.decrypt(""), false);
        boolean isMainTabsDisabled = flagPrefs.getBoolean(StringDecoder.decrypt(""), false);
        Fragment fragment1 = new VideoListFragment();
        Fragment fragment2 = new TabFragment();
        Fragment scheduleFragment = new ScheduleFragment();
        TabItem tabItem1 = new TabItem(StringDecoder.decrypt(""),
                R.dimen.design_navigation_max_width, R.dimen.design_navigation_padding_bottom);
        TabItem tabItem2 = new TabItem(StringDecoder.decrypt(""),
                R.dimen.design_navigation_item_horizontal_padding, R.dimen.design_navigation_item_icon_padding);
        TabItem scheduleTabItem = new TabItem(StringDecoder.decrypt(""),
                R.dimen.design_navigation_separator_vertical_padding, R.dimen.design_snackbar_action_inline_max_width);
        // Index into the final page list, chosen before the list is built. With no flags and not a
        // first run, the pages end up as VideoListFragment, TabFragment, ScheduleFragment,
        // MineFragment, and index 1 selects TabFragment.
        int defaultTabIndex = 1;
        // A first run drops TabFragment. After the swap below, VideoListFragment becomes page 0
        // and is the default.
        if (APPAplication.isFirstRun) {
            fragment2 = null;
            tabItem2 = null;
            defaultTabIndex = 0;
        }
        // With the video list off, TabFragment reaches page 0 through the swap and is the default.
        if (isVideoListDisabled) {
            fragment1 = null;
            tabItem1 = null;
            defaultTabIndex = 0;
        }
        if (isScheduleDisabled) {
            scheduleFragment = null;
            scheduleTabItem = null;
        }
        // Unless the flag is set and both pages exist, the first two pages swap places
        if (flagPrefs.getBoolean(StringDecoder.decrypt(""), false) && fragment1 != null && fragment2 != null) {
            // Without the swap, TabFragment is added first, so index 0 still selects it.
            defaultTabIndex = 0;
        } else {
            Fragment tempFragment = fragment2;
            fragment2 = fragment1;
            fragment1 = tempFragment;
            TabItem tempTabItem = tabItem2;
            tabItem2 = tabItem1;
            tabItem1 = tempTabItem;
        }
        // fragment2 is added before fragment1, so the swap above decides which of the two comes
        // first.
        if (fragment2 != null) {
            fragments.add(fragment2);
            tabItems.add(tabItem2);
        }
        if (fragment1 != null) {
            fragments.add(fragment1);
            tabItems.add(tabItem1);
        }
        if (scheduleFragment != null) {
            fragments.add(scheduleFragment);
            tabItems.add(scheduleTabItem);
        }
        // Always added last; showDailyNotice depends on that position.
        MineFragment mineFragment = new MineFragment();
        fragments.add(mineFragment);
        tabItems.add(new TabItem(StringDecoder.decrypt(""),
                R.dimen.design_snackbar_background_corner_radius, R.dimen.design_snackbar_elevation));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabContainer = findViewById(R.drawable.tt_ad_download_progress_bar_horizontal);
        // With the bar hidden, no tabs are built and pages are only reached by swiping or code.
        if (isMainTabsDisabled) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.removeAllViews();
            for (int i = 0; i < tabItems.size(); i++) {
                View tabView = getLayoutInflater().inflate(R.layout.item_home_tab, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each tab gets an equal share of the screen width by integer division. Example:
                // 1080 px with four tabs gives 270 px each.
                layoutParams.width = ScreenUtils.getScreenWidth(this) / tabItems.size();
                tabView.setLayoutParams(layoutParams);
                LinearLayout tabButton = tabView.findViewById(R.drawable.tt_enlarge_video);
                ImageView tabIcon = tabView.findViewById(R.drawable.tt_draw_back_bg);
                TextView tabText = tabView.findViewById(R.drawable.tt_forward_video);
                // onClick reads this index back to select the page.
                tabButton.setTag(i);
                tabButton.setOnClickListener(HomeActivity.this);
                tabIcon.setBackgroundResource(tabItems.get(i).getUnselectedBg());
                tabText.setText(tabItems.get(i).getTitle());
                // The default tab is highlighted here, in the same way as updateTabSelection, so
                // it appears selected as soon as the bar is built.
                if (i == defaultTabIndex) {
                    tabIcon.setBackgroundResource(tabItems.get(i).getSelectedBg());
                    tabIcon.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemePresets.presets[themeIndex][1]));
                }
                tabContainer.addView(tabView);
            }
        }
        // Runs last, after the adapter is set, so the index refers to the finished page list.
        viewPager.setCurrentItem(defaultTabIndex);
    }

    /**
     * Describes one tab: its title plus the background resources for the unselected and selected
     * states. The constructor takes the unselected resource first, so swapping the arguments
     * inverts the highlighting.
     */
    class TabItem {
        private String title;
        private int unselectedBgRes;
        private int selectedBgRes;

        public TabItem(String title, int unselectedBgRes, int selectedBgRes) {
            this.title = title;
            this.unselectedBgRes = unselectedBgRes;
            this.selectedBgRes = selectedBgRes;
        }

        public int getUnselectedBg() {
            return unselectedBgRes;
        }

        public int getSelectedBg() {
            return selectedBgRes;
        }

        public String getTitle() {
            return title;
        }
    }
}
