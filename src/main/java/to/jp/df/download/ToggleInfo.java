/*
 * Immutable pair of an enabled flag and a label. The label is not null-checked and may be null.
 */
package to.jp.df.download;

public final class ToggleInfo {
    private final boolean enabled;
    private final String label;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getLabel() {
        return this.label;
    }

    public ToggleInfo(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }

    // Bit 1 of mask leaves the label unset.
    public ToggleInfo(boolean enabled, String label, int mask, DefaultConstructorMarker marker) {
        // The mask affects only the label. The enabled flag always passes through.
        this(enabled, (mask & 2) != 0 ? (String) null : label);
    }
}
