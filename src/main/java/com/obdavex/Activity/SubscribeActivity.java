/*
 * Keeps the user's subscriptions as one JSON object in SharedPreferences, keyed by subscription
 * name, and shows them as rows with enable switches in that object's key order. Imports come from
 * a dialog, the launching intent or share codes, and each one ends in a fetch through
 * WebCodeRequester. The results come back as EventBus events on the main thread, where they are
 * parsed and then stored, retried at a fallback URL, or replaced by a newer code. Entries whose
 * stored version differs from APPAplication.subscribeVersion are hidden and fetched again, and a
 * counter of pending requests drives the loading indicator. Most edits read the stored JSON,
 * change it, write it back and rebuild every row.
 */
package com.obdavex.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.obdavex.Utils.TextCodec;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AssetUtil;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.Widget.config.ConfigManager;
import com.obdavex.Widget.config.JsonUtils;
import com.obdavex.Widget.parser.JsonParser;
import com.obdavex.config.ThemePresets;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.unity3d.player.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for panel clicks, long presses on rows and panels, and switch
 * toggles, so each callback below dispatches on the view id or the view tag.
 */
public class SubscribeActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Field names that addSubscribe copies into a new entry's enable array when the fetched source
     * contains them; the array keeps the order of this table.
     */
    private final static String[] syncKeys = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Labels for the custom panel's long-press menu; a label's index is the case number that
     * handleMenuChoice runs for it.
     */
    private final static String[] menuItems = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Seven labels for a row's long-press menu; index i runs case i of handleItemOption, so adding
     * or reordering labels means changing those cases too.
     */
    private final static String[] itemOptions = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Issues the fetches; each result comes back to onGetWebCodeSuccess or onGetWebCodeFailure
     * carrying the request id and the payload passed here.
     */
    private WebCodeRequester webCodeRequester;
    /**
     * Holds the subscription map and the custom config strings; every read-modify-write in this
     * class goes through it.
     */
    private SharedPreferences applicationPrefs;
    private SharedPreferences settingsPrefs;
    private AVLoadingIndicatorView loadingIndicator;
    private ImageView placeholderView;
    private LinearLayout subscribeContainer;
    /**
     * Row index into ThemePresets.presets; column 1 colours buttons and the indicator, column 2
     * tints the rows.
     */
    private int themeIndex;
    /**
     * Number of counted requests still pending, changed only through beginLoading and endLoading.
     */
    private int loadingCount;
    /**
     * Name of the row that was last long-pressed; handleItemOption, reorderItem and onSaveQrClick
     * read it, so they need a long press to have set it first.
     */
    private String selectedName;

    /**
     * Fallback after a fetch failed or gave no usable source: reads the alternate URL from the
     * request payload and reissues the request under the next id. The first import attempt (0) is
     * retried as 1 and the first update (2) as 3, so each chain gets one retry. Ids 1 and 3, or a
     * payload with no URL, return false and leave the caller to report failure.
     */
    public boolean handleWebCodeResult(JSONObject source, int requestType) {
        String url = source.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        switch (requestType) {
            case 0:
                // The same payload is passed again, so the retry's result still carries the
                // subscription name for the import handlers.
                webCodeRequester.fetch(1, url, source);
                break;

            case 2:
                // Uses the same mode and trailing argument as the first update request in
                // refreshSubscribeList, so the fallback for an update behaves like the first try.
                webCodeRequester.request(3, url, WebCodeRequester.RequestMode.NET_RETURN_AND_SAVE_LOCAL, source, 0);
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Only the step down to zero swaps the indicator back to the placeholder, so overlapping
     * requests keep the indicator up until the last one ends; each call should pair with an
     * earlier beginLoading.
     */
    public void endLoading() {
        if (--loadingCount == 0) {
            loadingIndicator.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the step from zero to one shows the indicator; later calls just raise the count.
     */
    public void beginLoading() {
        if (++loadingCount == 1) {
            loadingIndicator.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog that accepts either a raw JSON config to merge into the stored map or a share code to
     * fetch; the dialog closes only when one of them is accepted.
     */
    public void showImportDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(StringDecoder.decode(""));
        View dialogView = getLayoutInflater().inflate(R.layout.activity_subscribe_importcode, null);
        Button confirmButton = dialogView.findViewById(R.id.ia_close);
        confirmButton.setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
        // The click handler reads the dialog back from this tag to cancel it once the input is
        // accepted.
        confirmButton.setTag(dialog);
        confirmButton.setOnClickListener(view -> {
            String code = ((TextView) dialogView.findViewById(R.id.ia_collapse)).getText().toString();
            // Blank input, or input matching the rejection pattern, gets a long toast and the
            // dialog stays open.
            if (!code.equals("") && !code.matches(StringDecoder.decode(""))) {
                // Input without the share-code prefix is parsed as a JSON config and merged
                // locally; prefixed input goes to importCode and the network.
                if (!code.startsWith(StringDecoder.decode(""))) {
                    try {
                        JSONObject codeObject = new JSONObject(code);
                        JSONObject allMap = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
                        int version = codeObject.optInt(StringDecoder.decode(""), 1);
                        // A config built for another subscribe version is refused; the return
                        // skips the cancel, so the user can edit the text and try again.
                        if (APPAplication.subscribeVersion != version) {
                            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // mergeConfig combines the two objects, then the version and three
                            // fields are written explicitly; getString throws if any of those
                            // fields is missing, which lands in the catch with nothing saved.
                            allMap = JsonUtils.mergeConfig(allMap, codeObject);
                            allMap.putOpt(StringDecoder.decode(""), version);
                            allMap.putOpt(StringDecoder.decode(""), codeObject.getString(StringDecoder.decode("")));
                            allMap.putOpt(StringDecoder.decode(""), codeObject.getString(StringDecoder.decode("")));
                            allMap.putOpt(StringDecoder.decode(""), codeObject.getString(StringDecoder.decode("")));
                            SharedPreferences.Editor edit = applicationPrefs.edit();
                            edit.putString(StringDecoder.decode(""), allMap.toString());
                            edit.apply();

                            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        // The return keeps the dialog open after a parse error, the same as after
                        // a version mismatch.
                        return;
                    }
                } else {
                    // Counted here; handleSubscribeResult makes the matching decrement when a
                    // usable source for this code arrives.
                    beginLoading();
                    importCode(code);
                }
                ((AlertDialog) view.getTag()).cancel();

            } else {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Stores a newly fetched subscription under the name carried in the request payload, then
     * rebuilds the rows. The indicator is hidden here directly, without touching loadingCount.
     */
    public void addSubscribe(String sourceUrl, String source, JSONObject sourceTag) {
        loadingIndicator.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);

        try {
            // The payload's name becomes the map key; getString throws when the payload has none,
            // and the catch reports failure.
            String name = sourceTag.getString(StringDecoder.decode(""));
            JSONObject allMap = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            // An existing key with the same name aborts with a toast and returns before the
            // rebuild, so an import can never overwrite a stored subscription.
            for (Iterator<String> it = allMap.keys(); it.hasNext(); ) {
                if (it.next().equals(name)) {
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            JSONObject sourceMap = new JSONObject(source);
            JSONObject mapValue = new JSONObject();
            mapValue.put(StringDecoder.decode(""), name);
            // The version defaults to 1 when the source has none, the same default used everywhere
            // else in this class.
            mapValue.put(StringDecoder.decode(""), sourceMap.optInt(StringDecoder.decode(""), 1));
            mapValue.put(StringDecoder.decode(""), sourceMap.getString(StringDecoder.decode("")));
            mapValue.put(StringDecoder.decode(""), sourceMap.getString(StringDecoder.decode("")));
            // result.getUrl() from onGetWebCodeSuccess, that is, whichever URL actually answered,
            // the primary or the fallback.
            mapValue.put(StringDecoder.decode(""), sourceUrl);
            mapValue.putOpt(StringDecoder.decode(""), sourceTag);

            // Lists the syncKeys present in the source; for example, a source holding only the
            // first and third keys gives an array of those two in that order.
            JSONArray enableArray = new JSONArray();
            for (String syncKey : syncKeys) {
                if (sourceMap.has(syncKey)) {
                    enableArray.put(syncKey);
                }
            }
            mapValue.put(StringDecoder.decode(""), enableArray);
            // A new key is appended, so a new subscription appears as the last row.
            allMap.put(name, mapValue);

            SharedPreferences.Editor edit = applicationPrefs.edit();
            edit.putString(StringDecoder.decode(""), allMap.toString());
            edit.apply();

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }

        // The rebuild runs after a parse failure as well, so the rows always match what is stored.
        refreshSubscribeList();
    }

    /**
     * Decides whether a fetched source matches the current subscribe version. It returns false
     * only on a match, leaving the caller to store or stamp the entry. Otherwise the old entry is
     * removed, and if the source offers a replacement code for this version that code is imported.
     * It also returns true when parsing throws, so the caller stores nothing.
     */
    public boolean handleSubscribeResult(String source, JSONObject sourceTag) {
        // Runs for every usable result of requests 0 to 3, balancing the increment from
        // refreshSubscribeList or the import dialog.
        endLoading();
        // 检查是否是当前订阅版本
        try {
            JSONObject sourceMap = new JSONObject(source);
            int compatible = sourceMap.optInt(StringDecoder.decode(""), 1);
            // A missing version counts as 1, so with subscribeVersion 1 a source without one is
            // accepted as current.
            if (APPAplication.subscribeVersion == compatible) {
                return false;
            }

            String name = sourceTag.getString(StringDecoder.decode(""));
            JSONObject allMap = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            // The key is built around the current version, so a source can offer one replacement
            // code per app version; with subscribeVersion 3, only the key containing 3 is checked.
            String key = StringDecoder.decode("") + APPAplication.subscribeVersion + StringDecoder.decode("");
            if (sourceMap.has(key)) {
                String sourceString = sourceMap.getString(key);
                // importCode starts a fresh request 0 for the replacement, and the old name is
                // dropped either way.
                if (!TextUtils.isEmpty(sourceString)) {
                    // 执行导入操作，原code失效
                    importCode(sourceString);

                    // 删除原url
                    allMap.remove(name);
                } else {
                    // 不存在有效source，则删除原url
                    allMap.remove(name);
                    Toast.makeText(this, name + StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                }
            } else {
                // 不存在有效source，则删除原url
                allMap.remove(name);
                Toast.makeText(this, name + StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            }
            // Saves the removal; the replacement entry is added later by addSubscribe when its own
            // fetch succeeds.
            SharedPreferences.Editor edit = applicationPrefs.edit();
            edit.putString(StringDecoder.decode(""), allMap.toString());
            edit.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds a new JSONObject with the keys inserted in the new order, because row order is the
     * stored object's key order. With move set, the selected entry goes to the front; otherwise it
     * swaps places with the neighbour above or below. selectedName must be a key: handleItemOption
     * calls getJSONObject on it before calling this.
     */
    public JSONObject reorderItem(JSONObject allMap, boolean move, boolean upward) throws JSONException {
        Iterator<String> iterator = allMap.keys();
        // Keeps each key with its value so that entries can be reordered by list index.
        class SubscribeItem {
            private String key;
            private JSONObject value;

            public SubscribeItem(String key, JSONObject value) {
                this.key = key;
                this.value = value;
            }

            public JSONObject getValue() {
                return value;
            }

            public String getKey() {
                return key;
            }

        }

        JSONObject newMap = new JSONObject();
        // With move set, the upward flag is not read.
        if (move) {
            // 选中项放到最前，其余保持原顺序
            newMap.put(selectedName, allMap.getJSONObject(selectedName));
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!selectedName.equals(key)) {
                    newMap.put(key, allMap.getJSONObject(key));
                }
            }
        } else {
            // Copies every entry into a list and records the selected entry's index.
            List<SubscribeItem> list = new ArrayList<>();
            int index = 0;
            int position = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                list.add(new SubscribeItem(key, allMap.getJSONObject(key)));
                if (selectedName.equals(key)) {
                    position = index;
                }
                index++;
            }

            // The neighbour's index; the two early returns at the ends keep it inside 0..size-1
            // and leave the map unchanged.
            int changePosition;
            if (upward) {
                changePosition = position - 1;
                if (position == 0) {
                    return allMap;
                }
            } else {
                changePosition = position + 1;
                if (position == list.size() - 1) {
                    return allMap;
                }
            }
            // Rebuilds with the two positions swapped: for A, B, C with C selected and upward,
            // position is 2 and changePosition is 1, so index 1 takes C and index 2 takes B,
            // giving A, C, B.
            for (index = 0; index < list.size(); index++) {
                SubscribeItem item;
                if (index == position) {
                    item = list.get(changePosition);
                } else if (index == changePosition) {
                    item = list.get(position);
                } else {
                    item = list.get(index);
                }
                newMap.put(item.getKey(), item.getValue());
            }
        }

        return newMap;
    }

    /**
     * Stores the pressed row's name before the menu opens, because every option handles it through
     * selectedName.
     */
    public void subscribeParentOnLongClick(View view) {
        selectedName = ((TextView) view.findViewById(R.id.subscribe_name)).getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decode(""));
        builder.setItems(itemOptions, (dialogInterface, select) -> handleItemOption(dialogInterface, select));
        builder.create().show();
    }

    /**
     * Applies one row option to the stored map, then saves it and rebuilds the rows. If the
     * selected entry is gone, getJSONObject throws and nothing happens. Option 5 returns early
     * without saving; option 4 and any unlisted index save the map unchanged.
     */
    private void handleItemOption(DialogInterface dialogInterface, int select) {
        try {
            JSONObject allMap = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            JSONObject currentItem = allMap.getJSONObject(selectedName);
            switch (select) {
                case 0:
                    allMap.remove(selectedName);
                    break;

                case 1:
                    allMap = reorderItem(allMap, true, true);
                    break;

                case 2:
                    allMap = reorderItem(allMap, false, true);
                    break;

                case 3:
                    allMap = reorderItem(allMap, false, false);
                    break;

                case 4:
                    View view = getLayoutInflater().inflate(R.layout.qr_container, null);
                    ImageView qrImageView = view.findViewById(R.id.qr_image);
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    // The QR text is the prefix followed by a nested object of the entry encoded
                    // with TextCodec, which is the form importCode parses, drawn at 900 by 900
                    // pixels with the launcher icon.
                    Bitmap qrBitmap = CodeCreator.createQRCode(StringDecoder.decode("") + TextCodec.encode(currentItem.getJSONObject(StringDecoder.decode("")).toString()), 900, 900, logo);
                    qrImageView.setImageBitmap(qrBitmap);
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle(StringDecoder.decode(""));
                    dialog.setView(view);
                    // Saving reads selectedName when the button is tapped and uses it as the file
                    // name.
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialogInterface1, i) -> onSaveQrClick(qrBitmap, dialogInterface1, i));
                    dialog.show();
                    // getButton returns the button only after show, which is why the colour is set
                    // afterwards.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
                    break;

                case 5:
                    // Same share code as the QR image, copied as text and offered to other apps.
                    String code = StringDecoder.decode("") + TextCodec.encode(currentItem.getJSONObject(StringDecoder.decode("")).toString());
                    ((ClipboardManager) getSystemService(StringDecoder.decode(""))).setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(""), code));
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(StringDecoder.decode(""));
                        shareIntent.setType(StringDecoder.decode(""));
                        shareIntent.putExtra(StringDecoder.decode(""), code);
                        startActivity(Intent.createChooser(shareIntent, StringDecoder.decode("")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returns before the shared save and rebuild, since sharing does not change
                    // the map.
                    return;

                case 6:
                    // Option 6 replaces the whole map with an empty one, which removes every
                    // subscription at once.
                    allMap = new JSONObject();
                    break;
            }

            // Shared save: stores the result of options 0 to 3 and 6.
            SharedPreferences.Editor edit = applicationPrefs.edit();
            edit.putString(StringDecoder.decode(""), allMap.toString());
            edit.apply();
            refreshSubscribeList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for one entry. id names the preference that holds the map, and the
     * extras carry the id, the name, a display value (the name itself for the built-in entry, else
     * a field of the entry) and the full entry JSON. If the name is missing, getJSONObject throws
     * and nothing opens.
     */
    public void openSubscribeIndex(String id, String subscribeName) {
        try {
            String thisVersion = StringDecoder.decode("");
            JSONObject subscribeObject = new JSONObject(applicationPrefs.getString(id, StringDecoder.decode("")));
            JSONObject jsonObject = subscribeObject.getJSONObject(subscribeName);
            String tagStr = jsonObject.toString();
            Intent intent = new Intent(this, SubscribeIndexActivity.class);
            intent.putExtra(StringDecoder.decode(""), id);
            intent.putExtra(StringDecoder.decode(""), subscribeName);
            // The built-in entry is compared by name against a fixed constant, and only that entry
            // passes its own name here.
            intent.putExtra(StringDecoder.decode(""), subscribeName.equals(thisVersion) ? subscribeName : jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), tagStr);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Positive-button callback of the QR dialog; it ignores the dialog arguments and saves under
     * selectedName.
     */
    private void onSaveQrClick(Bitmap qrBitmap, DialogInterface dialogInterface, int i) {
        saveBitmap2File(qrBitmap, selectedName);
    }

    /**
     * Turns a share code into its payload JSON and fetches the URL it names as request 0. The
     * payload becomes the event payload, from which handleSubscribeResult and addSubscribe read
     * the subscription name.
     */
    public void importCode(String value) {
        // 剥去非url字符串
        try {
            // Skips from where the marker starts to three characters past it; if the marker begins
            // at index 5, decoding starts at index 8.
            String realUrlBase64 = value.substring(value.indexOf(StringDecoder.decode("")) + 3);
            JSONObject json = new JSONObject(TextCodec.decode(realUrlBase64));
            // Id 0 marks a first import attempt, and handleWebCodeResult retries it as 1.
            webCodeRequester.fetch(0, json.getString(StringDecoder.decode("")), json);
            loadingIndicator.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
         } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds every row from the stored map. Entries already at the current version are shown;
     * the rest are left out and fetched again as counted request 2.
     */
    public void refreshSubscribeList() {
        subscribeContainer.removeAllViews();
        try {
            JSONObject json = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            // Key order here is the order of the rows on screen.
            Iterator<String> it = json.keys();
            LayoutInflater inflater = getLayoutInflater();
            int themeColor = (Integer) ThemePresets.presets[themeIndex][2];
            ColorStateList thumbTint = ColorStateList.valueOf(themeColor);
            // The track colour is fixed, while the thumb and icon follow the theme.
            ColorStateList trackTint = ColorStateList.valueOf(Color.parseColor(StringDecoder.decode("")));
            while (it.hasNext()) {
                String name = it.next();
                JSONObject nameMap = json.getJSONObject(name);
                // getString throws for a missing field, and because the catch sits outside the
                // loop, the remaining rows are not built.
                String isPrivate = nameMap.getString(StringDecoder.decode(""));
                String author = nameMap.getString(StringDecoder.decode(""));
                int version = nameMap.optInt(StringDecoder.decode(""), 1);
                // An outdated entry gets a counted update request and no row; onGetWebCodeSuccess
                // later stamps its version, or handleSubscribeResult replaces or removes it. Each
                // rebuild repeats the request while the entry stays outdated.
                if (APPAplication.subscribeVersion != version) {
                    beginLoading();
                    String source = nameMap.getString(StringDecoder.decode(""));
                    webCodeRequester.request(2, source, WebCodeRequester.RequestMode.NET_RETURN_AND_SAVE_LOCAL, nameMap, 0);
                    continue;
                }
                View view = inflater.inflate(R.layout.activity_subscribe_preview_item, subscribeContainer, false);
                // onLongClick dispatches on the view id to open the row menu.
                view.setOnLongClickListener(this);
                ((TextView) view.findViewById(R.id.subscribe_name)).setText(name);
                ((TextView) view.findViewById(R.id.private_description)).setText(StringDecoder.decode("") + isPrivate);
                ((TextView) view.findViewById(R.id.author)).setText(StringDecoder.decode("") + author);
                SwitchCompat switchbar = view.findViewById(R.id.radioButton);
                // The tag is how onCheckedChanged knows which entry to update.
                switchbar.setTag(name);
                // A subscription counts as enabled until it has been toggled off.
                switchbar.setChecked(nameMap.optBoolean(StringDecoder.decode(""), true));
                switchbar.setThumbTintList(thumbTint);
                switchbar.setTrackTintList(trackTint);
                // The listener is attached after setChecked, so setting the initial state does not
                // write back to preferences.
                switchbar.setOnCheckedChangeListener(SubscribeActivity.this);
                view.findViewById(R.id.icon).setBackgroundTintList(thumbTint);
                subscribeContainer.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into a subdirectory of the app's external files
     * directory, named after filename, replacing any file already there. A toast shows the path on
     * success, and an IOException gets a short toast instead.
     */
    private void saveBitmap2File(Bitmap bmp, String filename) {
        File file = new File(getExternalFilesDir(StringDecoder.decode("")).getAbsolutePath(), filename + StringDecoder.decode(""));
        try {
            if (!file.exists()) {
                // Creates the subdirectory on first use so that createNewFile can succeed.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, StringDecoder.decode("") + file.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Long-press menu of the custom panel; the chosen index goes to handleMenuChoice.
     */
    public void showLongClickMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decode(""));
        builder.setItems(menuItems, (dialog, which) -> handleMenuChoice(dialog, which));
        builder.create().show();
    }

    /**
     * Index 0 opens the JSON editor, 1 exports the custom config, 2 resets it from the bundled
     * asset and 3 opens the import dialog.
     */
    private void handleMenuChoice(DialogInterface dialog, int which) {
        switch (which) {
            case 3:
                showImportDialog();
                break;

            case 0: {
                Intent intent = new Intent(this, CustomJsonActivity.class);
                startActivity(intent);
                break;
            }

            case 1: {
                // Falls back to the bundled asset when nothing is stored yet.
                String map = applicationPrefs.getString(StringDecoder.decode(""), AssetUtil.readAssetText(this, StringDecoder.decode("")));
                try {
                    JSONObject jsonObject = new JSONObject(map);
                    // Parsing into a LinkedHashMap keeps the key order of the stored JSON in the
                    // pretty-printed output, and WriteMapNullValue keeps fields whose value is
                    // null.
                    String customJsonStr = JSON.toJSONString(JSON.parseObject(jsonObject.toString(), new TypeReference<LinkedHashMap<String, Object>>() {
                    }), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
                    ((ClipboardManager) getSystemService(StringDecoder.decode(""))).setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(""), customJsonStr));
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(StringDecoder.decode(""));
                    shareIntent.setType(StringDecoder.decode(""));
                    shareIntent.putExtra(StringDecoder.decode(""), customJsonStr);
                    startActivity(Intent.createChooser(shareIntent, StringDecoder.decode("")));
                } catch (JSONException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 2:
                SharedPreferences.Editor edit = applicationPrefs.edit();
                // Overwrites the stored custom config with the bundled asset, discarding the
                // user's edits.
                edit.putString(StringDecoder.decode(""), AssetUtil.readAssetText(this, StringDecoder.decode("")));
                edit.apply();
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * When the stored map's version (default 1) differs from the app's, writes a stored preference
     * string to a file named after the old version, resets two preferences from bundled assets and
     * shows where the file went. onCreate runs this before refreshSubscribeList, so the rows are
     * built from the reset data.
     */
    public void backupOnVersionChange() {
        try {
            JSONObject allMap = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            int version = allMap.optInt(StringDecoder.decode(""), 1);
            if (version != APPAplication.subscribeVersion) {
                String backupStr = applicationPrefs.getString(StringDecoder.decode(""), "");
                // The old version is part of the file name, so backups from version 2 and version
                // 3 do not overwrite each other.
                File file = new File(getExternalFilesDir(StringDecoder.decode("")), StringDecoder.decode("") + version + StringDecoder.decode(""));
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(backupStr.getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();

                SharedPreferences.Editor edit = applicationPrefs.edit();
                edit.putString(StringDecoder.decode(""), AssetUtil.readAssetText(this, StringDecoder.decode("")));
                edit.putString(StringDecoder.decode(""), AssetUtil.readAssetText(this, StringDecoder.decode("")));
                // apply updates the in-memory preferences at once, so the refreshSubscribeList
                // call that follows in onCreate already reads the reset values.
                edit.apply();
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(StringDecoder.decode(""));
                // The message shows the backup directory's path with one fixed part removed.
                dialog.setMessage(StringDecoder.decode("") + getExternalFilesDir(StringDecoder.decode("")).getAbsolutePath().replace(StringDecoder.decode(""), ""));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialogInterface, i) -> {
                });
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemePresets.presets[themeIndex][1]);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both panels open the detail screen; the return and import buttons act on their own and
     * return before that.
     */
    @Override
    public void onClick(View view) {
        String id = null;
        String subscribeName = null;
        switch (view.getId()) {
            case R.id.custom_panel_layout:
                // The built-in panel always uses a fixed preference key and a fixed name.
                id = StringDecoder.decode("");
                subscribeName = StringDecoder.decode("");
                break;

            case R.id.subscribe_panel_layout:
                id = StringDecoder.decode("");
                subscribeName = ((TextView) view.findViewById(R.id.subscribe_name)).getText().toString();
                break;
            case R.id.btnReturn:
                finish();
                return;

            case R.id.button1:
                showImportDialog();
                return;

            default:
                return;
        }

        // Reached only from the two panel cases, which both set id and subscribeName.
        openSubscribeIndex(id, subscribeName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribelist);
        // Registered before the first request goes out in refreshSubscribeList or the imports;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Result events are matched to this screen by comparing their tag with this instance.
        webCodeRequester = new WebCodeRequester(this, this);
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);
        settingsPrefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        // Theme row 0 is used until the user picks a theme.
        themeIndex = settingsPrefs.getInt(StringDecoder.decode(""), 0);
        applicationPrefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);

        LinearLayout titleLayout = findViewById(R.id.title_layout);
        titleLayout.setPadding(0, (int) DimenUtil.getDimensionByName(this), 0, 0);
        titleLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        ((TextView) findViewById(R.id.title_label)).setText(StringDecoder.decode(""));

        findViewById(R.id.custom_panel_layout).setOnLongClickListener(SubscribeActivity.this);
        ImageView imageView = findViewById(R.id.custom_icon);
        ColorStateList tint = ColorStateList.valueOf((Integer) ThemePresets.presets[themeIndex][1]);
        imageView.setBackgroundTintList(tint);
        ((TextView) findViewById(R.id.version)).setText(StringDecoder.decode("") + APPAplication.subscribeVersion);
        loadingIndicator = findViewById(R.id.av_loading_indicator);
        loadingIndicator.setIndicatorColor((Integer) ThemePresets.presets[themeIndex][1]);
        // The placeholder is the import button, so beginLoading hides it while requests are
        // pending.
        placeholderView = findViewById(R.id.button1);
        subscribeContainer = findViewById(R.id.subscribe_container);

        // Seeds each preference from its asset only when it is absent, so the user's changes
        // survive restarts.
        if (applicationPrefs.getString(StringDecoder.decode(""), null) == null) {
            SharedPreferences.Editor editor = applicationPrefs.edit();
            editor.putString(StringDecoder.decode(""), AssetUtil.readAssetText(this, StringDecoder.decode("")));
            editor.apply();
        }

        if (applicationPrefs.getString(StringDecoder.decode(""), null) == null) {
            SharedPreferences.Editor editor2 = applicationPrefs.edit();
            editor2.putString(StringDecoder.decode(""), AssetUtil.readAssetText(this, StringDecoder.decode("")));
            editor2.apply();
        }

        // Runs the backup and reset before the list is built from the stored map.
        backupOnVersionChange();
        refreshSubscribeList();
        // URL导入
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A data URI carries a JSON array of share codes in a query parameter, and each code is
        // imported; these imports do not call beginLoading.
        if (uri != null) {
            String sourceJSON = uri.getQueryParameter(StringDecoder.decode(""));
            try {
                JSONArray jsonArray = new JSONArray(sourceJSON);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String sourceString = jsonArray.getString(i);
                    importCode(sourceString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A single share code passed as an extra.
        if (intent.hasExtra(StringDecoder.decode(""))) {
            String subscribeUrl = intent.getStringExtra(StringDecoder.decode(""));
            importCode(subscribeUrl);
        }

        // An array of objects that each hold a code; a plain string element makes getJSONObject
        // throw, which stops the loop.
        if (intent.hasExtra(StringDecoder.decode(""))) {
            String url = intent.getStringExtra(StringDecoder.decode(""));
            try {
                JSONArray jsonArray = new JSONArray(url);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String code = jsonArray.getJSONObject(i).getString(StringDecoder.decode(""));
                    importCode(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
        try {
            String name = (String) compoundButton.getTag();
            JSONObject map = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            JSONObject subscribeMap = map.getJSONObject(name);
            subscribeMap.putOpt(StringDecoder.decode(""), isEnabled);
            map.putOpt(name, subscribeMap);
            SharedPreferences.Editor edit = applicationPrefs.edit();
            edit.putString(StringDecoder.decode(""), map.toString());
            edit.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.subscribe_panel_layout:
                subscribeParentOnLongClick(view);
                return true;

            case R.id.custom_panel_layout:
                showLongClickMenu();
                return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The ConfigManager reset runs each time this screen is destroyed.
        ConfigManager.getInstance(getApplicationContext()).reset();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent result) {
        if (result.getTag() != this) {
            return;
        }

        // An empty parse result means the page held no usable source.
        String source = JsonParser.parse(result.getSource(), result.getUrl());
        if (TextUtils.isEmpty(source)) {
            // 不是有效的 source
            if (!handleWebCodeResult((JSONObject) result.getPayload(), result.getRequestId())) {
                // No retry was possible, so this request chain ends here.
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                // 更新请求(2、3)在refreshSubscribeList中计入了loadingCount
                if (result.getRequestId() > 1) endLoading();
            }
        } else {
            // The payload given to the request, holding the subscription name.
            JSONObject sourceTag = (JSONObject) result.getPayload();
            switch (result.getRequestId()) {
                case 0:
                case 1:
                    if (!handleSubscribeResult(source, sourceTag)) {
                        // Reached only when the source matches the current version.
                        addSubscribe(result.getUrl(), source, sourceTag);
                    }
                    break;

                case 2:
                case 3:
                    if (!handleSubscribeResult(source, sourceTag)) {
                        // 已是当前版本：保存新版本号，原订阅不再隐藏和重复更新
                        try {
                            JSONObject allMap = new JSONObject(applicationPrefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
                            // Stamps the current version on the entry so the next rebuild shows it
                            // instead of fetching it again; getJSONObject throws if the entry was
                            // removed in the meantime.
                            allMap.getJSONObject(sourceTag.getString(StringDecoder.decode(""))).put(StringDecoder.decode(""), APPAplication.subscribeVersion);
                            applicationPrefs.edit().putString(StringDecoder.decode(""), allMap.toString()).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError result) {
        if (result.getExtra() != this) {
            return;
        }

        if (!handleWebCodeResult((JSONObject) result.getData(), result.getCode())) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            loadingIndicator.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }

    }
}
