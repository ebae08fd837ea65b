/*
 * Builds the tab for writing questionnaires: print views chosen by licence, a row with a preview
 * button and a create button, and a reset routine that locks view switching and the create button
 * according to the current state. The constructor fills the panel list, createSideComponent
 * creates the buttons, and onReset adjusts the toggle buttons and the create button; it can run
 * before the create button exists. getUnprintedEvents separately collects the open evaluation's
 * events that have no questionnaire yet.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.KlausMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Symbolisiert den Reiter "Messbögen schreiben".
 * 
 */
public final class PrintQuestionnairePanel extends PrintExamTab {

    /**
     * Reguläre Druckansicht.
     * 
     * @link composition
     */
    private IntegratedPrintPanel regularTab;
    /**
     * Zweite Druckansicht.
     * 
     * @link aggregation
     */
    private SplitLayout bookletTab;

    /**
     * Druckansicht, die nur mit Lite-Lizenz angeboten wird.
     * 
     * @link associationComposite
     */

    private MatrixExamView extraTab;

    /**
     * Druckansicht, die nur mit Matrix-Lizenz angeboten wird.
     * 
     * @link aggregationComposite
     */
    private FixedExamDialog extraBookletTab;

    /**
     * Der Button zum Ausdrucken.
     */
    private JButton createButton;

    /**
     * Datei, wohin Standard-Klausuren geschrieben werden.
     */
    ExportFileTarget questionnaireSaveFile = new ExportFileTarget(FileDialogMode.SAVE_FILE, "pdf",
            "klaus.save.klausur", Messages
                    .getMessage("printexam.de.questionnaire.filename"), KlausApplication
                    .getFileNamePrefixSetting());

    /**
     * Datei, wohin zusätzliche Klausuren geschrieben werden.
     */
    ExportFileTarget additionalQuestionnaireSaveFile = new ExportFileTarget(
            FileDialogMode.SAVE_FILE, "pdf",
            "klaus.save.additional.klausur", Messages
                    .getMessage("printexam.de.additional.questionnaire.filename"), KlausApplication
                    .getFileNamePrefixSetting());

    /**
     * Ordner, wohin Standard-Klausuren geschrieben werden.
     */
    ExportFileTarget saveDir = new ExportFileTarget(FileDialogMode.SAVE_DIR,
            "klaus.save.klausur.dir");

    /**
     * Ordner, wohin zusätzliche Klausuren geschrieben werden.
     */
    ExportFileTarget additionalSaveDir = new ExportFileTarget(FileDialogMode.SAVE_DIR,
            "klaus.save.additional.klausur.dir");

