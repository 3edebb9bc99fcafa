/*
 * Holds one feature of a data source: the source id, the feature's own id, a type string and a
 * property map, all set in the constructor and exposed through getters with no setters.
 */
package vn.tormerel.map.core;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Data source feature class.
 */
public class MFDataSourceFeature {
    private String dataSourceId;
    private String featureId;
    private String type;
    private Map<String, Object> properties;

    @Keep
    public MFDataSourceFeature(String dataSourceId, String featureId, String type, Map<String, Object> properties) {
        this.dataSourceId = dataSourceId;
        this.featureId = featureId;
        this.type = type;
        this.properties = properties;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the same map the constructor received.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public String getFeatureId() {
        return featureId;
    }
}
