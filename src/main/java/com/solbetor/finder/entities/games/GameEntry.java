/*
 * Holds everything shown for one game, grouping two GameFields sections, one for user stats and
 * one for the leaderboard, and a top Prize, all read through getters only. The numeric platform
 * and inAppGameType codes decide where the game runs, and callers compare them against the values
 * in the class comment.
 */
package com.solbetor.finder.entities.games;

import java.io.Serializable;

/**
 * One game of the games home carousel: how it looks, the user's stats and ranking sections, its
 * top prize, and where it runs (platform 1 is in-app, by inAppGameType 1 VegasEffect or 2
 * PopBubble).
 */
public class GameEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private int scheduleId;
    private String name;
    /**
     * Colours are kept as text; nothing here parses or checks them.
     */
    private String highlightColor;
    private String pressedColor;
    private String carouselImageUrl;
    private String imageCacheKey;
    private GameFields userStats;
    private GameFields leaderBoard;
    private Prize topPrize;
    /**
     * inAppGameType is meaningful only when platform is 1; for other platforms it is left unused
     * by this class.
     */
    private int platform;
    private int inAppGameType;

    public int getScheduleId() {
        return scheduleId;
    }

    public String getName() {
        return name;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getPressedColor() {
        return pressedColor;
    }

    public String getCarouselImageUrl() {
        return carouselImageUrl;
    }

    public String getImageCacheKey() {
        return imageCacheKey;
    }

    public GameFields getUserStats() {
        return userStats;
    }

    public GameFields getLeaderBoard() {
        return leaderBoard;
    }

    public Prize getTopPrize() {
        return topPrize;
    }

    public int getPlatform() {
        return platform;
    }

    public int getInAppGameType() {
        return inAppGameType;
    }
}
