/*
 * Copies the items of source into holder when executed, after setting extension to "ext" if
 * useExtension is true. holder and source must be set before execute.
 */
package app.survey;

import java.util.Date;

/**
 * TcManagerImportTask lädt die Daten aus dem TC-Manager.
 *
 */
public final class TcManagerImportTask extends ProgressTask {

	ItemSelection holder;
	String path;
	String extension;
	ItemSource2 source;
	int sourceType;
	int targetType;
	Date fromDate;
	Date toDate;
	boolean useExtension;
	
	@Override
	public final void execute() {
		// When useExtension is false, extension keeps whatever value it already had.
		if (useExtension) extension = "ext";
		holder.items = source.getItems();
	}
	
	@Override
	public final int getPriority() {
		return 1;
	}

	@Override
	public final String getActionName() { return "Daten aus dem TC-Manager laden"; }
}
