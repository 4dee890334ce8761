/*
 * A match header showing two participants side by side, with name, star rating, circular avatar
 * and running score. It also gives a vibration and background flash when player 1 answers. The
 * match JSON comes through the constructor or, when the system rebuilds the fragment, from the
 * saved state. The left slot is participants[0] and the right slot is participants[1]; the
 * viewer's side is labelled with the "you" string according to isCreator. Scores start from
 * previous_match_data.history[0] and [1], and the increment methods add to the number currently
 * shown. After the views are filled, onCreateView calls listener.onReady.
 */
package net.melvitia.cerdascermatchallenge.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.melvitia.cerdascermatchallenge.CropCircleTransformation;
import net.melvitia.cerdascermatchallenge.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchPreviewFragment extends Fragment {
    /**
     * True when the viewer created the match. It decides which slot shows the viewer's own label
     * instead of a name.
     */
    private boolean isCreator = false;
    private TextView textViewScore1, textViewScore2;
    private TextView player1, player2;
    private ImageView avatar1, avatar2;
    private ImageView countingView;
    private RatingBar player1Rating, player2Rating;
    private JSONObject game;
    Vibrator vibrator;
    /**
     * Vibrator pattern of alternating off and on times in milliseconds: wait 0, buzz 100, pause
     * 100, buzz 100.
     */
    long[] pattern = { 0, 100, 100, 100 };

    public MatchPreviewFragment(){
    }

    /**
     * iGame must hold a two-entry participants array and previous_match_data.history, because
     * onCreateView reads them without null checks.
     */
    public MatchPreviewFragment(boolean isCreator, JSONObject iGame){
        this.game = iGame;
        this.isCreator = isCreator;
    }

    /**
     * Must be called before the view is created, because onCreateView calls onReady on the
     * listener unconditionally.
     */
    public void setListener(MatchPreviewListener iListener){
        this.listener = iListener;
    }

    private MatchPreviewListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.header_participants, container, false);
        if (savedInstanceState != null) {
            //rebuilt by the system: the match comes from the saved state, the listener is the host
            listener = (MatchPreviewListener) getActivity();
            isCreator = savedInstanceState.getBoolean("is_creator");
            try {
                // A parse failure here is only logged.
                game = new JSONObject(savedInstanceState.getString("game"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        player1 = (TextView) rootView.findViewById(R.id.textViewPlayer1);
        player2 = (TextView) rootView.findViewById(R.id.textViewPlayer2);
        avatar1 = (ImageView) rootView.findViewById(R.id.imageViewUser1);
        avatar2 = (ImageView) rootView.findViewById(R.id.imageViewUser2);
        countingView = (ImageView) rootView.findViewById(R.id.imageViewCounter);

        //score
        textViewScore1 = (TextView) rootView.findViewById(R.id.textViewScore1);
        textViewScore2 = (TextView) rootView.findViewById(R.id.textViewScore2);
        player1Rating = (RatingBar) rootView.findViewById(R.id.ratingBarPlayer1);
        player2Rating = (RatingBar) rootView.findViewById(R.id.ratingBarPlayer2);

        // Index 0 is labelled as the viewer when isCreator is true, so index 0 is the match
        // creator and index 1 the opponent.
        JSONObject iPlayer1 = game.optJSONArray("participants").optJSONObject(0);
        JSONObject iPlayer2 = game.optJSONArray("participants").optJSONObject(1);

        // For example, the creator sees "you" on the left and the opponent's name on the right,
        // and a challenger sees the creator's name on the left and "you" on the right.
        if(isCreator){
            player1.setText(getString(R.string.label_you));
            player2.setText(iPlayer2.optString("name"));
        } else {
            player1.setText(iPlayer1.optString("name"));
            player2.setText(getString(R.string.label_you));
        }

        // optDouble returns NaN when "rating" is missing.
        player1Rating.setRating((float) iPlayer1.optDouble("rating"));
        player2Rating.setRating((float) iPlayer2.optDouble("rating"));

        try {
            // If either getInt throws, the catch skips both lines, so neither score text is set
            // from history.
            textViewScore1.setText(String.valueOf(game.optJSONObject("previous_match_data").optJSONArray("history").getInt(0)));
            textViewScore2.setText(String.valueOf(game.optJSONObject("previous_match_data").optJSONArray("history").getInt(1)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Picasso loads asynchronously, showing the placeholder until the circle-cropped image
            // arrives. The catch keeps a bad avatar value from aborting view creation.
            Picasso.with(getActivity()).load(iPlayer1.optString("avatar"))
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.ic_avatar_small).into(avatar1);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(iPlayer2.optString("avatar"))
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.ic_avatar_small).into(avatar2);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Fetched here, so notifyPlayer1Answer works only after onCreateView has run.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        listener.onReady();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_creator", isCreator);
        // Stored as JSON text because a Bundle cannot hold a JSONObject.
        outState.putString("game", game.toString());
    }

    public void incrementPlayer1Score(){
        // Parses the shown text and adds one, so "3" becomes "4". Non-numeric text throws
        // NumberFormatException.
        int score = Integer.parseInt(textViewScore1.getText().toString());
        score++;
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim);
        textViewScore1.setText(String.valueOf(score));
        textViewScore1.startAnimation(animation);
    }

    public void incrementPlayer2Score(){
        // Same as the player 1 version, for the right-hand score.
        int score = Integer.parseInt(textViewScore2.getText().toString());
        score++;
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim);
        textViewScore2.setText(String.valueOf(score));
        textViewScore2.startAnimation(animation);
    }

    public void notifyPlayer1Answer(){
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
        // The answer background is shown now and the play background is restored 300 ms later.
        // Only player 1 has this cue.
        player1.post(newPlayer1Bg);
        player1.postDelayed(resetPlayer1Bg, 300);
    }

    private Runnable resetPlayer1Bg = new Runnable() {
        @Override
        public void run() {
            player1.setBackgroundResource(R.drawable.bg_play_container);
        }
    };

    private Runnable newPlayer1Bg = new Runnable() {
        @Override
        public void run() {
            player1.setBackgroundResource(R.drawable.bg_answer_container);
        }
    };

    /**
     * Implemented by the host. It is also the type the host activity is cast to when the fragment
     * is rebuilt.
     */
    public interface MatchPreviewListener {
        public void onReady();
    }
}
