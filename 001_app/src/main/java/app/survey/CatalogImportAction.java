/*
 * Links the catalog held in the inherited value into the evaluation open in MainFrame, then
 * dispatches a data change with the FinishVisitor instance.
 */
package app.survey;

/**
 * Importiere einen Katalog in die aktuelle Evaluation.
 */
public final class CatalogImportAction extends AbstractZeroBase
{
  @Override
  public final String getLabel()
  {
    return "Gewählten Katalog in die aktuelle Evaluation verknüpfen";
  }

  @Override
  public final String getLabel(Object forItem)
  {
    return null;
  }

  @Override
  public final void execute()
  {
    Evaluation2 eval = MainFrame.requireOpenEvaluation();
    // value has to be a QuestionCatalog, otherwise the cast throws ClassCastException.
    eval.linkCatalog((QuestionCatalog)value);

    DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
  }

  @Override
  public final String getName()
  {
    return "Katalog importieren";
  }
}
