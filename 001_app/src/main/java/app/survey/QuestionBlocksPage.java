/*
 * Wizard tab that edits one question block at a time: a title plus numbered question rows. Blocks
 * are kept in the shared TextVectorHolder settings as two parallel vectors, options for titles and
 * choices for question lists, addressed by position. onActivate first saves the form into its old
 * slot, then clears it and loads the block at the current position, padding the form to six rows.
 * getTask advances position for the next activation, and reset saves the form.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class QuestionBlocksPage extends TabPanel{
	static {
		Logger.getLogger(QuestionBlocksPage.class);
	}
	private ValidatingTextField titleField = UiFactory.createValidatingTextField(30, 30000);
	/**
	 * Holds one field per row in questionBox, in row order; row numbers come from this vector's
	 * size.
	 */
	private Vector questionFields = new Vector(10);
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private JLabel headingLabel = UiFactory.createSpacerLabel();
	Box questionBox;
	/**
	 * The slot the form was loaded from; saveBlock writes back to this index, not to the current
	 * position.
	 */
	private int blockIndex;

	  public QuestionBlocksPage() {
		  JPanel flow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		  questionBox = Box.createVerticalBox();

          flow.add(questionBox);

          JScrollPane pane = UiFactory.createScrollPane(flow);


          RolloverButton button = UiFactory.createButton(Messages.getMessage("catalogwizard.questionblocks.bt.morequestions", new Object[0]));
		  button.addActionListener(new QuestionBlocksMoreRowsListener(this));
		  Box buttons = Box.createHorizontalBox();
          buttons.add(button);
          buttons.add(Box.createHorizontalStrut(50));

		  JPanel heading = new JPanel(new FlowLayout(FlowLayout.LEFT));
          heading.add(headingLabel);
          heading.add(titleField);


          contentPanel.add(pane, BorderLayout.CENTER);
          contentPanel.add(buttons, BorderLayout.SOUTH);
          contentPanel.add(heading, BorderLayout.NORTH);
	  }

	/**
	 * Pads the form up to six rows: startIndex 2 adds four empty rows, and 6 or more adds none.
	 */
	private void addEmptyRows(int startIndex){

		for (int i=startIndex; i<6; i++) {
			addQuestionRow(null);
		}

	}

	  private void saveBlock() {
		  String name = titleField.getText();
		  if (name.trim().isEmpty())
			  ;
		  // Collects trimmed, non-blank questions and keeps the first copy of each, so " A", "A"
		  // and "" become ["A"].
		  Vector questions = new Vector(questionFields.size());
		  for (Iterator i = questionFields.iterator(); i.hasNext(); ) {
			  JTextField tf = (JTextField)i.next();
			  String text = tf.getText();
			  if (null != text) {
				  text = text.trim();
				  if (!text.isEmpty() && !questions.contains(text)) {
					  questions.add(text);
				  }
			  }
		  }

          // An existing slot is overwritten. Otherwise the entry is appended, which lands at
          // blockIndex only when both vectors are exactly blockIndex long.
          if (((TextVectorHolder)this.settings).options.size() > blockIndex) {
			  ((TextVectorHolder)this.settings).options.setElementAt(name, blockIndex);
			  ((TextVectorHolder)this.settings).choices.setElementAt(questions, blockIndex);
		  }
		  else {
			  ((TextVectorHolder)this.settings).options.add(name);
			  ((TextVectorHolder)this.settings).choices.add(questions);
		  }
	  }

	  void addQuestionRow(String question) {
		  JTextField field;
		  Box row;

		      field = UiFactory.createValidatingTextField(30, 30000);
		      if (null != question) {
		        field.setText(question);
		      }

		      questionFields.add(field);

		      // The row number is the field count after the add, padded below ten: the ninth row
		      // reads "09", the tenth "10".
		      String prefix="";
		      //add leading 0 if # of questions < 10
		      if(questionFields.size()<10){
		    	  prefix = "0";
		      }

          row = Box.createHorizontalBox();
		      row.add(UiFactory.createLabel(Messages.getMessage("catalogwizard.question.title", new Object[]{prefix+questionFields.size()})));
              row.add(Box.createHorizontalStrut(10));
              row.add(field);
          questionBox.add(Box.createVerticalStrut(3));
          questionBox.add(row);

        if (null != contentPanel) {
		      contentPanel.validate();
		      contentPanel.repaint();

          }
	  }


	  /**
	   * Also removes the trailing glue, which onActivate adds again after the rows.
	   */
	  protected final void clearForm() {
		  questionFields.clear();
          titleField.setText("");
          questionBox.removeAll();

	  }


	  @Override
	  public final Component createPanel() {

		return contentPanel;
	 }

	 @Override
	 public final void onActivate() {

		  // Must come before blockIndex is reassigned, so the old block is saved into its own
		  // slot.
		  saveBlock();
          clearForm();

		  blockIndex = ((TextVectorHolder)settings).position;
		  // Reading checks choices while saving checks options; the two are always grown together.
		  if (((TextVectorHolder)settings).choices.size() > blockIndex) {
			  titleField.setText((String)((TextVectorHolder)settings).options.get(blockIndex));
			  Vector v = (Vector)((TextVectorHolder)settings).choices.get(blockIndex);
			  for (int i=0; i<v.size(); i++) {
				  addQuestionRow((String)v.elementAt(i));
			  }
			  if(v.size()<6)
				  addEmptyRows(v.size());
		  }
		  else {
			  addEmptyRows(0);
		  }
              // Added after all rows so it pushes them to the top.
              questionBox.add(Box.createVerticalGlue()); //push row elements to top on layout

		  contentPanel.validate();
		  contentPanel.repaint();
		  // The heading shows the block number counting from one.
		  headingLabel.setText(Messages.getMessage("catalogwizard.questionblocks.title", new Object[]{blockIndex+1}));
	 }

	 @Override
	 public final String getName() {
       return "Fragebl\u00f6cke anlegen";
	 }

	 /**
	  * Returns an error message only when the title and every question field are blank; otherwise
	  * it returns null.
	  */
	 @Override
	 public final String getTitle() {
		 String name = titleField.getText();

		 if (null != name && !name.trim().isEmpty() ) {
       return null;
		 }
		 for (Iterator i = questionFields.iterator(); i.hasNext(); ) {
			 JTextField j = (JTextField)i.next();
			 if (j != null ){
				 String s = j.getText();
				 if (s != null && !s.trim().isEmpty())
					 return null;
			 }
		 }
         return Messages.getMessage("catalogwizard.er.emptyquestionblock", new Object[0]);
	 }

	 @Override
	 public final boolean isValid() {
		 return false;
	 }

	 @Override
	 public final String getDisplayName() {
		 return null;
	 }

	 /**
	  * Only moves the shared position forward, so the next onActivate loads the following block;
	  * no task is returned.
	  */
	 @Override
	 public final ProgressTask getTask() {
		 ((TextVectorHolder)this.settings).position++;
		 return null;
	 }

	 @Override
	 public final void reset() {
		 saveBlock();
	 }

}
