/*
 * Holds one row of the flashcards table as DatabaseHelper.getFlashCard reads it. Every field is
 * set once by the constructor except the starred flag: set_isStarred changes it in memory, and
 * DatabaseHelper.updateFlashCard writes it to the is_starred column.
 */
package com.fenrezo.TestdeNacionalidadEspanola;

/**
 * One flash card row: the question, two or three answers (answer3 is null on a two-answer card),
 * the answer key 1 to 3, the category (1 = no image, 2 = with image), and "Yes" or "No" for
 * starred.
 */
public class FlashCardsDB {

    private int _id;
    private String _question;
    private String _answer1, _answer2, _answer3;
    /**
     * 1-based: the tests index the answers as answers[key - 1], so 2 picks _answer2, and a key of
     * 3 needs a non-null _answer3.
     */
    private int _answerKey;
    /**
     * Only the value 2 makes the tests look up _imageName as a drawable and expect a 300-wide
     * image view.
     */
    private int _questionCategory;
    private String _imageName;
    private String _questionComment;
    /**
     * Both name raw resources, which the tests resolve with getIdentifier.
     */
    private String _questionAudio, _answerAudio;
    private String _isStarred;

    /**
     * Parameters come in the column order 0 to 11 that DatabaseHelper.getFlashCard passes, so a
     * change of order here needs the same change there.
     */
    public FlashCardsDB(int id, String question, String answer1, String answer2, String answer3,
                        int answerKey, int questionCategory, String imageName,
                        String questionComment, String questionAudio, String answerAudio,
                        String isStarred) {
        this._id = id;
        this._question = question;
        this._answer1 = answer1;
        this._answer2 = answer2;
        this._answer3 = answer3;
        this._answerKey = answerKey;
        this._questionCategory = questionCategory;
        this._imageName = imageName;
        this._questionComment = questionComment;
        this._questionAudio = questionAudio;
        this._answerAudio = answerAudio;
        this._isStarred = isStarred;
    }

    public int getID() {
        return _id;
    }

    public String getQuestion() {
        return _question;
    }

    public String getAnswer1() {
        return _answer1;
    }

    public String getAnswer2() {
        return _answer2;
    }

    public String getAnswer3() {
        return _answer3;
    }

    public int getAnswerKey() {
        return _answerKey;
    }

    public int get_Question_Category() {
        return _questionCategory;
    }

    public String getImageName() {
        return _imageName;
    }

    public String getQuestionComment() {
        return _questionComment;
    }

    public String getQuestionAudio() {
        return _questionAudio;
    }

    public String getAnswerAudio() {
        return _answerAudio;
    }

    public String get_isStarred() {
        return _isStarred;
    }

    /**
     * Changes only this object; the starred table row is added or removed on its own by
     * addStarred_table and deleteStarred.
     */
    public void set_isStarred(String isStarred) {
        this._isStarred = isStarred;
    }
}
