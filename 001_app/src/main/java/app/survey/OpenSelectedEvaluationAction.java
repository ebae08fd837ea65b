package app.survey;

final class OpenSelectedEvaluationAction implements Updatable3
    {

        @Override
        public final void update()
        {
            evalSelectionDialog.setCloseListener(null);
            MainFrame2.openEvaluation(evalSelectionDialog.getSelectedEval());
        }

        OpenSelectedEvaluationAction(AutoFillTask autofilltask, EvalSelectionDialog evalselectiondialog)
        {
            evalSelectionDialog = evalselectiondialog;
        }

        private EvalSelectionDialog evalSelectionDialog;
    }
