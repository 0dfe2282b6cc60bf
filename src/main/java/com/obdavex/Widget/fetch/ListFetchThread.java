/*
 * Base for fetch threads that produce lists of match candidates and hand them to a PageLoader
 * host. When the host reports the cache path, selectItems keeps only the best-scoring allowed
 * candidate; otherwise it forwards every allowed candidate. Each delivered candidate is labelled
 * with the spec's source name plus its list position, then the list is cleared and host.onStart is
 * called. cleanHtml normalises HTML fragments through Jsoup, and showMessage posts toast text to
 * the UI thread.
 */
package com.obdavex.Widget.fetch;

import android.widget.Toast;

import com.obdavex.Widget.match.MatchCandidate;
import com.obdavex.Widget.match.TitleMatcher;

import java.util.ArrayList;

import org.jsoup.Jsoup;

public abstract class ListFetchThread extends WebCodeThread {
    private final PageLoader host;
    private final BaseSpec spec;

    public ListFetchThread(PageLoader host, BaseSpec spec) {
        super(host.getContext());
        this.host = host;
        this.spec = spec;
    }

    public static String cleanHtml(String html) {
        try {
            // Parsing as a body fragment and writing out the body's HTML normalises the markup; on
            // any exception the input is returned unchanged.
            return Jsoup.parseBodyFragment(html).body().html();
        } catch (Exception e) {
            e.printStackTrace();
            return html;
        }
    }

    private void showToast(String message) {
        Toast.makeText(host.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void selectItems(ArrayList<MatchCandidate> list) {
        if (this.host.isFromCache()) {
            list = TitleMatcher.selectBest(list, this.host.isArtistCheckEnabled(), this.host.isFormatCheckEnabled());
            MatchCandidate entry = null;
            // The best score starts at 0, so a candidate must score strictly above 0 to be chosen.
            Double bestScore = 0.0D;

            for (int i = 0; i < list.size(); ++i) {
                MatchCandidate result = list.get(i);
                Double score = result.getScore();
                if (score != null) {
                    // The first entry gets the bare source name and later ones get their index
                    // appended; for a source named X the ids are X, X1, X2.
                    String id = this.spec.getSourceName() + (i == 0 ? "" : i);
                    // The comparison is strict, so on equal scores the earlier candidate is kept.
                    if (this.host.isAllowed(id) && bestScore < score) {
                        result.setAlternateName(id);
                        entry = result;
                        bestScore = score;
                    }
                }
            }

            if (entry != null) {
                this.host.onResult(entry);
            }
        } else {
            for (int i = 0; i < list.size(); ++i) {
                MatchCandidate result = list.get(i);
                String id = this.spec.getSourceName() + (i == 0 ? "" : i);
                if (this.host.isAllowed(id)) {
                    result.setAlternateName(id);
                    this.host.onResult(result);
                }
            }
        }

        // On the cache path list now refers to the list selectBest returned, so that is the list
        // cleared here.
        list.clear();
        this.host.onStart();
    }

    public void showMessage(String message) {
        // Toasts must be shown on the UI thread, so the call is posted through the host activity.
        this.host.getActivity().runOnUiThread(() -> showToast(message));
    }
}
