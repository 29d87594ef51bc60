/*
 * Drives the app's screens through Robolectric and checks what each mode shows: card counts,
 * answer colours and toasts, review on Previous, starred flags and rows, state kept across
 * recreation, audio clips, the rating dialog, and each card's image, answers and comment. launch
 * opens a screen from the intent a menu button sends. walkToLastCard presses Next until it hides.
 * colour reads an answer view's fill, which is compared with the three colour constants.
 */
package com.fenrezo.TestdeNacionalidadEspanola;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The quiz screens as the launcher opens them. Cards come in random order, so each check looks up
 * the card shown by its question text.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizScreensTest {

    /**
     * ARGB fills of an answer view: NEUTRAL when it is neither revealed as right nor chosen wrong,
     * RIGHT on the keyed answer once revealed, and WRONG on a chosen wrong answer.
     */
    private static final int NEUTRAL = 0xFFEEEEEE, RIGHT = 0xFF81C784, WRONG = 0xFFE57373;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStartsEachModeWithItsTestMode() {
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        int[] buttons = {R.id.testButton, R.id.practiceButton, R.id.crammingButton, R.id.starredButton};
        String[] modes = {"TEST", "PRACTICE", "CRAMMING", "STARRED"};
        Class<?>[] screens = {DMVActivity.class, DMVActivity.class, DMVActivity.class, StarredCards.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent of its own click.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(modes[i], intent.getStringExtra("TESTMODE"));
        }
    }

    @Test
    public void testModeMarksAnswersOverTwentyFiveCardsAndFinishesWithTheScore() {
        DMVActivity quiz = launch(R.id.testButton, DMVActivity.class).get();
        FlashCardsDB first = shownCard(quiz);
        answer(quiz, first.getAnswerKey()).performClick();
        assertEquals(context.getString(R.string.correct_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(RIGHT, colour(answer(quiz, first.getAnswerKey())));

        quiz.findViewById(R.id.nextButton).performClick();
        int key = shownCard(quiz).getAnswerKey();
        // Picks a wrong answer that exists on every card: key 1 gives 2, and any other key gives 1
        // (for example, key 3 gives 1).
        int wrong = key == 1 ? 2 : 1;
        answer(quiz, wrong).performClick();
        assertEquals(context.getString(R.string.incorrect_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(WRONG, colour(answer(quiz, wrong)));
        // A wrong choice also reveals the keyed answer in RIGHT.
        assertEquals(RIGHT, colour(answer(quiz, key)));

        // The walk starts on the second card, so the first card's ID is added by hand; 25 distinct
        // IDs all within 1 to 25 means test mode shows exactly cards 1 to 25.
        Set<Integer> cards = walkToLastCard(quiz);
        cards.add(first.getID());
        assertEquals(25, cards.size());
        assertTrue(cards.stream().allMatch(id -> id >= 1 && id <= 25));

        quiz.findViewById(R.id.finishButton).performClick();
        Intent finish = shadowOf(quiz).getNextStartedActivity();
        assertEquals(FinishMenuScreen.class.getName(), finish.getComponent().getClassName());
        FinishMenuScreen screen = Robolectric.buildActivity(FinishMenuScreen.class, finish).setup().get();
        // The score is 1: the first card was answered right, the second wrong, and the rest were
        // never answered.
        assertEquals("TEST: 1 / 25", text(screen, R.id.scoreTV));
    }

    @Test
    public void practiceModeShowsEveryCardThenFinish() {
        DMVActivity quiz = launch(R.id.practiceButton, DMVActivity.class).get();
        // Finish stays hidden until the last card; 30 IDs means practice mode reaches every card.
        assertEquals(View.GONE, quiz.findViewById(R.id.finishButton).getVisibility());
        assertEquals(30, walkToLastCard(quiz).size());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.finishButton).getVisibility());
    }

    @Test
    public void crammingModeOpensEachCardSolved() {
        DMVActivity quiz = launch(R.id.crammingButton, DMVActivity.class).get();
        // Checks the first two cards: every answer view, including answer3 on a two-answer card,
        // is unclickable, and only the keyed one is RIGHT before anything is clicked.
        for (int step = 0; step < 2; step++) {
            int key = shownCard(quiz).getAnswerKey();
            for (int n = 1; n <= 3; n++) {
                assertFalse(answer(quiz, n).isClickable());
                assertEquals(n == key ? RIGHT : NEUTRAL, colour(answer(quiz, n)));
            }
            quiz.findViewById(R.id.nextButton).performClick();
        }
    }

    @Test
    public void previousShowsSkippedAndAnsweredCardsInReview() {
        DMVActivity quiz = launch(R.id.testButton, DMVActivity.class).get();
        View previous = quiz.findViewById(R.id.previousButton);
        assertEquals(View.GONE, previous.getVisibility());
        FlashCardsDB skipped = shownCard(quiz);
        quiz.findViewById(R.id.nextButton).performClick();
        int key = shownCard(quiz).getAnswerKey();
        int wrong = key == 1 ? 2 : 1;
        answer(quiz, wrong).performClick();

        // Going back to the skipped first card shows it solved and locked: the key is RIGHT, the
        // others are NEUTRAL, none is clickable, and Previous is hidden again.
        previous.performClick();
        assertEquals(skipped.getID(), shownCard(quiz).getID());
        assertEquals(View.GONE, previous.getVisibility());
        for (int n = 1; n <= 3; n++) {
            assertFalse(answer(quiz, n).isClickable());
            assertEquals(n == skipped.getAnswerKey() ? RIGHT : NEUTRAL, colour(answer(quiz, n)));
        }

        // Returning to the second card keeps the earlier wrong choice marked and the answers
        // locked.
        quiz.findViewById(R.id.nextButton).performClick();
        assertFalse(answer(quiz, key).isClickable());
        assertEquals(WRONG, colour(answer(quiz, wrong)));
        assertEquals(RIGHT, colour(answer(quiz, key)));
    }

    @Test
    public void starToggleWritesTheFlagAndTheStarredRow() {
        DMVActivity quiz = launch(R.id.testButton, DMVActivity.class).get();
        int id = shownCard(quiz).getID();
        View star = quiz.findViewById(R.id.starToggle);
        DatabaseHelper db = new DatabaseHelper(context);

        // One click writes both the flag and a starred row pointing at the card; the second click
        // below undoes both.
        star.performClick();
        assertEquals("Yes", db.getFlashCard(id).get_isStarred());
        assertEquals(1, db.getStarredCount());
        assertEquals(id, db.getAllStarredCards().get(0).get_flashcards_table_id());

        star.performClick();
        assertEquals("No", db.getFlashCard(id).get_isStarred());
        assertEquals(0, db.getStarredCount());
        db.close();
    }

    @Test
    public void starredQuizShowsOnlyStarredCardsAndRestartsWithoutAnUnstarredOne() {
        // With nothing starred, the starred screen shows a message in place of a question and
        // hides the answers.
        StarredCards empty = launch(R.id.starredButton, StarredCards.class).get();
        assertTrue(text(empty, R.id.questionTV).startsWith("No starred questions found"));
        assertEquals(View.GONE, empty.findViewById(R.id.answer1TV).getVisibility());

        DatabaseHelper db = new DatabaseHelper(context);
        // Stars cards 5 and 12 directly in the database, writing both the row and the flag, before
        // the screen is opened again.
        for (int id : new int[]{5, 12}) {
            FlashCardsDB card = db.getFlashCard(id);
            db.addStarred_table(card);
            card.set_isStarred("Yes");
            db.updateFlashCard(card);
        }
        db.close();
        StarredCards quiz = launch(R.id.starredButton, StarredCards.class).get();
        assertEquals(Set.of(5, 12), walkToLastCard(quiz));

        // After the walk, the last starred card is on screen; unstarring it finishes this screen
        // and starts a new one.
        int unstarred = shownCard(quiz).getID();
        quiz.findViewById(R.id.starToggle).performClick();
        assertTrue(quiz.isFinishing());
        StarredCards restarted = Robolectric.buildActivity(StarredCards.class,
                shadowOf(quiz).getNextStartedActivity()).setup().get();
        // The sum of both IDs minus the unstarred one leaves the other: unstarred 12 gives 5, and
        // unstarred 5 gives 12.
        assertEquals(Set.of(5 + 12 - unstarred), walkToLastCard(restarted));
    }

    @Test
    public void starredOrderSurvivesRecreationAndFortyCardModeEndsAtTheLastStarredCard() {
        DatabaseHelper db = new DatabaseHelper(context);
        for (int id = 1; id <= 8; id++) {
            FlashCardsDB card = db.getFlashCard(id);
            db.addStarred_table(card);
            card.set_isStarred("Yes");
            db.updateFlashCard(card);
        }
        db.close();
        // The intent is built by hand because the menu sends only STARRED; even with TEST40 the
        // walk below covers just the 8 starred cards.
        ActivityController<StarredCards> controller = Robolectric.buildActivity(StarredCards.class,
                new Intent(context, StarredCards.class).putExtra("TESTMODE", "TEST40")).setup();
        int first = shownCard(controller.get()).getID();
        controller.get().findViewById(R.id.nextButton).performClick();
        int second = shownCard(controller.get()).getID();

        // Recreation must keep both the card order and the position: the second card stays shown,
        // and Previous leads to the first.
        controller.recreate();
        StarredCards quiz = controller.get();
        assertEquals(second, shownCard(quiz).getID());
        quiz.findViewById(R.id.previousButton).performClick();
        assertEquals(first, shownCard(quiz).getID());

        assertEquals(8, walkToLastCard(quiz).size());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.finishButton).getVisibility());
        quiz.findViewById(R.id.finishButton).performClick();
        // The total sent to the finish screen is the 8 starred cards, not 40.
        assertEquals("8", shadowOf(quiz).getNextStartedActivity().getStringExtra("questionTotal"));
    }

    @Test
    public void readButtonsPlayTheCardsClips() {
        Set<DataSource> played = new LinkedHashSet<>();
        // A clip counts as played once playback passes 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(200, 0);
            clip.scheduleEventAtOffset(100, (player, shadow) -> played.add(source));
            return clip;
        });
        DMVActivity quiz = launch(R.id.practiceButton, DMVActivity.class).get();
        FlashCardsDB card = shownCard(quiz);
        quiz.findViewById(R.id.readQuestion).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        answer(quiz, card.getAnswerKey()).performClick();
        quiz.findViewById(R.id.readAnswer).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        // The LinkedHashSet keeps play order, so the list comparison also checks that the question
        // clip played before the answer clip.
        assertEquals(Arrays.asList(clip(card.getQuestionAudio()), clip(card.getAnswerAudio())),
                new ArrayList<>(played));
    }

    @Test
    public void ratingDialogOnTheLastCardStopsOnceRated() {
        DMVActivity quiz = launch(R.id.testButton, DMVActivity.class).get();
        walkToLastCard(quiz);
        // Idling the main looper lets the rating dialog, offered on the last card, attach and
        // show.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Rate must store a showRating value other than -1 and start the store page for this
        // package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotEquals(-1, quiz.getSharedPreferences("FileName", Context.MODE_PRIVATE).getInt("showRating", -1));
        Intent store = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

        // After rating, leaving the last card and returning to it must not add a fragment tagged
        // Rate Us.
        quiz.findViewById(R.id.previousButton).performClick();
        quiz.findViewById(R.id.nextButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(quiz.getSupportFragmentManager().findFragmentByTag("Rate Us"));
    }

    @Test
    public void recreationKeepsPositionScoreAnswersAndFinishedFlag() {
        ActivityController<DMVActivity> controller = launch(R.id.testButton, DMVActivity.class);
        FlashCardsDB first = shownCard(controller.get());
        answer(controller.get(), first.getAnswerKey()).performClick();
        controller.get().findViewById(R.id.nextButton).performClick();
        int second = shownCard(controller.get()).getID();

        controller.recreate();
        DMVActivity quiz = controller.get();
        // The question text is prefixed with the 1-based position, so #2: shows that the position
        // survived recreation.
        assertTrue(text(quiz, R.id.questionTV).startsWith("#2:"));
        assertEquals(second, shownCard(quiz).getID());
        quiz.findViewById(R.id.previousButton).performClick();
        assertEquals(first.getID(), shownCard(quiz).getID());
        // The first card's earlier correct answer is still marked RIGHT after recreation.
        assertEquals(RIGHT, colour(answer(quiz, first.getAnswerKey())));

        // A second recreation on the last card must keep Finish visible and the score at 1.
        walkToLastCard(quiz);
        controller.recreate();
        quiz = controller.get();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.finishButton).getVisibility());
        quiz.findViewById(R.id.finishButton).performClick();
        assertEquals("1", shadowOf(quiz).getNextStartedActivity().getStringExtra("score"));
    }

    @Test
    public void cardsShowTheirImageTheirAnswersAndTheirCommentAfterAnswering() {
        DMVActivity quiz = launch(R.id.practiceButton, DMVActivity.class).get();
        ImageView image = quiz.findViewById(R.id.questionIV);
        TextView comment = quiz.findViewById(R.id.commentTV);
        for (int step = 0; step < 30; step++) {
            FlashCardsDB card = shownCard(quiz);
            boolean withImage = card.get_Question_Category() == 2;
            // Image cards get a 300-wide image view holding a bitmap; other cards get width 0 and
            // no bitmap.
            assertEquals(withImage ? 300 : 0, image.getLayoutParams().width);
            assertEquals(withImage, image.getDrawable() instanceof BitmapDrawable);
            assertEquals(card.getAnswer3() == null ? View.GONE : View.VISIBLE, answer(quiz, 3).getVisibility());

            assertEquals(View.GONE, comment.getVisibility());
            // Answer 1 is clicked whether it is right or wrong, since the comment must appear
            // after any answer.
            answer(quiz, 1).performClick();
            assertEquals(View.VISIBLE, comment.getVisibility());
            // The text and background colour are checked only for cards that have a comment.
            if (card.getQuestionComment() != null) {
                assertEquals(card.getQuestionComment(), comment.getText().toString());
                assertEquals(0xFFFDB055, ((ColorDrawable) comment.getBackground()).getColor());
            }
            quiz.findViewById(R.id.nextButton).performClick();
        }
    }

    /** Clicks the launcher's button and opens the screen from the intent it sends. */
    private <T extends Activity> ActivityController<T> launch(int buttonId, Class<T> screen) {
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        menu.findViewById(buttonId).performClick();
        // setup takes the screen through create, start and resume, so its views are filled before
        // the caller reads them.
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /** Presses Next until it is gone, and returns the IDs of the cards shown on the way. */
    private Set<Integer> walkToLastCard(Activity quiz) {
        Set<Integer> cards = new HashSet<>();
        cards.add(shownCard(quiz).getID());
        View next = quiz.findViewById(R.id.nextButton);
        // The 40-step cap ends the loop even if Next never hides; the set drops repeats, so its
        // size counts distinct cards.
        for (int step = 0; step < 40 && next.getVisibility() == View.VISIBLE; step++) {
            next.performClick();
            cards.add(shownCard(quiz).getID());
        }
        return cards;
    }

    private FlashCardsDB shownCard(Activity quiz) {
        String shown = text(quiz, R.id.questionTV);
        // Drops the position prefix up to the first colon, so "#2:Question" gives "Question"; text
        // with no colon is kept whole, since indexOf returns -1.
        String question = shown.substring(shown.indexOf(':') + 1);
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            // Scans IDs from 1 to the card count and returns a freshly read copy of the matching
            // card.
            for (int id = 1; id <= db.getFlashCardDBCount(); id++) {
                if (db.getFlashCard(id).getQuestion().equals(question)) {
                    return db.getFlashCard(id);
                }
            }
        } finally {
            db.close();
        }
        // Reached only when no card's question matches, which fails the test.
        throw new AssertionError("no card shows " + shown);
    }

    private View answer(Activity quiz, int n) {
        // n is 1-based: 1 to 3 map to the three answer views, and any other n throws
        // ArrayIndexOutOfBoundsException.
        return quiz.findViewById(new int[]{R.id.answer1TV, R.id.answer2TV, R.id.answer3TV}[n - 1]);
    }

    private int colour(View button) {
        // Casts the answer view's background to GradientDrawable and takes the default colour of
        // its fill ColorStateList.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private DataSource clip(String name) {
        // Builds the android.resource URI from the numeric resource ID, to match the sources
        // recorded by the media info provider.
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
