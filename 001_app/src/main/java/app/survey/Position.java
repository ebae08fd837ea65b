/*
 * Mutable pair of a row index and a column index.
 */
package app.survey;

final class Position
{
	int row, column;
	
	public Position(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
