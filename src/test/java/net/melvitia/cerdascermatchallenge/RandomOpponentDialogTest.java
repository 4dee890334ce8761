/*
 * Checks RandomOpponentDialog against the local game server with a freshly signed-in guest. The
 * first dialog waits for an opponent's name, then clicking challenge must hand that same opponent
 * to the listener, and the wins and loses labels must match its stats. A second dialog only waits
 * for its animation to become one-shot before being dismissed. A third dialog runs with the
 * server's player list emptied and must show the no-opponent text.
 */
package net.melvitia.cerdascermatchallenge;

import static net.melvitia.cerdascermatchallenge.TestHelper.server;
import static net.melvitia.cerdascermatchallenge.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.melvitia.cerdascermatchallenge.fragments.RandomOpponentDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RandomOpponentDialogTest {

    /**
     * A one-element array, because the listener lambda cannot assign a local or reassign a
     * captured variable, but it can write into an array slot.
     */
    private final JSONObject[] chosen = new JSONObject[1];
    /**
     * Replaced by each show call, so text() and the assertions always read the most recent dialog.
     */
    private RandomOpponentDialog dialog;

    /** Shows a new dialog and waits until iReady holds. */
    private void show(Callable<Boolean> iReady) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new RandomOpponentDialog();
        dialog.setListener(iOpponent -> chosen[0] = iOpponent);
        dialog.show(activity.getSupportFragmentManager(), "random_opponent");
        // getView() stays null until the fragment has been created, so it is checked before
        // iReady, which dereferences the view.
        waitFor(() -> dialog.getView() != null && iReady.call());
    }

    private String text(int iId) {
        return ((TextView) dialog.getView().findViewById(iId)).getText().toString();
    }

    @Test
    public void showsLastOpponentAndChallengesItOrSaysNoneFound() throws Exception {
        TestHelper.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // Relies on startServer having pointed API at the local server, so the saved user is a
        // real guest there.
        CCManager.getInstance().saveUser(context, TestHelper.login());
        show(() -> text(R.id.textViewName).length() > 0);
        String name = text(R.id.textViewName);
        assertTrue(dialog.getView().findViewById(R.id.buttonChallange).isEnabled());
        dialog.getView().findViewById(R.id.buttonChallange).performClick();
        JSONObject stats = chosen[0].getJSONObject("stats");
        assertEquals(name, chosen[0].getString("name"));
        // The expected label is built from the stats of the object given to the listener, tying
        // the shown text to the chosen opponent.
        assertEquals(context.getString(R.string.label_opponent_random_wins, stats.getInt("wins")), text(R.id.textViewTotalWins));
        assertEquals(context.getString(R.string.label_opponent_random_loses, stats.getInt("loses")), text(R.id.textViewTotalLoses));

        show(() -> ((AnimationDrawable) ((ImageView) dialog.getView().findViewById(R.id.imageViewRandomOpponent)).getDrawable()).isOneShot());
        dialog.dismiss();
        // Advances the main looper clock by 10 s, so anything the dismissed dialog scheduled runs
        // before the next dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The server is a static shared by every test, so its players are copied here and put back
        // in the finally block, even if the assertion fails.
        List<JSONObject> players = new ArrayList<>(server.players);
        server.players.clear();
        try {
            show(() -> text(R.id.textViewInformation).length() > 0);
            assertEquals(context.getString(R.string.text_no_opponent_random), text(R.id.textViewInformation));
        } finally {
            server.players.addAll(players);
        }
    }
}
