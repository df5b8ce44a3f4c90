/*
 * Draws a view's border onto a canvas as straight stroked segments, plus quarter-circle arcs when
 * a rounded-corner spec with a radius of at least 1 is given. drawBorder chooses the path, and
 * drawBorderLines sets the paint's color, stroke width and anti-aliasing. The straight segments
 * are shortened by the scaled radius at rounded ends so the arcs can fill the gaps.
 * drawRoundedCorners then reuses that same paint, so the lines must be drawn before the arcs.
 */
package BradeVik.styles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.support.webview.MapState;

import java.util.ArrayList;

/**
 * Handles the rendering of view borders.
 */
public class BorderRenderer {

    /**
     * Draw border for the view.
     *
     * @param border     the border specification
     * @param view       the view to draw
     * @param canvas     the canvas on which to draw
     * @param paint      the paint to use
     * @param drawScale  the scaling factor for the border
     * @param roundedCorner  the rounded corner specification (if applicable)
     */
    public static void drawBorder(Border border, View view, Canvas canvas, Paint paint, float drawScale, RoundedCorner roundedCorner) {
        // Any radius under 1 counts as square corners; for example, a radius of 0.5 goes the
        // straight route and no arcs are drawn.
        if (roundedCorner == null || roundedCorner.getRadius() < 1) {
            drawStraightBorder(border, view, canvas, paint, drawScale);
        } else {
            drawRoundedBorder(border, view, canvas, paint, drawScale, roundedCorner);
        }
    }

    /**
     * Draw a straight-edged border.
     */
    private static void drawStraightBorder(Border border, View view, Canvas canvas, Paint paint, float drawScale) {
        drawBorderLines(border, view, canvas, paint, drawScale, null);
    }

    /**
     * Draw a rounded-corner border.
     */
    private static void drawRoundedBorder(Border border, View view, Canvas canvas, Paint paint, float drawScale, RoundedCorner roundedCorner) {
        drawBorderLines(border, view, canvas, paint, drawScale, roundedCorner);
        // This runs after the lines on purpose: it sets no color or stroke width of its own and
        // draws with whatever drawBorderLines left on the paint.
        drawRoundedCorners(border, view, canvas, paint, drawScale, roundedCorner);
    }

    /**
     * Draw the straight-line segments of the border.
     */
    private static void drawBorderLines(Border border, View view, Canvas canvas, Paint paint, float drawScale, RoundedCorner roundedCorner) {
        // Color, stroke width and anti-aliasing stay as they were when the border is missing or
        // invalid, or when there is no canvas.
        if (border == null || !border.isValid() || canvas == null) {
            return;
        }

        // Border width is in unscaled units; a width of 2 at drawScale 2 gives a 4 px stroke.
        float width = border.getWidth() * drawScale;
        // The paint settings below persist after this call and are shared with the corner arcs.
        applyBorderColor(view, paint, border.getColor());
        paint.setStrokeWidth(width);
        paint.setAntiAlias(true);

        // The result holds groups of four floats (x0, y0, x1, y1), which is the layout
        // Canvas.drawLines expects.
        float[] lines = buildBorderLines(view, border, width, drawScale, roundedCorner);
        if (lines.length > 0) {
            canvas.drawLines(lines, paint);
        }
    }

