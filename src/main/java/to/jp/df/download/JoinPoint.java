package to.jp.df.download;

import org.aspectj.lang.ProceedingJoinPoint;

/** A woven join point: AspectJ's ProceedingJoinPoint under the name the woven code uses. */
public interface JoinPoint extends ProceedingJoinPoint {

    /** Static part of an advised method, kept in a static field of the woven class. */
    interface JoinPointSignature extends StaticPart {
    }

    /** Static part of an advised method, kept in a static field of the woven class. */
    interface StaticInfo extends StaticPart {
    }
}
