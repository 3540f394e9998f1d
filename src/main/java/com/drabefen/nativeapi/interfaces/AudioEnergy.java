/*
 * Starts and stops native speaker-energy reporting through one shared instance, and mirrors the
 * on/off state in a Java flag. All three public methods lock the instance, so the flag and the
 * native calls change together for concurrent callers.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * Voice energy of the speakers, reported while started.
 */
public class AudioEnergy {

    private static final AudioEnergy instance = new AudioEnergy();

    private boolean started;

    private AudioEnergy() {
    }

    public static AudioEnergy getInstance() {
        return instance;
    }

    public synchronized boolean isStart() {
        return started;
    }

    public synchronized void startAudioEnergy(AudioEnergyListener listener) {
        started = true;
        nativeStart(listener);
    }

    public synchronized void stopAudioEnergy() {
        started = false;
        nativeStop();
    }

    private native void nativeStart(AudioEnergyListener listener);

    private native void nativeStop();

    public interface AudioEnergyListener {
        /**
         * Called with a user id and that user's energy as an int.
         */
        void onAudioEnergy(long userId, int energy);
    }
}
