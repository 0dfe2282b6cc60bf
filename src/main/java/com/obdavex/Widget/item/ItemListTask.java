/*
 * Parses a downloaded JSON page into ItemEntry candidates, using field names held in an
 * ItemSchema, then numbers them and delivers them one by one to the PageLoader. The page source
 * arrives with the PageSourceEvent, so handleRequest sends no request of its own. It unescapes the
 * text, walks the configured array, keeps objects whose tag passes the key filter, may narrow them
 * with TitleMatcher, and gives each survivor an id built from the schema prefix. The finally block
 * makes sure the loader's onStart runs after any results.
 */
package com.obdavex.Widget.item;

import android.text.TextUtils;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.UnicodeUtils;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.Widget.fetch.WidgetCallback;
import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.Widget.match.TitleMatcher;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListTask extends WebCodeThread {
    private static final String TAG = StringDecoder.decrypt("");

    /**
     * PageLoader.mapValue uses these pairs to derive a subtitle from the title when the subtitle
     * field is empty.
     */
    private static final String[][] aliasTable = {
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
    };
    private PageSourceEvent request;
    private final PageLoader pageLoader;

    private WidgetCallback listener;
    private boolean useFilter ;
    private ItemSchema schema;

    public ItemListTask(PageSourceEvent request, PageLoader pl) {
        super(pl.getContext());

        this.request    = request;
        this.pageLoader = pl;
        // Candidates go through TitleMatcher only when the loader reports that it works from
        // cache.
        useFilter       = pl.isFromCache();
        listener        = pl;
        // The request payload must be an ItemSchema; any other type fails here with a
        // ClassCastException.
        schema    = (ItemSchema) request.getPayload();
    }

    /**
     * Both callbacks are empty because handleRequest works on the source the request already
     * carries.
     */
    @Override
    protected void onFailure(PageLoadError error) {}

    @Override
    protected void onSuccess(PageSourceEvent response) {}

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        try {
            ArrayList<MatchCandidate> items     = new ArrayList<>();
            // Unicode escapes are resolved before parsing, and the whole source must then be a
            // single JSON object.
            JSONObject                root      = new JSONObject(UnicodeUtils.unescapeUnicode(request.getSource()));
            // The path to the list comes from the schema, so the same code can read pages of
            // different shapes.
            JSONArray                 objArray  = PageLoader.getJsonArrayByPath(root, schema.getListData());

            for(int i = 0; i < objArray.length(); i ++) {
                JSONObject obj     = objArray.getJSONObject(i);
                // The title and subtitle are optional and become null when missing. The six fields
                // read below are required: a missing one throws JSONException, which skips the
                // delivery loop, so no entry from this page reaches the listener.
                String alternateName = obj.has(schema.getTitleKey()  ) ? obj.getString(schema.getTitleKey()  ) : null;
                String artist = obj.has(schema.getSubtitleKey()) ? obj.getString(schema.getSubtitleKey()) : null;

                // A subtitle is looked up in aliasTable only when it is empty and a title exists.
                if(TextUtils.isEmpty(artist) && !TextUtils.isEmpty(alternateName)) artist = PageLoader.mapValue(alternateName, aliasTable);

                String type     = obj.getString(schema.getNameKey());
                String source   = obj.getString(schema.getTagKey());
                String test     = obj.getString(schema.getDateKey());
                String url      = obj.getString(schema.getLinkKey());
                String thumbnail= obj.getString(schema.getImageKey());
                String from     = obj.getString(schema.getDescriptionKey());

                // keep only entries whose tag contains one of the configured keys
                boolean accepted = false;
                String[] expData = PageLoader.splitIfMatch(schema.getKeyOrder(), StringDecoder.decrypt(""));
                // A key list that is exactly one particular constant accepts every object.
                // Otherwise an object passes when its tag contains any key as a substring.
                if(expData.length == 1 && expData[0].equals(StringDecoder.decrypt(""))) {
                    accepted = true;
                } else {
                    for(String exp : expData) {
                        if(source.contains(exp)) {
                            accepted = true;
                        }
                    }
                }

                if(accepted) {
                    // Values map onto the ItemEntry constructor as follows: the subtitle becomes
                    // the category, the link the version, the name the title, the image the exact
                    // title and the description the short title. The page URL, tag and date fill
                    // url, nextRule and listData, which ItemFieldParser later splits.
                    items.add(new ItemEntry(schema.getType(), artist, schema.getKeyword(), url,
                            schema.getArtist(), type,
                            thumbnail, from, schema.getOriginalTitle(),
                            request.getUrl(), source, test));
                }
            }

            // The list is replaced by TitleMatcher's selection, with the loader's two flags
            // switching its artist and format checks.
            if(useFilter) items = TitleMatcher.selectBest(items,
                    pageLoader.isArtistCheckEnabled(),
                    pageLoader.isFormatCheckEnabled());

            int num = 0;
            for(MatchCandidate item : items) {
                ItemEntry entry = (ItemEntry) item;

                num ++;
                // Ids follow list order: the first entry gets the bare prefix and later ones the
                // prefix plus their position, so prefix P gives P, P2, P3.
                String id = schema.getPrefix() + (num == 1 ? "" : num);

                entry.setAlternateName(id);

                // The id is assigned before the allow check, so a skipped entry still uses up its
                // number.
                if(!pageLoader.isAllowed(id)) continue;

                listener.onResult(entry);
            }
            items.clear();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // onStart runs in finally, so the loader hears from this task even after a JSON error
            // or an empty list.
            listener.onStart();
        }
    }
}
