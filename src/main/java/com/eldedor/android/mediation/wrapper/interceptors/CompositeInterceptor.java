package com.eldedor.android.mediation.wrapper.interceptors;

import com.eldedor.android.mediation.wrapper.Interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** All interceptors of a popup: it may show when every one allows it; the first refusal is the answer. */
public class CompositeInterceptor implements Interceptor {
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public void add(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void addAll(List<? extends Interceptor> list) {
        interceptors.addAll(list);
    }

    public void remove(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public String canImpression() {
        for (Interceptor interceptor : interceptors) {
            String status = interceptor.canImpression();
            if (status == null || !status.equals(CHECK_SHOW_STATUS_SUCCESS)) {
                return status == null ? "refused" : status;
            }
        }
        return CHECK_SHOW_STATUS_SUCCESS;
    }

    @Override
    public void opportunity() {
        for (Interceptor interceptor : interceptors) {
            interceptor.opportunity();
        }
    }

    @Override
    public void impression() {
        for (Interceptor interceptor : interceptors) {
            interceptor.impression();
        }
    }
}
