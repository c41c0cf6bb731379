/*
 * Supplies a fixed PushConfig. Most text values come from StringDecoder.decode on constant
 * strings. The token is read from an app string resource through bbase.ffc(), and the region comes
 * from bbase.fen(). Each call to either privacy method builds a fresh anonymous provider. The tag
 * list and both maps return null, isEnabled always answers false, setEnabled keeps nothing, and
 * isInitialized always answers true.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;
import com.qq.e.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppInfoProvider implements PushConfig {



    @Override
    public String getAppKey() {
        return StringDecoder.decode("");
    }

    @Override
    public String getToken() {

        String token = bbase.ffc().getString(R.string.app_name);
        Checks.checkNotNullExpressionValue(token, StringDecoder.decode(""));
        return token;
    }

    @Override
    public String getRegion() {

        // The region value comes from bbase.fen(), the same call that UserSession.getUserId tries
        // first for the user ID.
        String factory = bbase.fen();
        Checks.checkNotNullExpressionValue(factory, StringDecoder.decode(""));
        return factory;
    }

    @Override
    public PrivacyTextProvider getDeviceInfo() {
        // A new anonymous provider is built on every call, so two results are never the same
        // object and cannot be compared by identity.
        return new PrivacyTextProvider() {
            @Override
            public String getTitle() {
                return StringDecoder.decode("");
            }
            @Override
            public String getContent() {
                return StringDecoder.decode("");
            }
            @Override
            public String getAgreeText() {
                return StringDecoder.decode("");
            }
            @Override
            public String getDisagreeText() {
                return StringDecoder.decode("");
            }
        };
    }

    @Override
    public PrivacyTextProvider getChannelInfo() {
        return new PrivacyTextProvider() {
            @Override
            public String getTitle() {
                return StringDecoder.decode("");
            }
            @Override
            public String getContent() {
                return StringDecoder.decode("");
            }
            @Override
            public String getAgreeText() {
                return StringDecoder.decode("");
            }
            @Override
            public String getDisagreeText() {
                return StringDecoder.decode("");
            }
        };
    }

    /**
     * This and the two map getters below return null rather than empty collections, so callers
     * must null-check before iterating.
     */
    @Override
    public ArrayList<String> getTagList() {
        return null;
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public HashMap<Integer, String> getNameMap() {
        return null;
    }

    @Override
    public HashMap<Integer, String> getCodeMap() {
        return null;
    }

    @Override
    public StateListener getSettings() {
        // The cast relies on SignReminder.INSTANCE implementing StateListener; if it does not,
        // this call fails at run time with ClassCastException.
        return (StateListener) SignReminder.INSTANCE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * The body is empty, so the argument is not stored and isEnabled keeps answering false after
     * any call.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

}
