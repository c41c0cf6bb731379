/*
 * Defines a closed family of JSON-mapped value types for analytics records: quests, method
 * results, method calls, levels, accounts, payments, purchases, content use and content. Each
 * nested class has only private fields, getters and a no-argument constructor. Nothing here
 * assigns a field, so a field keeps its default (0, false or null) unless reflection, such as
 * Gson, fills it. @SerializedName gives the JSON key for each field, and classes that share a key,
 * such as is_success, map it the same way. equals, hashCode and toString in each class cover the
 * same fields, so equal objects always hash alike.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/**
 * Abstract with a private constructor, so only the classes nested in this file can extend it.
 */
public abstract class Event {

    /**
     * Reachable from the nested subclasses because they sit inside the same top-level class; no
     * code outside Event can subclass it.
     */
    private Event() {}

    /**
     * Holds one quest outcome; all six JSON fields take part in equality and hashing.
     */
    public static final class QuestEvent extends Event {

        @SerializedName("quest_no")
        private int questNo;
        @SerializedName("description")
        private String description;
        @SerializedName("quest_id")
        private String questId;
        @SerializedName("quest_name")
        private String questName;
        /**
         * Serialized under is_success, the same key the other result-bearing events use for their
         * success flag.
         */
        @SerializedName("is_success")
        private boolean success;
        @SerializedName("quest_type")
        private String questType;

        public final String getQuestId() {
            return (this.questId);
        }

        public final String getQuestType() {
            return (this.questType);
        }

        public final String getQuestName() {
            return (this.questName);
        }

        public final int getQuestNo() {
            return (this.questNo);
        }

        public final boolean isSuccess() {
            return (this.success);
        }

        public final String getDescription() {
            return (this.description);
        }

        /**
         * The protected no-argument constructor lets reflection-based creation, as Gson does,
         * build an empty instance and then write the fields.
         */
        protected QuestEvent() {}


