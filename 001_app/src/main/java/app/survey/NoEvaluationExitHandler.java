/*
 * Close listener whose update shows an error saying work cannot continue without an evaluation,
 * then exits the program with status 1.
 */
package app.survey;

final class NoEvaluationExitHandler implements CloseListener {
	NoEvaluationExitHandler(final ExecuteTaskCallback controller) {
		super();
	}

	@Override
	public final void update() {		
		UiFactory.showErrorMessage("Ohne die Wahl einer Evaluation ist das weitere Arbeiten unmöglich. Das Programm wird beendet");
		MainFrame.exit(1);
	}		
}
