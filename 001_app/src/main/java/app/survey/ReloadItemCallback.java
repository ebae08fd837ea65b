package app.survey;

final class ReloadItemCallback implements Task3 {
  private EvalSelectionDialog task;
  private SupervisorMainFrame owner;

  ReloadItemCallback(SupervisorMainFrame frm, EvalSelectionDialog dialog) {
    owner = frm;
    this.task = dialog;
  }

  @Override
  public final void execute() {
    // This does the same as EvaluationChooserOpenCallback, but for the given dialog instead of the
    // frame's chooser.
    task.setCloseListener(null);
    owner.openEvaluationImpl(task.getSelectedEval());
  }
}
