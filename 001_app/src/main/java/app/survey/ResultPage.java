/*
 * Serves result pages opened from an external link. activateExternalPage validates the URL
 * parameters (an evaluation id, then optionally a person id, a language and a report-type number).
 * If any check fails it shows an error page; otherwise it builds a TargetRef and calls
 * forwardToResult. forwardToResult sets the locale, picks the report type, fills in the person id
 * when it is missing, and activates the page with that TargetRef as its session. pageValidate then
 * runs the access checks against that session, getPdfUrl reads it, and detach empties the cache.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

/**
 * Ergebnisseite, die ueber externe Aufrufe geoeffnet werden kann. Die Parameter des Aufrufs werden vor der
 * Weiterleitung geprueft.
 */
public abstract class ResultPage extends SurveyPage implements IExternalPage
{

	/**
	 * Logger
	 */
	private static final Logger LOG = Logger.getLogger(ResultPage.class);

	/**
	 * Cache, der beim Detach geleert wird
	 */
	private Hashtable cache = new Hashtable();

	/**
	 * Liefert, ob die Detailansicht angezeigt wird
	 * 
	 * @return Wahrheitswert
	 */
	public abstract boolean isDetailView();

	/**
	 * forwardToResult sets this to true only for a DETAIL report; getPdfUrl and the results-public
	 * check read it back.
	 */
	public abstract void setDetailView(boolean detailView);

	/**
	 * Adresse der PDF-Auswertung der Veranstaltung fuer die Person der Sitzung
	 */
	public String getPdfUrl() throws IOException
	{
		// Uses "e" in the PDF link for the detail view and "d" otherwise; the session's genericId
		// must be set, because intValue is called on it.
		return getEngine().getContextPath() + PdfReportServlet.buildPdfUrl(getCourse().getData(),
				Person.findById(getSession().genericId.intValue()).getData(), isDetailView() ? "e" : "d");
	}

	/**
	 * Loescht alle Eintraege im Cache
	 */
	@Override
	public void detach()
	{
		super.detach();
		// Emptied on every detach, so entries live no longer than one attachment of the page.
		cache.clear();
	}

	/**
	 * Prueft die Zugriffsrechte fuer die Seite
	 */
	@Override
	public void pageValidate(PageEvent evt)
	{

		super.pageValidate(evt);
		// Without a session nothing is checked here; with one, up to three checks are passed to
		// redirectOnError in order: a flag-dependent check, the evaluation access check, then the
		// results-public check.
		if (getSession() != null)
		{
			Evaluation2 o = getEvaluation();

			// With the flag on, access is checked for the course using the session's key; with it
			// off, a remote check runs on the evaluation instead.
			if (Initializer.isFeatureEnabled(FeatureFlag.FLEXIBLE_RESULT_ACCESS))
			{
				Evaluation o1 = getCourse();
				TargetRef i;
				AccessValidator r2 = new AccessValidator(o1, (i = getSession()) != null ? i.resolveKey() : null, evt
						.getRequestCycle());
				redirectOnError(r2);
			}
			else
			{
				RemoteAccessCheck r3 = new RemoteAccessCheck(o, evt.getRequestCycle());
				redirectOnError(r3);
			}

			EvalAccessCheck r4 = new EvalAccessCheck(o, evt.getRequestCycle());
			redirectOnError(r4);

			// Passing !isDetailView() lets the check treat the profile view and the detail view
			// differently.
			ResultsPublicCheck condition = new ResultsPublicCheck(getCourse(), Person.findById(getSession().genericId
					.intValue()), !isDetailView(), evt.getRequestCycle());
			this.redirectOnError(condition);
		}

	}

