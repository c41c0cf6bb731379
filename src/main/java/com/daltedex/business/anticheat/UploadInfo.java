package com.daltedex.business.anticheat;

import java.io.Serializable;
import java.util.ArrayList;

/** The touch events of one gesture, kept on disk and uploaded in batches by UploadManager. */
public class UploadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<MotionEventInfo> mes;

    public UploadInfo(ArrayList<MotionEventInfo> mes) {
        this.mes = mes;
    }

    @Override
    public String toString() {
        return "UploadInfo{" + (mes == null ? 0 : mes.size()) + " events}";
    }
}
