/*
 * An immutable holder of an int array, an int radius and a string key suffix, each set once by the
 * constructor and returned unchanged by its getter.
 */
package drawables;

/**
 * The drawable layers of a styled view: the drawable resource ids that are tinted and stacked, the
 * reference (nine-patch) drawable id whose stretch and padding they take (-1 or 0 for none), and
 * the key suffix under which the tinted bitmaps are cached.
 */
public class DrawableHolder {

    private final int[] drawableStates;
    private final int radius;
    private final String keySuffix;

    public DrawableHolder(int[] drawableStates, int radius, String keySuffix) {
        // The array is kept as given, not copied, so any later change a caller makes to it shows
        // through getDrawableStates.
        this.drawableStates = drawableStates;
        this.radius = radius;
        this.keySuffix = keySuffix;
    }

    public int[] getDrawableStates() {
        return drawableStates;
    }

    public int getRadius() {
        return radius;
    }

    public String getKeySuffix() {
        return keySuffix;
    }
}
