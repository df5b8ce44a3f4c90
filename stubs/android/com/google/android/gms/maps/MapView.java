// Stand-in for Google Maps' MapView: holds a GoogleMap from onCreate on, draws its polylines and
// markers over a plain background, and turns taps into marker or map clicks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class MapView extends FrameLayout {

    private final GoogleMapOptions options;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, new GoogleMapOptions());
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        this.options = options;
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            CameraPosition camera = options.getCamera() != null
                    ? options.getCamera() : CameraPosition.fromLatLngZoom(new LatLng(0, 0), GoogleMap.MIN_ZOOM);
            map = new GoogleMap(this, camera);
        }
    }

    /** Null until onCreate. */
    public GoogleMap getMap() {
        return map;
    }

    // The stand-in draws in onDraw and holds no tiles, so the lifecycle calls have nothing to start,
    // stop or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    int mapWidth() {
        // An unlaid-out view reports the display size, so a bounds update still resolves; the real
        // map throws IllegalStateException for newLatLngBounds before layout.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** Where a marker is drawn: its icon stands on the point, or a dot sits on it. */
    Rect markerArea(Marker marker, Point point) {
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        if (icon != null) {
            return new Rect(point.x - icon.getWidth() / 2, point.y - icon.getHeight(), point.x + icon.getWidth() / 2, point.y);
        }
        int radius = (int) (8 * density());
        return new Rect(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null && w > 0 && h > 0) {
            map.postCameraChange();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        // Only taps are handled: no drag or pinch moves the camera, whatever UiSettings says,
        // unlike the real map's gestures.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                map.onTap((int) event.getX(), (int) event.getY());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xffe8e4dc);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density());
        for (Polyline line : map.getPolylines()) {
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                Point p = projection.toScreenLocation(line.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffdb4437);
        for (Marker marker : map.getMarkers()) {
            Rect area = markerArea(marker, projection.toScreenLocation(marker.getPosition()));
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), area.left, area.top, null);
            } else {
                canvas.drawCircle(area.centerX(), area.centerY(), area.width() / 2f, paint);
            }
        }
    }
}
