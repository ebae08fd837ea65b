/*
 * Edits an answer-range scheme in a form: either two end labels (left and right) or, with the
 * check box set, individually named answers in a value table, plus step count, optimum position
 * and an optional refusal answer. initComponents creates every widget and must run before the
 * other methods; addHeader lays them out. setRange fills the form from an EvalScheme and
 * buildRange turns the current entries back into a new one. getTitle returns the first validation
 * message for the active mode, and setInitialized switches all inputs between editable and locked.
 */
package app.survey;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;

public final class AnswerRangePanel extends AbstractEditor {

    /**
     * Feld für linke Antwort
     */
    ValidatingTextField leftField;

    /**
     * Feld für rechte Antwort
     */
    ValidatingTextField rightField;

    /**
     * Feld für Antwort der Verweigerung
     */
    private ValidatingTextField refuseField;

    /**
     * Feld für Anzahl der Stufen
     */
    SpinnerField countSpinner;

    /**
     * Combo-Box für Optimal-Lage
     */
    private JComboBox alignBox;

    /**
     * Knopf für Einzelbenennung
     */
    JCheckBox individualCheck;

    /**
     * Werteliste für individuelle Werte
     */
    TablePanel valueMap;

    /**
     * Schema das bearbeitet wird
     */
    EvalScheme range;

    /**
     * Konstruktor
     */
    public AnswerRangePanel(boolean preserveOrder) {
        super(false, false, preserveOrder);
    }

    @Override
    public final void refreshFields() {
        // Resets the form to its starting state: empty labels, five steps, LEFT as optimum and no
        // table selection.
        leftField.setText(null);
        rightField.setText(null);
        countSpinner.setValue(5);
        alignBox.setSelectedItem(AnswerRangeOptimum.LEFT);
        refuseField.setText(null);
        valueMap.setSelectedItem(null);
    }

    /**
     * Baut ein AnswerRange auf aus den Feldeinträgen
     */
    public final EvalScheme buildRange() {
        String left = null;
        String right = null;
        Map valueMap = null;

        // In individual mode the end labels stay null and the table's values form the map;
        // otherwise the labels come from the two fields and the map starts empty.
        if (individualCheck.isSelected()) {
            valueMap = this.valueMap.getValues();
        } else {
            left = leftField.getText();
            right = rightField.getText();
            valueMap = new HashMap(2);
        }
        // The refusal answer is stored under ScaleAnswer.REFUSE only when it has non-blank text
        // after trimming, so an entry of only spaces adds nothing.
        String refuseValue = refuseField.getText().trim();
        if (!refuseValue.isEmpty()) {
            valueMap.put(ScaleAnswer.REFUSE, refuseValue);
        }
        return EvalScheme.create(null, countSpinner.getIntValue(), left,
                right, (AnswerRangeOptimum) alignBox.getSelectedItem(),
                valueMap);
    }

    /**
     * Setzt ein bestehendes Range und zeigt es an
     *
     * @param answerRange
     */
    public final void setRange(EvalScheme answerRange) {
        range = answerRange;
        // isDefaultMin decides the mode: true disables the label fields and enables the table,
        // false does the reverse; the check box stays usable unless the panel is read-only.
        boolean individual = answerRange.isDefaultMin();
        leftField.setEnabled(!individual);
        rightField.setEnabled(!individual);
        valueMap.setTableEnabled(individual);
        individualCheck.setSelected(individual);
        individualCheck.setEnabled(!isReadOnly());
        if (individual) {
            leftField.setText("");
            rightField.setText("");
            valueMap.setSelectedItem(answerRange);
        } else {
            leftField.setText(answerRange.getMinLabel());
            rightField.setText(answerRange.getMaxLabel());
            valueMap.setSelectedItem(null);
        }
        countSpinner.setValue(answerRange.getSteps());
        alignBox.setSelectedItem(answerRange.getOptimum());
        // The refusal text is read back from the same REFUSE key that buildRange writes.
        String refuse = (String) answerRange.getAlternatives().get(ScaleAnswer.REFUSE);
        refuseField.setText(refuse);
    }

