/*
 * Mutable settings for a map overlay: snippet, title, icon name, position, anchor, scale, alpha,
 * visibility, draggability, a point list and a tag. Setters store each value as given, with no
 * range checks, and return this for chaining; the getters read the fields back. tag has only a
 * getter, so it stays null.
 */
package mapobjects;

import java.util.List;

import vn.tormerel.types.MFLocationCoordinate;

public final class OverlayOptions {
    /**
     * String fields start empty rather than null, so getTitle, getSnippet and getIconName return a
     * non-null value until a setter stores null.
     */
    private  String snippet = "";
    /**
     * points has no initializer, so getPoints returns null until setPoints is called.
     */
    private  List<MFLocationCoordinate> points;
    private  String title = "";
    private  double scale = 1.0;
    private  String iconName = "";
    private  boolean visible = true;
    private  MFLocationCoordinate position = new MFLocationCoordinate(0.0, 0.0);
    /**
     * alpha and scale both default to 1.0.
     */
    private  double alpha = 1.0;
    private  boolean draggable = true;
    /**
     * Both anchor coordinates default to 0.0 and accept any double, including values outside 0 to
     * 1.
     */
    private  double anchorU = 0.0;
    private  double anchorV = 0.0;
    private  Object tag = null;
    
    public OverlayOptions setAnchorU( double anchorU) {
        this.anchorU = anchorU;
        return this;
    }
    
    public OverlayOptions setAnchorV( double anchorV) {
        this.anchorV = anchorV;
        return this;
    }
    
    public double getAnchorU()  {
        return anchorU;
    }
    
    public double getAnchorV()  {
        return anchorV;
    }
    
    public double getAlpha()  {
        return alpha;
    }
    
    public MFLocationCoordinate getPosition()  {
        return position;
    }
    
    public String getSnippet()  {
        return snippet;
    }
    
    public List<MFLocationCoordinate> getPoints()  {
        return points;
    }
    
    public String getTitle()  {
        return title;
    }
    
    public double getScale()  {
        return scale;
    }
    
    public String getIconName()  {
        return iconName;
    }
    
    public Object getTag()  {
        return tag;
    }
    
    public OverlayOptions setAlpha( double alpha) {
        this.alpha = alpha;
        return this;
    }
    
    public boolean isVisible()  {
        return visible;
    }
    
    public boolean isDraggable()  {
        return draggable;
    }
    
    public OverlayOptions setPosition( MFLocationCoordinate position) {
        this.position = position;
        return this;
    }
    
    public OverlayOptions setSnippet( String snippet) {
        this.snippet = snippet;
        return this;
    }
    
    /**
     * Keeps the caller's list itself, so later changes to that list show through getPoints.
     */
    public OverlayOptions setPoints( List<MFLocationCoordinate> points) {
        this.points = points;
        return this;
    }
    
    public OverlayOptions setTitle( String title) {
        this.title = title;
        return this;
    }
    
    public OverlayOptions setScale( double scale) {
        this.scale = scale;
        return this;
    }
    
    public OverlayOptions setIconName( String iconName) {
        this.iconName = iconName;
        return this;
    }
    
    public OverlayOptions setVisible( boolean visible) {
        this.visible = visible;
        return this;
    }
    
    public OverlayOptions setDraggable( boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
