/*
 * Holds one alarm entry as plain fields: Response code, ID, Level and a Comment string. Ints left
 * unset stay 0 and the comment stays null.
 */
package com.zennetro.chembeango.presenter.model;

public class ErrorForAlarm {

    private int Response;
    private int ID;
    private int Level;
    private String Comment;

    public int getResponse() {
        return Response;
    }

    public void setResponse(int Response) {
        this.Response = Response;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }
}
