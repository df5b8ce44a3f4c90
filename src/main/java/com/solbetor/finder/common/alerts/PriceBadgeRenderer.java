/*
 * Renders a white text label between two stretched cap bitmaps on a caller's canvas. A single
 * shared instance decodes both caps once and records the display density. Each drawBadge call then
 * sizes the text and badge from that density and the given scale. The left cap is drawn over the
 * left half of the badge, the right cap over the right half, and the text centred on top.
 */
package com.solbetor.finder.common.alerts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.BillsSuperette.finder.R;

/**
 * Draws a count badge: the badge_left and badge_right caps stretched around white text.
 */
public final class PriceBadgeRenderer {

    /**
     * Created lazily under the synchronized getInstance and kept for the process lifetime.
     */
    private static PriceBadgeRenderer instance;

    private final Bitmap left;
    private final Bitmap right;
    private final float density;

    private PriceBadgeRenderer(Context context) {
        left = BitmapFactory.decodeResource(context.getResources(), R.drawable.badge_left);
        right = BitmapFactory.decodeResource(context.getResources(), R.drawable.badge_right);
        density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized PriceBadgeRenderer getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the cached instance holds no reference to an
            // activity.
            instance = new PriceBadgeRenderer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Draws the badge with its top at y, centred on x, sized by scale (1 = normal size).
     */
    public void drawBadge(String text, int x, int y, float scale, Canvas canvas, Context context) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is 17dp times the scale; at density 2 and scale 1 that is 34px.
        textPaint.setTextSize(17 * density * scale);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // The badge height follows the left cap's height times the scale.
        int height = (int) (left.getHeight() * scale);
        // The text gets a 10dp margin on each side; the caps are never squeezed below their size.
        int width = Math.max(bounds.width() + (int) (20 * density * scale),
                (int) ((left.getWidth() + right.getWidth()) * scale));
        // Example: density 2, scale 1, text 30px wide and caps 20px each give width max(30+40, 40)
        // = 70, so start is x-35.
        int start = x - width / 2;
        Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Each cap is stretched to fill half the width, so a wider text widens both caps equally.
        canvas.drawBitmap(left, null, new Rect(start, y, start + width / 2, y + height), bitmapPaint);
        canvas.drawBitmap(right, null, new Rect(start + width / 2, y, start + width, y + height), bitmapPaint);
        // The baseline sits half the leftover height below the text height, which centres the text
        // bounds vertically in the badge.
        canvas.drawText(text, x, y + (height + bounds.height()) / 2f, textPaint);
    }
}
