package to.jp.df.download;

import android.content.Context;

/**
 * Preferences shared between the app's processes: the named file opened in multi-process mode, so each
 * process re-reads what another one wrote.
 */
public class ProviderPreferences extends NamedPreferences {
    @SuppressWarnings("deprecation")
    public ProviderPreferences(Context context, String name) {
        super(context, name, Context.MODE_MULTI_PROCESS);
    }
}
