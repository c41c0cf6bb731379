/*
 * Chooses how to read creative details from an ad object. For type codes 101 and 107 it looks up
 * an IAdmUtils by name from MediationManager and asks it for an Adm. Any other code, or a missing
 * utils, yields null, and TrackingEvent then skips the creative fields.
 */
package com.eldedor.android.mediation.tracking;

import com.eldedor.android.mediation.sdk.MediationManager;

import to.jp.df.download.StringDecoder;

class AdmFactory {

    static Adm findAdm(int adType, Object ad) {
        Adm adm = null;
        IAdmUtils admUtils;
        if (adType == 101) {
            admUtils = MediationManager.getInstance().findAdmUtils(StringDecoder.decode(""));
            if (admUtils != null) {
                adm = admUtils.getAdm(ad);
            }
        } else if (adType == 107) {
            admUtils = MediationManager.getInstance().findAdmUtils(StringDecoder.decode(""));
            if (admUtils != null) {
                adm = admUtils.getAdm(ad);
            }
        }
        return adm;
    }
}
