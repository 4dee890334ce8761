/*
 * Reveals a quiz's per-question results for two players one row at a time, then settles the
 * outcome. Callers set the completion flag and listener, then feed rows through addAnswer with
 * indices 0 to total-1. The row with the last index makes the root visible and starts showResult,
 * which animates each row in turn, adds its scores to the running totals, and finally appends a
 * next button and calls handleGameComplete. Each row's JSON is kept as its view tag in resultView;
 * onSaveInstanceState writes these out and onActivityCreated feeds them back through addAnswer.
 * addAnswer needs the inflater set in onActivityCreated and the views bound in onCreateView.
 */
package net.melvitia.cerdascermatchallenge.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import net.melvitia.cerdascermatchallenge.PlayActivity;
import net.melvitia.cerdascermatchallenge.R;
import net.melvitia.cerdascermatchallenge.adapter.ScoreAdapter;
import net.melvitia.cerdascermatchallenge.utils.MusicManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizResultFragment extends Fragment {

    private ArrayList<JSONObject> answers = new ArrayList<>();
    private LinearLayout resultContainer;
    private LayoutInflater inflater;
    /**
     * Runs delayed work on the thread that created the fragment; used to remove the draw flag a
     * second after its animation ends.
     */
    private Handler handler = new Handler();
    /**
     * Row views by zero-based question index, each tagged with the answer JSON it was built from;
     * showResult and onSaveInstanceState read keys 0 to size-1, so rows must be added from index 0
     * without gaps.
     */
    private HashMap<Integer, View> resultView = new HashMap<>();
    private TextView textViewPlayer1Score;
    private TextView textViewPlayer2Score;
    private View rootView;
    private ScoreAdapter adapter;
    private ListView listView;
    private ImageView statusFlag;

    /**
     * Running totals, both starting at 0 and grown only as showResult reveals rows; they are not
     * saved, so a restored fragment counts them again during the replay.
     */
    private int playerScore1, playerScore2 = 0;
    /**
     * True when both players' answers are final: it decides whether player 2's right/wrong icons
     * and total are shown and whether a winner is decided.
     */
    private boolean isComplete = false;
    private ResultListener listener;

    public void initAnswers(){

    }

    /**
     * Must be called before rows are added, since addAnswer reads the flag while building each
     * row.
     */
    public void setComplete(boolean iIsComplete){
        isComplete = iIsComplete;
    }

    public void setListener(ResultListener iListener){
        listener = iListener;
    }

    /**
     * Called from onCreateView; addAnswer, updateTotalScores and the status methods use these
     * fields, so they cannot run before the layout exists.
     */
    public void initView(View v){
        resultContainer = (LinearLayout) v.findViewById(R.id.listView);
        textViewPlayer1Score = (TextView) v.findViewById(R.id.textViewPlayer1TotalScore);
        textViewPlayer2Score = (TextView) v.findViewById(R.id.textViewPlayer2TotalScore);
        statusFlag = (ImageView) v.findViewById(R.id.game_status);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // addAnswer and showResult use this inflater, not the one onCreateView receives, so rows
        // can be added only after this point.
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (savedInstanceState != null) {
            //rebuilt by the system: the rows come from the saved state, the listener is the host
            listener = (ResultListener) getActivity();
            // Rows are replayed through addAnswer in their saved order, so the last one restarts
            // the reveal from the first row with zeroed totals; a malformed string only logs the
            // error and leaves the list empty.
            isComplete = savedInstanceState.getBoolean("complete");
            try {
                JSONArray rows = new JSONArray(savedInstanceState.getString("answers"));
                for (int i = 0; i < rows.length(); i++) {
                    addAnswer(rows.length(), i, rows.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JSONArray rows = new JSONArray();
        // Writes the rows' tags in index order; these are the same JSON objects that were passed
        // to addAnswer.
        for (int i = 0; i < resultView.size(); i++) {
            rows.put(resultView.get(i).getTag());
        }
        outState.putString("answers", rows.toString());
        outState.putBoolean("complete", isComplete);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz_result, container,
                false);
        initView(rootView);
        initAnswers();
        // Stays hidden until addAnswer receives the last row, so a partly built list is never
        // shown.
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * Builds the row for zero-based index i of total and adds it hidden. For example, with total
     * 3, the call with i 2 shows the screen and starts showResult(0, 3). Reads correct1 and
     * correct2 with optBoolean (false if missing) and avatar1 and avatar2 with optString; score1
     * and score2 are read later.
     */
    public void addAnswer(int total,int i, JSONObject answer) {
        final View result = inflater.inflate(R.layout.item_player_score, null);
        TextView counter = (TextView) result.findViewById(R.id.textViewQuizNumber);
        ImageView imageViewPlayer1 = (ImageView) result.findViewById(R.id.imageViewPlayer1Avatar);
        ImageView imageViewPlayer2 = (ImageView) result.findViewById(R.id.imageViewPlayer2Avatar);
        ImageView isCorrectView1 = (ImageView) result.findViewById(R.id.imageViewPlayer1Answer);
        ImageView isCorrectView2 = (ImageView) result.findViewById(R.id.imageViewPlayer2Answer);

        if(answer.optBoolean("correct1")){
            isCorrectView1.setImageResource(R.drawable.ic_true_small);
        }else{
            isCorrectView1.setImageResource(R.drawable.ic_false_small);
        }
        // While the game is incomplete, player 2's answer icon is hidden rather than set.
        if (!isComplete){
            isCorrectView2.setVisibility(View.INVISIBLE);
        }else {
            if (answer.optBoolean("correct2")) {
                isCorrectView2.setImageResource(R.drawable.ic_true_small);
            } else {
                isCorrectView2.setImageResource(R.drawable.ic_false_small);
            }
        }

        // Any exception from an avatar load is logged, so the row is still built and added.
        try {
            Picasso.with(getActivity())
                    .load(answer.optString("avatar1"))
                    .placeholder(R.drawable.ic_avatar_small)
                    .into(imageViewPlayer1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try {
            Picasso.with(getActivity())
                    .load(answer.optString("avatar2"))
                    .placeholder(R.drawable.ic_avatar_small)
                    .into(imageViewPlayer2);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Labels are one-based: index 0 shows #1.
        counter.setText("#"+String.valueOf(i+1));

        result.setVisibility(View.INVISIBLE);
        // The tag carries the answer to showResult for scoring and to onSaveInstanceState for
        // saving.
        result.setTag(answer);
        resultContainer.addView(result);
        resultView.put(i, result);

        if (i==total-1){
            rootView.setVisibility(View.VISIBLE);
            showResult(0, total);
        }

    }

    /**
     * Reveals row counter and calls itself for counter+1 from the animation's end, so rows appear
     * strictly one after another. When counter reaches total, it appends the next button and
     * decides the game. Example: rows scoring 10, 0 and 10 for player 1 make the total read 10,
     * then 10, then 20.
     */
    public void showResult(final int counter, final int total){
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.counter_anim);
        if (counter>=total){
            View nextButton = inflater.inflate(R.layout.part_game_next, null);
            nextButton.setAnimation(animation);
            resultContainer.addView(nextButton);

            handleGameComplete(isComplete);
        }else {
            final View vResult = resultView.get(counter);
            final JSONObject iResult = (JSONObject) vResult.getTag();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    vResult.setVisibility(View.VISIBLE);

                    MusicManager.start(getActivity(), 1);

                    // Scores are added when the row's animation starts; a missing score field
                    // counts as 0.
                    playerScore1 += iResult.optInt("score1");
                    playerScore2 += iResult.optInt("score2");

                    updateTotalScores();

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showResult(counter+1, total);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            vResult.startAnimation(animation);
        }
    }

    public void updateTotalScores(){
        textViewPlayer1Score.setText(String.valueOf(playerScore1));

        // A creator whose game is not yet complete sees a waiting label instead of player 2's
        // score; in every other case the number is shown.
        if (PlayActivity.isCreator && !isComplete){
            textViewPlayer2Score.setText(getString(R.string.label_waiting));
        }else if (isComplete){
            textViewPlayer2Score.setText(String.valueOf(playerScore2));
        }else{
            textViewPlayer2Score.setText(String.valueOf(playerScore2));
        }

        // One animation instance drives both score labels, so they pulse together.
        Animation scale1Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim);

        textViewPlayer1Score.startAnimation(scale1Animation);
        textViewPlayer2Score.startAnimation(scale1Animation);

    }

    /**
     * Notified once the reveal finishes on a complete game; neither method is called for a draw or
     * an incomplete game.
     */
    public interface ResultListener{
        public void onPlayer1Win();
        public void onPlayer2Win();
    }


    /**
     * The parameter shadows the field of the same name; showResult passes the field. A higher
     * player 1 total shows a win to the creator and a loss otherwise; the reverse holds for player
     * 2. The listener must be set when a complete game has a winner. Sound 6 goes with the win
     * flag and 7 with the lose flag; a draw shows its flag with no sound.
     */
    public void handleGameComplete(boolean isComplete){

        if (isComplete) {
            if (playerScore1 > playerScore2) {
                listener.onPlayer1Win();

                if (PlayActivity.isCreator) {
                    showPlayerWin();
                    MusicManager.start(getActivity(), 6);
                } else {
                    showPlayerLose();
                    MusicManager.start(getActivity(), 7);
                }

            } else if (playerScore2 > playerScore1) {
                listener.onPlayer2Win();

                if (PlayActivity.isCreator) {
                    showPlayerLose();
                    MusicManager.start(getActivity(), 7);
                } else {
                    showPlayerWin();
                    MusicManager.start(getActivity(), 6);
                }

            } else {
                showGameDraw();
            }
        }
    }

    /**
     * Shows the win flag with its own scale animation; the flag stays visible after the animation
     * ends.
     */
    public void showPlayerWin(){
        statusFlag.setImageResource(R.drawable.ic_player_win);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_game_status);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                statusFlag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }
        });

        statusFlag.startAnimation(animation);
    }
    /**
     * Shows the lose flag with the same scale animation as the score labels; the flag stays
     * visible afterwards.
     */
    public void showPlayerLose(){
        statusFlag.setImageResource(R.drawable.ic_player_lose);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                statusFlag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }
        });

        statusFlag.startAnimation(animation);
    }
    /**
     * Shows the draw flag during the animation, then removes it from the layout one second after
     * the animation ends.
     */
    public void showGameDraw(){
        statusFlag.setImageResource(R.drawable.ic_game_draw);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                statusFlag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statusFlag.setVisibility(View.GONE);
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }
        });

        statusFlag.startAnimation(animation);
    }

}
