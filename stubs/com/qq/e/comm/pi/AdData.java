// Stand-in for the Tencent GDT ad SDK's AdData: the data bound to an express ad view.
package com.qq.e.comm.pi;

public class AdData {
    private final String title;
    private final String ecpmLevel;

    public AdData(String title, String ecpmLevel) {
        this.title = title;
        this.ecpmLevel = ecpmLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }
}
