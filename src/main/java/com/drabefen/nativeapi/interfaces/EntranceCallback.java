package com.drabefen.nativeapi.interfaces;

/**
 * Answer of the entrance request: platform, address and port, or a failure code.
 */
public interface EntranceCallback {
    void onEntranceRequestRep(String platformType, String address, String port);

    void onEntranceRequestFailed(int error);
}
