package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Exports the internal overview PDF after the user picks a file. It configures the shared
 * pdfGenerator of ScheinExportTab and then hands it to ActionRunner.
 */
final class ExportInternalOverviewAction implements ActionListener {
	private ScheinExportTab controller;
	
	private final JCheckBox withStatistics;
	private final JCheckBox withRawData;
	
	public ExportInternalOverviewAction(final ScheinExportTab controller, final JCheckBox withStatistics, final JCheckBox withRawData) {
		this.controller = controller;
		this.withStatistics = withStatistics;
		this.withRawData = withRawData;
	}

	@Override
	public final void actionPerformed(final ActionEvent ae) {
		// The returned evaluation is unused. The call runs before the file dialog, so nothing is
		// asked of the user until it has run.
		MainFrame.requireOpenEvaluation();
		
		// The saver is shared with the other export actions, so it is reset before each dialog.
		controller.fileSaver.reset();
		
		controller.fileSaver.showDialog();
		String fileName = controller.fileSaver.getPath();
		// A null path means the dialog produced no file. Only the abort message is printed and
		// nothing is generated.
		if (fileName == null) {
			MessageHub.output(ScheinExportTab.printAbortedMessage);

			return;
		}

		File file = new File(fileName);

		// Each checkbox's state is read at click time, so changing a box later does not affect a
		// generation that has already been submitted.
		final InternalSummaryReport report = new InternalSummaryReport(withStatistics.isSelected(), withRawData.isSelected());
		Vector reports = new Vector(1);
		reports.add(report);

		// The generator writes to the chosen file's directory, and the resolver supplies the
		// chosen file name.
		controller.pdfGenerator.configure(file.getParent(), reports, new FileNameResolver(file.getName()), true, false);
		controller.pdfGenerator.setTitle(Messages.getMessage("examinternaloverview.xx.gen.internal.overview"));
		controller.pdfGenerator.description = Messages.getMessage("examinternaloverview.it.successfully.generated");
		controller.pdfGenerator.errorMessage = Messages.getMessage("examinternaloverview.er.error.while.generating.internal.overview");
		
		// Every property set here overwrites the previous run's settings on the shared generator
		// before it is submitted.
		controller.pdfGenerator.setCancelHandler(new NotificationSender(controller.fileSaver,
		        Messages.getMessage("examinternaloverview.it.internal.overview.generated"),
		        Messages.getMessage("examinternaloverview.it.internal.overview.generated.detail.text"), "</html>"));

		ActionRunner.submit(controller.pdfGenerator);
	}
}
