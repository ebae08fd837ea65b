package app.survey;

final class ResetAction2 implements FileChooserCallback
    {

        @Override
        public final void onFinished()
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
