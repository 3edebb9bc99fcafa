/*
 * Supplies a building tile URL and parses that tile's text into buildings.
 */
package jb;

import java.util.List;

import vn.tormerel.map.overlays.MFBuildingData;

public interface BuildingDataProvider {
    String getBuildingUrl(int x, int y, int zoom);

    List<MFBuildingData> parseData(String data);
}
