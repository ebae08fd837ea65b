package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener4 implements ActionListener {

  private FeatureSelectionDialog model;

  ReloadActionListener4(FeatureSelectionDialog d) {
    model = d;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Submits first, then refreshes the content, then announces the evaluation change.
    model.onSubmit();
    model.content.onRefresh();
    
    MainFrame.triggerChangeEvaluation();
    
  }

}
