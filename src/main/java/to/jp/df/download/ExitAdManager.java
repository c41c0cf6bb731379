/*
 * Manages one exit-placement material on top of PopupMaterialManager. It picks the exit material
 * from bbase account config, builds the extras map sent with usage records, and records each exit.
 * A static Handler reruns load() after a delay when isReady() is false, and every call to
 * load(int) cancels that pending check first. Callers register a FragmentProvider to build the
 * fragment shown for the exit.
 */
package to.jp.df.download;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

import java.util.HashMap;

public class ExitAdManager extends PopupMaterialManager {

    private static ExitAdManager instance;

    /**
     * This Handler is created when the class is loaded, so it binds to the Looper of the thread
     * that first touches ExitAdManager. That thread must have a Looper, or the constructor throws.
     */
    private static Handler handler = new Handler();
    private FragmentProvider fragmentProvider;

    private boolean ready;
    private long delayMillis = 1500;

    /**
     * Posted by scheduleCheck. It loads only when the manager is not ready yet, so a load that has
     * already succeeded makes the delayed check do nothing.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isReady()) {
                load();
            }
        }
    };

    public interface FragmentProvider {
        Fragment createFragment();
    }

    private ExitAdManager() {
    }

    public static ExitAdManager getInstance() {
        if (instance == null) {
            synchronized (ExitAdManager.class) {
                if (instance == null) {
                    instance = new ExitAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    @NonNull
    public AccountConfig.MaterialBean getMaterial() {
        // The result is cached after the first call. It is the config's exit material when
        // present, otherwise an empty bean with a decoded default type, so callers never get null.
        if (material == null) {
            if (bbase.accountConfig().getMaterial() != null && bbase.accountConfig().getMaterial().getExit() != null) {
                material = bbase.accountConfig().getMaterial().getExit();
            } else {
                material = new AccountConfig.MaterialBean();
                material.setType(StringDecoder.decode(""));
            }
        }
        return material;
    }

    @Override
    @NonNull
    public HashMap<String, Object> getExtras() {
        // A new map is built on each call. Entries from extras are added last, so they replace
        // fixed entries that use the same key.
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        if (bbase.features().settings().isEnabled()) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (extras != null) {
            params.putAll(extras);
        }
        return params;
    }

    @Override
    public void load(int status) {
        // Cancel any pending delayed check so that checkRunnable does not start this load a second
        // time.
        handler.removeCallbacks(checkRunnable);
        super.load(status);
    }

    public void scheduleCheck(long delay){
        // Posting again before the runnable fires queues it twice. Handler.removeCallbacks in
        // load(int) removes every queued copy.
        handler.postDelayed(checkRunnable, delay);
    }

    public void reportExit() {
        // Every exit is recorded once without a hash. Only when the placement key equals the
        // decoded constant is a second record sent, tagged with a hash of identifier, separator
        // and current time, so that tag differs between calls.
        int davinciId = getMaterial().getDavinciId();
        bbase.usage().recordMaterial(davinciId, getExtras());

        String key = getPlacementKey();
        String hash = DeviceInfo2.hashToHex(bbase.identifier() + StringDecoder.decode("") + System.currentTimeMillis());
        if (StringDecoder.decode("").equals(key)) {
            bbase.usage().recordMaterial(davinciId, getExtras(), hash);
        }
    }

    public void setCallback(@NonNull FragmentProvider provider) {
        fragmentProvider = provider;
    }

    @Nullable
    public Fragment getFragment() {
        // Each call returns a new fragment from the provider, or null before setCallback has run.
        return fragmentProvider != null ? fragmentProvider.createFragment() : null;
    }

    public long getDelayMillis() {
        return delayMillis;
    }
    public boolean isReady2(){
        return ready;
    }
}
