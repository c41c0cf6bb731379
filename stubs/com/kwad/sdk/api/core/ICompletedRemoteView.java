// Stand-in for the Kuaishou ad SDK's ICompletedRemoteView (not in the first commit): called members only.
package com.kwad.sdk.api.core;

public class ICompletedRemoteView {
    public ICompletedRemoteView() {
    }
    public Object build() {
        return null;
    }
    public void setIcon(android.graphics.Bitmap bitmap) {
    }
    public void setInstallText(String string) {
    }
    public void setName(String string) {
    }
    public void setSize(String string) {
    }
    public void setStatus(String string) {
    }
}
