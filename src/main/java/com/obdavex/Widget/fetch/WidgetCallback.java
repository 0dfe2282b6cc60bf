/*
 * Callback with two methods: onStart carries no data and onResult carries one MatchCandidate.
 */
package com.obdavex.Widget.fetch;

import com.obdavex.Widget.match.MatchCandidate;

public interface WidgetCallback {
    void onStart();

    void onResult(MatchCandidate mc);
}
