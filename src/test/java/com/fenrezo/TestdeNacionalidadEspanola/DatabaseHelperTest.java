/*
 * Checks DatabaseHelper on a Robolectric application. The cards file must load 30 cards whose
 * answer, audio and image names resolve, and a starred row and flag must persist across reopening
 * until the row is deleted.
 */
package com.fenrezo.TestdeNacionalidadEspanola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DatabaseHelper openDatabase() {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBase();
        return db;
    }

    @Test
    public void loadsThirtyCardsWithAnswerKeysAndResources() {
        DatabaseHelper db = openDatabase();
        assertEquals(30, db.getFlashCardDBCount());
        for (int id = 1; id <= 30; id++) {
            FlashCardsDB card = db.getFlashCard(id);
            String[] answers = {card.getAnswer1(), card.getAnswer2(), card.getAnswer3()};
            // The key picks from a 1-based array: a key of 3 on a card with a null answer3 throws
            // here and fails the test.
            assertFalse("card " + id, answers[card.getAnswerKey() - 1].isEmpty());
            assertEquals("No", card.get_isStarred());
            assertNotEquals(0, resource(card.getQuestionAudio(), "raw"));
            assertNotEquals(0, resource(card.getAnswerAudio(), "raw"));
            // Only cards of category 2 must name an existing drawable.
            if (card.get_Question_Category() == 2) {
                assertNotEquals(0, resource(card.getImageName(), "drawable"));
            }
        }
        db.close();
    }

    @Test
    public void starredRowLeadsBackToTheCardUntilDeleted() {
        DatabaseHelper db = openDatabase();
        FlashCardsDB card = db.getFlashCard(7);
        db.addStarred_table(card);
        card.set_isStarred("Yes");
        db.updateFlashCard(card);

        assertEquals(1, db.getStarredCount());
        StarredCardsDB starred = db.getAllStarredCards().get(0);
        assertEquals(7, db.getStarredCard(starred.getID()).get_flashcards_table_id());
        db.close();

        // A new helper reads back from storage, so the flag check shows the update reached the
        // database and not only the card object.
        DatabaseHelper reopened = openDatabase();
        assertEquals("Yes", reopened.getFlashCard(7).get_isStarred());
        reopened.deleteStarred(card);
        assertEquals(0, reopened.getStarredCount());
        assertEquals(0, reopened.getAllStarredCards().size());
        reopened.close();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, which is the value
     * callers assert against.
     */
    private int resource(String name, String type) {
        assertNotNull(name);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
