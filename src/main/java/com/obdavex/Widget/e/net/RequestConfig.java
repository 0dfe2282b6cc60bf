/*
 * A MatchCandidate that carries only a title, passing null for every other superclass argument,
 * plus a settable FetchResult target; setResult simply forwards to setTarget.
 */
package com.obdavex.Widget.e.net;

import com.obdavex.Widget.fetch.FetchResult;
import com.obdavex.Widget.match.MatchCandidate;

public class RequestConfig extends MatchCandidate {
    //request info
    private FetchResult target;

    //obj method
    public RequestConfig(String title) {
        super(null, null, null, null, null,
                title, null, null, null);
    }

    public FetchResult getTarget() {
        return target;
    }

    public void setTarget(FetchResult target) {
        this.target = target;
    }

    public void setResult(FetchResult target) { setTarget(target); }
}
