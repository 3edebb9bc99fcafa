/*
 * Mutable settings for a map circle: center, radius, fill and stroke colors, stroke width,
 * z-index, visibility, a tag and clickability. Each setter stores its value and returns the same
 * instance so that calls can be chained, and the getters read the fields back. setRadius and
 * setStrokeWidth reject negative values with IllegalArgumentException. tag and clickable have
 * getters but no setter, so they keep their defaults of null and true.
 */
package mapobjects;

import android.graphics.Color;

import vn.tormerel.types.MFLocationCoordinate;

public class CircleOptions {
    /**
     * Defaults: z-index -1, zero stroke width and radius, center at 0,0, red fill, black stroke,
     * visible and clickable.
     */
    private float zIndex = -1.0F;
    private float strokeWidth = 0.0F;
    private MFLocationCoordinate center = new MFLocationCoordinate(0.0, 0.0);
    private double radius = 0.0;
    private int fillColor = Color.RED;
    private boolean visible = true;
    private int strokeColor = Color.BLACK;
    private Object tag = null;
    private boolean clickable = true;
    
    public CircleOptions setCenter( MFLocationCoordinate center) {
        this.center = center;
        return this;
    }
    
    public CircleOptions setFillColor( int fillColor) {
        this.fillColor = fillColor;
        return this;
    }
    
    public MFLocationCoordinate getCenter()  {
        return center;
    }
    
    public int getFillColor()  {
        return fillColor;
    }
    
    public double getRadius()  {
        return radius;
    }
    
    public int getStrokeColor()  {
        return strokeColor;
    }
    
    public float getStrokeWidth()  {
        return strokeWidth;
    }
    
    public Object getTag()  {
        return tag;
    }
    
    public float getZIndex()  {
        return zIndex;
    }
    
    public boolean isClickable()  {
        return clickable;
    }
    
    public boolean isVisible()  {
        return visible;
    }
    
    public CircleOptions setRadius( double radius) {
        // Zero passes, so a circle of radius 0.0 is allowed; -0.5 throws before the field changes.
        if(radius < 0.0){
            throw new IllegalArgumentException("The radius must be zero or greater.");
        }
        this.radius = radius;
        return this;
    }
    
    public CircleOptions setStrokeColor( int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }
    
    public CircleOptions setStrokeWidth( float strokeWidth) {
        if(strokeWidth < 0.0F){
            throw new IllegalArgumentException("The stroke width must be zero or greater.");
        }
        this.strokeWidth = strokeWidth;
        return this;
    }
    
    public CircleOptions setVisible( boolean visible) {
        this.visible = visible;
        return this;
    }
    
    public CircleOptions setZIndex( float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
