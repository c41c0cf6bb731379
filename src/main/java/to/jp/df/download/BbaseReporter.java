/*
 * Reporter backed by bbase: its keys are one fixed decoded key plus the manifest package name, and
 * report hands each key and map to the usage recorder.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BbaseReporter implements Reporter {
    @Override
    public List<String> getKeys() {
        List<String> list = new ArrayList<>();
        list.add(StringDecoder.decode(""));
        list.add(bbase.getConfig().getManifestPkg());
        return list;
    }

    @Override
    public void report(String key, Map value) {
        bbase.getUsage().record(key, value);
    }
}
