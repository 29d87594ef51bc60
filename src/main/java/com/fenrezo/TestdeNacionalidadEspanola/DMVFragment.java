/*
 * Runs one quiz session of flash-card questions inside a fragment. onCreateView opens the
 * database, builds a shuffled list of question IDs from 1 to questionLength, wires the answer,
 * navigation, star and audio buttons, then calls updateQuestion to show the card at mCurrentIndex.
 * Each position's pick is kept in chosenAnswer (1 to 3, or 0 for a card left unanswered), and
 * correct picks raise score. A recorded entry, or the finished flag, switches a card into review
 * mode: colored answers and disabled buttons. Position, score, picks, order and finished flag
 * survive recreation through the saved Bundle. Finish passes the score to FinishMenuScreen, behind
 * an interstitial ad when one has loaded.
 */
package com.fenrezo.TestdeNacionalidadEspanola;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;

public class DMVFragment extends Fragment {

    private static final String TAG = "DMVActivity";
    private FlashCardsDB flashCardsDB;
    /**
     * Mode read from the hosting DMVActivity: "TEST" limits the session to 25 questions, and
     * "CRAMMING" treats each card's answer key as the user's pick, so every card opens already
     * revealed.
     */
    String testMode;
    private DatabaseHelper myDbHelper;
    /**
     * Number of positions in the session; valid values of mCurrentIndex run from 0 to
     * questionLength - 1.
     */
    private int questionLength;
    private TextView mQuestionTextView;
    private ImageView mQuestionImageView;
    private Button mAnswer1Button, mAnswer2Button, mAnswer3Button;
    private Button mPreviousButton, mNextButton, mFinishButton;
    private Button mReadAnswer, mReadQuestion;
    private int score = 0;
    /**
     * Picks indexed by position: 1, 2 or 3 for an answered card, or 0 when Previous/Next left the
     * card unanswered. A position past the end of the list has not been recorded, and reading it
     * throws IndexOutOfBoundsException, which updateQuestion treats as "not answered yet".
     */
    private ArrayList<Integer> chosenAnswer = new ArrayList<>();
    /**
     * Set once the last position is reached or answered; while true, Next keeps the answer buttons
     * disabled and the Finish button stays visible.
     */
    private boolean isQuestionsFinished = false;
    /**
     * Set by the matching answer handler and cleared by Previous/Next before they decide whether
     * to store a 0 placeholder.
     */
    boolean isAnswer1Clicked = false;
    boolean isAnswer2Clicked = false;
    boolean isAnswer3Clicked = false;
    //Unique Id for each question
    private ArrayList<Integer> questionIndex;
    private int questionId;
    private ToggleButton toggleButton;
    /**
     * The card's star flag as the strings "Yes" or "No".
     */
    private String isStarred;
    private int messageResId;
    private String mFlashCards_QuestionBank;
    private TextView mCommentTextView;
    String questionComment;
    /**
     * Kept as a field because the interstitial's dismiss callback starts it after the ad closes,
     * outside the Finish handler.
     */
    private Intent finishIntent;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Non-null only between a successful load and the ad being dismissed or failing to show;
     * showInterstitial checks it to decide whether to show an ad first.
     */
    private InterstitialAd mInterstitialAd;

    private AudioPlayer mPlayer = new AudioPlayer();

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreateView.
     */
    static final String USER_CHOSEN_ANSWERS = "UserChosenAnswer";
    static final String TOTAL_SCORE = "Score";
    static final String CURRENT_QUESTION_INDEX = "CurrentIndex";
    static final String FINISHED_QUESTIONS = "FinishedQuestions";
    static final String QUESTION_ORDER = "QuestionOrder";
    /**
     * Zero-based position in questionIndex; the screen shows mCurrentIndex + 1.
     */
    private int mCurrentIndex = 0;//question


