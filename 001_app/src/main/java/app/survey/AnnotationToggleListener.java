/*
 * Mouse-move listener that switches the owner's annotation mode depending on whether the pointer
 * is over the eye bounds, and repaints the scroll pane only when the mode changes.
 */
package app.survey;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AnnotationToggleListener extends MouseAdapter {
   private PaintArea panel;

   AnnotationToggleListener(PaintArea panel2, PaperViewer owner1) {
      this.panel = panel2;
   }

   @Override
   public final void mouseMoved(MouseEvent event) {
      Point point = event.getPoint();
      boolean onHandle = this.panel.isPointIn(this.panel.owner.eyeBounds, point);
      // The mode already matches the pointer position (over the eye means NO_ANNOTATIONS, off it
      // means ALL_ANNOTATIONS), so there is nothing to repaint.
      if (onHandle && this.panel.owner.mode == AnnotationMode.NO_ANNOTATIONS || !onHandle && this.panel.owner.mode == AnnotationMode.ALL_ANNOTATIONS) {
         return;
      }
      // Any mode other than NO_ANNOTATIONS, not just ALL_ANNOTATIONS, becomes NO_ANNOTATIONS here.
      if (this.panel.owner.mode == AnnotationMode.NO_ANNOTATIONS) {
         this.panel.owner.mode = AnnotationMode.ALL_ANNOTATIONS;
      } else {
         this.panel.owner.mode = AnnotationMode.NO_ANNOTATIONS;
      }
      this.panel.owner.scrollPane.repaint();
   }
}
