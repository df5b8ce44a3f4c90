/*
 * Two parallel lists, one entry per reel: index i of reelIndexes is the symbol reel i stops on and
 * index i of reelPositions is its landing mode, so both are read together.
 */
package com.solbetor.finder.entities.games;

import java.util.List;

/**
 * Where each of the three reels stops: the symbol it lands on and its landing mode (2 lands
 * between two symbols).
 */
public class ReelState {

    private List<Integer> reelIndexes;
    private List<Integer> reelPositions;

    public List<Integer> getReelIndexes() {
        return reelIndexes;
    }

    public List<Integer> getReelPositions() {
        return reelPositions;
    }
}
