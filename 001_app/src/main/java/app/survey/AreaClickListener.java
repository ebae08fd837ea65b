/*
 * Mouse-click handler that turns a click on the scanned page into one correction for the owner's
 * selected key. The click is mapped through the inverse transform into page coordinates. It is
 * then tested against a fixed sequence of targets: corner keys, navigation arrows, the number hint
 * box, active answer areas, digit areas, the -3 capture area, the min/max box, and finally the
 * free-text capture areas. The first target hit applies a single change to the data model and
 * returns, and most branches repaint the scroll pane first.
 */
package app.survey;

import de.talvano.zensus.paper.DoubleRectangle;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

final class AreaClickListener extends MouseAdapter {
   private PaintArea view;

   AreaClickListener(PaintArea view1, PaperViewer owner) {
      this.view = view1;
   }

   @Override
   public final void mouseClicked(MouseEvent e) {
      // dragStart keeps the raw component point, which the arrow, hint and min/max checks use.
      // currentPoint receives the inverse-transformed page point.
      this.view.dragStart = e.getPoint();
      this.view.owner.inverseTransform.transform(this.view.dragStart, this.view.currentPoint);
      PaperViewer.logger.debug("x=" + this.view.currentPoint.getX() + "; y=" + this.view.currentPoint.getY() + "; draw = " + this.view.owner.selectedKey);
      DoubleRectangle activeArea;
      // Corner keys move a corner to the clicked page point wherever the click lands, and nothing
      // after this runs.
      if (this.view.owner.selectedKey.equals("TL") || this.view.owner.selectedKey.equals("TR") || this.view.owner.selectedKey.equals("BL") || this.view.owner.selectedKey.equals("BR")) {
         this.view.owner.dataModel.moveCorner(this.view.currentPoint);
         this.view.owner.scrollPane.repaint();
         return;
      }
      // Per-question corrections apply only to a single selected key, not to the ALL or ALL_SEL
      // selections.
      if (!this.view.owner.selectedKey.equals(null) && !this.view.owner.selectedKey.equals("ALL") && !this.view.owner.selectedKey.equals("ALL_SEL")) {
         // Arrow buttons are only checked when an arrow state exists. Up steps to the previous
         // item, down to the next, and right to the next problem.
         if (this.view.owner.arrowState != null) {
            if (this.view.isPointIn(this.view.owner.upArrowBounds, this.view.dragStart)) {
               this.view.owner.arrowState.triggerPrevious();
               this.view.owner.scrollPane.repaint();
               return;
            }

            if (this.view.isPointIn(this.view.owner.downArrowBounds, this.view.dragStart)) {
               this.view.owner.arrowState.triggerNext();
               this.view.owner.scrollPane.repaint();
               return;
            }

            if (this.view.isPointIn(this.view.owner.rightArrowBounds, this.view.dragStart)) {
               this.view.owner.arrowState.triggerNextProblem();
               this.view.owner.scrollPane.repaint();
               return;
            }
         }

         if (this.view.isPointIn(this.view.owner.numberHintBounds, this.view.dragStart)) {
            // xPos and yPos are the component's screen origin (screen point minus component
            // point). For a click at screen (500,300) with component point (100,50), the origin is
            // (400,250), so with minX 10 the hint x becomes 410, and the hint y lies 5 below maxY.
            int xPos = e.getXOnScreen() - this.view.dragStart.x;
            int yPos = e.getYOnScreen() - this.view.dragStart.y;
            this.view.owner.dataModel.applyRectangle(this.view.owner.selectedKey, new Point(xPos + this.view.owner.minX, yPos + this.view.owner.maxY + 5), new Rectangle(xPos + this.view.owner.minX, yPos + this.view.owner.minY, this.view.owner.maxX - this.view.owner.minX, this.view.owner.maxY - this.view.owner.minY));
            this.view.owner.scrollPane.repaint();
            return;
         }

         // First pass over the key's own active areas. A hit corrects a multiple-choice answer, or
         // records that digit index for numeric recognition ids.
         Iterator iterator = this.view.owner.recognized.activeAreasIterator(this.view.owner.selectedKey);

         Integer index;
         while (iterator.hasNext()) {
            index = (Integer) iterator.next();
            activeArea = this.view.owner.recognized.activeArea(this.view.owner.selectedKey, index);
            if (this.view.isCurrentPointIn(activeArea)) {
               if (this.view.owner.recognized.isMcQId(this.view.owner.selectedKey)) {
                  this.view.owner.dataModel.correctQuestion(this.view.owner.selectedKey, index);
               } else if (this.view.owner.recognized.isNumQRecoId(this.view.owner.selectedKey)) {
                  this.view.owner.dataModel.applyDigit(this.view.owner.selectedKey, index);
               }

               this.view.owner.scrollPane.repaint();
               return;
            }
         }

         // Numeric ids also have a sub-key with the suffix ":0". A hit in its areas applies the
         // same index to the parent key.
         if (this.view.owner.recognized.isNumQRecoId(this.view.owner.selectedKey)) {
            iterator = this.view.owner.recognized.activeAreasIterator(this.view.owner.selectedKey + ":0");

            while (iterator.hasNext()) {
               index = (Integer) iterator.next();
               activeArea = this.view.owner.recognized.activeArea(this.view.owner.selectedKey + ":0", index);
               if (this.view.isCurrentPointIn(activeArea)) {
                  this.view.owner.dataModel.applyDigit(this.view.owner.selectedKey, index);
                  this.view.owner.scrollPane.repaint();
                  return;
               }
            }
         }

         // Third pass over the key's separate numeric-question areas.
         iterator = this.view.owner.recognized.activeNumQAreasIterator(this.view.owner.selectedKey);

         while (iterator.hasNext()) {
            index = (Integer) iterator.next();
            activeArea = this.view.owner.recognized.activeNumQArea(this.view.owner.selectedKey, index);
            if (this.view.isCurrentPointIn(activeArea)) {
               this.view.owner.dataModel.applyDigit(this.view.owner.selectedKey, index);
               this.view.owner.scrollPane.repaint();
               return;
            }
         }

         // Index -3 selects a special capture area. When that area exists and is hit, the free
         // default is corrected with the same -3.
         activeArea = this.view.owner.recognized.captureArea(this.view.owner.selectedKey, -3);
         if (activeArea != null) {
            if (this.view.isCurrentPointIn(activeArea)) {
               this.view.owner.dataModel.correctFreeDefault(this.view.owner.selectedKey, -3);
               this.view.owner.scrollPane.repaint();
               return;
            }
         }

         int x = this.view.dragStart.x;
         int y = this.view.dragStart.y;
         // A click inside the owner's min/max box that missed every area passes a null index to
         // the same question or digit call.
         if (this.view.owner.minX <= x && x <= this.view.owner.maxX && this.view.owner.minY <= y && y <= this.view.owner.maxY) {
            if (this.view.owner.recognized.isMcQId(this.view.owner.selectedKey)) {
               this.view.owner.dataModel.correctQuestion(this.view.owner.selectedKey, (Integer) null);
            } else if (this.view.owner.recognized.isNumQRecoId(this.view.owner.selectedKey)) {
               this.view.owner.dataModel.applyDigit(this.view.owner.selectedKey, (Integer) null);
            }

            this.view.owner.scrollPane.repaint();
            return;
         }
      }
      // Also reached when a single-key click hit none of the targets above. The free-text branches
      // below do not repaint.
      if (!this.view.owner.selectedKey.equals(null)) {
         if (!this.view.owner.selectedKey.equals("ALL") && !this.view.owner.selectedKey.equals("ALL_SEL")) {
            activeArea = this.view.owner.recognized.captureFQArea(this.view.owner.selectedKey);
            if (activeArea != null) {
               if (this.view.isCurrentPointIn(activeArea)) {
                  this.view.owner.dataModel.correctFree(this.view.owner.selectedKey);
                  return;
               }
            }

         } else {
            // ALL and ALL_SEL try every free question in order and correct only the first one
            // whose capture area contains the point.
            for(int i = 0; i < this.view.owner.recognized.numFreeQs(); ++i) {
               String key = this.view.owner.recognized.freeQAt(i);
               DoubleRectangle rect = this.view.owner.recognized.captureFQArea(key);
               if (this.view.isCurrentPointIn(rect)) {
                  this.view.owner.dataModel.correctFree(key);
                  return;
               }
            }

         }
      }
   }
}
