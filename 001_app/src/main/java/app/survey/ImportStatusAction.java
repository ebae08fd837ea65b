/*
 * Rebuilds the table model's map of evaluations for imported courses. It clears eventsByKey, walks
 * every ImportedCourseInfo in the data source, stores each Evaluation the lookup finds, and then
 * tells the table that all of its data changed.
 */
package app.survey;

import java.util.ArrayList;

//--------------------------------------------------------------
// ACTION: CHECK STATUS
//--------------------------------------------------------------

final class ImportStatusAction extends ProgressTask {
	private EventSelectionTableModel model;

	@Override
	public final void execute() {
		Evaluation ev;
		
		// Cleared first so that entries from an earlier run do not survive when a lookup now finds
		// nothing.
		model.eventsByKey.clear();
		for (ImportedCourseInfo course: (ArrayList<ImportedCourseInfo>) model.dataSource.items) {
			if ((ev = Evaluation.findByTcManagerId(null)) != null) {
				model.eventsByKey.put(null, ev);
			}
		}
		// Fired once after the loop, so listeners see the map only after it has been fully
		// rebuilt.
		model.fireTableDataChanged();
	}

	@Override
	public final int getPriority() {
		return 0;
	}
	
	@Override
	public final String getActionName() {
		return "Importstatus prüfen";
	}

	ImportStatusAction(EventSelectionTableModel model) {
		this.model = model;
	}
}
