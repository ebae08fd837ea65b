/*
 * Exposes the inherited value as a raw List through getSource, and getLabel returns null for every
 * object.
 */
package app.survey;

import java.util.List;

import org.apache.log4j.Logger;

public class ItemListBase extends PersonHistoryAction
{
  private static final Logger log = Logger.getLogger(ItemListBase.class);

  protected final List getSource()
  {
    return (List)value;
  }

 public final String getLabel(Object anObject)
  {
    return null;
  
  }

}
