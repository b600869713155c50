/*
 * Outgoing messages are built as JSON by doSend and held in startupMessages until onPageLoaded
 * first runs. After that, dispatchMessage sends each one as a javascript: URL that calls the
 * page's _handleMessageFromNative. Incoming messages reach NativeReceiver.postMessage and are
 * moved to the main thread. handleMessageFromJs then either completes a stored reply callback
 * (responseId) or passes the data to a named or the default handler, with a responder that sends
 * the reply back the same way. Each request is paired with its reply through a callbackId that
 * returns as responseId, and this side keeps its pending callbacks in responseCallbacks.
 */
package com.v1.toujiang.view.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a two-way message bridge to its page. In the page, window.WebViewJavascriptBridge
 * offers init(defaultHandler), send(data, callback), registerHandler(name, handler) and
 * callHandler(name, data, callback), and the document gets a "WebViewJavascriptBridgeReady" event
 * when it is there. On this side registerHandler / callHandler / send do the same. Messages sent
 * before the first page has loaded wait and go out once it has. A thin progress bar runs along its
 * top for the page's WebChromeClient to drive.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    private static final String TAG = "BridgeWebView";
    /**
     * Name under which NativeReceiver is exposed to the page; BRIDGE_JS builds its post() call
     * from this same constant, so the two always match.
     */
    private static final String NATIVE_NAME = "V1JsBridgeNative";

    /**
     * Injected after each page load; the opening guard returns when the bridge already exists, so
     * a repeat injection keeps the page's registered handlers and pending callbacks. In the page,
     * a message with responseId completes its callback once; any other goes to its named handler,
     * or to the init() handler when it names none, and an exception from a handler is only logged
     * to the console.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var messageHandlers={};var responseCallbacks={};var uniqueId=1;var defaultHandler=null;"
            + "function post(message){window." + NATIVE_NAME + ".postMessage(JSON.stringify(message));}"
            + "function doSend(message,responseCallback){if(responseCallback){"
            + "var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[callbackId]=responseCallback;message.callbackId=callbackId;}post(message);}"
            + "function init(handler){defaultHandler=handler;}"
            + "function send(data,responseCallback){doSend({data:data},responseCallback);}"
            + "function registerHandler(name,handler){messageHandlers[name]=handler;}"
            + "function callHandler(name,data,responseCallback){doSend({handlerName:name,data:data},responseCallback);}"
            + "function dispatch(message){"
            + "if(message.responseId){var cb=responseCallbacks[message.responseId];"
            + "if(cb){delete responseCallbacks[message.responseId];cb(message.responseData);}return;}"
            + "var responseCallback=function(){};"
            + "if(message.callbackId){var cbId=message.callbackId;"
            + "responseCallback=function(responseData){post({responseId:cbId,responseData:responseData});};}"
            + "var handler=message.handlerName?messageHandlers[message.handlerName]:defaultHandler;"
            + "if(handler){try{handler(message.data,responseCallback);}catch(e){"
            + "if(window.console){console.log('WebViewJavascriptBridge handler error: '+e);}}}}"
            + "function _handleMessageFromNative(messageJSON){dispatch(JSON.parse(messageJSON));}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_handleMessageFromNative:_handleMessageFromNative};"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(readyEvent);"
            + "})();";

    public ProgressBar progressbar;

    /**
     * JavascriptInterface calls arrive off the main thread; posting them here keeps the handler
     * and callback maps touched only on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Non-null only until the first page load; null from then on means messages go out at once.
     */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        progressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeReceiver(), NATIVE_NAME);
        // A client set later in place of this one must still lead to onPageLoaded, or the bridge
        // is never injected and queued messages never leave.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Handles messages from the page that name no handler (the page's send()).
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored; a second registration under the same name replaces the first.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of that name with data; its reply comes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            // Empty data and an empty handler name are left out, so the page sees them as
            // undefined and a message with no name goes to its default handler.
            if (!TextUtils.isEmpty(data)) {
                message.put("data", data);
            }
            if (!TextUtils.isEmpty(handlerName)) {
                message.put("handlerName", handlerName);
            }
            if (responseCallback != null) {
                // Ids look like JAVA_CB_3_ followed by the time in ms; the counter keeps them
                // distinct even within one millisecond.
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.w(TAG, "message not built", e);
            return;
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String messageJson) {
        if (startupMessages != null) {
            startupMessages.add(messageJson);
        } else {
            dispatchMessage(messageJson);
        }
    }

    private void dispatchMessage(String messageJson) {
        // quote() turns the JSON into a JS string literal; '%' becomes '%25' because the
        // javascript: URL is percent-decoded before it runs, so '50%' arrives as '50%' instead of
        // being read as an escape. If the current page has no bridge yet, the message is dropped.
        loadUrl("javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(messageJson).replace("%", "%25") + ");}");
    }

    /**
     * Called by BridgeWebViewClient when a page has loaded: puts the bridge into it and sends what
     * waited for the first page.
     */
    void onPageLoaded() {
        // The bridge script goes in first so the flushed messages find _handleMessageFromNative;
        // later page loads inject it again but have nothing to flush.
        loadUrl("javascript:" + BRIDGE_JS);
        if (startupMessages != null) {
            List<String> messages = startupMessages;
            startupMessages = null;
            for (String message : messages) {
                dispatchMessage(message);
            }
        }
    }

    private void handleMessageFromJs(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            Log.w(TAG, "bad message from page: " + messageJson);
            return;
        }
        String responseId = message.optString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            // Removing the callback makes each reply fire at most once; unknown or repeated ids
            // are ignored.
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(valueOf(message, "responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        // Replies are queued like any outgoing message; when the page gave no callbackId the reply
        // is dropped.
        CallBackFunction responder = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response.toString());
            }
        };
        String handlerName = message.optString("handlerName");
        // No handler name means the default handler, which replies with a fixed string unless
        // replaced; a named but unregistered handler is only logged, so the page's callback is
        // never answered.
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
        if (handler != null) {
            handler.handler(valueOf(message, "data"), responder);
        } else {
            Log.w(TAG, "no handler for " + handlerName);
        }
    }

    /**
     * Missing keys and JSON null give null; any other value is passed as its string form, so data
     * {"a":1} reaches the handler as the text {"a":1}.
     */
    private static String valueOf(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public final class NativeReceiver {
        @JavascriptInterface
        public void postMessage(final String messageJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(messageJson);
                }
            });
        }
    }
}
