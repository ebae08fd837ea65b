/*
 * On OK, submits the feature selection dialog, refreshes its content, then asks the main frame to
 * re-evaluate changes, in that order.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FeatureSelectionOkListener implements ActionListener {

  private FeatureSelectionDialog model;

  FeatureSelectionOkListener(FeatureSelectionDialog d) {
    model = d;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    model.onSubmit();
    model.content.onRefresh();
    
    MainFrame.triggerChangeEvaluation();
    
  }

}
