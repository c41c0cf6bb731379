package to.jp.df.download;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

import java.util.ArrayList;
import java.util.List;

/** The experiment tags an activated device joins: the account configuration's auto-trigger experiments. */
final class FlagsHelper {
    private FlagsHelper() {
    }

    static List<String> buildTags() {
        AccountConfig config = bbase.ffk();
        List<String> tags = new ArrayList<>();
        if (config != null && config.getEzalter() != null && config.getEzalter().getAutoTriggerDivs() != null) {
            tags.addAll(config.getEzalter().getAutoTriggerDivs());
        }
        return tags;
    }
}
