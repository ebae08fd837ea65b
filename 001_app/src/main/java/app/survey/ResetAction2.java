package app.survey;

final class ResetAction2 implements Updatable3
    {

        @Override
        public final void update()
        {
            evalSelectionDialog.setCloseListener(null);
            MainFrame2.openEvaluation(evalSelectionDialog.getSelectedEval());
        }

        ResetAction2(AutoFillTask autofilltask, EvalSelectionDialog evalselectiondialog)
        {
            evalSelectionDialog = evalselectiondialog;
        }

        private EvalSelectionDialog evalSelectionDialog;
    }
