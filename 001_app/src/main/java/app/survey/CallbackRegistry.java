/*
 * Holds one process-wide list of callbacks and, on fireAll, runs them in the order they were
 * registered.
 */
package app.survey;

import java.util.Iterator;
import java.util.Vector;

public final class CallbackRegistry
{
  private static Vector callbacks = new Vector();
  
  public static void register(Callback callback)
  {
    // Duplicates are kept, so a callback registered twice runs twice.
    callbacks.add(callback);
  }
  
  public static void fireAll()
  {
    for (Iterator iter = callbacks.iterator(); iter.hasNext();)
    {
      Callback client = (Callback)iter.next();
      client.run();
    }
  }
}
