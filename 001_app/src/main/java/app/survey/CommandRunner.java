/*
 * Starts one command via cmd.exe /c without waiting for it; succeeded stays true unless starting
 * the process throws IOException.
 */
package app.survey;

import java.io.IOException;

public final class CommandRunner implements Runnable 
{
	public boolean succeeded;
	private String command;

	public CommandRunner(String command)
	{
		this.succeeded = true;
		this.command = command;
	}
	
	public final void run()
	{
		try
		{
			Runtime.getRuntime().exec(new String[]
			{ "cmd.exe", "/c", command });
		} catch (IOException ex)
		{
			succeeded = false;
		}
	}
}
