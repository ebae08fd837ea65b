package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.FlowLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Reco-Daten zusammen mit der entsprechenden Scandatei und der XML Datei eines KlausFragebogens exportieren
 */
public final class RecoExportDialog extends ActionDialog {

    /**
     * Callers must assign all three vectors before confirming; getCommand rejects the dialog while
     * any of them is null.
     */
    public Vector tiffFiles;
    public Vector xmlFiles;
    public Vector recoFiles;

    /**
     * One exporter is reused, so each getAction call reconfigures it and returns that same object.
     */
    private TestCaseExporter exporter = new TestCaseExporter();
    private JTextField prefixField;
    private FileSelector dirChooser = new FileSelector(FileDialogMode.SAVE_DIR, "export.testcase.reco.dir");

    public RecoExportDialog() {
        super("Reco Testcase exportieren");
        // prefixField is only created in createMainPanel, so getAction relies on the main panel
        // having been built.
        buildDialog();
    }


    @Override
    protected String getCommand() {

        // Returns the message for the first failed check, with the directory checked before the
        // file vectors, or null when both pass.
        if (dirChooser.getPath() == null) {
            return "Bitte w\u00e4hlen Sie eine g\u00fcltige Datei.";
        }

        boolean isStateOk =  (tiffFiles != null && xmlFiles != null && recoFiles != null);
        if (!isStateOk) {
            return "Tiffdatei, recodatei und XML Datei m\u00fcssen NOT NULL sein.";
        }

        return null;

    }

    @Override
    public ProgressTask getAction() {

        exporter.setScanFiles(tiffFiles);
        exporter.setTestCases(xmlFiles);
        exporter.setRecognizedData(recoFiles);
        // The path was already checked as non-null by getCommand.
        exporter.setTargetDir(new File(dirChooser.getPath()));
        exporter.setFilePrefix(prefixField.getText());

        return exporter;

    }

    @Override
    public String getName() {
        return "Reco Testcase exportieren";
    }

    @Override
    protected void prepare() {
    }

    @Override
    public String getDescription() {
        return getName();
    }

    @Override
    protected JComponent createMainPanel() {

        prefixField = new JTextField(20);

        JPanel dirlineBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dirlineBox.add(UiFactory.createLabel("Zielverzeichnis:"));
        dirlineBox.add(dirChooser.getLabel());
        dirlineBox.add(dirChooser.getButton());

        JPanel prefixBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
        prefixBox.add(UiFactory.createLabel("Prefix"));
        prefixBox.add(prefixField);

        Box box = SwingUtil.createPaddedColumn();
        box.add(dirlineBox);
        box.add(prefixBox);
        // The glue absorbs extra height so both rows stay at the top.
        box.add(Box.createVerticalGlue());
        return box;
    }


}