        /**
         * Reference fields are compared through Checks.equal and primitives with ==. Because the
         * class is final, the instanceof test cannot accept a subclass, which keeps equals
         * symmetric.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof QuestEvent)) {
                return false;
            }

            final QuestEvent other = (QuestEvent) o;
            return (Checks.equal(questId, other.questId))
                    && (Checks.equal(questType, other.questType))
                    && (Checks.equal(questName, other.questName))
                    && (questNo == other.questNo)
                    && (success == other.success)
                    && (Checks.equal(description, other.description));
        }

        /**
         * Folds the fields in the equals order with multiplier 31, counting null as 0 and success
         * as 1 or 0. Example: all strings null, questNo 2 and success false give 0, 0, 0, then 2,
         * 62 and 1922. Overflow simply wraps around.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (questId != null ? questId.hashCode() : 0);
            result = 31 * result + (questType != null ? questType.hashCode() : 0);
            result = 31 * result + (questName != null ? questName.hashCode() : 0);
            result = 31 * result + questNo;
            result = 31 * result + (success ? 1 : 0);
            result = 31 * result + (description != null ? description.hashCode() : 0);
            return result;
        }

        /**
         * Interleaves decoded literals with each field in the equals order; null fields print as
         * the text null through string concatenation.
         */
        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + questId
                            + StringDecoder.decode("")
                            + questType
                            + StringDecoder.decode("")
                            + questName
                            + StringDecoder.decode("")
                            + questNo
                            + StringDecoder.decode("")
                            + success
                            + StringDecoder.decode("")
                            + description
                            + StringDecoder.decode("");
        }
    }

    /**
     * Records one method outcome as a name and a success flag, under the same JSON keys that
     * MethodCallEvent uses.
     */
    public static final class MethodEvent extends Event {

        @SerializedName("method")
        private String method;
        @SerializedName("is_success")
        private boolean success;

        public final String getMethod() {
            return (this.method);
        }

        public final boolean isSuccess() {
            return (this.success);
        }

        protected MethodEvent() {}


        /**
         * Even with identical method and success values, a MethodEvent never equals a
         * MethodCallEvent, because the instanceof test rejects the other class.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MethodEvent)) {
                return false;
            }

            final MethodEvent other = (MethodEvent) o;
            return (Checks.equal(method, other.method))
                    && (success == other.success);
        }

        /**
         * Example: method "a" (hash 97) with success true gives 31*0+97 = 97, then 31*97+1 = 3008;
         * with method null and success true the result is 1.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (method != null ? method.hashCode() : 0);
            result = 31 * result + (success ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + method
                            + StringDecoder.decode("")
                            + success
                            + StringDecoder.decode("");
        }
    }

    /**
     * Same fields and JSON keys as MethodEvent, kept as a separate type so that the two kinds of
     * record never compare equal.
     */
    public static final class MethodCallEvent extends Event {

        @SerializedName("method")
        private String method;
        @SerializedName("is_success")
        private boolean success;

        public final String getMethod() {
            return (this.method);
        }

        public final boolean isSuccess() {
            return (this.success);
        }

        protected MethodCallEvent() {}


        /**
         * Same logic as MethodEvent.equals, but it accepts only MethodCallEvent instances.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MethodCallEvent)) {
                return false;
            }

            final MethodCallEvent other = (MethodCallEvent) o;
            return (Checks.equal(method, other.method))
                    && (success == other.success);
        }

        /**
         * Produces the same number as MethodEvent for the same values, so the two types can
         * collide in a hash table while equals still tells them apart.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (method != null ? method.hashCode() : 0);
            result = 31 * result + (success ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + method
                            + StringDecoder.decode("")
                            + success
                            + StringDecoder.decode("");
        }
    }

    /**
     * Carries a single level number and no success flag.
     */
    public static final class LevelEvent extends Event {

        @SerializedName("level")
        private int level;

        public final int getLevel() {
            return (this.level);
        }

        protected LevelEvent() {}


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LevelEvent)) {
                return false;
            }

            final LevelEvent other = (LevelEvent) o;
            return (level == other.level);
        }

        /**
         * Returns the level itself; for example level 7 hashes to 7, which matches the 31-fold
         * form started from 0 with one field.
         */
        @Override
        public int hashCode() {
            return level;
        }

        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + level
                            + StringDecoder.decode("");
        }
    }

    /**
     * Records an account action by account type and whether it succeeded.
     */
    public static final class AccountEvent extends Event {

        @SerializedName("account_type")
        private String accountType;
        @SerializedName("is_success")
        private boolean success;

        public final String getAccountType() {
            return (this.accountType);
        }

        public final boolean isSuccess() {
            return (this.success);
        }

        protected AccountEvent() {}


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AccountEvent)) {
                return false;
            }

            final AccountEvent other = (AccountEvent) o;
            return (Checks.equal(accountType, other.accountType))
                    && (success == other.success);
        }

        /**
         * Example: accountType null and success false give 0; accountType "a" and success false
         * give 97*31 = 3007.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
            result = 31 * result + (success ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + accountType
                            + StringDecoder.decode("")
                            + success
                            + StringDecoder.decode("");
        }
    }

    /**
     * Describes a real-money payment: the content bought, its count, a currency code with an int
     * amount, the channel used and the result.
     */
    public static final class PaymentEvent extends Event {

        @SerializedName("content_type")
        private String contentType;
        @SerializedName("content_name")
        private String contentName;
        @SerializedName("content_id")
        private String contentId;
        @SerializedName("content_num")
        private int contentNum;
        @SerializedName("currency")
        private String currency;
        /**
         * Held as an int, so it cannot carry fractional amounts. It is the last field folded into
         * hashCode and the last field compared in equals.
         */
        @SerializedName("currency_amount")
        private int currencyAmount;
        @SerializedName("payment_channel")
        private String paymentChannel;
        @SerializedName("is_success")
        private boolean success;

        public final String getContentType() {
            return (this.contentType);
        }

        public final String getContentName() {
            return (this.contentName);
        }

        public final String getContentId() {
            return (this.contentId);
        }

        public final int getContentNum() {
            return (this.contentNum);
        }

        public final String getPaymentChannel() {
            return (this.paymentChannel);
        }

        public final String getCurrency() {
            return (this.currency);
        }

        public final boolean isSuccess() {
            return (this.success);
        }

        public final int getCurrencyAmount() {
            return (this.currencyAmount);
        }

        protected PaymentEvent() {}


        /**
         * All eight fields must match; the comparison stops at the first field that differs.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PaymentEvent)) {
                return false;
            }

            final PaymentEvent other = (PaymentEvent) o;
            return (Checks.equal(contentType, other.contentType))
                    && (Checks.equal(contentName, other.contentName))
                    && (Checks.equal(contentId, other.contentId))
                    && (contentNum == other.contentNum)
                    && (Checks.equal(paymentChannel, other.paymentChannel))
                    && (Checks.equal(currency, other.currency))
                    && (success == other.success)
                    && (currencyAmount == other.currencyAmount);
        }

        /**
         * The fold follows the equals order rather than the declaration order: paymentChannel
         * comes before currency, and currencyAmount is folded in last.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            result = 31 * result + (contentName != null ? contentName.hashCode() : 0);
            result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
            result = 31 * result + contentNum;
            result = 31 * result + (paymentChannel != null ? paymentChannel.hashCode() : 0);
            result = 31 * result + (currency != null ? currency.hashCode() : 0);
            result = 31 * result + (success ? 1 : 0);
            result = 31 * result + currencyAmount;
            return result;
        }

        /**
         * Prints the fields in the equals order, each preceded by its decoded literal and followed
         * by one closing literal.
         */
        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + contentType
                            + StringDecoder.decode("")
                            + contentName
                            + StringDecoder.decode("")
                            + contentId
                            + StringDecoder.decode("")
                            + contentNum
                            + StringDecoder.decode("")
                            + paymentChannel
                            + StringDecoder.decode("")
                            + currency
                            + StringDecoder.decode("")
                            + success
                            + StringDecoder.decode("")
                            + currencyAmount
                            + StringDecoder.decode("");
        }
    }

    /**
     * Like PaymentEvent but without an amount or channel; isVirtualCurrency and virtualCurrency
     * record whether an in-app currency was used, and which one.
     */
    public static final class PurchaseEvent extends Event {

        @SerializedName("content_type")
        private String contentType;
        @SerializedName("content_name")
        private String contentName;
        @SerializedName("content_id")
        private String contentId;
        @SerializedName("content_num")
        private int contentNum;
        /**
         * The boolean and the virtualCurrency string are stored independently; nothing here ties
         * one to the other, so either may be set without the other.
         */
        @SerializedName("is_virtual_currency")
        private boolean isVirtualCurrency;
        @SerializedName("virtual_currency")
        private String virtualCurrency;
        @SerializedName("currency")
        private String currency;
        @SerializedName("is_success")
        private boolean success;

        public final String getContentType() {
            return (this.contentType);
        }

        public final String getContentName() {
            return (this.contentName);
        }

        public final String getContentId() {
            return (this.contentId);
        }

        public final int getContentNum() {
            return (this.contentNum);
        }

        /**
         * Reads the boolean field isVirtualCurrency; the method shares that name but is a separate
         * member.
         */
        public final boolean isVirtualCurrency() {
            return (this.isVirtualCurrency);
        }

        public final String getVirtualCurrency() {
            return (this.virtualCurrency);
        }

        public final String getCurrency() {
            return (this.currency);
        }

        public final boolean isSuccess() {
            return (this.success);
        }

        protected PurchaseEvent() {}


        /**
         * All eight fields take part, including both virtual-currency fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PurchaseEvent)) {
                return false;
            }

            final PurchaseEvent other = (PurchaseEvent) o;
            return (Checks.equal(contentType, other.contentType))
                    && (Checks.equal(contentName, other.contentName))
                    && (Checks.equal(contentId, other.contentId))
                    && (contentNum == other.contentNum)
                    && (isVirtualCurrency == other.isVirtualCurrency)
                    && (Checks.equal(virtualCurrency, other.virtualCurrency))
                    && (Checks.equal(currency, other.currency))
                    && (success == other.success);
        }

        /**
         * Each boolean adds 1 or 0 at its position. Example: all strings null, contentNum 1,
         * isVirtualCurrency true and success true give 0, 0, 0, 1, 32, 992, 30752, 953313.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            result = 31 * result + (contentName != null ? contentName.hashCode() : 0);
            result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
            result = 31 * result + contentNum;
            result = 31 * result + (isVirtualCurrency ? 1 : 0);
            result = 31 * result + (virtualCurrency != null ? virtualCurrency.hashCode() : 0);
            result = 31 * result + (currency != null ? currency.hashCode() : 0);
            result = 31 * result + (success ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + contentType
                            + StringDecoder.decode("")
                            + contentName
                            + StringDecoder.decode("")
                            + contentId
                            + StringDecoder.decode("")
                            + contentNum
                            + StringDecoder.decode("")
                            + isVirtualCurrency
                            + StringDecoder.decode("")
                            + virtualCurrency
                            + StringDecoder.decode("")
                            + currency
                            + StringDecoder.decode("")
                            + success
                            + StringDecoder.decode("");
        }
    }

    /**
     * Records use of a content item: the same first four content fields as PaymentEvent, plus the
     * success flag.
     */
    public static final class ContentUseEvent extends Event {

        @SerializedName("content_type")
        private String contentType;
        @SerializedName("content_name")
        private String contentName;
        @SerializedName("content_id")
        private String contentId;
        @SerializedName("content_num")
        private int contentNum;
        @SerializedName("is_success")
        private boolean success;

        public final String getContentType() {
            return (this.contentType);
        }

        public final String getContentName() {
            return (this.contentName);
        }

        public final String getContentId() {
            return (this.contentId);
        }

        public final int getContentNum() {
            return (this.contentNum);
        }

        public final boolean isSuccess() {
            return (this.success);
        }

        protected ContentUseEvent() {}


        /**
         * Compares the three content strings, then the count, then success.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ContentUseEvent)) {
                return false;
            }

            final ContentUseEvent other = (ContentUseEvent) o;
            return (Checks.equal(contentType, other.contentType))
                    && (Checks.equal(contentName, other.contentName))
                    && (Checks.equal(contentId, other.contentId))
                    && (contentNum == other.contentNum)
                    && (success == other.success);
        }

        /**
         * Example: all strings null, contentNum 3 and success true give 0, 0, 0, 3, then 3*31+1 =
         * 94.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            result = 31 * result + (contentName != null ? contentName.hashCode() : 0);
            result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
            result = 31 * result + contentNum;
            result = 31 * result + (success ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + contentType
                            + StringDecoder.decode("")
                            + contentName
                            + StringDecoder.decode("")
                            + contentId
                            + StringDecoder.decode("")
                            + contentNum
                            + StringDecoder.decode("")
                            + success
                            + StringDecoder.decode("");
        }
    }

    /**
     * Only identifies a content item by type, name and id; it has no count and no result.
     */
    public static final class ContentEvent extends Event {

        @SerializedName("content_type")
        private String contentType;
        @SerializedName("content_name")
        private String contentName;
        @SerializedName("content_id")
        private String contentId;

        public final String getContentType() {
            return (this.contentType);
        }

        public final String getContentName() {
            return (this.contentName);
        }

        public final String getContentId() {
            return (this.contentId);
        }

        protected ContentEvent() {}


        /**
         * Two ContentEvents are equal when all three strings match through Checks.equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ContentEvent)) {
                return false;
            }

            final ContentEvent other = (ContentEvent) o;
            return (Checks.equal(contentType, other.contentType))
                    && (Checks.equal(contentName, other.contentName))
                    && (Checks.equal(contentId, other.contentId));
        }

        /**
         * With all three fields null the hash is 0; with only contentId "a" it is 97.
         */
        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            result = 31 * result + (contentName != null ? contentName.hashCode() : 0);
            result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
            return result;
        }

        /**
         * Prints contentType, contentName and contentId between decoded literals, in that order.
         */
        @Override
        public String toString() {
            return
                    StringDecoder.decode("")
                            + contentType
                            + StringDecoder.decode("")
                            + contentName
                            + StringDecoder.decode("")
                            + contentId
                            + StringDecoder.decode("");
        }
    }
}
