/*
 * Advice methods of the click aspect. Each receives the join point of an intercepted handler and
 * looks at its arguments: a View in the first or second position, or a DialogInterface with an
 * Integer. A match is reported to the ViewTracker singleton, and then proceed runs the intercepted
 * call. The single instance is created in the static initializer. Any throwable from proceed or
 * from tracking goes back to the caller unchanged through rethrow.
 */
package to.jp.df.download;

import android.content.DialogInterface;
import android.view.View;

import kotlin.TypeCastException;

import org.aspectj.lang.NoAspectBoundException;

public final class ClickAspect {

    /**
     * Set by the static initializer. It stays null only if initialize threw, and in that case
     * initError holds the cause.
     */
    public static ClickAspect instance = null;
    private static Throwable initError;

    public ClickAspect() {

    }

    /**
     * Returns the shared instance. If static initialization failed, it throws
     * NoAspectBoundException with the stored cause, so the failure appears at first use rather
     * than when the class loads.
     */
    public static ClickAspect getInstance() {
        ClickAspect aspectInstance = instance;
        if (aspectInstance == null) {
            throw new NoAspectBoundException("com.cloud.autotrack.tracer.aspect.ClickAspect", initError);
        } else {
            return aspectInstance;
        }
    }

    /** The aspect instance, as the woven code asks for it. */
    public static ClickAspect aspectOf() {
        return getInstance();
    }

    /** Around advice of a woven click: tracks the click, then runs the handler. */
    public final void aroundClick(JoinPointContext joinPoint) {
        // Delegates to onClick, so only the first argument is checked for a View.
        onClick(joinPoint);
    }

    private static final void initialize() {
        instance = new ClickAspect();
    }

    static {
        // The throwable is stored instead of propagated, so loading the class does not fail;
        // getInstance reports it later.
        try {
            initialize();
        } catch (Throwable th) {
            initError = th;
        }
    }

    /**
     * 控件点击位置
     */
    public final void onClick(JoinPointContext joinPoint) {
        // Only a View in the first argument is reported. A call with no arguments, or with some
        // other first argument, skips tracking but still proceeds.
        try {
            Checks.checkParameterNotNull(joinPoint, StringDecoder.decode(""));
            Object[] args = joinPoint.getArgs();
            Checks.checkNotNull(args, StringDecoder.decode(""));
            if (args.length != 0 && joinPoint.getArgs()[0] instanceof View) {
                ViewTracker companion = ViewTracker.Companion.instanceOrCreate();
                Object obj = joinPoint.getArgs()[0];
                if (obj != null) {
                    companion.onViewClicked((View) obj);
                } else {
                    throw new TypeCastException(StringDecoder.decode(""));
                }
            }
            // The intercepted handler runs after tracking. If tracking throws, the handler does
            // not run, because the exception is rethrown first.
            joinPoint.proceed();
        } catch (Throwable thrown) {
            // rethrow passes the throwable on as it is, checked exceptions from proceed included,
            // without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * 控件点击位置
     */
    public final void onClickView(JoinPointContext joinPoint) {
        // Same steps as onClick, kept as a separate advice entry point.
        try {
            Checks.checkParameterNotNull(joinPoint, StringDecoder.decode(""));
            Object[] args = joinPoint.getArgs();
            Checks.checkNotNull(args, StringDecoder.decode(""));
            if (args.length != 0 && joinPoint.getArgs()[0] instanceof View) {
                ViewTracker companion = ViewTracker.Companion.instanceOrCreate();
                Object obj = joinPoint.getArgs()[0];
                if (obj != null) {
                    companion.onViewClicked((View) obj);
                } else {
                    throw new TypeCastException(StringDecoder.decode(""));
                }
            }
            joinPoint.proceed();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 控件点击位置
     */
    public final void onSecondArgClick(JoinPointContext joinPoint) {
        try {
            Checks.checkParameterNotNull(joinPoint, StringDecoder.decode(""));
            // Only the second argument is inspected. The length > 1 guard keeps calls with zero or
            // one argument from indexing past the array; those calls proceed untracked.
            if (joinPoint.getArgs().length > 1 && joinPoint.getArgs()[1] instanceof View) {
                ViewTracker companion = ViewTracker.Companion.instanceOrCreate();
                Object obj = joinPoint.getArgs()[1];
                if (obj != null) {
                    companion.onViewClicked((View) obj);
                } else {
                    throw new TypeCastException(StringDecoder.decode(""));
                }
            }
            joinPoint.proceed();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * onClick(DialogInterface dialogInterface,intmyrcValue)<br></br>
     * 控件点击位置
     */
    public final void onDialogClick(JoinPointContext joinPoint) {
        try {
            Checks.checkParameterNotNull(joinPoint, StringDecoder.decode(""));
            // Matches the DialogInterface.OnClickListener.onClick shape: a dialog first and an
            // Integer button value second. Both go to ViewTracker.onDialogClick, with the Integer
            // unboxed.
            if (joinPoint.getArgs().length > 1 && (joinPoint.getArgs()[0] instanceof DialogInterface) && (joinPoint.getArgs()[1] instanceof Integer)) {
                ViewTracker companion = ViewTracker.Companion.instanceOrCreate();
                Object obj = joinPoint.getArgs()[0];
                if (obj != null) {
                    DialogInterface dialogInterface = (DialogInterface) obj;
                    Object obj2 = joinPoint.getArgs()[1];
                    if (obj2 != null) {
                        companion.onDialogClick(dialogInterface, ((Integer) obj2).intValue());
                    } else {
                        throw new TypeCastException(StringDecoder.decode(""));
                    }
                } else {
                    throw new TypeCastException(StringDecoder.decode(""));
                }
            }

            joinPoint.proceed();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 控件点击位置
     */
    public final void onSecondArgClickView(JoinPointContext joinPoint) {
        try {
            Checks.checkParameterNotNull(joinPoint, StringDecoder.decode(""));
            // Same steps as onSecondArgClick, kept as a separate advice entry point.
            if (joinPoint.getArgs().length > 1 && joinPoint.getArgs()[1] instanceof View) {
                ViewTracker companion = ViewTracker.Companion.instanceOrCreate();
                Object obj = joinPoint.getArgs()[1];
                if (obj != null) {
                    companion.onViewClicked((View) obj);
                } else {
                    throw new TypeCastException(StringDecoder.decode(""));
                }
            }
            joinPoint.proceed();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable from proceed() without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The call site infers T as RuntimeException, so the compiler accepts the throw without a
        // throws clause. The declared RuntimeException return lets callers write throw rethrow(x),
        // but the method itself always throws.
        throw (T) thrown;
    }

}
