/*
 * Base class for placements that load and show a popup material through the base library's
 * mediation layer. load checks the material, then compares the placement key to a decoded
 * constant; on a match it fetches by davinci id, and otherwise it reports dismissal. show checks
 * the key again, tags the show with a hashed token and displays a material through showPopup.
 * callback receives load outcomes and lifecycleCallback receives show outcomes. Subclasses supply
 * the material, key and extras, and can hook onPopupPrepared and onPopupShown.
 */
package to.jp.df.download;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PopupMaterialManager {

   public static final String TAG = StringDecoder.decode("");
   /**
    * Popups already displayed, kept only so destroyPopups can release them.
    */
   private List<IPopupMaterial> popupList;
   private PopupCallback callback;
   private PopupCallback lifecycleCallback;
   private OnMaterialClickListener clickListener;
   private OnMaterialCloseListener closeListener;
   protected AccountConfig.MaterialBean material;
   protected HashMap<String, Object> extras;
   /**
    * Set when a fetch starts and read in both fetch callbacks to report elapsed milliseconds; a
    * second load before the first finishes overwrites it, so both callbacks then measure from the
    * later start.
    */
   private long loadStartTime;
   /**
    * A material obtained but not yet shown; showPopup clears it after display and after a failed
    * attempt.
    */
   private IPopupMaterial popupMaterial;


   public PopupMaterialManager() {
      popupList = new ArrayList<>();
   }

   public void load() {
      // The davinci id and the rest of the load depend on getMaterial being non-null, which
      // subclasses such as EnterPopupManager do not guarantee before config arrives.
      Preconditions.requireNonNull(getMaterial(), StringDecoder.decode(""));
      final int davinciId = getMaterial().getDavinciId();
      bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));

      String tag = getPlacementKey();
      // Only a key equal to this decoded constant lets the load fetch; any other key reports
      // dismissed to callback without fetching.
      if (StringDecoder.decode("").equals(tag)) {
         load(davinciId);
      } else {
         notifyDismissed(callback);
      }
   }

   public void load(final int davinciId) {
      // A material already held or reported available by the base makes load report shown at once,
      // with no fetch and no timing event.
      if (isReady()) {
         bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
         notifyShown(callback);
         return;
      }
      loadStartTime = SystemClock.elapsedRealtime();
      bbase.ffs().fff(davinciId, new LoadMaterialCallBack() {
         @Override
         public void onFinished() {
            bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
            HashMap<String, Object> params = new HashMap<>();
            // elapsedRealtime is unaffected by wall-clock changes; a start at 1000 and a finish at
            // 1350 records 350.
            params.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - loadStartTime);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            bbase.ffp().fff(StringDecoder.decode(""), params);
            notifyShown(callback);
         }

         @Override
         public void onFailed() {
            bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - loadStartTime);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            bbase.ffp().fff(StringDecoder.decode(""), params);
            notifyDismissed(callback);
         }
      });
   }

   /**
    * Checks the held material first and asks the base library about the davinci id only when none
    * is held or it has expired; the conditional yields true in the first case and the base answer
    * otherwise.
    */
   public boolean isReady() {
      boolean direct = popupMaterial != null && !popupMaterial.isExpired();
      return direct ? direct : bbase.ffs().ffk(getMaterial().getDavinciId());
   }

   public void show() {
      Preconditions.requireNonNull(getMaterial(), StringDecoder.decode(""));
      final int davinciId = getMaterial().getDavinciId();
      bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
      bbase.ffp().fff(davinciId, getExtras());

      String announcePlacementKey = getPlacementKey();
      // Hashes the user id with the current time so each show gets its own token, which ties the
      // show, click and close reports together.
      final String token = DeviceInfo2.hashToHex(bbase.fen() + StringDecoder.decode("") + System.currentTimeMillis());
      // Same key rule as load: on a mismatch the key itself is reported and lifecycleCallback gets
      // dismissed; on a match the show is reported with the token before display.
      if (StringDecoder.decode("").equals(announcePlacementKey)) {
         bbase.ffp().fff(davinciId, getExtras(), token);
         showPopup(davinciId, token);
      } else {
         reportEvent(announcePlacementKey);
         notifyDismissed(lifecycleCallback);
      }
   }

   private void reportEvent(String announcePlacementKey) {
      // getExtras can return the caller's own map, so these puts can add keys to the map given to
      // setExtras; EnterPopupManager returns a fresh copy instead.
      HashMap<String, Object> extras = getExtras();
      extras.put(StringDecoder.decode(""), getMaterial().getDavinciId());
      extras.put(StringDecoder.decode(""), announcePlacementKey);
      bbase.ffp().fff(StringDecoder.decode(""), extras);
   }

   public void showPopup(final int davinciId, final String token) {
      bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
      // An expired held material is destroyed before a new one is requested, so it is neither
      // reused nor left undestroyed.
      if (popupMaterial == null || popupMaterial.isExpired()) {
         if (popupMaterial != null && popupMaterial.isExpired()) {
            popupMaterial.destroy();
            popupMaterial = null;
         }
         bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
         popupMaterial = bbase.ffs().ffe(davinciId);
      }
      // A requested material can still be null or expired; only a live one is shown.
      if (popupMaterial != null && !popupMaterial.isExpired()) {
         onPopupPrepared(popupMaterial);
         // Listeners are set on each show and report with this show's davinci id and token, then
         // forward to the outside listeners as they are at event time.
         popupMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
               bbase.ffp().ffe(davinciId, getExtras(), token, null);
               if (clickListener != null) {
                  clickListener.onMaterialClick();
               }
            }
         });
         popupMaterial.setOnMaterialCloseListener(new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
               bbase.ffp().ffk(davinciId, getExtras(), token, null);
               if (closeListener != null) {
                  closeListener.onMaterialClose();
               }
            }
         });
         popupMaterial.showAsPopup();
         // After display the order is: report the show, notify lifecycleCallback, run the subclass
         // hook. EnterPopupManager therefore marks the popup shown only after the callback has
         // run.
         bbase.ffp().fff(davinciId, getExtras(), token, null);
         notifyShown(lifecycleCallback);
         onPopupShown(popupMaterial);
         // embedded and strip materials are not destroyed by destroyPopups()
         if (!(popupMaterial instanceof IEmbeddedMaterial) && !(popupMaterial instanceof IStripMaterial)) {
            popupList.add(popupMaterial);
         }
         // Cleared after display, so the next show requests a new material instead of showing this
         // one again.
         popupMaterial = null;
         bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
      } else {
         bbase.fff(getPopupName(), StringDecoder.decode("") + davinciId + StringDecoder.decode(""));
         // A missing material and an expired one are reported under different reasons.
         if (popupMaterial == null) {
            reportEvent(StringDecoder.decode(""));
         } else {
            reportEvent(StringDecoder.decode(""));
         }
         if (popupMaterial != null) {
            popupMaterial.destroy();
         }
         popupMaterial = null;
         notifyDismissed(lifecycleCallback);
      }
   }

   protected void onPopupPrepared(IPopupMaterial materailWrapper) {

   }

   protected void onPopupShown(IPopupMaterial materailWrapper) {

   }

   public String getPlacementKey() {
      return bbase.ffs().ffk();
   }

   public void setMaterial(@Nullable AccountConfig.MaterialBean material) {
      this.material = material;
   }

   @NonNull
   public AccountConfig.MaterialBean getMaterial() {
      return this.material;
   }

   public void setCallback(@Nullable PopupCallback callback) {
      this.callback = callback;
   }


   public void setLifecycleCallback(@Nullable PopupCallback callback) {
      this.lifecycleCallback = callback;
   }

   public void setExtras(HashMap<String, Object> extras) {
      this.extras = extras;
   }

   @NonNull
   public HashMap<String, Object> getExtras() {
      // Without extras set, this returns a new empty map each call, so changes to it are lost;
      // with extras set, it returns that same map.
      return extras == null ? new HashMap<String, Object>() : extras;
   }

   public void setClickListener(@Nullable OnMaterialClickListener listener) {
      this.clickListener = listener;
   }

   public void setCloseListener(@Nullable OnMaterialCloseListener listener) {
      this.closeListener = listener;
   }

   /**
    * Both static helpers accept null, so loading and showing work with no callback set.
    */
   static void notifyDismissed(@Nullable PopupCallback callback) {
      if (callback != null) {
         callback.onDismissed();
      }
   }

   static void notifyShown(@Nullable PopupCallback callback) {
      if (callback != null) {
         callback.onShown();
      }
   }

   public void destroyPopups() {
      // The list is copied and cleared before destroying, so the field is empty even if a destroy
      // throws; each failure is printed and the loop goes on.
      List<IPopupMaterial> popupList = new ArrayList<>(this.popupList);
      this.popupList.clear();
      for (IPopupMaterial popupMaterial : popupList) {
         if (popupMaterial != null) {
            try {
               popupMaterial.destroy();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   public String getPopupName() {
      // Simple class name used as the log label, so each subclass logs under its own name.
      return getClass().getSimpleName();
   }

   public interface PopupCallback {
      void onDismissed();

      void onShown();
   }
}
