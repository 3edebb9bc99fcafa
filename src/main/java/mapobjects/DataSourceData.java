/*
 * Collects the settings of one route overlay in a mutable builder: callers chain the setters, and
 * whatever reads the overlay later takes the values back out through the getters. Nothing is
 * checked or converted on the way in, so each getter returns exactly what was last set, or the
 * field default when its setter was never called. Lists and arrays are held by reference rather
 * than copied.
 */
package mapobjects;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Options of a route overlay. Its paths come from paths, else from routeJson (a directions reply),
 * else from encodedPaths (binary paths). Each setter returns this.
 */
public class DataSourceData {
    /**
     * Starts as an empty list, not null, so a reader can iterate it when no paths were given;
     * calling paths(null) replaces it, and getPaths then returns null.
     */
    private List<List<MFLocationCoordinate>> paths = new ArrayList<>();
    private MFLocationCoordinate startPoint;
    private MFLocationCoordinate endPoint;
    private String routeJson;
    /**
     * Stored and returned as the same array object, so changes the caller makes to it after
     * encodedPaths(...) are seen through getEncodedPaths().
     */
    private byte[][] encodedPaths;
    /**
     * Default color used until color(int) replaces it; any int is stored as given, with no range
     * check.
     */
    private int color = 0xFF2196F3;
    /**
     * order, level, priority, segmentCount and spacing have no initializer, so each is 0 until its
     * setter runs.
     */
    private int order;
    private int level;
    private int priority;
    private int segmentCount;
    private int spacing;
    /**
     * Among the float fields only width, opacity and scale have non-zero defaults (4, 1 and 1);
     * tilt, startRadius and endRadius start at 0.
     */
    private float width = 4f;
    private float tilt;
    /**
     * Icons and labels stay null until set.
     */
    private MFBitmapDescriptor startIcon;
    private MFBitmapDescriptor endIcon;
    private float opacity = 1f;
    private float scale = 1f;
    private float startRadius;
    private float endRadius;
    private String startLabel;
    private String endLabel;
    /**
     * Clickable defaults to true and dashed to false.
     */
    private boolean clickable = true;
    private boolean dashed;

    public DataSourceData paths(List<List<MFLocationCoordinate>> paths) {
        // Keeps the caller's list itself, so adding to that list after this call also changes what
        // getPaths() returns.
        this.paths = paths;
        return this;
    }

    public DataSourceData startPoint(MFLocationCoordinate startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public DataSourceData endPoint(MFLocationCoordinate endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    /**
     * Stored as raw text; nothing in this class parses or validates it.
     */
    public DataSourceData routeJson(String routeJson) {
        this.routeJson = routeJson;
        return this;
    }

    public DataSourceData encodedPaths(byte[][] encodedPaths) {
        this.encodedPaths = encodedPaths;
        return this;
    }

    public DataSourceData color(int color) {
        this.color = color;
        return this;
    }

    public DataSourceData order(int order) {
        this.order = order;
        return this;
    }

    public DataSourceData level(int level) {
        this.level = level;
        return this;
    }

    public DataSourceData priority(int priority) {
        this.priority = priority;
        return this;
    }

    public DataSourceData segmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        return this;
    }

    public DataSourceData spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public DataSourceData width(float width) {
        this.width = width;
        return this;
    }

    public DataSourceData tilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public DataSourceData startIcon(MFBitmapDescriptor startIcon) {
        this.startIcon = startIcon;
        return this;
    }

    public DataSourceData endIcon(MFBitmapDescriptor endIcon) {
        this.endIcon = endIcon;
        return this;
    }

    public DataSourceData opacity(float opacity) {
        // No clamping: an opacity of 1.5 or -1 is stored unchanged.
        this.opacity = opacity;
        return this;
    }

    public DataSourceData scale(float scale) {
        this.scale = scale;
        return this;
    }

    public DataSourceData startRadius(float startRadius) {
        this.startRadius = startRadius;
        return this;
    }

    public DataSourceData endRadius(float endRadius) {
        this.endRadius = endRadius;
        return this;
    }

    public DataSourceData startLabel(String startLabel) {
        this.startLabel = startLabel;
        return this;
    }

    public DataSourceData endLabel(String endLabel) {
        this.endLabel = endLabel;
        return this;
    }

    public DataSourceData clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public DataSourceData dashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    public List<List<MFLocationCoordinate>> getPaths() {
        return paths;
    }

    public MFLocationCoordinate getStartPoint() {
        return startPoint;
    }

    public MFLocationCoordinate getEndPoint() {
        return endPoint;
    }

    public String getRouteJson() {
        return routeJson;
    }

    public byte[][] getEncodedPaths() {
        return encodedPaths;
    }

    public int getColor() {
        return color;
    }

    public int getOrder() {
        return order;
    }

    public int getLevel() {
        return level;
    }

    public int getPriority() {
        return priority;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getSpacing() {
        return spacing;
    }

    public float getWidth() {
        return width;
    }

    public float getTilt() {
        return tilt;
    }

    public MFBitmapDescriptor getStartIcon() {
        return startIcon;
    }

    public MFBitmapDescriptor getEndIcon() {
        return endIcon;
    }

    public float getOpacity() {
        return opacity;
    }

    public float getScale() {
        return scale;
    }

    public float getStartRadius() {
        return startRadius;
    }

    public float getEndRadius() {
        return endRadius;
    }

    public String getStartLabel() {
        return startLabel;
    }

    public String getEndLabel() {
        return endLabel;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isDashed() {
        return dashed;
    }
}
