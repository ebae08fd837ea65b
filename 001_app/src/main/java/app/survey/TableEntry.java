/*
 * Plain holder for a column's name, position and visibility flag, filled from the constructor.
 */
package app.survey;

final class TableEntry {
	String name;

	int position;

	boolean visible;

	TableEntry(ColumnConfig config, String identifier, int index,
	        int size, boolean flag) {

		this.name = identifier;
		this.position = index;
		this.visible = flag;
	}

}
