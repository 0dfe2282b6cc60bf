/*
 * Turns one ItemEntry into an ordered key-value map and hands it to the UI through the PageLoader.
 * All the work runs in the constructor, which ends by posting either a FetchResult or an empty
 * notice to the listener.
 */
package com.obdavex.Widget.item;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.FetchResult;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ResultListener;

import java.util.LinkedHashMap;

public class ItemFieldParser {
    public ItemFieldParser(PageLoader ctx, ItemEntry key, ResultListener listener) {
        // The schema is found by the entry's alternate name, so that name must already be set, as
        // ItemListTask does before it delivers entries.
        ItemSchema spec     = (ItemSchema) ctx.findItem(key.getAlternateName());
        String[] dataArray  = PageLoader.splitIfMatch(key.getNextRule(), spec.getValueSeparator());
        String[] expArray   = PageLoader.splitIfMatch(spec.getKeyOrder(), StringDecoder.decrypt("BQ=="));

        // the first configured key found among the entry names selects the data block to parse
        for(String its : expArray) {
            // A key equal to one particular decoded constant makes all true at once, so the block
            // at index 0 is taken whatever the names are.
            boolean all = its.equals(StringDecoder.decrypt("JAUYPT8HHSYO"));
            for(int i = 0; i < dataArray.length; i ++) {
                // Once all is true it stays true; otherwise index i is chosen only when its name
                // equals the key exactly.
                if(!all) all = dataArray[i].equals(its);
                if(all) {
                    // The index found in the names list is reused on the data list, so both must
                    // split into the same number of parts in the same order.
                    String data = PageLoader.splitIfMatch(key.getListData(), spec.getValueSeparator())[i];
                    String[] split = data.split(spec.getEntrySeparator());
                    LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
                    for(String one : split) {
                        String[] dataStr = one.split(spec.getPairSeparator());

                        // A part with no pair separator gets a numeric key from the current map
                        // size. For example, with separator "=", the parts "a", "x=b", "c" give
                        // the keys "1", "x" (after cleanUrl) and "3". A repeated key overwrites
                        // the value but keeps its first position.
                        String sKey   = dataStr.length == 1 ? String.valueOf(dataMap.size() + 1) : PageLoader.cleanUrl(dataStr[0]);
                        String sValue = dataStr.length == 1 ? dataStr[0] : dataStr[1];

                        dataMap.put(sKey, sValue);
                    }

                    if(dataMap.size() == 0) ctx.postToUi(listener);
                    else ctx.postDataToUi(listener, new FetchResult(
                            key.getUrl(), spec.getCharset(), key.getAlternateName(),
                            dataMap, spec.getHeaders()));
                    return;
                }
            }
        }
        // no configured key matched: nothing to parse
        ctx.postToUi(listener);
    }
}
