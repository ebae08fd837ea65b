/*
 * Dialog that gathers database, portal and load settings for a test specification export and hands
 * them to one SpecificationExporter. createMainPanel builds every input, pre-fills the database
 * fields from the shared connection config and sets a fixed default portal URL. getCommand returns
 * an error text while no target directory is chosen, and null once one is. getAction copies every
 * field into the exporter and returns it as the task to run, so it must only run after
 * createMainPanel has created the fields.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Dialog collecting the settings for exporting a test specification.
 */
public final class ExportSpecDialog extends ActionDialog {
    /**
     * Static, so it is read once when the class loads and shared by all dialog instances.
     */
    private static ConnectionPool settings = Initializer.getDataModel();
    private SpinnerField threadSpinner;
    private JTextField dbUrlField;
    private JTextField dbPassField;
    private JTextField dbUserField;
    private JTextField dbDriverField;
    private JComboBox dbmsCombo;
    private JTextField portalUrlField;
    private JCheckBox sslCheckBox;
    private SpinnerField delayField;
    private SpinnerField tokensField;
    private SpinnerField vaField;
    private FileSelector saveFile;

    /**
     * A single exporter per dialog: each getAction call overwrites its settings and returns the
     * same object.
     */
    private SpecificationExporter spec = new SpecificationExporter();

    public ExportSpecDialog() {
        super("Exportiere Test-Spezifikation");
        buildDialog();
    }

    @Override
    protected final void prepare    () {
    }

    /**
     * Create main panel
     * @return JComponent
     */
    @Override
    protected final JComponent createMainPanel() {
        // Spinner bounds: clients 1 to 20, delay 250 to 10000 ms, tokens 25 to 2000, VA per token
        // 4 to 10.
        threadSpinner = UiFactory.createSpinnerField(1, 20, null);
        this.dbUrlField = new JTextField(20);
        this.dbDriverField = new JTextField(20);
        this.dbPassField = new JTextField(20);
        this.dbUserField = new JTextField(20);
        portalUrlField = new JTextField(20);
        dbmsCombo = new JComboBox();
        // Only these two dialects are offered, in this order.
        ArrayList l = new ArrayList();
        l.add(SqlDialect.postgresDialect);
        l.add(SqlDialect.hsqldbDialect);
        for (Iterator it = l.iterator(); it.hasNext(); ) {
            dbmsCombo.addItem(it.next());
        }
        sslCheckBox = new JCheckBox("SSL", true);
        delayField = UiFactory.createSpinnerField(250, 10000, null);
        tokensField = UiFactory.createSpinnerField(25, 2000, null);
        vaField = UiFactory.createSpinnerField(4, 10, null);
        saveFile = new FileSelector(FileDialogMode.SAVE_DIR, "exportSpec");

        GridFormPanel result = new GridFormPanel(1, 2);
        result.add(UiFactory.createLabel("DBMS"));
        result.add(dbmsCombo);
        result.add(UiFactory.createLabel("DB-Driver"));
        result.add(dbDriverField);
        result.add(UiFactory.createLabel("DB-URL"));
        result.add(dbUrlField);
        result.add(UiFactory.createLabel("DB-User"));
        result.add(dbUserField);
        result.add(UiFactory.createLabel("DB-Pass"));
        result.add(dbPassField);
        result.add(UiFactory.createLabel("DB-Verbindung"));
        result.add(sslCheckBox);
        result.add(UiFactory.createLabel("Portal-URL"));
        result.add(portalUrlField);
        result.add(UiFactory.createLabel("Anzahl Clients"));
        result.add(threadSpinner.getSpinner());
        result.add(UiFactory.createLabel("Tokens pro Client"));
        result.add(tokensField.getSpinner());
        result.add(UiFactory.createLabel("VA pro Token"));
        result.add(vaField.getSpinner());
        result.add(UiFactory.createLabel("Delay (ms)"));
        result.add(delayField.getSpinner());
        result.add(UiFactory.createLabel("Zielverzeichnis"));
        result.add(saveFile.getLabel());
        result.addLabel();
        result.add(saveFile.getButton());

        // The database fields start with the configured values; the driver field gets the
        // configured dialect's driver class and stays editable on its own.
        DatabaseConnectionInfo c=settings.getConfig();
        dbUrlField.setText(c.database);
        dbPassField.setText(c.password);
        dbUserField.setText(c.user);
        dbDriverField.setText(c.dialect.getDriverClassName());
        sslCheckBox.setSelected(c.useSsl);
        // A JComboBox that is not editable keeps its current selection when the configured dialect
        // is not one of the two listed.
        dbmsCombo.setSelectedItem(c.dialect);

        portalUrlField.setText("http://localhost:8080/");
        return result;
    }

    @Override
    protected final String getCommand() {
        String outputDir = saveFile.getPath();
        // A null path means no directory was chosen; the returned text blocks the command, while
        // null lets it proceed.
        if (outputDir == null)
            return "Bitte wählen Sie eine gültige Datei.";
        return null;
    }

    @Override
    public final ProgressTask getAction() {
        spec.setDbUrl(dbUrlField.getText());
        spec.setDbUser(dbUserField.getText());
        spec.setDbPassword(dbPassField.getText());
        spec.setPortalUrl(portalUrlField.getText());
        // The spinner values are read as Integer objects and passed on unchanged.
        spec.setNumClients( (Integer) threadSpinner.readValue());
        spec.setTokensPerClient( (Integer) tokensField.readValue());
        spec.setVaperToken( (Integer) vaField.readValue());
        spec.setDelay( (Integer) delayField.readValue());
        spec.setOutputDir(saveFile.getPath());
        spec.setDbms( (SqlDialect) dbmsCombo.getSelectedItem());
        spec.setDbSsl(new Boolean(sslCheckBox.isSelected()));
        spec.setDbDriver(dbDriverField.getText());
        return spec;
    }

    @Override
    public final String getName() {
        return "Exportiere Test-Spezifikation";
    }

    @Override
    public final String getDescription() {
        return getName();
    }
}
