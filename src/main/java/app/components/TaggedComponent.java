/*
 * Adds only a decoded tag constant to DaemonService.
 */
package app.components;

import to.jp.df.download.StringDecoder;

public class TaggedComponent extends DaemonService {
    private static final String TAG = StringDecoder.decode("");
}
