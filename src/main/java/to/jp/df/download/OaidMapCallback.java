package to.jp.df.download;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Map;

interface OaidMapCallback {

    /**
     * Receives the loaded ids.
     *
     * @param ids the ids.
     */
    @AnyThread
    void onIdsLoaded(@NonNull Map<String, String> ids);

}
