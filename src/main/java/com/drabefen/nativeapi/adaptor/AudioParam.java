/*
 * Holds audio capture, playback and processing settings as plain fields. It is built either from
 * per-platform defaults or as a sparse policy in which unset integers are -1.
 */
package com.drabefen.nativeapi.adaptor;

public class AudioParam {

    public int vad;
    public boolean autoAdjust;
    /**
     * loopbackRef and enable3A are private. They are written only by getDefault and
     * copyLocalValue, and enable3A also by setEnable3A.
     */
    private int loopbackRef;
    private int enable3A;
    public int audioEngine;
    public boolean capVolumeAutoAdjust;

    public int encoderID;
    public String lastCapDevName;
    public String lastPlayDevName;
    public int agc;
    public int ans;
    public int aec;
    public int fec;

    public int capDevIndex;
    public int playDevIndex;
    public int capInput;

    public int capVolume;  // range 0-100, -1 pointer is NULL
    public int playVolume;

    public static final int NULL_INT = -1;

    /**
     * Starts both device indexes and capInput at 0, capture volume at 100 and playback at 50, with
     * aec, ans and agc on (1).
     */
    public static AudioParam getDefault(Platform platform) {

        AudioParam audioParam = new AudioParam();

        audioParam.capDevIndex = 0;
        audioParam.playDevIndex = 0;

        audioParam.capInput = 0;

        audioParam.capVolume = 100;
        audioParam.playVolume = 50;
        audioParam.capVolumeAutoAdjust = false;
        audioParam.encoderID = 5;

        audioParam.aec = 1;
        audioParam.ans = 1;
        audioParam.agc = 1;
        audioParam.vad = 0;
        audioParam.fec = 0;

        audioParam.autoAdjust = true;
        audioParam.audioEngine = 0;

        // Only ANDROID and D1 assign loopbackRef and enable3A. Any other platform keeps the int
        // default 0 for both.
        if (platform == Platform.ANDROID) {

            audioParam.loopbackRef = 0;
            audioParam.enable3A = 0;
        } else if (platform == Platform.D1) {
            audioParam.loopbackRef = 1;
            audioParam.enable3A = 1;
        } else if (platform == Platform.A3) {

        }

        return audioParam;
    }


    /**
     * Calls setNullInt first, then overrides vad, aec and both volumes. So encoderID, agc, ans,
     * fec, audioEngine and both device indexes stay -1.
     */
    public static AudioParam setAudioParamPolicy() {
        AudioParam audioParam = new AudioParam();

        audioParam.setNullInt();

        audioParam.vad = 0;
        audioParam.capVolumeAutoAdjust = false;

        audioParam.capVolume = 100;
        audioParam.playVolume = 100;

        audioParam.aec = 1;

        return audioParam;

    }


    /**
     * Copies only the two device names and the two private flags, leaving volumes, indexes and
     * processing values unchanged.
     */
    public void copyLocalValue(AudioParam audioParam) {

        this.lastCapDevName = audioParam.lastCapDevName;
        this.lastPlayDevName = audioParam.lastPlayDevName;

        this.loopbackRef = audioParam.loopbackRef;
        this.enable3A = audioParam.enable3A;

    }

    public void setEnable3A(int enable3a) {
        this.enable3A = enable3a;
    }

    /**
     * Leaves capInput, the booleans, the strings, loopbackRef and enable3A untouched.
     */
    public void setNullInt() {
        this.encoderID = NULL_INT;
        this.agc = NULL_INT;
        this.ans = NULL_INT;
        this.aec = NULL_INT;
        this.vad = NULL_INT;
        this.fec = NULL_INT;
        this.audioEngine = NULL_INT;
        this.capDevIndex = NULL_INT;
        this.playDevIndex = NULL_INT;
        this.capVolume = NULL_INT;
        this.playVolume = NULL_INT;
    }

}
