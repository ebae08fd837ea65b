/*
 * Builds the panel of settings for generating questionnaire PDFs and moves its values between the
 * Swing controls and EvalProperty entries of the evaluation returned by getTextContext. buildPanel
 * creates and lays out the controls, adding the return note, the document-type radios, the
 * copy-count options, the output folder and the generic questionnaire combo only when a feature
 * flag, the ImportMode or an abstract predicate allows, and ends by calling loadSettings.
 * validate, saveSettings and the getters read controls made there, so buildPanel must run first.
 * saveSettings writes everything back and, when a return note area exists, mirrors that note into
 * each questionnaire's WebBox. Subclasses choose the mode through the abstract predicates and
 * supply checkTarget and getQuestionnaires.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Einstellungen fuer das Drucken von Fragebogen (inkl. Voransicht)
 */
public abstract class SheetSettingsPanel {
    public static final String FALSE_STRING = String.valueOf(false);

    protected JDialog dialog;

    /**
     * Checked by checkTarget at the end of validate; setTarget replaces it.
     */
    protected Object target;

    /**
     * When false the output directory controls are not shown, validate skips the folder and
     * file-name pattern checks, and getOutputDirectory throws.
     */
    private boolean fileChoosable;

    private LogoChooser logoChooser;
    private LogoCheckbox logoCheckBox;

    private FileSelector outputChooser;

    /**
     * Starts as a detached area and is replaced in addInstructionSection; if an override never
     * replaces it, validate, loadSettings and saveSettings still get a non-null area.
     */
    private JTextArea instructionArea = new JTextArea();

    protected AdvancedHeaderDialog headingOptions;

    /**
     * CHOICE shows the preview/real radios; PREVIEW and REAL only preselect one and keep them
     * hidden.
     */
    private ImportMode previewType;

    private JTextField fileNamePatternField;
    private JRadioButton previewRadio;
    private JRadioButton copyRadio;
    private JRadioButton multiPdfRadio;
    private CopyCountDialog copyCountSettings;
    private JButton countButton;

    /**
     * Created only in cover-sheet mode; otherwise null, and getSelectedQuestionnaire returns null.
     */
    protected AutoWidthComboBox genericQuestionnaireCombo;
    private DataChangeListener genericListener;
    /**
     * Set only when the TC_MANAGER feature is on; every use checks for null.
     */
    private JTextArea returnNoteArea;

    protected SheetSettingsPanel(JDialog dialog, ImportMode previewType, Object target, boolean fileChoosable) {
        // The constructor only stores its arguments; no control exists until buildPanel runs.
        this.dialog = dialog;
        this.previewType = previewType;
        this.target = target;
        this.fileChoosable = fileChoosable;
    }

    protected abstract boolean isCoverSheetMode();

    protected abstract boolean isGeneric();

    protected abstract boolean hasParticipants();

    protected abstract boolean supportsCopyCount();

    /**
     * Ueberprueft, ob das uebergebene Objekt geeignet ist.
     *
     * @param target Das Objekt, welches zu ueberpruefen ist.
     * @return Meldung zum Pruefergebnis
     */
    public abstract String checkTarget(Object target);

