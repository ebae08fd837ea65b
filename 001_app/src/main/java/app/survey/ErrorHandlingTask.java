/*
 * Starts an update through the client with the given type and key. If a communication or server
 * connection error occurs, it closes the splash window, logs the message, shows it in an error
 * dialog and ends the JVM with status 1.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.Main;

import javax.swing.JOptionPane;

import lombok.SneakyThrows;

public final class ErrorHandlingTask implements Task3 {

	private ZensusClient client;

	private int updateType;

	private String updateKey;

	public ErrorHandlingTask(ZensusClient client, int updateType, String updateKey) {
		this.client = client;
		this.updateType = updateType;
		this.updateKey = updateKey;
	}

	@Override
	@SneakyThrows
	public final void execute() {
		try {
			this.client.startUpdate(updateType, updateKey);
		} catch (CommunicationException communicationException) {
			// The splash window is disposed before the modal error dialog appears. This branch and
			// the next one handle the error the same way.
			Main.splash.dispose();
			UpdateUnpackingTask.logger.error(communicationException.getMessage());
			JOptionPane.showMessageDialog(null, Stuff.formatMessage(communicationException.getMessage()), "Fehler", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} catch (ServerConnectionException serverconnectException) {
			Main.splash.dispose();
			UpdateUnpackingTask.logger.error(serverconnectException.getMessage());
			JOptionPane.showMessageDialog(null, Stuff.formatMessage(serverconnectException.getMessage()), "Fehler", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
}
