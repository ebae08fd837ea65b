package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Kopiert einen verknuepften Katalog in die aktuelle Evaluation
 */
public final class CopyCatalogAction extends AbstractZeroBase
{

	/**
	 * Erzeugt eine Kopie des Katalogs und ersetzt den verknuepften Katalog ueberall durch die Kopie
	 */
	@Override
	public final void execute()
	{
		Evaluation2 current = MainFrame.requireOpenEvaluation();
		
		QuestionCatalog table;
		
		(table = ((QuestionCatalog) this.value).getValue("Kopie von {0}")).setEvalType(current);
		
		// Same bound object that the copy was made from; the copy is already attached to the
		// current evaluation.
		QuestionCatalog targetCatalog = (QuestionCatalog) this.value;

		Vector list;
		
		for (Iterator iterator = (list = EvalType.listFor(MainFrame.requireOpenEvaluation())).iterator(); iterator.hasNext();)
		{
			EvalType evaluationType = (EvalType) iterator.next();

			EvalType type;
			Vector vector = (type = evaluationType).getDefaultCatalogs();

			if (vector.contains(targetCatalog))
			{
				// The copy goes in at the original's index, then the original is removed: [A, X,
				// B] becomes [A, copy, X, B], then [A, copy, B], so the order is kept.
				int newIndex = vector.indexOf(targetCatalog);
				Vector item;
				(item = new Vector(vector)).add(newIndex, table);
				item.remove(targetCatalog);
				type.setCatalogs(item);
				type.finish();
			}
		}

		// Registered before the evaluation updates; a second visitor follows before the unlink.
		DataChangeDispatcher.dispatch(CourseTypesChangedVisitor.getInstance());
		List aObjectList;
		
		for (Iterator iterator1 = (aObjectList = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation())).iterator(); iterator1
				.hasNext();)
		{
			Evaluation evaluation = (Evaluation) iterator1.next();

			Evaluation eventSession;
			ArrayList titles = (eventSession = evaluation).getAssignedCatalogs();

			if (titles.contains(targetCatalog))
			{
				// The same replacement is made in each evaluation's comment list, which is then
				// saved.
				int newIndex = titles.indexOf(targetCatalog);
				Vector item;
				(item = new Vector(titles)).add(newIndex, table);
				item.remove(targetCatalog);
				eventSession.replaceAssignedCatalogs(item);
				eventSession.finish();
			}
		}

		DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());
		// Unlinking comes last, after all references point to the copy.
		current.unlinkCatalog((QuestionCatalog) this.value);
	}

	/**
	 * Liefert den Namen der Aktion
	 * 
	 * @return Namen der Aktion
	 */
	@Override
	public final String getLabel()
	{
		return "Verkn\u00fcpften Katalog hierher kopieren";
	}

	/**
	 * Liefert die Beschreibung der Aktion
	 * 
	 * @return Beschreibung der Aktion
	 */
	@Override
	public final String getDescription()
	{
		return "Den Katalog in diese Evaluation kopieren. Damit geht die Vergleichbarkeit mit anderen "
				+ "Evaluationen verloren. Der Katalog kann anschlie\u00dfend ge\u00e4ndert werden.";
	}

	/**
	 * Liefert die Beschriftung der Aktion
	 * 
	 * @return Name der Aktion
	 */
	@Override
	public final String getActionLabel()
	{
		return "Verkn\u00fcpften Katalog hierher kopieren";
	}

	/**
	 * Liefert den Namen der Aktion
	 * 
	 * @return Name der Aktion
	 */
	@Override
	public final String getName()
	{
		return "Verkn\u00fcpften Katalog hierher kopieren";
	}

	/**
	 * Liefert, ob der Katalog kopiert werden kann
	 * 
	 * @param param_item
	 *            Der Katalog, der kopiert werden soll
	 * @return <code>null</code>: Es gibt keinen Einwand, die Aktion zu aktivieren. Sonst der Grund
	 */
	@Override
	public final String getDisabledReason(Object param_item)
	{
		QuestionCatalog catalog;
		// Only opinion or exam catalogs count as linked, and a catalog that already has votes is
		// refused.
		if (!(catalog = (QuestionCatalog) param_item).isOpinion() && !catalog.isExam()) { return "Dies ist kein verkn\u00fcpfter Katalog"; }
		if (catalog.hasVotesAny()) { return "Zu diesem Katalog liegen bereits Bewertungen in der aktuellen Evaluation vor.\n"
				+ " Er kann daher nicht in die aktuelle Evaluation kopiert werden."; }
		return null;
	}

}
