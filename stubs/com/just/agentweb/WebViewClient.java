// Stand-in for AgentWeb's WebViewClient (com.just.agentweb): the platform client, which with
// OpenOtherPageWays.DISALLOW keeps links to other apps (not http/https) from loading.
package com.just.agentweb;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    DefaultWebClient.OpenOtherPageWays openOtherPageWays;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return isOtherAppLink(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return isOtherAppLink(url);
    }

    private boolean isOtherAppLink(String url) {
        return openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DISALLOW
                && !url.startsWith("http://") && !url.startsWith("https://");
    }
}
