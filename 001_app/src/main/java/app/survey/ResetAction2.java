package app.survey;

final class ResetAction2 implements Task3
    {

        @Override
        public final void execute()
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
