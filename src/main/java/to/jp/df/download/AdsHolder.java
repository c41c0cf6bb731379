/*
 * Wraps one AdsPresenter, set once at construction and never reassigned.
 */
package to.jp.df.download;

public final class AdsHolder {
    private final AdsPresenter ads;

    public AdsHolder(AdsPresenter ads) {
        this.ads = ads;
    }
}
