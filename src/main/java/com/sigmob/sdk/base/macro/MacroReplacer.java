/*
 * Expands macro tokens in a string. A regex scans the input, and each match is resolved from three
 * sources in turn: the shared AdUtils.defaultReplacer, the fixed built-in table in lookupBuiltin,
 * and the per-instance map filled through putReplacement. Each resolved token is substituted
 * across the whole text with replaceAll. Any exception stops the loop, is logged, and the text as
 * replaced so far is returned.
 */
package com.sigmob.sdk.base.macro;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.SdkSettings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import to.jp.df.download.StringDecoder;

public class MacroReplacer extends AdUtils implements Serializable {

    /**
     * Keys compared in lookupBuiltin. Only A, C, D, E, F and the two screen keys are checked
     * there.
     */
    public static final String macroKeyA = StringDecoder.decodeWithDFS("");
    public static final String macroKeyB = StringDecoder.decodeWithDFS("");
    public static final String macroKeyC = StringDecoder.decodeWithDFS("");
    public static final String macroKeyD = StringDecoder.decodeWithDFS("");
    public static final String macroKeyE = StringDecoder.decodeWithDFS("");
    public static final String macroKeyF = StringDecoder.decodeWithDFS("");
    public static final String screenWidthKey = StringDecoder.decodeWithDFS("");
    public static final String screenHeightKey = StringDecoder.decodeWithDFS("");
    public static final String macroKeyI = StringDecoder.decodeWithDFS("");
    public static final String macroKeyJ = StringDecoder.decodeWithDFS("");
    public static final String macroKeyK = StringDecoder.decodeWithDFS("");
    public static final String macroKeyL = StringDecoder.decodeWithDFS("");
    public static final String macroKeyM = StringDecoder.decodeWithDFS("");
    public static final String macroKeyN = StringDecoder.decodeWithDFS("");
    public static final String macroKeyO = StringDecoder.decodeWithDFS("");
    public static final String macroKeyP = StringDecoder.decodeWithDFS("");
    public static final String macroKeyQ = StringDecoder.decodeWithDFS("");
    public static final String macroKeyR = StringDecoder.decodeWithDFS("");
    public static final String macroKeyS = StringDecoder.decodeWithDFS("");
    public static final String macroKeyT = StringDecoder.decodeWithDFS("");
    public static final String macroKeyU = StringDecoder.decodeWithDFS("");
    public static final String macroKeyV = StringDecoder.decodeWithDFS("");
    public static final String macroKeyW = StringDecoder.decodeWithDFS("");
    public static final String macroKeyX = StringDecoder.decodeWithDFS("");

    private static final long serialVersionUID = 1L;
    /**
     * Per-instance fallback values, used only when both the shared replacer and lookupBuiltin give
     * no value. The map is serialized with the object.
     */
    private Map<String, String> replacements = new HashMap<>();

    // Resolves built-in macro values such as the screen size
    private static String lookupBuiltin(String key) {
        // The first switch maps the key's hashCode to a case index, and the equals checks guard
        // against hash collisions. The second switch turns that index into the returned value.
        String identifier;
        try {
            // 65535 is the "no match" sentinel, and it falls through to the default branch.
            char c = 65535;
            switch (key.hashCode()) {
                case -1590308376:
                    if (key.equals(macroKeyA)) {
                        c = 4;
                        break;
                    }
                    break;
                case -1494891674:
                    if (key.equals(macroKeyD)) {
                        c = 0;
                        break;
                    }
                    break;
                case -662306149:
                    if (key.equals(screenHeightKey)) {
                        c = 6;
                        break;
                    }
                    break;
                case 853731986:
                    if (key.equals(macroKeyC)) {
                        c = 1;
                        break;
                    }
                    break;
                case 891331278:
                    if (key.equals(macroKeyE)) {
                        c = 3;
                        break;
                    }
                    break;
                case 1179083118:
                    if (key.equals(macroKeyF)) {
                        c = 2;
                        break;
                    }
                    break;
                case 2074198166:
                    if (key.equals(screenWidthKey)) {
                        c = 5;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    identifier = StringDecoder.decodeWithDFS("");
                    return identifier;
                case 1:
                    identifier = StringDecoder.decodeWithDFS("");
                    return identifier;
                case 2:
                    identifier = StringDecoder.decodeWithDFS("");
                    return identifier;
                case 3:
                    identifier = StringDecoder.decodeWithDFS("");
                    return identifier;
                case 4:
                    identifier = StringDecoder.decodeWithDFS("");
                    return identifier;
                case 5:
                    // Screen size in pixels rendered as text, e.g. a width of 1080 gives "1080".
                    // Any exception here, or a null key at the hashCode call, is caught below and
                    // turned into the fallback string.
                    identifier = String.valueOf(SdkSettings.getInstance().getDisplayMetrics().widthPixels);
                    return identifier;
                case 6:
                    identifier = String.valueOf(SdkSettings.getInstance().getDisplayMetrics().heightPixels);
                    return identifier;
                default:
                    identifier = StringDecoder.decodeWithDFS("");
                    return identifier;
            }
        } catch (Throwable th) {
            return StringDecoder.decodeWithDFS("");
        }
    }

    @Override
    public String replaceMacros(String input) {
        // The matcher is bound to the original input, so reassigning input inside the loop does
        // not change which tokens are found. A token that appears twice is matched twice, but
        // after the first replaceAll the second finds nothing left to replace.
        Matcher matcher = Pattern.compile(StringDecoder.decodeWithDFS("")).matcher(input);
        try {
            SigmobLog.d(StringDecoder.decodeWithDFS("") + input);

            while (matcher.find()) {
                String key = matcher.group();
                // The shared replacer is consulted first; null or the "no value" marker moves on
                // to the fallbacks.
                String value = AdUtils.defaultReplacer.replaceMacros(key);
                SigmobLog.d(StringDecoder.decodeWithDFS("") + key + StringDecoder.decodeWithDFS("") + value
                        + StringDecoder.decodeWithDFS(""));
                // Fall back to built-in values, then to values registered via putReplacement
                if (value == null || value.equals(StringDecoder.decodeWithDFS(""))) {
                    value = lookupBuiltin(key);
                    SigmobLog.d(StringDecoder.decodeWithDFS("") + key + StringDecoder.decodeWithDFS("") + value
                            + StringDecoder.decodeWithDFS(""));
                    // If the built-in lookup also yields the "no value" marker, the instance map
                    // is tried. The continue skips the general substitution below, so a token with
                    // no registered value stays in the text unchanged.
                    if (value.equals(StringDecoder.decodeWithDFS(""))) {
                        try {
                            String replacement = this.replacements.get(key);
                            SigmobLog.d(StringDecoder.decodeWithDFS("") + key + StringDecoder.decodeWithDFS("")
                                    + replacement + StringDecoder.decodeWithDFS(""));
                            if (replacement != null) {
                                input = input.replaceAll(key, replacement);
                            }
                        } catch (Throwable th) {
                            SigmobLog.e(th.getMessage());
                        }
                        continue;
                    }
                }
                // replaceAll reads key as a regular expression and treats $ and \ in value as
                // special replacement characters.
                input = input.replaceAll(key, value);
            }
            SigmobLog.d(StringDecoder.decodeWithDFS("") + input);
        } catch (Throwable th2) {
            SigmobLog.e(th2.getMessage());
        }
        return input;
    }

    /**
     * A later call with the same key overwrites the earlier value. A null value makes that key be
     * skipped during replacement.
     */
    public void putReplacement(String key, String value) {
        this.replacements.put(key, value);
    }
}
