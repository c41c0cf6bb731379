package com.daltedex.ads.naga.core;

/** What a native ad's click does: open an app by link, download an app, open a deep link, or a web page. */
public enum DownloadState {
    APP_LINK,
    DOWNLOAD,
    DEEP_LINK,
    BROWSER
}
