/*
 * Import wizard for people from delimited text files. createHeader supplies a PersonImporter bound
 * to the open Fach. The wizard also supplies a help key and an HTML format description, renders
 * results with PersonImporter.buildHtmlTable, and lists the entries to import as plain text lines.
 */
package app.survey;

import java.util.Iterator;
import java.util.Vector;

/**
 * wizard that imports people from a CSV file.
 */
public final class CsvPersonImportWizard extends ImportFileWizard {
	
	/** reader for the selected files. */
	private PersonImporter importer;
	
	@Override
	protected final CsvImporter createHeader() {
		// The importer is created on first use and reused afterwards. Its subject is set again on
		// every call, so a reused importer follows the Fach that is currently open.
		if (importer == null) {
			importer = new PersonImporter();
		}
		importer.setSubject(MainFrame.requireOpenFach());
		return importer;
	}
	
	@Override
	protected final String showCurrentPage() {
		return "import.personen";
	}

	@Override
	protected final String getCurrentPage() {
		// German HTML help: the separator defaults to a semicolon and strings are quoted with a
		// double quote. The columns are title, first name, last name, e-mail and an optional
		// external ID. Re-importing the same external ID updates the existing person instead of
		// creating a duplicate.
		return "<html><h2>Dateiformat f\u00fcr den Import</h2>Unterst\u00fctzt wird eine Textdatei, in der die Werte mit einem Trennzeichen (Standard: Semikolon ';') getrennt sind, das Standardtrennsymbol f\u00fcr Zeichenketten ist '\"'." +
			"<p>Jede Zeile muss wie folgt formatiert sein:" +
			"<br><b>Titel;Vorname;Nachname;E-Mail;Externe ID</b>" +
			"<br>Die letzte Spalte (externe ID) kann weggelassen werden. Wenn Sie existiert, merkt sich das Programm diese ID " +
			"zur Person. Werden sp\u00e4ter \u00fcber diesen Assistenten erneut Personen importiert, und dieselbe ID wird verwendet, so " +
			"werden Personen mit gleicher ID nicht neu (und damit doppelt) angelegt, sondern die im System vorhandene Person " +
			"wird aktualisiert. Nutzen Sie externe IDs, wenn die Personendaten aus einem anderen System kommen." +
			"<br>Beispiele f\u00fcr g\u00fcltige Zeilen:" +
			"<ul><li>Dr.;Michaela;Musterfrau;michaela@uni.de</li>" +
			"<li>;Klaus;M\u00fcller;</li>" +
			"<li>;Petra;Schmidt;schmidt@web.de;schmidt</li>" +
			"<li>Dr.;Hans;Schmidt;;</li>" +
			"</ul>" + getInstructionText() + "</html>";
	}

	@Override
	protected final String formatResult(final Vector results) {
		return PersonImporter.buildHtmlTable(results);
	}
	
	@Override
	public final String getTitle() {
		return "CSV-Import von Personen";
	}
	
	@Override
	public final String describeFiles(final Vector files) {
		// Writes one line per entry with fields separated by " | ". A null note becomes an empty
		// string, while other null fields print as "null" through StringBuffer.append.
		final StringBuffer s = new StringBuffer();
		CourseRecord f;
		for (final Iterator i = files.iterator(); i.hasNext(); ) {
			f = (CourseRecord) i.next();
			s.append(f.nickname); s.append(" | ");
			s.append(f.firstName); s.append(" | ");
			s.append(f.lastName); s.append(" | ");
			s.append(f.salutation); s.append(" | ");
			s.append(f.note == null ? "" : f.note);
			s.append("\n");
		}
		return s.toString();
	}
}
