// Stand-in for the Kuaishou ad SDK's FileProvider (not in the first commit): called members only.
package com.kwad.sdk.api.core.fragment;

public class FileProvider {
    public FileProvider() {
    }
    public static android.net.Uri getUriForFile(android.content.Context context, String string, java.io.File file) {
        return null;
    }
}
