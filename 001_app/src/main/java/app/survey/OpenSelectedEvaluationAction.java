/*
 * When the evaluation selection dialog closes, opens the evaluation chosen in it.
 */
package app.survey;

final class OpenSelectedEvaluationAction implements CloseListener
    {

        @Override
        public final void update()
        {
            // Detaches itself first, so a later close of the same dialog no longer reaches this
            // listener.
            evalSelectionDialog.setCloseListener(null);
            SupervisorMainFrame.openEvaluation(evalSelectionDialog.getSelectedEval());
        }

        OpenSelectedEvaluationAction(AutoFillTask autofilltask, EvalSelectionDialog evalselectiondialog)
        {
            evalSelectionDialog = evalselectiondialog;
        }

        private EvalSelectionDialog evalSelectionDialog;
    }
