/*
 * Holds seven int audio format values behind getters only. No setter or constructor in this class
 * writes them, so any other values must reach the fields by some route other than the methods
 * shown here; toString prints all seven.
 */
package com.drabefen.nativeapi.adaptor;

public class WaveFormatParam {
    private int formatTag;
    private int channels;

    private int samplePerSec;
    private int avgBytesPerSec;
    private int blockAlign;
    private int bitsPerSample;

    private int cbSize;

    public int getAvgBytesPerSec() {
        return avgBytesPerSec;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getBlockAlign() {
        return blockAlign;
    }

    public int getCbSize() {
        return cbSize;
    }

    public int getChannels() {
        return channels;
    }

    public int getFormatTag() {
        return formatTag;
    }

    public int getSamplePerSec() {
        return samplePerSec;
    }

    /**
     * E.g. two channels at 44100 per second print as WaveFormatParam{formatTag=..., channels=2,
     * samplePerSec=44100, ...} in field order.
     */
    @Override
    public String toString() {
        return "WaveFormatParam{" +
                "formatTag=" + formatTag +
                ", channels=" + channels +
                ", samplePerSec=" + samplePerSec +
                ", avgBytesPerSec=" + avgBytesPerSec +
                ", blockAlign=" + blockAlign +
                ", bitsPerSample=" + bitsPerSample +
                ", cbSize=" + cbSize +
                '}';
    }
}
