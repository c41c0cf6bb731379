package com.daltedex.business.utils;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

import to.jp.df.download.JoinPointContext;
import to.jp.df.download.LatchReflector;
import to.jp.df.download.StringDecoder;

public class SPApplyPointCut {
    private final static String TAG = "SPApplyPointCut";


    public Object noWaitAnr(JoinPointContext joinPoint) throws Throwable {
        if (LatchReflector.debugLogs) {
            String signature = joinPoint.getSignature().toString();
            Log.w(TAG, StringDecoder.decode("") + signature +
                    StringDecoder.decode("") + joinPoint.getSignature().getDeclaringTypeName() +
                    StringDecoder.decode("") + joinPoint.getSignature().getName() +
                    StringDecoder.decode("") + joinPoint.getSignature().getModifiers() +
                    StringDecoder.decode("") + joinPoint.getStaticPart() +
                    StringDecoder.decode("") + joinPoint.getStaticPart().getSignature().getName() +
                    StringDecoder.decode("") + joinPoint.getStaticPart().getSignature().getDeclaringTypeName() +
                    StringDecoder.decode("") + joinPoint.getStaticPart().getSignature().getModifiers() +
                    StringDecoder.decode("") + joinPoint.getTarget() +
                    StringDecoder.decode("") + joinPoint.getKind() +
                    StringDecoder.decode("") + joinPoint.getArgs());
        }
        if (!LatchReflector.getInstance().isSupported()) {
            joinPoint.proceed();
            if (LatchReflector.debugLogs) {
                Log.i(TAG, joinPoint.getKind() + StringDecoder.decode(""));
            }
            return null;
        }
        Object target = joinPoint.getTarget();
        if (!LatchReflector.getInstance().isTarget(target)) {
            joinPoint.proceed();
            if (LatchReflector.debugLogs) {
                Log.i(TAG, joinPoint.getKind() + StringDecoder.decode(""));
            }
            return null;
        }
        LatchReflector.getInstance().registerObject(target);
        return null;
    }

    public static SPApplyPointCut aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.daltedex.business.utils.SPApplyPointCut", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;
    public static SPApplyPointCut ajc$perSingletonInstance = null;

    private static void postClinit() {
        ajc$perSingletonInstance = new SPApplyPointCut();
    }

    static {
        try {
            postClinit();
        } catch(Throwable t) {
            initFailureCause = t;
        }
    }
}
