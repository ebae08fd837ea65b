/*
 * Data access for course types. createStatement prepares the insert for a CatalogKey, lookup loads
 * a type by its id, and querying by subject throws UnsupportedOperationException.
 */
package app.survey;

import de.talvano.common.Stuff;

final class VATypeDao extends AbstractEntityDao{

  @Override
  final String getTableName(){
    return "vatypseq";
  }
  
  @Override
  final DbStatement createQuery(Subject id) {
    throw new UnsupportedOperationException();
  }

  @Override
  final DbStatement createStatement(Object value){
    CatalogKey item = (CatalogKey)value;
    DbStatement result = EvalType.db.prepareStatement("INSERT INTO VATyp (id,name,evalid) VALUES (?,?,?)");
    // The name is cut to 30 characters and written back into the item, so the object matches the
    // stored value.
    item.name = Stuff.truncate(item.name, 30);
    result.setString(2, item.name);
    result.setInt(3, item.type.getId().intValue());
    return result;
  }

  @Override
  public final StepListener lookup(Object id) {
    // Creates a new type and sets its key before begin, which is then called on it.
    EvalType result = new EvalType();
    result.participants.key = (Integer)id;
    result.begin();
    return result;
  }
}
