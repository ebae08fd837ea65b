/*
 * Turns a ResultKey into the insert statements for one answer range and its answer texts; queries
 * and single-statement creation are unsupported and throw. buildStatements prepares one
 * antwortrange insert, then one antwortalt insert for each non-empty answer text, all through
 * AnswerRange.initializer. lookup builds a fresh AnswerRange for an integer key and calls begin on
 * it.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class AnswerRangeWriter
  extends AbstractEntityDao
{
  @Override
  final String getTableName()
  {
    // The value is antwortrangeseq, not the antwortrange table that the inserts below write to.
    return "antwortrangeseq";
  }
  
  @Override
  final DbStatement createQuery(Subject subject)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  final DbStatement[] buildStatements(Object gist)
  {
    ResultKey key = (ResultKey)gist;
    
    ArrayList alt = new ArrayList();
    
    String statement = "INSERT INTO antwortrange (id,steps,\"min\",\"max\",optimum) VALUES (?,?,?,?,?)";
    // Parameter 1 (id) is not set here, and neither is antwortrangeid in the answer inserts; only
    // the later parameters are filled.
    DbStatement stmt = AnswerRange.initializer.prepare(statement);
    stmt.setInt(2, key.sortOrder.intValue());
    // min and max become SQL NULL only when both label and description are null; if just one is
    // null, setString is passed that null.
    if ((key.label == null) && (key.description == null))
    {
      // 12 = java.sql.Types.VARCHAR
      stmt.setNull(3, 12);
      stmt.setNull(4, 12);
    }
    else
    {
      stmt.setString(3, key.label);
      stmt.setString(4, key.description);
    }
    // The optimum column receives the status code.
    stmt.setInt(5, key.status.getValue());
    alt.add(stmt);
    Map answers = key.answers;
    // One more insert for each answer type whose text is non-null and non-empty; a map with three
    // entries, one of them "", gives four statements in all.
    for (Iterator iter = answers.keySet().iterator(); iter.hasNext();)
    {
      ScaleAnswer type = (ScaleAnswer)iter.next();
      String text = (String)answers.get(type);
      if ((text != null) && (!text.isEmpty()))
      {
        statement = "INSERT INTO antwortalt (antwortrangeid,text,type) VALUES (?,?,?)";
        stmt = AnswerRange.initializer.prepare(statement);
        stmt.setString(2, text);
        stmt.setInt(3, type.getValue());
        alt.add(stmt);
      }
    }
    // Statements come back in insert order: the range row first, then the answer rows.
    return (DbStatement[])alt.toArray(new DbStatement[alt.size()]);
  }
  
  @Override
  final DbStatement createStatement(Object gist)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final StepListener lookup(Object id)
  {
    // id must be an Integer; any other type fails the cast with a ClassCastException.
    Integer obj = (Integer)id;
    AnswerRange answer = new AnswerRange();
    answer.data.primaryKey = obj;
    answer.begin();
    return answer;
  }
}
