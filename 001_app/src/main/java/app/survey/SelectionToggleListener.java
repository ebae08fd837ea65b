/*
 * Keeps the review panel's extraPages collection in step with its ignore-page toggle for the
 * current file. An entry is added or removed only when membership actually changes, which avoids
 * duplicates, and only then are the page list repainted and the panel refreshed.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionToggleListener implements ItemListener
{
   private RecognitionReviewPanel panel;

   private SelectionToggleListener(RecognitionReviewPanel panel, byte unused)
   {
      this.panel = panel;
   }

   public final void itemStateChanged(ItemEvent e)
   {
      boolean selected = this.panel.ignorePageButton.isSelected();
      boolean changed = false;
      if(selected)
      {
         if(!this.panel.extraPages.contains(this.panel.currentFile))
         {
            changed = true;
            this.panel.extraPages.add(this.panel.currentFile);
         }
      }
      else
      {
         if(this.panel.extraPages.contains(this.panel.currentFile))
         {
            changed = true;
            this.panel.extraPages.remove(this.panel.currentFile);
         }
      }
      if(changed)
      {
         this.panel.pageList.repaint();
         this.panel.refresh();
      }
   }

   /**
    * Package-visible entry point that delegates to the private constructor.
    */
   SelectionToggleListener(RecognitionReviewPanel panel)
   {
      this(panel, (byte) 0);
   }
}
