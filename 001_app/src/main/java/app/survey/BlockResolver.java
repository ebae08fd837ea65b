/*
 * Dissolves question blocks. Each selected block's modifiable children move into the block's
 * parent, starting at the block's own position. Each affected block is then passed to the owning
 * TreeDetailView's onSelect. format and setValue pass the selection to checkSelection and
 * resolveBlocks.
 */
package app.survey;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BlockResolver extends ValueEditor {
  private static final Logger log = Logger.getLogger(BlockResolver.class);
  private TreeDetailView owner;

  public BlockResolver(TreeDetailView blockPanel) {
    this.owner = blockPanel;
  }

  public final void resolveBlocks(final Collection selection) {
    // Confirmation is asked only for more than three items. Up to three are resolved at once, and
    // declining returns with nothing changed.
    if (selection.size() > 3 && !UiFactory.confirm("Wirklich auflösen?", "Wollen Sie die gewählten Fragebl\u00f6cke wirklich auflösen?")) {
      return;
    }
    // A set, so each block is refreshed once, even if it is reached more than once.
    HashSet blocks_toUpdate = new HashSet(selection.size());
    QuestionBlock block;
    Iterator iter;
    for (iter = selection.iterator(); iter.hasNext(); ) {
      CatalogItem item;
      if (!(item = (CatalogItem) iter.next()).isDeletable()) {
        log.error("Should be question block but is not: " + item);
      } else {
        QuestionBlock mover = block = item.getFormatter();
        blocks_toUpdate.add(block);
        QuestionBlock currentBlock = block;
        // children take the block's place in its parent
        int movingPos = currentBlock.getParent().indexOfCounted(currentBlock, this.owner.getPriority());
        Vector mv;
        // Iterates a copy of the element list, so moves made by moveTo do not change the list
        // being walked.
        Iterator movingEl = (mv = new Vector(block.getElements())).iterator();

        while (movingEl.hasNext()) {
          CatalogItem i;
          if ((i = (CatalogItem) movingEl.next()).isModifiable()) {
            i.moveTo(mover.getParent(), movingPos++, false, 0);
          }
        }
      }
    }

    iter = blocks_toUpdate.iterator();

    while (iter.hasNext()) {
      QuestionBlock updated = (QuestionBlock) iter.next();
      this.owner.onSelect(updated);
    }

  }

  @Override
  public final String getDisplayName() {
    return "Auflösen";
  }

  @Override
  public final String getName() {
    return "Frageblock auflösen";
  }

  /**
   * Returns null when every item is a block without its own message. A null or empty selection, or
   * a non-block item, gives a fixed message. Otherwise the first block message found is returned.
   */
  public static String checkSelection(Collection selection) {
    if (selection != null && !selection.isEmpty()) {
      CatalogItem item;
      String errorMsg;
      for (Iterator iter = selection.iterator(); iter.hasNext(); ) {
        item = (CatalogItem) iter.next();
        if (!item.isDeletable()) {
          return "Mindestens ein ausgewähltes Element ist kein Frageblock.";
        }
        QuestionBlock fb = item.getFormatter();
        if (!((errorMsg = fb.getOwnMessage()) == null)) {
          return errorMsg;
        }
      }

      return null;
    } else {
      return "Kein Frageblock ausgewählt.";
    }
  }

  @Override
  public final String format(Object o) {
    return checkSelection((Collection) o);
  }

  @Override
  public final void setValue(Object o) {
    this.resolveBlocks((Collection) o);
  }
}
