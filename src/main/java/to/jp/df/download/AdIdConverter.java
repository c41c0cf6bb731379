package to.jp.df.download;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

import java.util.List;

public final class AdIdConverter {
    public static final AdIdConverter INSTANCE = new AdIdConverter();

    private AdIdConverter() {
    }

    /**
     * Returns the Davinci id of the material at the given index, -1 when the index is out of range,
     * or null when the material at that index cannot be read.
     */
    public final Integer getAdId(int i) {
        Integer valueOf;
        List<AccountConfig.MaterialBean> others;
        AccountConfig.MaterialBean materialBean;
        AccountConfig config = bbase.ffk();
        Checks.checkNotNull(config, StringDecoder.decode(""));
        AccountConfig.MaterialDataBean material2 = config.getMaterial();
        int size = 0;
        if (!(material2 == null || (others = material2.getOthers()) == null)) {
            size = others.size();
        }
        if (i >= 0 && size > i) {
            AccountConfig config2 = bbase.ffk();
            Checks.checkNotNull(config2, StringDecoder.decode(""));
            AccountConfig.MaterialDataBean material3 = config2.getMaterial();
            if (!(material3 == null || (others = material3.getOthers()) == null || (materialBean = others.get(i)) == null)) {
                return materialBean.getDavinciId();
            }
            valueOf = null;
        } else {
            valueOf = -1;
        }
        return valueOf;
    }
}
