/*
 * Wizard page for the course CSV import. It hands the file wizard a single lazily built
 * CsvImportTask bound to the currently open evaluation, and it supplies the page key, title and
 * HTML help text describing the nine-column line format. After the import it renders the imported
 * ServiceBundle entries twice: as an HTML table for display and as pipe-separated text lines. Both
 * renderings read the same four bundle fields, in the same column order as the CSV format.
 */
package app.survey;

import java.util.Iterator;
import java.util.Vector;

/**
 * Wizard zum Importieren der Veranstaltungen
 */
public final class CourseImport extends ImportFileWizard {

    /**
     * The field is created once and then reused across wizard runs. Only its subject is refreshed
     * on each request.
     */
    private CsvImportTask importer;

    @Override
    protected final CsvImporter createHeader() {
        // The header and the importer are the same object, so the wizard parses with the task that
        // ensureImporter has just bound.
        ensureImporter();
        return importer;
    }

    /**
     * Erzeugt den Importer bei Bedarf und setzt die geöffnete Evaluation
     * @return Importer
     */
    private synchronized CsvImporter ensureImporter() {
        // The method is synchronized, so concurrent calls share one task instead of each creating
        // its own.
        if (importer == null) {
            importer = new CsvImportTask();
        }
        // The subject is set on every call, not only at creation, so a reused importer always
        // targets whichever evaluation is open at that moment.
        importer.setSubject(MainFrame.requireOpenEvaluation());
        return importer;
    }

    @Override
    protected final String showCurrentPage() {
        return "import.veranstaltungen";
    }

    @Override
    protected final String getCurrentPage() {
        // The help text from getInstructionText is appended after the format description and
        // before the closing html tag. This keeps the whole page inside one html block.
        return "<html><h2>Dateiformat für den Import</h2>" +
            "Unterstützt wird eine Textdatei, in der die Werte mit einem Trennzeichen (Standard: Semikolon ';') getrennt sind, das Standardtrennsymbol für Zeichenketten ist '\"'." +
            "<p>Jede Zeile sollte wie folgt formatiert sein:<br>"+
            "<b>KVV-Id;Veranstaltungsname;Kategorie;Veranstaltungstyp;DozentIn-Titel;DozentIn-Vorname;DozentIn-Nachname;DozentIn-E-Mail;TeilnehmerInnen-Anzahl</b><br>" +
            "Beispiele für gültige Zeilen:" +
            "<ul><li>19500;Analysis II;Grundstudium;Vorlesung;Dr.;Michaela;Musterfrau;lecturer1@university.example;120</li>" +
            "<li>19301;Einführung in die Gruppenpsychologie;Institut für Psychologie;Seminar;;Klaus;Müller;lecturer2@institute.example;30</li>" +
            "<li>0;Allgemeine Fragen;Allgemein;;;Klaus;Müller;;</li></ul>" +
            "Auch wenn Sie keine unterschiedlichen Veranstaltungstypen wie Vorlesungen und Seminare haben, sollten Sie einen Veranstaltungstyp angeben, denn Sie können dann später allen Veranstaltungen eines Typs einen gemeinsamen Fragebogen zuordnen."+
            "<br><b>Externe IDs</b><br>"+
            "Wenn Sie über der Personen-CSV-Import oder von Hand den Personen externe IDs zugeordnet haben, dann können Sie diese beim Veranstaltungsimport verwenden. "+
            "Dafür muss der Nachname das Format [id] haben, also z.B. [123] für die Person mit der externen ID 123. Die Einträge in den Feldern DozentIn-Titel, DozentIn-Vorname, DozentIn-Email werden ignoriert, wenn eine externe ID angegeben wird."+
            " Um die Personen zu aktualisieren (z.B. Namensänderungen) müssen Sie den <i>Personen</i>-CSV-Import verwenden, nicht den Veranstaltungs-CSV-Import." +
            getInstructionText() +
            "</html>";
    }

    /**
     * Formatiert die importierten Einträge als HTML-Tabelle
     */
    @Override
    protected final String formatResult(Vector output) {
        // With an empty vector the result is a table holding only the header row.
        StringBuffer text = new StringBuffer();
        text.append("<table border=1>\n");
        text.append("<tr>");
        text.append("<th>KVV-Id</th>");
        text.append("<th>Name</th>");
        text.append("<th>Kategorie</th>");
        text.append("<th>Veranstaltungstyp</th>");
        text.append("<th>DozentIn-Titel</th>");
        text.append("<th>DozentIn-Vorname</th>");
        text.append("<th>DozentIn-Nachname</th>");
        text.append("<th>DozentIn-E-Mail</th>");
        text.append("<th>TeilnehmerInnen-Anzahl</th>");
        text.append("</tr>\n");
        // Every element must be a ServiceBundle, or the cast fails. Its pool supplies the
        // lecturer, settings the category, logger the course type and resources the course itself.
        for (Iterator ix = output.iterator(); ix.hasNext();) {
            ServiceBundle entry = (ServiceBundle) ix.next();
            CourseRecord person = entry.pool;
            ReportKey category = entry.settings;
            CatalogKey type = entry.logger;
            ExamData course = entry.resources;
            // The cells follow the header order exactly. Note that the title cell is filled from
            // nickname and the e-mail cell from salutation.
            text.append("<tr>");
            // KVV-Id
            text.append("<td>").append(course.kvvId).append("</td>");
            // Name
            text.append("<td>").append(course.name).append("</td>");
            // Kategorie
            text.append("<td>").append(category.name).append("</td>");
            // Typ
            text.append("<td>").append(type.getName()).append("</td>");
            // DozentIn-Titel
            text.append("<td>").append(person.nickname).append("</td>");
            // DozentIn-Vorname
            text.append("<td>").append(person.firstName).append("</td>");
            // DozentIn-Nachname
            text.append("<td>").append(person.lastName).append("</td>");
            // DozentIn-E-Mail
            text.append("<td>").append(person.salutation).append("</td>");
            // #TeilnehmerInnen
            text.append("<td>").append(course.participants).append("</td>");
            text.append("</tr>\n");
        }
        text.append("</table>\n");
        return text.toString();
    }

    @Override
    public final String getTitle() {
        return "CSV-Import von Veranstaltungen";
    }

    @Override
    public final String describeFiles(Vector bundles) {
        StringBuffer files = new StringBuffer();
        for (Iterator iterator = bundles.iterator(); iterator.hasNext();) {
            ServiceBundle bundle = (ServiceBundle) iterator.next();
            CourseRecord person = bundle.pool;
            ReportKey category = bundle.settings;
            CatalogKey type = bundle.logger;
            ExamData course = bundle.resources;
            files.append(course.kvvId).append(" | ");
            files.append(course.name).append(" | ");
            files.append(category.name).append(" | ");
            files.append(type.getName()).append(" | ");
            files.append(person.nickname).append(" | ");
            files.append(person.firstName).append(" | ");
            files.append(person.lastName).append(" | ");
            files.append(person.salutation).append(" | ");
            files.append(course.participants);
            files.append("\n");
        }
        return files.toString();
    }
}
