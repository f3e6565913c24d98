/*
 * Runnable posted by the update dialog's exit button; it asks for the process to end 1000 ms
 * later.
 */
package com.galvolin.engine;

class UpdateExitAppRunnable implements Runnable {
    final UpdateExitClickListener owner;

    UpdateExitAppRunnable(UpdateExitClickListener updateExitClickListener) {
        this.owner = updateExitClickListener;
    }

    @Override
    public void run() {
        GalvolinPlatform.requestAppExit(1000);
    }
}
