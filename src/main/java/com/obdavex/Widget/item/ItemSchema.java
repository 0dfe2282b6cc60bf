/*
 * Extends the shared page configuration with the field names and separators needed to read a JSON
 * item list. ItemListTask uses the key getters to pull fields from each list object and the key
 * order to filter them. ItemFieldParser uses the separators to cut an entry's stored strings into
 * a map. Several getters return fields whose names differ from the getter, so the getter name, not
 * the field name, tells how the value is used.
 */
package com.obdavex.Widget.item;

import com.obdavex.Widget.fetch.PageConfig;
import com.obdavex.StringDecoder;

public class ItemSchema extends PageConfig {
    /**
     * A public table of string pairs; nothing in this class reads it.
     */
    public static final String[][] aliasPairs = {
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
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")}
    };

    private final String listData;
    private final String title;
    private final String artist;
    private final String position;
    private final String priceField1;
    private final String priceField2;
    private final String priceField3;
    private final String priceField1Text;
    private final String priceField2Text;
    private final String separator;
    private final String dataSplit;
    private final String tagSeparator;
    private final String textSeparator;

    /**
     * Two artist values arrive: artist is passed to PageConfig, while artist2 is kept here as the
     * subtitle key. nextRule through alternativeCharset are also passed on to PageConfig.
     */
    public ItemSchema(String type, String type2, String keyword, String version, String artist, String alternateName, String thumbnail, String description, String originalTitle, String from, int priority, String listData, String title,
                      String artist2, String position, String priceField1, String priceField2, String priceField3, String priceField1Text, String priceField2Text, String separator, String dataSplit, String tagSeparator,
                      String textSeparator, String nextRule, String logo, String rating, String charset, String alternativeCharset) {
        super(type, type2, keyword, version, artist, alternateName, thumbnail, description, originalTitle, from, priority, nextRule, logo, rating, charset, alternativeCharset);

        this.listData       = listData;
        this.title          = title;
        this.artist         = artist2;
        this.position       = position;
        this.priceField1    = priceField1;
        this.priceField2    = priceField2;
        this.priceField3    = priceField3;
        this.priceField1Text   = priceField1Text;
        this.priceField2Text   = priceField2Text;
        this.separator      = separator;
        this.dataSplit      = dataSplit;
        this.tagSeparator   = tagSeparator;
        this.textSeparator  = textSeparator;
    }

    /**
     * Key of the tag field, which ItemListTask tests against the key order and stores as an
     * entry's list of names.
     */
    public String getTagKey() {
        return priceField3;
    }

    /**
     * Key of the field stored as an entry's short title.
     */
    public String getDescriptionKey() {
        return priceField1Text;
    }

    /**
     * Key of the field whose value becomes an entry's data list, which ItemFieldParser cuts up
     * later.
     */
    public String getDateKey() {
        return priceField2Text;
    }

    /**
     * Key of the link field, stored as an entry's version.
     */
    public String getLinkKey() {
        return position;

    }

    /**
     * Path to the JSON array of items, passed to PageLoader.getJsonArrayByPath.
     */
    public String getListData() {
        return listData;
    }

    /**
     * This key list serves two uses: ItemListTask splits it to filter tags by substring, and
     * ItemFieldParser splits it to choose which data block to parse.
     */
    public String getKeyOrder() {
        return dataSplit;
    }

    /**
     * Cuts a chosen data block into entries.
     */
    public String getEntrySeparator() {
        return tagSeparator;
    }

    /**
     * Cuts one entry into key and value; an entry without it gets a numeric key.
     */
    public String getPairSeparator() {
        return textSeparator;
    }

    /**
     * Splits both an entry's names and its data list, so the parts of the two line up by index.
     */
    public String getValueSeparator() {
        return separator;
    }

    public String getTitleKey() {
        return title;
    }

    public String getSubtitleKey() {
        return artist;
    }

    /**
     * Key of the field used as an entry's title.
     */
    public String getNameKey() {
        return priceField1;
    }

    /**
     * Key of the field stored as an entry's exact title.
     */
    public String getImageKey() {
        return priceField2;
    }
}
