/*
 * Holds a list of items for a CategoryReportTask; the task argument is not kept.
 */
package app.survey;

import java.util.ArrayList;

public final class ListHolder {
	final ArrayList items;

	ListHolder(CategoryReportTask task, ArrayList items) {
		this.items = items;
	}
}
