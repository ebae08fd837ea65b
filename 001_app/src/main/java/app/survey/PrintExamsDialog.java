package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Dimension;

import javax.swing.JComponent;

public final class PrintExamsDialog extends ZensusDialog {

    /**
     * A check list panel which is used to mark the exams
     * which should be printed.
     */
    public CheckListPanel panel;

    /**
     * The questionnaire which contains the exams.
     */
    private QuestionnaireMode exam;

    /**
     * Create a new print exams dialog.
     * @param exam The exam from which we print exams.
     */
    public PrintExamsDialog(QuestionnaireMode exam) {
        super(Messages.getMessage("printexamsdialog.title", new Object[]{exam.getLabel()}));
        this.exam = exam;
        panel = new CheckListPanel(exam);
        panel.build();
        buildDialog();
    }

    /* (non-Javadoc)
     * @see de.talvano.zensus.gui.dialogs.ZensusDialog#getDialogTitle()
     */
    @Override
    public final String getDialogTitle() {
        return Messages.getMessage("printexamsdialog.title", new Object[]{exam.getLabel()});
    }

    /* (non-Javadoc)
     * @see de.talvano.zensus.gui.dialogs.ZensusDialog#canSubmit()
     */
    @Override
    protected final boolean canSubmit() {
        panel.commit();
        return true;
    }

    /* (non-Javadoc)
     * @see de.talvano.zensus.gui.dialogs.ZensusDialog#createMainPanel()
     */
    @Override
    protected final JComponent createMainPanel() {
        return panel.contentComponent;
    }

    /* (non-Javadoc)
     * @see de.talvano.zensus.gui.dialogs.ZensusDialog#prepareShow()
     */
    @Override
    protected final void prepareShow() {
        panel.refresh();
    }

    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(900, 500);
    }

    @Override
    public final Dimension getMinimumSize() {
        return new Dimension(700, 400);
    }

}
