/*
 * Runnable that closes one local share on an AvShareManager by device id. It holds the manager
 * through a SoftReference, so a queued task does not keep it strongly reachable.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.model.AvShareManager;

import java.lang.ref.SoftReference;

public class StopAvShareTask implements Runnable{

    private SoftReference<AvShareManager> avShareWeakReference;
    private int deviceId;

    public StopAvShareTask(AvShareManager avShareManager) {

        avShareWeakReference = new SoftReference<>(avShareManager);
    }

    public int getDeviceId() {
        return deviceId;
    }

    /**
     * Set this before the task runs; otherwise run passes 0, the field's default.
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        AvShareManager avShareManager = this.avShareWeakReference.get();
        // If the manager has been reclaimed, the task does nothing.
        if (avShareManager != null) {
            avShareManager.closeLocalShare(deviceId);
        }
    }
}
