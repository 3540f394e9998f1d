/*
 * Callback interface for audio/video share device events, with constants for media types,
 * screen-share event codes and the pairing action result.
 */
package com.drabefen.nativeapi.interfaces;

public interface AVShareDevManagerNotify {

    int MULTIAV_MEDIATYPE_AUDIO = 1;
    int MULTIAV_MEDIATYPE_VIDEO = 2;

    int SCREENSHARE_EVENT_ON_PLUG = 4097;
    int SCREENSHARE_EVENT_OFF_PLUG = 4098;
    int SCREENSHARE_EVENT_ON_LINE = 4099;
    int SCREENSHARE_EVENT_OFF_ONLINE = 4100;
    int SCREENSHARE_EVENT_SHARE_SHOW = 4101;
    int SCREENSHARE_EVENT_SHARE_HIDE = 4102;

    int ACTIONRESULT_MAKE_PAIR = 5;

    void onActionResult(int actionType, int result);


    void onEvent(int eventType, int sessionId, int mediaType);

}
