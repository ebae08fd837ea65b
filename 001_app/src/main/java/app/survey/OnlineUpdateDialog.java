/*
 * Dialog that announces a new build and offers a button that loads the changelog through a
 * listener given the dialog itself. Confirming runs the task from getAction, which downloads the
 * zip archive named after the base name, build number and suffix. Cancelling hides the dialog and
 * notifies the close listener, if one is set.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog announcing a new version that downloads the update archive when confirmed.
 */
public final class OnlineUpdateDialog extends ActionDialog {

	int buildNumber;
	private StringConsumer config;
	String suffix;
	String baseName;
	private Task onDownloaded;
	private TextListener callback;

	public OnlineUpdateDialog(String baseName, String suffix, int buildNumber, Task onDownloaded, TextListener callback, StringConsumer config, JFrame main) {
		super(Messages.getMessage("checkupdatedia.ti.new.version"), main);
		this.baseName = baseName;
		this.suffix = suffix;
		this.buildNumber = buildNumber;
		this.onDownloaded = onDownloaded;
		this.callback = callback;
		this.config = config;
		// Called only after every field has been assigned.
		buildDialog();
	}

	@Override
	protected final JComponent createMainPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		JButton button = new JButton(Messages.getMessage("checkupdatedia.bt.whats.new"));
		// The listener receives this dialog, so it can read the package-visible build fields.
		button.addActionListener(new ChangelogLoadListener(this));
		panel.add(new JLabel(Messages.getMessage("checkupdatedia.in.new.version")));
		panel.add(button);
		return panel;
	}

	@Override
	protected final void prepare() {
	}

	@Override
	public final String getDescription() {
		return Messages.getMessage("checkupdatedia.ti.new.version");
	}

	@Override
	public final ProgressTask getAction() {
		// Example: base "app", build 412, suffix "win" gives "app412_win.zip"; a null or empty
		// suffix gives "app412.zip".
		String name = baseName + buildNumber;
		if (suffix != null && suffix.length() > 0) {
			name += "_" + suffix;
		}
		name += ".zip";
		// A new download task is built on every call, using the field values at that moment.
		UpdateDownloadTask action = new UpdateDownloadTask(name);
		// onDownloaded is registered as the cancel handler of the download.
		action.setCancelHandler(onDownloaded);
		// The text listener receives the task's messages, and the string consumer acts as its
		// error handler.
		action.messageListener = callback;
		action.errorHandler = config;
		return action;
	}

	@Override
	protected final String getCommand() {
		return null;
	}

	@Override
	public final void cancel() {
		// The dialog is hidden before the listener runs; without a close listener, cancelling only
		// hides it.
		setVisible(false);
		if (getCloseListener() != null) {
			getCloseListener().update();
		}
	}

	@Override
	public final String getName() {
		return Messages.getMessage("checkupdatedia.ti.load.update");
	}
}
