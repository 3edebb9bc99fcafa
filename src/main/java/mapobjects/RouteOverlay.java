/*
 * Holds a route drawn on the map: one or more coordinate paths, start and end points, icons,
 * labels, radii and styling values, all taken from a DataSourceData at construction. When the data
 * supplies no paths, the constructor fills them by parsing either directions JSON or
 * binary-encoded paths. After that, setters change single fields and report through the
 * MapObjectListener, and removeFromMap reports removal and resets the object id to -1. Opacity,
 * scale, tilt and both radii have no setters, so they keep their constructor values.
 */
package mapobjects;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.tormerel.map.annotations.MFBitmapDescriptor;
import vn.tormerel.types.MFLocationCoordinate;
import vn.tormerel.utils.Polyline;

/**
 * Route state for one map object. Setters that change drawn properties call listener.onChanged
 * with the object id. setWidth calls onWidthChanged, and setGroupId and setObjectId notify nobody.
 */
public final class RouteOverlay {
    /**
     * -1 is the value before any id is set, and removeFromMap restores it; listeners receive
     * whatever the current value is.
     */
    private long objectId = -1L;
    private int segmentCount;
    private int priority;
    private float opacity;
    private float scale;
    private MFBitmapDescriptor startIcon;
    private String endLabel;
    private float startRadius;
    private float tilt;
    private List<List<MFLocationCoordinate>> paths;
    private int level;
    private int spacing;
    private MFLocationCoordinate startPoint;
    private int order;
    private float width;
    private boolean clickable;
    private MFBitmapDescriptor endIcon;
    private float endRadius;
    private MFLocationCoordinate endPoint;
    private long groupId;
    private boolean dashed;
    private int color;
    private String startLabel;
    /**
     * May be null; every notifying method checks it before calling.
     */
    private MapObjectListener listener;
    
    public RouteOverlay(DataSourceData data, MapObjectListener listener) {
        // The paths list from data is kept by reference, not copied, so the parsers below, which
        // clear and append to this.paths, fill that same list object.
        this.paths = data.getPaths();
        this.startPoint = data.getStartPoint();
        this.endPoint = data.getEndPoint();
        // The nested if has no braces: the parsers run only when paths is empty, and JSON is tried
        // first, with encoded paths used only when there is no JSON; with neither, paths stays
        // empty.
        if (this.paths.size() == 0)
            if (data.getRouteJson() != null) {
                parseDirectionsJson(data.getRouteJson());
            } else if (data.getEncodedPaths() != null) {
                parseBinaryPaths(data.getEncodedPaths());
            }
        // The remaining fields are copied whichever branch above ran, and the constructor itself
        // never notifies the listener.
        this.color = data.getColor();
        this.order = data.getOrder();
        this.level = data.getLevel();
        this.priority = data.getPriority();
        this.segmentCount = data.getSegmentCount();
        this.spacing = data.getSpacing();
        this.width = data.getWidth();
        this.tilt = data.getTilt();
        this.endIcon = data.getEndIcon();
        this.startIcon = data.getStartIcon();
        this.opacity = data.getOpacity();
        this.scale = data.getScale();
        this.startRadius = data.getStartRadius();
        this.endRadius = data.getEndRadius();
        this.endLabel = data.getEndLabel();
        this.startLabel = data.getStartLabel();
        this.clickable = data.isClickable();
        this.dashed = data.isDashed();
        this.listener = listener;
    }
    
    /** Each entry starts with the point count as a double, followed by coordinate pairs of doubles. */
    private void parseBinaryPaths(byte[][] encodedPaths) {
        // Clears first, so every call replaces the previous paths rather than appending to them.
        this.paths.clear();
        int pathCount = encodedPaths.length;
        if (pathCount == 0)
            return;
        for (int pathIndex = 0; pathIndex < pathCount; pathIndex++) {
            byte[] encodedPath = encodedPaths[pathIndex];
            // An empty byte array adds no path at all, so the output can hold fewer paths than the
            // input.
            if (encodedPath.length == 0)
                continue;
            // The header count is read only to size the ArrayList; the loop below ignores it and
            // reads pairs until the bytes run out. Example: a 40-byte entry gives storedCount
            // (40-8)/16 = 2, so two points are read whatever the header says.
            ByteBuffer header = ByteBuffer.wrap(encodedPath, 0, 8);
            int headerCount = (int)header.getDouble();
            int storedCount = Math.max(0, (encodedPath.length - 8) / 16);
            // The capacity is clamped between 0 and the smaller of the two counts, so a negative
            // or oversized header cannot produce an invalid capacity.
            List<MFLocationCoordinate> path = new ArrayList<>(Math.max(0, Math.min(headerCount, storedCount)));
            for (int byteCount = encodedPath.length, offset = 8; offset < byteCount; offset += 16) {
                // Each pair is two big-endian doubles, latitude then longitude, which is
                // ByteBuffer's default byte order.
                double lat = ByteBuffer.wrap(encodedPath, offset, 8).getDouble();
                double lng = ByteBuffer.wrap(encodedPath, offset + 8, 8).getDouble();
                path.add(new MFLocationCoordinate(lat, lng));
            }
            this.paths.add(path);
        }
    }
    
