/*
 * Runs one quiz match: it fetches the match from the server, shows a preview, plays a countdown,
 * hosts the quiz fragment and then lists both players' per-question results. GAME_STATE goes from
 * 0 to GAME_PLAY in quizReady and to GAME_COMPLETE in onQuizComplete. It decides whether onReady
 * starts the countdown and whether Back offers to cancel or leave. The match JSON, isCreator,
 * state and start time are saved with the instance, so a rebuilt screen carries on with the
 * restored fragments and does not call the server again. When an interstitial is ready, finish
 * shows it first, and the ad listener then clears the flag and calls finish again to really close.
 */
package net.melvitia.cerdascermatchallenge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.mediation.vserv.VservAdapterExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyleren.android.ads.api.CylerenAdView;
import com.cyleren.android.ads.common.CylerenAdListener;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.API.APIHandlerJSONObject;
import net.melvitia.cerdascermatchallenge.fragments.ConfirmationDialog;
import net.melvitia.cerdascermatchallenge.fragments.MatchPreviewFragment;
import net.melvitia.cerdascermatchallenge.fragments.QuizContentFragment;
import net.melvitia.cerdascermatchallenge.fragments.QuizResultFragment;
import net.melvitia.cerdascermatchallenge.utils.MusicManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The preview, quiz and result fragments call back through these three interfaces; each receives
 * this activity through setListener or its constructor.
 */
public class PlayActivity extends GameActivity implements QuizContentFragment.QuizInterface, MatchPreviewFragment.MatchPreviewListener, QuizResultFragment.ResultListener {

    /**
     * Request code used by play() when starting this screen for a result.
     */
    public static final int KEY = 12345;
    /**
     * Being static, one value is shared by every instance in the process; it is true when the
     * signed-in user's id matches the match's creater_id, and it is also saved and restored with
     * the instance state.
     */
    public static boolean isCreator = false;