    public final JComponent buildPanel() {
        JPanel panel = new JPanel(new MigLayout(new LC().wrapAfter(1)));
        // Both logo controls are made before addLogoSection, which adds them, and before
        // loadSettings, which refreshes the checkbox.
        logoChooser = new LogoChooser("papercatpic");
        logoCheckBox = new LogoCheckbox("Logo oben rechts auf dem Bogen platzieren", "papercatpic", "quest.use.logo", false);

        addLogoSection(panel);
        addInstructionSection(panel);
        addReturnNoteSection(panel);

        // Preview starts selected; the switch below settles the final choice.
        previewRadio = UiFactory.createRadioButton("Voransicht", null, true);
        JRadioButton realButton = UiFactory.createRadioButton("Echter Bogen", null, false);
        ButtonGroup group = new ButtonGroup();
        group.add(previewRadio);
        group.add(realButton);
        // Reapplies the selection by mode: CHOICE and PREVIEW select the preview radio, REAL the
        // real one, and any other value throws; a null previewType throws a NullPointerException.
        switch (this.previewType) {
            case CHOICE:
            case PREVIEW:
                previewRadio.setSelected(true);
                break;
            case REAL:
                realButton.setSelected(true);
                break;
            default:
                throw new IllegalStateException("unknown preview type: " + this.previewType);
        }
        // In modes other than CHOICE the radios are never added, yet isPreviewSelected still reads
        // them: true for PREVIEW, false for REAL.
        if (this.previewType == ImportMode.CHOICE) {
            panel.add(UiFactory.createLabel("Art der Dokumente", GuiConstants.headingFont), new CC().split(2));
            panel.add(createDocumentTypeHelpButton(), new CC().tag("right"));
            panel.add(previewRadio);
            panel.add(realButton);
        }
        // The copy-count dialog and both print radios are built even when copy counts are
        // unsupported, because loadSettings, saveSettings and the count getters use them
        // unconditionally.
        copyCountSettings = new CopyCountDialog(dialog, hasParticipants(), isCoverSheetMode());
        copyRadio = UiFactory.createRadioButton("Kopiervorlage", null, true);
        multiPdfRadio = UiFactory.createRadioButton("PDF mit mehreren Bögen hintereinander", null, false);

        boolean countAllowed = supportsCopyCount();
        // Without copy count support countButton stays null and the print options are not shown;
        // loadSettings and refresh skip the null button.
        if (countAllowed) {
            countButton = createCountButton(copyCountSettings);
            String participantPart = "";
            // The participant sentence enters the help text only when hasParticipants is true.
            if (hasParticipants()) {
                participantPart = "Das ist besonders dann nützlich, wenn Sie Die <i>Anzahl der TeilnehmerInnen</i> in den Stammdaten eingegeben haben, denn dann können diese verwendet werden. ";
            }

            JButton helpButton = UiFactory.createButton("Druckeinstellungen", "<html>" +
                    "<h2>Kopiervorlage</h2>" +
                    "Ein so erzeugtes PDF enthält die Fragen ganz normal und nur ein Mal. Sie können mehrere Exemplare drucken, indem Sie im Druckdialog eine Anzahl einstellen oder ausgedruckte Exemplare kopieren." +
                    "<h2>PDF mit mehreren Bögen hintereinander</h2>Ein solches PDF enthält mehrere Bögen, alle gleich, hintereinander. " + participantPart + "Klicken Sie hierzu auf den <i>Anzahl...</i>-Knopf. Die entstehenden PDF-Dateien " +
                    "müssen dann nur je einmal gedruckt werden und es kommen aber jeweils genügend " +
                    "Exemplare aus dem Drucker.");
            addPrintOptions(panel, countButton, copyRadio, multiPdfRadio, helpButton);
        }

        // addExtendedOptions creates headingOptions; an override that does not leaves it null,
        // which loadSettings, saveSettings and refresh tolerate, while getHeadingText,
        // getSubHeadingText, isHeadingChecked and isAligned dereference it directly.
        addExtendedOptions(panel);

        // The chooser is always created but only shown when fileChoosable is true.
        outputChooser = new FileSelector(FileDialogMode.SAVE_DIR, "genquestionnaires");
        outputChooser.setCallback(new PackWindowListener(this));
        outputChooser.selectable = false;
        if (fileChoosable) {
            SwingUtil.addHeading(panel, "Ausgabeverzeichnis");
            panel.add(outputChooser.getLabel(), new CC().split(2));
            panel.add(outputChooser.getButton(), new CC().tag("right").gapY("", "para"));
        }
        // The file name pattern field is shown in every mode and filled by loadSettings from the
        // key chosen in getFileNamePatternKey.
        fileNamePatternField = new JTextField(30);
        SwingUtil.addHeading(panel, "Muster für Dateinamen:");
        panel.add(fileNamePatternField, new CC().split(2));
        panel.add(UiFactory.createButton("Hilfe zum Dateinamenmuster", getFileNameHelpText()), new CC().tag("right").gapY("", "para"));
        if (isCoverSheetMode()) {
            // Cover-sheet mode offers the filtered evaluations as generic questionnaires and
            // registers a ReloadListAction, which is given this panel, with DataChangeDispatcher.
            List list = Evaluation.findAllFiltered();

            genericQuestionnaireCombo = new AutoWidthComboBox();
            genericQuestionnaireCombo.setFormatter(Evaluation.DEFAULT_ORDER);
            genericQuestionnaireCombo.addItems(list, true);
            genericListener = new ReloadListAction(this);
            DataChangeDispatcher.register(genericListener);

            panel.add(UiFactory.createLabel("Zu benutzender generischer Fragebogen:"), new CC().gapY("10", "0"));
            panel.add(genericQuestionnaireCombo, new CC().growX());
        }

        // Runs last because it writes stored values into the controls created above.
        loadSettings();
        return panel;
    }

