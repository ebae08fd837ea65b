package app.survey;

import java.util.Vector;

/**
 * Typ „Kein“.
 */
final class NoneChoice extends EvalType {

  /**
   * Nothing to prepare for this type.
   */
  @Override
  public final void begin(){}

  /* (non-Javadoc)
   * @see app.survey.EvalType#getLabel()
   */
  @Override
  public final String getLabel() {
    return "Kein";
  }

  /* (non-Javadoc)
   * @see app.survey.EvalType#getItems()
   */
  @Override
  public final Vector getItems() {
    // Always empty: this type offers no items.
    return new Vector(0);
  }
  

  /* (non-Javadoc)
   * @see app.survey.EvalType#getNullValue()
   */
  @Override
  public final CatalogKey getNullValue() {
    // Returns the shared NONE_KEY from EvalType rather than a new key.
    return NONE_KEY;
  }

  @Override
  public final Object createMainPanel(){
    return super.createDefaultMainPanel();
  }
}
