/*
 * Overlay graphic that outlines one tracked barcode's bounding box as a stroked rectangle. Each
 * new instance advances a shared static color counter, so consecutive graphics cycle through the
 * three colors. BarcodeTracker hands it the latest barcode through setBarcode, which requests a
 * redraw; onDraw passes each box edge through translateX or translateY before drawing.
 */
package com.solbetor.finder.screens.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solbetor.finder.ui.camera.Graphic;
import com.solbetor.finder.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeGraphic extends Graphic {
    private static final int[] COLORS = new int[]{
            Color.BLUE,
            Color.CYAN,
            Color.GREEN
    };
    /**
     * Shared by all instances. Example: starting at 0, the first graphic moves it to 1 (cyan), the
     * second to 2 (green), the third back to 0 (blue).
     */
    private static int colorIndex = 0;
    private int index;
    private Paint boxPaint;
    private Paint textPaint;
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay) {
        super(overlay);
        colorIndex = (colorIndex + 1) % COLORS.length;
        final int selectedColor = COLORS[colorIndex];
        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);
        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(36.0f);
    }

    public void setIndex(int id) {
        index = id;
    }

    void setBarcode(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Read once into a local so the null check and the drawing use the same barcode even if
        // setBarcode replaces the field meanwhile.
        Barcode barcode = this.barcode;
        if (barcode == null) {
            return;
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, boxPaint);
    }
}
