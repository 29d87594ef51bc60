/*
 * Runs a quiz over the flash cards the user has starred, shown one at a time in a shuffled order
 * with two or three answer buttons. onCreate opens DatabaseHelper, builds the shuffled list of
 * starred-card IDs, sets the quiz length from the TESTMODE extra, wires the buttons and calls
 * updateQuestion. Each Previous or Next click calls updateQuestion again, which loads the starred
 * row, then its flash card, and redraws the screen. The answer handlers, updateQuestion and
 * reviewMode share mCurrentIndex, score, chosenAnswer and isQuestionsFinished, and
 * onSaveInstanceState keeps these across recreation. Finish passes the score to FinishMenuScreen,
 * going through an interstitial ad first when one has loaded, while a banner ad follows the
 * activity lifecycle.
 */
package com.fenrezo.TestdeNacionalidadEspanola;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import java.util.List;

public class StarredCards extends AppCompatActivity {
    /**
     * Log tag for every Log.i call in this class; the ad callbacks log under the literal "TAG"
     * instead.
     */
    private static final String TAG = "DMVActivity";
    /**
     * Bundle keys shared by onSaveInstanceState and the restore block in onCreate; renaming a key
     * in one place but not the other loses that value on recreation.
     */
    static final String CURRENT_QUESTION_INDEX = "CurrentIndex";
    static final String TOTAL_SCORE = "Score";
    static final String USER_CHOSEN_ANSWERS = "UserChosenAnswer";
    static final String FINISHED_QUESTIONS = "FinishedQuestions";
    static final String QUESTION_ORDER = "QuestionOrder";
    private String mFlashCards_QuestionBank;
    /**
     * Flash card currently on screen, reloaded by updateQuestion; the answer handlers, the star
     * listener and the audio buttons read this field when they run, so they act on whichever card
     * was loaded last.
     */
    private FlashCardsDB flashCardsDB;
    /**
     * Starred row for the current position; its flashcards table id links it to the full card in
     * flashCardsDB.
     */
    private StarredCardsDB starredCardsDB;
    private TextView mQuestionTextView;
    private ImageView mQuestionImageView;
    private Button mAnswer1Button, mAnswer2Button, mAnswer3Button, mPreviousButton,
            mNextButton, mFinishButton, mReadQuestion, mReadAnswer;
    private ToggleButton toggleButton;
    private TextView mCommentTextView;
    private int questionId;
    private DatabaseHelper myDbHelper;
    /**
     * Starred-row IDs in shuffled order; position i holds the card shown as question i+1, and
     * navigation stays within the first questionLength entries.
     */
    private ArrayList<Integer> questionIndex;
    /**
     * Holds "Yes" or "No" as stored on the card.
     */
    private String isStarred;
    /**
     * Number of questions in this run: the starred count, capped at 40 in TEST40 mode.
     */
    private int questionLength;
    private FrameLayout adContainerView;
    private AdView adView;

