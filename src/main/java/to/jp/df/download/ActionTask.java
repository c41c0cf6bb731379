package to.jp.df.download;

/** Around-advice closure of the woven code: AspectJ's AroundClosure; run() calls the original method body. */
public abstract class ActionTask extends org.aspectj.runtime.internal.AroundClosure {

    public ActionTask(Object[] state) {
        super(state);
    }

    /** Links this closure to the join point (last element of the state), so proceed() runs it. */
    @Override
    public JoinPointContext linkClosureAndJoinPoint(int flags) {
        return (JoinPointContext) super.linkClosureAndJoinPoint(flags);
    }
}
