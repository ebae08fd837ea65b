/*
 * Data access for subjects on the sequence table "fachseq": createStatement prepares an insert
 * from a SortKey, lookup builds a subject for a number, and createQuery always throws.
 */
package app.survey;

import de.talvano.common.Stuff;

final class SubjectRepository extends AbstractEntityDao {
    @Override
    final DbStatement createQuery(Subject subject) {
        throw new UnsupportedOperationException();
    }

    @Override
    final String getTableName() {
        return "fachseq";
    }

    @Override
    final DbStatement createStatement(Object arguments) {
        SortKey key = (SortKey) arguments;
        // The label is truncated to 50 characters in the passed key itself, so the caller sees the
        // shortened label too.
        key.label = Stuff.truncate(key.label, 50);
        DbStatement statement = Subject.db.prepareStatement("INSERT INTO fach (id, name, archived) VALUES (?, ?, ?)");
        statement.setString(2, key.label);
        // The flag is stored as 1 for true and 0 for false.
        statement.setInt(3, key.flag.booleanValue() ? 1 : 0);
        return statement;
    }

    @Override
    public final StepListener lookup(Object id) {
        Integer number = (Integer) id;
        Subject subject = new Subject();
        subject.data.number = number;
        subject.begin();
        return subject;
    }
}
