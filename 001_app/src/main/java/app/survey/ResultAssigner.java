package app.survey;

final class ResultAssigner implements Executable
{
	/**
	 * Das anzuzeigende Model
	 */
	private EventManager model;

	/**
	 * Die View fuer den Kommentartext
	 */
	private SupplementalTextPanel view;

	/**
	 * Erzeugt einen neuen Handler
	 * 
	 * @param aModel
	 *            Das anzuzeigende Model
	 * @param aView
	 *            Die View fuer den Ergebnistext
	 */
	ResultAssigner(EventManager aModel, SupplementalTextPanel aView)
	{
		this.model = aModel;
		this.view = aView;
	}

	/**
	 * Uebernimmt den Kommentartext fuer das aktuelle Element
	 */
	@Override
	public final void execute()
	{
		// The current item is cast to Evaluation, so any other item type ends in a
		// ClassCastException before the text is saved.
		view.saveText((Evaluation) model.getCurrentItem());
	}
}
