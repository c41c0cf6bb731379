/*
 * Decides whether a single string value passes a filter object's rules. A value matches only if
 * every rule that is set holds, and a rule whose field is null is skipped. The three entry points
 * share the include and exclude list checks. matchesComparable adds numeric bounds parsed as long,
 * and matchesReverse adds the same four bounds compared through SDKVersion instead. Each check
 * returns false rather than throwing when a value or bound cannot be parsed, so bad input fails to
 * match.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import com.cloud.basic.provider.SDKVersion;
import com.daltedex.lamech.push.model.ComparableDimension;
import com.daltedex.lamech.push.model.Dimension;

import java.util.Arrays;

public class DimensionMatcher {

    /**
     * Only list membership is tested. The value passes when it is in the include list, if there is
     * one, and absent from the exclude list, if there is one.
     */
    static boolean matchesDimension(@NonNull Dimension document, String value) {
        if (!containsValue(value, document.getIncludes())) {
            return false;
        }
        if (!notContains(value, document.getExcludes())) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure. Example: value "15" with min "10" and
     * below "15" passes atLeast because 15 >= 10, then fails lessThan because 15 < 15 is false, so
     * the result is false.
     */
    static boolean matchesComparable(@NonNull ComparableDimension document, String value) {
        if (!containsValue(value, document.getIncludes())) {
            return false;
        }
        if (!notContains(value, document.getExcludes())) {
            return false;
        }
        if (!atLeast(value, document.getMin())) {
            return false;
        }
        if (!atMost(value, document.getMax())) {
            return false;
        }
        if (!greaterThan(value, document.getAbove())) {
            return false;
        }
        if (!lessThan(value, document.getBelow())) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same rule order as matchesComparable, but bounds are compared with
     * SDKVersion.compareTo, so the ordering is whatever SDKVersion defines rather than plain
     * numeric order.
     */
    static boolean matchesReverse(@NonNull ComparableDimension document, String value) {
        if (!containsValue(value, document.getIncludes())) {
            return false;
        }
        if (!notContains(value, document.getExcludes())) {
            return false;
        }
        if (!atLeastSdk(value, document.getMin())) {
            return false;
        }
        if (!atMostSdk(value, document.getMax())) {
            return false;
        }
        if (!greaterThanSdk(value, document.getAbove())) {
            return false;
        }
        if (!lessThanSdk(value, document.getBelow())) {
            return false;
        }
        return true;
    }

    /**
     * A null list places no limit, while an empty array rejects every value. The match uses
     * equals, so a null value passes only if the list holds a null.
     */
    private static boolean containsValue(String value, String[] exprs) {
        return exprs == null || Arrays.asList(exprs).contains(value);
    }

    private static boolean notContains(String value, String[] values) {
        return values == null || !Arrays.asList(values).contains(value);
    }

    /**
     * A null value, or a value or bound that is not a whole number within long range, makes
     * parseLong throw and the check fail.
     */
    private static boolean atLeast(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return Long.parseLong(value) >= Long.parseLong(expr);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean atMost(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return Long.parseLong(value) <= Long.parseLong(expr);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean greaterThan(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return Long.parseLong(value) > Long.parseLong(expr);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean lessThan(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return Long.parseLong(value) < Long.parseLong(expr);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean atLeastSdk(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return SDKVersion.parse(value).compareTo(SDKVersion.parse(expr)) >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean atMostSdk(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return SDKVersion.parse(value).compareTo(SDKVersion.parse(expr)) <= 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean greaterThanSdk(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return SDKVersion.parse(value).compareTo(SDKVersion.parse(expr)) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean lessThanSdk(String value, String expr) {
        if (expr == null) {
            return true;
        }
        try {
            return SDKVersion.parse(value).compareTo(SDKVersion.parse(expr)) < 0;
        } catch (Exception e) {
            return false;
        }
    }
}
