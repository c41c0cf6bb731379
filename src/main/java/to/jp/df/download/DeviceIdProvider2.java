package to.jp.df.download;

/** Gives the device id the session reporter's requests carry. */
public interface DeviceIdProvider2 {
    String getDeviceId();
}
