/*
 * Stacks a full-size WebView and a 6-pixel horizontal progress bar in one FrameLayout, and puts an
 * inner WebChromeClient between the page and the host. Most public methods pass straight through
 * to the WebView or its WebSettings. Two setters must come before the events they serve. Without
 * setActivity, file choosers are refused. Without setMethodListenter, progress, console and
 * full-screen events only update the bar or the stored callback. Chooser callbacks wait in fields,
 * one per API style, until the host takes them through the getters.
 */
package com.calrarex.pay.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar on top. It owns the WebChromeClient: page progress, full
 * screen video, file choosers (request codes 13421 and 13422, answered through the
 * get/setmUploadMessage pairs) and the "no papaBackPageUp" signal all reach the FindMethod
 * listener.
 */
public class LJWebView extends FrameLayout {
    /** Name under which the page sees the bridge object: window.papa. */
    public static final String JS_NAME = "papa";
    /**
     * Request code passed by openFileChooser; it differs from the one below, so the two chooser
     * paths can be told apart in the activity result.
     */
    private static final int FILECHOOSER_RESULTCODE = 13421;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 13422;

    private WebView webView;
    private ProgressBar progressBar;
    private Activity activity;
    private FindMethod listener;
    /**
     * Set by openFileChooser and left for the host to answer; this is the single-Uri callback
     * form.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser; this is the Uri-array callback form.
     */
    private ValueCallback<Uri[]> mUploadMessage5;

    public interface FindMethod {
        /** The page has no papaBackPageUp(); the host goes back by itself. */
        default void noMethod() {
        }

        void showMainWebview();

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, WebChromeClient chromeClient);

        void onHideCustomView();
    }

    public LJWebView(Context context) {
        this(context, null);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Added after the WebView, so the FrameLayout draws the bar over the top of the page; the
        // height is 6 pixels, not dp, until setBarHeight changes it.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        // No method of this class replaces this client, so progress, console, full-screen and
        // chooser events reach ChromeClient.
        webView.setWebChromeClient(new ChromeClient());
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Kept so onHideCustomView can tell the WebView the full-screen view is gone; null while
         * none is shown.
         */
        private CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar hides once progress reaches 100 and shows again for any lower value, for
            // example when a new load reports 10.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            if (newProgress >= 100 && listener != null) {
                // Called on every progress report of 100 or more, so a load that reports 100 twice
                // calls it twice.
                listener.showMainWebview();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            // Any console message containing the text papaBackPageUp triggers noMethod, whatever
            // its level; the message still goes on to the default handling below.
            if (listener != null && message != null && message.contains("papaBackPageUp")) {
                listener.noMethod();
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Stored before the listener is told, so a later onHideCustomView can release it even
            // when there is no listener.
            customViewCallback = callback;
            if (listener != null) {
                // This client is passed as the third argument, so the host holds the same object
                // whose onHideCustomView ends full screen.
                listener.onShowCustomView(view, callback, this);
            }
        }

        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                // Released and cleared before the listener runs, so a second hide call does not
                // touch the callback again.
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (listener != null) {
                listener.onHideCustomView();
            }
        }

        // Called by WebViews before Android 5 (not part of the public API).
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (activity == null) {
                // With no activity to start a chooser, the page's callback is answered at once
                // with null.
                uploadMsg.onReceiveValue(null);
                return;
            }
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
            // A null title lets the system use its default chooser title.
            activity.startActivityForResult(Intent.createChooser(intent, null), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (activity == null) {
                // Returning false means this client will not call filePathCallback, so WebView
                // applies its default handling.
                return false;
            }
            mUploadMessage5 = filePathCallback;
            // The intent is built by WebView from the page's chooser parameters, so accept types
            // come from the page rather than from this class.
            activity.startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            return true;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void setBarHeight(int height) {
        // Edits the existing layout params in place; the height is in pixels.
        progressBar.getLayoutParams().height = height;
        progressBar.requestLayout();
    }

    public void setUseWideViewPort(boolean use) {
        webView.getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        webView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        webView.getSettings().setBuiltInZoomControls(enabled);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        webView.getSettings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object) {
        // Every object is added under the same name, so a later call replaces the earlier object
        // as window.papa.
        webView.addJavascriptInterface(object, JS_NAME);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    public void setMethodListenter(FindMethod listener) {
        // Passing null turns off all listener callbacks, because ChromeClient checks for null each
        // time.
        this.listener = listener;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadMessage5() {
        return mUploadMessage5;
    }

    public void setmUploadMessage5(ValueCallback<Uri[]> mUploadMessage5) {
        this.mUploadMessage5 = mUploadMessage5;
    }
}
