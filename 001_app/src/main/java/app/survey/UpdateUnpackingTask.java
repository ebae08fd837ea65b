/*
 * Progress task whose execute does nothing; it only supplies a localized action name and priority
 * 1.
 */
package app.survey;

import org.apache.log4j.Logger;

/**
 * Task shown while unpacking an update.
 */
public class UpdateUnpackingTask extends ProgressTask {
	public static final Logger logger = Logger.getLogger(UpdateUnpackingTask.class);

	@Override
	public final void execute() {
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage("checkupdatedia.ti.unpacking.update", new Object[0]);
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
