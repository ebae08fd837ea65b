package app.survey;

/**
 * The checkbox areas of one matrix number question on the page viewer: their common bounds and
 * the recognized value drawn beside them.
 */
final class MatrixGroup {

    final String label;

    int minX;

    int minY;

    int maxY;

    MatrixGroup(PaperViewer viewer, String label, int minX, int minY, int maxY) {
        this.label = label;
        this.minX = minX;
        this.minY = minY;
        this.maxY = maxY;
    }
}
