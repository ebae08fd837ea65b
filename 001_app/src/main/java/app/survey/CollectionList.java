/*
 * Final SendMailTable subclass that passes the collection up and keeps the inherited row building.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionList extends SendMailTable {
    public CollectionList(Collection col) { super(col); }
    @Override
    public final ArrayList createRows() { return super.createRows(); };
}