    /**
     * Colors a revealed card: the pick gets green or red through buttonBgColor, then the correct
     * answer is marked green if the pick missed it.
     */
    private void reviewMode() {
        int selectedAnswer;
        // In cramming mode the pick equals the key, so only the green button appears.
        if (testMode.equals("CRAMMING")) {
            selectedAnswer = flashCardsDB.getAnswerKey();
        } else {
            selectedAnswer = chosenAnswer.get(mCurrentIndex);
        }
        int correctAnswer = flashCardsDB.getAnswerKey();

        boolean isAnswer1Correct = false;
        boolean isAnswer2Correct = false;
        boolean isAnswer3Correct = false;

        Log.i(TAG, "ReviewMode selectedAnswer=" + selectedAnswer);
        // A 0 placeholder (card left unanswered) lands in default, which leaves all three buttons
        // neutral, so only the second switch colors anything.
        switch (selectedAnswer) {
            default:
                mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                break;
            case 1:
                mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                if (correctAnswer == 1) {
                    isAnswer1Correct = true;
                } else {
                    isAnswer1Correct = false;
                }
                break;
            case 2:
                mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                if (correctAnswer == 2) {
                    isAnswer2Correct = true;
                } else {
                    isAnswer2Correct = false;
                }
                break;
            case 3:
                mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                if (correctAnswer == 3) {
                    isAnswer3Correct = true;
                } else {
                    isAnswer3Correct = false;
                }
                break;
        }


        //to show the correct answer
        switch (correctAnswer) {
            case 1:
                if (isAnswer1Correct != true) {
                    mAnswer1Button.setBackgroundResource(R.drawable.button_right_answer);
                }
                break;
            case 2:
                if (isAnswer2Correct != true) {
                    mAnswer2Button.setBackgroundResource(R.drawable.button_right_answer);
                }
                break;
            case 3:
                if (isAnswer3Correct != true) {
                    mAnswer3Button.setBackgroundResource(R.drawable.button_right_answer);
                }
                break;
        }

    }

    /**
     * Turns answer input on or off; answering or reviewing a card disables it, and Next enables it
     * again for a new card.
     */
    private void AnswersClickable(boolean clickable) {
        mAnswer1Button.setClickable(clickable);
        mAnswer2Button.setClickable(clickable);
        mAnswer3Button.setClickable(clickable);
    }

