/*
 * Runs a local server on port 5555 through BaseDownloader, with a decoded host string. It answers
 * each incoming request by fetching its URI relative to originalUrl's base, directly or through an
 * optional HTTP proxy. The upstream body is streamed back; failures become a not-found text
 * response. The constructor cuts baseUrl and hostName out of url by searching for strings from
 * StringDecoder. stripHost derives a rewritten URL from them.
 */
package com.obdavex.download;

import com.obdavex.StringDecoder;
import com.obdavex.download.server.BaseDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class ProxyServer extends BaseDownloader {
    private String originalUrl, proxyHost, baseUrl, hostName;
    private int proxyPort;
    private final static String LOG_TAG = StringDecoder.decrypt("");

    public ProxyServer(String url, String proxyHost, int proxyPort) {
        super(StringDecoder.decrypt(""), 5555);

        originalUrl = url;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;

        StringDecoder.decrypt("");
        String logMessage = StringDecoder.decrypt("") + url + StringDecoder.decrypt("") + proxyHost + StringDecoder.decrypt("") + proxyPort;

        int startIndex = url.indexOf(StringDecoder.decrypt("")) + 3;
        int nextSlash = url.indexOf(StringDecoder.decrypt(""), startIndex);
        baseUrl = url.substring(0, nextSlash);
        hostName = baseUrl.substring(baseUrl.lastIndexOf(StringDecoder.decrypt("")) + 1);

        StringDecoder.decrypt("");
        String baseMessage = StringDecoder.decrypt("") + baseUrl + StringDecoder.decrypt("") + hostName;
    }

    /**
     * Resolves url against baseUrl and uses the HTTP proxy only when proxyHost is non-empty. It
     * follows 301 and 302 by calling itself with a header value. Any other status is returned as
     * OK with the upstream content type, stream and length. MalformedURLException and IOException
     * both fall through to notFound(originalUrl).
     */
    public Response fetchUrl(String url) {
        HttpURLConnection urlConnection;
        try {
            URL fullUrl = new URL(new URL(baseUrl), url);
            if (proxyHost == null || proxyHost.equals("")) {
                urlConnection = (HttpURLConnection) fullUrl.openConnection();
            } else {
                Proxy proxyServer = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                urlConnection = (HttpURLConnection) fullUrl.openConnection(proxyServer);
            }

            if (urlConnection == null)
                return null;

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                return fetchUrl(urlConnection.getHeaderField(StringDecoder.decrypt("")));
            }

            return newStreamResponse(Response.Status.OK, urlConnection.getContentType(), urlConnection.getInputStream(), urlConnection.getContentLength());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return notFound(originalUrl);
    }

    /**
     * Builds a 404 text response whose body wraps originalUrl between decoded prefix, message and
     * suffix strings.
     */
    public Response notFound(String url) {
        String prefix = StringDecoder.decrypt("");
        String message = StringDecoder.decrypt("") + url + StringDecoder.decrypt("");
        String suffix = StringDecoder.decrypt("");
        return newTextResponse(Response.Status.NOT_FOUND, StringDecoder.decrypt(""), prefix + message + suffix);
    }

    @Override
    public Response serve(Request session) {
        String requestMessage = StringDecoder.decrypt("") + session.getUri();
        return fetchUrl(session.getUri());
    }

    public String getProxyUrl() {
        return stripHost();
    }

    /**
     * Returns originalUrl with every occurrence of hostName replaced by a decoded string.
     */
    public String stripHost() {
        String replaced = originalUrl.replace(hostName, StringDecoder.decrypt(""));
        String resultMessage = StringDecoder.decrypt("") + replaced;
        return replaced;
    }
}
