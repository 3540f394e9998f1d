package com.drabefen.nativeapi.adaptor;

/**
 * Audio parameters to force; a null field keeps the current value.
 */
public class AudioParamPolicy {
    public Integer aec;
    public Integer agc;
    public Integer ans;
    public Integer vad;
    public Integer fec;
    public Integer audioEngine;
    public Integer encoderID;
    public Integer capDevIndex;
    public Integer playDevIndex;
    public Integer capVolume;
    public Integer playVolume;
}
