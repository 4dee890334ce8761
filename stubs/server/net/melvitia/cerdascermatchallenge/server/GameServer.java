// Stand-in for the Cerdas Cermat game server: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1
// serving the API that net.melvitia.cerdascermatchallenge.API.API calls, from the data file
// stubs/server/game-data.json (categories with questions, players, winback config). Guests log in by
// installation id and get a token; matches live in memory and their results are computed from the answers
// sent; the re-engagement SDK's paths answer without a token. Compiled with the tests; run alone with
// `java ... GameServer [port]`.
package net.melvitia.cerdascermatchallenge.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    public static final String DATA_FILE = "stubs/server/game-data.json";
    private static final int QUESTIONS_PER_MATCH = 5;

    private final HttpServer http;
    private final JSONObject data;
    private final String baseUrl;
    /** The data file's players: random opponents and Facebook friends. */
    public final List<JSONObject> players = new ArrayList<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> matches = new LinkedHashMap<>();
    private int lastId = 0;

    public GameServer(String iDataFile, int iPort) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(iDataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        JSONArray list = data.getJSONArray("players");
        for (int i = 0; i < list.length(); i++) {
            JSONObject player = list.getJSONObject(i);
            player.put("avatar", baseUrl + player.getString("avatar"));
            players.add(player);
            users.put(player.getString("id"), player);
        }
    }

    /** Starts serving and gives the base URL for API.baseUrl. */
    public String start() {
        http.start();
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] iArgs) throws Exception {
        GameServer server = new GameServer(DATA_FILE, iArgs.length > 0 ? Integer.parseInt(iArgs[0]) : 0);
        System.out.println("Game server on " + server.start());
    }

    private static class Failure extends Exception {
        final int status;

        Failure(int iStatus, String iMessage) {
            super(iMessage);
            status = iStatus;
        }
    }

    private void handle(HttpExchange iExchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json";
        try {
            String path = iExchange.getRequestURI().getPath();
            if (path.startsWith("/avatars/")) {
                body = avatar(path);
                type = "image/png";
            } else {
                Map<String, String> params = params(iExchange.getRequestURI().getRawQuery());
                params.putAll(params(new String(readAll(iExchange.getRequestBody()), StandardCharsets.UTF_8)));
                body = route(iExchange.getRequestMethod() + " " + path, params).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (JSONException e) {
            status = 400;
            body = error(e.getMessage());
        }
        iExchange.getResponseHeaders().set("Content-Type", type);
        iExchange.sendResponseHeaders(status, body.length);
        OutputStream out = iExchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized Object route(String iRequest, Map<String, String> iParams) throws Failure, JSONException {
        String[] parts = iRequest.split("/");
        if (iRequest.equals("POST /login/guest")) {
            return loginGuest(iParams.get("installation_id"));
        } else if (iRequest.equals("GET /me/friends")) {
            return new JSONObject().put("data", friends());
        } else if (iRequest.equals("GET /winback/config")) {
            return data.getJSONObject("winback_config");
        } else if (iRequest.matches("GET /winback/(eula|uninstall|watcher|analytics)")) {
            return new JSONObject().put("winback", parts[2]);
        }
        JSONObject user = userByToken(iParams.get("token"));
        if (iRequest.equals("GET /categories")) {
            return categories();
        } else if (iRequest.equals("GET /opponents/random")) {
            return randomOpponents(user);
        } else if (iRequest.equals("POST /games")) {
            return createGame(user, iParams);
        } else if (parts.length == 3 && iRequest.startsWith("GET /games/")) {
            return matchOutput(match(user, parts[2]));
        } else if (parts.length == 4 && iRequest.startsWith("POST /games/")) {
            JSONObject match = match(user, parts[2]);
            if (parts[3].equals("answers")) {
                return submitAnswers(user, match, new JSONArray(iParams.get("answers")));
            } else if (parts[3].equals("cancel")) {
                return matchOutput(match.put("match_state", "CANCELLED"));
            } else if (parts[3].equals("leave")) {
                return matchOutput(match.put("match_state", "LEFT"));
            }
        }
        throw new Failure(404, "No such call: " + iRequest);
    }

    private JSONObject loginGuest(String iInstallationId) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.optString("installation_id").equals(iInstallationId)) {
                return user;
            }
        }
        String id = "g" + (++lastId);
        JSONObject user = new JSONObject()
                .put("id", id)
                .put("name", "Guest " + lastId)
                .put("avatar", baseUrl + "/avatars/" + id + ".png")
                .put("rating", 0)
                .put("stats", new JSONObject().put("wins", 0).put("loses", 0))
                .put("installation_id", iInstallationId)
                .put("token", UUID.randomUUID().toString());
        users.put(id, user);
        return user;
    }

    private JSONObject userByToken(String iToken) throws Failure {
        for (JSONObject user : users.values()) {
            if (iToken != null && iToken.equals(user.optString("token"))) {
                return user;
            }
        }
        throw new Failure(401, "Unknown token");
    }

    private JSONArray categories() throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray masters = data.getJSONArray("master_categories");
        for (int i = 0; i < masters.length(); i++) {
            JSONObject master = masters.getJSONObject(i);
            JSONArray categories = new JSONArray();
            JSONArray list = master.getJSONArray("categories");
            for (int j = 0; j < list.length(); j++) {
                categories.put(new JSONObject().put("id", list.getJSONObject(j).getString("id"))
                        .put("name", list.getJSONObject(j).getString("name")));
            }
            result.put(new JSONObject().put("id", master.getString("id")).put("name", master.getString("name"))
                    .put("categories", categories));
        }
        return result;
    }

    private JSONObject category(String iId) throws Failure, JSONException {
        JSONArray masters = data.getJSONArray("master_categories");
        for (int i = 0; i < masters.length(); i++) {
            JSONArray list = masters.getJSONObject(i).getJSONArray("categories");
            for (int j = 0; j < list.length(); j++) {
                if (list.getJSONObject(j).getString("id").equals(iId)) {
                    return list.getJSONObject(j);
                }
            }
        }
        throw new Failure(404, "No such category: " + iId);
    }

    private JSONArray randomOpponents(JSONObject iUser) {
        List<JSONObject> others = new ArrayList<>(players);
        others.remove(iUser);
        Collections.shuffle(others);
        return new JSONArray(others);
    }

    private JSONArray friends() throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject player : players) {
            result.put(new JSONObject().put("id", player.getString("id")).put("name", player.getString("name")));
        }
        return result;
    }

    private static JSONObject participant(JSONObject iUser) throws JSONException {
        return new JSONObject().put("id", iUser.getString("id")).put("name", iUser.getString("name"))
                .put("avatar", iUser.getString("avatar")).put("rating", iUser.optDouble("rating", 0));
    }

    private JSONObject createGame(JSONObject iUser, Map<String, String> iParams) throws Failure, JSONException {
        JSONObject opponent = users.get(iParams.get("opponent_id"));
        if (opponent == null) {
            throw new Failure(404, "No such opponent: " + iParams.get("opponent_id"));
        }
        JSONArray all = category(iParams.get("category_id")).getJSONArray("questions");
        List<Object> questions = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            questions.add(new JSONObject(all.getJSONObject(i).toString()));
        }
        Collections.shuffle(questions);
        JSONArray answers = new JSONArray()
                .put(new JSONObject().put("participant_answers", new JSONArray()))
                .put(new JSONObject().put("participant_answers", new JSONArray()));
        String id = "m" + (++lastId);
        JSONObject match = new JSONObject()
                .put("id", id)
                .put("creater_id", iUser.getString("id"))
                .put("category_id", iParams.get("category_id"))
                .put("opponent_from", iParams.get("opponent_from"))
                .put("match_state", "ACTIVE")
                .put("participants", new JSONArray().put(participant(iUser)).put(participant(opponent)))
                .put("game_data", new JSONObject()
                        .put("questions", new JSONArray(questions.subList(0, QUESTIONS_PER_MATCH)))
                        .put("answers", answers));
        matches.put(id, match);
        return matchOutput(match);
    }

    private JSONObject match(JSONObject iUser, String iId) throws Failure {
        JSONObject match = matches.get(iId);
        if (match == null) {
            throw new Failure(404, "No such match: " + iId);
        }
        participantIndex(iUser, match);
        return match;
    }

    private static int participantIndex(JSONObject iUser, JSONObject iMatch) throws Failure {
        JSONArray participants = iMatch.optJSONArray("participants");
        for (int i = 0; i < participants.length(); i++) {
            if (participants.optJSONObject(i).optString("id").equals(iUser.optString("id"))) {
                return i;
            }
        }
        throw new Failure(403, "Not a player of this match");
    }

    private JSONObject submitAnswers(JSONObject iUser, JSONObject iMatch, JSONArray iAnswers) throws Failure, JSONException {
        if (!iMatch.getString("match_state").equals("ACTIVE")) {
            throw new Failure(409, "Match is " + iMatch.getString("match_state"));
        }
        JSONObject gameData = iMatch.getJSONObject("game_data");
        JSONArray marked = new JSONArray();
        for (int i = 0; i < iAnswers.length(); i++) {
            JSONObject answer = iAnswers.getJSONObject(i);
            boolean correct = answer.getString("answer").equals(rightOption(gameData, answer.getString("question_id")));
            marked.put(new JSONObject()
                    .put("question_id", answer.getString("question_id"))
                    .put("answer", answer.getString("answer"))
                    .put("duration", answer.optLong("duration"))
                    .put("correct", correct)
                    .put("score", correct ? 2 : 0));
        }
        JSONArray answers = gameData.getJSONArray("answers");
        answers.getJSONObject(participantIndex(iUser, iMatch)).put("participant_answers", marked);
        boolean bothAnswered = answers.getJSONObject(0).getJSONArray("participant_answers").length() > 0
                && answers.getJSONObject(1).getJSONArray("participant_answers").length() > 0;
        iMatch.put("match_state", bothAnswered ? "COMPLETE" : "ACTIVE");
        return new JSONObject().put("id", iMatch.getString("id")).put("match_state", iMatch.getString("match_state"))
                .put("result", answers);
    }

    private static String rightOption(JSONObject iGameData, String iQuestionId) throws Failure, JSONException {
        JSONArray questions = iGameData.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getString("id").equals(iQuestionId)) {
                JSONArray options = questions.getJSONObject(i).getJSONArray("options");
                for (int j = 0; j < options.length(); j++) {
                    if (options.getJSONObject(j).optBoolean("key")) {
                        return options.getJSONObject(j).getString("option");
                    }
                }
            }
        }
        throw new Failure(400, "No such question in this match: " + iQuestionId);
    }

    /** The match as sent: with the wins of each of its players in their earlier completed matches together. */
    private JSONObject matchOutput(JSONObject iMatch) throws JSONException {
        String creator = iMatch.getJSONArray("participants").getJSONObject(0).getString("id");
        String opponent = iMatch.getJSONArray("participants").getJSONObject(1).getString("id");
        int creatorWins = 0;
        int opponentWins = 0;
        for (JSONObject match : matches.values()) {
            if (match == iMatch || !match.getString("match_state").equals("COMPLETE")) {
                continue;
            }
            JSONArray participants = match.getJSONArray("participants");
            String first = participants.getJSONObject(0).getString("id");
            String second = participants.getJSONObject(1).getString("id");
            if (!(first.equals(creator) && second.equals(opponent)) && !(first.equals(opponent) && second.equals(creator))) {
                continue;
            }
            JSONArray answers = match.getJSONObject("game_data").getJSONArray("answers");
            int difference = total(answers.getJSONObject(0)) - total(answers.getJSONObject(1));
            String winner = difference > 0 ? first : difference < 0 ? second : "";
            if (winner.equals(creator)) {
                creatorWins++;
            } else if (winner.equals(opponent)) {
                opponentWins++;
            }
        }
        JSONObject result = new JSONObject(iMatch.toString());
        result.put("previous_match_data", new JSONObject().put("history", new JSONArray().put(creatorWins).put(opponentWins)));
        return result;
    }

    private static int total(JSONObject iParticipantAnswers) throws JSONException {
        JSONArray answers = iParticipantAnswers.getJSONArray("participant_answers");
        int total = 0;
        for (int i = 0; i < answers.length(); i++) {
            total += answers.getJSONObject(i).getInt("score");
        }
        return total;
    }

    private static Map<String, String> params(String iEncoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (iEncoded != null && !iEncoded.isEmpty()) {
            for (String pair : iEncoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    /** A player's avatar: a 48-pixel PNG of one solid circle, its hue following the path, so players tell apart. */
    private static byte[] avatar(String iPath) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((iPath.hashCode() * 0x9E3779B9 >>> 24) / 256f, 0.7f, 0.85f));
        graphics.fillOval(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream iIn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = iIn.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static byte[] error(String iMessage) {
        return ("{\"error\":" + JSONObject.quote(iMessage) + "}").getBytes(StandardCharsets.UTF_8);
    }
}
