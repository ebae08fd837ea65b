/*
 * Inserts categories. createStatement builds the INSERT from a ReportKey, and lookup turns a
 * returned id into a started Category. Querying by Subject is not supported.
 */
package app.survey;

import de.talvano.common.Stuff;

final class CategoryInserter extends AbstractEntityDao {
	@Override
	final DbStatement createQuery(Subject statsource) {
        throw new UnsupportedOperationException();
    }
    @Override
    final String getTableName() {
        return "categoryseq";
    }
    @Override
    final DbStatement createStatement(Object param) {
    	ReportKey statsource = (ReportKey) param;
        // The name is cut to 50 characters and written back into the key before the insert.
        statsource.name = Stuff.truncate(statsource.name, 50);
        int groupIndex = statsource.groupIndex;
        // A groupIndex of -1 means append at the end: a current maximum reihenfolge of 4 gives 5.
        if (groupIndex == -1) {
            ResultReader rs = Category.database.query("SELECT MAX(reihenfolge) FROM category");
            rs.next();
            groupIndex = rs.getInt(1) + 1;
        }
        DbStatement ps = Category.database.prepare("INSERT INTO category (id,name,evalid,reihenfolge) VALUES (?,?,?,?)");
        ps.setString(2, statsource.name);
        ps.setInt(3, statsource.evaluation.getId().intValue());
        ps.setInt(4, groupIndex);
        return ps;
    }
    @Override
    public final StepListener lookup(Object res) {
        Integer id = (Integer) res;
        Category category = new Category();
        // The new Category gets only the id, and begin is called before it is returned.
        category.data.rawId = id;
        category.begin();
        return category;
    }
}
