package net.melvitia.cerdascermatchallenge;

import static net.melvitia.cerdascermatchallenge.TestHelper.server;
import static net.melvitia.cerdascermatchallenge.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melvitia.cerdascermatchallenge.fragments.RandomOpponentDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RandomOpponentDialogTest {

    private final JSONObject[] chosen = new JSONObject[1];
    private RandomOpponentDialog dialog;

    /** Shows a new dialog and waits until the view iId has text; gives that view. */
    private TextView show(int iId) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new RandomOpponentDialog();
        dialog.setListener(iOpponent -> chosen[0] = iOpponent);
        dialog.show(activity.getSupportFragmentManager(), "random_opponent");
        waitFor(() -> dialog.getView() != null && ((TextView) dialog.getView().findViewById(iId)).length() > 0);
        return (TextView) dialog.getView().findViewById(iId);
    }

    private String text(int iId) {
        return ((TextView) dialog.getView().findViewById(iId)).getText().toString();
    }

    @Test
    public void showsLastOpponentAndChallengesItOrSaysNoneFound() throws Exception {
        TestHelper.startServer();
        Context context = RuntimeEnvironment.getApplication();
        CCManager.getInstance().saveUser(context, TestHelper.login());
        String name = show(R.id.textViewName).getText().toString();
        assertTrue(dialog.getView().findViewById(R.id.buttonChallange).isEnabled());
        dialog.getView().findViewById(R.id.buttonChallange).performClick();
        JSONObject stats = chosen[0].getJSONObject("stats");
        assertEquals(name, chosen[0].getString("name"));
        assertEquals(context.getString(R.string.label_opponent_random_wins, stats.getInt("wins")), text(R.id.textViewTotalWins));
        assertEquals(context.getString(R.string.label_opponent_random_loses, stats.getInt("loses")), text(R.id.textViewTotalLoses));

        List<JSONObject> players = new ArrayList<>(server.players);
        server.players.clear();
        try {
            assertEquals(context.getString(R.string.text_no_opponent_random), show(R.id.textViewInformation).getText().toString());
        } finally {
            server.players.addAll(players);
        }
    }
}
