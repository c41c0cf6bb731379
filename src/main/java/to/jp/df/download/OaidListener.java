package to.jp.df.download;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidListener implements IIdentifierListener {
    private ResultCallback2 callback;

    OaidListener(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        _supplier.shutDown();
        if (callback != null) {
            if (isSupport) {
                if (StringChecks.isNotEmpty(oaid)) {
                    callback.onSuccess(oaid);
                } else {
                    callback.onFailure(StringCipher.decode(""));
                }
            } else {
                callback.onFailure(StringCipher.decode(""));
            }
        }
    }
}
