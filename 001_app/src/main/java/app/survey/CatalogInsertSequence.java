/*
 * Builds the insert statement for a new question catalog row from an EvaluationKey, and creates
 * catalogs from an id that load their data lazily; querying by subject is not supported and always
 * throws.
 */
package app.survey;

import java.sql.Types;

final class CatalogInsertSequence extends AbstractEntityDao
{
    final String getTableName()
    {
        return "fragenkatalogseq";
    }

    final DbStatement createQuery(Subject subject)
    {
        throw new UnsupportedOperationException();
    }

    final DbStatement createStatement(Object k)
    {
        EvaluationKey key = (EvaluationKey) k;
        DbStatement ps;
        // Only parameters 2 to 7 are bound here; parameter 1, the id, is left unbound by this
        // method.
        ps = QuestionCatalog.database.createStatement(
                "INSERT INTO fragenkatalog (id,name,evalid," +
                "beschreibung,about,topblockid,place)"
                +
                " VALUES (?,?,?,?,?,?,?)");
        ps.setString(2, key.title);
        ps.setInt(3, key.course.getId().intValue());
        // Lecturer and code are optional: a null value is stored as an SQL NULL of type VARCHAR
        // rather than passed to setString.
        if (key.lecturer == null)
        {
            ps.setNull(4, Types.VARCHAR);
        } else
        {
            ps.setString(4, key.lecturer);
        }
        if (key.code == null)
        {
            ps.setNull(5, Types.VARCHAR);
        } else
        {
            ps.setString(5, key.code);
        }
        // course and kind must be non-null, since their ids are unboxed to int.
        ps.setInt(6, key.kind.getId().intValue());
        ps.setInt(7, key.sortOrder);

        return ps;
    }

    /**
     * Builds a catalog from the id alone, then begin() lets it load its data on first access.
     */
    public final StepListener lookup(Object in)
    {
        Integer id = (Integer) in;
        QuestionCatalog cat = new QuestionCatalog();
        cat.data.id = id;
        cat.begin();
        return cat;
    }
}
