/*
 * A SendReportDialog subclass that adds nothing. It passes the action, the files and the to and cc
 * vectors straight through.
 */
package app.survey;

import java.util.Vector;

public class TableRowsModel extends SendReportDialog {

	public TableRowsModel(String action, Vector sendFiles, Vector to,
			Vector cc) {
		super(action, sendFiles, to, cc);
	}
}
