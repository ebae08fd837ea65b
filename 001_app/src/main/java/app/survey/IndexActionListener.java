/*
 * Button action that selects question number index in the review panel and then shows the page
 * image again. The selection is updated before the image is shown.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IndexActionListener implements ActionListener
{
  private int index;
  private RecognitionReviewPanel target;
  
  public IndexActionListener(RecognitionReviewPanel target, int index)
  {
    this.target = target;
    this.index = index;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    this.target.selectQuestion(this.index);
    this.target.showPageImage();
  }
}
