/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * a Robolectric shadow of the native methods of UserManager, the member list. The only member is the
 * local user, under the name the room was entered with.
 */
package standin.meeting;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.UserManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserManager.class)
public class ShadowUserManager {

    /** The engine's id of the local user. */
    public static final long LOCAL_USER_ID = 1;

    @Implementation
    protected RoomUserInfo getLocalUser() {
        RoomUserInfo user = new RoomUserInfo();
        user.dwUserID = LOCAL_USER_ID;
        user.strUserName = ConfDataContainer.getInstance().getLoginInfoFromCache().strLastUserName;
        user.strNickName = user.strUserName;
        return user;
    }

    @Implementation
    protected long getLocalUserID() {
        return LOCAL_USER_ID;
    }

    @Implementation
    protected RoomUserInfo getUser(long userId) {
        return userId == LOCAL_USER_ID ? getLocalUser() : null;
    }
}
