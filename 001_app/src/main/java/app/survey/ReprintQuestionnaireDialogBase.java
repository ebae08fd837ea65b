/*
 * Base dialog for reprinting paper questionnaires into a chosen directory. createMainPanel builds
 * the print-mode radios, copy-count options, output directory and filename pattern; prepare fills
 * them from stored evaluation properties and save writes them back under the same keys. In generic
 * mode both use the open Fach's unpublication and a separate pattern key, otherwise the open
 * evaluation. getCommand rejects a missing or invalid directory, and collectOptions turns the
 * dialog state into a QuestionnaireReprintJob for subclasses.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public abstract class ReprintQuestionnaireDialogBase extends ActionDialogBase {

    /**
     * Muster für die Dateinamen erzeugter PDFs
     */
    JTextField filenamePatternField = new JTextField(30);
    /**
     * Ziel für generierte Fragebögen
     */
    FileSelector outputDirChooser;

    private CopyCountDialog printOptions;

    private JRadioButton copyTemplateRadio;

    private JRadioButton multiPdfRadio;

    private JButton countButton;

    /**
     * Modus für Drucken generischer Bögen
     */
    protected boolean generic;

    protected ReprintQuestionnaireDialogBase() {
        this(false);
    }

    /**
     * @param gen
     */
    protected ReprintQuestionnaireDialogBase(boolean gen) {
        // generic is stored before buildDialog runs; createMainPanel reads it for the copy-count
        // dialog and the help text.
        super("Papierfragebögen erneut drucken");
        this.generic = gen;
        buildDialog();
    }

    @Override
    protected final JComponent createMainPanel() {
        // The copy-count dialog receives !generic, so for generic sheets that flag is off.
        printOptions = new CopyCountDialog(ReprintQuestionnaireDialogBase.this, !generic, false);
        copyTemplateRadio = UiFactory.createRadioButton("Kopiervorlage", null, true);
        multiPdfRadio = UiFactory.createRadioButton("PDF mit mehreren Bögen hintereinander", null, false);
        JPanel output = new JPanel(new MigLayout(new LC().wrapAfter(1)));
        countButton = SheetSettingsPanel.createCountButton(printOptions);
        // The help text leaves out the sentence about participant counts from the master data when
        // generic is set.
        SheetSettingsPanel.addPrintOptions(output, countButton, copyTemplateRadio,
                multiPdfRadio,
                UiFactory.createButton("Druckeinstellungen",
                        "<html><h2>Kopiervorlage</h2>" + "" +
                                "Ein so erzeugtes PDF enthält die Fragen ganz normal und nur ein Mal. "
                                + "Sie können mehrere Exemplare drucken, indem Sie im Druckdialog "
                                + "eine Anzahl einstellen oder ausgedruckte "
                                + "Exemplare kopieren."
                                + "<h2>PDF mit mehreren Bögen hintereinander</h2>"
                                + "Ein solches PDF enthält mehrere Bögen, alle gleich, "
                                + "hintereinander. "
                                + (generic ? "" : "Das ist besonders dann nützlich, wenn Sie Die <i>Anzahl "
                                    + "der TeilnehmerInnen</i> in den Stammdaten eingegeben "
                                    + "haben, denn dann können diese verwendet werden. ")
                                + "" + "Klicken Sie hierzu auf den <i>Anzahl...</i>-Knopf. "
                                + "Die entstehenden PDF-Dateien "
                                + "müssen dann nur je einmal gedruckt werden und es kommen aber "
                                + "jeweils genügend " + "Exemplare aus dem Drucker."));
        outputDirChooser = new FileSelector(FileDialogMode.SAVE_DIR, "genquestionnaires");
        output.add(Box.createVerticalStrut(5));
        // split(3) keeps the caption, the chosen-directory label and the browse button in one row;
        // the pattern row below uses the same layout.
        output.add(UiFactory.createLabel("Ausgabeverzeichnis:"), new CC().split(3));
        output.add(outputDirChooser.getLabel());
        output.add(outputDirChooser.getButton());
        // Caps the field at its preferred size, the width of its 30 columns, so the layout does
        // not stretch it.
        filenamePatternField.setMaximumSize(filenamePatternField.getPreferredSize());
        //Eingabe...
        output.add(Box.createVerticalStrut(3));
        output.add(UiFactory.createLabel("Muster für Dateinamen:"), new CC().split(3));
        output.add(filenamePatternField);
        output.add(UiFactory.createButton("Hilfe zum Dateinamenmuster", FileNamePattern.getEventHelpText()));
        return output;
    }

    /**
     * Speichert Einstellungen
     */
    public final void save() {
        Evaluation2 target;
        String key;
        // Generische Bögen beziehen sich auf das Fach, sonst auf die Evaluation
        if (generic) {
            target = MainFrame.requireOpenFach().getUnpublication();
            key = "cpq.filename.pattern.generic";
        } else {
            target = MainFrame.requireOpenEvaluation();
            key = "cpq.filename.pattern";
        }
        // The pattern and the multi-PDF flag go to the target chosen above; the flag is stored as
        // "true" or "false", which prepare reads back with getBoolean.
        EvalProperty.set(key, target, filenamePatternField.getText());
        EvalProperty.set("quest.multiperpdf", target,
                String.valueOf(multiPdfRadio.isSelected()));
        printOptions.saveSettings();
    }

    /**
     * Sammelt Optionen ein
     *
     * @return
     */
    protected final QuestionnaireReprintJob collectOptions() {
        // Druckeinstellungen berechnen
        QuestionnaireReprintJob job = new QuestionnaireReprintJob();
        // Copy counts, reserves and duplex are applied only for the multi-sheet PDF; for the copy
        // template the job keeps the values it was created with.
        if (multiPdfRadio.isSelected()) {
            job.setPrintOptions(printOptions.copyCountField.getIntValue(),
                    printOptions.enteredCountRadio.isSelected(),
                    printOptions.absoluteReserveField.getIntValue(),
                    printOptions.percentReserveField.getIntValue(),
                    printOptions.duplexCheckBox.isSelected());
        }
        return job;
    }

    @Override
    public final String getTooltip() {
        return getDescription();
    }

    /**
     * Returns an error message when no directory is chosen or the path is not a valid directory,
     * and null when the target is usable.
     */
    @Override
    protected String getCommand() {
        // Ziel prüfen
        if (outputDirChooser.getPath() == null
        // gültiges Verzeichnis?
                || !Stuff.isValidDirectory(new File(outputDirChooser.getPath()))) {
            return "Bitte wählen Sie ein gültiges Zielverzeichnis";
        }
        return null;
    }

    @Override
    public String getName() {
        return getDescription();
    }

    @Override
    protected final void prepare() {
        // Daten setzen
        Evaluation2 target;
        String key;
        // Generische Bögen beziehen sich auf das Fach, sonst auf die Evaluation
        if (generic) {
            // Mirrors save: the same target and keys decide which stored pattern and flag appear.
            target = MainFrame.requireOpenFach().getUnpublication();
            key = "cpq.filename.pattern.generic";
        } else {
            target = MainFrame.requireOpenEvaluation();
            key = "cpq.filename.pattern";
        }
        filenamePatternField.setText(EvalProperty.get(key, target).getValue());
        boolean multiPageOption = EvalProperty.get("quest.multiperpdf",
                target).getBoolean();
        multiPdfRadio.setSelected(multiPageOption);
        // The count button is enabled only when the multi-PDF mode is preselected, and exactly one
        // of the two radios starts selected.
        countButton.setEnabled(multiPageOption);
        copyTemplateRadio.setSelected(!multiPageOption);
    }

}
