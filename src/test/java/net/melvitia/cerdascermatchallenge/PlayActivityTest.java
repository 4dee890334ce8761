package net.melvitia.cerdascermatchallenge;

import static net.melvitia.cerdascermatchallenge.TestHelper.answer;
import static net.melvitia.cerdascermatchallenge.TestHelper.createMatch;
import static net.melvitia.cerdascermatchallenge.TestHelper.login;
import static net.melvitia.cerdascermatchallenge.TestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import net.melvitia.cerdascermatchallenge.API.API;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private JSONObject creator;
    private JSONObject opponent;
    private JSONObject match;

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
        creator = login();
        opponent = login();
        match = createMatch(creator, opponent);
    }

    private PlayActivity open(JSONObject iUser) {
        CCManager.getInstance().saveUser(RuntimeEnvironment.getApplication(), iUser);
        Intent intent = new Intent().putExtra("game_id", match.optString("id"));
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    /** Answers the questions in turn: the right option (true), a wrong one (false) or none (null: time runs out). */
    private void play(PlayActivity iActivity, Boolean... iPicks) throws Exception {
        JSONArray questions = match.getJSONObject("game_data").getJSONArray("questions");
        for (int i = 0; i < iPicks.length; i++) {
            String question = questions.getJSONObject(i).getString("question");
            waitFor(() -> iActivity.findViewById(R.id.textViewQuestion) != null
                    && question.equals(text(iActivity, R.id.textViewQuestion)));
            if (iPicks[i] != null) {
                ListView options = (ListView) iActivity.findViewById(R.id.listViewOptions);
                int n = 0;
                while (questions.getJSONObject(i).getJSONArray("options").getJSONObject(n).getBoolean("key") != iPicks[i]) {
                    n++;
                }
                options.performItemClick(options.getAdapter().getView(n, null, options), n, n);
            }
        }
    }

    /** Waits for the result screen; gives each row's marks (T right, F wrong, - hidden), the totals and the flag. */
    private String result(PlayActivity iActivity) throws Exception {
        waitFor(() -> iActivity.findViewById(R.id.listView) != null
                && ((LinearLayout) iActivity.findViewById(R.id.listView)).getChildCount() == 6);
        LinearLayout rows = (LinearLayout) iActivity.findViewById(R.id.listView);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            marks.append(mark(rows.getChildAt(i).findViewById(R.id.imageViewPlayer1Answer)))
                    .append(mark(rows.getChildAt(i).findViewById(R.id.imageViewPlayer2Answer)));
        }
        ImageView flag = (ImageView) iActivity.findViewById(R.id.game_status);
        return marks + " " + text(iActivity, R.id.textViewPlayer1TotalScore) + ":" + text(iActivity, R.id.textViewPlayer2TotalScore)
                + " " + (flag.getDrawable() == null ? "-" : RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(flag.getDrawable()).getCreatedFromResId()));
    }

    private static String mark(View iView) {
        if (iView.getVisibility() != View.VISIBLE) {
            return "-";
        }
        return shadowOf(((ImageView) iView).getDrawable()).getCreatedFromResId() == R.drawable.ic_true_small ? "T" : "F";
    }

    private static String text(Activity iActivity, int iId) {
        return ((TextView) iActivity.findViewById(iId)).getText().toString();
    }

    @Test
    public void creatorPlaysAndWaitsForOpponent() throws Exception {
        PlayActivity activity = open(creator);
        play(activity, true, true, false, null, null);
        assertEquals("T-T-F-F-F- 4:waiting -", result(activity));
        activity.onNextClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void opponentSeesCreatorsAnswerTimesAndWins() throws Exception {
        answer(creator, match, 3000, true, false, true, false, false);
        PlayActivity activity = open(opponent);
        waitFor(() -> activity.findViewById(R.id.textViewQuestion) != null);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(vibrator).getPattern());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertArrayEquals(new long[] {0, 100, 100, 100}, shadowOf(vibrator).getPattern());
        play(activity, true, true, true, true, false);
        assertEquals("TTFTTTFTFF 4:8 ic_player_win", result(activity));
    }

    @Test
    public void completedMatchOpensOnItsResult() throws Exception {
        answer(creator, match, 2000, false, true, false, false, false);
        answer(opponent, match, 2000, true, true, true, false, false);
        PlayActivity activity = open(creator);
        assertEquals("FTTTFTFFFF 2:6 ic_player_lose", result(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("content_fragment"));
        match = createMatch(creator, opponent);
        answer(creator, match, 2000, true, false, false, false, false);
        answer(opponent, match, 2000, false, false, true, false, false);
        assertEquals("TFFFFTFFFF 2:2 ic_game_draw", result(open(opponent)));
    }

    @Test
    public void backAsksThenCreatorCancelsOrOpponentLeaves() throws Exception {
        assertEquals("CANCELLED", back(open(creator), "dialog_confirmation"));
        match = createMatch(creator, opponent);
        answer(creator, match, 1000, true, true, true, true, true);
        assertEquals("LEFT", back(open(opponent), "dialog_confirmation_leave"));
    }

    /** Presses Back during play, confirms, and gives the match state the server then holds. */
    private String back(PlayActivity iActivity, String iDialog) throws Exception {
        waitFor(() -> iActivity.findViewById(R.id.textViewQuestion) != null);
        iActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> iActivity.getSupportFragmentManager().findFragmentByTag(iDialog) != null);
        DialogFragment dialog = (DialogFragment) iActivity.getSupportFragmentManager().findFragmentByTag(iDialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(iActivity).getResultCode() == Activity.RESULT_OK);
        TestHelper.Reply reply = new TestHelper.Reply();
        API.playGame(creator.getString("token"), match.getString("id"), reply);
        return reply.get().getString("match_state");
    }
}
