package com.eldedor.android.mediation.tracking;

/** Pulls the creative's metadata (Adm) out of a platform's ad object. */
public interface IAdmUtils {
    Adm getAdm(Object ad);
}
