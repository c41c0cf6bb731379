/*
 * Singleton initializer that, on start, installs a provider returning the static mediation
 * instance held by AdMediator; install creates it once and registers it with the base on every
 * call.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IMediation;

public class MediationInitializer implements Initializer {

    private static final Object lock = new Object();
    private static MediationInitializer instance;
    private int davinciId;

    private MediationInitializer() {
        // The constructor reads the id through the config chain, so install must run after the
        // account config has its material and luckwind entries, or this line throws.
        davinciId = bbase.ffk().getMaterial().getLuckwind().getDavinciId();
    }

    public static void install() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MediationInitializer();
                }
            }
        }
        bbase.fff.fff(instance);
    }

    @Override
    public void start() {
        MediationHolder.setMediationProvider(new MediationProvider() {
            @Override
            public IMediation getMediation() {
                return AdMediator.mediation;
            }
        });
    }
}
