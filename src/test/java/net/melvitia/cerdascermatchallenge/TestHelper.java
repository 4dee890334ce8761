package net.melvitia.cerdascermatchallenge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.API.APIHandlerJSONObject;
import net.melvitia.cerdascermatchallenge.server.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared by the tests: the game server stand-in, and a wait that idles the main looper. */
public class TestHelper {

    public static GameServer server;

    /** Starts the game server once on 127.0.0.1 and points API and the internet check at this machine. */
    public static void startServer() throws Exception {
        if (server == null) {
            server = new GameServer(GameServer.DATA_FILE, 0);
            API.baseUrl = server.start();
        }
        CCManager.internetCheckHost = "localhost";
    }

    /** Runs the main looper (100 ms of clock a step) until the condition holds; fails after 30 s. */
    public static void waitFor(Callable<Boolean> iCondition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!iCondition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** An API callback a test waits on: get() gives the answer, failing the test on onFailure. */
    public static class Reply extends APIHandlerJSONObject {
        JSONObject value;
        String failure;

        @Override
        public void onSuccess(JSONObject iResponse) {
            value = iResponse;
        }

        @Override
        public void onFailure(String iMessage) {
            failure = iMessage;
        }

        public JSONObject get() throws Exception {
            waitFor(() -> value != null || failure != null);
            assertNull(failure);
            return value;
        }
    }

    /** A new guest user (id, name, token) from the server. */
    public static JSONObject login() throws Exception {
        Reply reply = new Reply();
        API.loginGuest(UUID.randomUUID().toString(), reply);
        return reply.get();
    }

    /** A match of category c1 created on the server by iCreator against iOpponent, through GameManager. */
    public static JSONObject createMatch(JSONObject iCreator, JSONObject iOpponent) throws Exception {
        GameManager.setUser(new JSONObject(iOpponent.toString()).put("user_from", "random"));
        GameManager.setCategory(new JSONObject().put("id", "c1"));
        Reply reply = new Reply();
        API.createGame(iCreator.getString("token"), GameManager.createGame(), reply);
        return reply.get();
    }

    /** Sends iUser's answers to iMatch's questions: right ones where iRight is true, each taking iDuration ms. */
    public static JSONObject answer(JSONObject iUser, JSONObject iMatch, long iDuration, boolean... iRight) throws Exception {
        JSONArray questions = iMatch.getJSONObject("game_data").getJSONArray("questions");
        JSONArray answers = new JSONArray();
        for (int i = 0; i < iRight.length; i++) {
            JSONObject question = questions.getJSONObject(i);
            answers.put(new JSONObject().put("question_id", question.getString("id"))
                    .put("answer", option(question, iRight[i])).put("duration", iDuration));
        }
        Reply reply = new Reply();
        API.submitAnswers(null, iUser.getString("token"), iMatch.getString("id"), answers, reply);
        return reply.get();
    }

    /** The text of iQuestion's first option whose key is iRight. */
    public static String option(JSONObject iQuestion, boolean iRight) throws Exception {
        JSONArray options = iQuestion.getJSONArray("options");
        int i = 0;
        while (options.getJSONObject(i).getBoolean("key") != iRight) {
            i++;
        }
        return options.getJSONObject(i).getString("option");
    }
}
