/*
 * Imports a question catalog from an XML file as a low-priority progress task. execute reads the
 * whole file as UTF-8 into a string, validates it with a DOM parser, and runs XmlParser over it to
 * get the question count and a file version. It then parses the string again with a SAX handler
 * chosen by that version, which supplies the catalog title and any error. fileName must be set
 * before execute runs; failures are thrown as ControlledFailureException or RuntimeException.
 */
package app.survey;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Task, der einen Fragenkatalog aus einer XML-Datei einliest
 */
public class QuestionCatalogImport extends ProgressTask
{
	private static final Logger logger = Logger.getLogger(QuestionCatalogImport.class);

	private String fileName;
	private Evaluation2 evaluation;
	private int questionCount;
	private String catalogTitle;
	private QuestionnaireImportHandler handler;
	private XmlParser analyzer = new XmlParser();

	@Override
	public final void execute()
	{
		try
		{
			// Reset first, so a failed run reports zero questions rather than a stale count.
			questionCount = 0;
			String line;
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			
			try
			{
				// Each line gets a '\n', so line endings come out uniform and a file with no final
				// newline gains one.
				for (line = reader.readLine(); line != null; line = reader.readLine())
					buffer.append(line).append('\n');
			}
			finally
			{
				reader.close();
			}
			
			String xml = buffer.toString();
					
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity expansion and XInclude are off here and for the SAX factory below, so the
			// parsers do not load external entities.
			factory.setValidating(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			// The document is discarded; this parse only checks the XML, and any SAXException it
			// throws reaches the outer catch as a RuntimeException.
			docBuilder.parse(new InputSource(new StringReader(xml)));

			try
			{
		        analyzer.parse(new InputSource(new StringReader(xml)));
			}
			catch(XmlReadException ex)
			{
	        	logger.fatal("Could not analyse xml source string", ex);
	            throw new ControlledFailureException("Parserfehler.");	            
			}
			
			questionCount = analyzer.getCount();
			
			int fileVersion = analyzer.getTotal();
			// Versions above 9 are rejected before a handler is chosen.
			if (fileVersion > 9)
			{
				throw new ControlledFailureException("Dateiversion ist fehlerhaft:" + fileVersion);
			}
			
			final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			saxParserFactory.setValidating(true);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParserFactory.setXIncludeAware(false);

			try
			{
				SAXParser saxParser =  saxParserFactory.newSAXParser();
				
				// Handler by version: below 7 IndicatorImportHandler, 7 ImportHeaderHandler, 8
				// ImportTopicHandler, 9 ImportChapterHandler; for example, version 5 uses the
				// indicator handler.
				if (fileVersion < 7)
					handler = new IndicatorImportHandler(this);
				else if (fileVersion == 7)
					handler = new ImportHeaderHandler(this);
				else  if (fileVersion == 8)
					handler = new ImportTopicHandler(this);
				else
					handler = new ImportChapterHandler(this);

				saxParser.parse(new InputSource(new StringReader(xml)), handler);

				// The handler records problems in its error field instead of throwing, so the
				// field is checked after the parse.
				if (handler.error != null)
					throw new ControlledFailureException("Ein-Ausgabe-Fehler:" + handler.error.toString());

				// The title is only taken after a parse without errors, so a failed import leaves
				// it null.
				catalogTitle = handler.title;
			}
			catch (ParserConfigurationException e)
			{
				logger.fatal("pce", e);

				throw new ControlledFailureException("Parserfehler.");
			}
			catch (SAXException e)
			{
				logger.error("SaxEx", e);
				logger.error("Inner", e.getException());

				throw new ControlledFailureException("Konnte die Datei nicht einlesen.");
			}
			catch (IOException ie)
			{
				logger.error("ioex", ie);

				throw new ControlledFailureException("Fehler beim Öffnen einer Datei.");
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Ein-Ausgabe-Fehler", e);
		}
		catch (ParserConfigurationException e)
		{
			throw new RuntimeException("Parserkonfigurationsfehler", e);
		}
		catch (SAXException e)
		{
			throw new RuntimeException("SAX-Fehler", e);
		}
	}
	
	@Override
	public final String getActionName()
	{
		return "Fragenkatalog aus Datei einlesen";
	}
	
	@Override
	public final int getPriority()
	{
		return Thread.MIN_PRIORITY;
	}

	/**
	 * Setzt den Fragenkatalog
	 * @param evaluation Der Fragenkatalog
	 */
	public final void setEvaluation(Evaluation2 evaluation)
	{
		this.evaluation = evaluation;
	}
	
	/**
	 * Setzt die Datei, aus der importiert wird
	 * @param fileName Pfad- und Dateiname
	 */
	public final void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public final Evaluation2 getEvaluation()
	{
		return evaluation;
	}
	
	public final int getQuestionCount()
	{
		return questionCount;
	}
	
	public final String getTitle()
	{
		return catalogTitle;
	}
	
	public final Integer getLineNumber()
	{
		// Returns null before execute has chosen a handler, or while the handler holds no exam.
		if (handler == null)
			return null;
		
		if (handler.exam == null)
			return null;
		else
			return handler.exam.getId();
	}
}
