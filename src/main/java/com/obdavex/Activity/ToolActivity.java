/*
 * Provides a text utility screen: a wrapping row of menu chips, one per entry in menuTitles, sits
 * above two text fields. Tapping a chip passes its title through onClick to handleAction, which
 * reads the input field (secondaryInput) and the result field (primaryInput). It then runs regex
 * extraction, Unicode or URL escaping, TextCodec conversion, JSON pretty-printing, JniUtil
 * encryption of selected JSON fields, or a page fetch, and writes the outcome into primaryInput.
 * Page fetches finish later as PageSourceEvent or PageLoadError on EventBus, and the subscribers
 * accept only events tagged with this activity. onCreate registers with EventBus and reads the
 * theme preferences before populateMenu colours the chips.
 */
package com.obdavex.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.JniUtil;
import com.obdavex.Utils.TextCodec;
import com.obdavex.Utils.UnicodeUtils;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.config.ThemePresets;
import com.obdavex.network.AgentWebLoader;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;
import com.google.android.flexbox.FlexboxLayout;
import com.unity3d.player.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ToolActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds one inflated chip per menu title; populateMenu adds them in menuTitles order.
     */
    private FlexboxLayout itemContainer;
    /**
     * The result field: every action writes its output here, and most actions also fall back to
     * reading it when secondaryInput is empty.
     */
    private EditText primaryInput;
    /**
     * The input field, holding the URL, regex pattern, key spec or text to convert.
     */
    private EditText secondaryInput;
    /**
     * Row of ThemePresets.presets read from preferences; column 1 colours the dialog button and
     * chip gradient end, column 2 the gradient start.
     */
    private int themeIndex;
    /**
     * When true (the default if the preference is missing), chips take colours from colorPairs at
     * alpha 200 instead of the opaque theme colours.
     */
    private boolean useGradient;
    private WebCodeRequester requester;
    /**
     * Next colorPairs row for setItemBackground; it advances once per chip and wraps to 0.
     */
    private int colorIndex;
    /**
     * Random starting row, so the chip colours begin at a different pair on each launch.
     */
    private int startIndex;
    private SharedPreferences prefs;
    /**
     * Chip titles; handleAction identifies each action by matching the tapped title against these
     * same decoded strings.
     */
    private static final String[] menuTitles = {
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
        StringDecoder.decrypt("")
    };

    /**
     * Ten two-colour rows parsed with Color.parseColor; setItemBackground draws a gradient from
     * column 1 to column 0.
     */
    private String[][] colorPairs = {
            {StringDecoder.decrypt(""),StringDecoder.decrypt("")},{StringDecoder.decrypt(""),StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""),StringDecoder.decrypt("")},{StringDecoder.decrypt(""),StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""),StringDecoder.decrypt("")},{StringDecoder.decrypt(""),StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""),StringDecoder.decrypt("")},{StringDecoder.decrypt(""),StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""),StringDecoder.decrypt("")},{StringDecoder.decrypt(""),StringDecoder.decrypt("")},
    };


    
    /**
     * Called through post() so the field has been laid out; a corner radius of half the height
     * gives fully round ends, whereas before layout the height is 0 and the corners would be
     * square.
     */
    private void applyRoundBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(secondaryInput.getHeight() / 2);
        drawable.setColor(Color.parseColor(StringDecoder.decrypt("")));
        secondaryInput.setBackground(drawable);
    }

    /**
     * Positive-button handler of the regex result dialog: places the whole result text on the
     * system clipboard as plain text and confirms with a toast.
     */
    private void copyToClipboard(StringBuilder result, DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decrypt(""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decrypt(""), result.toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses the text as an HTML body fragment and returns the body's inner HTML, so fetched page
     * source or error text is normalised by Jsoup; if parsing throws, the input is returned
     * unchanged.
     */
    public static String cleanHtml(String html) {
        try {
            Document document = Jsoup.parseBodyFragment(html);
            Element element = document.body();
            return element.html();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }


    /**
     * Builds a new array, recursing into any element that carries the child-array key and sending
     * every other element to processObject. Elements that carry the key are modified in place,
     * because putOpt replaces that key on the original object. A non-object element makes
     * getJSONObject throw JSONException, which handleAction shows in the result field.
     */
    public JSONArray processArray(JSONArray array) throws JSONException {
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item.has(StringDecoder.decrypt("")))
                item.putOpt(StringDecoder.decrypt(""), processArray(item.getJSONArray(StringDecoder.decrypt(""))));
            else item = processObject(item);
            newArray.put(item);
        }
        return newArray;
    }

    /**
     * Decides whether processObject encrypts an object: any of five decoded keys being present is
     * enough.
     */
    public boolean needsEncryption(JSONObject item) {
        return item.has(StringDecoder.decrypt(""))
                || item.has(StringDecoder.decrypt(""))
                || item.has(StringDecoder.decrypt(""))
                || item.has(StringDecoder.decrypt(""))
                || item.has(StringDecoder.decrypt(""));
    }

    /**
     * Objects without a marker key are not copied but wrapped whole under a single decoded key.
     * Marked objects are copied key by key, and each value whose key ends with either of two
     * suffixes, or equals one exact key, is replaced by JniUtil.encrypt with the app key. The
     * value is stringified first, so a number 5 is encrypted as the text "5".
     */
    public JSONObject processObject(JSONObject object) throws JSONException {
        JSONObject newItem = new JSONObject();
        if (!needsEncryption(object)) {
            newItem.put(StringDecoder.decrypt(""), object);
            return newItem;
        }

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (key.endsWith(StringDecoder.decrypt(""))
                    || key.endsWith(StringDecoder.decrypt(""))
                    || key.equals(StringDecoder.decrypt(""))) {
                value = JniUtil.encrypt(APPAplication.appKey, String.valueOf(value));
            }
            newItem.put(key, value);
        }

        // Flags the copy as processed; this runs only on the encrypting path, never on the
        // wrapping path.
        newItem.putOpt(StringDecoder.decrypt(""), true);

        return newItem;
    }
    /**
     * Treats the object as a map whose values must all be objects and runs processObject on each
     * value under the same key; a non-object value makes getJSONObject throw JSONException.
     */
    public JSONObject processNestedObject(JSONObject object) throws JSONException {
        JSONObject newItem = new JSONObject();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = object.getJSONObject(key);
            newItem.put(key, processObject(value));
        }

        return newItem;
    }

    /**
     * Chips share R.layout.item; each title view gets the next background in the colour cycle, and
     * onClick later reads that view's text.
     */
    public void populateMenu() {
        for (int i = 0; i < menuTitles.length; i++) {
            View itemView = getLayoutInflater().inflate(R.layout.item,itemContainer,false);
            TextView textView = itemView.findViewById(R.id.titlename);
            textView.setText(menuTitles[i]);

            setItemBackground(textView);
            itemContainer.addView(itemView);
        }
    }

    /**
     * Shows matches in a dialog. With no capturing groups each whole match is followed by a blank
     * line; with groups each group sits on its own line and each match ends with a blank line. For
     * example, "(a)(b)" on "abab" builds "a\nb\n\na\nb\n\n" and, after trimming, shows
     * "a\nb\n\na\nb". A group that did not take part appends the text "null".
     */
    public void regexMatch(String regexPattern, String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(regexPattern)) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }

        // Declared before the try so the catch can put the syntax error text into the same dialog.
        StringBuilder result = new StringBuilder();
        try {
            Pattern compiledPattern = Pattern.compile(regexPattern);
            Matcher matcher = compiledPattern.matcher(inputString);

            while (matcher.find()) {
                int groupCount = matcher.groupCount();
                if (groupCount == 0) {
                    result.append(matcher.group()).append("\n\n");
                } else {
                    for (int i = 1; i <= groupCount; i++) {
                        result.append(matcher.group(i)).append("\n");
                        if (i == groupCount) {
                            result.append("\n");
                        }
                    }
                }
            }
            // With no match the method only shows a toast and no dialog appears.
            if (result.length() == 0) {
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return;
            }
            // Drops the final two newlines. At least two characters are always present here,
            // because every match appends at least two, even an empty whole match.
            result.delete(result.length() - 2, result.length());
        } catch (PatternSyntaxException e) {
            result.append(e.toString());
        }

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(result.toString());
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decrypt(""),
                (dialogInterface, which) -> copyToClipboard(result, dialogInterface, which));
        dialog.show();
        // The button exists only after show(), so its colour can be set only from this point on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemePresets.presets[themeIndex][1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case has no break, so tapping clear also runs the clear2 case and empties both
            // fields.
            case R.id.clear:
                primaryInput.setText("");
            case R.id.clear2:
                secondaryInput.setText("");
                break;
            case R.id.back:
                finish();
                break;
            // Every chip has this id, so its visible title is what selects the action.
            case R.id.titlename:
                handleAction(((TextView) v).getText().toString());
                break;
            default:
                break;
        }
    }

    
    /**
     * Called once per chip, in order, so neighbouring chips take consecutive colorPairs rows. For
     * example, a start row of 7 with 11 chips gives rows 7, 8, 9, 0, 1 … 6, 7. Without gradients
     * every chip gets the same opaque theme gradient, yet colorIndex still advances.
     */
    public void setItemBackground(View v) {
        // Wraps before indexing, which keeps colorIndex a valid row even after a full pass.
        if (colorIndex >= colorPairs.length) colorIndex = 0;

        int alp;
        int[] colors;

        if (!useGradient) {
            alp = 255;
            colors = new int[]{
                    (int) ThemePresets.presets[themeIndex][2],
                    (int) ThemePresets.presets[themeIndex][1]
            };
        } else {
            alp = 200;
            colors = new int[]{Color.parseColor(colorPairs[colorIndex][1]),Color.parseColor(colorPairs[colorIndex][0])};
        }


        // Draws the gradient from the top-right to the bottom-left corner.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        gradientDrawable.setCornerRadius(15f);
        gradientDrawable.setAlpha(alp);


        v.setBackground(gradientDrawable);
        colorIndex++;
    }


    /**
     * Replaces three decoded tokens with URL-encoded values and a fourth token with plain text,
     * then lets PageLoader.resolvePlaceholders fill in any remaining placeholders. If the charset
     * is rejected, the original URL is returned with no substitutions at all.
     */
    public String buildRequestUrl(String url) {
        try {
            String finalUrl = url.replace(StringDecoder.decrypt(""), URLEncoder.encode(StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                    .replace(StringDecoder.decrypt(""), URLEncoder.encode(StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                    .replace(StringDecoder.decrypt(""), URLEncoder.encode(StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                    .replace(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            return PageLoader.resolvePlaceholders(this,finalUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns false, leaving the field untouched, for empty text or when TextCodec.decode throws a
     * RuntimeException. Only on success is the decoded text written to primaryInput.
     */
    public boolean tryDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            primaryInput.setText(TextCodec.decode(text));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Chooses object or array parsing by which of two decoded patterns the whole text matches.
     * Objects are parsed into a LinkedHashMap so key order survives pretty-printing, and
     * WriteMapNullValue keeps null-valued entries. Any parse error is shown as the result instead
     * of being thrown.
     */
    public void formatJson(String json) {
        try {
            if (json.matches(StringDecoder.decrypt(""))) {
                LinkedHashMap<String,Object> object= JSON.parseObject(json, new TypeReference<LinkedHashMap<String,Object>>() {
                });
                primaryInput.setText( JSON.toJSONString(object, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat
            ));
            } else if (json.matches(StringDecoder.decrypt(""))) {
                com.alibaba.fastjson.JSONArray array=JSON.parseArray(json);

                primaryInput.setText( JSON.toJSONString(array, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat
            ));
            } else {
                primaryInput.setText(StringDecoder.decrypt(""));
            }
        } catch (Exception e) {
            primaryInput.setText(e.toString());
        }
    }

    /**
     * Rejects URLs that start with neither of two decoded prefixes. The result field is set to a
     * waiting text at once and is later overwritten by onGetWebCodeSuccess or onGetWebCodeFailure.
     */
    public void sendRequest(boolean useWebView, String url) {
        if (!url.startsWith(StringDecoder.decrypt("")) && !url.startsWith(StringDecoder.decrypt(""))) {
            Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        }

        primaryInput.setText(StringDecoder.decrypt(""));

        if (useWebView) {
            // The loader receives this activity as the tag that the event subscribers compare
            // against.
            new AgentWebLoader(this, this, 0, buildRequestUrl(url), null, 0);
        } else {
            requester.request(buildRequestUrl(url));
        }
    }

    /**
     * Both fields empty aborts with a toast. Most actions then operate on the input field, or on
     * the result field when the input is empty, and write their output to the result field.
     */
    public void handleAction(String action) {
        String inputText = secondaryInput.getText().toString();
        String outputText = primaryInput.getText().toString();
            if (TextUtils.isEmpty(inputText) && TextUtils.isEmpty(outputText)) {
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                return;
            }

        // Map the menu title to its action index
        int actionIndex;
        // Switching on the hash first and then confirming with equals keeps each title match
        // exact; an unknown title, or a hash collision, yields -1, which falls to the default
        // branch and does nothing.
        switch (action.hashCode()) {
            case -1657125163:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 6 : -1;
                break;
            case -1656686606:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 5 : -1;
                break;
            case -969011605:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 0 : -1;
                break;
            case -968088084:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 1 : -1;
                break;
            case 380354843:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 9 : -1;
                break;
            case 1059959971:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 4 : -1;
                break;
            case 1060398528:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 3 : -1;
                break;
            case 1102495497:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 10 : -1;
                break;
            case 1170541903:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 2 : -1;
                break;
            case 1187644930:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 8 : -1;
                break;
            case 1188083487:
                actionIndex = action.equals(StringDecoder.decrypt("")) ? 7 : -1;
                break;
            default:
                actionIndex = -1;
                break;
        }

        switch (actionIndex) {
            case 0:
                // Only the input field is used as the URL here; an empty input fails the prefix
                // check in sendRequest.
                sendRequest(false, inputText);
                break;

            case 1:
                sendRequest(true, inputText);
                break;

            case 2:
                // The input field supplies the pattern and the result field the text being
                // searched.
                regexMatch(inputText,outputText);
                break;

            case 3:
                primaryInput.setText(UnicodeUtils.unescapeUnicode(TextUtils.isEmpty(inputText) ? outputText : inputText));
                break;

            case 4:
                primaryInput.setText(UnicodeUtils.escapeUnicode(TextUtils.isEmpty(inputText) ? outputText : inputText));
                break;

            case 5:
                // The input field is tried first, then the result field; a toast appears only if
                // both fail.
                if (tryDecode(inputText)) {
                    return;
                }
                if (tryDecode(outputText)) {
                    return;
                }
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                break;

            case 6:
                primaryInput.setText(TextCodec.encode(TextUtils.isEmpty(inputText) ? outputText : inputText));
                break;

            case 7:
                try {
                    primaryInput.setText(URLDecoder.decode(TextUtils.isEmpty(inputText) ? outputText : inputText,StringDecoder.decrypt("")));
                } catch (UnsupportedEncodingException e) {
                    primaryInput.setText(e.toString());
                }
                break;

            case 8:
                try {
                    primaryInput.setText(URLEncoder.encode(TextUtils.isEmpty(inputText) ? outputText : inputText, StringDecoder.decrypt("")));
                } catch (UnsupportedEncodingException e) {
                    primaryInput.setText(e.toString());
                }
                break;

            case 9:
                formatJson(TextUtils.isEmpty(inputText) ? outputText : inputText);
                break;

            case 10:

                // Key mode: both fields must be filled and the input must start with a decoded
                // prefix. The text after the first occurrence of a marker becomes the key spec,
                // and its content selects encryption or decryption of the result field. If it
                // contains neither marker nothing changes, yet the method still returns.
                if (!TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(outputText) && inputText.startsWith(StringDecoder.decrypt(""))) {
                    String subStr=inputText.substring(inputText.indexOf(StringDecoder.decrypt("")) + 1);
                    try {
                        if (subStr.contains(StringDecoder.decrypt(""))) {
                            primaryInput.setText(JniUtil.encrypt(subStr, outputText));
                        } else if (subStr.contains(StringDecoder.decrypt(""))) {
                            primaryInput.setText(JniUtil.decrypt(subStr, outputText));
                        }
                    } catch (Exception e) {
                        primaryInput.setText(e.getMessage());
                    }
                    return;
                }

                // JSON mode: a top-level object is rebuilt key by key, while a top-level array
                // goes straight through processArray; the output is then pretty-printed through
                // formatJson.
                try {
                    String jsonStr = TextUtils.isEmpty(inputText) ? outputText : inputText;

                    String resultText;

                    if (jsonStr.matches(StringDecoder.decrypt(""))) {
                        JSONObject newObject = new JSONObject();

                        JSONObject originalObject = new JSONObject(jsonStr);

                        boolean hasProcessed = false;

                        for(Iterator<String> keys=originalObject.keys();keys.hasNext();){

                            String key=keys.next();

                            int keyIndex;
                            // Keys are classified like titles, hash first and then equals. Indexes
                            // 0 to 2 hold arrays of items, 3 and 4 hold maps of objects, and -1
                            // means any other key.
                            switch (key.hashCode()) {
                                case -342493430:
                                    keyIndex = key.equals(StringDecoder.decrypt("")) ? 1 : -1;
                                    break;
                                case -109411376:
                                    keyIndex = key.equals(StringDecoder.decrypt("")) ? 0 : -1;
                                    break;
                                case 774869406:
                                    keyIndex = key.equals(StringDecoder.decrypt("")) ? 4 : -1;
                                    break;
                                case 1298756285:
                                    keyIndex = key.equals(StringDecoder.decrypt("")) ? 2 : -1;
                                    break;
                                case 1900085504:
                                    keyIndex = key.equals(StringDecoder.decrypt("")) ? 3 : -1;
                                    break;
                                default:
                                    keyIndex = -1;
                                    break;
                            }

                            if (keyIndex == 0 || keyIndex == 1 || keyIndex == 2) {
                                newObject.put(key,processArray(originalObject.getJSONArray(key)));
                            } else if (keyIndex == 3 || keyIndex == 4) {
                                newObject.put(key,processNestedObject(originalObject.getJSONObject(key)));
                            } else {
                                // Any other key is processed only if its value is an object
                                // carrying a marker key; otherwise it is copied unchanged.
                                try {
                                    JSONObject jsonObject = originalObject.getJSONObject(key);
                                    if(needsEncryption(jsonObject)) {
                                        jsonObject = processObject(jsonObject);
                                    }
                                    newObject.put(key, jsonObject);
                                } catch (JSONException e1) {
                                    // A non-object value is copied as is, and continue skips
                                    // setting hasProcessed, so it does not count as processed.
                                    newObject.put(key, originalObject.get(key));
                                    continue;
                                }
                            }
                            hasProcessed = true;
                        }

                        // If no key held an object, the whole top-level object is treated as one
                        // item and passed through processObject instead.
                        if (hasProcessed) {
                            resultText = newObject.toString();
                        } else {
                            resultText = processObject(originalObject).toString();
                        }
                    } else if (jsonStr.matches(StringDecoder.decrypt(""))) {

                        resultText = processArray(new JSONArray(jsonStr)).toString();
                    } else {
                        primaryInput.setText(StringDecoder.decrypt(""));
                        return;
                    }
                    formatJson(resultText);
                } catch (JSONException e) {
                    primaryInput.setText(e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is padded by a dimension read from DimenUtil, placing its content below the
        // translucent status bar set just after.
        setContentView(R.layout.activity_tool);
        LinearLayout linearLayout=findViewById(R.id.tool_toolbar);
        linearLayout.setPadding(0,(int)DimenUtil.getDimensionByName(this),0,0);
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);

        ((TextView)findViewById(R.id.title)).setText(StringDecoder.decrypt(""));
        // Registered before any request can start, so fetch results posted on EventBus are not
        // missed.
        EventBus.getDefault().register(this);
        requester=new WebCodeRequester(this,this);

        itemContainer = findViewById(R.id.fly);
        primaryInput = findViewById(R.id.original);
        secondaryInput = findViewById(R.id.extract);
        // Deferred with post() so the background uses the laid-out height.
        secondaryInput.post(() -> applyRoundBackground());


        ImageView btn=findViewById(R.id.clear2);

        // Same pill shape as the input field, applied to the clear button once its height is
        // known.
        btn.post(() -> {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(btn.getHeight() / 2);
            drawable.setColor(Color.parseColor(StringDecoder.decrypt("")));
            btn.setBackground(drawable);
        });
        // The theme and gradient preferences must be read before populateMenu, because
        // setItemBackground uses themeIndex and useGradient.
        prefs = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        themeIndex =prefs.getInt(StringDecoder.decrypt(""), 0);
       useGradient=prefs.getBoolean(StringDecoder.decrypt(""), true);

       // Picks a row from 0 to 9; Math.random is below 1, so the cast never reaches
       // colorPairs.length.
       startIndex=(int)(Math.random() * colorPairs.length);
        colorIndex=startIndex;

            populateMenu();
    }


    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a finished activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Errors tagged with another object are ignored, so several screens can share the bus. The
     * error's string form is written to the result field, passed through cleanHtml first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(PageLoadError error) {
        if (error.getExtra() != this) {
            return;
        }
        primaryInput.setText(cleanHtml(error.getError().toString()));

    }

    /**
     * Accepts only sources tagged with this activity, compared by identity, and shows the page
     * source after Jsoup cleanup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageSourceEvent event) {
       if(event.getTag()!=this){
           return;
        }
        primaryInput.setText(cleanHtml(event.getSource()));

    }
}
