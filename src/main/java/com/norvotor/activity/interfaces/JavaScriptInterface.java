/*
 * Exposes two methods that JavaScript in a WebView page can call, because they carry
 * @JavascriptInterface. Each method forwards straight to the CallVoiceInterface callback. The
 * second one passes the page's query string unchanged to doSearchAndUrlOpen.
 */
package com.norvotor.activity.interfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.norvotor.activity.utils.CallVoiceInterface;

public class JavaScriptInterface {
    Context mContext;
    CallVoiceInterface callVoiceInterface;

    /** Instantiate the interface and set the context */
    public JavaScriptInterface(Context c, CallVoiceInterface callVoiceInterface) {
        mContext = c;
        this.callVoiceInterface = callVoiceInterface;
    }

    /** Start voice input from the web page */
    @JavascriptInterface
    public void showToast() {
        callVoiceInterface.callVoice();
    }

    @JavascriptInterface
    public void searchGoogle(String query){
        callVoiceInterface.doSearchAndUrlOpen(query);
    }
}
