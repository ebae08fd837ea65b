/*
 * Builds the source page once, restores the last choice when the page is activated, reports
 * missing input through getTitle and, in getTask, stores the choice and turns it into a URL for
 * the import task. The choice is kept as Stud.IP properties of the wizard's subject, so it is
 * offered again next time. The Swing fields are created in createPanel, which has to run before
 * onActivate and getTask use them.
 */
package app.survey;

import java.awt.Component;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * First page of the Stud.IP import and refresh: the export is fetched from the Stud.IP server
 * (studip.source) or read from a saved export file. Its task loads the export into the wizard's
 * ReportData.
 */
final class SourceSelectionStep extends TabPanel {
    private JPanel panel;
    private JRadioButton onlineButton;
    private JRadioButton fileButton;
    private JTextField serverField;
    private JTextField rangeIdField;
    private JTextField fileField;

    @Override
    public final Component createPanel() {
        // Built once and then reused, so typed values survive moving back and forth between pages.
        if (panel == null) {
            onlineButton = new JRadioButton("Vom Stud.IP-Server laden");
            fileButton = new JRadioButton("Aus einer Exportdatei lesen");
            ButtonGroup group = new ButtonGroup();
            group.add(onlineButton);
            group.add(fileButton);
            serverField = new JTextField(20);
            rangeIdField = new JTextField(20);
            fileField = new JTextField(20);
            // Two columns: each label sits before its field, and the radio buttons span both
            // columns.
            panel = new JPanel(new MigLayout(new LC().wrapAfter(2)));
            panel.add(onlineButton, "span 2");
            panel.add(new JLabel("Stud.IP-Server:"));
            panel.add(serverField);
            panel.add(new JLabel("Stud.IP-ID der Einrichtung:"));
            panel.add(rangeIdField);
            panel.add(fileButton, "span 2");
            panel.add(new JLabel("Exportdatei:"));
            panel.add(fileField);
        }
        return panel;
    }

    /** The source chosen last for the wizard's subject; the wizard has set its settings by now. */
    @Override
    public final void onActivate() {
        Subject fach = ((ReportData) settings).source;
        // Only the stored value T selects online; any other value selects the file source.
        boolean online = "T".equals(DefaultProperty.getProperty("studip.useonline", fach).getValue());
        onlineButton.setSelected(online);
        fileButton.setSelected(!online);
        // The range id and file fields are not filled here and keep whatever was typed before.
        serverField.setText(DefaultProperty.getProperty("studip.source", fach).getValue());
    }

    @Override
    public final String getTitle() {
        if (panel == null) {
            return "Bitte w\u00e4hlen Sie die Datenquelle.";
        }
        // Returns a prompt while input is missing and null once the chosen source is complete, for
        // example online with both server and id filled, or a path naming an existing regular
        // file.
        if (onlineButton.isSelected()) {
            if (serverField.getText().trim().length() == 0 || rangeIdField.getText().trim().length() == 0) {
                return "Bitte geben Sie Server und Einrichtung an.";
            }
        } else if (!new File(fileField.getText().trim()).isFile()) {
            return "Bitte geben Sie eine vorhandene Exportdatei an.";
        }
        return null;
    }

    @Override
    public final String getName() {
        return "Datenquelle in Stud.IP";
    }

    /**
     * Keeps the chosen source for next time and loads the export.
     */
    @Override
    public final ProgressTask getTask() {
        ReportData data = (ReportData) settings;
        boolean online = onlineButton.isSelected();
        DefaultProperty useOnline = DefaultProperty.getProperty("studip.useonline", data.source);
        // The choice is saved before the task runs, even if the import then fails.
        useOnline.setValue(online ? "T" : "F");
        useOnline.finish();
        String url;
        if (online) {
            DefaultProperty server = DefaultProperty.getProperty("studip.source", data.source);
            server.setValue(serverField.getText().trim());
            server.finish();
            // Only the server is stored; the range id is used for this URL alone.
            url = StudIpImportTask.buildExportUrl(serverField.getText().trim(), rangeIdField.getText().trim());
        } else {
            // The path becomes a file: URI string, so both sources reach the task as one URL.
            url = new File(fileField.getText().trim()).toURI().toString();
        }
        return new StudIpImportTask(url, data, new StudIpImporter());
    }
}
