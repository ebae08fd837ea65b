package app.survey;

/**
 * A supplemental mark printed at the page edge (SUPPMARK in the page layout): a left and a right
 * square of the given size whose lower edge lies at y, in PDF coordinates.
 */
final class Mark {

    final double left;

    final double right;

    final double y;

    final double size;

    Mark(double left, double right, double y, double size) {
        this.left = left;
        this.right = right;
        this.y = y;
        this.size = size;
    }

    @Override
    public final String toString() {
        return "Mark[left=" + left + ", right=" + right + ", y=" + y + ", size=" + size + "]";
    }
}
