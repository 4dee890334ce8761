/*
 * Runs a dialog that fetches random opponents for the signed-in user, plays a looping placeholder
 * while loading, then flips through their avatars before revealing one opponent to challenge.
 * onCreateView starts the placeholder and the request; a non-empty reply goes to setOpponents,
 * which loads every avatar through Picasso. Each load or failure calls
 * startLookingOpponentAnimation, which acts only once all loads are finished. It plays the avatars
 * as a one-shot animation, then shows the last opponent's details and enables the challenge
 * button, whose click passes that same opponent to the listener. Dismissing before the reveal
 * completes cancels pending work.
 */
package net.melvitia.cerdascermatchallenge.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.API.APIHandlerJSONArray;
import net.melvitia.cerdascermatchallenge.CCManager;
import net.melvitia.cerdascermatchallenge.R;
import net.melvitia.cerdascermatchallenge.utils.MusicManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RandomOpponentDialog extends DialogFragment {

    private JSONArray opponents;
    private LinearLayout informationContainer, progressContainer;
    private TextView informationTextView, nameTextView;
    private ImageView imageAnim;
    private Button buttonChallenge;
    private TextView statWinsTextView, statLosesTextView;

    /**
     * animation is built from the loaded avatars in setOpponents; waitingAnimtion is the two-frame
     * placeholder shown until then.
     */
    AnimationDrawable animation, waitingAnimtion;
    RandomOpponentListenr listener;
    /**
     * Number of avatar loads finished, whether they succeeded or failed; reaching
     * opponents.length() triggers the reveal.
     */
    int completeLoaded = 0;
    Handler handler = new Handler();
    /**
     * False while a search is in progress and true once the opponent is revealed; onDismiss
     * cancels work only while it is false.
     */
    private boolean requestComplete = true;
    /**
     * Holds the Picasso targets strongly, because Picasso keeps only weak references to targets
     * and an unreferenced one could be collected before its bitmap arrives; onDismiss also uses
     * them to cancel loads.
     */
    Target[] target;
    /**
     * Opponent count from the last setOpponents call; total-1 is the index of the opponent offered
     * for the challenge.
     */
    int total = 0;

    public RandomOpponentDialog(JSONArray iOpponents) {

    }

    public RandomOpponentDialog(){
        requestComplete = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_find_random_opponent, container, false);
        if (savedInstanceState != null) {
            //rebuilt by the system: the listener is the host
            listener = (RandomOpponentListenr) getActivity();
        }

        // A transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        informationContainer = (LinearLayout) v.findViewById(R.id.informationContainer);
        progressContainer = (LinearLayout) v.findViewById(R.id.informationProgress);
        nameTextView = (TextView) v.findViewById(R.id.textViewName);
        buttonChallenge = (Button) v.findViewById(R.id.buttonChallange);
        informationTextView = (TextView) v.findViewById(R.id.textViewInformation);
        statWinsTextView = (TextView) v.findViewById(R.id.textViewTotalWins);
        statLosesTextView = (TextView) v.findViewById(R.id.textViewTotalLoses);

        buttonChallenge.setOnClickListener(challangeClick);

        // Two frames of 300 ms each, looping, until the avatars are ready.
        waitingAnimtion = new AnimationDrawable();
        waitingAnimtion.addFrame(getResources().getDrawable(R.drawable.ic_avatar_x), 300);
        waitingAnimtion.addFrame(getResources().getDrawable(R.drawable.ic_avatar_small), 300);
        waitingAnimtion.setOneShot(false);

        imageAnim       = (ImageView) v.findViewById(R.id.imageViewRandomOpponent);
        imageAnim.setImageDrawable(waitingAnimtion);

        // Started from a posted runnable because an AnimationDrawable does not run if started
        // before its view is attached to a window.
        imageAnim.post(new Starter());

        String token = CCManager.getInstance().getUser(getActivity()).optString("token");

        requestComplete = false;
        API.getRandomOpponents(token, new APIHandlerJSONArray() {
            @Override
            public void onSuccess(JSONArray responses) {
                // getString throws IllegalStateException once the fragment is detached, for
                // example if the dialog closed before the reply arrived; the error is only logged.
                try {
                    if (responses.length() > 0) {
                        setOpponents(responses);
                    } else {
                        informationTextView.setText(getString(R.string.text_no_opponent_random));
                    }
                }catch (IllegalStateException ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                try{
                    informationTextView.setText(getString(R.string.text_no_opponent_random));
                }catch (IllegalStateException ex){
                    ex.printStackTrace();
                }

            }
        });

        return v;
    }


    private View.OnClickListener challangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes on the last opponent in the array, the same one the reveal shows; with no
            // listener, the dialog just closes.
            if (listener!=null)
                listener.onOpponentSelected(opponents.optJSONObject(total-1));
            dismiss();
        }
    };

    /**
     * Sums the frame durations of the avatar animation; for frames of 400, 400, 400, 800 and 800
     * ms it returns 2800.
     */
    public int findTotalDuration(){
        int duration = 0;
        int totalFrame = animation.getNumberOfFrames();
        for (int i = 0 ; i < totalFrame; i++){
            duration+= animation.getDuration(i);
        }

        return duration;
    }

    /**
     * Frames are added in the order the images arrive, not in array order; a failed load adds no
     * frame but still counts as finished.
     */
    public void setOpponents(JSONArray iopponents){

        opponents = iopponents;
        animation = new AnimationDrawable();
        animation.setOneShot(true);
        total = opponents.length();
        completeLoaded = 0;

        target = new Target[total];

        for ( int i = 0; i < total; i++){
            JSONObject op   = opponents.optJSONObject(i);
            target[i]       = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        Drawable frame = new BitmapDrawable(getResources(), bitmap);

                        // Frames added while fewer than three loads remain run longer. With total
                        // 5, the first three frames take 400 ms and the last two 800 ms, so the
                        // flipping slows toward its end.
                        if (total - completeLoaded < 3) {
                            animation.addFrame(frame, 800);
                        } else {
                            animation.addFrame(frame, 400);
                        }

                        completeLoaded += 1;

                        startLookingOpponentAnimation();
                    }catch (IllegalStateException ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    completeLoaded += 1;

                    startLookingOpponentAnimation();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            Picasso.with(getActivity()).load(op.optString("avatar")).into(target[i]);

        }
    }

    public void setListener(RandomOpponentListenr iListener){
        listener = iListener;
    }

    public void startLookingOpponentAnimation(){
        // Only the call that accounts for the final avatar proceeds; earlier calls do nothing.
        if (opponents.length() == completeLoaded){

            imageAnim.setImageDrawable(animation);
            // Posted so that the placeholder stops and the avatar animation starts after the new
            // drawable is in place.
            imageAnim.post(new Runnable() {
                @Override
                public void run() {
                    waitingAnimtion.stop();
                    animation.start();
                }

            });

            // The reveal waits one pass of the frames plus 900 ms; with the 2800 ms example, the
            // details appear after 3700 ms.
            int totalWaiting = findTotalDuration();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.stop();
                    progressContainer.setVisibility(View.GONE);
                    buttonChallenge.setEnabled(true);

                    JSONObject opp = opponents.optJSONObject(opponents.length() - 1);
                    Picasso.with(getActivity()).load(opp.optString("avatar")).into(imageAnim);
                    nameTextView.setText(opp.optString("name"));

                    // A missing stats object makes optJSONObject return null, and reading from it
                    // throws; the exception is caught so the rest of the reveal still runs.
                    try {
                        statWinsTextView.setText(getString(R.string.label_opponent_random_wins,
                                opp.optJSONObject("stats").optInt("wins", 0)));
                        statLosesTextView.setText(getString(R.string.label_opponent_random_loses,
                                opp.optJSONObject("stats").optInt("loses", 0)));
                    }catch (NullPointerException ex){
                        ex.printStackTrace();
                    }

                    informationContainer.setVisibility(View.VISIBLE);

                    //Play music
                    MusicManager.start(getActivity(), 8);

                    requestComplete = true;
                }
            }, totalWaiting + 900);
        }
    }

    class Starter implements Runnable {
        @Override
        public void run() {
            waitingAnimtion.start();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Cleanup runs only while a search or reveal is pending: it cancels queued runnables, both
        // animations, the network request and every avatar load, so none of them touches the
        // closed dialog.
        if (!requestComplete) {
            handler.removeCallbacksAndMessages(null);
            if (animation != null) {
                animation.stop();
            }

            if (waitingAnimtion != null) {
                waitingAnimtion.stop();
            }

            API.cancelRequest(getActivity());

            if (target!=null){
                for (int i = 0, j = target.length; i < j; i++) {

                    try {
                        Picasso.with(getActivity()).cancelRequest(target[i]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Implemented by the host; onCreateView casts the activity to this type when the dialog is
     * recreated, so the host must implement it.
     */
    public interface RandomOpponentListenr{
        public void onOpponentSelected(JSONObject opponent);
    }
}
