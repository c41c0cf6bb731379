/*
 * Singleton that gives the base library the managers and materials it uses: the enter popup
 * manager, the exit ad manager, and the resume and enter-skip materials. install creates the
 * instance once and registers it with the base. The ready state is whatever setPaused last stored.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;
import com.daltedex.business.func.material.enterskip.EnterSkipMaterial;
import com.daltedex.business.func.material.resume.ResumeMaterial;

public class MaterialConfig implements MaterialSource {

   private static final Object lock = new Object();
   private static volatile MaterialConfig instance;

   private boolean enabled;

   private MaterialConfig() {
   }

   public static void install() {
      if (instance == null) {
         synchronized (lock) {
            if (instance == null) {
               instance = new MaterialConfig();
            }
         }
      }
      // Runs on every install call, not only the first, so repeated installs register the same
      // instance again.
      bbase.fff.fff(instance);
   }

   @Override
   public void resetState() {
      bbase.fee().ffa();
   }

   @Override
   public EnterPopupManager getSkipConfig() {
      return EnterPopupManager.getInstance();
   }

   @Override
   public ExitAdManager getExtraConfig() {
      return ExitAdManager.getInstance();
   }

   @Override
   public ResumeMaterial getResumeMaterial() {
      return ResumeMaterial.ffi();
   }

   @Override
   public EnterSkipMaterial getEnterSkipMaterial() {
      return EnterSkipMaterial.fff();
   }

   @Override
   public void setPaused(boolean paused) {
      // isReady returns this value unchanged, so setPaused(true) makes isReady true.
      enabled = paused;
   }

   @Override
   public boolean isReady() {
      return enabled;
   }
}
