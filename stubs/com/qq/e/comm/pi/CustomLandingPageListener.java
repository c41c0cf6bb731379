// Stand-in for the Tencent GDT ad SDK's CustomLandingPageListener (not in the first commit): called members only.
package com.qq.e.comm.pi;

public class CustomLandingPageListener {
    public CustomLandingPageListener() {
    }
    public boolean jumpToCustomLandingPage(android.content.Context context, String string, String string2) {
        return false;
    }
}
