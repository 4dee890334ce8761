/*
 * Checks the dialog shown when the creator moves on from a match they have fully answered.
 * PlayActivity is opened twice on the same match, and each time onNextClick must show a dialog
 * while the activity stays open. The first pass closes the dialog by clicking the second child of
 * its layout, and the second pass by Back. Either way the dialog must be gone and the activity
 * finishing.
 */
package net.melvitia.cerdascermatchallenge;

import static net.melvitia.cerdascermatchallenge.TestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void closedMatchShowsAdThenCloseOrBackFinishes() throws Exception {
        startServer();
        JSONObject creator = login();
        JSONObject match = createMatch(creator, login());
        answer(creator, match, 1000, true, true, true, true, true);
        CCManager.getInstance().saveUser(RuntimeEnvironment.getApplication(), creator);
        for (int i = 0; i < 2; i++) {
            PlayActivity activity = Robolectric.buildActivity(PlayActivity.class,
                    new Intent().putExtra("game_id", match.getString("id"))).setup().get();
            waitFor(() -> activity.findViewById(R.id.listView) != null);
            activity.onNextClick(null);
            Dialog ad = ShadowDialog.getLatestDialog();
            // Idling the main looper runs the work posted while the dialog was shown, before its
            // state is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ad.isShowing() && !activity.isFinishing());
            View layout = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
            if (i == 0) {
                ((ViewGroup) layout).getChildAt(1).performClick();
            } else {
                ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(!ad.isShowing() && activity.isFinishing());
        }
    }
}