    protected AdvancedHeaderDialog createHeadingOptions() {
        return new AdvancedHeaderDialog(dialog, isCoverSheetMode(), isGeneric());
    }

    public final Evaluation getSelectedQuestionnaire() {
        return genericQuestionnaireCombo == null ? null : (Evaluation) genericQuestionnaireCombo.getSelectedItem();
    }

    protected void addReturnNoteSection(JPanel panel) {
        // Without the TC_MANAGER feature the section is absent and returnNoteArea stays null, so
        // the note is neither loaded nor saved.
        if (Initializer.isFeatureEnabled(FeatureFlag.TC_MANAGER)) {
            EvalProperty prop = EvalProperty.get("cpq.return.sheet", getTextContext());
            TextAreaPanel textAreaPanel = new TextAreaPanel(prop.getValue(), new Dimension(500, 50), true);
            returnNoteArea = textAreaPanel.textArea;
            SwingUtil.addLabelWithButton(panel, "Rücksendehinweis",
                    UiFactory.createButton("Hilfe zum Rücksendehinweis", "<html>" +
                            "<h2>Rücksendung des Bogens</h2>" +
                            "Dieser Text wird unter der Ausfüllanleitung auf dem erzeugten Bogen abgedruckt, bevor die eigentlichen Fragenkataloge beginnen. <h2>" +
                            "Formatierungsregeln:</h2>" + PdfTextFormatter.followingRulesNote + "</html>"));
            panel.add(textAreaPanel.scrollPane, new CC().grow().push());
        }
    }

    protected void addInstructionSection(JPanel panel) {
        // The stored instruction is loaded here and again by loadSettings at the end of
        // buildPanel.
        EvalProperty prop = EvalProperty.get(getInstructionKey(), getTextContext());
        TextAreaPanel textAreaPanel = new TextAreaPanel(prop.getValue(), new Dimension(500, 150), true);
        instructionArea = textAreaPanel.textArea;
        JButton helpButton = createInstructionHelpButton();
        SwingUtil.addLabelWithButton(panel, getInstructionTitle(), helpButton);
        panel.add(textAreaPanel.scrollPane, new CC().grow().push().minHeight("200"));
    }

    protected String getInstructionTitle() {
        return "Ausfüllanleitung auf dem Bogen";
    }

