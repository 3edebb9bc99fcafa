/*
 * Describes one point of interest through chained setters: each setter stores its argument
 * unchecked and returns the same object, and the getters return the last value or the default. The
 * icon can be given either as an MFBitmapDescriptor or as an Android View; the two fields are kept
 * independently, and nothing in this class chooses between them.
 */
package mapobjects;

import android.view.View;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Options of a POI. Each setter returns this, so calls chain.
 */
public class PoiData {
    /**
     * Position defaults to (0.0, 0.0), and title and subTitle default to empty strings, so those
     * getters return non-null until a caller sets null; type has no default and stays null.
     */
    private MFLocationCoordinate position = new MFLocationCoordinate(0.0, 0.0);
    private String title = "";
    private String subTitle = "";
    private String type;
    /**
     * The anchor is held as doubles, unlike the float anchors of MarkerData; the defaults are
     * (0.5, 1).
     */
    private double anchorU = 0.5;
    private double anchorV = 1;
    /**
     * Has no initializer, so it is 0 until color(int) is called.
     */
    private int color;
    private MFBitmapDescriptor icon;
    /**
     * Stored by reference; nothing here inflates, measures or copies the View.
     */
    private View iconView;
    private float zIndex;
    private boolean visible = true;
    private boolean touchable = true;
    private Object userData;

    public PoiData position(MFLocationCoordinate position) {
        this.position = position;
        return this;
    }

    public PoiData title(String title) {
        this.title = title;
        return this;
    }

    public PoiData subTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public PoiData type(String type) {
        this.type = type;
        return this;
    }

    public PoiData anchor(double u, double v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public PoiData color(int color) {
        this.color = color;
        return this;
    }

    public PoiData icon(MFBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public PoiData iconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public PoiData zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PoiData visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PoiData touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public PoiData userData(Object userData) {
        this.userData = userData;
        return this;
    }

    public MFLocationCoordinate getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getType() {
        return type;
    }

    public double getAnchorU() {
        return anchorU;
    }

    public double getAnchorV() {
        return anchorV;
    }

    public int getColor() {
        return color;
    }

    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    public View getIconView() {
        return iconView;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public Object getUserData() {
        return userData;
    }
}
