// Stand-in for the UTDID SDK's device record (utdid, device and subscriber ids, time, checksum); obfuscated in
// the served utdid jar.
package com.ta.utdid2.device;

public class DeviceInfo {
    private String utdid;
    private String deviceId;
    private String hardwareId;
    private String subscriberId;
    private long timestamp;
    private long checksum;

    public String getUtdid() { return utdid; }
    public void setUtdid(String utdid) { this.utdid = utdid; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getHardwareId() { return hardwareId; }
    public void setHardwareId(String hardwareId) { this.hardwareId = hardwareId; }
    public String getSubscriberId() { return subscriberId; }
    public void setSubscriberId(String subscriberId) { this.subscriberId = subscriberId; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getChecksum() { return checksum; }
    public void setChecksum(long checksum) { this.checksum = checksum; }
}
