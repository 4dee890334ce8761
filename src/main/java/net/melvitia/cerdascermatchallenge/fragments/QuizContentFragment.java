/*
 * Runs one timed quiz round and submits the results. onCreateView builds the views, reads the
 * questions from the match JSON, then starts the first question and a once-per-second timer task.
 * An option tap or a timeout appends one answer object to answers, stops the timer and leads to
 * next(). next() advances position, marks the finished question with a right or wrong icon, and
 * either starts the following question or calls submitAnswers. For a challenger, the timer task
 * also replays the creator's recorded answer times and calls onCreaterAnswer when each one is
 * reached. The progress-bar and status-icon arrays have five slots, so they are indexed by
 * position only up to 4.
 */
package net.melvitia.cerdascermatchallenge.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.API.APIHandlerJSONObject;
import net.melvitia.cerdascermatchallenge.CCManager;
import net.melvitia.cerdascermatchallenge.PlayActivity;
import net.melvitia.cerdascermatchallenge.R;
import net.melvitia.cerdascermatchallenge.adapter.OptionAdapter;
import net.melvitia.cerdascermatchallenge.utils.ImaginaryTimer;
import net.melvitia.cerdascermatchallenge.utils.MusicManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizContentFragment extends Fragment {

    /**
     * The match JSON. game_data.questions drives the round, and for a challenger
     * game_data.answers[0].participant_answers holds the creator's answers.
     */
    private JSONObject game;
    private QuizInterface listener;
    private ListView listViewOptions;
    private TextView textViewQuestion;
    private OptionAdapter optionAdapter;
    private ArrayList<JSONObject> optionList = new ArrayList<>();
    private JSONArray questionsArray, currentOptions;
    private JSONObject currentQuestion;
    /**
     * One entry per finished question, in question order, so entry i belongs to question i. The
     * canAswer guard keeps a second entry from being added for the same question.
     */
    private JSONArray answers;
    private ImaginaryTimer timer;
    private ProgressDialog progressDialog;


    public QuizContentFragment(){
    }

    /**
     * The listener must come from here on first creation; after a rebuild it is the host activity
     * instead.
     */
    public QuizContentFragment(QuizInterface iListener, JSONObject iGame){
        this.game = iGame;
        this.listener = iListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.game_content, container, false);
        initView(rootView);
        // On a rebuild, an icon is set for each saved answer and position ends at the answer
        // count. For example, 3 saved answers show icons 0 to 2 and resume at index 3.
        // initQuestions must run before answers is restored, because it assigns a new empty array.
        if (savedInstanceState != null) {
            //rebuilt by the system: the match and the answers given come from the saved state
            listener = (QuizInterface) getActivity();
            try {
                game = new JSONObject(savedInstanceState.getString("game"));
                initQuestions();
                answers = new JSONArray(savedInstanceState.getString("answers"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (position = 0; position < answers.length(); position++) {
                prepareUserAnswer(position);
            }
        } else {
            initQuestions();
        }
        // When every question already has an answer, for example after a rebuild at the end of the
        // round, the answers are submitted straight away.
        if (position < totalQuestions) {
            startQuiz();
        } else {
            submitAnswers();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("game", game.toString());
        // Both values are stored as JSON text because a Bundle cannot hold JSON objects.
        outState.putString("answers", answers.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tick task and any pending next() call so they do not run once the view is
        // gone.
        stopTimer();
        handler.removeCallbacksAndMessages(null);
    }

    public void initView(View rootView){
        listViewOptions = (ListView) rootView.findViewById(R.id.listViewOptions);
        optionAdapter = new OptionAdapter(getActivity(), 0, optionList);
        listViewOptions.setAdapter(optionAdapter);
        textViewQuestion = (TextView) rootView.findViewById(R.id.textViewQuestion);
        // This field is initialised in its declaration, which runs at construction, so it is
        // already set here despite appearing further down.
        listViewOptions.setOnItemClickListener(onOptionClickListener);

        ProgressBar progress1 = (ProgressBar) rootView.findViewById(R.id.timerCount1);
        ProgressBar progress2 = (ProgressBar) rootView.findViewById(R.id.timerCount2);
        ProgressBar progress3 = (ProgressBar) rootView.findViewById(R.id.timerCount3);
        ProgressBar progress4 = (ProgressBar) rootView.findViewById(R.id.timerCount4);
        ProgressBar progress5 = (ProgressBar) rootView.findViewById(R.id.timerCount5);

        progressBars[0] = progress1;
        progressBars[1] = progress2;
        progressBars[2] = progress3;
        progressBars[3] = progress4;
        progressBars[4] = progress5;

        for(int i=0; i< progressBars.length;i++){
            // A full bar means 10 seconds. The timeout fires on the first tick where the seconds
            // exceed 10.
            progressBars[i].setMax(10);
        }

        ImageView status1 = (ImageView) rootView.findViewById(R.id.answerStatus1);
        ImageView status2 = (ImageView) rootView.findViewById(R.id.answerStatus2);
        ImageView status3 = (ImageView) rootView.findViewById(R.id.answerStatus3);
        ImageView status4 = (ImageView) rootView.findViewById(R.id.answerStatus4);
        ImageView status5 = (ImageView) rootView.findViewById(R.id.answerStatus5);

        statusAnswer[0] = status1;
        statusAnswer[1] = status2;
        statusAnswer[2] = status3;
        statusAnswer[3] = status4;
        statusAnswer[4] = status5;
    }

    private void initQuestions(){
        // game_data must be present; optJSONObject returns null otherwise and the next call fails.
        questionsArray = game.optJSONObject("game_data").optJSONArray("questions");
        if(questionsArray != null){
            totalQuestions = questionsArray.length();
            answers = new JSONArray();
            // Only a challenger loads the creator's answers. updateTimeTask reads them by
            // position, so they are expected in question order.
            if(!PlayActivity.isCreator){
                creatorAnswers = game.optJSONObject("game_data").optJSONArray("answers").optJSONObject(0).optJSONArray("participant_answers");
                Log.i("Game creator", creatorAnswers.toString());
            }
        }
    }

    private void prepareQuestion(int position){
        // Reset so the creator-answer cue can fire once for this question.
        challengerAnswer = false;
        currentQuestion = questionsArray.optJSONObject(position);
        textViewQuestion.setText(currentQuestion.optString("question"));
        currentOptions = currentQuestion.optJSONArray("options");
        // The new question's options are added to optionList, the list the adapter was built with.
        optionAdapter.clear();
        int totalOption = currentOptions.length();
        for(int i = 0; i<totalOption;i++){
            optionList.add(currentOptions.optJSONObject(i));
        }
        optionAdapter.notifyDataSetChanged();
        MusicManager.start(getActivity(), 4);
    }

    public void startQuiz(){
        prepareQuestion(position);
        startTimer();
    }

    public void next(){
        // position is advanced first, so position - 1 is the question that has just been answered.
        // Its icon is set after the next question is shown.
        position++;
        MusicManager.release();
        if(position < totalQuestions){
            // Reopens taps for the new question.
            canAswer = true;
            prepareQuestion(position);
            startTimer();
            prepareUserAnswer(position -1);
        } else {
            prepareUserAnswer(position -1);
            submitAnswers();
        }
    }

    private void prepareUserAnswer(int pos){
        try {
            // If there is no answer at pos, getJSONObject throws and the icon stays hidden, with
            // the error only logged.
            if(answers.getJSONObject(pos).optBoolean("correct")){
                statusAnswer[pos].setImageResource(R.drawable.ic_true_small);
            } else {
                statusAnswer[pos].setImageResource(R.drawable.ic_false_small);
            }
            statusAnswer[pos].setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An option is correct when its "key" flag is true; a missing flag counts as false.
     */
    public boolean checkAnswer(JSONObject answer){
        return answer.optBoolean("key");
    }

    public boolean isComplete(){
        return false;
    }

    public void showResult(){

    }

    /**
     * Every option gets answered = true and the same correct flag, which tells whether the user
     * was right rather than whether that option is the key. Only the tapped option gets
     * user_answer.
     */
    public void revealAnwers(boolean isUserCorrect, int userAnswer){
        int total = optionAdapter.getCount();
        for(int i = 0; i < total; i++){
            JSONObject option = optionAdapter.getItem(i);
            try {
                option.put("answered", true);
                if(userAnswer == i){
                    option.put("user_answer", true);
                }
                if(isUserCorrect){
                    option.put("correct", true);
                } else {
                    option.put("correct", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        optionAdapter.notifyDataSetChanged();
    }

    private int position = 0;
    private int totalQuestions = 0;
    private JSONArray creatorAnswers = null;
    private Handler handler = new Handler();
    public AdapterView.OnItemClickListener onOptionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Button button = (Button) view.findViewById(R.id.buttonOption);
            // Only the first tap per question counts. Later taps, and taps after a timeout, are
            // ignored.
            if(canAswer){
                canAswer = false;
                ImageView statusView = (ImageView) view.findViewById(R.id.imageViewStatus);
                final JSONObject selectedOption = (JSONObject) adapterView.getItemAtPosition(i);
                boolean isCorrect = checkAnswer(selectedOption);

                JSONObject answer = new JSONObject();
                try {
                    answer.put("question_id", currentQuestion.optString("id"));
                    answer.put("answer", selectedOption.optString("option"));
                    answer.put("correct", isCorrect);
                    // In updateTimeTask the creator's duration is compared against seconds × 1000,
                    // so duration is read there as milliseconds.
                    answer.put("duration", timer.getElapsed());
                    if(isCorrect){
                        MusicManager.start(getActivity(), 2);
                        // A correct answer scores 2 and a wrong answer scores 0.
                        answer.put("score", 2);
                    } else {
                        MusicManager.start(getActivity(), 3);
                        answer.put("score", 0);
                    }
                    revealAnwers(isCorrect, i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The answer is appended even if building it threw partway through.
                answers.put(answer);
                // Waits 1 s so the revealed options stay visible before the next question.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        next();
                    }
                }, 1000);
               // Stops the timer right after the tap, so a timeout cannot add a second answer for
               // the same question.
               stopTimer();
            }
        }
    };

    private ImageView[] statusAnswer = new ImageView[5];
    private ProgressBar[] progressBars = new ProgressBar[5];
    private boolean runTimer = false;
    private Handler thandler = new Handler();

    private boolean canAswer = true;
    private boolean challengerAnswer = false;
    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            if(timer != null){
                int seconds = timer.getSecods();
                // Fills the bar belonging to the current question.
                progressBars[position].setProgress(seconds);
                // Once more than 7 seconds have passed, the cue is started again on each tick.
                if(seconds > 7){
                   MusicManager.start(getActivity(), 5);
                }
               if(!PlayActivity.isCreator && creatorAnswers != null){
                   // For example, if the creator answered at 4200 ms, tick 4 gives 4200 ≤ 4000,
                   // which is false, and tick 5 gives 4200 ≤ 5000, which fires the callback once.
                   // A missing duration defaults to 0 and fires on the first tick.
                   int timeCreatorAnswer = creatorAnswers.optJSONObject(position).optInt("duration", 0);
                   if(timeCreatorAnswer <= seconds * 1000L && !challengerAnswer){
                       challengerAnswer = true;
                       listener.onCreaterAnswer();
                   }
               }
                // Timeout: no tap yet and more than 10 seconds have elapsed.
                if(canAswer && seconds > 10){
                    handleUserNotAnswer();
                }
            }
            // Reschedules itself every second while runTimer is set. Removing the callback first
            // keeps only one copy queued.
            if (runTimer) {
                thandler.removeCallbacks(this);
                thandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Records a "not answer" entry with score 0, then advances at once, with no 1 s reveal delay.
     */
    public void handleUserNotAnswer(){
        JSONObject answer = new JSONObject();
        try {
            answer.put("question_id", currentQuestion.optString("id"));
            answer.put("answer", "not answer");
            answer.put("correct", false);
            answer.put("duration", timer.getElapsed());
            answer.put("score", 0);
            answers.put(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        canAswer = false;
        stopTimer();
        next();
    }

    private void showProgress(){
        try {
            // Created once and reused by later submissions.
            if(progressDialog == null){
                progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            progressDialog.show();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void dismissProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public void submitAnswers(){
        showProgress();
        // optString gives an empty token when the stored user has none.
        String token = CCManager.getInstance().getUser(getActivity()).optString("token");
        API.submitAnswers(getActivity(), token, game.optString("id"), answers, new APIHandlerJSONObject() {
            @Override
            public void onSuccess(JSONObject responses) {
                Log.i("API", responses.toString());
                dismissProgress();
                // Match state ACTIVE means the match continues, so isFinal is false; any other
                // state is reported as final.
                if(responses.optString("match_state").equalsIgnoreCase("ACTIVE")){
                    listener.onQuizComplete(false, responses);
                } else {
                    listener.onQuizComplete(true, responses);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgress();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // On failure, the message is shown and the host activity is closed.
                getActivity().finish();
            }
        });
    }

    private void startTimer(){
        // Each question gets a fresh timer.
        timer = new ImaginaryTimer(0);
        timer.start();
        runTimer = true;
        if(runTimer){
            // The first tick runs as soon as the handler processes it, and later ticks follow
            // every second.
            thandler.post(updateTimeTask);
        }
    }

    private void stopTimer(){
        if(timer != null) {
            timer.stop();
            // Clearing the timer makes an already queued tick skip its body.
            timer = null;
        }
        runTimer = false;
        thandler.removeCallbacks(updateTimeTask);
    }

    /**
     * onQuizComplete reports the submit result, and onCreaterAnswer fires when the creator's
     * recorded answer time is reached.
     */
    public interface QuizInterface {
        public void onQuizComplete(boolean isFinal, JSONObject info);
        public void onCreaterAnswer();
    }
}
