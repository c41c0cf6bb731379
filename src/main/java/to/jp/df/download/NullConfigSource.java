/*
 * PushConfig that supplies nothing: each getter returns null or false, getAppKey returns an empty
 * string, and setEnabled ignores its argument. Callers must cope with null maps, lists and
 * providers.
 */
package to.jp.df.download;

import java.util.ArrayList;
import java.util.HashMap;

public class NullConfigSource implements PushConfig {
    @Override
    public HashMap<Integer, String> getCodeMap() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public HashMap<Integer, String> getNameMap() {
        return null;
    }

    @Override
    public StateListener getSettings() {
        return null;
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public PrivacyTextProvider getDeviceInfo() {
        return null;
    }

    @Override
    public ArrayList<String> getTagList() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public PrivacyTextProvider getChannelInfo() {
        return null;
    }

    @Override
    public String getRegion() {
        return null;
    }
}
