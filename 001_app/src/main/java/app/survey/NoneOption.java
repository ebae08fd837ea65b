/*
 * Global evaluation data whose name is always the fixed text "Keiner".
 */
package app.survey;

final class NoneOption extends GlobalEvaluationData
{
	@Override
	public final String getName()
	{
		return "Keiner";
	}
}
