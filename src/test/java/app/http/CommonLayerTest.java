/*
 * Checks the shared request and storage layer against BackendServer: a failing Volley request, a
 * failing BackgroundWorker post, and saved login details. Requests go to a path BackendServer does
 * not answer, so both request tests take their failure paths. Each of those tests polls up to 100
 * rounds of idle and a 50 ms sleep, about 5 s, until its callback fires.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.SaveMessage;
import com.xiaofeng.utils.WeakHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.call.BackgroundWorker;
import app.log.PrefUtil;
import standin.BackendServer;

/** Rules of the shared layer that the start and login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {

    /**
     * A path with no backend answer, so every request here fails.
     */
    private static final String UNKNOWN = "http://www.server.example/ea/android/sajax_ea_noSuchPath.jspa";

    @Before
    public void setUp() {
        // Empties any stored records, so the unknown path finds nothing.
        BackendServer.startForApp().clear();
    }

    @Test
    public void volleyErrorReachesTheListenerWithTheCodesMessage() {
        AtomicReference<VolleyError> failed = new AtomicReference<>();
        AtomicReference<Integer> which = new AtomicReference<>();
        VolleyRequestHelper.get(UNKNOWN, new HashMap<>(), new VolleyRequestHelper.ResponseListener() {
            @Override
            public <T> void onResponse(T response, int requestid) {
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestid) {
                failed.set(error);
                which.set(requestid);
            }
        }, 7);
        for (int i = 0; i < 100 && failed.get() == null; i++) {
            // Runs main-looper tasks, so the error the Volley thread posts back reaches the
            // listener.
            AppHost.idle();
            AppHost.sleep(50);
        }
        assertEquals(Integer.valueOf(7), which.get());
        // The helper shows this toast itself on the error path.
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundWorkerHandsOnFalseWhenTheRequestFails() {
        AtomicReference<Object> reply = new AtomicReference<>();
        BackgroundWorker worker = new BackgroundWorker(new WeakHandler(msg -> {
            reply.set(msg.obj);
            return true;
        }));
        // The parameters, message code and URL must be set before postParams, which posts them and
        // reports back through the handler.
        worker.params = new ArrayList<>();
        worker.messageWhat = 4098;
        worker.url = UNKNOWN;
        worker.postParams();
        for (int i = 0; i < 100 && reply.get() == null; i++) {
            AppHost.idle();
            AppHost.sleep(50);
        }
        // On failure the worker sends the string "false" as msg.obj.
        assertEquals("false", reply.get());
    }

    @Test
    public void savedLoginIsReadBackUnderTheKeysTheStartScreenUses() {
        Context app = RuntimeEnvironment.getApplication();
        StaticUser.userPhone = "13800000009";
        StaticUser.userPwd = "pw9";
        // saveLoginInfo writes StaticUser's phone and password; readUser returns true once they
        // are stored under "userPhone" and "userPwd" in the "user" preferences.
        SaveMessage.saveLoginInfo(app);
        assertTrue(SaveMessage.readUser(app));
        assertEquals("13800000009", PrefUtil.getString(app, "user", "userPhone", ""));
        assertEquals("pw9", PrefUtil.getString(app, "user", "userPwd", ""));
    }
}
