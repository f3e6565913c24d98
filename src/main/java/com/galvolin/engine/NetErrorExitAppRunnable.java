/*
 * Runnable posted by the network-error dialog's exit button; it asks for the process to end 1000
 * ms later.
 */
package com.galvolin.engine;

class NetErrorExitAppRunnable implements Runnable {
    final NetErrorExitClickListener owner;

    NetErrorExitAppRunnable(NetErrorExitClickListener netErrorExitClickListener) {
        this.owner = netErrorExitClickListener;
    }

    @Override
    public void run() {
        GalvolinPlatform.requestAppExit(1000);
    }
}
