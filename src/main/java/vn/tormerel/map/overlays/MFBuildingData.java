/*
 * Holds the description of one building as values read through getters. The constructor takes the
 * id, position, model and texture strings from its arguments and fills every other field with a
 * fixed starting value. Every member is marked @Keep, so code shrinking keeps it under its own
 * name. MFBuildingOverlay.parserData returns lists of these objects.
 */
package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

public class MFBuildingData {
    @Keep
    public MFBuildingData(String buildingId,MFLocationCoordinate pos, String modelUrl, String textureUrl) {
        id = buildingId;
        name = "";
        position = pos;
        // The getter hands out this same list, so items a caller adds to it become part of this
        // object.
        coordinates = new ArrayList<>();
        scale = 1;
        bearing = 0;
        elevation = 0;
        height = 1;
        model = modelUrl;
        texture = textureUrl;
        // Both dates start at 0, and no member of this class changes them afterwards.
        startDate = 0;
        endDate = 0;
    }
    @Keep
    public double getBearing() {
        return bearing;
    }
    @Keep
    public List<MFLocationCoordinate> getCoordinates() {
        return coordinates;
    }
    @Keep
    public double getElevation() {
        return elevation;
    }
    @Keep
    public long getEndDate() {
        return endDate;
    }

    @Keep
    public double getHeight() {
        return height;
    }
    @Keep
    public String getId() {
        return id;
    }
    @Keep
    public String getModel() {
        return model;
    }
    @Keep
    public String getName() {
        return name;
    }
    @Keep
    public MFLocationCoordinate getPosition() {
        return position;
    }
    @Keep
    public double getScale() {
        return scale;
    }
    @Keep
    public long getStartDate() {
        return startDate;
    }
    @Keep
    public String getTexture() {
        return texture;
    }

    private String id;
    private String name;
    private MFLocationCoordinate position;
    private List<MFLocationCoordinate> coordinates;
    private double scale;
    private double bearing;
    private double elevation;
    private double height;
    private String model;
    private String texture;
    private long startDate;
    private long endDate;

}
