/*
 * An options tab that turns exam permutations on or off, sets how many there are and names each
 * one, then writes the result into the exam's question catalog. reset loads the catalog's
 * permutation names and the checkbox state, and updateEnabled decides which inputs can be edited.
 * setValue either builds new permutations from the field texts or renames the existing ones, then
 * dispatches a courses-changed event. All three share answerFields and count, so rebuildFields
 * must have filled answerFields before reset or setValue index into it.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class PermutationsTab extends AbstractFormSection {
    final String NO_CHANGES_HINT =
            Messages.getMessage("klausoptionsdialog" +
                    ".it.no.changes.if.permutations.active");
    /**
     * Name fields made by rebuildFields, eight of them; only the first count are enabled and read.
     */
    Vector answerFields;
    JLabel countLabel;
    JCheckBox permutationCheck;
    Box fieldsBox;
    JButton addButton;
    JButton removeButton;
    /**
     * Set to false only while reset changes the checkbox selection in code, true otherwise.
     */
    boolean updating = true;
    int count;
    /**
     * Cleared by every reset; chooses which of the two paths setValue takes.
     */
    boolean onlyPermutations;
    final PermutationOptionsDialog owner;

    /**
     * marker is not read. owner is the dialog whose settings setValue runs, and no Swing component
     * is created here.
     */
    private PermutationsTab(final PermutationOptionsDialog dlg, byte marker) {
        this.owner = dlg;
    }

    /**
     * With more than one permutation in the catalog, their names go into the first fields, count
     * takes their number and the box is checked. Otherwise the box is cleared and count keeps its
     * old value. updateEnabled runs last and sets the checkbox's enabled state again from
     * Questionnaire.hasAny.
     */
    @Override
    public final void reset() {
        this.onlyPermutations = false;

        QuestionCatalog catalog;
        if ((catalog = KlausApplication.getExam()).isPrinted()) {
            this.permutationCheck.setEnabled(false);
            this.permutationCheck.setToolTipText(Messages.getMessage
                    ("klausoptionsdialog.tt.questionnaires.already" +
                            ".printed"));
        } else {
            this.permutationCheck.setEnabled(true);
        }

        if (catalog.countElements() == 0) {
            this.permutationCheck.setEnabled(false);
            this.permutationCheck.setToolTipText(Messages.getMessage(
                    "klausoptionsdialog.tt.no.questions.yet"));
        } else {
            this.permutationCheck.setEnabled(true);
        }

        int size;
        if ((size = catalog.countPermutations()) > 1) {
            for (int index = 0; index < size; ++index) {
                final String permutationName = catalog.getPermutationName(index);
                final JTextField nameField;
                (nameField = (JTextField) this.answerFields.elementAt(index)).setText(permutationName);
            }

            this.count = size;
            this.countLabel.setText("" + this.count);
            // updating is false around setSelected, so the change is marked as coming from code.
            this.updating = false;
            this.permutationCheck.setSelected(true);
            this.updating = true;
        } else {
            this.updating = false;
            this.permutationCheck.setSelected(false);
            this.updating = true;
        }

        this.updateEnabled();
    }

    /**
     * Recreates eight fields labelled numberToLabel(1) to numberToLabel(8), all disabled, and sets
     * count back to 3. updateEnabled later enables only the first three when permutations are on.
     */
    void rebuildFields() {
        this.fieldsBox.removeAll();
        this.answerFields.clear();

        for (int index = 0; index < 8; ++index) {
            final JTextField field;
            (field = UiFactory.createTextField("Foo", 20)).setMaximumSize(field.getPreferredSize());
            field.setMinimumSize(field.getPreferredSize());
            final JTextField thisField = field;
            (field).setText(Stuff.numberToLabel(index + 1));
            this.fieldsBox.add(thisField);
            this.answerFields.add(thisField);
            thisField.setEnabled(false);
        }

        this.count = 3;
        this.countLabel.setText("" + this.count);
    }

    /**
     * The checkbox is usable only while no questionnaire exists. Fields, buttons and the count
     * label are enabled only if the box is also selected. Only the first count fields are touched,
     * so any beyond count keep their state.
     */
    void updateEnabled() {
        final boolean questionnairesExist;
        this.permutationCheck.setEnabled(!(questionnairesExist = Questionnaire.hasAny()));
        boolean enabled = this.permutationCheck.isSelected() &&
                this.permutationCheck.isEnabled() &&
                !questionnairesExist;

        for (int index = 0; index < this.count; ++index) {
            final JTextField field;
            (field = (JTextField) this.answerFields.elementAt(index)).setEnabled(enabled);
        }

        this.addButton.setEnabled(enabled);
        this.removeButton.setEnabled(enabled);
        this.countLabel.setEnabled(enabled);
    }

    /**
     * Gives each question without an external id one made from its numeric id, and finishes it,
     * before permutations are built from the catalog.
     */
    private static void fillPermutations(final QuestionCatalog catalog) {
        int size = catalog.countElements();

        for (int i = 0; i < size; ++i) {
            final Question question;
            if ((question = catalog.getElement(i)).getExternalId() == null) {
                question.setExternalId(String.valueOf(question.getId()));
            }

            question.finish();
        }

    }

    /**
     * With onlyPermutations, the owner's settings run in "only permutations" mode. If the box is
     * then checked, permutations built from the first count field texts are added to the catalog;
     * if not, only a deletion message is reported. Without onlyPermutations the fields rename the
     * existing permutations, with field i going to catalog index i+1. Both paths end with a
     * courses-changed dispatch.
     */
    @Override
    public final void setValue(final Object value) {
        QuestionCatalog catalog = KlausApplication.getExam();

        if (this.onlyPermutations) {
            (this.owner.settings).mode = "only permutations";
            ActionRunner.runAction(this.owner.settings);
            if (this.permutationCheck.isSelected()) {
                final PermutationsTab self = this;
                ArrayList permutations = new ArrayList();
                if (self.permutationCheck.isSelected()) {
                    final QuestionCatalog current;
                    fillPermutations(current = KlausApplication.getExam());
                    // With count 3, three names are read from the first three fields.
                    String[] permutationNames = new String[self.count];

                    for (int i = 0; i < self.count; ++i) {
                        permutationNames[i] =
                                ((JTextField) self.answerFields.elementAt(i)).getText();
                    }

                    permutations =
                            PermutationBuilder.createPermutations(permutationNames, current);
                }

                for (final Object permutation : permutations) {
                    catalog.addPermutation((ImportBundle) permutation);
                }

                catalog.finish();
                MessageHub.reportInfo(Messages.getMessage("klausoptionsdialog" +
                        ".it.x.permuations.generated", new Object[]{this.count}));
            } else {
                MessageHub.reportInfo(Messages.getMessage("klausoptionsdialog" +
                        ".it.permutations.deleted"));
            }
        } else {
            for (int i = 0; i < this.count; ++i) {
                catalog.setPermutationName(i + 1,
                        ((JTextField) this.answerFields.get(i)).getText());
            }

            catalog.finish();
        }

        DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());
    }

    @Override
    public final JComponent createComponent() {
        return null;
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("klausoptionsdialog.ti.permutations");
    }

    @Override
    public final String getKey() {
        return Messages.getMessage("klausoptionsdialog.tt.permutations");
    }

    /**
     * Package constructor for the owning dialog; it delegates to the private one.
     */
    PermutationsTab(final PermutationOptionsDialog dlg) {
        this(dlg, (byte) 0);
    }
}
