package com.obdavex.Widget.regex;

import com.obdavex.Widget.match.MatchCandidate;

/**
 * 歌词搜索结果类，用于保存歌词搜索结果信息
 */
public class SearchItem extends MatchCandidate{
    private String link;
    private final String source;

    public SearchItem(String mSoureceId, String mLrcType, String mMatchType,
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
