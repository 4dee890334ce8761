/*
 * Static holder for the chosen opponent and category, which createGame combines into a JSON
 * object. Both setters must run first; otherwise the exception is printed and a partial object is
 * returned.
 */
package net.melvitia.cerdascermatchallenge;

import org.json.JSONObject;

public class GameManager {

    private static JSONObject user;
    private static JSONObject category;

    public static void setUser(JSONObject iUser){
        user = iUser;
    }

    public static void setCategory(JSONObject iCategory){
        category = iCategory;
    }

    public static JSONObject createGame(){
        JSONObject game = new JSONObject();
        try {
            game.put("opponent_id", user.optString("id"));
            game.put("opponent_from", user.optString("user_from"));
            game.put("category_id", category.optString("id"));
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return game;
    }
}
