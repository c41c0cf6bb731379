package com.eldedor.android.mediation.wrapper;

/** A second after a popup closed: release it and ask for the next one. */
final class BasicPopup$showMaterial$2$1 implements Runnable {
    private final BasicPopup$showMaterial$2 closeListener;

    BasicPopup$showMaterial$2$1(BasicPopup$showMaterial$2 closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void run() {
        closeListener.material.destroy();
        closeListener.basicPopup.checkAndRequestMaterial();
    }
}
