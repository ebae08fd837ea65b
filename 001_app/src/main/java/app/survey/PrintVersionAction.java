/*
 * Task that closes the current perspective and then shows the print-version status message; the
 * listener and marker arguments are ignored.
 */
package app.survey;

final class PrintVersionAction implements Task {
	private PrintVersionAction(PrintExamActionListener listener, byte marker) {
	}

	@Override
	public final void execute() {
        MainFrame.closeCurrentPerspective();

		MainFrame.setStatusText(Messages.getMessage("printexam.de.printversion", new Object[0]));
	}

	PrintVersionAction(PrintExamActionListener listener) {
		this(listener, (byte) 0);
	}
}
