/*
 * Table of decoded string constants and string arrays. Every value comes from StringDecoder.decode
 * while the class initializes, so the first access to any member runs every decode, and an
 * exception in any decode makes class initialization fail with ExceptionInInitializerError. Only
 * STRING_00 and the LIST arrays are public; STRING_01 through STRING_42 can be read only inside
 * this class. Each list is an array even when it has one element, so callers read every list the
 * same way.
 */
package to.jp.df.download;

public class StringTable2 {
    /**
     * The only public scalar constant; every other single string is private.
     */
    public static final String STRING_00 = StringDecoder.decode("");
    /**
     * Private constants from here through STRING_42 are reachable only from code inside this
     * class.
     */
    private static final String STRING_01 = StringDecoder.decode("");
    private static final String STRING_02 = StringDecoder.decode("");
    private static final String STRING_03 = StringDecoder.decode("");
    private static final String STRING_04 = StringDecoder.decode("");
    private static final String STRING_05 = StringDecoder.decode("");
    private static final String STRING_06 = StringDecoder.decode("");
    private static final String STRING_07 = StringDecoder.decode("");
    private static final String STRING_08 = StringDecoder.decode("");
    private static final String STRING_09 = StringDecoder.decode("");
    private static final String STRING_10 = StringDecoder.decode("");
    private static final String STRING_11 = StringDecoder.decode("");
    private static final String STRING_12 = StringDecoder.decode("");
    private static final String STRING_13 = StringDecoder.decode("");
    private static final String STRING_14 = StringDecoder.decode("");
    private static final String STRING_15 = StringDecoder.decode("");
    private static final String STRING_16 = StringDecoder.decode("");
    private static final String STRING_17 = StringDecoder.decode("");
    private static final String STRING_18 = StringDecoder.decode("");
    private static final String STRING_19 = StringDecoder.decode("");
    private static final String STRING_20 = StringDecoder.decode("");
    private static final String STRING_21 = StringDecoder.decode("");
    private static final String STRING_22 = StringDecoder.decode("");
    private static final String STRING_23 = StringDecoder.decode("");
    private static final String STRING_24 = StringDecoder.decode("");
    private static final String STRING_25 = StringDecoder.decode("");
    private static final String STRING_26 = StringDecoder.decode("");
    private static final String STRING_27 = StringDecoder.decode("");
    private static final String STRING_28 = StringDecoder.decode("");
    private static final String STRING_29 = StringDecoder.decode("");
    private static final String STRING_30 = StringDecoder.decode("");
    private static final String STRING_31 = StringDecoder.decode("");
    private static final String STRING_32 = StringDecoder.decode("");
    private static final String STRING_33 = StringDecoder.decode("");
    private static final String STRING_34 = StringDecoder.decode("");
    private static final String STRING_35 = StringDecoder.decode("");
    private static final String STRING_36 = StringDecoder.decode("");
    private static final String STRING_37 = StringDecoder.decode("");
    private static final String STRING_38 = StringDecoder.decode("");
    private static final String STRING_39 = StringDecoder.decode("");
    private static final String STRING_40 = StringDecoder.decode("");
    private static final String STRING_41 = StringDecoder.decode("");
    private static final String STRING_42 = StringDecoder.decode("");

    /**
     * Two decoded entries.
     */
    public static final String[] LIST_01 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Seven decoded entries; the trailing comma adds no extra element.
     */
    public static final String[] LIST_02 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };


    /**
     * Lists 03 through 09 each hold exactly one decoded entry.
     */
    public static final String[] LIST_03 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_04 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_05 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_06 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_07 = new String[]{
            StringDecoder.decode("")
    };


    public static final String[] LIST_08 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_09 = new String[]{
            StringDecoder.decode("")
    };

    /**
     * Two decoded entries, like LIST_01.
     */
    public static final String[] LIST_10 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Every list from here to LIST_34 holds exactly one decoded entry.
     */
    public static final String[] LIST_11 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_12 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_13 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_14 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_15 = new String[]{
            StringDecoder.decode("")
    };
    public static final String[] LIST_16 = new String[]{
            StringDecoder.decode("")
    };
    public static final String[] LIST_17 = new String[]{
            StringDecoder.decode("")
    };
    public static final String[] LIST_18 = new String[]{
            StringDecoder.decode("")
    };
    public static final String[] LIST_19 = new String[]{
            StringDecoder.decode("")
    };
    public static final String[] LIST_20 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_21 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_22 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_23 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_24 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_25 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_26 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_27 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_28 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_29 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_30 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_31 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_32 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_33 = new String[]{
            StringDecoder.decode("")
    };

    public static final String[] LIST_34 = new String[]{
            StringDecoder.decode("")
    };
}
