/*
 * Holds a point-of-interest marker's state and copies each change to a MapObjectController when
 * one is attached. Each setter stores the new value and, if getController() is non-null, passes it
 * on keyed by getId(); most setters return early when the value is unchanged. One constructor
 * copies every field from PoiData and takes a controller, while the other builds a detached POI
 * from an id, a position and a title. @Keep stops code shrinking from removing or renaming the
 * annotated getters and the constructor.
 */
package vn.tormerel.map.annotations;

import android.view.View;

import androidx.annotation.Keep;

import mapobjects.MapObjectController;
import mapobjects.PoiData;

import java.util.Objects;

import vn.tormerel.types.MFLocationCoordinate;

public final class MFPOI extends Annotation {

    /**
     * Only the detached constructor assigns this field; POIs built from PoiData keep it null.
     */
    private String                  annotationId;
    private MFLocationCoordinate    position;
    private String                  title;
    private String                  subTitle;
    private String                  type;
    private double                  anchorU;
    private double                  anchorV;
    private int                     color;
    private MFBitmapDescriptor      icon;
    private View                    iconView;
    private boolean                 touchable;
    private boolean                 visible;

    public String getAnnotationId() {
        return annotationId;
    }

    /**
     * Unlike the other setters, this one has no equality check, so the icon is sent to the
     * controller on every call, even when it is the same object.
     */
    public void setIcon(MFBitmapDescriptor icon) {
        this.icon = icon;
        MapObjectController controller = getController();
        if (controller != null){
            controller.setPoiIcon(getId(), this.icon);
        }
    }


    @Keep
    public double getAnchorU() {
        return anchorU;
    }

    @Keep
    public double getAnchorV() {
        return anchorV;
    }

    @Keep
    public int getColor() {
        return color;
    }

    @Keep
    public MFBitmapDescriptor getIcon() {
        return icon;
    }

    @Keep
    public View getIconView() {
        return iconView;
    }

    @Keep
    public MFLocationCoordinate getPosition() {
        return position;
    }

    @Keep
    public String getSubTitle() {
        return subTitle;
    }

    @Keep
    public String getTitle() {
        return title;
    }

    @Keep
    public String getType() {
        return type;
    }

    /**
     * Compares with this.position.equals, so the current position must be non-null. A null
     * argument passes the check, is stored and is then forwarded.
     */
    public void setPosition(MFLocationCoordinate position) {
        if (this.position.equals(position)) return;
        this.position = position;
        MapObjectController controller = getController();
        if (controller != null){
            controller.setPoiPosition(getId(), this.position);
        }
    }

    /**
     * Follows the same rule as setPosition: the current title must be non-null for the comparison.
     * By contrast, the Objects.equals call in setType accepts null on both sides.
     */
    public void setTitle(String title) {
        if (this.title.equals(title)) return;
        this.title = title;
        MapObjectController controller = getController();
        if (controller != null)
            controller.setPoiTitle(getId(), title);
    }


    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    @Deprecated
    public void setColor(int color) {
        if (this.color == color) return;
        this.color = color;
        MapObjectController controller = getController();
        if (controller != null){
            controller.setPoiColor(getId(), this.color);
        }
    }

    public void setTouchable(boolean touchable) {
        if (this.touchable == touchable) return;
        this.touchable = touchable;
        MapObjectController controller = getController();
        if (controller != null) {
            controller.setPoiTouchable(getId(), this.touchable);
        }
    }

    public void setType(String type) {
        if (Objects.equals(this.type, type)) return;
        this.type = type;
        MapObjectController controller = getController();
        if (controller != null){
            controller.setPoiType(getId(), this.type);
        }
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        MapObjectController controller = getController();
        if (controller != null) {
            controller.setPoiVisible(getId(), this.visible);
        }
    }

    /**
     * Copies every field from PoiData except annotationId. The view snapshot below is taken only
     * once, so later changes to iconView are not drawn into icon by this class.
     */
    public MFPOI(PoiData poi, MapObjectController controller) {
        super(controller, poi.getZIndex());
        this.position   = poi.getPosition();
        this.title      = poi.getTitle();
        this.subTitle   = poi.getSubTitle();
        this.type       = poi.getType();
        this.anchorU    = poi.getAnchorU();
        this.anchorV    = poi.getAnchorV();
        this.color      = poi.getColor();
        this.icon       = poi.getIcon();
        this.iconView   = poi.getIconView();
        this.userData   = poi.getUserData();
        this.visible    = poi.isVisible();
        this.touchable  = poi.isTouchable();

        // A custom view takes precedence over the icon
        if (this.iconView != null){
            icon = BitmapDescriptorFactory.fromView(this.iconView);
        }
    }

    @Keep
    public MFPOI(String annotationId, MFLocationCoordinate position, String title) {
        // With no controller, the setters only update local fields. Fields not assigned here keep
        // the Java defaults: color is 0, and icon, iconView and type are null.
        super(null, 1f);
        this.annotationId   = annotationId;
        this.position       = position;
        this.anchorU        = 0.5;
        this.anchorV        = 1;
        this.title          = title;
        this.subTitle       = "";
        this.userData       = null;
        this.visible        = true;
        this.touchable      = true;
    }
}
