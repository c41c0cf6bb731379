/*
 * Holds the body of a login request: the account type and the account token, which Gson writes
 * under account_type and account_token. The constructor checks both for null and both fields are
 * final. equals, hashCode and toString are built only from these two fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class LoginRequest {
   @SerializedName("account_type")
   private final String accountType;
   @SerializedName("account_token")
   private final String accountToken;

   public LoginRequest(String accountType, String accountToken) {
      super();
      Checks.checkNotNullParameter(accountType, StringDecoder.decode(""));
      Checks.checkNotNullParameter(accountToken, StringDecoder.decode(""));
      this.accountType = accountType;
      this.accountToken = accountToken;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof LoginRequest) {
            LoginRequest request = (LoginRequest)other;
            // Two requests are equal only when both the type and the token match.
            if (Checks.areEqual((Object)this.accountType, (Object)request.accountType) && Checks.areEqual((Object)this.accountToken, (Object)request.accountToken)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      String value = this.accountType;
      int tokenHash = 0;
      int typeHash;
      if (value != null) {
         typeHash = value.hashCode();
      } else {
         typeHash = 0;
      }

      value = this.accountToken;
      if (value != null) {
         tokenHash = value.hashCode();
      }

      // The hash is 31 times the type hash plus the token hash, with a null field counting as 0.
      // For example, type hash 2 and token hash 5 give 2*31+5 = 67.
      return typeHash * 31 + tokenHash;
   }

   @Override
   public String toString() {
      // The text includes the raw account token, so logging it exposes the token.
      return StringDecoder.decode("") + this.accountType + StringDecoder.decode("") + this.accountToken + StringDecoder.decode("");
   }
}
