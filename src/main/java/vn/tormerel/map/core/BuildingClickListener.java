/*
 * Declares one callback that receives the MFBuilding that was clicked.
 */
package vn.tormerel.map.core;

import vn.tormerel.map.annotations.MFBuilding;

/**
 * @hide
 */
interface BuildingClickListener {
    void onBuildingClick(MFBuilding building);
}
