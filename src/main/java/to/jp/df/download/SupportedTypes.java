/*
 * Immutable Gson-mapped record of a list of supported type names and a time-zone string. The main
 * constructor checks both through Checks.checkNotNullParameter. The masked constructor substitutes
 * defaults first, which lets the no-argument constructor pass nulls. Equality and hashing cover
 * both fields.
 */
package to.jp.df.download;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SupportedTypes {
    @SerializedName("support_types")
    private final List<String> supportTypes;
    @SerializedName("time_zone")
    private final String timeZone;

    public SupportedTypes(List<String> supportTypes, String timeZone) {
        Checks.checkNotNullParameter(supportTypes, StringDecoder.decode(""));
        Checks.checkNotNullParameter(timeZone, StringDecoder.decode(""));
        this.supportTypes = supportTypes;
        this.timeZone = timeZone;
    }

    // Applies defaults for the arguments whose bits are set in the mask.
    public SupportedTypes(List supportTypes, String timeZone, int mask, ConstructorMarker marker) {
        // Bit 1 swaps in a fixed list of three decoded names built by CollectionsKt.listOf, and
        // bit 2 a time zone from TimeFormatter.formatWithOffset(); unset bits keep the caller's
        // values.
        this((mask & 1) != 0 ? (List) CollectionsKt.listOf(new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")})
                : supportTypes, (mask & 2) != 0 ? TimeFormatter.formatWithOffset() : timeZone);
    }

    public SupportedTypes() {
        // Mask 3 applies both defaults, so neither null reaches the checks in the main
        // constructor.
        this((List)null, (String)null, 3, (ConstructorMarker)null);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.supportTypes + StringDecoder.decode("") + this.timeZone
                + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        List<String> types = this.supportTypes;
        int typesHash = (types != null ? types.hashCode() : 0) * 31;
        String zone = this.timeZone;
        return typesHash + (zone != null ? zone.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SupportedTypes) {
                SupportedTypes that = (SupportedTypes)other;
                if (Checks.areEqual(this.supportTypes, that.supportTypes) && Checks.areEqual(this.timeZone, that.timeZone)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
