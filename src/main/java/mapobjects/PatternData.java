/*
 * Wraps one int pattern kind that is set once in the constructor and never changes; SolidPattern
 * passes 0 and MFDashPattern passes 1.
 */
package mapobjects;

/**
 * The kind of a line pattern, as the renderer numbers it: 0 solid, 1 dashed.
 */
public class PatternData {
    private final int typeValue;

    public PatternData(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
