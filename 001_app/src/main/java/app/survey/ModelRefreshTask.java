/*
 * Callback whose run makes the given catalog assign panel notify its listeners.
 */
package app.survey;

final class ModelRefreshTask implements Callback
{
  private CatalogAssignPanel model;
  
  ModelRefreshTask(CatalogAssignPanel cur, final EventTypeManager etype)
  {
    this.model = cur;
  }
  
  public final void run()
  {
    this.model.notifyListeners();
  }
}
