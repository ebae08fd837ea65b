/*
 * Dialog for the advanced header settings of printed questionnaires. It offers a color box, a
 * two-pages-per-sheet box, a category choice, header and title text fields and a title alignment
 * box. The individual flag selects between two modes. The mode picks the property keys and the
 * source evaluation used by loadAlignment and loadHeaderTexts. It also picks the placeholder
 * variables that the help buttons list and canSubmit checks. The controls, several of them
 * package-visible fields, hold the edited values after loading. prepareShow rebuilds the category
 * list each time the dialog is shown.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AdvancedHeaderDialog extends ZensusDialog {

    JCheckBox colorCheck = UiFactory.createListenerCheckBox();

    private JCheckBox twoOnOneCheck = UiFactory.createListenerCheckBox();

    JComboBox categoryCombo = new JComboBox();

    /**
     * Created without a ChangeNotifier. loadAlignment sets its selection directly.
     */
    DefaultComboBox alignmentBox = UiFactory.createAlignmentComboBox((ChangeNotifier) null);

    JCheckBox allCategoriesCheck = new JCheckBox("Alle Kategorien", false);

    JTextField headerField = new JTextField(30);

    JTextField titleField = new JTextField(30);

    /**
     * When true, createMainPanel adds none of the layout controls, only the bottom spacing.
     */
    private boolean hideLayoutOptions;

    /**
     * True in individual mode. In this mode data comes from the publication of the open Fach
     * instead of the open evaluation, and the category section is never built.
     */
    private boolean individual;

    public AdvancedHeaderDialog(final JDialog owner, final boolean hideLayoutOptions,
            final boolean individual) {
        super("Erweitert", owner, true);
        // Both flags are set before buildDialog, because createMainPanel reads them.
        this.hideLayoutOptions = hideLayoutOptions;
        this.individual = individual;

        buildDialog();
    }

    @Override
    public final String getDialogTitle() {
        return "Erweitert";
    }

    @Override
    protected final boolean canSubmit() {
        // One buffer collects the messages of both variable checks, so a single error dialog lists
        // every invalid variable.
        StringBuffer message = new StringBuffer();

        // Prüfe, ob die Kopfzeile gültige Variablen enthält
        List varList = getVariableList();
        // Beides wird, falls nötig, angezeigt
        boolean invalid2 = Stuff.checkVariables(false, headerField.getText(),
                                   "Die Kopfzeile enthält folgende ungültige Variablen:", message, varList);
        // The header result is passed in as the first argument. Only the title call's return value
        // decides whether submission is refused, while both calls write into the shared message
        // buffer.
        boolean invalid = Stuff.checkVariables(invalid2, titleField.getText(),
                                  "Die Überschrift enthält folgende ungültige Variablen:", message,
                                  varList);

        if (invalid) {
            UiFactory.showErrorMessage(message.toString());
            return false;
        }

        return true;
    }

    @Override
    protected final JComponent createMainPanel() {
        Box panel = SwingUtil.createPaddedColumn();

        if (!hideLayoutOptions) {
            // The color box is shown only in expert mode, and it starts unchecked each time the
            // panel is built.
            if (MainFrame.isExpertModeActive()) {
                colorCheck.setSelected(false);
                colorCheck.setText("farbig");
                panel.add(UiFactory.createColumn(new Component[]{colorCheck}));
            }

            // The two-on-one box is added only when the feature flag is on. loadAlignment still
            // sets it and isTwoPerPage still reads it when it is hidden.
            if (Initializer.isFeatureEnabled(FeatureFlag.PAPERQUEST_TWO_ON_ONE)) {
                twoOnOneCheck.setText("Zwei Seiten pro A4-Seite");
                panel.add(UiFactory.createColumn(new Component[]{twoOnOneCheck}));
            }

            // Kategoriefeld anzeigen
            if (!individual &&
                Initializer.isFeatureEnabled(FeatureFlag.FRAGEBOEGEN_NACH_KATEGORIEN)) {
                // The section starts with "all categories" checked and the combo disabled.
                // reloadCategories then fills the combo and reapplies the enable rules.
                allCategoriesCheck.addActionListener(new EnableToggleListener(this));
                allCategoriesCheck.setSelected(true);
                categoryCombo.setEnabled(false);

                panel.add(new JLabel("Kategorie: "));
                panel.add(categoryCombo);
                panel.add(allCategoriesCheck);

                reloadCategories();
            }

            // Kopfzeilenangaben
            headerField.setMaximumSize(headerField.getPreferredSize());
            // Capping the maximum size at the preferred size stops the Box layout from stretching
            // the 30-column fields.
            titleField.setMaximumSize(titleField.getPreferredSize());

            // The help HTML lists, through buildVariableHelp, the same placeholders that canSubmit
            // validates against.
            Component[] headerRow = { UiFactory.createLabel("Kopfzeile:"), headerField,
                                      Box.createHorizontalGlue(),
                                      UiFactory.createButton("Hilfe zur Kopfzeile", new StringBuilder(
"<html><h2>Variablen in der Kopfzeile</h2>").append(
"Das Programm ersetzt folgende Spezialvariablen in<br>").append(
"der Kopfzeile durch die jeweils aktuellen Werte:<ul>").append(buildVariableHelp()).
append("</ul></html>").toString()) };

            panel.add(Box.createVerticalStrut(5));
            panel.add(UiFactory.createSpacedColumn(headerRow, 4));

            Component[] heightRow = { UiFactory.createLabel("Überschrift:"), titleField,
                                      Box.createHorizontalGlue(),
                                      UiFactory.createButton("Hilfe zur Überschrift", new StringBuilder(
"<html><h2>Variablen in der Überschrift</h2>").append(
"Das Programm ersetzt folgende Spezialvariablen in<br>").append(
"der Überschrift durch die jeweils aktuellen Werte:<ul>").append(buildVariableHelp()).
append("</ul></html>").toString()) };
            panel.add(Box.createVerticalStrut(3));
            panel.add(UiFactory.createSpacedColumn(heightRow, 4));

            Component[] alignRow = { UiFactory.createLabel("Ausrichtung der Überschrift:"),
                                     alignmentBox, Box.createHorizontalGlue() };
            panel.add(UiFactory.createSpacedColumn(alignRow, 4));
        }

        // This strut is added in every mode, so with hideLayoutOptions set the panel holds only
        // this spacing.
        panel.add(Box.createVerticalStrut(25));

        return panel;
    }

    private String buildVariableHelp() {
        List allowedVars = getVariableList();

        // The keys come from getVariableList, so the help text follows the current mode.
        return PlaceholderUtil.describeKeys(allowedVars);
    }

    /**
     * Individual mode allows the questionnaire-name placeholders, the other mode the course and
     * evaluation placeholders. Being protected, a subclass can change the accepted set for both
     * the help text and the validation.
     */
    protected List getVariableList() {
        List varList = null;

        if (individual) {
            varList = PlaceholderUtil.getQuestionnaireNameKeys();
        } else {
            varList = PlaceholderUtil.getCourseAndEvaluationKeys();
        }

        return varList;
    }

    @Override
    protected final void prepareShow() {
        // Runs on every display, even when the category section was never built, so the open
        // evaluation is queried each time.
        reloadCategories();
    }

    private void reloadCategories() {
        // The old selection is remembered and restored after the items are replaced. If it is no
        // longer among them, setSelectedItem ignores it on this non-editable combo and the first
        // added item stays selected.
        Category selected = (Category) categoryCombo.getSelectedItem();
        categoryCombo.removeAllItems();

        Vector elements = Category.findIdsByEvaluation(MainFrame.requireOpenEvaluation());

        for (int i = 0; i < elements.size(); i++) {
            Category element = (Category) elements.get(i);
            categoryCombo.addItem(element);
        }

        if (selected != null) {
            categoryCombo.setSelectedItem(selected);
        }

        // Both controls are enabled only with two or more categories, and the combo also needs
        // "all categories" unchecked. Example: with one category both are disabled, and the check
        // box keeps its state.
        allCategoriesCheck.setEnabled(categoryCombo.getItemCount() > 1);
        categoryCombo.setEnabled((categoryCombo.getItemCount() > 1) &&
                                 (!allCategoriesCheck.isSelected()));
    }

    /**
     * Loads the two-on-one flag and the title alignment, from the open evaluation or, in
     * individual mode, from the open Fach's publication.
     */
    final void loadAlignment() {
        Evaluation2 evaluation = null;

        if (!individual) {
            evaluation = MainFrame.requireOpenEvaluation();
        }
        else {
            evaluation = MainFrame.requireOpenFach().getPublication();
        }

        // Zweisseitige Fragebögen
        EvalProperty twoOnOneProp = EvalProperty.get("pg.2on1", evaluation);
        // Boolean.valueOf gives true only for "true" in any case. Null or any other stored value
        // unchecks the box.
        twoOnOneCheck.setSelected(Boolean.valueOf(twoOnOneProp.getValue()).booleanValue());

        // Ausrichtung
        EvalProperty property = EvalProperty.get(individual
                                                 ? "cpq.generic.heading.align"
                                                 : "cpq.heading.align", evaluation);
        // The key chosen above differs by mode. TextAlignment.fromValue maps the stored value to
        // an alignment for the box.
        alignmentBox.selectItem(null, TextAlignment.fromValue(property.getValue()));
    }

    final void loadHeaderTexts() {
        // Individual mode reads the ".generic" keys and the other mode the ".indiv" keys, through
        // the overridable getHeaderKey and getTitleKey.
        String headKey = getHeaderKey();
        String kopfKey = getTitleKey();
        Evaluation2 evaluation = individual ? MainFrame.requireOpenFach().getPublication()
                                 : MainFrame.requireOpenEvaluation();

        EvalProperty headerProperty = EvalProperty.get(headKey, evaluation);
        headerField.setText(headerProperty.getValue());

        EvalProperty titleProperty = EvalProperty.get(kopfKey, evaluation);
        titleField.setText(titleProperty.getValue());
    }

    protected String getTitleKey() {
        return individual ? "cpq.head.generic" : "cpq.head.indiv";
    }

    protected String getHeaderKey() {
        return individual ? "cpq.kopfzeile.generic" : "cpq.kopfzeile.indiv";
    }

    /**
     * Returns the box state as a boxed Boolean, whether or not the box was shown.
     */
    public final Boolean isTwoPerPage() {
        return twoOnOneCheck.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }
}
