package app.survey;

import lombok.SneakyThrows;

/**
 * Fasst einen Veranstaltungstyp mit einem anderen zusammen.
 */
public final class EventTypeMerger extends ProgressTask {
	/** Veranstaltungstyp, der zusammengefasst wird. */
	public EvalType source;

	/** Existierender Veranstaltungstyp, der den alten ersetzen soll. */
	public EvalType target;


	@Override
	@SneakyThrows
	public final void execute() {
		// source and target must be set beforehand. merge returns null on success; otherwise its
		// message becomes the exception.
		String error;
		if ((error = source.mergeInto(target)) != null) {
			throw new ControlledFailureException(error);
		}
	}


	@Override
	public final String getActionName() {
		return "Veranstaltungstyp mit einem anderen zusammenfassen";
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