    /**
     * Ctor.
     */
    public PrintQuestionnairePanel() {
        // Both checks are built once and handed to every print view, so all views share the same
        // pair.
        final RestrictedFeatureCheck areaCheck = new RestrictedFeatureCheck(this);
        final AlwaysAllowedCheck neverCheck = new AlwaysAllowedCheck(this);
        // Holds up to four views in this order: regular, booklet, then the light-licence view,
        // then the matrix view.
        List panels = new ArrayList(4);
        regularTab = new IntegratedPrintPanel(true, areaCheck, neverCheck,
                QuestionnaireMode.REGULAR);
        panels.add(regularTab);
        bookletTab = new SplitLayout(true, areaCheck, neverCheck, QuestionnaireMode.REGULAR);
        panels.add(bookletTab);
        // The matrix view is nested inside the light-licence test, so it is added only when both
        // licences apply. A matrix licence alone yields the same two views as no extra licence.
        if (KlausMain.isLightLicence()) {
            extraTab = new MatrixExamView(true, areaCheck, neverCheck, QuestionnaireMode.REGULAR);
            panels.add(extraTab);
            if (KlausMain.isMatrixLicence()) {
                extraBookletTab = new FixedExamDialog(true, areaCheck,
                        neverCheck, QuestionnaireMode.REGULAR);
                panels.add(extraBookletTab);
            }
        }
        // The list is handed over only after all licence checks, so the view order above is
        // settled at this point.
        setPanels(panels);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final JComponent createSideComponent() {
        // Button "Messbögen schreiben"
        createButton = UiFactory.createHeaderButton(Messages
                .getMessage("printexam.bt.create.questionnaires"));
        // Both buttons get the same listener type on this tab and differ only in the flag: false
        // here, true for the preview button.
        createButton.addActionListener(new PrintExamActionListener(this, false));

        // Button "Vorschau"
        final RolloverButton previewButton = UiFactory.createHeaderButton(Messages
                .getMessage("paperview.preview"));
        previewButton.addActionListener(new PrintExamActionListener(this, true));
        // Preview comes first, then a 15 pixel gap, then the create button. getSideConstraint
        // places this row at the bottom of the tab.
        final JComponent row = SwingUtil.centeredRow(new Component[] {previewButton,
                Box.createHorizontalStrut(15),
                createButton });
        return row;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getSideConstraint() {
        return BorderLayout.SOUTH;
    }

    /**
     * Passt die aktiven Buttons an die aktuelle Evaluation an. Aktualisiert den "Messbögen
     * schreiben"-Button.
     */
    @Override
    public final void onReset() {
        super.onReset();
        // Buttons aktualisieren
        if (Questionnaire.hasAny()) {
            // messbögen existieren. Nur den aktuellen freigeben
            int panelIdx = -1;
            // Finds the position of the initial view in the panel list by identity. If the view is
            // not in the list, panelIdx stays -1 and the loop below disables every button.
            final AbstractView activePanel = getInitialItem();
            for (int i = 0; i < panels.size(); i++) {
                final Object panel = panels.get(i);
                if (activePanel == panel) {
                    panelIdx = i;
                    break;
                }
            }
            for (int i = 0; i < buttons.length; i++) {
                final JToggleButton b = buttons[i];
                // Button i is paired with view i. With questionnaires present, only the button at
                // the active view's position stays usable, and the others carry a tooltip
                // explaining why switching is blocked.
                if (i == panelIdx) {
                    b.setEnabled(true);
                    b.setToolTipText(null);
                } else {
                    b.setEnabled(false);
                    b.setToolTipText(Messages
                            .getMessage("klauslook.er.no.switch.already.printed"));
                }
            }
        } else {
            // Noch kein Messbogen erzeugt. Schalter der Reiter freigeben:
            for (final JToggleButton b : buttons) {
                b.setEnabled(true);
                b.setToolTipText(null);
            }
        }
        String fehler = null;
        String tooltip = null;
        String titel = null;
        boolean enabled = true;
        // The checks run in priority order: an implausible grade scale first, then a missing
        // current file, then the generic-questionnaire case. Only the first case that matches sets
        // the state.
        final String summary = KlausApplication.getGradeSummary();
        if (summary != null) {
            enabled = false;
            tooltip = summary;
            // titel stays null here, so the message is shown without a title, and the grade
            // summary becomes the tooltip.
            fehler = Messages.getMessage("printexam.er.no.printing.grade.scale.inplausible");
        } else if (MainFrame.getCurrentFile() == null) {
            // The same text is shown in the message and used as the tooltip.
            fehler = Stuff.wrap(Messages.getMessage("printexam.er.no.printing.nofilename.text"), 70, true);
            tooltip = fehler;
            enabled = false;
            titel = Messages.getMessage("printexam.er.no.printing.nofilename.title");
        } else {
            // Only this case disables the button without showing a message; the tooltip alone
            // explains it.
            if (KlausApplication.useGenericQuestionnaire() && Questionnaire.hasAny()) {
                enabled = false;
                tooltip = Messages.getMessage("printexam.it.questionnaires.already.printed");
            }
        }
        // The message appears on every reset in which one of the first two cases holds, not only
        // the first time.
        if (fehler != null) {
            UiFactory.showMessage(titel, fehler);
        }
        if (createButton != null) {
            // createButton ist null, solange createSideComponent noch nicht aufgerufen wurde
            createButton.setEnabled(enabled);
            createButton.setToolTipText(tooltip);
        }
    }

    /**
     * Liefert alle Veranstaltungen, zu denen noch kein Fragebogen erzeugt wurde.
     * 
     * @return Vector mit Evaluation's
     */
    static Vector getUnprintedEvents() {
        // An evaluation counts as unprinted when hasQuestionnaire() is false. The result keeps the
        // order of the ids list.
        final Vector evaluationen = new Vector();
        // Each element of the returned list is cast to Evaluation, so the list must hold
        // Evaluation objects.
        final List ids = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
        for (Iterator iterator = ids.iterator(); iterator.hasNext();) {
            final Evaluation evaluation = (Evaluation) iterator.next();
            if (!evaluation.hasQuestionnaire()) {
                evaluationen.add(evaluation);
            }
        }
        return evaluationen;
    }
}
