/*
 * Acts on the outcome of an update check. If the UpdateCheckTask reports the client is up to date,
 * it marks the update done on the Main window and wakes every thread waiting on that window's
 * monitor. Otherwise, on macOS it only shows a message naming where to load the update from and
 * then marks done and notifies in the same way. On other systems it opens an OnlineUpdateDialog
 * through ActionRunner, with listeners bound to this handler.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.gui.Main;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public final class UpdateCheckResultHandler implements Task
{

	public UpdateCheckResultHandler(Main frame, UpdateCheckTask elements)
	{
		mainWindow = frame;
		settings = elements;
	}
	
	@Override
	public final void execute()
	{
		if (!settings.isUpToDate())
		{
			if (SystemPaths.isMacOs())
			{
				String s = mainWindow.getClientVersion();
				StringBuffer sb = new StringBuffer();
				sb.append(Messages.getMessage("main.er.mac.no.auto.update"));
				String updateUrl = "http://www.vendor.example";
				// The text from getClientVersion is shown as the location, with the fixed address
				// used only when that is null.
				if (s == null)
				{
					s = updateUrl;
				}
				sb.append(Messages.getMessage("main.in.load.from"));
				sb.append(s);
				Component frame = null;
				Object message = new JTextArea(sb.toString());
				String title = Messages.getMessage("main.ti.no.auto.update");
				// 0 is JOptionPane.ERROR_MESSAGE.
				int messageType = 0;
				JOptionPane.showMessageDialog(frame, message, title,	messageType);
				// The done flag is set before notifyAll so that woken threads already see it.
				Main.setUpdateDone(mainWindow, true);
				
				// Notify threads waiting on the Main instance.
				synchronized (mainWindow)
				{
					mainWindow.notifyAll();
				}
				
				return;
			}
			
			UpdateReceivedAction task = new UpdateReceivedAction(this);
			UpdateDoneTextListener contextListener = new UpdateDoneTextListener(this);
			TaskFinishListener onEnd = new TaskFinishListener(this);
			JFrame parentWindow = new JFrame();
			String url = settings.getServer();
			String system = mainWindow.getUpdateKey();
			int remote = settings.getRemoteBuild();
			// The dialog gets a fresh, separate JFrame as its parent, plus the server, update key
			// and remote build from the check.
			OnlineUpdateDialog dialog = new OnlineUpdateDialog(url, system, remote, task, contextListener, onEnd, parentWindow);
			dialog.setCloseListener(new TaskDoneListener(this));
			ActionRunner.execute(dialog);
		}
		else
		{
			Main.setUpdateDone(mainWindow, true);
			
			// Notify threads waiting on the Main instance.
			synchronized (mainWindow)
			{
				mainWindow.notifyAll();
			}
		}
	}
	
	private UpdateCheckTask	settings;
	final Main	mainWindow;
}
