/*
 * Hands out DownloadTaskManager objects that are JDK dynamic proxies, with one cached proxy for
 * each flag value. Each proxy forwards every interface call to a delegate chosen when its handler
 * is built. getInstance uses double-checked locking on volatile fields, and both branches share
 * the class lock, so concurrent first calls create at most one proxy per flag. A call flows from
 * the proxy to the handler's invoke and then to a reflective call on the delegate, and the
 * delegate's exceptions are unwrapped on the way back.
 */
package to.jp.df.download;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过动态代理提供DownloadTaskManager实例
 */
public class DownloadApiProvider {

    private static volatile DownloadTaskManager normalInstance;
    private static volatile DownloadTaskManager vipInstance;

    /**
     * 获取API服务实例（通过动态代理，按参数分别缓存单例）
     *
     * @param isVip true: 代理DownloadApiImpl, false: 代理DownloadFacade
     * @return DownloadTaskManager实现的动态代理
     */
    public static DownloadTaskManager getInstance(boolean isVip) {
        if (isVip) {
            if (vipInstance == null) {
                synchronized (DownloadApiProvider.class) {
                    if (vipInstance == null) {
                        vipInstance = (DownloadTaskManager) Proxy.newProxyInstance(
                                DownloadApiProvider.class.getClassLoader(),
                                new Class[]{DownloadTaskManager.class},
                                new DownloadApiProxyHandler(true)
                        );
                    }
                }
            }
            return vipInstance;
        } else {
            if (normalInstance == null) {
                synchronized (DownloadApiProvider.class) {
                    if (normalInstance == null) {
                        normalInstance = (DownloadTaskManager) Proxy.newProxyInstance(
                                DownloadApiProvider.class.getClassLoader(),
                                new Class[]{DownloadTaskManager.class},
                                new DownloadApiProxyHandler(false)
                        );
                    }
                }
            }
            return normalInstance;
        }
    }

    /**
     * API代理处理器
     * 将调用转发给具体实现，并抛出InvocationTargetException的原始异常
     */
    static class DownloadApiProxyHandler implements InvocationHandler {

        /**
         * Assigned once in the constructor. When this is null, invoke calls nothing and returns
         * null.
         */
        private volatile DownloadTaskManager delegate;

        public DownloadApiProxyHandler(boolean isVip) {
            if (!isVip) {
                this.delegate = new DownloadFacade();
            } else {
                this.delegate = new DownloadApiImpl();
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                if (delegate != null) {
                    // Proxy also routes hashCode, equals and toString through here, so those reach
                    // the delegate as well. The delegate's return value is passed straight back to
                    // the proxy caller.
                    return method.invoke(delegate, args);
                }
            } catch (InvocationTargetException e) {
                if (e.getCause() != null) {
                    // The underlying exception is printed and then rethrown, so callers see the
                    // delegate's own exception type rather than the reflective wrapper.
                    e.getCause().printStackTrace();
                }
                throw e.getCause();
            }
            return null;
        }
    }
}
