package to.jp.df.download;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs the test classes in one JVM and gives each test a new Application, while the activation
 * client's singletons keep the application they first saw: its manager (its context, its worker, a request in
 * flight), the bridge bound to that application's activation service, and the settings file the token is kept in.
 * A test that activates starts them afresh for its own application.
 */
public final class ActivationReset {
    private ActivationReset() {
    }

    public static void forThisApplication() {
        ReflectionHelpers.setStaticField(ActivationManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ActivationHelper.reset();
    }
}
