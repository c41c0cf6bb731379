/*
 * Holds only a final reference to the PushConnectionManager it receives.
 */
package to.jp.df.download;

class EmptyHolder {
    final PushConnectionManager owner;

    EmptyHolder(PushConnectionManager manager) {
        this.owner = manager;
    }
}
