/*
 * Supplies the URL of a ground tile image for a tile position and zoom.
 */
package jb;

public interface GroundTileProvider {
    String getTileUrl(int x, int y, int zoom, boolean highResolution);
}
