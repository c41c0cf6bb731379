// Stand-in for the Tencent GDT ad SDK's HADI (not in the first commit): called members only.
package com.qq.e.comm.pi;

public interface HADI {
    void loadUrl(String string);
}
