/*
 * Dialog collecting the settings for exporting a load test specification: portal URL, client
 * count, test type, sample portal versus universal token, calls per client and a target directory.
 * The constructor creates one TestSpecExportTask and reuses it for the life of the dialog.
 * getAction copies the current field values into that task and returns it. getCommand returns an
 * error text until a directory has been chosen.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.Initializer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Dialogfenster zum Erstellen einer Last-Spezifikation
 * 
 *
 */
public final class LoadSpecExportDialog extends ActionDialog {

    /**
     * einstellungen
     */
    private static ConnectionPool settings = Initializer.getDataModel();

    /**
     * anzahl clients
     */
    private SpinnerField clientCount;

    /**
     * anzahl Ausführungen pro client
     */
    private SpinnerField requestCount;

    /**
     * Basis-URL des Servers
     */
    private JTextField portalUrlField;

    /**
     * Zielverzeichnis
     */
    private FileSelector saveDirChooser;

    /**
     * alternative Startseite statt Universaltoken verwenden
     */
    private JCheckBox useAlternativeStartBox;

    /**
     * Typ des Lasttests
     */
    private JComboBox testTypeBox;

    /**
     * Aufgabe zum Exportieren
     */
    private TestSpecExportTask spec;

    /**
     * ctor
     */
    public LoadSpecExportDialog() {

        super("Exportiere Last-Spezifikation");

        // One task per dialog, so each getAction call overwrites the previous settings.
        spec = new TestSpecExportTask();

        buildDialog();
    }

    @Override
    protected void prepare() {
        // nothing to prepare
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createMainPanel() {
        clientCount = UiFactory.createSpinnerField(1, 20, null);
        requestCount = UiFactory.createSpinnerField(50, 20000, null);
        portalUrlField = new JTextField(20);
        saveDirChooser = new FileSelector(FileDialogMode.SAVE_DIR, "lastSpec");
        useAlternativeStartBox = new JCheckBox("", false);
        testTypeBox = new JComboBox();
        // Both test type labels come from the task class, and the fill test is preselected.
        testTypeBox.addItem(TestSpecExportTask.fetchLabel);
        testTypeBox.addItem(TestSpecExportTask.fillLabel);

        testTypeBox.setSelectedItem(TestSpecExportTask.fillLabel);

        // Components are added as label, field pairs. addLabel comes before the note and before
        // the directory button, neither of which has a caption of its own.
        GridFormPanel panel = new GridFormPanel(1, 2);
        panel.add(UiFactory.createLabel("Portal-URL"));
        panel.add(portalUrlField);
        panel.add(UiFactory.createLabel("Anzahl Clients"));
        panel.add(clientCount.getSpinner());
        panel.add(UiFactory.createLabel("Art des Lasttests"));
        panel.add(testTypeBox);
        panel.addLabel();
        panel.add(UiFactory
                .createLabel("Evaluation muss laufen bzw. beendet sein."));
        panel.add(UiFactory.createLabel("Benutze Musterportal statt Universaltoken"));
        panel.add(useAlternativeStartBox);
        panel.add(UiFactory
                .createLabel("Aufrufe (Fragebögen/Ergebnisseiten) je Client"));
        panel.add(requestCount.getSpinner());

        panel.add(UiFactory.createLabel("Zielverzeichnis"));
        panel.add(saveDirChooser.getLabel());
        panel.addLabel();
        panel.add(saveDirChooser.getButton());

        // Default URL, which the user can overwrite before submitting.
        portalUrlField.setText("http://localhost:8080/");

        return panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getCommand() {
        // A null path means no directory has been chosen. The returned text reports that, and null
        // is returned when a path exists.
        if (saveDirChooser.getPath() == null) {
            return "Bitte wählen Sie eine gültige Datei.";
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProgressTask getAction() {

        spec.setPortalUrl(portalUrlField.getText());
        // The casts assume readValue returns an Integer for these spinners.
        spec.setClientCount((Integer) clientCount.readValue());
        spec.setRunCount((Integer) requestCount.readValue());
        spec.setOutputDir(saveDirChooser.getPath());
        // The selected label string itself is passed as the test type.
        spec.setLastType((String) testTypeBox.getSelectedItem());
        spec.setUseAlternativeStartpage(useAlternativeStartBox.isSelected());

        return spec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "Exportiere Last-Spezifikation";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return getName();
    }

}
