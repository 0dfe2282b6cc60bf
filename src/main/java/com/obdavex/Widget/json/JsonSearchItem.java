package com.obdavex.Widget.json;

import com.obdavex.Widget.match.MatchCandidate;

public class JsonSearchItem extends MatchCandidate {

    private String link;
    private String source;

    public JsonSearchItem(String mSoureceId, String mLrcType, String mMatchType,
                          String mLrcLanguage, String mAlbum, String mName,
                          String mSingerName, String mOtherName, String mGogolecid,
                          String mDownformid) {
        super(mSoureceId, mLrcType, mMatchType, mLrcLanguage, mAlbum,
                mName, mSingerName, mOtherName, mGogolecid);
        this.source = mDownformid;
    }


    @Override
    public String getAlternateName() {
        return this.link;
    }

    @Override
    public void setAlternateName(String link) {
        this.link = link;
    }

    public String getSource() {
        return source;
    }

}
