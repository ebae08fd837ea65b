package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Aktion zum Erstellen einer Personenhistorie.
 */
public abstract class PersonHistoryAction extends ObjectBoundAction {	
	
	static {
		Logger.getLogger(PersonHistoryAction.class);
	}

	@Override
	public final void execute() {
		
		// The wizard receives the task stored by setCancelHandler. If it was not called before
		// execute, that task is null.
		PersonHistoryWizard wizard = new PersonHistoryWizard(getSource(), 
				task);
		
		ActionRunner.execute(wizard);
	}	

	@Override
	public final void setCancelHandler(Task task) {
		// The task is kept in this class as well as passed to super, because the wizard needs it
		// here.
		this.task = task;
		super.setCancelHandler(task);		
	}
	
	protected abstract List getSource(); 

	////////////////////////////////////////////////////////////////////////
	// Mitglieder
	
	private Task task;
	
	////////////////////////////////////////////////////////////////////////
	// Abstrakte Methoden
	
	@Override
	public final int getPriority() {
		return 3;
	}

	@Override
	public final String getLabel() {
		return "Personenhistorie erstellen";
	}

	@Override
	public final String getActionName() {
		return this.getLabel();
	}
}
