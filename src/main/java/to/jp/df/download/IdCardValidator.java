/*
 * Checks an 18-character string in three steps. The first 17 characters must match a regex. A
 * weighted digit sum taken mod 11 then picks one of 11 code strings, and the last character must
 * equal that code.
 */
package to.jp.df.download;

import kotlin.text.Regex;

public final class IdCardValidator {
    private IdCardValidator() {}
    public static final IdCardValidator instance = new IdCardValidator();
    public final boolean isValid(String $this$isValid) {
        if($this$isValid == null) return false;
        // Null, or any length other than 18, is rejected before any substring is taken.
        if($this$isValid.length() != 18) return false;
        String substring = $this$isValid.substring(0,17);
        Checks.checkNotNullExpressionValue(substring, StringDecoder.decode(""));
        CharSequence input = substring;
        if(!new Regex(StringDecoder.decode("")).matches(input)) return false;
        Integer[] a = {};
        int len = a.length;
        int sum = 0;
        // Each character's decimal digit is multiplied by the entry of a at the same position, and
        // the loop runs a.length times. For example, a sum of 25 gives 25 % 11 = 3, which picks
        // validCodes[3].
        for(int i = 0; i<len; i++) {
            int t = a[i];
            int k = t;
            sum += Character.digit($this$isValid.charAt(i),0xa) * k;
        }
        int validByte = sum % 0xb;
        String[] validCodes = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        String validCode = validCodes[validByte];
        String lastByte = $this$isValid.substring($this$isValid.length()-1);
        Checks.checkNotNullExpressionValue(lastByte, StringDecoder.decode(""));
        return Checks.areEqual((Object)validCode, (Object)lastByte);
    }
}
