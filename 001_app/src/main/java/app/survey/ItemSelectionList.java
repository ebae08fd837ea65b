/*
 * Keeps a combined list of question catalogs: existing ones from a FragenkatalogLoader followed by
 * those from a CatalogAssignmentModel, both built around this object. Each public accessor calls
 * load() before reading, and doLoad rebuilds the combined list from scratch. Saving and resetting
 * are passed on to both sources.
 */
package app.survey;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;

public final class ItemSelectionList extends LazyLoadable
{
  Evaluation2 source;
  private CatalogAssignmentModel participants = new CatalogAssignmentModel(this);
  
  FragenkatalogLoader items = new FragenkatalogLoader(this);
  
  private ArrayList selected = new ArrayList();
  
  public ItemSelectionList(Evaluation2 source) {
    this.source = source;
  }
  
  @Override
  protected final boolean doLoad()
  {
    // Cleared first so that a repeated load does not duplicate entries; existing catalogs are then
    // placed before assigned ones.
    this.selected.clear();
    
    CatalogList l = this.items.getResults();
    this.selected.addAll(l.items);
    
    l = this.participants.getCatalogs();
    this.selected.addAll(l.items);
    
    return true;
  }
  
  @Override
  protected final boolean doSave() {
    this.participants.save();
    this.items.save();
    return true;
  }
  
  public final void unload()
  {
    super.reset();
    
    this.participants.reset();
    this.items.reset();
  }
  
  public final void reloadList() {
    load();
    this.participants.save();
  }
  
  public final int size() {
    load();
    return this.selected.size();
  }
  
  public final QuestionCatalog getItem(int i) {
    load();
    return (QuestionCatalog)this.selected.get(i);
  }
  
  /**
   * Sorts a copy by natural ordering, so the load order stays intact; the elements must be
   * mutually Comparable or this throws ClassCastException.
   */
  public final ArrayList getSortedItems() {
    load();
    
    ArrayList items = new ArrayList(this.selected);
    Collections.sort(items);
    
    return items;
  }
  
  public final ArrayList getNewItems() {
    load();
    CatalogList l = this.participants.getCatalogs();
    return new ArrayList(l.items);
  }
  
  public final ArrayList getExistingItems() {
    load();
    CatalogList l = this.items.getResults();
    return new ArrayList(l.items);
  }
  
  /**
   * participants.reset runs here and again inside unload, before items is reset.
   */
  public final void reset() {
    this.participants.reset();
    unload();
  }
  
  public final int indexOf(QuestionCatalog cat)
  {
    load();
    return this.participants.indexOfCatalog(cat);
  }
  
  public final Integer getCount(QuestionCatalog cat) {
    load();
    return this.participants.getPlace(cat);
  }
  
  public final void setCount(QuestionCatalog item, int i) {
    load();
    this.participants.setPlace(item, i);
  }
  
  @Override
  protected final void bindConnection(Connection connection) {
  }
}
