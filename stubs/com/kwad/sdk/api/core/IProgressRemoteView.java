// Stand-in for the Kuaishou ad SDK's IProgressRemoteView (not in the first commit): called members only.
package com.kwad.sdk.api.core;

public class IProgressRemoteView {
    public IProgressRemoteView() {
    }
    public Object build() {
        return null;
    }
    public void setIcon(android.graphics.Bitmap bitmap) {
    }
    public void setName(String string) {
    }
    public void setPercentNum(String string) {
    }
    public void setProgress(int value, int value2, boolean flag) {
    }
    public void setSize(String string) {
    }
    public void setStatus(String string) {
    }
}
