/*
 * Writes delimited text rows to a PrintWriter, one field per PdfCellRenderer in the list passed as
 * headers. writeValues writes the header row and writeValuesFor writes one data row for an object.
 * Cells whose text is null are left out together with their separator, so a row can have fewer
 * fields than there are cells.
 */
package app.survey;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public final class DelimitedWriter {

	private String separator;
	private String quote;
	private List parts;
	private PrintWriter writer;

	public DelimitedWriter(List headers, String separator, String quoteCharacter, PrintWriter writer) {
		this.parts = headers;
		this.separator = separator;
		this.quote = quoteCharacter;
		this.writer = writer;
	}

	public final void writeValues() {
		boolean isFirst = true;
		Iterator iterator = parts.iterator();
		while (iterator.hasNext()) {
			PdfCellRenderer currVal = (PdfCellRenderer) iterator.next();
			String value = currVal.getHeader();
			if (value != null) {
				// The separator goes before every field except the first non-null one, so skipped
				// leading cells leave no stray separator. Example: headers A, null, C with
				// separator ; and quote " give "A";"C".
				if (isFirst) {
					isFirst = false;
				}
				else {
					writer.print(separator);
				}
				if (quote != null) {
					writer.print(quote);
				}
				writer.print(value);
				if (quote != null) {
					writer.print(quote);
				}
			}
		}
		writer.println();
	}

	public final void writeValuesFor(Object value) {
		boolean isFirst = true;
		Iterator iterator = parts.iterator();
		while (iterator.hasNext()) {
			PdfCellRenderer cell = (PdfCellRenderer) iterator.next();
			String string = cell.getText(value);
			if (string != null) {
				if (isFirst) {
					isFirst = false;
				}
				else {
					writer.print(separator);
				}
				// Emphasized cells are written without quotes even when a quote string is set,
				// while the header row quotes every field.
				if (!cell.isEmphasized() && quote != null) {
					writer.print(quote);
				}
				writer.print(string);
				if (!cell.isEmphasized() && quote != null) {
					writer.print(quote);
				}
			}
		}
		writer.println();
	}
}
