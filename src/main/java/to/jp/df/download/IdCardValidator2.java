package to.jp.df.download;

import android.util.Log;

import com.mwk.game.antiaddiction.UserInfo;

import kotlin.text.Regex;

public final class IdCardValidator2 {
    public static final IdCardValidator2 INSTANCE = new IdCardValidator2();
    private static final Integer[] WEIGHTS = {};
    private static final Character[] CHECK_CODES = {};
    private static final Integer[] EMPTY_WEIGHTS = {};

    private IdCardValidator2() {
    }

    public final boolean isValid(String idCard) {
        CharSequence sequence = idCard;
        if (sequence == null || StringUtils.isBlank(sequence)) {
            if (AntiAddictionManager.isLimitReached()) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }
        CharSequence trimmed = StringUtils.trim(sequence).toString();
        if (!new Regex(StringDecoder.decode("")).matches(trimmed)) {
            if (AntiAddictionManager.isLimitReached()) {
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            return false;
        }
        return true;
    }

    public final boolean isValidForAge(int authenticationType, String idCard) {
        CharSequence sequence = idCard;
        if (sequence == null || StringUtils.isBlank(sequence)) {
            if (AntiAddictionManager.isLimitReached()) {
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + idCard
                        + StringDecoder.decode(""));
            }
            return false;
        }
        int length = StringUtils.trim(sequence).toString().length();
        if (length != 15 && length != 18) {
            if (AntiAddictionManager.isLimitReached()) {
                Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + idCard
                        + StringDecoder.decode(""));
            }
            return false;
        }
        if (length == 15) {
            if (!new Regex(StringDecoder.decode(""))
                    .matches(sequence)) {
                if (AntiAddictionManager.isLimitReached()) {
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + idCard
                            + StringDecoder.decode(""));
                }
                return false;
            }
        } else if (length == 18) {
            if (!new Regex(StringDecoder.decode(""))
                    .matches(sequence)) {
                if (AntiAddictionManager.isLimitReached()) {
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + idCard
                            + StringDecoder.decode(""));
                }
                return false;
            }
            // Type 2 additionally requires a matching check digit
            if (authenticationType == 2 && !checkChecksum(idCard)) {
                if (AntiAddictionManager.isLimitReached()) {
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + idCard
                            + StringDecoder.decode(""));
                }
                return false;
            }
        }
        return true;
    }

    public final UserInfo.Gender getGender(String idCard) {
        CharSequence sequence = idCard;
        if (sequence == null || StringUtils.isBlank(sequence)) {
            return UserInfo.Gender.unknown;
        }
        if (!isValidForAge(1, idCard)) {
            return UserInfo.Gender.unknown;
        }
        int length = StringUtils.trim(sequence).toString().length();
        int leadingCode;
        // The gender digit is the last one for 15-digit numbers, the second to last for 18-digit ones
        if (length == 15) {
            leadingCode = StringUtils.lastChar(sequence);
        } else {
            leadingCode = idCard.charAt(idCard.length() - 2);
        }

        leadingCode %= 2;
        return leadingCode == 0 ? UserInfo.Gender.female : UserInfo.Gender.male;
    }

    private final boolean checkChecksum(String idCard) {
        CharSequence sequence = idCard;
        if (sequence != null && sequence.length() != 0) {
            if (StringUtils.trim(sequence).toString().length() == 18) {
                // Weighted sum of the first 17 digits selects the expected check code
                int sum = 0;
                for (int i = 0; i < 17; i++) {
                    sum += Integer.parseInt(String.valueOf(idCard.charAt(i))) * WEIGHTS[i].intValue();
                }

                int remainder = sum % 11;
                char checkCode = CHECK_CODES[remainder].charValue();
                return StringUtils.lastChar(sequence) == checkCode;
            }
        }
        return false;
    }
}
