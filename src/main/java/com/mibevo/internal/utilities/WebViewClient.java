/*
 * Extends the platform web view client to drive a progress indicator. After the default handling,
 * page start asks the supplied interface to show it and page finish asks it to hide it. The
 * no-argument constructor leaves the interface null, so both callbacks then do only the default
 * work.
 */
package com.mibevo.internal.utilities;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    private ProgressBarInterface mProgressBarInterface;

    public WebViewClient() {
    }

    public WebViewClient(ProgressBarInterface progressBarInterface) {
        this.mProgressBarInterface = progressBarInterface;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mProgressBarInterface != null) {
            mProgressBarInterface.showHideProgress(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressBarInterface != null) {
            mProgressBarInterface.showHideProgress(false);
        }

    }

    public interface ProgressBarInterface {
        public void showHideProgress(boolean show);
    }
}
