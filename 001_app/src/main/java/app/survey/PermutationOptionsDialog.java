/*
 * Builds the exam options dialog. It holds a permutations tab only when the user may change the
 * exam, and otherwise shows an empty tabbed pane. createMainPanel fills the PermutationsTab fields
 * with freshly made widgets, wires its listeners and then calls rebuildFields. prepareShow resets
 * the tab before display, and canSubmit writes it back through setValue and always allows
 * submission.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public final class PermutationOptionsDialog extends ZensusDialog {
    private PermutationsTab permutations;
    ExamResetAction settings;

    public PermutationOptionsDialog() {
        super(Messages.getMessage("klausoptionsdialog.ti.text"));
        this.settings = new ExamResetAction();
        this.buildDialog();
    }

    @Override
    protected final JComponent createMainPanel() {
        JTabbedPane pane = new JTabbedPane();
        if (KlausApplication.canUserChangeExam()) {
            // permutations stays null when the user may not change the exam, and prepareShow and
            // canSubmit both check for that case.
            this.permutations = new PermutationsTab(this);
            PermutationsTab options = this.permutations;
            // The help text embeds the tab's NO_CHANGES_HINT, which is also shown below as the
            // hint label.
            JButton helpButton = UiFactory.createButton(Messages.getMessage("klausoptionsdialog.bt.permutations"), Messages.getMessage("klausoptionsdialog.he.permutations.text", new Object[]{options.NO_CHANGES_HINT}));
            // These tab fields are assigned here, so they must exist before the listeners fire and
            // before rebuildFields uses them.
            options.answerFields = new Vector();
            options.countLabel = new JLabel("0");
            // The html wrapper lets the label break the hint text over several lines.
            JLabel hintLabel = UiFactory.createLabel("<html>" + options.NO_CHANGES_HINT + "</html>");
            options.permutationCheck = UiFactory.createCheckBox(Messages.getMessage("klausoptionsdialog.cb.permutations.active"), false);
            options.permutationCheck.addItemListener(new OptionChangeListener(options));
            options.addButton = UiFactory.createButton("+");
            options.removeButton = UiFactory.createButton("-");
            options.fieldsBox = Box.createVerticalBox();
            options.removeButton.addActionListener(new PermutationRemoveListener(options));
            options.addButton.addActionListener(new PermutationAddListener(options));
            Box content = Box.createVerticalBox();
            content.add(Box.createVerticalStrut(5));
            content.add(UiFactory.createColumn(options.permutationCheck, Box.createHorizontalGlue(), helpButton));
            content.add(Box.createVerticalStrut(5));
            content.add(UiFactory.createColumn(new Component[]{hintLabel}));
            content.add(Box.createVerticalStrut(5));
            content.add(UiFactory.createColumn(UiFactory.createLabel(Messages.getMessage("klausoptionsdialog.num.permutations")), options.countLabel, options.addButton, options.removeButton));
            content.add(Box.createVerticalStrut(5));
            content.add(UiFactory.createColumn(new Component[]{UiFactory.createLabel(Messages.getMessage("klausoptionsdialog.permuation.name.on.questionnaire"))}));
            content.add(UiFactory.createColumn(new Component[]{options.fieldsBox}));
            content.add(Box.createVerticalGlue());
            // Runs only after fieldsBox and answerFields exist and fieldsBox is placed in the
            // layout, so the name fields land in a visible box.
            options.rebuildFields();
            Box padded;
            (padded = Box.createHorizontalBox()).add(Box.createHorizontalStrut(5));
            padded.add(content);
            padded.add(Box.createHorizontalStrut(5));
            pane.add(padded, Messages.getMessage("klausoptionsdialog.bt.permutations"));
        }

        return pane;
    }

    @Override
    protected final void prepareShow() {
        if (this.permutations != null) {
            this.permutations.reset();
        }

    }

    @Override
    protected final boolean canSubmit() {
        if (this.permutations != null) {
            // The null value goes straight to the tab, and submission is allowed whether or not
            // the tab exists.
            this.permutations.setValue((Object) null);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public final String getDialogTitle() {
        return Messages.getMessage("klausoptionsdialog.ti.detaitext");
    }
}
