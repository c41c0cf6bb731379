package com.daltedex.ads.naga.core;

import android.webkit.WebChromeClient;

/** The SDK's chrome client base. */
public class BaseChromeClient extends WebChromeClient {
}
