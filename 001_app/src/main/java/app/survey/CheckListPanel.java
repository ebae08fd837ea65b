package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The choice of the exam look for one questionnaire mode (regular or sample solution): one print
 * view per look that the licence allows. Used in the print dialogs; the chosen look is stored on
 * commit.
 */
public final class CheckListPanel extends PrintExamTab {

    /**
     * The content built by {@link #build()}.
     */
    JComponent contentComponent;

    public CheckListPanel(QuestionnaireMode mode) {
        this(mode, false);
    }

    public CheckListPanel(QuestionnaireMode mode, boolean showSheetHeader) {
        // All print views share the same two check objects.
        final NotLockedRule lockCheck = new NotLockedRule(this);
        final AlwaysEnabledRule enabledCheck = new AlwaysEnabledRule(this);
        List panels = new ArrayList(4);
        panels.add(new IntegratedPrintPanel(showSheetHeader, lockCheck, enabledCheck, mode));
        panels.add(new SplitLayout(showSheetHeader, lockCheck, enabledCheck, mode));
        if (KlausMain.isLightLicence()) {
            panels.add(new MatrixExamView(showSheetHeader, lockCheck, enabledCheck, mode));
            if (KlausMain.isMatrixLicence()) {
                panels.add(new FixedExamDialog(showSheetHeader, lockCheck, enabledCheck, mode));
            }
        }
        setPanels(panels);
    }

    public final void build() {
        contentComponent = createContent();
    }

    /**
     * Stores the look of the chosen view.
     */
    public final void commit() {
        if (current instanceof AbstractItemPanel) {
            KlausApplication.setLookSetting(((AbstractItemPanel) current).getState());
        }
    }

    public final void refresh() {
        onReset();
    }
}
