// Stand-in for the Tencent GDT ad SDK's Sig: the stand-in has no asset plugin, so no asset plugin signature.
package com.qq.e.comm.constants;

public class Sig {
    public static final String ASSET_PLUGIN_SIG = null;
    public Sig() {
    }
}
