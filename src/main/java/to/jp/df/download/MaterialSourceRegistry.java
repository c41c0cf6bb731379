/*
 * Keeps a list of registered listeners and nine public string constants, each set from
 * StringDecoder.decode when the class is initialized.
 */
package to.jp.df.download;

import java.util.ArrayList;
import java.util.List;

class MaterialSourceRegistry implements MaterialStrategy {
    /**
     * addListener only appends, so a listener registered twice is held twice, and nothing in this
     * class reads or removes entries.
     */
    private List<Listener> listeners = new ArrayList<Listener>();

    public interface Listener {

    }

    public static final String textConstant1 = StringDecoder.decode("");
    public static final String textConstant2 = StringDecoder.decode("");
    public static final String textConstant3 = StringDecoder.decode("");
    public static final String textConstant4 = StringDecoder.decode("");
    public static final String textConstant5 = StringDecoder.decode("");
    public static final String textConstant6 = StringDecoder.decode("");
    public static final String textConstant7 = StringDecoder.decode("");
    public static final String textConstant8 = StringDecoder.decode("");
    public static final String textConstant9 = StringDecoder.decode("");

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

}
