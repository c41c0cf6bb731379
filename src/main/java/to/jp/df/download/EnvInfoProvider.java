/*
 * Supplies environment values to the push component by reading them from the base library: user
 * and device ids, package, version code, language, channel, OS version and debug flag. Country is
 * always null and region is fixed to CHINA. PushManager3 registers an instance as the config
 * provider in reset.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;
import com.daltedex.lamech.common.Region;

import java.util.Map;

class EnvInfoProvider implements SyncConfig {
    @Override
    public String getUserId() {
        return bbase.fen();
    }

    @Override
    public String getDeviceId() {
        return bbase.fek().ffe();
    }

    @Override
    public String getPackageName() {
        return bbase.ffk().getPkg();
    }

    @Override
    public String getAppVersion() {
        return String.valueOf(DeviceInfo2.getVersionCode(bbase.ffc()));
    }

    @Override
    public String getCountry() {
        return null;
    }

    @Override
    public Region getRegion() {
        return Region.CHINA;
    }

    @Override
    public String getExpValue(String expId, String defValue) {
        // For one specific experiment id, the default handed to the lookup is the config's pull
        // switch as a string; for any other id it is the caller's default, and the base lookup
        // then decides the returned value.
        String baseValue = StringDecoder.decode("").equals(expId) ? String.valueOf(bbase.ffk().getLamech().isLamechPullSwitch()) : defValue;
        return bbase.fef().fff(expId, baseValue);
    }

    @Override
    public String getLanguage() {
        return bbase.fef().ffe();
    }

    @Override
    public String getChannel() {
        return bbase.feo();
    }

    @Override
    public String getOsVersion() {
        return bbase.fei();
    }

    @Override
    public boolean isDebug() {
        return bbase.ffg().ffe();
    }

    @Override
    public void trackEvent(String event, String category, Map<String, Object> data) {
        // Events without a data map are dropped rather than forwarded.
        if (data == null) {
            return;
        }
        bbase.ffp().fff(event, category, data);
    }
}
