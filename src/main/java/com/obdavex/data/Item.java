package com.obdavex.data;

public class Item {
    private int rank;
    private String label;
    private Integer groupId;

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