    /**
     * Expects a top-level result object with a routes array; each route becomes one path made of
     * every leg's startLocation, its decoded step polylines and its endLocation, in that order.
     * Any JSONException is printed and swallowed, leaving whatever paths were added before the
     * failure.
     */
    private void parseDirectionsJson(String json) {
        this.paths.clear();
        try {
            JSONObject result = (new JSONObject(json)).getJSONObject("result");
            if (result == null)
                return;
            JSONArray routes = result.getJSONArray("routes");
            if (routes == null)
                return;
            for (int routeIndex = 0; routeIndex < routes.length(); routeIndex++) {
                List<MFLocationCoordinate> path = new ArrayList<>();
                JSONArray legs = routes.getJSONObject(routeIndex).getJSONArray("legs");
                // A route whose legs array is empty gives no path, but a route with legs always
                // adds its path, even one that collected no points.
                if (legs != null && legs.length() != 0) {
                    for (int legIndex = 0; legIndex < legs.length(); legIndex++) {
                        JSONObject leg = legs.getJSONObject(legIndex);
                        if (leg == null)
                            continue;
                        JSONObject startLocation = leg.optJSONObject("startLocation");
                        if (startLocation != null) {
                            double lat = startLocation.getDouble("lat");
                            double lng = startLocation.getDouble("lng");
                            path.add(new MFLocationCoordinate(lat, lng));
                        }
                        JSONArray steps = leg.optJSONArray("steps");
                        if (steps == null || steps.length() == 0)
                            continue;
                        for (int stepIndex = 0; stepIndex < steps.length(); stepIndex++) {
                            JSONObject step = steps.getJSONObject(stepIndex);
                            // Polyline.decode returns coordinates that are appended after the
                            // leg's start point; a step without a polyline key makes getString
                            // throw JSONException, which ends the whole parse.
                            path.addAll(Polyline.decode(step.getString("polyline")));
                        }
                        JSONObject endLocation = leg.optJSONObject("endLocation");
                        if (endLocation != null) {
                            double lat = endLocation.getDouble("lat");
                            double lng = endLocation.getDouble("lng");
                            path.add(new MFLocationCoordinate(lat, lng));
                        }
                    }
                    this.paths.add(path);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
    
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setColor(int color) {
        // Unlike every other setter, an equal color returns early, so onChanged fires here only on
        // an actual change.
        if (this.color == color)
            return;
        this.color = color;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setDashed(boolean dashed) {
        this.dashed = dashed;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setEndIcon(MFBitmapDescriptor endIcon) {
        this.endIcon = endIcon;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setEndLabel(String endLabel) {
        this.endLabel = endLabel;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setEndPoint(MFLocationCoordinate endPoint) {
        this.endPoint = endPoint;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
    
    public void setLevel(int level) {
        this.level = level;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }
    
    public void setOrder(int order) {
        this.order = order;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setPaths(List<List<MFLocationCoordinate>> paths) {
        // Stores the caller's list itself; getPaths copies whatever List type it is.
        this.paths = paths;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    /**
     * Parses into the current paths list, clearing it first; onChanged fires even if the JSON
     * failed to parse and left paths empty or partial.
     */
    public void setRouteJson(String json) {
        parseDirectionsJson(json);
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    /**
     * With no listener nothing happens and the object id is kept; with one, the listener sees the
     * old id before it is reset to -1.
     */
    public void removeFromMap() {
        if (this.listener != null) {
            this.listener.onRemovedFromMap(getObjectId());
            this.objectId = -1L;
        }
    }
    
    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setStartIcon(MFBitmapDescriptor startIcon) {
        this.startIcon = startIcon;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setStartLabel(String startLabel) {
        this.startLabel = startLabel;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setStartPoint(MFLocationCoordinate startPoint) {
        this.startPoint = startPoint;
        if (this.listener != null)
            this.listener.onChanged(getObjectId());
    }
    
    public void setWidth(float width) {
        // Zero and negative widths throw before the field changes or any listener is called.
        if (width <= 0.0F)
            throw new IllegalArgumentException("Width must be greater than 0");
        this.width = width;
        // Width changes notify onWidthChanged with the new width, not onChanged.
        if (this.listener != null)
            this.listener.onWidthChanged(getObjectId(), width);
    }
    
    public int getColor() {
        return this.color;
    }
    
    public boolean isDashed() {
        return this.dashed;
    }
    
    public MFBitmapDescriptor getEndIcon() {
        return this.endIcon;
    }
    
    public String getEndLabel() {
        return this.endLabel;
    }
    
    public MFLocationCoordinate getEndPoint() {
        return this.endPoint;
    }
    
    public float getEndRadius() {
        return this.endRadius;
    }
    
    public long getGroupId() {
        return this.groupId;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public long getObjectId() {
        return this.objectId;
    }
    
    public float getOpacity() {
        return this.opacity;
    }
    
    public int getOrder() {
        return this.order;
    }
    
    /**
     * Returns a new ArrayList holding the same inner lists, so callers can add or remove paths
     * without touching this overlay, but edits to an inner path still reach it.
     */
    public List<List<MFLocationCoordinate>> getPaths() {
        return new ArrayList<>(this.paths);
    }
    
    public int getPriority() {
        return this.priority;
    }
    
    public float getScale() {
        return this.scale;
    }
    
    public int getSegmentCount() {
        return this.segmentCount;
    }
    
    public int getSpacing() {
        return this.spacing;
    }
    
    public MFBitmapDescriptor getStartIcon() {
        return this.startIcon;
    }
    
    public String getStartLabel() {
        return this.startLabel;
    }
    
    public MFLocationCoordinate getStartPoint() {
        return this.startPoint;
    }
    
    public float getStartRadius() {
        return this.startRadius;
    }
    
    public float getTilt() {
        return this.tilt;
    }
    
    public float getWidth() {
        return this.width;
    }
    
    public boolean isClickable() {
        return this.clickable;
    }
}
