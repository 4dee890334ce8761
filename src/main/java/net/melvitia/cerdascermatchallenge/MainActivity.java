package net.melvitia.cerdascermatchallenge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.API.APIHandlerJSONObject;
import net.melvitia.cerdascermatchallenge.fragments.InformationDialog;
import net.melvitia.cerdascermatchallenge.fragments.RandomOpponentDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GameActivity implements RandomOpponentDialog.RandomOpponentListenr {

    public static final int FRIENDS_KEY = 3333;

    private JSONObject opponent;

    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InformationDialog informationDialog = new InformationDialog(
                    getString(R.string.app_name), intent.getStringExtra("message"));
            informationDialog.show(getSupportFragmentManager(), "push_dialog");
            abortBroadcast();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (CCManager.getInstance().getUser(this) == null) {
            API.loginGuest(CerdasCermat.installationID, new APIHandlerJSONObject() {
                @Override
                public void onSuccess(JSONObject responses) {
                    CCManager.getInstance().saveUser(MainActivity.this, responses);
                    CCManager.getInstance().logGuestLogin(MainActivity.this);
                }

                @Override
                public void onFailure(String message) {
                    Log.e("Main", message);
                }
            });
        }
        ((CerdasCermat) getApplication()).initPush();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(pushReceiver, new IntentFilter(PushService.BROADCAST));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(pushReceiver);
    }

    public void onRandomOpponentClick(View view) {
        RandomOpponentDialog randomOpponentDialog = new RandomOpponentDialog();
        randomOpponentDialog.setListener(this);
        randomOpponentDialog.show(getSupportFragmentManager(), "random_opponent_dialog");
    }

    public void onFacebookFriendClick(View view) {
        startActivityForResult(new Intent(this, FacebookFriendsActivity.class), FRIENDS_KEY);
    }

    @Override
    public void onOpponentSelected(JSONObject iOpponent) {
        opponent = iOpponent;
        ChooseCategoryActvity.gotoActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == FRIENDS_KEY) {
                onOpponentSelected(new JSONObject(data.getStringExtra("opponent")));
            } else if (requestCode == ChooseCategoryActvity.KEY) {
                GameManager.setUser(opponent);
                GameManager.setCategory(new JSONObject(data.getStringExtra("category")));
                createGame();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void createGame() {
        String token = CCManager.getInstance().getUser(this).optString("token");
        API.createGame(token, GameManager.createGame(), new APIHandlerJSONObject() {
            @Override
            public void onSuccess(JSONObject responses) {
                PlayActivity.play(MainActivity.this, responses.optString("id"));
            }

            @Override
            public void onFailure(String message) {
                Log.e("Main", message);
            }
        });
    }
}
