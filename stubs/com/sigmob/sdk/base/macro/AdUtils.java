// Stand-in for the Sigmob ad SDK's macro base AdUtils: a macro replacer, and the SDK-wide default replacer that the
// first commit's MacroReplacer asks first. The stand-in default knows no SDK-wide macro values (answers "").
package com.sigmob.sdk.base.macro;

public class AdUtils {
    public static AdUtils defaultReplacer = new AdUtils();

    public String replaceMacros(String key) {
        return "";
    }
}
