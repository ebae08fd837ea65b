/*
 * A view with four buttons that start mail actions for every course of the current evaluation:
 * tokens to participants, tokens to lecturers, questionnaires to lecturers, and results to
 * lecturers. Each button gets its own listener, built with this panel. onReset and onRefresh do
 * nothing, so there is no data to reload or save.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class MailDispatchPanel extends AbstractView {
    /**
     * Helper objects created with the panel and kept for its lifetime; they are package-visible.
     */
    ResultEmailEvaluationCheck resultCheck = new ResultEmailEvaluationCheck();
    TokenEmailEvaluation tokenEval = new TokenEmailEvaluation();
    QuestionnaireListLoader tokenLoader = new QuestionnaireListLoader();
    QuestionnaireMailWizard mailWizard = new RealMappingFactory();

    // Lifecycle
    
    @Override
    public final void onReset() {	
    }

    @Override
    public final void onRefresh() {
    }    
    
    // Konfiguration
    
    @Override
    protected final String getTitle() {
        return "Versand für die Evaluation";
    }
    
    @Override
    public final String getViewName() {
        return "Evaluation";
    }
    
    @Override
    public final String getSubtitle() {
        return "Mailversand für die ganze Evaluation";
    }
	    
	@Override
	public final String getHelpText() {
	    return "verwalten";
	}
    
    // Darstellung
    
    @Override
    protected final JComponent createContent() {
    	JButton studentButton = new JButton("Tokens an TeilnehmerInnen versenden");
    	studentButton.addActionListener(new ParticipantTokenMailListener(this));
    	JButton lecButton = new JButton("Tokens an DozentInnen versenden");
    	lecButton.addActionListener(new LecturerTokenMailListener(this));
    	JButton formsButton = new JButton("Fragebögen an DozentInnen versenden");
    	formsButton.addActionListener(new QuestionnaireDispatchListener(this));
    	JButton dispatchButton = new JButton("Auswertungen an DozentInnen versenden");
    	dispatchButton.addActionListener(new ResultDispatchListener(this));
    	   
    	Box box = Box.createVerticalBox();

    	// An empty label with a minimum height of 10 and a preferred height of 300 pads space
    	// above the buttons and shrinks when the window is small.
    	JLabel filler = new JLabel("");
    	filler.setMinimumSize(new Dimension(300, 10));    	
    	filler.setPreferredSize(new Dimension(300, 300));
    	box.add(filler);
    	box.add(UiFactory.createColumn(UiFactory.createLabel(
    			"Die folgenden Aktionen gelten für alle Veranstaltungen dieser Evaluation:")));
    	box.add(Box.createVerticalStrut(10));
		box.add(UiFactory.createColumn(studentButton)); 
		box.add(Box.createVerticalStrut(10));
		box.add(UiFactory.createColumn(lecButton)); 
		box.add(Box.createVerticalStrut(10));
		box.add(UiFactory.createColumn(formsButton));
    	box.add(Box.createVerticalStrut(10));
		box.add(UiFactory.createColumn(dispatchButton));
    	box.add(Box.createVerticalStrut(10));
    	// A new label is needed for the bottom padding, because a Swing component can have only
    	// one parent; adding the first label again would move it.
    	filler = new JLabel("");
    	filler.setMinimumSize(new Dimension(300, 10));    	
    	filler.setPreferredSize(new Dimension(300, 300));
    	box.add(filler);
				
    	// The glue takes up any height left after the fillers and buttons.
    	box.add(Box.createVerticalGlue());		
		return box;    	
    }

}
