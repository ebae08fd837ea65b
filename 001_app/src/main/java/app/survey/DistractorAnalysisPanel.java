/*
 * View that offers a print button for exporting a distractor analysis to PDF. createContent builds
 * its layout once and caches it: a label column on the left and a header print button whose
 * DistractorGenerateListener receives this panel. Title, view name and subtitle all use the same
 * message key, and reset and refresh do nothing.
 */
package app.survey;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Panel zum Export einer Distraktor-Analyse nach PDF.
 */
public final class DistractorAnalysisPanel extends AbstractView
{
	/**
	 * Created together with the content panel, so it is null until createContent has run once.
	 */
	ResultsPdfGenerator distractorView;
	private JComponent contentPanel;
    /**
     * Save chooser for PDF files, using the configured file name prefix and the default name from
     * the message bundle.
     */
    FileSelector saveFileChooser = new ExportFileTarget(FileDialogMode.SAVE_FILE, "pdf", "save.distractor.analysis.file", 
            Messages.getMessage("examdistractors.de.file.name"), KlausApplication.getFileNamePrefixSetting());
    final static String abortMessage = Messages.getMessage("examdistractors.er.aborted");
	
	
	@Override
	protected final String getTitle()
	{
		return Messages.getMessage("klausresult.bt.distractror.analysis");
	}
	
    @Override
    protected final JComponent createContent()
    {
    	// Builds the content only on the first call; later calls return the same panel and keep
    	// the same distractorView.
    	if(contentPanel == null)
    	{
    		TwoColumnPanel cp;
    		Box left;
    		RolloverButton print;
            
    		this.distractorView = new ResultsPdfGenerator();
    		
    		print = UiFactory.createHeaderButton(Messages.getMessage("examresultannouncment.bt.print"));
            // The listener gets this panel as its owner.
            print.addActionListener(new DistractorGenerateListener(this));
            
    		left = Box.createVerticalBox();
   
            left.add(UiFactory.createColumn(new Component[]{UiFactory.createLabel(Messages.getMessage("examdistractors.analysis.of.distractors"))}));
            
            cp = new TwoColumnPanel(new JComponent[][]{{left}}, new JComponent[]{print});
    		contentPanel = UiFactory.createCenteredPanel(cp.content);
    	}
    	
        return contentPanel;
    }

	@Override
	public final String getViewName()
	{
		return Messages.getMessage("klausresult.bt.distractror.analysis");
	}
	
	@Override
	public final String getHelpText()
	{
		return "verwalten";
	}
	
	@Override
	public final String getSubtitle()
	{
		return Messages.getMessage("klausresult.bt.distractror.analysis");
	}
	
	@Override
	public final void onReset(){}
	@Override
	public final void onRefresh(){}
}
