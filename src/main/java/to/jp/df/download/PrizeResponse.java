/*
 * Wraps a single PrizeDetail that Gson reads from the prize_info key; equals, hashCode and
 * toString all delegate to that one field.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeResponse {
   @SerializedName("prize_info")
   private PrizeDetail prizeInfo;

   public final PrizeDetail getPrizeInfo() {
      return this.prizeInfo;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PrizeResponse) {
            PrizeResponse response = (PrizeResponse)other;
            if (Checks.areEqual(this.prizeInfo, response.prizeInfo)) {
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
      PrizeDetail detail = this.prizeInfo;
      // A null prize detail hashes to 0; otherwise the detail's own hash is returned unchanged.
      return detail != null ? detail.hashCode() : 0;
   }

   @Override
   public String toString() {
      return StringDecoder.decode("") + this.prizeInfo + StringDecoder.decode("");
   }
}