    /**
     * Draw the rounded corner segments.
     */
    private static void drawRoundedCorners(Border border, View view, Canvas canvas, Paint paint, float drawScale, RoundedCorner roundedCorner) {
        if (border == null || !border.isValid() || canvas == null || roundedCorner == null || roundedCorner.getRadius() < 1) {
            return;
        }

        // Truncated to int, so a scaled width of 4.7 gives arcs sized for a 4 px stroke.
        int sides = (int) (border.getWidth() * drawScale);
        ArrayList<MapState> corners = buildCornerArcs(view, canvas, paint, drawScale, sides, border, roundedCorner);
        Path path = new Path();
        for (MapState mapState : corners) {
            // Each value read back through getMinZoom and getMaxZoom is passed as the arc's start
            // angle and sweep; all arcs go into one path and are drawn in a single call.
            path.addArc(mapState.getBounds(), mapState.getMinZoom(), mapState.getMaxZoom());
        }
        // Arcs must be stroked, not filled; the caller's style is restored afterwards so the
        // shared paint comes back unchanged.
        Style temp = paint.getStyle();
        paint.setStyle(Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(temp);
    }

    /**
     * Build the line segments for the border.
     */
    private static float[] buildBorderLines(View view, Border border, float width, float drawScale, RoundedCorner roundedCorner) {
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        // A stroke is centered on its line, so offsetting by half the width keeps the whole stroke
        // inside the view.
        float inset = width / 2;
        ArrayList<Float> lines = new ArrayList<Float>();
        float cornerSize = roundedCorner != null ? roundedCorner.getRadius() * drawScale : 0;
        float topRadius;
        float bottomRadius;

        // lines are shortened by the corner size where the corners are rounded
        topRadius = roundedCorner != null && roundedCorner.hasTop() ? cornerSize : 0;
        bottomRadius = roundedCorner != null && roundedCorner.hasBottom() ? cornerSize : 0;

        // The left and right sides start below the top edge: at the radius when the top is
        // rounded, otherwise one stroke width below the top line; with no top line and no rounding
        // they start at 0. Example: width 4, radius 5 at scale 2 gives 10.
        float topVerticalValue = (border.isTopEnabled() || (roundedCorner != null && roundedCorner.hasTop()))
                ? (topRadius != 0 ? topRadius : width)
                : 0;
        // The same rule at the bottom: with a 50 px view and a 4 px stroke the sides end at 46, or
        // at 40 with a scaled radius of 10; with no bottom line and no rounding they run to 50.
        float bottomVerticalValue = (border.isBottomEnabled() || (roundedCorner != null && roundedCorner.hasBottom())) ?
                (bottomRadius != 0 ? (viewHeight - bottomRadius) : viewHeight - width)
                : viewHeight;

        if (border.isLeftEnabled()) {
            lines.add(inset);
            lines.add(topVerticalValue);
            lines.add(inset);
            lines.add(bottomVerticalValue);
        }

        if (border.isTopEnabled()) {
            // Horizontal lines are shortened only by the radius, because the vertical sides
            // already stop short of them.
            lines.add(0 + topRadius);
            lines.add(inset);
            lines.add(viewWidth - topRadius);
            lines.add(inset);
        }

        if (border.isRightEnabled()) {
            lines.add(viewWidth - inset);
            lines.add(topVerticalValue);
            lines.add(viewWidth - inset);
            lines.add(bottomVerticalValue);
        }

        if (border.isBottomEnabled()) {
            lines.add(0 + bottomRadius);
            lines.add(viewHeight - inset);
            lines.add(viewWidth - bottomRadius);
            lines.add(viewHeight - inset);
        }

        // convert ArrayList<Float> to float[]
        float[] lineFloats = new float[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            lineFloats[i] = lines.get(i);
        }

        return lineFloats;
    }

    /**
     * Build the arc segments for the corners.
     */
    private static ArrayList<MapState> buildCornerArcs(View view, Canvas canvas, Paint paint, float drawScale, int sides, Border border, RoundedCorner roundedCorner) {
        // Up to four 90-degree arcs, one for each rounded corner whose adjoining sides are enabled.
        // Each arc's square bounds have a size of the diameter minus the stroke width.

        float diameter = roundedCorner.getRadius() * 2 * drawScale;
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        // Example: radius 5 at scale 2 with a 4 px stroke gives diameter 20, startingPoint 2 and
        // inset 16, so the top-left bounds are (2, 2, 18, 18).
        float startingPoint = sides / 2.0f;
        ArrayList<MapState> mapStates = new ArrayList<MapState>();

        float inset = diameter - sides;

        float lowerLeftY = viewHeight - inset - startingPoint;
        // With a 100 × 50 view, lowerRightX is 82 and lowerLeftY is 32, so the right bounds end at
        // 98 and the bottom bounds end at 48, half a stroke inside the view.
        float lowerRightX = viewWidth - inset - startingPoint;

        if (roundedCorner.hasTop() && border.isTopEnabled()) {
            // top-left and top-right corners
            if (border.isLeftEnabled()) {
                RectF bounds = new RectF(startingPoint, startingPoint, startingPoint + inset, startingPoint + inset);
                // Angles go clockwise from the positive x axis: 180 is the left point of the oval,
                // so a 90-degree sweep traces the top-left quarter. The other corners start at
                // 270, 90 and 0.
                mapStates.add(new MapState(bounds, 180f, 90f, true));
            }
            if (border.isRightEnabled()) {
                RectF bounds = new RectF(lowerRightX, startingPoint, lowerRightX + inset, startingPoint + inset);
                mapStates.add(new MapState(bounds, 270f, 90f, false));
            }
        }

        if (roundedCorner.hasBottom() && border.isBottomEnabled()) {
            // bottom-left and bottom-right corners
            if (border.isLeftEnabled()) {
                RectF bounds = new RectF(startingPoint, lowerLeftY, startingPoint + inset, lowerLeftY + inset);
                mapStates.add(new MapState(bounds, 90f, 90f, false));
            }
            if (border.isRightEnabled()) {
                RectF bounds = new RectF(lowerRightX, lowerLeftY, lowerRightX + inset, lowerLeftY + inset);
                mapStates.add(new MapState(bounds, 0f, 90f, false));
            }
        }

        return mapStates;
    }

    /**
     * Applies the appropriate border color based on view state.
     */
    private static void applyBorderColor(View view, Paint paint, StateColor borderColor) {
        // Focused and selected views share the pressed color; there is no separate color for those
        // states.
        if (view.isPressed() || view.isFocused() || view.isSelected()) {
            paint.setColor(borderColor.getPressed());
        } else {
            paint.setColor(borderColor.getNormal());
        }
    }
}
