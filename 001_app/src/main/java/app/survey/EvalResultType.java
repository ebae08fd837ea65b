/*
 * Kinds of evaluation result; each constant carries a display label that toString returns.
 */
package app.survey;

enum EvalResultType
{
	EVALRESULT_QM("Studiendekansauswertung"),
	EVALRESULT_ALEXANDER("Alexandernormen"),
	EVALRESULT_RANKING("Ranking"),
	EVALRESULT_DETAIL_ALL("Detailauswertung pro Frage");
	private String label;

	EvalResultType(String label)
	{
		this.label = label;
	}

	public String toString()
	{
		return label;
	}
}
