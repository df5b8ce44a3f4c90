package BradeVik.styles;

import BradeVik.StyleApplier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.entities.slides.SlideLayoutDirection;
import com.solbetor.finder.entities.styledviewdata.LineStyle;
import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.solbetor.finder.ui.slides.DividerView;
import com.solbetor.finder.ui.TiledDividerView;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.StyleViewHelper;

/**
 * Handles divider creation and application.
 */
public abstract class DividerHelper {

    /**
     * Apply divider to the group.
     *
     * @param groupView the group view
     * @param divider   the divider specification
     */
    public static void applyDivider(DividerView groupView, StyledDivider divider) {
        // A null divider clears the group's cross-axis size to 0.
        if (divider == null) {
            setDividerSize(groupView, 0);
            return;
        }

        LineStyle lineStyle = divider.getLineStyle();
        // The thickness is converted from dp before the checks, so the pixel size is also what
        // gets applied when no divider view is added.
        int thickness = StyleViewHelper.dpToPx((double) divider.getThickness());

        // With no line style, style value 0, or a thickness under 1 dp, no divider view is added.
        // Only the group's cross-axis size is set.
        if (lineStyle == null || lineStyle.getValue() == 0 || divider.getThickness() < 1) {
            setDividerSize(groupView, thickness);
            return;
        }

        // Create and apply divider view
        TiledDividerView dividerView = createDividerView(groupView, divider, thickness);
        // A null view here means the resource lookup failed. Styling and adding are both skipped,
        // so the group stays unchanged.
        if (dividerView == null) {
            return;
        }

        // Apply styling to the group
        StyleApplier.applyStyleProperties(groupView, divider);

        // Add divider to the group
        LinearLayout.LayoutParams layoutParams = createDividerLayoutParams(groupView, thickness);
        groupView.addView(dividerView, layoutParams);
    }

    /**
     * Create a state drawable from the divider bitmap scaled to the given size.
     */
    public static StateListDrawable createDividerDrawable(Bitmap bitmap, StyledDivider divider, boolean isHorizontal, int scaleSize, Context context) {
        Bitmap scaledBitmap = scaleDividerBitmap(bitmap, divider, isHorizontal, scaleSize);
        StateListDrawable stateListDrawable = StyleViewHelper.createStateDrawable(divider, scaledBitmap, isHorizontal, !isHorizontal, context);
        return stateListDrawable;
    }

    /**
     * Set the divider size (affects only the layout params in the opposite direction).
     */
    private static void setDividerSize(DividerView groupView, int size) {
        // The cast assumes the group sits inside a LinearLayout. A parent with another
        // LayoutParams type would throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupView.getLayoutParams();
        if (layoutParams != null) {
            // Horizontal groups get their height set, and vertical groups get their width set.
            if (SlideLayoutDirection.isHorizontal(groupView.getDirection())) {
                layoutParams.height = size;
            } else {
                layoutParams.width = size;
            }
        }
    }

    /**
     * Resize the bitmap to the size needed for the group view.
     */
    private static Bitmap scaleDividerBitmap(Bitmap bitmap, StyledDivider divider, boolean isHorizontal, int newSize) {
        // Style 1 (solid) is stretched to a 1-pixel strip along the axis and newSize across it.
        // Other styles keep their aspect ratio and are scaled only when the size differs.
        if (divider.getLineStyle().getValue() == 1) {
            if (isHorizontal) {
                bitmap = BitmapUtils.resizeExact(bitmap, 1, newSize);
            } else {
                bitmap = BitmapUtils.resizeExact(bitmap, newSize, 1);
            }
        } else {
            if (isHorizontal) {
                if (bitmap.getHeight() != newSize) {
                    bitmap = StyleViewHelper.scaleBitmapToHeight(bitmap, newSize);
                }
            } else {
                if (bitmap.getWidth() != newSize) {
                    bitmap = StyleViewHelper.scaleBitmapToWidth(bitmap, newSize);
                }
            }
        }
        return bitmap;
    }

    /**
     * Create the divider view based on line style.
     */
    private static TiledDividerView createDividerView(DividerView groupView, StyledDivider divider, int thickness) {
        int resourceId = getDividerResource(divider.getLineStyle(), groupView.getDirection());
        boolean isHorizontal = SlideLayoutDirection.isHorizontal(groupView.getDirection());

        // getDividerResource returns −1 for unknown styles, and −1 passes this check. Only values
        // below −1 stop creation.
        if (resourceId < -1) {
            return null;
        }

        TiledDividerView dividerView = new TiledDividerView(groupView.getContext(), isHorizontal);
        dividerView.setDivider(resourceId, divider, thickness);
        return dividerView;
    }

    /**
     * Create layout params for the divider using the thickness value.
     */
    private static LinearLayout.LayoutParams createDividerLayoutParams(DividerView groupView, int thickness) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (SlideLayoutDirection.isHorizontal(groupView.getDirection())) {
            layoutParams.height = thickness;
        } else {
            // Update parent layout params for vertical dividers
            LinearLayout parentLayout = (LinearLayout) groupView.getParent();
            LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
            if (parentParams != null) {
                parentParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                parentLayout.setLayoutParams(parentParams);
            }
        }
        return layoutParams;
    }

    /**
     * Resolve the drawable resource ID to be used for the divider.
     */
    private static int getDividerResource(LineStyle style, int direction) {
        // Values 1, 3, 2 and 4 map to solid, dashed, dotted and custom. Any other value gives −1.
        if (style.getValue() == 1) {
            return solidLineResource(direction);
        } else if (style.getValue() == 3) {
            return dashedLineResource(direction);
        } else if (style.getValue() == 2) {
            return dottedLineResource(direction);
        } else if (style.getValue() == 4) {
            return customLineResource(direction);
        }
        return -1;
    }

    /**
     * Get the solid line resource for the specified direction.
     */
    private static int solidLineResource(int direction) {
        // Only direction 2 picks the vertical drawable. Every other direction value gets the
        // horizontal one.
        return direction == 2 ? R.drawable.divider_solid_line_vertical : R.drawable.divider_solid_line_horizontal;
    }

    /**
     * Get the dashed line resource for the specified direction.
     */
    private static int dashedLineResource(int direction) {
        return direction == 2 ? R.drawable.divider_dashed_line_vertical : R.drawable.divider_dashed_line_horizontal;
    }

    /**
     * Get the dotted line resource for the specified direction.
     */
    private static int dottedLineResource(int direction) {
        return direction == 2 ? R.drawable.divider_dotted_line_vertical : R.drawable.divider_dotted_line_horizontal;
    }

    /**
     * Get the custom line resource for the specified direction.
     */
    private static int customLineResource(int direction) {
        return direction == 2 ? R.drawable.divider_custom_line_vertical : R.drawable.divider_custom_line_horizontal;
    }
}