    private AudioPlayer mPlayer = new AudioPlayer();
    /**
     * One point per correct answer; nothing in this class lowers it.
     */
    private int score = 0;
    /**
     * Answer recorded per question position: 1 to 3 for the button picked, or 0 for a card left by
     * Previous or Next without an answer. A position with no entry means the card has not yet been
     * visited and left, which updateQuestion detects by catching IndexOutOfBoundsException.
     */
    private ArrayList<Integer> chosenAnswer = new ArrayList<>();
    /**
     * Built by the Finish handler and read again by the interstitial dismissal callback, which
     * starts it once the ad closes.
     */
    private Intent finishIntent;
    private int messageResId;
    /**
     * Becomes true when the last question is answered or reached by Next; while it is true,
     * updateQuestion draws cards that have an entry in review mode and Next keeps the answers
     * locked.
     */
    private boolean isQuestionsFinished = false;
    /**
     * Set by the answer handlers and cleared by Previous and Next before their padding check.
     */
    boolean isAnswer1Clicked = false, isAnswer2Clicked = false, isAnswer3Clicked = false;
    /**
     * Zero-based position shared by questionIndex and chosenAnswer.
     */
    private int mCurrentIndex = 0;
    String questionComment, testMode;
    /**
     * Null until a load succeeds, and null again after an ad is dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Colors the answer buttons for a card that already has an entry in chosenAnswer. The picked
     * button turns right or wrong through buttonBgColor, then the correct button is marked if the
     * pick missed it. Example: a pick of 2 with key 3 paints button 2 as wrong and button 3 as
     * right, while a pick of 1 with key 1 paints only button 1.
     */
    private void reviewMode() {
        int selectedAnswer = chosenAnswer.get(mCurrentIndex);
        int realAnswer = flashCardsDB.getAnswerKey();
        boolean chosenAnswerIsEqualToRealAnswer = false;
        Log.i(TAG, "ReviewMode selectedAnswer=" + selectedAnswer);

        switch (selectedAnswer) {
            case 1: //user selected answer1
                mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                chosenAnswerIsEqualToRealAnswer = (realAnswer == 1);
                break;

            case 2: //user selected answer2
                mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                chosenAnswerIsEqualToRealAnswer = (realAnswer == 2);
                break;

            case 3: //user selected answer3
                mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                chosenAnswerIsEqualToRealAnswer = (realAnswer == 3);
                break;

            // A skipped card (0) lands here; chosenAnswerIsEqualToRealAnswer stays false, so the
            // block below still marks the correct button.
            default:
                mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                break;
        }
        // Skipped when the pick was right, because buttonBgColor has already painted that button.
        if ((realAnswer == 1) && (!chosenAnswerIsEqualToRealAnswer))
            mAnswer1Button.setBackgroundResource(R.drawable.button_right_answer);
        else if (realAnswer == 2 && (!chosenAnswerIsEqualToRealAnswer))
            mAnswer2Button.setBackgroundResource(R.drawable.button_right_answer);
        else if (realAnswer == 3 && (!chosenAnswerIsEqualToRealAnswer))
            mAnswer3Button.setBackgroundResource(R.drawable.button_right_answer);

    }

    /**
     * Locks or unlocks all three answer buttons together; locked buttons keep their colors but
     * ignore taps.
     */
    private void AnswersClickable(boolean clickable) {
        mAnswer1Button.setClickable(clickable);
        mAnswer2Button.setClickable(clickable);
        mAnswer3Button.setClickable(clickable);
    }

