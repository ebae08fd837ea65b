/*
 * Catalog key entry whose name is always "Kein".
 */
package app.survey;

/**
 * Eintrag „Kein“.
 */
final class NoneType extends CatalogKey{
  
  @Override
  public final String getName(){
    return "Kein";
  }
}