	/**
	 * Wertet die Parameter der URL aus. Bei ungueltigen Parametern wird eine Fehlerseite angezeigt, sonst wird zur
	 * Ergebnisseite weitergeleitet.
	 */
	public void activateExternalPage(Object parameters[], IRequestCycle c)
	{
		String properties[];
		String key = null;
		Integer[] numbers;
		// Ungueltigkeit erkennen
		if ((key = AccessRules.checkUrlParams(parameters)) != null)
		{
			properties = new String[2];
			properties[0] = key;
			properties[1] = "";
		}
		// Genau ein Parameter erwartet
		else if (parameters.length != 1)
		{
			properties = new String[2];
			properties[0] = "errorMsg.invalidNumberOfParameters";
			properties[1] = "";
		}
		else if ((numbers = PexService.parseIntegers(asString(parameters[0]))) == null)
		{
			properties = new String[2];
			properties[0] = "errorMsg.invalidParameters";
			properties[1] = "";
		}
		else
		{
			Integer integer0;

			Integer integer1;
			Integer integer2;
			properties = null;
			if ((integer0 = numbers[0]) == null)
			{
				properties = new String[2];
				properties[0] = "errorMsg.parameterXisInvalid";
				properties[1] = parameters[0].toString();
			}
			else if (integer0.intValue() < 1)
			{
				properties = new String[2];
				properties[0] = "errorMsg.vlDoesNotExist";
				properties[1] = integer0 + "";
			}
			else if (Evaluation.existsById(integer0) == false)
			{
				properties = new String[2];
				properties[0] = "errorMsg.vlDoesNotExist";
				properties[1] = integer0 + "";
			}
			else if (numbers.length > 1)
			{
				if ((integer1 = numbers[1]) == null)
				{
					properties = new String[2];
					properties[0] = "errorMsg.parameterXisInvalid";
					properties[1] = parameters[0].toString();
				}
				else if (integer1.intValue() < 1)
				{
					properties = new String[2];
					properties[0] = "errorMsg.personDoesNotExist";
					properties[1] = integer1 + "";
				}
				else if (Person.loadFromDatabase(integer1) == false)
				{
					properties = new String[2];
					properties[0] = "errorMsg.personDoesNotExist";
					properties[1] = integer1 + "";
				}
				else if (numbers.length > 2
						&& ((integer2 = numbers[2]) == null || (integer2.intValue() != 2 && integer2.intValue() != 4)))
				{
					properties = new String[2];
					properties[0] = "errorMsg.parameterXisInvalid";
					properties[1] = "2";
				}
				else if (numbers.length > 3
						&& ((integer2 = numbers[3]) == null || ReportType.isValidCode(integer2.intValue()) == false))
				{
					properties = new String[2];
					properties[0] = "errorMsg.parameterXisInvalid";
					properties[1] = "3";
				}
			}
		}

		// Fehler anzeigen oder zur Ergebnisseite weiterleiten
		if (properties != null)
		{
			EvaluationPage.activateWithParam(c, properties[0], null, properties[1]);
		}
		else
		{
			Integer[] arr;
			// Parses the string again; the checks above ensured that entry 0 is a positive,
			// existing id and that any later entries are non-null.
			Integer integer0 = (arr = PexService.parseIntegers(asString(parameters[0])))[0];

			Integer integer1 = null;
			if (arr.length > 1)
			{
				integer1 = arr[1];
			}

			// When the optional values are absent, language defaults to 2 and the report type to
			// PROFIL; for numbers [12, 7], the event is 12, the person 7, the language 2 and the
			// report PROFIL.
			int language = 2;

			if (arr.length > 2)
			{
				language = arr[2].intValue();
			}

			int reportTypeNumber = ReportType.PROFIL.getNumber();
			if (arr.length > 3)
			{
				reportTypeNumber = arr[3].intValue();
			}
			TargetRef e3 = new TargetRef();
			e3.eventId = integer0;
			e3.description = ReportType.fromNumber(reportTypeNumber).getCode();
			e3.genericId = integer1;

			forwardToResult(e3, c, language);
		}
	}

	/**
	 * Setzt die Locale fuer die in <code>parameter</code> angegebene Evaluation und aktiviert die Ergebnisseite.
	 * 
	 * @param parameter
	 *            Schluessel aus Evaluation, Anwender und Darstellungsart
	 * @param requestCycle
	 *            Das Objekt, das die Anfrage darstellt
	 * @param language
	 *            Sprache des Clients
	 */
	public static void forwardToResult(TargetRef parameter, IRequestCycle requestCycle, int language)
	{
		Evaluation2 event = parameter.resolveEvaluation();
		AccessRules.applyLocale(requestCycle.getEngine(), event);
		// Nicht gesetzt: je nach Einstellung Profil- oder Detaildarstellung
		ReportType reportType;
		// If the description matches no code, the web-profile setting of the evaluation chooses
		// PROFIL or DETAIL.
		if ((reportType = ReportType.fromCode(parameter.description)) == null)
		{
			if (Boolean.valueOf(WebPortalParams.getInstance().isWebProfileEnabled(event)))
			{
				reportType = ReportType.PROFIL;
			}
			else
			{
				reportType = ReportType.DETAIL;
			}
		}

		// If no person id was given, the lecturer's id is used instead.
		if (parameter.genericId == null)
		{
			parameter.genericId = parameter.resolveEvent().getLecturer().getId();
		}

		// The locale is applied a second time, now for the evaluation resolved through
		// resolveEvalId.
		AccessRules.applyLocale(requestCycle.getEngine(), Evaluation2.findById(parameter.resolveEvalId()));
		ResultPage resultPage = (ResultPage) requestCycle.getPage("ErgebnisPage");
		resultPage.setSession(parameter);
		resultPage.setDetailView(reportType == ReportType.DETAIL);

		requestCycle.activate(resultPage);
	}
}
