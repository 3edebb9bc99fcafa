/*
 * An MFPatternItem whose PatternData kind is 0, the solid kind, with no dash or gap lengths.
 */
package mapobjects;

import vn.tormerel.map.annotations.MFPatternItem;

public class SolidPattern extends MFPatternItem {
    public SolidPattern() {
        super(new PatternData(0));
    }
}
