/*
 * Overlay that passes building tile URL requests and the parsing of building data to a provider,
 * and returns null from both when no provider is set. It gives Overlay a null manager, so addToMap
 * and removeFromMap do nothing for it.
 */
package vn.tormerel.map.overlays;

import androidx.annotation.Keep;

import java.util.List;

public class MFBuildingOverlay extends Overlay {
    protected MFBuildingOverlay(){
        super(null);
    }
    @Keep
    public String getBuildingUrl(int x, int y, int zoom){
        if (this.provider != null){
            return this.provider.getBuildingUrl(x, y, zoom);
        }
        return  null;
    }
    @Keep
    public String getPrefixId() {
        return prefixId;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }
    @Keep
    public List<MFBuildingData> parserData(String data){
        if (this.provider != null){
            return this.provider.parseData(data);
        }
        return  null;
    }

    private jb.BuildingDataProvider provider;
    private boolean visible;
    private String prefixId;
}
