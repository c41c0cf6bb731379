// Stand-in for the Kuaishou ad SDK's SimpleImageLoadingListener (not in the first commit): called members only.
package com.kwad.sdk.core.imageloader.core.listener;

public interface SimpleImageLoadingListener {
    boolean onDecode(String string, java.io.InputStream inputStream, com.kwad.sdk.core.imageloader.core.decode.DecodedResult decodedResult);
    void onLoadingComplete(String string, android.view.View view, com.kwad.sdk.core.imageloader.core.decode.DecodedResult decodedResult);
}
