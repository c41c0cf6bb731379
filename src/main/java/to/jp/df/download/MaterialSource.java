package to.jp.df.download;

import com.daltedex.business.func.material.enterskip.EnterSkipMaterial;
import com.daltedex.business.func.material.resume.ResumeMaterial;

/** The app's popup ad materials: enter, exit, start splash and resume splash, and a pause switch. */
public interface MaterialSource {
    void resetState();

    EnterPopupManager getSkipConfig();

    ExitAdManager getExtraConfig();

    ResumeMaterial getResumeMaterial();

    EnterSkipMaterial getEnterSkipMaterial();

    void setPaused(boolean paused);

    boolean isReady();
}
