/*
 * Callbacks for voice input, file downloads and opening a search or URL.
 */
package com.norvotor.activity.utils;

public interface CallVoiceInterface {

    void callVoice();
    void downloadStart(String url, String userAgent, String contentDisposition,
                       String mimetype, long contentLength);

    void doSearchAndUrlOpen(String query);


}
