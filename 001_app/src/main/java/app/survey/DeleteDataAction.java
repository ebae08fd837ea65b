/*
 * Action that deletes its bound Deletable object and reports progress while doing so. getLabel
 * gives the reason it cannot run: a fixed message for null, or the constructor's errorMessage when
 * canDelete is false. execute throws in the same case, so getLabel should be checked first.
 */
package app.survey;

import org.apache.log4j.Logger;

public class DeleteDataAction extends ObjectBoundAction {

	private static final Logger logger = Logger.getLogger(DeleteDataAction.class);

	private String name;
	private String errorMessage;

	/**
	 * Erzeugt eine neue Instanz mit dem Namen des Objekts, das gelöscht werden
	 * soll, und einer Fehlermeldung, für den Fall, dass das Löschen untersagt
	 * ist.
	 */
	public DeleteDataAction(String name, String errorMessage) {
		this.name = name;
		this.errorMessage = errorMessage;
	}

	@Override
	public final void execute() {
		// Progress is reported as 30 percent before the deletability check runs.
		setProgressPercent(30, Messages.getMessage("deletedata.pr.deleting"), Messages.getMessage("deletedata.it.deleting"));
		// This is the same condition getLabel reports. Reaching it means the action ran although
		// it was not applicable.
		if (((Deletable)value).canDelete() == false) {
			logger.fatal("Not deletable but delete called.");
			throw new IllegalArgumentException();
		}
		((Deletable)value).delete();
	}

	@Override
	public final String getDisplayName() {
		return Messages.getMessage("deletedata.bt.text");
	}

	@Override
	public final String getButtonText() {
		return Messages.getMessage("deletedata.bt.text");
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage("deletedata.it.name", name);
	}

	@Override
	public final String getLabel() {
		return getActionName();
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final String getLabel(Object value) {
		Deletable object = (Deletable)value;
		if (object == null) {
			return Messages.getMessage("deletedata.er.object.can.not.be.deleted");
		}
		return (object.canDelete() == false) ? errorMessage : null;
	}

}
