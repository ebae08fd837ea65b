/*
 * Adds five empty question rows to the page's question box on each action.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

final class QuestionBlocksMoreRowsListener implements ActionListener
{
	private QuestionBlocksPage panel;
	
	QuestionBlocksMoreRowsListener(QuestionBlocksPage qpb) 
	{
		panel = qpb;
	}
	
  @Override
  public final void actionPerformed(ActionEvent e)
  {
  	int count = panel.questionBox.getComponentCount();
  	
  	// Removes the last component, treated as trailing glue, so the new rows go before it; fresh
  	// glue is appended afterwards.
  	if(count > 0)
  	{
  		panel.questionBox.remove(count - 1);	
  	}
  	
  	for (int i = 0; i < 5; i++) 
  	{
      panel.addQuestionRow(null);
    }

    panel.questionBox.add(Box.createVerticalGlue());
  }
}
