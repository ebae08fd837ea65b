/*
 * A CSV import wizard for participants. A single ParticipantImporter is created lazily, and a
 * refresh action bound to the wizard is attached to it. The imported rows can be shown as
 * pipe-separated text or as an HTML table. A count column appears in both forms only under the
 * light licence, and the file-format help text is chosen by the same licence check, so the
 * headers, the rows and the help agree on the column layout.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.Iterator;
import java.util.Vector;

public final class ImportParticipantsWizard extends ImportFileWizard {

    /**
     * One importer per wizard instance, kept so that its refresh action is registered only once.
     */
    private CsvImporter importer;

    public ImportParticipantsWizard() {

    }

    @Override
    protected final CsvImporter createHeader() {
        // Created on first use; later calls return the same importer.
        if (importer == null) {
            importer = new ParticipantImporter();
            importer.setRefreshAction(new DataRefreshAction(this));
        }
        return importer;
    }

    @Override
    protected final String showCurrentPage() {
        return "import.participants";
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("importparticpantswizard.ti.text");
    }

    @Override
    public final String describeFiles(Vector aInFiles) {
        // Each row becomes "value | label | [count | ] token | " followed by a newline. For
        // example, without the light licence, value "Anna", label "Meier" and token "x1" give
        // "Anna | Meier | x1 | ".
        StringBuffer sb = new StringBuffer();
        for (Iterator i = aInFiles.iterator(); i.hasNext();) {
            RowData rd = (RowData) i.next();
            sb.append(rd.value).append(" | ");
            sb.append(rd.label).append(" | ");
            // The count column is included only under the light licence, matching formatResult and
            // the help text.
            if (KlausMain.isLightLicence())
                sb.append(rd.count).append(" | ");
            sb.append(rd.token).append(" | ");
            sb.append("\n");
        }

        return sb.toString();
    }

    @Override
    protected final String formatResult(Vector participants) {
        StringBuffer sb = new StringBuffer();
        // The header cells are first name, last name, an optional id number and the alias, in the
        // same order as the data cells below.
        sb.append("<table border=\"1\">");
        sb.append("<tr>");
        sb.append("<th>");
        sb.append(Messages.getMessage("participants.first.name"));
        sb.append("</th>");
        sb.append("<th>");
        sb.append(Messages.getMessage("importparticipant.last.name"));

        sb.append("</th>");
        sb.append("<th>");
        // Under the light licence, the id-number cell is closed and a new cell is opened for the
        // alias. Otherwise, the alias text fills the cell opened just before.
        if (KlausMain.isLightLicence()) {
            sb.append(Messages.getMessage("importparticipant.idnumber"));

            sb.append("</th>");
            sb.append("<th>");
        }
        sb.append(Messages.getMessage("participant.alias"));

        sb.append("</th>");
        sb.append("</tr>");

        // One table row per participant, with the same optional count column as the header.
        for (Iterator i = participants.iterator(); i.hasNext();) {
            RowData rd = (RowData) i.next();
            sb.append("<tr>");
            sb.append("<td>").append(rd.value).append("</td>");
            sb.append("<td>").append(rd.label).append("</td>");
            if (KlausMain.isLightLicence())
                sb.append("<td>").append(rd.count).append("</td>");
            sb.append("<td>").append(rd.token).append("</td>");
            sb.append("</tr>");
        }

        sb.append("</table>");
        return sb.toString();
    }

    @Override
    protected final String getCurrentPage() {
        // The help text describes the file format that matches the licence-dependent column
        // layout.
        if (KlausMain.isLightLicence()) {
            return Messages.getMessage("importparticipant.he.file.format.inst");
        } else {
            return Messages.getMessage("importparticipant.he.file.format.priv");
        }
    }
}
