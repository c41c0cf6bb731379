package to.jp.df.download;

/** Around-advice closure (see ActionTask). */
public abstract class mpk extends ActionTask {

    public mpk(Object[] state) {
        super(state);
    }
}
