package to.jp.df.download;

/** Around-advice closure (see ActionTask). */
public abstract class ClosureBase extends ActionTask {

    public ClosureBase(Object[] state) {
        super(state);
    }
}
