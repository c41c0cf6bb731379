// Stand-in for the Tencent GDT ad SDK's DeviceStatus (not in the first commit): called members only.
package com.qq.e.comm.managers.status;

public class DeviceStatus {
    public Object model;
    public DeviceStatus() {
    }
    public String getDataNet() {
        return null;
    }
    public Object getDeviceDensity() {
        return null;
    }
    public Object getDeviceHeight() {
        return null;
    }
    public Object getDeviceWidth() {
        return null;
    }
    public java.util.Map<String,String> getLacAndCeilId() {
        return null;
    }
    public Object getLanguage() {
        return null;
    }
    public Object getLat() {
        return null;
    }
    public Object getLng() {
        return null;
    }
    public Object getOperator() {
        return null;
    }
    public Object getPlainDid() {
        return null;
    }
    public Object getScreenOrientation() {
        return null;
    }
    public Object getVersion() {
        return null;
    }
}
