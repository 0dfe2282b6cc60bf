/*
 * Builds ListItems that differ only in site title and original title, runs TitleMatcher.selectBest
 * over them, and checks which ones are kept and how the excluded one is marked.
 */
package com.obdavex.Widget.match;

import static org.junit.Assert.assertEquals;

import com.obdavex.Widget.web.page.ListItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class TitleMatcherTest {

    /**
     * Every item carries the same query title, "The Movie 2", so only the site title and original
     * title vary.
     */
    private static ListItem result(String title, String originalTitle) {
        // 查询的片名在artist位，站点结果的片名在title位
        return new ListItem("type", "category", "", null, "The Movie 2", title, null, null, originalTitle, null, "/v");
    }

    @Test
    public void keepsSameTitlesAndBestCloseOneDropsOthers() {
        // Full-width letters and an ideographic space; this item is expected to count as the same
        // title as the query.
        ListItem fullWidth = result("Ｔｈｅ　Ｍｏｖｉｅ　２", null);
        ListItem close = result("The Movie 2 HD", null);
        // Expected to be kept as the best close title, ahead of the HD one, which is dropped.
        ListItem closer = result("The Movie 2!", null);
        ListItem other = result("Another Show", null);
        // Its site title equals the query, but with this original title it is expected to be
        // dropped and marked INCORRECT.
        ListItem excluded = result("The Movie 2", "THE MOVIE 2");
        ArrayList<MatchCandidate> best = TitleMatcher.selectBest(
                new ArrayList<>(Arrays.asList(fullWidth, close, other, closer, excluded)), false, false);
        // The kept items come in input order: the full-width match first, then the close one.
        assertEquals(Arrays.asList(fullWidth, closer), best);
        assertEquals(MatchResult.INCORRECT, excluded.getResult());
    }
}
