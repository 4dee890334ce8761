/*
 * Exercises PlayActivity on a fresh match that setUp makes between two logged-in users. open saves
 * a user and builds the screen. play waits for each question's text and clicks the option whose
 * key matches the wanted pick. result reads the result rows into a string such as "T-T-F-F-F-
 * 4:waiting -". back and confirm press Back and confirm the dialog. The helpers share the
 * controller field play, so they keep working on the current instance after recreate().
 */
package net.melvitia.cerdascermatchallenge;

import static net.melvitia.cerdascermatchallenge.TestHelper.answer;
import static net.melvitia.cerdascermatchallenge.TestHelper.createMatch;
import static net.melvitia.cerdascermatchallenge.TestHelper.login;
import static net.melvitia.cerdascermatchallenge.TestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private JSONObject creator;
    private JSONObject opponent;
    private JSONObject match;
    /**
     * Controller for the activity last opened. recreate() replaces the instance behind it, so
     * helpers call play.get() instead of keeping an old activity.
     */
    private ActivityController<PlayActivity> play;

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
        play = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        return play.get();
    }

    /** Answers the questions in turn, the first being question iFirst: the right option (true), a wrong one (false) or none (null: time runs out). */
    private void play(PlayActivity iActivity, int iFirst, Boolean... iPicks) throws Exception {
        JSONArray questions = match.getJSONObject("game_data").getJSONArray("questions");
        for (int i = iFirst; i < iFirst + iPicks.length; i++) {
            String question = questions.getJSONObject(i).getString("question");
            // Waiting on the question's own text, and not just on the view, keeps a click from
            // landing on the previous question while the screen moves on.
            waitFor(() -> iActivity.findViewById(R.id.textViewQuestion) != null
                    && question.equals(text(iActivity, R.id.textViewQuestion)));
            Boolean pick = iPicks[i - iFirst];
            // For a null pick nothing is clicked, and the next step then waits until time runs out
            // and the next question shows.
            if (pick != null) {
                ListView options = (ListView) iActivity.findViewById(R.id.listViewOptions);
                int n = 0;
                // Finds the first option whose key equals pick: the right one for true, or the
                // first wrong one for false. If none matches, getJSONObject throws.
                while (questions.getJSONObject(i).getJSONArray("options").getJSONObject(n).getBoolean("key") != pick) {
                    n++;
                }
                options.performItemClick(options.getAdapter().getView(n, null, options), n, n);
            }
        }
    }

    /** Waits for the result screen; gives each row's marks (T right, F wrong, - hidden), the totals and the flag. */
    private String result(PlayActivity iActivity) throws Exception {
        // The list must have six children before it is read, so a half-built list is not checked.
        // Only the first five children are read, as question rows.
        waitFor(() -> iActivity.findViewById(R.id.listView) != null
                && ((LinearLayout) iActivity.findViewById(R.id.listView)).getChildCount() == 6);
        LinearLayout rows = (LinearLayout) iActivity.findViewById(R.id.listView);
        StringBuilder marks = new StringBuilder();
        // Each row adds player 1's mark and then player 2's, so five rows give ten characters.
        // Player 1 is the creator whichever user opened the screen, as the expected strings below
        // show.
        for (int i = 0; i < 5; i++) {
            marks.append(mark(rows.getChildAt(i).findViewById(R.id.imageViewPlayer1Answer)))
                    .append(mark(rows.getChildAt(i).findViewById(R.id.imageViewPlayer2Answer)));
        }
        ImageView flag = (ImageView) iActivity.findViewById(R.id.game_status);
        // For example, TTFTTTFTFF 4:8 ic_player_win is the marks, then the player 1 and player 2
        // totals, then the flag's drawable entry name, or - when there is none.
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
    public void creatorPlaysAndWaitsForOpponentAcrossRebuilds() throws Exception {
        play(open(creator), 0, true, true);
        // The rebuilt screen resumes at question 2, where a wrong pick and two timeouts finish the
        // creator's five. Two right answers give 4, and the opponent's total reads waiting with
        // its marks hidden.
        play(play.recreate().get(), 2, false, null, null);
        assertEquals("T-T-F-F-F- 4:waiting -", result(play.get()));
        assertEquals("T-T-F-F-F- 4:waiting -", result(play.recreate().get()));
        // After five idle seconds the looper's next scheduled task time must be zero, and Next
        // must then return RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        play.get().onNextClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(play.get()).getResultCode());
    }

    @Test
    public void refusedAnswersAreToldAndCloseTheMatch() throws Exception {
        PlayActivity activity = open(creator);
        // A copy of creator with its token replaced is saved after opening, so the answers are
        // refused while creator itself keeps its token. A toast starting with 401 and a finishing
        // activity are expected.
        CCManager.getInstance().saveUser(activity, new JSONObject(creator.toString()).put("token", "expired"));
        play(activity, 0, true, true, true, true, true);
        waitFor(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("401"));
    }

    @Test
    public void opponentSeesCreatorsAnswerTimesAndWins() throws Exception {
        // With 3000 given to the creator's answers, the opponent's screen must not vibrate in its
        // first 2 seconds but must do so by 4.
        answer(creator, match, 3000, true, false, true, false, false);
        PlayActivity activity = open(opponent);
        waitFor(() -> activity.findViewById(R.id.textViewQuestion) != null);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(vibrator).getPattern());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertArrayEquals(new long[] {0, 100, 100, 100}, shadowOf(vibrator).getPattern());
        play(activity, 0, true, true, true, true, false);
        // The opponent's four right answers give 8, against 4 for the creator's two. In every
        // result here the total is twice the player's T marks, and the flag is from the viewer's
        // side.
        assertEquals("TTFTTTFTFF 4:8 ic_player_win", result(activity));
    }

    @Test
    public void completedMatchOpensOnItsResult() throws Exception {
        answer(creator, match, 2000, false, true, false, false, false);
        answer(opponent, match, 2000, true, true, true, false, false);
        PlayActivity activity = open(creator);
        // A match both players have answered opens straight on its result, with no
        // content_fragment. The creator's one right against three gives 2:6 and ic_player_lose.
        assertEquals("FTTTFTFFFF 2:6 ic_player_lose", result(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("content_fragment"));
        match = createMatch(creator, opponent);
        answer(creator, match, 2000, true, false, false, false, false);
        answer(opponent, match, 2000, false, false, true, false, false);
        assertEquals("TFFFFTFFFF 2:2 ic_game_draw", result(open(opponent)));
    }

    @Test
    public void backAsksThenCreatorCancelsOrOpponentLeaves() throws Exception {
        // The creator's Back offers to cancel the match. The opponent's Back, once the creator has
        // answered everything, offers to leave it. The server must then hold CANCELLED or LEFT.
        assertEquals("CANCELLED", back(open(creator), "dialog_confirmation", R.string.text_cancel_game));
        match = createMatch(creator, opponent);
        answer(creator, match, 1000, true, true, true, true, true);
        assertEquals("LEFT", back(open(opponent), "dialog_confirmation_leave", R.string.text_leave_game));
    }

    /** Presses Back during play and confirms: refused by the server (an unknown token), then again on the screen
     *  rebuilt with the dialog showing; gives the match state the server then holds. */
    private String back(PlayActivity iActivity, String iDialog, int iMessage) throws Exception {
        waitFor(() -> iActivity.findViewById(R.id.textViewQuestion) != null);
        JSONObject user = CCManager.getInstance().getUser(iActivity);
        // This copy with a replaced token makes the first confirmation be refused, while user
        // keeps the real token for the second.
        CCManager.getInstance().saveUser(iActivity, new JSONObject(user.toString()).put("token", "expired"));
        ShadowToast.reset();
        confirm(iDialog, false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CCManager.getInstance().saveUser(iActivity, user);
        // The second confirmation is made on a rebuilt screen, so the dialog must survive
        // recreate() and keep its message.
        assertEquals(iActivity.getString(iMessage), shadowOf(confirm(iDialog, true)).getMessage());
        waitFor(() -> shadowOf(play.get()).getResultCode() == Activity.RESULT_OK);
        TestHelper.Reply reply = new TestHelper.Reply();
        // The match is read with the creator's token whichever user pressed Back.
        API.playGame(creator.getString("token"), match.getString("id"), reply);
        return reply.get().getString("match_state");
    }

    /** Presses Back, waits for the dialog iDialog (then rebuilds the screen if iRebuild) and confirms it. */
    private AlertDialog confirm(String iDialog, boolean iRebuild) throws Exception {
        play.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> play.get().getSupportFragmentManager().findFragmentByTag(iDialog) != null);
        if (iRebuild) {
            // The screen is rebuilt while the dialog shows. The fragment manager restores the
            // dialog under the same tag, so the lookup below finds the new one.
            play.recreate();
        }
        AlertDialog dialog = (AlertDialog) ((DialogFragment) play.get().getSupportFragmentManager().findFragmentByTag(iDialog)).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }
}
