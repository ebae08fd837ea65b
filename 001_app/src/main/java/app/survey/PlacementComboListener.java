/*
 * Rejects the BESIDE marking placement unless the free-text editor's answer size equals
 * FreeTextSpace.NONE's minimum line count. In that case it resets the box to BELOW and reports an
 * error.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlacementComboListener implements ActionListener {

   private FreeTextQuestionEditor owner;

   PlacementComboListener(FreeTextQuestionEditor freeTextQuestionEditor) {
      this.owner = freeTextQuestionEditor;
   }

   public final void actionPerformed(ActionEvent actionEvent) {
      FreetextMarkingPlacement placementBeside;
      placementBeside = (FreetextMarkingPlacement) this.owner.markingBox.getSelectedItem();
      if(placementBeside == FreetextMarkingPlacement.BESIDE && 
         this.owner.getAnswerSize() != FreeTextSpace.NONE.getMinimumLines()) {
         // Reselecting fires this listener again, but BELOW fails the first test, so it does not
         // repeat.
         this.owner.markingBox.setSelectedItem(FreetextMarkingPlacement.BELOW);
         MessageHub.reportError(Messages.getMessage("klausfreetexteditor.err.placement.beside.only.on.no.rows", new Object[0]));
      }
   }
}