    //Ads
    private AdListener admobListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            PlayActivity.super.finish();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adsSuccessLoaded = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adsSuccessLoaded = false;
        }
    };
    private static String BILLBOARD_ZONE = "YOUR_CYLEREN_ZONE_ID";
    private CylerenAdListener mAdListener;
    private CylerenAdView cylerenAdView;
    private InterstitialAd mInterstitial;


    //UIviews
    private ImageView countingView;
    private MatchPreviewFragment previewFragment;
    private QuizContentFragment quizContentFragment;
    private QuizResultFragment resultFragment;
    /**
     * Created lazily in showProgress and reused for every later request.
     */
    private ProgressDialog progressDialog;

    //Analytic property
    private long startTime;

    /**
     * Match JSON returned by API.playGame; its participants, match_state and game_data fields feed
     * the preview, the start decision and the result rows.
     */
    private JSONObject game;
    /**
     * Number of result rows, taken from the first participant's answer count.
     */
    private int totalAnswer;
    private JSONArray player1Answer; //participant 1
    private JSONArray player2Answer; //participant 2

    /**
     * Runs the countdown and result steps later on the main thread; onDestroy drops anything still
     * queued.
     */
    private Handler handler;

    /**
     * 0 means preview or countdown, before the quiz fragment is added; GAME_PLAY and GAME_COMPLETE
     * below are the later states.
     */
    private int GAME_STATE = 0;
    private final int GAME_COMPLETE = 1;
    private final int GAME_PLAY = 2;

    /**
     * Match id from the "game_id" extra set by play(); it is sent with the play, cancel and leave
     * requests.
     */
    String gameId;

    private boolean adsSuccessLoaded = false;
    /**
     * Set once the interstitial has cached; finish() reads it to choose between showing the ad and
     * closing.
     */
    private boolean isInterstitialCached = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Music pauses whenever the screen stops being visible and is released in onDestroy.
        MusicManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((CerdasCermat)this.getApplication()).getTracker(CerdasCermat.TrackerName.APP_TRACKER);
        t.setScreenName("Screen Playing");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicManager.release();
        // Clears queued countdown and result runnables so they never run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until the match has loaded, so a rebuild before that sends the request
        // in onCreate again.
        if (game != null) {
            outState.putString("game", game.toString());
            outState.putBoolean("is_creator", isCreator);
            outState.putInt("game_state", GAME_STATE);
            outState.putLong("start_time", startTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault("fonts/Roboto-Regular.ttf",R.attr.fontPath);
        //remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The ad listener is built right after the layout and before any path can call
        // loadCylerenInterstitial, which hands mAdListener to each new ad view.
        setContentView(R.layout.activity_play);

        //Initialize ad addListener
        adListenerInitialization();


        countingView = (ImageView)findViewById(R.id.imageViewCounter);
        handler = new Handler();

        gameId = getIntent().getStringExtra("game_id");

        // A missing extra is only logged; the request below is still sent with a null id.
        if(gameId == null) {
            Log.i("GAME","game id null");
        }

        // A saved "game" string means the system rebuilt this screen: the fragment manager has
        // already restored the fragments, so only references are looked up again and no request is
        // sent.
        if (savedInstanceState != null && savedInstanceState.getString("game") != null) {
            //rebuilt by the system: carry on with the match and the fragments it restored
            try {
                // If parsing fails, game stays null and the error is only printed.
                game = new JSONObject(savedInstanceState.getString("game"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isCreator = savedInstanceState.getBoolean("is_creator");
            GAME_STATE = savedInstanceState.getInt("game_state");
            startTime = savedInstanceState.getLong("start_time");
            previewFragment = (MatchPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            quizContentFragment = (QuizContentFragment) getSupportFragmentManager().findFragmentByTag("content_fragment");
            // A restored confirmation dialog is found again by tag, and abortGame or leaveGame
            // sets this instance's texts and listeners on it without showing a second copy.
            if (getSupportFragmentManager().findFragmentByTag("dialog_confirmation") != null) {
                abortGame();
            } else if (getSupportFragmentManager().findFragmentByTag("dialog_confirmation_leave") != null) {
                leaveGame();
            }
            return;
        }

        // The stored user's token authenticates the request; a non-cancelable spinner stays up
        // until either callback runs.
        String token = CCManager.getInstance().getUser(this).optString("token");
        showProgress();
        API.playGame(token, gameId, new APIHandlerJSONObject() {
            @Override
            public void onSuccess(JSONObject responses) {
                dismissProgress();
                game = responses;

                // The user is the creator (player 1) when their id equals the match's creater_id,
                // ignoring case; anyone else is player 2.
                if (CCManager.getInstance().getUser(PlayActivity.this).optString("id").equalsIgnoreCase(game.optString("creater_id"))) {
                    //player 1
                    isCreator = true;
                } else {
                    //player 2
                    isCreator = false;
                }

                // The preview is added to R.id.container without a tag; after a rebuild onCreate
                // finds it again by container id.
                previewFragment = new MatchPreviewFragment(isCreator, game);
                previewFragment.setListener(PlayActivity.this);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, previewFragment).commit();

            }

            @Override
            public void onFailure(String message) {
                dismissProgress();
                Toast.makeText(PlayActivity.this, message, Toast.LENGTH_SHORT).show();
                // On failure the message is toasted and the screen closes with no result set, so
                // the caller sees RESULT_CANCELED.
                finish();
            }
        });

        // Timing for the analytics hit starts here, after the request is sent, and is restored
        // from the bundle on rebuild.
        startTime = System.currentTimeMillis();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Called by the quiz fragment at the end of play, and by onReady with the stored answers of an
     * already finished match. The "result" array's entries 0 and 1 are read as participant 1 and
     * participant 2.
     */
    @Override
    public void onQuizComplete(boolean isComplete, JSONObject result) {
        //Go to result
        //remove quiz content fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("content_fragment");
        // Removal happens only when the quiz fragment exists; the finished-match path from onReady
        // never added one.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(quizContentFragment).commit();
        }

        // From here Back no longer offers a dialog, and onReady on a rebuilt screen returns early.
        GAME_STATE = GAME_COMPLETE;
        resultFragment = new QuizResultFragment();
        resultFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container_content, resultFragment).commit();

        // Participants 0 and 1 supply the two avatars shown on every row.
        final JSONObject iPlayer1 = game.optJSONArray("participants").optJSONObject(0);
        final JSONObject iPlayer2 = game.optJSONArray("participants").optJSONObject(1);
        JSONArray playerAnswer = result.optJSONArray("result");
        totalAnswer = 0;
        // A missing "result" array or entry makes the chained call throw NullPointerException,
        // which leaves that player with an empty list.
        try {
            player1Answer = playerAnswer.optJSONObject(0).optJSONArray("participant_answers");
        } catch (NullPointerException e) {
            player1Answer = new JSONArray();
        }
        try {
            player2Answer = playerAnswer.optJSONObject(1).optJSONArray("participant_answers");
        } catch (NullPointerException e) {
            player2Answer = new JSONArray();
        }
        // The row count follows player 1: with 5 answers, addAnswer is called with total 5 and
        // index 0 to 4.
        totalAnswer = player1Answer.length();
        resultFragment.setComplete(isComplete);
        // Rows are filled 500 ms later on the main thread; each row holds both avatars and player
        // 1's score and correctness.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0; i<totalAnswer; i++) {
                    try {
                        JSONObject iresult = new JSONObject();
                        iresult.put("avatar1", iPlayer1.optString("avatar"));
                        iresult.put("avatar2", iPlayer2.optString("avatar"));
                        iresult.put("score1", player1Answer.optJSONObject(i).optInt("score"));
                        iresult.put("correct1", player1Answer.optJSONObject(i).optBoolean("correct"));
                        // score2 and correct2 are added only when isComplete is true, whether or
                        // not this user is the creator; otherwise a row carries player 1's data
                        // alone.
                        if(!isCreator && isComplete) {
                            iresult.put("score2", player2Answer.optJSONObject(i).optInt("score"));
                            iresult.put("correct2", player2Answer.optJSONObject(i).optBoolean("correct"));
                        } else if(isComplete) {
                            iresult.put("score2", player2Answer.optJSONObject(i).optInt("score"));
                            iresult.put("correct2", player2Answer.optJSONObject(i).optBoolean("correct"));
                        }

                        resultFragment.addAnswer(totalAnswer, i, iresult);
                    }catch(JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, 500);

        // Elapsed milliseconds since startTime: a 90 000 ms match sends value 90000, labelled
        // challenger for the creator and opponent for the other player.
        long duration = System.currentTimeMillis() - startTime;
        Tracker t = ((CerdasCermat)this.getApplication()).getTracker(CerdasCermat.TrackerName.APP_TRACKER);
        String label = "challenger";
        if(!isCreator) {
            label = "opponent";
        }
        t.send(new HitBuilders.TimingBuilder()
                .setCategory("Gameplay")
                .setValue(duration)
                .setVariable("Playing")
                .setLabel(label)
                .build());

        // Caching starts now so that leaving through onNextClick can show the ad once
        // adViewDidCacheAd has set the flag.
        loadCylerenInterstitial();

    }

    /**
     * Passes the quiz fragment's signal that the creator answered on to the preview header.
     */
    @Override
    public void onCreaterAnswer() {
        previewFragment.notifyPlayer1Answer();

    }

    /**
     * Called when the preview is ready. Any state other than 0 means the screen was rebuilt after
     * play started or ended, so neither the countdown nor the result is started again.
     */
    @Override
    public void onReady() {
        if (GAME_STATE != 0) {
            //rebuilt screen: the match is already under way
            return;
        }
        // A match whose match_state is COMPLETE, in any letter case, skips play; after 100 ms it
        // shows results built from game_data.answers, marked as complete.
        if(!game.optString("match_state").equalsIgnoreCase("COMPLETE")) {
            //start play
            startCounting();
        } else {
            //go directly to result
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("result", game.optJSONObject("game_data").optJSONArray("answers"));
                        onQuizComplete(true, result);
                    } catch(JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }, 100);

        }

    }

    /**
     * Reached from the countdown's last step; GAME_PLAY is set before the fragment exists, so Back
     * already asks for confirmation.
     */
    public void quizReady() {
        GAME_STATE = GAME_PLAY;
        // The fragment is added on a later handler turn under the "content_fragment" tag, which
        // onCreate and onQuizComplete use to find it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                quizContentFragment = new QuizContentFragment(PlayActivity.this, game);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_content, quizContentFragment, "content_fragment")
                        .commit();
            }
        });
    }


    /**
     * Score callbacks from the quiz fragment update the header counters in the preview fragment.
     */
    @Override
    public void onPlayer1Win() {
        previewFragment.incrementPlayer1Score();
    }

    @Override
    public void onPlayer2Win() {
        previewFragment.incrementPlayer2Score();
    }

    /**
     * One dialog instance is kept and shown again on later calls; the user cannot cancel it, so
     * only dismissProgress closes it.
     */
    private void showProgress() {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }

        progressDialog.show();
    }

    private void dismissProgress() {
        // Does nothing when no dialog was ever created.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns RESULT_OK with the launching intent to the caller of play() and goes through
     * finish(), which may show the cached ad first.
     */
    public void onNextClick(View view) {
        Intent intent = getIntent();

        //Set result activity
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Starts this screen for a result with request code KEY; the caller gets RESULT_OK after Next,
     * cancel or leave.
     */
    public static void play(Activity activity, String gameId) {
        Intent playGameIntent = new Intent(activity, PlayActivity.class);
        playGameIntent.putExtra("game_id", gameId);
        activity.startActivityForResult(playGameIntent, KEY);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The header layout is inflated without attaching it; the container attaches the
            // returned view.
            View rootView = inflater.inflate(R.layout.header_participants, container, false);
            return rootView;
        }
    }

    /*
    Show counting match animation on start
     */
    public void startCounting() {
        // The countdown starts at 3 and steps down to 0 before quizReady runs.
        showCounter(countingView, 3);
    }

    /**
     * Each step recurses through the animation end callback. For i of 3, 2, 1 and 0 an image is
     * set, animated and the start sound played, then the step for i minus 1 runs; at -1 the view
     * is hidden and quizReady runs 500 ms later.
     */
    private void showCounter(final ImageView counter, final int i) {
        if(i == -1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    counter.setVisibility(View.GONE);
                    quizReady();
                }
            }, 500);

        } else {

            // Each value picks its own drawable; any other value keeps the previous image.
            if(i==0) {
                counter.setImageResource(R.drawable.count_start);
            } else if(i==3) {
                counter.setImageResource(R.drawable.count_1);
            }
            else if(i==2) {
                counter.setImageResource(R.drawable.count_2);
            }
            else if(i==1) {
                counter.setImageResource(R.drawable.count_3);
            }

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.counter_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    counter.setVisibility(View.VISIBLE);
                    MusicManager.start(PlayActivity.this, 1);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden between steps except after the step with i of 1, so it
                    // stays visible into the final step.
                    if(i != 1)
                        counter.setVisibility(View.GONE);
                    showCounter(counter, i-1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            counter.startAnimation(animation);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // During play, Back opens the cancel dialog for the creator and the leave dialog for the
        // opponent.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.i("Play", "back button");

                if(GAME_STATE == GAME_PLAY) {
                    if(isCreator) {
                        abortGame();
                    } else {
                        leaveGame();
                    }
                }

                // Back returns false in every state and never reaches the superclass handler;
                // outside play it only logs.
                return false;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A dialog found by tag is one the fragment manager restored: it gets this instance's texts
     * and listeners but is not shown again. Otherwise a new dialog is shown under the tag.
     */
    private void abortGame() {
        ConfirmationDialog confirmationDialog = (ConfirmationDialog) getSupportFragmentManager().findFragmentByTag("dialog_confirmation");
        boolean isRebuilt = confirmationDialog != null;
        if (!isRebuilt) {
            confirmationDialog = new ConfirmationDialog(getString(R.string.title_dialog_confirmation), getString(R.string.text_cancel_game));
        }
        confirmationDialog.setPositiveText(getString(R.string.btn_yes));
        confirmationDialog.setNegativeText(getString(R.string.btn_cancel));
        confirmationDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The interstitial starts caching before the request, so finish() after success
                // can show it if caching is already done.
                loadCylerenInterstitial();
                showProgress();
                String token = CCManager.getInstance().getUser(PlayActivity.this).optString("token");
                // Only a successful cancel closes the screen with RESULT_OK and a "cancel game"
                // event; on failure the message is toasted and the match stays open.
                API.cancelGame(token, gameId, new APIHandlerJSONObject() {
                    @Override
                    public void onSuccess(JSONObject responses) {
                        dismissProgress();

                        Intent intent = getIntent();
                        setResult(Activity.RESULT_OK, intent);
                        Tracker t = ((CerdasCermat) getApplication()).getTracker(CerdasCermat.TrackerName.APP_TRACKER);
                        // Build and send an Event.
                        t.send(new HitBuilders.EventBuilder().setCategory("Gameplay").setAction("Close game").setLabel("cancel game").build());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissProgress();
                        Toast.makeText(PlayActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Choosing cancel only closes the dialog; the match goes on.
        confirmationDialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        if (!isRebuilt) {
            confirmationDialog.show(getSupportFragmentManager(), "dialog_confirmation");
        }
    }

    /**
     * Same flow as abortGame for the non-creator, with its own tag, text, API.leaveGame call and
     * "leave game" event.
     */
    private void leaveGame() {
        ConfirmationDialog confirmationDialog = (ConfirmationDialog) getSupportFragmentManager().findFragmentByTag("dialog_confirmation_leave");
        boolean isRebuilt = confirmationDialog != null;
        if (!isRebuilt) {
            confirmationDialog = new ConfirmationDialog(getString(R.string.title_dialog_confirmation), getString(R.string.text_leave_game));
        }
        confirmationDialog.setPositiveText(getString(R.string.btn_yes));
        confirmationDialog.setNegativeText(getString(R.string.btn_cancel));
        confirmationDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadCylerenInterstitial();
                showProgress();
                String token = CCManager.getInstance().getUser(PlayActivity.this).optString("token");
                API.leaveGame(token, gameId, new APIHandlerJSONObject() {
                    @Override
                    public void onSuccess(JSONObject responses) {
                        dismissProgress();

                        Intent intent = getIntent();
                        setResult(Activity.RESULT_OK, intent);

                        Tracker t = ((CerdasCermat) getApplication()).getTracker(CerdasCermat.TrackerName.APP_TRACKER);
                        // Build and send an Event.
                        t.send(new HitBuilders.EventBuilder().setCategory("Gameplay").setAction("Close game").setLabel("leave game").build());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissProgress();
                        Toast.makeText(PlayActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        confirmationDialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        if (!isRebuilt) {
            confirmationDialog.show(getSupportFragmentManager(), "dialog_confirmation_leave");
        }
    }

    private void loadAdmobInterstitial() {
        VservAdapterExtras cyleren =  new  VservAdapterExtras();
        cyleren.setShowAt("in");
        cyleren.setTestMode(true);
        mInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice("F4D2F04E4E95C1A89D8E4F39E7583C78")
                .addNetworkExtras(cyleren)
                .build());
    }

    /**
     * Each call makes a new ad view that replaces the field, so the adViewDidCacheAd check and
     * finish() act on the latest one; mAdListener must already exist from
     * adListenerInitialization.
     */
    private void loadCylerenInterstitial() {
        cylerenAdView = new CylerenAdView(this,
                "", CylerenAdView.UX_INTERSTITIAL);
        //set the interstitial ad adListener
        cylerenAdView.setAdListener(mAdListener);
        //Add and assign the zone id here
        cylerenAdView.setZoneId(BILLBOARD_ZONE);
        //set the UX as Interstitial ad.
        cylerenAdView.setUxType(CylerenAdView.UX_INTERSTITIAL);
        cylerenAdView.setRefresh(false); // set false if you don't want to show rotational ad
        // This only caches the ad; finish() shows it later once isInterstitialCached is true.
        cylerenAdView.cacheAd();
    }

    @Override
    public void finish() {
        // With a cached ad, the first call shows it instead of closing; willDismissOverlay clears
        // the flag and calls finish again, which then closes the activity.
        if(isInterstitialCached) {
            cylerenAdView.showAd();
        } else {
            super.finish();
        }
    }

    /**
     * Called from onCreate before any ad view exists. Only overlay dismissal and caching change
     * state; the other events are ignored.
     */
    private void adListenerInitialization() {
        mAdListener = new CylerenAdListener() {
            @Override
            public void willLeaveApp(CylerenAdView adView) {
                Toast.makeText(PlayActivity.this, "willLeaveApp", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void willDismissOverlay(CylerenAdView adView) {
                // The flag is cleared before finish so that the second call takes the super.finish
                // branch and does not show the ad again.
                isInterstitialCached = false;
                finish();
                // called when vervApp close and return in host app
            }

            @Override
            public CylerenAdView didFailedToLoadAd(String error) {
                return null;
            }
            @Override
            public void didInteractWithAd(CylerenAdView adView) {
            }
            @Override
            public void adViewDidLoadAd(CylerenAdView adView) {
            }
            @Override
            public void adViewDidCacheAd(CylerenAdView adView) {
                // The ad counts as ready only when the view held in the field is an interstitial.
                if (cylerenAdView != null && cylerenAdView.getUxType() == CylerenAdView.UX_INTERSTITIAL) {
                    isInterstitialCached = true;
                }
            }

            @Override
            public CylerenAdView didFailedToCacheAd(String error) {
                return null;
            }

            @Override
            public void willPresentOverlay(CylerenAdView adView) {
            }
        };
    }

}
