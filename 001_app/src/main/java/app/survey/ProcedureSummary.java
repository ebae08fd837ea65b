/*
 * Builds an HTML table summarising the export settings. It reads the inherited settings field as
 * ExportSettings.
 */
package app.survey;

/**
 * Erzeugen des HTML-Textes für eine Info-Anzeige.
 */
public final class ProcedureSummary extends HtmlSummaryStep {

	@Override
	public final String getHtmlBody() {
		final StringBuffer buffer = new StringBuffer();

		buffer.append("<html>");

		buffer.append("<table>");
		// With includeHeader set, two rows are shown, filled from columnCount and lastRow.
		// Otherwise a single row is shown, filled from firstRow.
		if (((ExportSettings) settings).includeHeader) {
			appendRow(buffer, "Reservetokens in Prozent", Integer.valueOf(((ExportSettings) settings).columnCount));
			appendRow(buffer, "Reservetokens absolut", Integer.valueOf(((ExportSettings) settings).lastRow));
		} else {
			appendRow(buffer, "Anzahl Tokens", Integer.valueOf(((ExportSettings) settings).firstRow));
		}
		appendRow(buffer, "Verfahren", ((ExportSettings) settings).selection);
		
		// The file-name row appears only once a file has been chosen.
		if (((ExportSettings) settings).file != null) {
			appendRow(buffer, "Dateiname", ((ExportSettings) settings).file.getAbsolutePath());
		}
		buffer.append("</table>");

		buffer.append("</html>");

		return buffer.toString();
	}
}
