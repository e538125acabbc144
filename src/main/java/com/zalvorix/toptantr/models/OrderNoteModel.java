/*
 * Holds one order note with its id, its text and its creation time as text. The setters are
 * private and are called only by the constructor, so a note cannot change once built.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

/**
 * Serializable, so notes can travel inside a serialized object graph.
 */
public class OrderNoteModel implements Serializable {

    private int OrderNoteId;
    private String Note;
    private String CreatedOn;


    public OrderNoteModel(int orderNoteId, String note, String createdOn) {

        setOrderNoteId(orderNoteId);
        setNote(note);
        setCreatedOn(createdOn);
    }


    public int getOrderNoteId() {
        return OrderNoteId;
    }

    public String getNote() {
        return Note;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    private void setOrderNoteId(int Id) {
        OrderNoteId = Id;
    }

    private void setNote(String note) {
        this.Note = note;
    }

    private void setCreatedOn(String time) {
        this.CreatedOn = time;
    }
}
