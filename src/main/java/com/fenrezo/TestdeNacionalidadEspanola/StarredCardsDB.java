package com.fenrezo.TestdeNacionalidadEspanola;

/**
 * One row of the starred table: its own ID and the ID of the flash card it points at.
 */
public class StarredCardsDB {

    private int _id;
    private int _flashcards_table_id;

    public StarredCardsDB(int id, int flashcardsTableId) {
        this._id = id;
        this._flashcards_table_id = flashcardsTableId;
    }

    public int getID() {
        return _id;
    }

    public int get_flashcards_table_id() {
        return _flashcards_table_id;
    }
}
