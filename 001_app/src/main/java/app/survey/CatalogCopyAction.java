/*
 * Works on the open evaluation: it takes the QuestionCatalog in the inherited value field, gets a
 * new catalog from it through getValue with a name pattern, and attaches that result to the
 * evaluation through setEvalType.
 */
package app.survey;

public final class CatalogCopyAction extends AbstractZeroBase
{
	private boolean useTemplateName = false;

	public CatalogCopyAction(boolean useTemplateName)
	{
		this.useTemplateName = useTemplateName;
	}

	public void execute()
	{
		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
		QuestionCatalog k;
		if (useTemplateName)
		{
			// With the flag set, the source catalog is unlinked from the evaluation first, and the
			// result uses the bare pattern {0} instead of the prefixed one.
			evaluation.unlinkCatalog((QuestionCatalog) value);
			k = ((QuestionCatalog) value).getValue("{0}");
		} else k = ((QuestionCatalog) value).getValue("Kopie von {0}");
		k.setEvalType(evaluation);
	}

	public String getDisplayName()
	{
		return "Katalog kopieren";
	}

	public String getLabel()
	{
		return "Den Katalog kopieren. Die Kopie kann anschließend geändert werden.";
	}

	public String getDescription()
	{
		return "Katalog kopieren";
	}

	public String getName()
	{
		return "Katalog kopieren";
	}

	public String validate(Object contextObject)
	{
		return null;
	}
}
