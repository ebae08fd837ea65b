/*
 * A named grading scheme, made of a sorted list of grade keys (each with a name and an order
 * value), a default key, a rounding mode and a derived point count. Keys are inserted in
 * compareOrder order, and recalculatePoints raises the point count from the number of keys until
 * each rounding mode, checked in turn, maps neighbouring keys to distinct integers. A scheme can
 * be written out with toCsv and read back through the String constructor. equals compares names
 * only, while compareTo puts fixed schemes first, then dividers, and then sorts the rest by name.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GradingSchema
  implements Comparable
{
  static
  {
    // The logger is fetched and thrown away; no reference to it is kept.
    Logger.getLogger(GradingSchema.class);
  }
  /**
   * The String constructor and copy always set this flag; only clearFixed resets it. It decides
   * the first step of compareTo.
   */
  private boolean fixed;
  private boolean marked;
  private String name;
  private List keys;
  /**
   * Held by reference; getDefaultKeyIndex finds it with indexOf and gets -1 when it is no longer
   * in keys.
   */
  private CacheEntry defaultKey;
  private Rounding scale;
  private boolean hidden;
  /**
   * Set by recalculatePoints; the first constructor leaves it at 0 until that method runs.
   */
  private int points;
  /**
   * Both dividers are non-fixed, have no keys and share the name "Divider"; compareTo recognises
   * them by identity.
   */
  public static final GradingSchema DIVIDER = new GradingSchema("Divider", Rounding.NORMAL, false, false);
  public static final GradingSchema BOTTOM_DIVIDER = new GradingSchema("Divider", Rounding.NORMAL, false, true);
  
  public GradingSchema(String name, Rounding scale, boolean fixed, boolean hidden)
  {
    this.hidden = hidden;
    setName(name);
    this.keys = new ArrayList();
    this.scale = scale;
    this.fixed = fixed;
  }
  
  /**
   * CSV layout: name; rounding code; size; default index; hidden; then size pairs of key name and
   * order, so a line has exactly 2*size+5 fields. A size of 2, for example, needs 9 fields.
   */
  public GradingSchema(String csvLine)
  {
    if (csvLine == null) {
      throw new IllegalArgumentException("Csv must not be null.");
    }
    String[] fields = Stuff.splitQuoted(csvLine, ";".charAt(0), "\"".charAt(0));
    // Together with the exact count check below, this demands at least one key, since size 0 would
    // allow only 5 fields.
    if (fields.length < 7) {
      throw new IllegalArgumentException("Min length is " + 7 + ".");
    }
    int fieldCount = 0;
    String name = fields[fieldCount++];
    
    int code;
    try
    {
      // fieldCount is raised before each parse, so fieldCount - 1 in the message is the index of
      // the field that failed, for example 1 for the rounding code.
      fieldCount++;
      code = Integer.parseInt(fields[1]);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException("Size field must be a number. Csv was: \"" + csvLine + "\", field no: " + (fieldCount - 1));
    }
    this.scale = Rounding.fromCode(code);
    int size;
    try
    {
      fieldCount++;
      size = Integer.parseInt(fields[2]);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException("Size field must be a number.Csv was: \"" + csvLine + "\", field no: " + (fieldCount - 1));
    }
    // size << 1 is 2*size; size 3 needs exactly 11 fields.
    if (fields.length != (size << 1) + 5) {
      throw new IllegalArgumentException("Size and field count mismatch.");
    }
    int defaultIndex;
    try
    {
      fieldCount++;
      defaultIndex = Integer.parseInt(fields[3]);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException("Passed index field must be a number.Csv was: \"" + csvLine + "\", field no: " + (fieldCount - 1));
    }
    // Only the upper bound is checked. A negative index matches no key, so no default key gets
    // set.
    if (defaultIndex >= size) {
      throw new IllegalArgumentException("Passed index out of rangeCsv was: \"" + csvLine + "\", field no: " + 3);
    }
    // Boolean.valueOf reads any text other than "true" (in any case) as false.
    hidden = Boolean.valueOf(fields[4]).booleanValue();
    
    setName(name);
    keys = new ArrayList(size);
    fixed = true;
    for (int i = 0; i < size; i++)
    {
      // Key i has its name at field 2i+5 and its order at 2i+6; key 0 uses fields 5 and 6.
      name = fields[(i * 2 + 5)];
      int order;
      try
      {
        order = Integer.parseInt(fields[(i * 2 + 1 + 5)]);
      }
      catch (NumberFormatException e)
      {
        throw new IllegalArgumentException("uptopoints must be a number.Csv was: \"" + csvLine + "\", field no: " + (i + 1 + 5));
      }
      // addKey sorts the keys as they arrive, so the stored order can differ from the CSV order;
      // the default is picked by its CSV position before sorting.
      addKey(new CacheEntry(Integer.valueOf(order), name, null), defaultIndex == i);
    }
    recalculatePoints();
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    GradingSchema other = (GradingSchema)o;
    // Only the names are compared; keys, scale and flags play no part.
    return Messages.equalsLocalizedLoose(name, other.name);
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final void setName(String name)
  {
    if (name == null) {
      throw new IllegalArgumentException("Name must not be null.");
    }
    this.name = name;
  }
  
  public final List getKeys()
  {
    // Returns the internal list itself; changes made through it bypass sorting and point
    // recalculation.
    return keys;
  }
  
  public final void addKey(CacheEntry key, boolean isDefault)
  {
    if (key == null) {
      throw new IllegalArgumentException("GradingKey must not be null.");
    }
    int index;
    
    // keep the keys sorted
    for (index = 0; (index < keys.size()) && (((CacheEntry)keys.get(index)).compareOrder(key) < 0); index++) {}
    // addKey does not recalculate points; the CSV constructor, copy and updateKeys call
    // recalculatePoints once they have added all keys.
    keys.add(index, key);
    if (isDefault) {
      setDefaultKey(key);
    }
  }
  
  public final void recalculatePoints()
  {
    if (this == GradingPerspective.EMPTY_GRADING)
    {
      points = 0;
      return;
    }
    // raise the points until no two keys round to the same value in any rounding mode
    points = keys.size();
    for (Rounding scale : (Collection<Rounding>)Rounding.values())
    {
      int lastValue = -1;
      for (int i = 0; i < keys.size(); i++)
      {
        CacheEntry key = (CacheEntry)keys.get(i);
        double value = points * key.getOrder().doubleValue() / 100.0D;
        int newValue = scale.round(value);
        if (newValue == lastValue)
        {
          points += 1;
          // Setting i to -1 makes the loop's i++ restart the current mode's scan at key 0 with the
          // larger point count; modes already passed are not scanned again.
          i = -1;
          lastValue = -1;
        }
        else
        {
          lastValue = newValue;
        }
      }
    }
  }
  
  public final boolean removeKey(CacheEntry key)
  {
    boolean isRemoved;
    // The assignment sits inside the condition, so points are recalculated only when a key was
    // actually removed.
    if (isRemoved = keys.remove(key)) {
      recalculatePoints();
    }
    return isRemoved;
  }
  
  public final void setDefaultKey(CacheEntry defaultKey)
  {
    this.defaultKey = defaultKey;
  }
  
  public final int getPoints()
  {
    // A hidden scheme reports 0 points while the stored value stays unchanged.
    if (hidden) {
      return 0;
    }
    return points;
  }
  
  public final boolean isFixed()
  {
    return fixed;
  }
  
  public final void clearFixed(boolean cleared)
  {
    // The argument is ignored, and the flag is always cleared.
    fixed = false;
  }
  
  public final boolean isMarked()
  {
    return marked;
  }
  
  public final void setMarked(boolean marked)
  {
    this.marked = marked;
  }
  
  @Override
  public String toString()
  {
    String desc = name;
    if (marked) {
      // A marked scheme is shown with a "* " prefix, for example "* Name".
      desc = "* " + desc;
    }
    return desc;
  }
  
  public final List getKeyNames()
  {
    List keyNames = new ArrayList(keys.size());
    for (Iterator key = keys.iterator(); key.hasNext();)
    {
      CacheEntry gk = (CacheEntry)key.next();
      keyNames.add(gk.getName());
    }
    return keyNames;
  }
  
  public final List getKeyValues()
  {
    List<Integer> keyValues = new ArrayList(keys.size());
    // The loop stops before the last key, so n keys give n-1 values; orders 50 and 100 give [50].
    for (int i = 0; i < keys.size() - 1; i++)
    {
      CacheEntry gk = (CacheEntry)keys.get(i);
      keyValues.add(gk.getOrder());
    }
    return keyValues;
  }
  
  public final int getDefaultKeyIndex()
  {
    return keys.indexOf(defaultKey);
  }
  
  public final Rounding getScale()
  {
    return scale;
  }
  
  public final GradingSchema copy()
  {
    GradingSchema ohter = this;
    // The copy is always fixed and takes its name from the gradingschema.copyof message; the
    // marked flag is not carried over.
    GradingSchema copy = new GradingSchema(Messages.getMessage("gradingschema.copyof", new Object[] { ohter.name }), ohter.scale, true, ohter.hidden);
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      CacheEntry key = (CacheEntry)i.next();
      CacheEntry k = key.copy();
      // The copy's default is the copied key whose source equals defaultKey.
      copy.addKey(k, key.equals(defaultKey));
    }
    copy.recalculatePoints();
    return copy;
  }
  
  public final String toCsv()
  {
    return buildCsv(true);
  }
  
  /**
   * Leaving out the scale is what lets sameContentAs treat schemes that differ only in rounding as
   * having the same content.
   */
  private String buildCsv(boolean includeScale)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(quoteCsv(name));
    buffer.append(";");
    if (includeScale)
    {
      buffer.append(scale.getCode());
      buffer.append(";");
    }
    buffer.append(keys.size());
    buffer.append(";");
    // Writes the default's position in the sorted list, or -1 when there is no default.
    buffer.append(getDefaultKeyIndex());
    buffer.append(";");
    buffer.append(Boolean.toString(hidden));
    buffer.append(";");
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      CacheEntry key = (CacheEntry)i.next();
      buffer.append(quoteCsv(key.getName()));
      buffer.append(";");
      buffer.append(key.getOrder());
      if (i.hasNext()) {
        buffer.append(";");
      }
    }
    return buffer.toString();
  }
  
  private static String quoteCsv(String s)
  {
    // Quoting happens only when the text contains a quote or a semicolon, and inner quotes are
    // doubled: a"b becomes "a""b".
    if ((s.contains("\"")) || (s.contains(";")))
    {
      s = Stuff.replace(s, "\"", "\"\"");
      s = "\"" + s + "\"";
    }
    return s;
  }
  
  public final boolean sameContentAs(GradingSchema other)
  {
    GradingSchema ohter = this;
    // Compares name, key count, default index, hidden flag and every key name and value, with a
    // loose localized comparison.
    return Messages.equalsLocalizedLoose(ohter.buildCsv(false), other.buildCsv(false));
  }
  
  /**
   * keyNames and keyValues are parallel lists, and keyValues must hold Integers; when nothing
   * differs, the method returns without touching the keys.
   */
  public final void updateKeys(List keyNames, List keyValues, int defaultKeyIdx)
  {
    int newSize = keyNames.size();
    // The shortcut applies only for the same size and compares position by position against the
    // sorted keys, so input counts as unchanged only when it is given in that same order.
    if (newSize == keys.size())
    {
      boolean skipRemove = true;
      for (int i = 0; i < newSize; i++)
      {
        CacheEntry key = (CacheEntry)keys.get(i);
        
        String newName = (String)keyNames.get(i);
        if (!Messages.equalsLocalizedLoose(key.getName(), newName))
        {
          skipRemove = false;
          break;
        }
        int newOrder = ((Integer)keyValues.get(i)).intValue();
        if (!key.getOrder().equals(Integer.valueOf(newOrder)))
        {
          skipRemove = false;
          break;
        }
        if ((i == defaultKeyIdx) && (!key.equals(defaultKey)))
        {
          skipRemove = false;
          break;
        }
      }
      if (skipRemove) {
        return;
      }
    }
    // addKey sorts the rebuilt keys. defaultKey changes only when defaultKeyIdx falls on one of
    // the new positions; otherwise it keeps the old key object.
    keys.clear();
    for (int i = 0; i < newSize; i++)
    {
      String name = (String)keyNames.get(i);
      int order = ((Integer)keyValues.get(i)).intValue();
      addKey(new CacheEntry(Integer.valueOf(order), name, null), defaultKeyIdx == i);
    }
    recalculatePoints();
  }
  
  public final boolean isHidden()
  {
    return hidden;
  }
  
  public final boolean hasKeys()
  {
    return !keys.isEmpty();
  }
  
  public final void setScale(Rounding scale)
  {
    this.scale = scale;
  }
  
  @Override
  public int compareTo(Object arg0)
  {
    GradingSchema other = (GradingSchema)arg0;
    // The cast comes first, so a non-GradingSchema argument throws ClassCastException, while null
    // gets through the cast and throws NullPointerException here.
    if (other == null) {
      throw new NullPointerException();
    }
    if (fixed != other.fixed)
    {
      if (!fixed) {
        return 1;
      }
      return -1;
    }
    // Dividers sort ahead of every other scheme with the same fixed flag and compare equal to each
    // other.
    if ((this == DIVIDER) || (this == BOTTOM_DIVIDER)) {
      return ((other == DIVIDER) || (other == BOTTOM_DIVIDER)) ? 0 : -1;
    }
    if ((other == DIVIDER) || (other == BOTTOM_DIVIDER)) {
      return 1;
    }
    return Messages.compareIgnoreCase(name, other.name);
  }
}
