/*
 * Holds one point of interest as values read through @Keep getters; MFPOIOverlay.parserData
 * returns lists of these. The constructor takes the id, title and position and gives the other
 * fields starting values: type is the string "point", z-index is 0, and hasColor is false next to
 * a fixed color value. No member of this class changes any field afterwards.
 */
package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import vn.tormerel.types.MFLocationCoordinate;

public class MFPOIData {
    @Keep
    public MFPOIData(String poiId, String poiTitle ,MFLocationCoordinate pos) {
        id = poiId;
        position = pos;
        title = poiTitle;
        color = 0xff0000ff;
        hasColor = false;
        type = "point";
        iconUrl = "";
        zIndex = 0;
    }
    @Keep
    public int getColor() {
        return color;
    }
    @Keep
    public String getIconUrl() {
        return iconUrl;
    }
    @Keep
    public String getId() {
        return id;
    }
    @Keep
    public MFLocationCoordinate getPosition() {
        return position;
    }
    @Keep
    public String getTitle() {
        return title;
    }
    @Keep
    public String getType() {
        return type;
    }
    @Keep
    public float getZIndex() {
        return zIndex;
    }

    @Keep
    public boolean isHasColor() {
        return hasColor;
    }
    private String id;
    private MFLocationCoordinate position;
    private String title;
    private int color;
    private boolean hasColor;
    private String type;
    private String iconUrl;
    private float zIndex;
}