    /**
     * Moves mCurrentIndex for "previous" or "Next", then loads and draws the card at the new
     * position; any other action, such as "", redraws the current position.
     */
    private void updateQuestion(String action) {

        //-------- Previous Button functionality
        if (mCurrentIndex > 0 && mCurrentIndex < questionLength) {
            if (action == "previous") {
                mCurrentIndex = mCurrentIndex - 1;
                Log.i(TAG, "The previous Button mCurrentIndex is: " + mCurrentIndex);
            }
        }

        //-------- Next Button functionality
        if (mCurrentIndex < questionLength - 1) {
            if (action == "Next") {
                mCurrentIndex = mCurrentIndex + 1;
                Log.i(TAG, "The next Button mCurrentIndex is: " + mCurrentIndex);
            }
        }

        // On reaching the last position, the rating dialog opens unless "showRating" in the
        // "FileName" preferences holds a value; -1 is the default read when nothing was stored.
        if (mCurrentIndex == (questionLength - 1)){
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "FileName", Context.MODE_PRIVATE);
            int reviewed = prefs.getInt("showRating", -1);

            if (reviewed == -1) {
                showRating();
            }
        }
        // Reads the card from the database on every redraw, so its star flag reflects the last
        // write.
        questionId = questionIndex.get(mCurrentIndex);
        flashCardsDB = myDbHelper.getFlashCard(questionId);
        isStarred = flashCardsDB.get_isStarred();
        if (isStarred.equals("Yes")) {
            toggleButton.setChecked(true);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), android.R.drawable.btn_star_big_on));
        } else {
            toggleButton.setChecked(false);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), android.R.drawable.btn_star_big_off));
        }
        // A new listener replaces the previous one on each redraw; it reads the flashCardsDB field
        // when clicked, so it acts on whichever card is shown at that moment.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Starring adds the card to the starred table only when its flag was "No", then
                // writes "Yes" to the card; unstarring deletes it only when the flag was "Yes",
                // then writes "No".
                if (isChecked) {
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), android.R.drawable.btn_star_big_on));
                    if (isStarred.equals("No")) {
                        myDbHelper.addStarred_table(flashCardsDB);
                    }
                    flashCardsDB.set_isStarred("Yes");
                    myDbHelper.updateFlashCard(flashCardsDB);
                } else {
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), android.R.drawable.btn_star_big_off));
                    if (isStarred.equals("Yes")) {
                        myDbHelper.deleteStarred(flashCardsDB);
                    }
                    flashCardsDB.set_isStarred("No");
                    myDbHelper.updateFlashCard(flashCardsDB);
                }
            }
        });
        mFlashCards_QuestionBank = flashCardsDB.getQuestion();
        int questionCategory = flashCardsDB.get_Question_Category();

        String answer1 = flashCardsDB.getAnswer1();
        String answer2 = flashCardsDB.getAnswer2();
        String answer3 = flashCardsDB.getAnswer3();
        questionComment = flashCardsDB.getQuestionComment();
        String imageFileName = flashCardsDB.getImageName();

        // Prefixes the 1-based position, so index 0 shows as "#1:".
        mQuestionTextView.setText("#" + (mCurrentIndex + 1) + ":" + Html.fromHtml(mFlashCards_QuestionBank));

        // Category 1 is text-only: the image is cleared and shrunk to 0x0 so it takes no space.
        // Other categories load the drawable named by the card into a centered 300x300 view.
        if (questionCategory == 1) {
            mQuestionImageView.setImageResource(android.R.color.transparent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,0);
            mQuestionImageView.setLayoutParams(params);

        } else {
            mQuestionImageView.setImageResource(getDrawableInt(imageFileName));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    300,300);
            params.gravity= Gravity.CENTER;
            mQuestionImageView.setLayoutParams(params);
        }
        mAnswer1Button.setText(answer1);
        // Removes the button's text transformation so the answer shows as stored rather than
        // changed by the button style.
        mAnswer1Button.setTransformationMethod(null);

        mAnswer2Button.setText(answer2);
        mAnswer2Button.setTransformationMethod(null);

        // A null third answer marks a two-choice card; hiding the button keeps it from showing the
        // previous card's text.
        if (answer3 == null) {
            mAnswer3Button.setVisibility(View.GONE);
        } else {
            mAnswer3Button.setVisibility(View.VISIBLE);
            mAnswer3Button.setText(answer3);
            mAnswer3Button.setTransformationMethod(null);
        }
        mCommentTextView.setText(questionComment);

        // Reset to white on every card; it turns orange only once the answer is revealed and the
        // card has a comment.
        mCommentTextView.setBackgroundColor(Color.WHITE);

        // To remove selected color from button
        mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        int selectedAnswer;
        // In the normal modes a position with no entry throws, and -1 then stands for
        // "unanswered". The read-answer button is shown only when an entry exists, including a 0
        // placeholder.
        try {
            if (testMode.equals("CRAMMING")) {
                selectedAnswer = flashCardsDB.getAnswerKey();
            } else {
                selectedAnswer = chosenAnswer.get(mCurrentIndex);
            }
            mReadAnswer.setVisibility(View.VISIBLE);

        } catch (IndexOutOfBoundsException ex) {
            selectedAnswer = -1;
        }
        Log.i(TAG, "selectedAnswer updatedQuestion =" + selectedAnswer);

        //-------- To start answering questions
        if (isQuestionsFinished == true && selectedAnswer == -1) {
            isQuestionsFinished = false;
        }
        //-------- show the questions answered; from the beginning
        if (isQuestionsFinished == true || selectedAnswer != -1) {
            reviewMode();
            //-------- Disable buttons
            AnswersClickable(false);
            mCommentTextView.setVisibility(View.VISIBLE);

            if (questionComment != null)
                mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));

            Log.i(TAG, "buttons are now disabled by updatedQuestion");
        }
    }

    /**
     * Returns the green drawable when i is the card's key and the red one otherwise; with key 2,
     * buttonBgColor(2) is green and buttonBgColor(1) is red.
     */
    private int buttonBgColor(int i) {
        return (flashCardsDB.getAnswerKey() == i ? R.drawable.button_right_answer
                : R.drawable.button_wrong_answer);
    }

    /**
     * Order matters here: the database must be open and questionLength set before the order list
     * is built, and the order must exist before the first updateQuestion.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dmv, container, false);

        // -------- Admob -------- //
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = v.findViewById(R.id.ad_view_container);
        // Posting runs loadBanner on the view's message queue after onCreateView has returned, not
        // during inflation.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();

            }
        });
        // Requested at start so an ad has time to load before the user presses Finish.
        loadInterstitialAd();

        // -------- Admob -------- //

        // -------- Test Mode -------- //

        testMode = ((DMVActivity) getActivity()).getTestMode();
        // -------- Test Mode -------- //

        // -------- Database -------- //
        myDbHelper = new DatabaseHelper(v.getContext());
        // The exception is rethrown unchanged, so a database that fails to open stops view
        // creation.
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        //-------- Test Answer -------- //

        if  (testMode.equals("TEST")) {

            questionLength = 25;
        } else {
            questionLength = myDbHelper.getFlashCardDBCount();
        }

        mQuestionTextView = v.findViewById(R.id.questionTV);
        mQuestionImageView = v.findViewById(R.id.questionIV);
        mAnswer1Button = v.findViewById(R.id.answer1TV);
        mAnswer2Button = v.findViewById(R.id.answer2TV);
        mAnswer3Button = v.findViewById(R.id.answer3TV);
        mPreviousButton = v.findViewById(R.id.previousButton);
        mNextButton = v.findViewById(R.id.nextButton);
        mFinishButton = v.findViewById(R.id.finishButton);
        mReadQuestion = v.findViewById(R.id.readQuestion);
        mReadAnswer = v.findViewById(R.id.readAnswer);
        toggleButton = v.findViewById(R.id.starToggle);

        mCommentTextView = v.findViewById(R.id.commentTV);
        // -------- Saving and restoring state of the widgets -------- //

        if (savedInstanceState != null) {
            Log.i(TAG, "Restore last state for checked position");
            mCurrentIndex = savedInstanceState.getInt(CURRENT_QUESTION_INDEX, 0);
            score = savedInstanceState.getInt(TOTAL_SCORE);
            chosenAnswer = savedInstanceState.getIntegerArrayList(USER_CHOSEN_ANSWERS);
            isQuestionsFinished = savedInstanceState.getBoolean(FINISHED_QUESTIONS);
            questionIndex = savedInstanceState.getIntegerArrayList(QUESTION_ORDER);
        }

        // Handles a pick of 1, for example with key 3: button 1 turns red, button 3 green, the
        // incorrect toast shows and score is unchanged; with key 1, score goes up by one.
        mAnswer1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isAnswer1Clicked = true;
                // The branches below mark the correct button green when the pick was wrong.
                int realAnswer = flashCardsDB.getAnswerKey();
                mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                // Disable buttons
                AnswersClickable(false);
                mReadAnswer.setVisibility(View.VISIBLE);

                if (realAnswer == 1) {
                    messageResId = R.string.correct_toast;
                    score++;
                } else if (realAnswer == 2) {
                    mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                    messageResId = R.string.incorrect_toast;
                } else {
                    mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                    messageResId = R.string.incorrect_toast;
                }

                // Mark the questions finished once the last one is answered
                // This is for Button 1
                if (mCurrentIndex == (questionLength - 1)) {
                    isQuestionsFinished = true;
                    Log.i(TAG, "Button 1 isQuestionsFinished =" + isQuestionsFinished);
                }

                Toast.makeText(view.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                // Inserts the pick at the current position. add(index, value) needs the list to
                // hold at least mCurrentIndex entries, which the 0 placeholders stored by
                // Previous/Next provide for earlier cards.
                chosenAnswer.add(mCurrentIndex, 1);

                // Reveals the card's comment, and colors it orange only when there is one.
                mCommentTextView.setVisibility(View.VISIBLE);
                if (questionComment != null)
                    mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));

                Log.i(TAG, "Button 1 choseAnswer =" + String.valueOf(chosenAnswer));
            }
        });

        // Same flow for a pick of 2; a wrong pick marks button 1 or button 3 green, depending on
        // the key.
        mAnswer2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isAnswer2Clicked = true;
                int realAnswer = flashCardsDB.getAnswerKey();
                mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                // Disable buttons
                AnswersClickable(false);
                mReadAnswer.setVisibility(View.VISIBLE);

                if (realAnswer == 2) {
                    messageResId = R.string.correct_toast;
                    score++;
                } else if (realAnswer == 1) {
                    mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                    messageResId = R.string.incorrect_toast;
                } else {
                    mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                    messageResId = R.string.incorrect_toast;
                }
                // Mark the questions finished once the last one is answered
                // This is for Button 2
                if (mCurrentIndex == (questionLength - 1)) {

                    isQuestionsFinished = true;
                }

                Toast.makeText(view.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                chosenAnswer.add(mCurrentIndex, 2);

                mCommentTextView.setVisibility(View.VISIBLE);
                if (questionComment != null)
                    mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));

                Log.i(TAG, "choseAnswer =" + String.valueOf(chosenAnswer));
            }
        });

        // Same flow for a pick of 3; a wrong pick marks button 1 or button 2 green, depending on
        // the key.
        mAnswer3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                isAnswer3Clicked = true;
                int realAnswer = flashCardsDB.getAnswerKey();
                mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                // Disable buttons
                AnswersClickable(false);
                mReadAnswer.setVisibility(View.VISIBLE);

                if (realAnswer == 3) {
                    messageResId = R.string.correct_toast;
                    score++;
                } else if (realAnswer == 1) {
                    mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                    messageResId = R.string.incorrect_toast;
                } else {
                    mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                    messageResId = R.string.incorrect_toast;
                }
                // Mark the questions finished once the last one is answered
                // This is for Button 3
                if (mCurrentIndex == (questionLength - 1)) {
                    isQuestionsFinished = true;
                }

                Toast.makeText(view.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                chosenAnswer.add(mCurrentIndex, 3);

                mCommentTextView.setVisibility(View.VISIBLE);
                if (questionComment != null)
                    mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));

                Log.i(TAG, "choseAnswer =" + String.valueOf(chosenAnswer));
            }
        });
        // Previous Button functionality
        if (mCurrentIndex == 0) {

            mPreviousButton.setClickable(false);
            mPreviousButton.setVisibility(View.GONE);
        }
        // Moving back shows an earlier card in review, so answer input is locked and the answer
        // audio is offered. Next is shown again because the user is no longer on the last card.
        mPreviousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isAnswer1Clicked = false;
                isAnswer2Clicked = false;
                isAnswer3Clicked = false;
                mReadAnswer.setVisibility(View.VISIBLE);
                AnswersClickable(false);
                mCommentTextView.setVisibility(View.VISIBLE);
                mNextButton.setClickable(true);
                mNextButton.setVisibility(View.VISIBLE);

                // Leaving index 1 lands on 0, so Previous is hidden there.
                if (mCurrentIndex == 1)  //mCurrentIndex is the previous Button index
                {
                    mPreviousButton.setVisibility(View.GONE);
                }

                // Records 0 for a card left unanswered, so chosenAnswer stays filled up to this
                // position and the card later shows as skipped in review.
                if (isAnswer1Clicked == false && isAnswer2Clicked == false
                        && isAnswer3Clicked == false) {

                    try {
                        chosenAnswer.get(mCurrentIndex);
                        Log.i(TAG, "the Try chosenAnswer previous button =" + String.valueOf(chosenAnswer));

                    } catch (IndexOutOfBoundsException exp) {
                        chosenAnswer.add(mCurrentIndex, 0);

                        Log.i(TAG, "the ADD previous button chosenAnswer =" + String.valueOf(chosenAnswer));
                    }
                }
                // Called last so the new card's review state can override the button changes
                // above.
                updateQuestion("previous");
            }
        });
        //Next Button functionality
        mNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isAnswer1Clicked = false;
                isAnswer2Clicked = false;
                isAnswer3Clicked = false;
                mReadAnswer.setVisibility(View.GONE);
                mCommentTextView.setVisibility(View.GONE);

                // -------- Set Buttons Clickable -------- //
                if (isQuestionsFinished == true) {
                    AnswersClickable(false);
                    Log.i(TAG, "Next button AnswersClickable false");
                } else {
                    AnswersClickable(true);
                    Log.i(TAG, "Next button AnswersClickable true");
                }
                // -------- When Go Next the Previous Button Clickable -------- //
                if (mCurrentIndex == 0) {
                    mPreviousButton.setClickable(true);
                    mPreviousButton.setVisibility(View.VISIBLE);
                }

                Log.i(TAG, "Next button isAnswer1Clicked" + isAnswer1Clicked);
                Log.i(TAG, "Next button isAnswer2Clicked" + isAnswer2Clicked);
                Log.i(TAG, "Next button isAnswer3Clicked" + isAnswer3Clicked);
                // Same 0 placeholder as in Previous, so positions skipped with Next count as
                // unanswered in review.
                if (isAnswer1Clicked == false && isAnswer2Clicked == false
                        && isAnswer3Clicked == false) {

                    try {
                        chosenAnswer.get(mCurrentIndex);
                        Log.i(TAG, "Next button TRY AnswersClickable false");

                    } catch (IndexOutOfBoundsException exp) {
                        chosenAnswer.add(mCurrentIndex, 0);
                        Log.i(TAG, "Next button TRY choseAnswer =" + String.valueOf(chosenAnswer));
                    }
                }
                // -------- Show the Finish button when moving to the last question -------- //
                if (mCurrentIndex == (questionLength - 2)) {

                    mNextButton.setClickable(false);
                    mNextButton.setVisibility(View.GONE);
                    mFinishButton.setClickable(true);
                    mFinishButton.setVisibility(View.VISIBLE);
                    Log.i(TAG, "The next Button isQuestionsFinished: " + isQuestionsFinished);

                }
                // updateQuestion may lock the answer buttons again if the new position already has
                // an entry.
                updateQuestion("Next");

                // Reaching the last position sets the finished flag, which keeps the Finish button
                // visible.
                if (mCurrentIndex == (questionLength - 1)) {

                    isQuestionsFinished = true;

                    Log.i(TAG, "Next Button isQuestionFinished =" + isQuestionsFinished);
                }

            }
        });
        // Score and total are passed as strings, together with the mode, to the finish screen.
        mFinishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finishIntent = new Intent(getActivity().getBaseContext(), FinishMenuScreen.class);
                finishIntent.putExtra("score", String.valueOf(score));
                finishIntent.putExtra("questionTotal", String.valueOf(questionLength));
                finishIntent.putExtra("TESTMODE", testMode);
                showInterstitial(finishIntent);
            }
        });
        // Handles a view recreated on the last position, where no Next click hides the button.
        if (mCurrentIndex == (questionLength - 1)) {
            mNextButton.setClickable(false);
            mNextButton.setVisibility(View.GONE);
        }
        // Finish stays hidden until the session is finished, which also covers restored state.
        if (isQuestionsFinished == false) {
            mFinishButton.setClickable(false);
            mFinishButton.setVisibility(View.GONE);
        }
        // Plays the raw audio resource named by the card; getRawInt resolves the name to a
        // resource ID.
        mReadQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int audioResId = getRawInt(flashCardsDB.getQuestionAudio());
                mPlayer.play(getActivity(), audioResId);
            }
        });

        mReadAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int audioResId = getRawInt(flashCardsDB.getAnswerAudio());
                mPlayer.play(getActivity(), audioResId);
            }
        });


        // Must be built before updateQuestion, which reads from it. It is shuffled once; a
        // recreated view keeps the order that the answers were given in.
        if (questionIndex == null) {
            questionIndex = questionNumbersList();
        }
        // An empty action leaves mCurrentIndex unchanged, so this draws either position 0 or the
        // restored position.
        updateQuestion("");


        return v;
    }

    // -------- Admob ---------- //

    private void loadBanner() {
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.question_banner_id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts the width to density-independent units; for example, 1080 pixels at density
        // 2.625 gives an ad width of 411.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
    // -------- Ends Admob ---------- //

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                getContext(),
                getString(R.string.finish_inter_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        startActivity(finishIntent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        // No navigation happens here; because the reference is now
                                        // null, the next Finish press skips the ad and starts the
                                        // finish screen directly.
                                        Toast.makeText(getContext(), "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }
    // -------- Admob ---------- //

    private void showInterstitial(Intent intent){
        if (mInterstitialAd != null){
            mInterstitialAd.show(getActivity());

        } else {
            startTheIntent(intent);
        }
    }
    /**
     * Requests a new ad when none is held, then starts the activity.
     */
    private void startTheIntent(Intent intent) {
        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Position, score, finished flag, chosen answers and the question order survive
        // recreation.
        savedInstanceState.putInt(CURRENT_QUESTION_INDEX, mCurrentIndex);
        savedInstanceState.putInt(TOTAL_SCORE, score);
        savedInstanceState.putBoolean(FINISHED_QUESTIONS, isQuestionsFinished);
        savedInstanceState.putIntegerArrayList(USER_CHOSEN_ANSWERS, chosenAnswer);
        savedInstanceState.putIntegerArrayList(QUESTION_ORDER, questionIndex);
        // super is called after the fields are stored, so the fragment's own state is saved
        // alongside them.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only forwards to the superclass.
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        myDbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Builds the IDs 1 through questionLength and shuffles them; for questionLength 3, [1, 2, 3]
     * might become [2, 3, 1].
     */
    private ArrayList<Integer> questionNumbersList() {
        // The list of question IDs, in random order
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 1; i <= questionLength; i++) {
            list.add(i);
        }

        Collections.shuffle(list);

        return list;
    }

    /**
     * Looks up a drawable by name in this app's package; Resources.getIdentifier returns 0 when no
     * resource has that name.
     */
    public int getDrawableInt(String drawableName) {
        Context context =  getActivity().getApplicationContext();
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * Same lookup as getDrawableInt, but for audio files in the raw resource folder.
     */
    public int getRawInt(String audioFileName){

        Context context = getActivity().getApplicationContext();
        return context.getResources().getIdentifier(audioFileName, "raw", context.getPackageName());
    }

    /**
     * Shows the rating dialog under the tag "Rate Us", with an empty argument Bundle.
     */
    private void showRating() {
        FragmentManager fm = getFragmentManager();
        MyDialogFragment dialogFragment = new MyDialogFragment ();
        Bundle params = new Bundle();
        dialogFragment .setArguments(params);
        dialogFragment .show(fm, "Rate Us");
    }

}// DMVFragment Ends
