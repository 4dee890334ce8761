/*
 * Drives MainActivity after TestHelper.startServer. Each test waits in start() until the guest
 * login has saved a user. The first test checks that guest login starts PushService and that a
 * push broadcast ends up in an alert. The second picks a Facebook friend, who must come back as
 * the opponent and lead to the category chooser. The third takes a random opponent and a category,
 * which must create a match that PlayActivity is opened on and that the API confirms.
 */
package net.melvitia.cerdascermatchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.fragments.RandomOpponentDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        TestHelper.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Guest login runs asynchronously after start, so every test waits here until a user is
        // saved.
        TestHelper.waitFor(() -> CCManager.getInstance().getUser(main) != null);
    }

    @Test
    public void startLogsInAsGuestStartsPushAndShowsPushMessages() throws Exception {
        assertFalse(CerdasCermat.installationID.isEmpty());
        assertFalse(CCManager.getInstance().getUser(main).optString("token").isEmpty());
        long login = CCManager.getInstance().getLastGuestLogin(main);
        // Two reads 5 ms apart must match, so the login time is stored rather than read from the
        // clock.
        Thread.sleep(5);
        assertEquals(login, CCManager.getInstance().getLastGuestLogin(main));
        Intent service;
        // Other services may be started first, so started services are drained until PushService
        // turns up.
        do {
            service = shadowOf(main.getApplication()).getNextStartedService();
        } while (!PushService.class.getName().equals(service.getComponent().getClassName()));

        // MainActivity is expected to show the message of a PushService.BROADCAST in an alert
        // dialog.
        main.sendOrderedBroadcast(new Intent(PushService.BROADCAST).putExtra("message", "Ayu challenges you"), null);
        TestHelper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Ayu challenges you", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void facebookFriendComesBackAsOpponent() throws Exception {
        // Request.baseUrl is pointed at API.baseUrl so the friend list is fetched from the same
        // server as the app's API.
        Request.baseUrl = API.baseUrl;
        Session session = new Session();
        session.open();
        Session.setActiveSession(session);
        main.onFacebookFriendClick(null);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // After recreate() the content view must hold exactly one child, that is, one layout and
        // not two.
        FacebookFriendsActivity friends = Robolectric.buildActivity(FacebookFriendsActivity.class, started.intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) friends.findViewById(android.R.id.content)).getChildCount());
        ListView list = (ListView) friends.findViewById(R.id.listViewFriends);
        TestHelper.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 1, 0);

        Intent result = shadowOf(friends).getResultIntent();
        JSONObject opponent = new JSONObject(result.getStringExtra("opponent"));
        assertEquals("Budi", opponent.getString("name"));
        assertEquals("facebook", opponent.getString("user_from"));
        // Handing the result back must make MainActivity start the category chooser, which is
        // checked by its request code.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(ChooseCategoryActvity.KEY, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void randomOpponentThenCategoryCreatesAndPlaysMatch() throws Exception {
        main.onRandomOpponentClick(null);
        TestHelper.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("random_opponent_dialog") != null);
        RandomOpponentDialog dialog = (RandomOpponentDialog) main.getSupportFragmentManager().findFragmentByTag("random_opponent_dialog");
        Button challenge = (Button) dialog.getView().findViewById(R.id.buttonChallange);
        // The challenge button is expected to become enabled once a random opponent has loaded, so
        // the name is read only after that.
        TestHelper.waitFor(() -> challenge.isEnabled());
        String name = ((TextView) dialog.getView().findViewById(R.id.textViewName)).getText().toString();
        challenge.performClick();

        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseCategoryActvity.class.getName(), chooser.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("category", "{\"id\":\"c3\",\"name\":\"Music\"}"));
        // The match is created asynchronously after the category result, so the test waits until
        // PlayActivity is started.
        TestHelper.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult play = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlayActivity.KEY, play.requestCode);

        TestHelper.Reply match = new TestHelper.Reply();
        // The match is fetched by the game_id that PlayActivity received. It must carry category
        // c3 and, as participant 1, the opponent named in the dialog.
        API.playGame(CCManager.getInstance().getUser(main).getString("token"), play.intent.getStringExtra("game_id"), match);
        assertEquals("c3", match.get().getString("category_id"));
        assertEquals(name, match.get().getJSONArray("participants").getJSONObject(1).getString("name"));
    }
}
