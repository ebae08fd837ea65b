/*
 * Template for CSV import tasks. execute reads the file line by line in the chosen charset and
 * hands each non-comment line to the subclass's parseLine, which sorts results into rows or
 * errorRows. Unless validateOnly is set, it then passes each parsed row to importRow and runs the
 * optional refresh task. Delimiters and encoding are only stored here for subclasses to read via
 * the getters. setFile and the other setters must be called before execute.
 */
package app.survey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public abstract class CsvImporter
	extends ProgressTask
{
	private static final Logger logger = Logger.getLogger(CsvImporter.class);	
	protected File file;
	/**
	 * These vectors are cleared at the start of every execute, so the getters only reflect the
	 * latest run.
	 */
	private Vector rows = new Vector();
	private Vector errorRows = new Vector();
	protected Vector warnings = new Vector();
	private boolean validateOnly;
	private char columnDelimiter = ';';
	private char textDelimiter = '"';
	private CharsetOption encoding = CharsetOption.WINDOWS;
	/** Runs after the rows were imported, e.g. to refresh the view. */
	private Task refreshAction;
	

	/**
	 * Liefert die eingelesenen Elemente.
	 * @return Niemals null.
	 */
	public final Vector getRows()
	{
		return rows;
	}

	/**
	 * Liefert die nicht einlesbaren Elemente, nachdem die Datei eingelesen wurde.
	 * @return Niemals null.
	 */
	public Vector getErrorRows()
	{
		return errorRows;
	}
	
	
	/**
	 * Liefert die Warnungen, die beim Parsen der Einträge entstanden sind
	 */
	public final Vector getWarnings()
	{
		return warnings;
	}


	public final void setFile(File file)
	{
		this.file = file;
	}


	public final void setValidateOnly(boolean validateOnly)
	{
		this.validateOnly = validateOnly;
	}

	
	@Override
	@SneakyThrows
	public void execute()
	{		
		rows.clear();
		errorRows.clear();
		warnings.clear();
	
		// *1* Zeilen einlesen
		int half = validateOnly ? 99 : 50;
		BufferedReader reader = null;

		try
		{
			long fileSize = file.length();
			int position = 0;
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding.getCharset()));
			String line;
			int lineCount = 1;
			
			while ((line = reader.readLine()) != null)
			{
				// position sums characters without line terminators, while fileSize counts bytes,
				// so reading progress is approximate.
				position += line.length();
								
				// Reports when the parsed-plus-failed count is a multiple of 10, e.g. at 0, 10,
				// 20. Comment lines do not raise the count, so each one in a row reports again.
				if (((rows.size() + errorRows.size()) % 10) == 0)
					reportScaledProgress(position, fileSize, 0, half, 
						getProgressText(), getProgressText());					
				
				// Lines starting with "#" are skipped but still counted in lineCount.
				if (!line.startsWith("#"))
					parseLine(line, rows, errorRows);				
					
				lineCount++;
			}
			
			logger.debug(lineCount + " lines read");
		}
		catch (IOException e)
		{
			logger.warn("Read error:" + e.getMessage());
			// The reader is still closed by the finally block before this exception leaves
			// execute.
			throw new ControlledFailureException(Messages.getMessage("importcvs.err.could.not.read.file") + e.getMessage());
		}
		finally
		{
			// reader stays null when opening the file failed, so there is nothing to close.
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					logger.warn("Close error:" + e.getMessage());
				}
			}
		}
		
		logger.debug(rows.size() + " lines read.");
		logger.debug(errorRows.size() + " lines with errors.");
		
		if (!validateOnly)
		{
			// *2* Verarbeitung der Zeilen (in der abgeleiteten Klasse)
			for (int i = 0; i < rows.size(); i++)
			{
				// Every tenth row reports progress in half+1..99, e.g. 51..99 when half is 50.
				if ((i % 10) == 0)
					reportRangeProgress(i, rows.size(), half + 1, 99, getProgressTitle(), getProgressTitle());					
	
				// An EvaluationException from importRow propagates through @SneakyThrows, stops
				// the remaining rows and skips the refresh task.
				importRow(rows.elementAt(i));				
			}
		}
			
		MessageHub.reportInfo(Messages.getMessage("importcvs.it.successfull.read"));
		if (!validateOnly && refreshAction != null)
			refreshAction.execute();
	}

	public final void setRefreshAction(Task refreshAction)
	{
		this.refreshAction = refreshAction;
	}


	public final char getColumnDelimiter()
	{
		return columnDelimiter;
	}

	public final char getTextDelimiter()
	{
		return textDelimiter;
	}
	
	protected abstract String getProgressTitle();
	
	protected abstract String getProgressText();

	protected abstract void  parseLine(String line, Vector dst, Vector err);
	
	protected abstract void importRow(Object row) throws EvaluationException;

	
	@Override
	public final int getPriority()
	{
		return 1;
	}


	public final void setColumnDelimiter(char columnDelimiter)
	{
		this.columnDelimiter = columnDelimiter;
	}

	public final void setTextDelimiter(char textDelimiter)
	{
		this.textDelimiter = textDelimiter;
	}

	public final void setEncoding(CharsetOption encoding)
	{
		this.encoding = encoding;
	}

	/**
	 * Eine Zeile wurde abgeschnitten.
	 */
	public final void addTruncatedWarning(String line, String nextCode, String code)
	{
		String msg = Messages.getMessage("importcvs.it.line.truncated", line, nextCode, code);
		
		// Identical warning texts are kept once, so a truncation repeated on many lines yields one
		// entry.
		if (!warnings.contains(msg))		
			warnings.add(msg);
	}


	public String getDescription()
	{
		return null;
	}
	

	public int getErrorCount()
	{
		return errorRows.size();
	}

}
