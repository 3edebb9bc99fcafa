/*
 * Supplies a POI tile URL and parses that tile's text into POI entries.
 */
package jb;

import java.util.List;

import vn.tormerel.map.overlays.MFPOIData;

public interface POIDataProvider {
    String getTileUrl(int x, int y, int zoom, boolean highResolution);

    List<MFPOIData> parseData(String data);
}
