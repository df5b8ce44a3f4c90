/*
 * A check box that takes part in the StyledView2 styling contract while keeping almost none of the
 * style data it is given. Its StyledView2 setters are all empty, and its getters return null,
 * fresh empty lists, itself or fixed values. The only styling it applies itself is the button tint
 * built by setThumbColors. That method reads the first StateColor of a list, replaces a zero part
 * with a ColorUtils colour, and applies the result through CompoundButtonCompat.
 */
package BradeVik;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import drawables.DrawableHolder;
import BradeVik.interfaces.StyledView2;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ColorUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class StyledCheckBox extends AppCompatCheckBox implements StyledView2 {

    /**
     * Set once by the constructor and returned by getStyleId; this class has no setter for it.
     */
    private String styleId;

    public StyledCheckBox(Context context, String styleId) {
        super(context);
        this.styleId = styleId;
    }

    @Override
    public String getStyleId() {
        return this.styleId;
    }

    @Override
    public void setColours(List<Integer> leftNormalColorList, List<Integer> leftPressedColorList) {
        // This checkbox does not account for this kind of thing. Just ignore.
    }

    @Override
    public void setBackgroundColor(StateColor color) {

    }

    /**
     * Not an interface override; always null because setBackgroundColor(StateColor) stores
     * nothing.
     */
    public StateColor getBackgroundColour() {
        return null;
    }

    @Override
    public DrawableHolder getDrawableHolder() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public List<Integer> getNormalColours() {
        // A new empty list on each call, so callers see no colours and any change to the returned
        // list is not kept.
        return Lists.newArrayList();
    }

    @Override
    public List<Integer> getPressColours() {
        return Lists.newArrayList();
    }

    @Override
    public List<Drawable> getStackedDrawables() {
        // Stacked drawables, state sets and the drawable holder are never stored here, so these
        // getters return null and callers must allow for it.
        return null;
    }

    @Override
    public List<int[]> getDrawableStateSetList() {
        return null;
    }

    @Override
    public void setCreatedBackground(Drawable d) {

    }

    @Override
    public String getDefaultStyleId() {
        // Unlike the other styled views in this package, which return an empty string, the check
        // box names a default style.
        return "CheckBox";
    }

    @Override
    public boolean isPaddingLocked() {
        return false;
    }

    @Override
    public void setPaddingLocked(int l, int t, int r, int b) {

    }

    @Override
    public void setBorder(Border border) {

    }

    @Override
    public void setRoundedCorner(RoundedCorner roundedCorner) {

    }

    @Override
    public void setDrawableHolder(DrawableHolder drawableHolder) {

    }

    // A colour of 0 falls back to the default accent or pressed colour
    public void setThumbColors(ArrayList<StateColor> colorList) {
        // Only the first StateColor is read, so an empty list throws IndexOutOfBoundsException.
        // The four branches build the same state table and differ only in where the two colours
        // come from.
        if (colorList.get(0).getPressed() == 0 && colorList.get(0).getNormal() == 0) {
            // ColorStateList takes the first row whose states all match, so the pressed rows must
            // come before the plain checked and unchecked rows; a minus sign means the state must
            // be absent.
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };

            int color1 = ColorUtils.getAccentColor(getContext());
            int color2 = ColorUtils.getPressedColor(getContext());
            // The pressed rows repeat the plain rows' colours, so in effect checked views take
            // color1 and unchecked views take color2, pressed or not. Here both are the ColorUtils
            // defaults.
            final int[] colors = new int[]{
                    color1, color2, color1, color2
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(this, colorStateList);
        } else if (colorList.get(0).getNormal() == 0) {
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };

            int color1 = ColorUtils.getAccentColor(getContext());
            int color2 = colorList.get(0).getPressed();
            // Only normal is zero. Example: normal 0 and pressed 0xFF00FF00 give the theme accent
            // when checked and that green when unchecked.
            final int[] colors = new int[]{
                    color1, color2, color1, color2
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(this, colorStateList);
        } else if (colorList.get(0).getPressed() == 0) {
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };

            // Only pressed is zero, so the given normal colour tints checked and the ColorUtils
            // pressed colour tints unchecked.
            int color1 = colorList.get(0).getNormal();
            int color2 = ColorUtils.getPressedColor(getContext());
            final int[] colors = new int[]{
                    color1, color2, color1, color2
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(this, colorStateList);
        } else {
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };

            // Both parts are set and used as given: normal for checked, pressed for unchecked.
            int color1 = colorList.get(0).getNormal();
            int color2 = colorList.get(0).getPressed();
            final int[] colors = new int[]{
                    color1, color2, color1, color2
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(this, colorStateList);
        }
    }
}
