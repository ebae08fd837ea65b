/*
 * Form section of the exam result view with a combo box for picking a permutation of the exam,
 * plus a bold info label above it. The combo box is built in createComponent, so that method has
 * to run before fillPermutations. Its first entry is always the hint text, and the permutations
 * follow in the exam's order. A PermutationSelectionListener receives its item events.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Section of the exam result view for choosing a permutation of the exam.
 */
final class PermutationPanel extends AbstractFormSection {
    private final String selectionHint = Messages.getMessage("klausresult.cb.show.permutation.of.each.participant.on.selection");
    AutoWidthComboBox permutationCombo;
    int selectedIndex = -1;
    JLabel infoLabel;
    boolean changed;
    final KlausResultView owner;

    PermutationPanel(KlausResultView owner) {
        this.owner = owner;
    }

    @Override
    public final void setValue(Object object) {
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("klausresult.bt.permuations");
    }

    @Override
    public final String getKey() {
        return Messages.getMessage("klausresult.tt.choosePermutation");
    }

    @Override
    public final void reset() {
    }

    @Override
    public final JComponent createComponent() {
        Box panel = Box.createVerticalBox();
        permutationCombo = UiFactory.createAutoWidthComboBox(null);
        permutationCombo.addItemListener(new PermutationSelectionListener(this));
        int permutationCount = KlausApplication.getExam().countPermutations();
        fillPermutations(permutationCount);
        infoLabel = UiFactory.createLabel("", GuiConstants.mediumBoldFont);
        JComponent labelPane = SwingUtil.rightAlignedRow(new Component[]{infoLabel, Box.createHorizontalGlue()});
        panel.add(labelPane);
        JPanel endPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        endPanel.setOpaque(false);
        endPanel.add(UiFactory.createLabel(Messages.getMessage("klausresult.cb.choose.permutation")));
        endPanel.add(permutationCombo);
        panel.add(endPanel);
        panel.add(SwingUtil.rightAlignedRow(new Component[]{Box.createVerticalGlue()}));
        return panel;
    }

    /**
     * Rebuilds the list for the given count, so it can be called again when the number of
     * permutations changes; permutation i ends up at combo index i + 1, e.g. 3 permutations give 4
     * entries with the hint at 0.
     */
    void fillPermutations(int permutationCount) {
        permutationCombo.removeAllItems();
        String prototype = selectionHint;
        permutationCombo.addItem(selectionHint);
        for(int i = 0; i < permutationCount; i++) {
            String name = KlausApplication.getExam().getPermutationName(i);
            permutationCombo.addItem(name);
            // Tracks the longest text, the hint included; e.g. a name longer than the hint becomes
            // the prototype.
            if(name.length() > prototype.length()) {
                prototype = name;
            }
        }
        // the longest entry determines the combo box width
        permutationCombo.setPrototypeText(prototype);
        // Selecting index 0 shows the hint again after each refill.
        permutationCombo.setSelectedIndex(0);
        Dimension dim = permutationCombo.getPreferredSize();
        // The size is set to the preferred size computed from the new prototype.
        permutationCombo.setSize(dim);
    }
}
