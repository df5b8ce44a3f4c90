/*
 * Social network entry read from JSON: availability and login flags, the screen codes it appears
 * on, and whether check-in images are supported. Only the login flag can change after loading.
 */
package com.solbetor.finder.entities.unsorted;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A social network; locations lists the screens it is offered on (1 check-in, 2 games).
 */
public class SocialMedia {

    private int id;
    private String name;
    /**
     * The JSON keys IsAvailable and IsLoggedIn differ from the field names, so these bindings are
     * needed or both flags stay false.
     */
    @SerializedName("IsAvailable")
    private boolean available;
    @SerializedName("IsLoggedIn")
    private boolean loggedIn;
    private List<Integer> locations;
    private boolean supportsCheckinImage;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public List<Integer> getLocations() {
        return locations;
    }

    /**
     * False when locations is null; the int is autoboxed, so List.contains matches Integer values.
     * For example, screen 2 with locations [1, 2] gives true.
     */
    public boolean isAvailableInScreen(int screen) {
        return locations != null && locations.contains(screen);
    }

    public boolean supportsCheckinImage() {
        return supportsCheckinImage;
    }
}
