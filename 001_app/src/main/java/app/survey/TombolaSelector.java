/*
 * Reads the person identifiers of the tombola entries for an evaluation and draws random winners
 * from them.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class TombolaSelector
{
  private static ConnectionPool database = Initializer.getDataModel();

  public static Vector selectPersons(Evaluation2 e, boolean unique)
  {
    Vector result = new Vector();
    ResultReader r = database.executeQuery("SELECT personident FROM tombola WHERE evalid=" + e.getId());
    while (r.next())
    {
      String id = r.getString(1);
      // With unique, repeated ids are kept once; otherwise every row is kept, so countPersons then
      // counts entries rather than persons.
      if ((!result.contains(id)) || (!unique))
      {
        result.add(id);
      }
    }
    return result;
  }

  public static int countPersons(Evaluation2 e, boolean unique)
  {
    return selectPersons(e, unique).size();
  }

  public static List pickRandomPersons(Evaluation2 e, int count)
  {
    // Draws from distinct ids and removes each pick, so no one is drawn twice; with fewer ids than
    // count, the loop ends early with every id.
    Vector choices = selectPersons(e, true);
    List result = new ArrayList();
    while (result.size() < count)
    {
      if (choices.size() <= 0)
      {
        break;
      }

      int index = RandomUtil.randomInt(0, choices.size());
      String id = (String) choices.remove(index);
      result.add(id);
    }
    return result;
  }
}
