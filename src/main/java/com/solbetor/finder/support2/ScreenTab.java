/*
 * Wraps one Screen and gives its tab index through the static indexOf table.
 */
package com.solbetor.finder.support2;

public class ScreenTab {

    public ScreenTab(Screen screen) {
        setScreen(screen);
    }

    /**
     * Public and also settable through setScreen, so the index can change after construction; a
     * null value makes getIndex throw.
     */
    public Screen screen;

    /**
     * Gets the Screen associated with this tab.
     */
    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen value) {
        screen = value;
    }

    /**
     * Gets the index of the current tab.
     */
    public int getIndex() {
        return indexOf(getScreen());
    }

    /**
     * Returns the index of the specified screen.
     */
    public static int indexOf(Screen screen) {
        // Unknown has no case and keeps this 0. The other constants run from 1 for MessageCount to
        // 6 for PromotionList, which matches their enum ordinals; for example, Location gives 4.
        int retValue = 0;

        // Switching on a null Screen throws NullPointerException.
        switch (screen) {
            case MessageCount:
                retValue = 1;
                break;
            case Games:
                retValue = 2;
                break;
            case Favorites:
                retValue = 3;
                break;
            case Location:
                retValue = 4;
                break;
            case Loyalty:
                retValue = 5;
                break;
            case PromotionList:
                retValue = 6;
                break;
        }

        return retValue;
    }
}
