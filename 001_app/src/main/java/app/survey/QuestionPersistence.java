package app.survey;

import java.sql.Types;

/**
 * Builds the insert statement for table "frage" and the Question instances for the cache.
 */
final class QuestionPersistence extends AbstractEntityDao {

    @Override
    final String getTableName() {
        return "frageseq";
    }

    @Override
    final DbStatement createQuery(Subject subject) {
        // Questions are not listed by subject.
        throw new UnsupportedOperationException();
    }

    /**
     * The argument must be an Option. Parameter 1, the id, is bound by insert.
     */
    @Override
    final DbStatement createStatement(Object obj) {
        Option d = (Option) obj;
        DbStatement s = Question.db.getPreparedStatement("INSERT INTO frage (id,typ,textrep,gewicht,antwortrangeid,minval,maxval,publicrep,"
                + "tutor,zwang,reihenfolge,notelabel,note,questionblockid) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        s.setInt(2, d.type.getCode());
        s.setString(3, d.text);
        setInteger(s, 4, d.weight);
        setInteger(s, 5, d.scale == null ? null : d.scale.getId());
        setInteger(s, 6, d.minValue);
        setInteger(s, 7, d.maxValue);
        // As in Question.createUpdate: 1 is public, 2 is not, NULL when not given.
        if (d.publicRep == null) {
            s.setNull(8, Types.SMALLINT);
        } else {
            s.setInt(8, d.publicRep.booleanValue() ? 1 : 2);
        }
        s.setInt(9, d.tutor != null && d.tutor.booleanValue() ? 1 : 0);
        s.setInt(10, d.compulsory != null && d.compulsory.booleanValue() ? 1 : 0);
        setInteger(s, 11, d.position);
        s.setString(12, d.noteLabel);
        s.setString(13, d.note);
        setInteger(s, 14, d.block == null ? null : d.block.getId());
        return s;
    }

    private static void setInteger(DbStatement s, int index, Integer value) {
        if (value == null) {
            s.setNull(index, Types.INTEGER);
        } else {
            s.setInt(index, value.intValue());
        }
    }

    @Override
    public final StepListener lookup(Object key) {
        Question question = new Question();
        question.data.id = (Integer) key;
        return question;
    }
}
