/*
 * Lazily created singleton of the popup manager for the enter placement. It picks its placement
 * key from an asset check, network availability and the base init status. It takes its material
 * from the account config's enter entry the first time one is present, and adds one fixed entry to
 * the extras. It also records whether a popup was shown since the last load.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IPopupMaterial;

import java.util.HashMap;

public class EnterPopupManager extends PopupMaterialManager {

   private static EnterPopupManager instance;
   private boolean popupShown;

   private EnterPopupManager() {
   }

   public static EnterPopupManager getInstance() {
      // Double-checked lazy creation under the class lock, so concurrent first calls create one
      // instance.
      if (instance == null) {
         synchronized (EnterPopupManager.class) {
            if (instance == null) {
               instance = new EnterPopupManager();
            }
         }
      }
      return instance;
   }

   @Override
   public String getPlacementKey() {
      if (isEnterEnabled()) {
         return resolveTag();
      } else {
         return bbase.ffs().ffk();
      }
   }

   public boolean isEnterEnabled() {
      return DeviceInfo2.assetExists(StringDecoder.decode(""));
   }

   /**
    * Starts from one decoded value and overrides it when the network is unavailable, then again
    * when the base init status is null or NONE, so the init check decides the result when both
    * apply.
    */
   private String resolveTag() {
      String result = StringDecoder.decode("");
      if (!DeviceInfo2.isNetworkAvailable(bbase.ffc())) {
         result = StringDecoder.decode("");
      }
      if (bbase.ffe() == null || bbase.ffe() == bbase.BBaseInitStatus.NONE) {
         result = StringDecoder.decode("");
      }
      return result;
   }

   @NonNull
   @Override
   public AccountConfig.MaterialBean getMaterial() {
      // Fills the cached material only once, and only when every link in the config chain is
      // non-null; otherwise the cached field is returned as it stands, which can be null.
      if (material == null &&
              bbase.ffk().getMaterial() != null && bbase.ffk().getMaterial().getEnter() != null) {
         this.material = bbase.ffk().getMaterial().getEnter();
      }
      return this.material;
   }

   @Override
   @NonNull
   public HashMap<String, Object> getExtras() {
      // Builds a new map on every call; caller-set extras are copied over the fixed entry, so an
      // extra with the same key replaces it and the caller's map is never modified.
      HashMap<String, Object> base = new HashMap<>();
      base.put(StringDecoder.decode(""), StringDecoder.decode(""));
      if (extras != null) {
         base.putAll(extras);
      }
      return base;
   }

   @Override
   public void load() {
      super.load();
      // Cleared on every load, so isPopupShown reflects only a popup shown after the latest load.
      popupShown = false;
   }

   @Override
   protected void onPopupShown(IPopupMaterial targetMaterial) {
      super.onPopupShown(targetMaterial);
      popupShown = true;
   }

   public boolean isPopupShown() {
      return popupShown;
   }
}
