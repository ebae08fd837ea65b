/*
 * Data access for prize rows of a parent subject. The query returns the ids of that parent's rows
 * ordered by name. createStatement binds an insert from a KeyedRecord: category id, title,
 * subtitle, optional timestamp, active flag as 1 or 0, and note. lookup builds a Prize with the
 * given id and loads it.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.sql.Timestamp;
import java.sql.Types;

final class GewinnRecordStore extends AbstractEntityDao {

    @Override
    final String getTableName() {
        return "gewinnseq";
    }

    @Override
    final DbStatement createQuery(Subject parent) {
        DbStatement loadGewinne;
        // Returns the ids of gewinn rows whose evalid equals the parent's id, ordered by name.
        loadGewinne = Prize.initializer.getPreparedStatement("SELECT id FROM gewinn WHERE evalid=? ORDER BY name");
        loadGewinne.setInt(1, parent.getId().intValue());
        return loadGewinne;
    }

    @Override
    final DbStatement createStatement(Object item) {
        KeyedRecord i = (KeyedRecord)item;
        DbStatement storeGewinn;
        // Truncates title to 200 and subtitle to 4000 characters on the item itself, so the
        // caller's object changes too.
        i.title = Stuff.truncate(i.title, 200); i.subtitle = Stuff.truncate(i.subtitle, 4000);

        String q = "INSERT INTO gewinn (id,evalid,name,beschreibung,gesperrtbis,beendet," +
                "code)VALUES (?,?,?,?,?,?,?)";
        storeGewinn = Prize.initializer.getPreparedStatement(q);
        storeGewinn.setInt(2, i.category.getId().intValue());
        storeGewinn.setString(3, i.title);
        storeGewinn.setString(4, i.subtitle);
        // A missing timestamp becomes SQL NULL of type TIMESTAMP.
        if (i.timestamp != null) {
            storeGewinn.setTimestamp(5, new Timestamp(i.timestamp.longValue()));
        } else {
            storeGewinn.setNull(5, Types.TIMESTAMP);
        }
        // active must be non-null; for example TRUE is stored as 1.
        storeGewinn.setInt(6, i.active.booleanValue()?1:0);
        storeGewinn.setString(7, i.note);
        return storeGewinn;
    }
    @Override
    public final StepListener lookup(Object id) {
        Prize item;
        item = new Prize();
        item.data.id=(Integer)id;
        item.ensureLoaded();

        return item;                 
    }
}
