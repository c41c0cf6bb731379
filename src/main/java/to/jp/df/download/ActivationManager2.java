/*
 * Adapts EzalterClient to the EzalterService interface as a lazily created singleton that
 * install() registers through bbase.fff. start() configures the client with the app context,
 * package, channel, an optional base URL and an auto-trigger list. It then runs any pending
 * ReadyListener once and subscribes to ActivationManager so that each later token is activated.
 * The query methods delegate to EzalterClient.fff(), so their results reflect whatever start()
 * configured.
 */
package to.jp.df.download;

import android.os.Environment;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.ezalter.EzalterClient;

import java.io.File;
import java.util.ArrayList;

public class ActivationManager2 implements EzalterService {

    private static ActivationManager2 instance;
    private static final Object lock = new Object();

    private EzalterService.ReadyListener pendingCallback;
    private boolean activated;

    private ActivationManager2() {
    }

    /**
     * Creates the singleton at most once, using double-checked locking on lock, but registers it
     * on every call, so repeated install() calls register the same object again.
     */
    public static void install() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActivationManager2();
                }
            }
        }
        bbase.fff.fff(instance);
    }

    @Override
    public void start() {
        String token = bbase.fen();
        refreshDebugFlag();

        // Stays empty unless the region is enabled and its code is missing from
        // ServerRegionRegistry's known map; only then is a URL built from ServerUrl's base URL.
        String overrideBaseUrl = "";
        if (ServerRegionRegistry.isRegionEnabled(bbase.ffc()) && !ServerRegionRegistry.isKnownRegion(bbase.ffc())) {
            overrideBaseUrl = ServerUrl.getBaseUrl() + StringDecoder.decode("");
        }

        // Stays null when the config from bbase.ffk() has no Ezalter section, and is passed to the
        // client as is.
        ArrayList<String> triggers = null;
        if (bbase.ffk().getEzalter() != null) {
            triggers = bbase.ffk().getEzalter().getAutoTriggerDivs();
        }

        EzalterClient.fff(false);
        EzalterClient.fff().fff(
                bbase.ffc(),
                bbase.ffk().getPkg(),
                DeviceInfo2.getAppChannel(bbase.ffc()),
                overrideBaseUrl,
                triggers);
        activated = true;

        // The pending callback runs once and is then cleared, so a second start() does not fire it
        // again.
        EzalterService.ReadyListener cb = pendingCallback;
        if (cb != null) {
            cb.onReady();
            pendingCallback = null;
        }

        // Adds a new listener on each start() call; every token delivered later goes through
        // activateToken.
        ActivationManager.getInstance(bbase.ffc()).addListener(new ActivationManager.TokenListener() {
            @Override
            public void onTokenAvailable(String tokenValue) {
                activateToken(tokenValue);
            }
        });

        // Activates right away with the token read at the top of start(), but only when it is
        // non-empty and ActivationState already reports activation.
        if (!TextUtils.isEmpty(token) && ActivationState.isActivated(bbase.ffc())) {
            activateToken(token);
        }
    }

    /**
     * Passes EzalterClient.fff whether a marker file exists under external storage, in a folder
     * named after the package; any exception, such as a storage access failure, is printed and
     * ignored.
     */
    private void refreshDebugFlag() {
        try {
            File debugFile = new File(
                    Environment.getExternalStorageDirectory().toString()
                            + StringDecoder.decode("")
                            + bbase.ffk().getPkg(),
                    StringDecoder.decode(""));
            EzalterClient.fff(debugFile.exists());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the attempt before returning early on an empty token; otherwise it sends the
     * FlagsHelper tags first and then activates with the fixed region and the NEW type.
     */
    private void activateToken(String token) {
        bbase.fff(
                StringDecoder.decode(""),
                StringDecoder.decode("") + bbase.fen() + " " + EzalterClient.ActivateType.NEW);

        if (TextUtils.isEmpty(token)) {
            return;
        }

        EzalterClient.fff().fff(FlagsHelper.buildTags());
        EzalterClient.fff().fff(token, getActivateRegion(), EzalterClient.ActivateType.NEW);
    }

    /**
     * Always returns CN, so activation never uses another region.
     */
    private EzalterClient.ActivateRegion getActivateRegion() {
        return EzalterClient.ActivateRegion.CN;
    }

    /**
     * Wraps one event name in a one-element list, so "x" becomes [x] for the client's list call.
     */
    @Override
    public void addTrigger(String eventName) {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(eventName);
        EzalterClient.fff().fff(tags);
    }

    @Override
    public String getExperimentValue(String key, String def) {
        return EzalterClient.fff().fff(key, def);
    }

    /**
     * Works through strings: the default becomes "true" or "false", and parseBoolean turns any
     * stored value other than case-insensitive "true" into false, even when def is true.
     */
    @Override
    public boolean getBoolean(String key, boolean def) {
        return Boolean.parseBoolean(EzalterClient.fff().fff(key, String.valueOf(def)));
    }

    @Override
    public boolean hasExperiment(String key) {
        return EzalterClient.fff().fff(key);
    }

    @Override
    public String getConfigVersion() {
        return EzalterClient.fff().ffe();
    }
}
