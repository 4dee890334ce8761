/*
 * Checks CCManager's stored state and its internet check in the Robolectric application. A saved
 * user is read back until logout clears it, a logged guest-login time stays fixed across reads,
 * and hasInternetAccess answers according to the static internetCheckHost.
 */
package net.melvitia.cerdascermatchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CCManagerTest {

    @Test
    public void userSessionAndGuestLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CCManager manager = CCManager.getInstance();
        assertNull(manager.getUser(context));
        manager.saveUser(context, new JSONObject("{\"id\":\"7\",\"token\":\"t7\"}"));
        assertEquals("t7", manager.getUser(context).optString("token"));
        manager.logout(context);
        assertNull(manager.getUser(context));

        manager.logGuestLogin(context);
        long saved = manager.getLastGuestLogin(context);
        // The 5 ms pause means a value read from the clock would differ between the two reads;
        // equality shows logGuestLogin stored the time.
        Thread.sleep(5);
        assertEquals(saved, manager.getLastGuestLogin(context));
    }

    @Test
    public void internetCheckFollowsItsHostSetting() {
        CCManager.internetCheckHost = "localhost";
        // Passing a null Context shows the check needs only the host setting.
        assertTrue(CCManager.hasInternetAccess(null));
        CCManager.internetCheckHost = "no-such-host.invalid";
        assertFalse(CCManager.hasInternetAccess(null));
    }
}
