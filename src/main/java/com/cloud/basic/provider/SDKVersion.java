/*
 * Turns a version string into main, sub and increment numbers plus an optional stage and free
 * feature text, and can print it back. Instances come only from parse, which reads digit runs
 * after each dot, then searches what is left for a dash-prefixed stage name and keeps the rest as
 * feature. compareTo orders the parts in a fixed priority, and equals and hashCode are both built
 * on it so that equal versions hash alike.
 */
package com.cloud.basic.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import to.jp.df.download.StringDecoder;

/**
 * SDK Version format: main.sub[.increment][feature][-STAGE[stageVersion]]
 */
public class SDKVersion extends Number implements Comparable<SDKVersion> {

    /** .  ***************************/
    private static final char VERSION_SEPARATOR = '.';
    /** -  ***************************/
    private static final char STAGE_PREFIX = '-';


    /**
     * parse always overwrites main and sub, so only the increment, stage, stageVersion and feature
     * defaults ever survive into a parsed value.
     */
    private int main = 1;
    private int sub = 0;
    private int increment = 0;

    private STAGE stage = STAGE.RELEASE;
    private int stageVersion = 0;
    private String feature = "";

    private SDKVersion() {}

    public static SDKVersion parse(String version) {
        SDKVersion v = new SDKVersion();
        //noinspection ConstantConditions
        if (TextUtils.isEmpty(version)) {
            throw new NumberFormatException(version);
        }

        // The first dot must exist and must not lead: -1 (no dot) and 0 (leading dot) are both
        // rejected.
        int versionFirst = version.indexOf(VERSION_SEPARATOR);
        if (versionFirst <= 0 || version.charAt(0) < '0') {
            throw new NumberFormatException(version);
        }

        //get first version
        v.main = Integer.parseInt(version.substring(0, versionFirst));

        String firstReleaseVersion = version.substring(versionFirst + 1);
        int secondVersionLength = 0;
        // Counts the digit run after the first dot; for "1.25rc" it stops after 2 digits, giving
        // sub 25 and remainder "rc".
        while (firstReleaseVersion.length() > secondVersionLength
                && Character.isDigit(firstReleaseVersion.charAt(secondVersionLength))) {
            secondVersionLength++;
        }

        if (secondVersionLength == 0) {
            throw new NumberFormatException(version);
        }

        //get second version
        v.sub = Integer.parseInt(firstReleaseVersion.substring(0, secondVersionLength));
        String secondReleaseVersion = firstReleaseVersion.substring(secondVersionLength);

        if (secondReleaseVersion.length()>0 && secondReleaseVersion.charAt(0) == VERSION_SEPARATOR) {

            int incrementLength = 1;
            while (secondReleaseVersion.length() > incrementLength
                    && Character.isDigit(secondReleaseVersion.charAt(incrementLength))) {
                incrementLength++;
            }

            // Only 1 to 9 digits become increment, which always fits an int; otherwise the dot
            // stays in the remainder and ends up in feature, so "1.2.x" gives increment 0 and
            // feature ".x".
            if(incrementLength>=2 && incrementLength<=10){
                v.increment =  Integer.parseInt(secondReleaseVersion.substring(1, incrementLength));
                secondReleaseVersion = secondReleaseVersion.substring(incrementLength);
            }
        }

        //check stage
        for (STAGE cur: STAGE.values()){
            // The first non-RELEASE stage in enum order whose dash-prefixed name appears anywhere
            // in the remainder wins; the break stops later stages from being tried.
            if (!STAGE.RELEASE.equals(cur)
                    && secondReleaseVersion.contains(STAGE_PREFIX + cur.name())) {
                v.stage = cur;

                int stageVersionIndex = secondReleaseVersion.indexOf(STAGE_PREFIX + cur.name());

                // Skips the dash and the stage name so the digit scan starts at the stage number;
                // for a stage named S, "1.2-S3" reads stageVersion 3.
                stageVersionIndex += cur.name().length() + 1;

                int stageVersionEnd = stageVersionIndex;
                while (secondReleaseVersion.length() > stageVersionEnd
                        && Character.isDigit(secondReleaseVersion.charAt(stageVersionEnd))) {
                    stageVersionEnd++;
                }

                if (stageVersionEnd > stageVersionIndex) {
                    v.stageVersion = Integer.parseInt(secondReleaseVersion.substring(stageVersionIndex,stageVersionEnd));
                } else {
                    v.stageVersion = 0;
                }

                int devVersionIndex = secondReleaseVersion.indexOf(STAGE_PREFIX + cur.name());
                // Text before the stage marker is the feature; when the marker opens the
                // remainder, text after the stage number is used instead.
                if (devVersionIndex > 0) {
                    v.feature = secondReleaseVersion.substring(0, devVersionIndex);
                } else {
                    v.feature = secondReleaseVersion.substring(stageVersionEnd);
                }

                break;
            }
        }

        if (STAGE.RELEASE.equals(v.stage)) { // Release
            v.feature = secondReleaseVersion;
        }
        return v;
    }


    @Override
    public int compareTo(@NonNull SDKVersion another) {
        // Feature is compared before stage, so two versions differing in both are ordered by
        // feature; stageVersion only counts when both share a non-RELEASE stage.
        if (main != another.main) {
            return main - another.main;
        } else if (sub != another.sub) {
            return sub - another.sub;
        }else if (increment != another.increment) {
            return increment - another.increment;
        } else if (!TextUtils.equals(feature, another.feature)) {
            return feature.compareTo(another.feature);
        } else if (!stage.equals(another.stage)) {
            return stage.ordinal() - another.stage.ordinal();
        } else if (STAGE.RELEASE.equals(stage)) {
            return 0;
        } else {
            return stageVersion - another.stageVersion;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SDKVersion) {
            SDKVersion another = (SDKVersion) obj;
            return compareTo(another) == 0;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: versions that compare equal print the same, because
        // toString omits stageVersion for RELEASE, the only case where compareTo ignores it.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(main).append(VERSION_SEPARATOR).append(sub);
        // A zero increment is left out, so parse("1.2.0").toString() gives "1.2".
        if(increment!=0){
            sb.append(VERSION_SEPARATOR).append(increment);
        }
        sb.append(feature);

        if (!STAGE.RELEASE.equals(stage)) {
            sb.append(STAGE_PREFIX).append(stage.name());
            if (stageVersion != 0) {
                sb.append(stageVersion);
            }
        }
        return sb.toString();
    }

    @Override
    public int intValue() {
        // The integer views keep only main and drop every other part.
        return main;
    }

    @Override
    public long longValue() {
        return main;
    }

    @Override
    public float floatValue() {
        // Joins main and sub with a decoded separator and parses the resulting string.
        return Float.parseFloat(main + StringDecoder.decode("GQ==") + sub);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(main + StringDecoder.decode("GQ==") + sub);
    }

}
