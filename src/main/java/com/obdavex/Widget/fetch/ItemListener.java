/*
 * Listener with two callbacks: onItem receives one MatchCandidate and onFinish carries no data.
 */
package com.obdavex.Widget.fetch;

import com.obdavex.Widget.match.MatchCandidate;

public interface ItemListener {
    void onItem(MatchCandidate title);

    void onFinish();
}
