// Stand-in for Google Maps' Marker: a marker on a GoogleMap, removed from the map by remove().
package com.google.android.gms.maps.model;

public final class Marker {

    /** What a marker tells its map. */
    public interface Owner {
        void onRemove(Marker marker);

        void onChange(Marker marker);
    }

    private final Owner owner;
    /**
     * The position is fixed here, while a Google Maps Marker can be moved with setPosition.
     */
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onChange(this);
    }

    public void remove() {
        owner.onRemove(this);
    }
}
