/*
 * Maps a tile position, zoom and resolution flag to an image URL.
 */
package jb;

/**
 * Gives the URL of one map tile; null when the tile has no image.
 */
public interface TileUrlProvider {
    String getTileUrl(int x, int y, int zoom, boolean highResolution);
}
