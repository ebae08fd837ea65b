package app.survey;

/**
 * When the name of a catalog may be edited in the catalog table.
 */
public enum EvalVisibility
{
	/** Only when the catalog raises no objection for the open evaluation. */
	BY_EVAL,
	ALWAYS,
	NEVER
}
