/*
 * Gson wrapper that carries one optional FragmentConfig under the fragment_config key. Both equals
 * and hashCode defer to the wrapped config, and hashCode gives 0 for a null config, which keeps it
 * in step with equals comparing the configs.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class FragmentConfigHolder {
    @SerializedName("fragment_config")
    private final FragmentConfig fragmentConfig;

    public FragmentConfigHolder(FragmentConfig fragmentVal) {
        this.fragmentConfig = fragmentVal;
    }

    // Uses the default when bit 1 is set in the mask.
    public FragmentConfigHolder(FragmentConfig defaultConfig, int primaryConstructorMask, ConstructorMarker marker) {
        // Only bit 1 is read; when it is set, the argument is discarded and the field becomes
        // null.
        this((primaryConstructorMask & 1) != 0 ? (FragmentConfig) null : defaultConfig);
    }

    public final FragmentConfig getFragmentConfig() {
        return this.fragmentConfig;
    }

    public FragmentConfigHolder() {
        // Passes mask 1, so the holder starts with no config.
        this(null, 1, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FragmentConfigHolder) {
                FragmentConfigHolder that = (FragmentConfigHolder) other;
                if (Checks.areEqual(this.fragmentConfig, that.fragmentConfig)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        FragmentConfig config = this.fragmentConfig;
        return config != null ? config.hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringCipher.decode("") + this.fragmentConfig + StringCipher.decode("");
    }
}
