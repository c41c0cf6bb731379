package to.jp.df.download;

/** Around-advice closure (see ActionTask). */
public abstract class AroundClosure extends ActionTask {

    public AroundClosure(Object[] state) {
        super(state);
    }
}
