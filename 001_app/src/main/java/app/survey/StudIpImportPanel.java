package app.survey;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * First page of the partial Stud.IP import: the Stud.IP ids of the wanted courses, one a line.
 * Its task loads the export of each course from the server (studip.source).
 */
final class StudIpImportPanel extends TabPanel {
    private JPanel panel;
    private JTextField serverField;
    private JTextArea idsArea;

    @Override
    public final Component createPanel() {
        if (panel == null) {
            serverField = new JTextField(20);
            idsArea = new JTextArea(8, 30);
            panel = new JPanel(new MigLayout(new LC().wrapAfter(2)));
            panel.add(new JLabel("Stud.IP-Server:"));
            panel.add(serverField);
            panel.add(new JLabel("Veranstaltungskennungen (eine je Zeile):"), "span 2");
            panel.add(UiFactory.createScrollPane(idsArea), "span 2, grow");
        }
        return panel;
    }

    /** The server used last for the wizard's subject; the wizard has set its settings by now. */
    @Override
    public final void onActivate() {
        serverField.setText(DefaultProperty.getProperty("studip.source", ((ReportData) settings).source).getValue());
    }

    private ArrayList getIds() {
        ArrayList ids = new ArrayList();
        for (String line : idsArea.getText().split("\n")) {
            if (line.trim().length() > 0) {
                ids.add(line.trim());
            }
        }
        return ids;
    }

    @Override
    public final String getTitle() {
        if (panel == null || serverField.getText().trim().length() == 0 || getIds().isEmpty()) {
            return "Bitte geben Sie den Server und mindestens eine Veranstaltungskennung an.";
        }
        return null;
    }

    @Override
    public final String getName() {
        return "Veranstaltungen in Stud.IP";
    }

    @Override
    public final ProgressTask getTask() {
        ArrayList urls = new ArrayList();
        for (Object id : getIds()) {
            urls.add(StudIpImportTask.buildExportUrl(serverField.getText().trim(), (String) id));
        }
        return new StudIpImportTask(urls, (ReportData) settings, new StudIpImporter());
    }
}
