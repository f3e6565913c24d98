package com.fenterex;

/**
 * One item of a map entry (a style or an array): the id of the item's name.
 */
public class ResourceTableMap {
    private long id;

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ResourceTableMap{id=" + id + '}';
    }
}
