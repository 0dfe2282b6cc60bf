/*
 * Plain data holder pairing an int id with a label and a nullable Integer position; position stays
 * null until set, while id defaults to 0.
 */
package com.obdavex.data;

public class Tag {
    private int id;
    private String label;
    private Integer position;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Integer getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
