/*
 * Holds a table cell's column and row together with its four edges. Each edge is converted from
 * points to centimetres when the object is built.
 */
package app.survey;

public final class CellMetrics {

	int column;

	int row;

	float left;

	float top;

	float right;

	float bottom;

	/**
	 * Row comes last in the argument list, after the four edge values.
	 */
	public CellMetrics(AbstractPaperCreator creator, int column, float left,
			float top, float right, float bottom, int row) {
		super();
		this.column = column;
		this.row = row;
		this.left = PdfTextFormatter.pointsToCm(left);
		this.top = PdfTextFormatter.pointsToCm(top);
		this.right = PdfTextFormatter.pointsToCm(right);
		this.bottom = PdfTextFormatter.pointsToCm(bottom);
	}
}