    /**
     * Moves mCurrentIndex for "previous" or "Next" within bounds, then loads the card at that
     * position and redraws its text, image, answers, star and comment. Any other action, such as
     * the "" passed from onCreate, redraws the current position without moving. It ends by
     * switching to read-only review when the position already has a recorded answer.
     */
    private void updateQuestion(String action) {
        // Previous only steps back from a position above 0, so the index never drops below 0.
        if (mCurrentIndex > 0 && mCurrentIndex < questionLength)//previous button:
            if (action == "previous") {
                mCurrentIndex = mCurrentIndex - 1;
                Log.i(TAG, "The previous Button mCurrentIndex is: " + mCurrentIndex);
            }

        // Next stops at the last position: with questionLength 10, index 9 stays at 9.
        if (mCurrentIndex < questionLength - 1) {
            if (action == "Next") {
                mCurrentIndex = mCurrentIndex + 1;
                Log.i(TAG, "The next Button mCurrentIndex is: " + mCurrentIndex);
            }
        }

        // Offers the rating dialog on the last question while the "showRating" preference is
        // unset. Nothing in this class writes that preference, so while it stays unset the dialog
        // appears on every redraw of the last card.
        if (mCurrentIndex == (questionLength - 1) && (getSharedPreferences("FileName", MODE_PRIVATE)
                .getInt("showRating", -1) == -1)) {
            showRating();
        }

        // Two lookups: the shuffled ID selects a starred row, and that row's flashcards table id
        // selects the full card.
        questionId = questionIndex.get(mCurrentIndex);
        starredCardsDB = myDbHelper.getStarredCard(questionId);
        flashCardsDB = myDbHelper.getFlashCard(starredCardsDB.get_flashcards_table_id());
        isStarred = flashCardsDB.get_isStarred();

        // Sets the star to match the stored flag before the new listener is attached below.
        if (isStarred.equals("Yes")) {
            toggleButton.setChecked(true);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    android.R.drawable.btn_star_big_on));
        } else {
            toggleButton.setChecked(false);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    android.R.drawable.btn_star_big_off));
        }

        // Each redraw attaches a new listener in place of the previous one; it reads the
        // flashCardsDB field at click time, so it acts on the card on screen at that moment.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    isStarred = flashCardsDB.get_isStarred();

                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            android.R.drawable.btn_star_big_on));

                    // Adds a starred row only when the card was marked No, so a card already
                    // marked Yes is not added again.
                    if (isStarred.equals("No"))
                        myDbHelper.addStarred_table(flashCardsDB);
                    flashCardsDB.set_isStarred("Yes");
                    myDbHelper.updateFlashCard(flashCardsDB);
                } else {
                    isStarred = flashCardsDB.get_isStarred();

                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            android.R.drawable.btn_star_big_off));

                    if (isStarred.equals("Yes")) {
                        myDbHelper.deleteStarred(flashCardsDB);
                        flashCardsDB.set_isStarred("No");
                        myDbHelper.updateFlashCard(flashCardsDB);
                        // Restart the activity so the unstarred card leaves the list
                        Intent intent = getIntent();
                        // The relaunch gets no saved state, so the shuffle, index, score and
                        // recorded answers all start over with the shorter starred list; getIntent
                        // still carries the TESTMODE extra.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        startActivity(intent);
                    } else {
                        flashCardsDB.set_isStarred("No");
                        myDbHelper.updateFlashCard(flashCardsDB);
                    }
                }
            }
        });

        mFlashCards_QuestionBank = flashCardsDB.getQuestion();
        int questionCategory = flashCardsDB.get_Question_Category();
        String answer1 = flashCardsDB.getAnswer1();
        String answer2 = flashCardsDB.getAnswer2();
        String answer3 = flashCardsDB.getAnswer3();
        questionComment = flashCardsDB.getQuestionComment();

        String imageName = flashCardsDB.getImageName();

        // Shows a 1-based number, so index 0 reads as #1.
        mQuestionTextView.setText("#" + (mCurrentIndex + 1) + ":" + mFlashCards_QuestionBank);

        // Category 1 cards have no picture: the image view is cleared and shrunk to 0 by 0 so it
        // takes no space. Other categories load a drawable named by the card at 300 by 300 pixels,
        // centered.
        if (questionCategory == 1) {
            mQuestionImageView.setImageResource(android.R.color.transparent);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(0, 0);
            mQuestionImageView.setLayoutParams(parms);
        } else {
            mQuestionImageView.setImageResource(getDrawableInt(imageName));
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(300, 300);
            parms.gravity = Gravity.CENTER;
            mQuestionImageView.setLayoutParams(parms);
        }

        mAnswer1Button.setText(answer1);
        // A null transformation method shows the answer text as stored, without any case change
        // from the button style.
        mAnswer1Button.setTransformationMethod(null);
        mAnswer2Button.setText(answer2);
        mAnswer2Button.setTransformationMethod(null);

        // A null third answer marks a two-choice card, so the button is removed from the layout;
        // the next three-choice card shows it again.
        if (answer3 == null) {
            mAnswer3Button.setVisibility(View.GONE);
        } else {
            mAnswer3Button.setVisibility(View.VISIBLE);
            mAnswer3Button.setText(answer3);
            mAnswer3Button.setTransformationMethod(null);
        }

        // Resets the comment to white and all buttons to neutral before the review check below
        // recolors them.
        mCommentTextView.setText(questionComment);
        mCommentTextView.setBackgroundColor(Color.WHITE);
        mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);

        int selectedAnswer;
        // Any entry, including 0, counts as visited and makes the read-answer button visible. A
        // missing entry throws IndexOutOfBoundsException and is stored as -1, meaning unvisited.
        try {
            selectedAnswer = chosenAnswer.get(mCurrentIndex);
            mReadAnswer.setVisibility(View.VISIBLE);
        } catch (IndexOutOfBoundsException e) {
            selectedAnswer = -1;
        }
        Log.i(TAG, "selectedAnswer updatedQuestion =" + selectedAnswer);

        // Clears the finished flag when landing on a position with no entry, so that card can
        // still be answered; Next sets the flag again on the last position.
        if (isQuestionsFinished && (selectedAnswer == -1)) {
            isQuestionsFinished = false;
        }

        // Visited or finished cards are shown read-only: reviewMode colors them, the answers are
        // locked and the comment is shown, highlighted when the card has one.
        if (isQuestionsFinished || (selectedAnswer != -1)) {
            reviewMode();
            AnswersClickable(false);
            mCommentTextView.setVisibility(View.VISIBLE);
            if (questionComment != null) {
                mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
            }
            Log.i(TAG, "buttons are now disabled by updatedQuestion");
        }
    }

    /**
     * Returns the right-answer drawable when answerPicked equals the card's answer key and the
     * wrong-answer one otherwise; with key 2, buttonBgColor(2) is right and buttonBgColor(3) is
     * wrong.
     */
    private int buttonBgColor(int answerPicked) {
        if (flashCardsDB.getAnswerKey() == answerPicked)
            return R.drawable.button_right_answer;
        else
            return R.drawable.button_wrong_answer;
    }

    /**
     * Sets up ads and the database, builds the question order, restores saved state, wires every
     * button and draws the first card, or shows a hint when there are no starred cards. The
     * database has to be open before questionNumbersList and getStarredCount run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView for the title removal to take effect.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_dmv);

        //AdMob SDK must be initialized
         MobileAds.initialize(this, new OnInitializationCompleteListener() {
                 @Override
                 public void onInitializationComplete(InitializationStatus initializationStatus) {
                 }
            });

        //-----banner general settings -----------------//
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting to the container's queue runs loadBanner after the view is attached, not during
        // onCreate itself.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // Starts loading the interstitial early so it may be ready by the time Finish is tapped.
        loadInterstitialAd();

        Intent intentTestMode = getIntent();
        testMode = intentTestMode.getStringExtra("TESTMODE");

        //Create a database creation instance for our spanish DMV questions
        myDbHelper = new DatabaseHelper(this);

        try {
            // A failed open is rethrown unchanged, which ends onCreate before any view is looked
            // up.
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        // Shuffled once here; a restored bundle replaces this order below. With 55 starred cards,
        // TEST40 uses the first 40 positions of this order; with 12 it uses all 12.
        questionIndex = questionNumbersList();

        // The launching intent must carry "TESTMODE". "TEST40" sets the length to at most 40, and
        // any other value uses the number of starred cards.
        if (testMode.equals("TEST40"))
            questionLength = Math.min(40, myDbHelper.getStarredCount());
        else
            questionLength = myDbHelper.getStarredCount();


        mQuestionTextView = findViewById(R.id.questionTV);
        mQuestionImageView = findViewById(R.id.questionIV);
        mAnswer1Button = findViewById(R.id.answer1TV);
        mAnswer2Button = findViewById(R.id.answer2TV);
        mAnswer3Button = findViewById(R.id.answer3TV);
        mPreviousButton = findViewById(R.id.previousButton);
        mNextButton = findViewById(R.id.nextButton);
        mFinishButton = findViewById(R.id.finishButton);
        mReadQuestion = findViewById(R.id.readQuestion);
        mReadAnswer = findViewById(R.id.readAnswer);
        toggleButton = findViewById(R.id.starToggle);
        mCommentTextView = findViewById(R.id.commentTV);

        // Builds and shuffles a second list only to read its size; an empty starred table takes
        // the else branch.
        if (questionNumbersList().size() > 0) {
            //Restore the saved state, if any
            if (savedInstanceState != null) {
                Log.i(TAG, "Restore last state for checked position");
                // The index, score, chosen answers, finished flag and question order come back
                // from the bundle written in onSaveInstanceState.
                mCurrentIndex = savedInstanceState.getInt(CURRENT_QUESTION_INDEX, 0);
                score = savedInstanceState.getInt(TOTAL_SCORE);
                // The saved lists replace chosenAnswer and the new shuffle together, keeping each
                // recorded answer paired with its card.
                chosenAnswer = savedInstanceState.getIntegerArrayList(USER_CHOSEN_ANSWERS);
                isQuestionsFinished = savedInstanceState.getBoolean(FINISHED_QUESTIONS);
                questionIndex = savedInstanceState.getIntegerArrayList(QUESTION_ORDER);
            }

            // Answer 1 handler. The handlers for answers 2 and 3 follow the same steps with their
            // own number: color the pick, lock the answers, score or mark the correct button, flag
            // the last question and record the pick at mCurrentIndex.
            mAnswer1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isAnswer1Clicked = true;
                    int realAnswer = flashCardsDB.getAnswerKey();

                    // select appropriate coloring for selected button value
                    mAnswer1Button.setBackgroundResource(buttonBgColor(1));

                    AnswersClickable(false);

                    mReadAnswer.setVisibility(View.VISIBLE);
                    if (realAnswer == 1) {
                        messageResId = R.string.correct_toast;
                        score = score + 1;
                    } else if (realAnswer == 2) {
                        mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                        messageResId = R.string.incorrect_toast;
                    } else {
                        mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                        messageResId = R.string.incorrect_toast;
                    }


                    // Answering the last question sets the finished flag, which keeps later
                    // redraws read-only.
                    if (mCurrentIndex == (questionLength - 1)) {
                        isQuestionsFinished = true;
                        Log.i(TAG, "Button 1 isQuestionsFinished =" + isQuestionsFinished);
                    }

                    Toast.makeText(view.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                    // add(index, value) inserts at mCurrentIndex, so mCurrentIndex must not exceed
                    // the list size; the 0 padding from Previous and Next keeps every earlier
                    // position filled.
                    chosenAnswer.add(mCurrentIndex, 1);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    if (questionComment != null) {
                        mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                    }
                    Log.i(TAG, "Button 1 choseAnswer =" + String.valueOf(chosenAnswer));
                }
            });

            mAnswer2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isAnswer2Clicked = true;
                    int realAnswer = flashCardsDB.getAnswerKey();

                    mAnswer2Button.setBackgroundResource(buttonBgColor(2));

                    AnswersClickable(false);
                    mReadAnswer.setVisibility(View.VISIBLE);

                    if (realAnswer == 2) {
                        messageResId = R.string.correct_toast;
                        score = score + 1;
                    } else if (realAnswer == 1) {
                        mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                        messageResId = R.string.incorrect_toast;
                    } else {
                        mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                        messageResId = R.string.incorrect_toast;
                    }

                    if (mCurrentIndex == (questionLength - 1)) {
                        isQuestionsFinished = true;
                    }

                    Toast.makeText(view.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                    chosenAnswer.add(mCurrentIndex, 2);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    if (questionComment != null) {
                        mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                    }
                    Log.i(TAG, "choseAnswer =" + String.valueOf(chosenAnswer));
                }
            });

            mAnswer3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isAnswer3Clicked = true;
                    int realAnswer = flashCardsDB.getAnswerKey();
                    // select appropriate coloring for selected button value
                    mAnswer3Button.setBackgroundResource(buttonBgColor(3));

                    AnswersClickable(false);
                    mReadAnswer.setVisibility(View.VISIBLE);

                    if (realAnswer == 3) {
                        messageResId = R.string.correct_toast;
                        score = score + 1;
                    } else if (realAnswer == 1) {
                        mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                        messageResId = R.string.incorrect_toast;
                    } else {
                        mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                        messageResId = R.string.incorrect_toast;
                    }

                    if (mCurrentIndex == (questionLength - 1)) {
                        isQuestionsFinished = true;
                    }

                    Toast.makeText(view.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                    chosenAnswer.add(mCurrentIndex, 3);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    if (questionComment != null) {
                        mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                    }
                    Log.i(TAG, "choseAnswer =" + String.valueOf(chosenAnswer));
                }
            });

            // There is no earlier card at the start, so Previous is hidden; the Next handler shows
            // it again.
            if (mCurrentIndex == 0) {
                mPreviousButton.setClickable(false);
                mPreviousButton.setVisibility(View.GONE);
            }

            mPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flags are cleared first, so the padding check below runs on every
                    // Previous click.
                    isAnswer1Clicked = false;
                    isAnswer2Clicked = false;
                    isAnswer3Clicked = false;
                    mReadAnswer.setVisibility(View.VISIBLE);
                    // Previous returns to a position that Next padded or an answer filled on the
                    // way forward, so the answers stay locked and the read-answer button and
                    // comment are shown.
                    AnswersClickable(false);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    mNextButton.setClickable(true); //enable next button when previous clicked
                    mNextButton.setVisibility(View.VISIBLE);

                    // Moving from index 1 to 0, so Previous hides itself.
                    if (mCurrentIndex == 1)
                        mPreviousButton.setVisibility(View.GONE);

                    if (!isAnswer1Clicked && !isAnswer2Clicked && !isAnswer3Clicked) {
                        try {
                            chosenAnswer.get(mCurrentIndex);
                            Log.i(TAG, "the Try chosenAnswer previous button =" + String.valueOf(chosenAnswer));
                        } catch (IndexOutOfBoundsException e) {
                            // Leaving an unanswered card records 0. Example: on index 2 with
                            // entries only for 0 and 1, the list grows to three entries.
                            chosenAnswer.add(mCurrentIndex, 0);
                            Log.i(TAG, "the ADD previous button chosenAnswer =" + String.valueOf(chosenAnswer));
                        }
                    }
                    updateQuestion("previous");
                }
            });

            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isAnswer1Clicked = false;
                    isAnswer2Clicked = false;
                    isAnswer3Clicked = false;
                    // The next card may be unanswered, so the read-answer button and comment are
                    // hidden first; updateQuestion shows them again if that card already has an
                    // entry.
                    mReadAnswer.setVisibility(View.GONE);
                    mCommentTextView.setVisibility(View.GONE);


                    // Answers unlock unless the run is finished; updateQuestion then locks them
                    // again if the next card already has an entry.
                    if (isQuestionsFinished) {
                        AnswersClickable(false);
                        Log.i(TAG, "Next button AnswersClickable false");
                    } else {
                        AnswersClickable(true);
                        Log.i(TAG, "Next button AnswersClickable true");
                    }

                    // Leaving index 0 makes Previous available.
                    if (mCurrentIndex == 0) {
                        mPreviousButton.setClickable(true); //enable previous button when next is clicked from first screen
                        mPreviousButton.setVisibility(View.VISIBLE);
                    }

                    Log.i(TAG, "Next button isAnswer1Clicked" + isAnswer1Clicked);
                    Log.i(TAG, "Next button isAnswer2Clicked" + isAnswer2Clicked);
                    Log.i(TAG, "Next button isAnswer3Clicked" + isAnswer3Clicked);

                    if (!isAnswer1Clicked && !isAnswer2Clicked && !isAnswer3Clicked) {
                        try {
                            chosenAnswer.get(mCurrentIndex);
                            Log.i(TAG, "Next button TRY AnswersClickable false");
                        } catch (IndexOutOfBoundsException e) {
                            chosenAnswer.add(mCurrentIndex, 0);
                            Log.i(TAG, "Next button TRY choseAnswer =" + String.valueOf(chosenAnswer));
                        }
                    }

                    // Checked before moving: from index questionLength-2 the move reaches the last
                    // card, so Next gives way to Finish. With 10 questions this happens when
                    // leaving index 8.
                    if (mCurrentIndex == (questionLength - 2)) { //disable Next, enable Finish button
                        mNextButton.setClickable(false);
                        mNextButton.setVisibility(View.GONE);
                        mFinishButton.setClickable(true);
                        mFinishButton.setVisibility(View.VISIBLE);
                        Log.i(TAG, "The next Button isQuestionsFinished: " + isQuestionsFinished);
                    }

                    updateQuestion("Next");
                    // Reaching the last card through Next counts as finished even before that card
                    // is answered.
                    if (mCurrentIndex == (questionLength - 1)) {
                        isQuestionsFinished = true;
                        Log.i(TAG, "Next Button isQuestionFinished =" + isQuestionsFinished);
                    }
                }
            });

            mFinishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Score and total are sent as strings along with TESTMODE. The field is set
                    // before showInterstitial because the ad's dismissal callback starts this same
                    // intent.
                    finishIntent = new Intent(getBaseContext(), FinishMenuScreen.class);
                    finishIntent.putExtra("score", String.valueOf(score));
                    finishIntent.putExtra("questionTotal", String.valueOf(questionLength));
                    finishIntent.putExtra("TESTMODE", testMode);
                    showInterstitial(finishIntent);
                }
            });

            // Covers a restore onto the last card, where the Next handler's own check never ran.
            if (mCurrentIndex == questionLength - 1) {
                mNextButton.setClickable(false);
                mNextButton.setVisibility(View.GONE);
            }

            // Finish stays hidden until the run is finished; the Next handler shows it when moving
            // onto the last card.
            if (!isQuestionsFinished) {
                mFinishButton.setClickable(false);
                mFinishButton.setVisibility(View.GONE);
            }

            mReadQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card supplies an audio name that is resolved to a raw resource by name;
                    // getIdentifier gives 0 when no resource has that name.
                    int resourceId = getRawInt(flashCardsDB.getQuestionAudio());
                    mPlayer.play(StarredCards.this, resourceId);
                }
            });

            mReadAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int resourceId = getRawInt(flashCardsDB.getAnswerAudio());
                    mPlayer.play(StarredCards.this, resourceId);
                }
            });

            // Draws the card at index 0, or at the restored position, without moving.
            updateQuestion("");
        }else {
            // With no starred cards, a hint replaces the question and the quiz controls are
            // hidden.
            mQuestionTextView.setText("No starred questions found. Please click on the star button on the top-right corner of each question.");
            mQuestionTextView.setTextColor(Color.GRAY);
            mAnswer1Button.setVisibility(View.GONE);
            mAnswer2Button.setVisibility(View.GONE);
            mAnswer3Button.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);
            mPreviousButton.setVisibility(View.GONE);
            mNextButton.setVisibility(View.GONE);
            mFinishButton.setVisibility(View.GONE);
            mReadQuestion.setVisibility(View.GONE);
        }
    }
    /**
     * Replaces anything in the container with a new AdView sized by getAdSize and requests an ad;
     * onPause, onResume and onDestroy act on the adView field set here.
     */
    private void loadBanner() {
        // Create the banner view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.question_banner_id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Get adaptive ad size and set it on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Requests an interstitial; on success it stores the ad and attaches callbacks. Dismissing the
     * ad starts finishIntent, while a failure to show only displays a toast and leaves the user on
     * this screen.
     */
    public void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.finish_inter_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared so the next Finish tap goes straight to startTheIntent,
                                // which requests a fresh ad.
                                mInterstitialAd = null;// Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                startActivity(finishIntent);
                            }


                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // This path does not navigate; a second Finish tap finds
                                // mInterstitialAd null and starts the intent directly.
                                Toast.makeText(StarredCards.this,
                                        "An error occurred. Please try again.", Toast.LENGTH_SHORT)
                                        .show();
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
                        // Null makes showInterstitial fall back to starting the intent at once.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * With an ad loaded, the dismissal callback starts the intent later through the finishIntent
     * field, not through this parameter; with no ad it starts now.
     */
    private void showInterstitial(Intent finishIntent) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else startTheIntent(finishIntent);
    }

    /**
     * Reached only from showInterstitial when no ad is loaded, so a new ad is requested for the
     * next Finish before moving on.
     */
    private void startTheIntent(Intent finishIntent) {
        if(mInterstitialAd== null)
            loadInterstitialAd();
        startActivity(finishIntent);
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner:
     * 1080 pixels at density 2.75 gives 392 after truncation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the optimal size depends on the orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the same five values that onCreate restores.
        savedInstanceState.putInt(CURRENT_QUESTION_INDEX, mCurrentIndex);
        savedInstanceState.putInt(TOTAL_SCORE, score);
        savedInstanceState.putBoolean(FINISHED_QUESTIONS, isQuestionsFinished);
        savedInstanceState.putIntegerArrayList(USER_CHOSEN_ANSWERS, chosenAnswer);
        // The shuffled order has to be saved; otherwise a restore would pair the saved answers
        // with a fresh shuffle.
        savedInstanceState.putIntegerArrayList(QUESTION_ORDER, questionIndex);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Releases the banner and closes the database opened in onCreate.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        myDbHelper.close();
        super.onDestroy();
    }

    /**
     * adView stays null until the posted loadBanner runs, which is why this method, onResume and
     * onDestroy check it.
     */
    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * Collects the ID of each starred row and shuffles them, so every call gives a new random
     * order. The loop runs up to getStarredCount and reads that many rows from getAllStarredCards.
     * updateQuestion later passes these IDs to getStarredCard.
     */
    private ArrayList<Integer> questionNumbersList() {
        ArrayList<Integer> questionRandomNumbers = new ArrayList<>();

        List<StarredCardsDB> flashCards = myDbHelper.getAllStarredCards();

        for (int i = 0; i < myDbHelper.getStarredCount(); i++) {
            questionRandomNumbers.add(flashCards.get(i).getID());
        }

        Collections.shuffle(questionRandomNumbers);
        return questionRandomNumbers;
    }

    /**
     * Looks up a drawable by resource name in this app's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getDrawableInt(String drawableName) {
        Context context = getApplicationContext();
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * Same lookup for raw audio resources, used by the read-question and read-answer buttons.
     */
    public int getRawInt(String rawName) {
        Context context = getApplicationContext();
        return context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
    }

    /**
     * Shows the rating dialog with an empty argument bundle under the tag "Rate Us".
     */
    private void showRating() {
        FragmentManager manager = getSupportFragmentManager();
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        Bundle bundle = new Bundle();
        myDialogFragment.setArguments(bundle);
        myDialogFragment.show(manager, "Rate Us");

    }
}
