package com.fenrezo.TestdeNacionalidadEspanola;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cards database. On first creation it runs assets/flashcards.sql, which makes the flashcards
 * and starred tables and loads the cards; a starred row points at a card through
 * flashcards_table_id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "flashcards.db";
    private static final int DATABASE_VERSION = 1;
    private static final String CARDS_FILE = "flashcards.sql";
    private static final String TABLE_FLASHCARDS = "flashcards";
    private static final String TABLE_STARRED = "starred";
    private final Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    /**
     * Opens the database, creating it from the cards file the first time.
     */
    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One statement a line; lines starting with "--" are comments.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                myContext.getAssets().open(CARDS_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            throw new SQLException("Cannot read " + CARDS_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Returns the card with this ID, or null when there is none.
     */
    public FlashCardsDB getFlashCard(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_FLASHCARDS, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new FlashCardsDB(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9),
                    cursor.getString(10), cursor.getString(11));
        } finally {
            cursor.close();
        }
    }

    public int getFlashCardDBCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FLASHCARDS);
    }

    /**
     * Writes the card's starred flag back.
     */
    public void updateFlashCard(FlashCardsDB flashCard) {
        ContentValues values = new ContentValues();
        values.put("is_starred", flashCard.get_isStarred());
        getWritableDatabase().update(TABLE_FLASHCARDS, values, "_id = ?",
                new String[]{String.valueOf(flashCard.getID())});
    }

    /**
     * Adds a starred row that points at the card.
     */
    public void addStarred_table(FlashCardsDB flashCard) {
        ContentValues values = new ContentValues();
        values.put("flashcards_table_id", flashCard.getID());
        getWritableDatabase().insert(TABLE_STARRED, null, values);
    }

    /**
     * Removes the starred row that points at the card.
     */
    public void deleteStarred(FlashCardsDB flashCard) {
        getWritableDatabase().delete(TABLE_STARRED, "flashcards_table_id = ?",
                new String[]{String.valueOf(flashCard.getID())});
    }

    public List<StarredCardsDB> getAllStarredCards() {
        List<StarredCardsDB> starredCards = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_STARRED, null, null, null, null, null,
                "_id");
        try {
            while (cursor.moveToNext()) {
                starredCards.add(new StarredCardsDB(cursor.getInt(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return starredCards;
    }

    /**
     * Returns the starred row with this ID (not a card ID), or null when there is none.
     */
    public StarredCardsDB getStarredCard(int starredId) {
        Cursor cursor = getReadableDatabase().query(TABLE_STARRED, null, "_id = ?",
                new String[]{String.valueOf(starredId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? new StarredCardsDB(cursor.getInt(0), cursor.getInt(1)) : null;
        } finally {
            cursor.close();
        }
    }

    public int getStarredCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_STARRED);
    }
}
