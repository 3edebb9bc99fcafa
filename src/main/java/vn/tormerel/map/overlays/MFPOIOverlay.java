/*
 * Overlay that turns tile coordinates into POI tile URLs, and raw data strings into MFPOIData
 * lists, through a POIDataProvider. It returns null from both when there is no provider. It gives
 * Overlay a null manager, so addToMap and removeFromMap have no effect on it.
 */
package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import java.util.List;

import jb.POIDataProvider;

public class MFPOIOverlay extends Overlay {
    protected MFPOIOverlay(){
        super(null);
    }
    @Keep
    public String getPrefixId() {
        return prefixId;
    }
    @Keep
    public String getTileUrl(int x, int y, int zoom, boolean highResolution) {
        if (provider != null){
            return  provider.getTileUrl(x, y, zoom, highResolution);
        }
        return  null;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }
    @Keep
    public List<MFPOIData> parserData(String data){
        if (provider != null){
            return provider.parseData(data);
        }
        return  null;
    }

    private POIDataProvider provider;
    private boolean visible;
    private String prefixId;
}
