package to.jp.df.download;

/** Around-advice closure (see ActionTask). */
public abstract class Closure extends ActionTask {

    public Closure(Object[] state) {
        super(state);
    }
}
