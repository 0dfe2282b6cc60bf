/*
 * Fetches a page with a WebCodeRequester and turns its source into one string result for a
 * ValueCallback. handleRequest keeps the requester and issues a NET_RETURN request. onSuccess
 * extracts the text between a start marker and an end marker, or falls back to the event's URL
 * when the start marker is absent. It also retries once on an empty source. Results and errors are
 * both posted to the host activity's UI thread, and then cancel() is called.
 */
package com.obdavex.Widget.e.net;

import com.obdavex.StringDecoder;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ValueCallback;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

//网页源代码获取与网络请求的功能，并将结果传递给回调函数
public class NetworkRequest extends WebCodeThread {
    private final PageLoader host;
    private final String url;//请求的URL
    private final ValueCallback listener;//回调函数，用于处理请求结果
    private WebCodeRequester client;//用于发起网络请求的客户端
    private boolean resent;//空源代码时已再次请求过

    // obj method
    public NetworkRequest(String url, PageLoader host, ValueCallback listener) {
        super(host.getContext());
        this.url = url;
        this.host = host;
        this.listener = listener;
    }

    private void deliverError(Exception e) {
        listener.onError(e);
    }//将错误传递给回调函数。
    private void deliverResult(String result, Object extra) {
        listener.onValue(result, extra);
    } //将结果传递给回调函数。

    /*保存请求客户端并发起请求*/
    @Override
    protected void handleRequest(WebCodeRequester requester) {
        // The requester is kept so that onSuccess can issue its single retry on the same client.
        this.client = requester;
        requester.request(url, WebCodeRequester.RequestMode.NET_RETURN);
    }

    @Override
    protected void onFailure(PageLoadError e) {
        // The PageLoadError is not passed on; the callback receives a NullPointerException built
        // from a fixed string.
        fail(new NullPointerException(StringDecoder.decrypt("")));
    }
    /*获取链接：1.从源代码中截取, 2. 直接使用返回的url*/
    @Override
    protected void onSuccess(PageSourceEvent event) {
        String value = event.getSource();
        if (!value.equals("")) { //处理获取的源代码
            String key = StringDecoder.decrypt("");
            if (value.contains(key)) {
                // With a three-character start marker found at index 10, argPos is 13, and an end
                // marker found at 20 yields the substring from 13 to 20.
                int argPos = value.indexOf(key) + key.length();//刚好在target的起始位置
                String endArg = StringDecoder.decrypt("");
                // The search starts at argPos, so any end marker earlier in the source is ignored.
                int endPos = value.indexOf(endArg, argPos);
                if (endPos < 0) { //没有结束标记
                    fail(new NullPointerException(StringDecoder.decrypt("")));
                    return;
                }
                value = value.substring(argPos, endPos);
            } else {
                value = event.getUrl(); //url直接获取
            }
            succeed(value, null);
        } else if (!resent) { //没获取源代码，再次请求一次！
            resent = true;
            client.request(url, WebCodeRequester.RequestMode.NET_RETURN);
        } else { //再次请求仍没有源代码
            fail(new NullPointerException(StringDecoder.decrypt("")));
        }
    }


    //获取最后的结果
    public void fail(final Exception e) {//在主线程回调错误，然后结束
        // The callback is posted to the UI thread and cancel() follows at once, so cancelling
        // never waits for the callback to run.
        host.getActivity().runOnUiThread(() -> deliverError(e));
        cancel();

    }
    public void succeed(final String result, final Object extra) { //在主线程回调结果，然后结束
        host.getActivity().runOnUiThread(() -> deliverResult(result, extra));
        cancel();
    }
}
