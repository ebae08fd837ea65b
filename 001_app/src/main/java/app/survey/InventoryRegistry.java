/*
 * Keeps a fixed set of report sections and builds, once, a list of those available. Two of them
 * are included only when their feature flags are on. collectItems accepts only sections from that
 * list and joins the items of their primary blocks and then their secondary blocks.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

/**
 * Liste der Inventare.
 */
public final class InventoryRegistry
{
  private static ReportSection hagenInventory = new CustomReportSection();

  public static final ReportSection INVENTORY_DEFAULT = new HilveReport();

  private static ReportSection hilveInventory = new InventoryPreset01();

  private static ReportSection secondaryInventory = new InventoryPreset02();

  private static ReportSection primaryInventory = new InventoryCategory();

  private static ReportSection tertiaryInventory = new ShortFilterQuestionnaire();

  private static Vector availableInventories;

  /**
   * Extrahiert alles, was in dem Inventar gelistet wird.
   */
  public static Vector collectItems(ReportSection section, Evaluation2 eval, int subjectCount)
  {
    Vector inventory;

    if(availableInventories == null)
    {
      // Builds the list before the membership check below.
      getAvailableInventories();
    }

    if(availableInventories.contains(section))
    {
      inventory = new Vector();
      // Each collect call gets its own new Vector. Primary items come before secondary items in
      // the result.
      inventory.addAll(section.collect(eval, new Vector(), section.getPrimaryBlocks()));
      inventory.addAll(section.collect(eval, new Vector(), section.getSecondaryBlocks()));
    }
    else
    {
      // For example, INVENTORY_DEFAULT passed while INVENTAR_HILVE2 is off is not in the list and
      // ends up here.
      throw new IllegalArgumentException("Ungültiges Inventar:" + section.getLabel());
    }

    return inventory;
  }

  public static Vector getAvailableInventories()
  {
    // The feature flags are read only on the first call. Later changes to them do not alter the
    // cached list.
    if(availableInventories == null)
    {
      availableInventories = new Vector();
      // primaryInventory always comes first, then the flagged sections, then the three remaining
      // ones in fixed order.
      availableInventories.add(primaryInventory);
      if (Initializer.isFeatureEnabled(FeatureFlag.INVENTAR_HAGEN))
      {
        availableInventories.add(hagenInventory);
      }
      if (Initializer.isFeatureEnabled(FeatureFlag.INVENTAR_HILVE2))
      {
        availableInventories.add(INVENTORY_DEFAULT);
      }
      availableInventories.add(hilveInventory);
      availableInventories.add(secondaryInventory);
      availableInventories.add(tertiaryInventory);
    }
    return availableInventories;
  }
}
