/*
 * Wraps an ObjectBoundAction as a dialog tab that has no panel of its own. The text accessors
 * forward to the report, and getAction gives the report the tab's current value before returning
 * it. The tab is always submittable, because both the constructor and prepare set the flag, and
 * setVisible calls are ignored.
 */
package app.survey;

import javax.swing.JComponent;

//=============================================================
//ACTION STUB für Tab-Inhalt
//=============================================================

public final class ReportTab extends ActionDialogBase {
	private ObjectBoundAction report;
	private String title;

	public ReportTab(ObjectBoundAction report) {
		this(report, null);
	}
	
	/**
	 * title may be null when the one-argument constructor is used. The tab counts as submittable from
	 * the start.
	 */
	public ReportTab(ObjectBoundAction report, String title) {
		// The base title is empty; the title kept in this class is what getDescription returns.
		super("");
		this.report = report;
		this.title = title;		
		submittable = true;
	}
	
	@Override
	public final ProgressTask getAction() {
		// The value is passed in when the action is requested, so the report runs on whichever
		// object is selected at that moment.
		report.setValue(value);
		return report;
	}
	
	@Override
	public final String getDisplayName() {
		return report.getButtonText();
	}

	@Override
	public final String getLabel(Object value) {
		return report.getLabel(value);
	}

	@Override
	public final String getName() {
		return report.getActionName();
	}

	@Override
	public final String getLabel() {
		return report.getDisplayName();
	}

	@Override
	public final String getTooltip() {
		return report.getLabel();
	}
	
	@Override
	protected final String getCommand() {
		// Without a target object a fixed German notice is returned instead of asking the report
		// for a label, so the report never gets a null value here.
		if (value == null) return "Kein Zielobjekt gewählt.";
		return report.getLabel(value);
	}

	@Override
	public final String getDescription() {
		return title;
	}

	@Override
	public final void setVisible(boolean value) {
		// ignore
	}

	@Override
	public final String getNotApplicableMessage() {
		return report.getNotApplicableMessage();
	}

	@Override
	protected final void prepare() {
		submittable = true;
	}

	@Override
	protected final JComponent createMainPanel() {
		return null;
	}
}
