package to.jp.df.download;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Makes the static parts and join points of the woven code (AspectJ's runtime Factory under the names
 * the woven classes call); aspectjrt does the work.
 */
public class JoinPointFactory {
    private final Factory factory;

    public JoinPointFactory(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
    }

    // ---- method signatures: (modifiers, name, declaring type, parameter types, parameter names, exceptions, return type)

    public MethodSignature makeMethodSignature(String modifiers, String name, String declaringType, String paramTypes,
                                               String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature makeMethodSig(String modifiers, String name, String declaringType, String paramTypes,
                                         String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature makeSignature(String modifiers, String name, String declaringType, String paramTypes,
                                         String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature createMethodSignature(String modifiers, String name, String declaringType, String paramTypes,
                                                 String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature createSignature(String modifiers, String name, String declaringType, String paramTypes,
                                           String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature methodSignature(String modifiers, String name, String declaringType, String paramTypes,
                                           String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    // ---- static parts: (kind, signature, line)

    public StaticPartInfo makeStaticPart(String kind, Signature signature, int line) {
        return new StaticPartInfo(factory.makeSJP(kind, signature, line));
    }

    public StaticPartInfo makeStaticJoinPoint(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeSJP(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeSig(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeStaticInfo(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeJoinPoint(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeJoinPointSignature(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeExecution(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeExecutionSignature(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo makeMethodExecution(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo create(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo methodExecution(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo createStaticPart(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo createJoinPoint(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo createJoinPointSignature(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo createExecution(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public StaticPartInfo createMethodExecution(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    // ---- join points: (static part, this, target, arguments...)

    public static WovenJoinPoint makeJoinPoint(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return new WovenJoinPoint(Factory.makeJP(unwrap(staticPart), thisObject, target));
    }

    public static WovenJoinPoint makeJoinPoint(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return new WovenJoinPoint(Factory.makeJP(unwrap(staticPart), thisObject, target, arg));
    }

    public static WovenJoinPoint makeJoinPointWithArgs(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg0, Object arg1) {
        return new WovenJoinPoint(Factory.makeJP(unwrap(staticPart), thisObject, target, arg0, arg1));
    }

    public static WovenJoinPoint makeJoinPointWithArg(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return makeJoinPoint(staticPart, thisObject, target, arg);
    }

    public static WovenJoinPoint makeJP(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return makeJoinPoint(staticPart, thisObject, target);
    }

    public static WovenJoinPoint makeJP(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return makeJoinPoint(staticPart, thisObject, target, arg);
    }

    public static WovenJoinPoint createJoinPoint(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return makeJoinPoint(staticPart, thisObject, target);
    }

    public static WovenJoinPoint createJoinPoint(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return makeJoinPoint(staticPart, thisObject, target, arg);
    }

    public static WovenJoinPoint createCall(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return makeJoinPoint(staticPart, thisObject, target, arg);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart unwrap(org.aspectj.lang.JoinPoint.StaticPart staticPart) {
        return staticPart instanceof StaticPartInfo ? ((StaticPartInfo) staticPart).part : staticPart;
    }

    /** A static part under every name the woven classes keep it as. */
    public static final class StaticPartInfo implements JoinPoint.JoinPointSignature, JoinPoint.StaticInfo, mjp.fff {
        final org.aspectj.lang.JoinPoint.StaticPart part;

        StaticPartInfo(org.aspectj.lang.JoinPoint.StaticPart part) {
            this.part = part;
        }

        @Override
        public Signature getSignature() {
            return part.getSignature();
        }

        @Override
        public SourceLocation getSourceLocation() {
            return part.getSourceLocation();
        }

        @Override
        public String getKind() {
            return part.getKind();
        }

        @Override
        public int getId() {
            return part.getId();
        }

        @Override
        public String toShortString() {
            return part.toShortString();
        }

        @Override
        public String toLongString() {
            return part.toLongString();
        }

        @Override
        public String toString() {
            return part.toString();
        }
    }

    /** A join point under every name the woven handlers take it as; AspectJ's join point does the work. */
    public static final class WovenJoinPoint implements JoinPointContext, InvocationPoint, mjp {
        private final ProceedingJoinPoint joinPoint;

        WovenJoinPoint(org.aspectj.lang.JoinPoint joinPoint) {
            this.joinPoint = (ProceedingJoinPoint) joinPoint;
        }

        @Override
        public void set$AroundClosure(AroundClosure closure) {
            joinPoint.set$AroundClosure(closure);
        }

        @Override
        public void stack$AroundClosure(AroundClosure closure) {
            joinPoint.stack$AroundClosure(closure);
        }

        @Override
        public Object proceed() throws Throwable {
            return joinPoint.proceed();
        }

        @Override
        public Object proceed(Object[] args) throws Throwable {
            return joinPoint.proceed(args);
        }

        @Override
        public String toShortString() {
            return joinPoint.toShortString();
        }

        @Override
        public String toLongString() {
            return joinPoint.toLongString();
        }

        @Override
        public Object getThis() {
            return joinPoint.getThis();
        }

        @Override
        public Object getTarget() {
            return joinPoint.getTarget();
        }

        @Override
        public Object[] getArgs() {
            return joinPoint.getArgs();
        }

        @Override
        public Signature getSignature() {
            return joinPoint.getSignature();
        }

        @Override
        public SourceLocation getSourceLocation() {
            return joinPoint.getSourceLocation();
        }

        @Override
        public String getKind() {
            return joinPoint.getKind();
        }

        @Override
        public org.aspectj.lang.JoinPoint.StaticPart getStaticPart() {
            return joinPoint.getStaticPart();
        }

        @Override
        public String toString() {
            return joinPoint.toString();
        }
    }
}
