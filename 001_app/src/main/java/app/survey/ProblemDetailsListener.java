package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProblemDetailsListener
        implements ActionListener
{
    private TestResultPanel panel;

    ProblemDetailsListener(TestResultPanel p) {
        panel = p;
    }
    
    @Override
	public final void actionPerformed(ActionEvent event) {
        TestResultPanel resultPanel;
        DataCheckTask dcp;
        // The cast requires the panel's check job to be the wizard's DataCheckSettings; any other job type throws
        // ClassCastException.
        dcp = ((DataCheckSettings) (resultPanel = panel).checkJob).store;
        // The message log is shown as HTML inside the dialog.
        UiFactory.openDialog("Details zu den gefunden Problemen", "<html>" + dcp.messageLog.toString() + "</html>");
    }
}
