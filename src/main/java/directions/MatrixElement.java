/*
 * Holds one cell of a distance matrix (its distance, duration and status), as built by
 * MatrixRow.parse.
 */
package directions;

final class MatrixElement {

    private final TextValue distance;
    private final TextValue duration;
    private final String status;

    public MatrixElement(TextValue distance, TextValue duration, String status) {
        this.distance = distance;
        this.duration = duration;
        this.status = status;
    }
}