    protected JButton createInstructionHelpButton() {
        // Each help entry shows a variable as $$name$$ using Messages.getPlainVariant; the tutor
        // entry depends on UEBUNGSGRUPPEN being enabled for the user, the digit entries on
        // NUMBER_RECOGNITION being enabled.
        String tutor = "";

        if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
            tutor = "<li>$$" + Messages.getPlainVariant("tutor") + "$$ - Erläuterungsbild für Tutorfragen</li>";
        }
        String digits = "";
        if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION)) {
            digits = "<li>$$" + Messages.getPlainVariant("digits") + "$$ - Erläuterungsbild für handschriftliche Ziffern</li>" +
                    "<li>$$" + Messages.getPlainVariant("digitcorr") + "$$ - Erläuterungsbild zur Korrektur handschriftlicher Ziffern</li>";
        }
        String text = "<html>" +
                "<h2>Ausfüllanleitung</h2>" +
                "Dieser Text wird oben auf dem erzeugten Bogen abgedruckt, bevor die eigentlichen Fragenkataloge beginnen. " +
                "<h2>Formatierungsregeln für die Ausfüllanleitung:</h2>" +
                PdfTextFormatter.followingRulesNote +
                "<br>Verwenden Sie folgende Variablen für Erläuterungsbilder:<ul>" +
                "<li>$$" + Messages.getPlainVariant("mark") + "$$ - Erläuterungsbild zur richtigen Markierung</li>" +
                "<li>$$" + Messages.getPlainVariant("corr") + "$$ - Erläuterungsbild zur Korrektur</li>" +
                digits +
                tutor +
                "</ul></html>";
        return UiFactory.createButton("Hilfe zur Formatierung der Ausfüllanleitung", text);
    }

    protected String getInstructionKey() {
        return "fillout.instruction";
    }

    /**
     * All settings are read and written against this evaluation; overriding it moves every
     * EvalProperty key to another context.
     */
    protected Evaluation2 getTextContext() {
        return MainFrame.requireOpenEvaluation();
    }

    protected void addLogoSection(JPanel panel) {
        SwingUtil.addHeading(panel, "Logo");
        panel.add(logoCheckBox.component);
        RolloverButton chooseButton = logoChooser.getChooseButton();
        chooseButton.setText("Wählen...");
        panel.add(UiFactory.createLabel("Logo:"), new CC().split(3));
        panel.add(logoChooser.getLogoPanel());
        panel.add(chooseButton, new CC().tag("right").gapY("", "para"));
    }

    protected String getFileNameHelpText() {
        if (isGeneric()) {
            return FileNamePattern.getGenericHelpText();
        } else {
            return FileNamePattern.getEventHelpText();
        }
    }

    /**
     * Generic questionnaires allow only questionnaire-name keys in the file name pattern, other
     * panels course and participant keys; validate checks the pattern against this list.
     */
    protected List getFileNameVariables() {
        if (isGeneric()) {
            return PlaceholderUtil.getQuestionnaireNameKeys();
        } else {
            return PlaceholderUtil.getCourseAndParticipantKeys();
        }
    }

    protected JButton createDocumentTypeHelpButton() {
        return UiFactory.createButton("Art der Dokumente", "<html>" +
                "<h2>Voransicht</h2>" +
                "Erzeugen Sie eine Vorschau der echten Fragebögen, um das Layout und die Fragen zu prüfen. " +
                "Diese Bögen können <b>nicht</b> automatisch erfasst werden!" +
                "<h2>Echte Bögen</h2>" +
                "Diese Bögen können automatisch erfasst werden. Es kann zu jeder Veranstaltung nur einmal ein " +
                "echter Bogen erzeugt werden. Wenn Sie sich vertan haben, müssen Sie die entsprechende " +
                "Veranstaltung zurücksetzen. ");
    }

    protected void addExtendedOptions(JPanel panel) {
        headingOptions = createHeadingOptions();
        // Alignment and header texts are loaded here and reloaded by loadSettings.
        headingOptions.loadAlignment();
        headingOptions.loadHeaderTexts();
        SwingUtil.addHeading(panel, "Erweiterte Optionen");
        RolloverButton advancedButton = UiFactory.createButton("Erweitert...");
        advancedButton.addActionListener(new AdvancedHeaderOpenListener(this));
        panel.add(advancedButton, new CC().tag("right"));
    }

    public final String validate() {
        // Messages collect in sb and the flag from the instruction check is passed into the
        // file-name check; the target is checked by checkTarget only when no variable problem was
        // reported.
        List variables = getInvalidVariables();
        boolean invalid = false;
        StringBuffer sb = new StringBuffer();
        // A null list from an override skips the instruction check entirely.
        if (variables != null) {
            String text = instructionArea.getText();
            invalid = Stuff.checkVariables(false, text, "\"" + getInstructionTitle() + "\" enthält folgende ungültigen Variablen:", sb, variables);
        }
        // When fileChoosable, a missing or invalid folder returns at once, so instruction messages
        // already in sb are not shown; otherwise the file name pattern is checked against
        // getFileNameVariables.
        if (fileChoosable) {
            //überprüfen ob eine valide Datei gesetzt ist
            if (outputChooser.getValidFile() == null)
                return "Bitte wählen Sie ein gültiges Zielverzeichnis";

            invalid = Stuff.checkVariables(invalid, fileNamePatternField.getText(), "Das Dateinamenmuster enthält folgende ungültigen Variablen:", sb, getFileNameVariables());
        }
        if (invalid) {
            return sb.toString();
        } else {
            return checkTarget(target);
        }
    }

    /**
     * Lists every variant of the five image placeholders named in the instruction help; validate
     * passes this list with the instruction text to Stuff.checkVariables. The initial capacity of
     * 10 is only a sizing hint.
     */
    protected List getInvalidVariables() {
        ArrayList variables  = new ArrayList(10);
        variables.addAll(Messages.variantsOf("mark"));
        variables.addAll(Messages.variantsOf("corr"));
        variables.addAll(Messages.variantsOf("tutor"));
        variables.addAll(Messages.variantsOf("digits"));
        variables.addAll(Messages.variantsOf("digitcorr"));
        return variables;
    }

    protected String getFileNamePatternKey() {
        String key;
        // Generic takes precedence: when isGeneric and isCoverSheetMode are both true the generic
        // key is used.
        if (isGeneric()) {
            key = "cpq.filename.pattern.generic";
        } else if (isCoverSheetMode()) {
            key = "cpq.filename.pattern.coversheet";
        } else {
            key = "cpq.filename.pattern";
        }
        return key;
    }

    public final void loadSettings() {
        EvalProperty namePattern = EvalProperty.get(getFileNamePatternKey(), getTextContext());
        fileNamePatternField.setText(namePattern.getValue());
        EvalProperty instruction = EvalProperty.get(getInstructionKey(), getTextContext());
        String instructionText = instruction.getValue();
        instructionArea.setText(instructionText);
        if (headingOptions != null) {
            headingOptions.loadAlignment();
            headingOptions.loadHeaderTexts();
        }
        logoCheckBox.refresh();
        if (returnNoteArea != null) {
            EvalProperty prop = EvalProperty.get("cpq.return.sheet", getTextContext());
            returnNoteArea.setText(prop.getValue());
        }

        // The stored multi-PDF flag selects one of the two print radios and enables the count
        // button only for multi-PDF output.
        boolean multi = EvalProperty.get("quest.multiperpdf", getTextContext()).getBoolean();
        multiPdfRadio.setSelected(multi);
        copyRadio.setSelected(!multi);
        if (countButton != null) {
            countButton.setEnabled(multi);
        }
    }

    public final void saveSettings() {
        Evaluation2 evaluation = getTextContext();
        // saveSettings writes back under the same getFileNamePatternKey and getInstructionKey
        // choices that loadSettings reads.
        EvalProperty.set(getFileNamePatternKey(), evaluation, fileNamePatternField.getText());

        if (headingOptions != null) {
            // pg.2on1 stores isTwoPerPage as "true" or "false"; a null selected alignment would
            // throw when getValue is called after the TextAlignment cast.
            EvalProperty.set("pg.2on1", evaluation, String.valueOf(headingOptions.isTwoPerPage()));
            String alignKey;
            if (!isGeneric()) {
                alignKey = "cpq.heading.align";
            } else {
                alignKey = "cpq.generic.heading.align";
            }
            EvalProperty.set(alignKey, evaluation, ((TextAlignment) headingOptions.alignmentBox.getSelectedItem()).getValue());
            EvalProperty.set(headingOptions.getHeaderKey(), evaluation, headingOptions.headerField.getText());
            EvalProperty.set(headingOptions.getTitleKey(), evaluation, headingOptions.titleField.getText());
        }
        EvalProperty.set(getInstructionKey(), evaluation, instructionArea.getText());
        if (returnNoteArea != null) {
            String text = returnNoteArea.getText();
            // The return note is saved and then mirrored into every non-null questionnaire from
            // getQuestionnaires.
            EvalProperty.set("cpq.return.sheet", getTextContext(), text);
            List<Evaluation> toSave = getQuestionnaires();
            for (Evaluation evaluation1 : toSave) {
                if (evaluation1 != null) {
                    WebBox box = evaluation1.getWebBox();
                    // A null or whitespace-only note removes the WebBox; otherwise an existing box
                    // gets the new text and is finished, or a new one labelled "Hinweis zur
                    // Rücksendung" is attached, and each questionnaire is finished either way.
                    if (text == null || text.trim().length() <= 0) {
                        evaluation1.setWebBox(null);
                    } else {
                        if (box == null) {
                            box = WebBox.fromData(new ValueEntry("Hinweis zur Rücksendung", text));
                            evaluation1.setWebBox(box);
                        } else {
                            box.setContent(text);
                            box.finish();
                        }
                    }
                    evaluation1.finish();
                }
            }
        }

        // Stored as "true" or "false" under the same key loadSettings reads with getBoolean.
        EvalProperty.set("quest.multiperpdf", evaluation, String.valueOf(multiPdfRadio.isSelected()));

        // The copy-count dialog and logo checkbox persist their own settings.
        copyCountSettings.saveSettings();
        logoCheckBox.save();
    }

    public final boolean isPreviewSelected() {
        return previewRadio.isSelected();
    }

    public abstract List getQuestionnaires();

    public final String getHeadingText() {
        return headingOptions.headerField.getText();
    }

    public final String getSubHeadingText() {
        return headingOptions.titleField.getText();
    }

    public final String getOutputDirectory() {
        // Only valid for panels built with fileChoosable; otherwise this throws
        // IllegalStateException.
        if (fileChoosable) {
            return outputChooser.getPath();
        } else {
            throw new IllegalStateException("No file chooseable");
        }
    }

    public final boolean isHeadingChecked() {
        return headingOptions.colorCheck.isSelected();
    }

    public final String getFileNamePattern() {
        return fileNamePatternField.getText();
    }

    public final boolean isParticipantCountUsed() {
        // True only when participants exist, multi-PDF output is chosen and the count dialog's
        // entered-count radio is selected; any one false gives false.
        if (hasParticipants() && multiPdfRadio.isSelected() &&
                copyCountSettings.enteredCountRadio.isSelected()) {
            //TeilnehmerInnen-Anzahl verwenden
            return true;
        } else {
            return false;
        }
    }

    public final int getFirstCount() {
        return copyCountSettings.absoluteReserveField.getIntValue();
    }

    public final int getSecondCount() {
        return copyCountSettings.percentReserveField.getIntValue();
    }

    public final int getPdfCopies() {
        // Copy-template mode always yields 1 copy; in multi-PDF mode the dialog's copy count is
        // returned, e.g. 25 when that field holds 25.
        if (multiPdfRadio.isSelected()) {
            return copyCountSettings.copyCountField.getIntValue();
        } else {
            return 1;
        }
    }

    public final boolean isRepeatPerSheet() {
        // Requires both multi-PDF output and the dialog's duplex checkbox.
        if (multiPdfRadio.isSelected() && copyCountSettings.duplexCheckBox.isSelected()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAligned() {
        return headingOptions.isTwoPerPage();
    }

    public final void setTarget(Object target) {
        this.target = target;
    }

    public final void refresh() {
        if (headingOptions != null) {
            headingOptions.prepareShow();
        }
        if (countButton != null) {
            // Keeps the count button enabled exactly while multi-PDF output is selected.
            countButton.setEnabled(multiPdfRadio.isSelected());
        }
    }

    public static void addPrintOptions(JPanel panel, JButton countButton, JRadioButton copyRadio, JRadioButton multiPdfRadio, JButton helpButton) {
        // The ButtonGroup makes the two radios mutually exclusive; each radio also gets a listener
        // holding the count button, and the controls are added in a fixed order under the
        // Druckeinstellungen label.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(copyRadio);
        buttonGroup.add(multiPdfRadio);
        copyRadio.addActionListener(new DisableButtonListener(countButton));
        multiPdfRadio.addActionListener(new EnableCountButtonListener(countButton));

        SwingUtil.addLabelWithButton(panel, "Druckeinstellungen", helpButton);
        panel.add(copyRadio);
        panel.add(multiPdfRadio, new CC().split(2));
        panel.add(countButton, new CC().tag("right").gapY("", "para"));
    }

    public static JButton createCountButton(CopyCountDialog dialog) {
        JButton button = UiFactory.createButton("Anzahl...");
        button.addActionListener(new CopyCountButtonListener(dialog));
        button.setToolTipText("Einstellungen zur Anzahl der generierten Fragebögen.");
        return button;
    }
}
