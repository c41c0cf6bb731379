package to.jp.df.download;

import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

/** Join point factory of the woven vendor code (see JoinPointFactory); every form is named fff. */
public class mpm extends JoinPointFactory {

    public mpm(String fileName, Class<?> lexicalClass) {
        super(fileName, lexicalClass);
    }

    public MethodSignature fff(String modifiers, String name, String declaringType, String paramTypes,
                               String paramNames, String exceptionTypes, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public StaticPartInfo fff(String kind, Signature signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public static mjp fff(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target) {
        return (mjp) makeJoinPoint(staticPart, thisObject, target);
    }

    public static mjp fff(org.aspectj.lang.JoinPoint.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return (mjp) makeJoinPoint(staticPart, thisObject, target, arg);
    }
}