    @Override
    protected final void addHeader(JPanel body) {
        super.addHeader(body);
        // The steps row appears only when not read-only and the optimum row only when
        // MainFrame.isCloseAllowed() is true; the value table spans the full row width.
        if (!isReadOnly()) {
            addTextRow(body, "Schritte");
            body.add(countSpinner.getSpinner());
        }
        if (MainFrame.isCloseAllowed()) {
            addTextRow(body, "Optimum");
            body.add(alignBox);
        }
        addTextRow(body, "links");
        body.add(leftField);
        addTextRow(body, "rechts");
        body.add(rightField);
        addTextRow(body, "Einzelbenannte Antworten");
        body.add(individualCheck);
        body.add(valueMap.getComponent(), new CC().spanX());
        addTextRow(body, "Verweigerung");
        body.add(refuseField);
    }

    @Override
    public final void initComponents() {
        super.initComponents();
        // Only the refusal field and the check box get this panel passed in; the check box and the
        // spinner also get toggle listeners bound to this panel.
        leftField = UiFactory.createValidatingTextField(20, 25, null);
        rightField = UiFactory.createValidatingTextField(20, 25, null);
        countSpinner = UiFactory.createSpinnerField(5, 2, 10, null);
        alignBox = new JComboBox(AnswerRangeOptimum.values());
        refuseField = UiFactory.createValidatingTextField(20, 25, this);
        individualCheck = UiFactory.createListenerCheckBox(this);
        valueMap = new TablePanel(new RangeAnswerTableModel(this));
        individualCheck.addActionListener(new ToggleActionListener(this));
        countSpinner.addChangeListener(new ToggleChangeListener(this));
    }

    @Override
    public final String getDialogTitle() {
        return "Antwortbereich";
    }

    @Override
    protected final ImageIcon getIcon() {
        return null;
    }

    @Override
    public final String getTypeLabel() {
        return "Antwortbereich";
    }

    @Override
    public final CatalogItem createModel() {
        return null;
    }

    /**
     * Returns a validation message for the active mode: individual mode checks only the first and
     * last named answers, so with 5 steps scale indices 0 and 4; label mode checks left, then
     * right. The first check's message wins when it is non-null.
     */
    @Override
    public final String getTitle() {
        // Prüfung: Das ist nicht leer
        if (individualCheck.isSelected()) {
            // Prüfe korrekte Wertespanne
            String valueTest;
            if ((valueTest = validateNotEmpty(
                    (String)valueMap.getValues().get(ScaleAnswer.fromScaleIndex(0)),
                    "Erster Wert")) != null) {
                return valueTest;
            } else {
                return validateNotEmpty(
                        (String) valueMap.getValues().get(ScaleAnswer.fromScaleIndex(countSpinner.getIntValue() - 1)),
                        "Letzer Wert");
            }

        } else {
            String frg;
            if ((frg = validateNotEmpty(leftField.getText(), "links")) != null) {
                return frg;
            } else {
                return validateNotEmpty(rightField.getText(), "rechts");
            }
        }
    }

    @Override
    public final void setModel(CatalogItem anItem) {
        // nix
    }

    @Override
    public final void bindModel(CatalogItem anItem) {
        // nix
    }

    @Override
    public final void clearFields() {
        // Commits pending edits of the fields and the spinner instead of emptying them; the check
        // box, optimum box and table are not touched here.
        leftField.commitIfChanged();
        rightField.commitIfChanged();
        countSpinner.fireIfChanged();
        refuseField.commitIfChanged();
    }

    @Override
    public final void setInitialized(boolean b) {
        super.setInitialized(b);
        leftField.setEditable(b);
        rightField.setEditable(b);
        countSpinner.setEnabled(b);
        alignBox.setEnabled(b);
        refuseField.setEditable(b);
        individualCheck.setEnabled(b);
        // Locking also drops the table selection, while unlocking leaves it as it was.
        if (!b) {
            valueMap.setSelectedItem(null);
        }
    }
}
