/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * a Robolectric shadow of the native methods of EntranceConfig. The entrance request answers at once
 * through the notify the Java code hands over: a private platform, no server version, and one config
 * centre, the meeting service's host, which the proxy setting sends to the server stand-in.
 */
package standin.meeting;

import com.drabefen.nativeapi.interfaces.EntranceConfig;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EntranceConfig.class)
public class ShadowEntranceConfig {

    @Implementation
    protected int startRequestEntranceConfig(EntranceConfigNotify notify) {
        notify.onEntranceConfigRep(EntranceConfig.SERVER_PRIVATE, "", "http://www.meeting-service.example");
        return 1;
    }

    @Implementation
    protected void destroy(int id) {
    }
}
