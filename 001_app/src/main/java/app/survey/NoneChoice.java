/*
 * Course type "Kein", standing for no type. begin does nothing, there are no default catalogs, the
 * catalog key is the shared NONE_KEY, and creating the main panel is left to the superclass.
 */
package app.survey;

import java.util.Vector;

/**
 * Typ „Kein“.
 */
final class NoneChoice extends EvalType {

  @Override
  public final void begin(){}

  /* (non-Javadoc)
   * @see app.survey.EvalType#getName()
   */
  @Override
  public final String getName() {
    return "Kein";
  }

  /* (non-Javadoc)
   * @see app.survey.EvalType#getDefaultCatalogs()
   */
  @Override
  public final Vector getDefaultCatalogs() {
    // Returns a newly created empty Vector on each call.
    return new Vector(0);
  }
  

  /* (non-Javadoc)
   * @see app.survey.EvalType#getCatalogKey()
   */
  @Override
  public final CatalogKey getCatalogKey() {
    return NONE_KEY;
  }

  @Override
  public final Object createMainPanel(){
    return super.createMainPanel();
  }
}
