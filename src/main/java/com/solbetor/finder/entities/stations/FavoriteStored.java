/*
 * A stored favourite: a station id and its name, both with setters so an instance can be built
 * locally as well as read back.
 */
package com.solbetor.finder.entities.stations;

public class FavoriteStored {

    private int staionId;
    private String name;

    public int getStaionId() {
        return staionId;
    }

    public void setStaionId(int staionId) {
        this.staionId = staionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
