/*
 * Decides which web page a request for an evaluation or event opens, based on online status, an
 * optional access token and a numeric destination. initializeOnce prepares Initializer and the
 * data model once. dispatchResult resolves the evaluation, event and subject from the TargetRef
 * and filters token and domain evaluations through isOnlineAccessible. It derives a destination
 * from the run status when none is given, then hands off to dispatchToken or directly to page
 * activators. isResultReady and tokenProblem support that routing; applyLocale is a separate
 * helper for callers.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.tapestry.IEngine;
import org.apache.tapestry.IRequestCycle;

/**
 * Regeln für den Zugriff auf einzelne Seiten der Online-Evaluation
 */
public final class AccessRules {

	/**
	 * Set at the end of every initializeOnce call, whether or not the block ran, so later calls do
	 * nothing; the method is synchronized, so the flag is read and written under the class lock.
	 */
	private static boolean initialized = false;

	public static synchronized void initializeOnce() {
		
		// Skipped when Initializer already reports itself initialized; the flag below is still set
		// in that case.
		if (!initialized && !Initializer.isInitialized()) {
			// Base initialization runs with null arguments first; a second init with the
			// configured property file follows only when webapp.property.file is set and not
			// blank.
			Initializer.init(null, null);
			String prop;
			if ((prop = AppPreferences.getProperty("webapp.property.file")) != null
					&& prop.trim().length() > 0) {
				Initializer.init(prop, null);
			}
			AppPreferences.setProperty("model.caching", "false", false);

			// datenmodel initialisieren
			ConnectionPool model = Initializer.getDataModel();
			// The results connection is resolved from server.database only when the static field
			// is still null, so a connection set earlier is reused.
			if (DatabaseConfig.resultsConnection == null)
				DatabaseConfig.resultsConnection = DatabaseConfig
						.connectionFor("server.database");

			DatabaseConnectionInfo info = DatabaseConfig.resultsConnection;
			// A DatabaseException is only printed; initialized is still set to true, so later
			// calls do not retry.
			try {
				model.init(info);
			}
			catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
		initialized = true;
	}

	/**
	 * überprüft, ob ein Evalid in den URL-Parametern angegeben ist
	 * 
	 * @param parameters
	 * @return <code>null</code> wenn Parameter gültig ist, andernfalls Fehlertext 
	 */
	public static String checkUrlParams(final Object[] parameters) {
		// Returns the i18n key only for a null or empty array; any non-empty array passes without
		// its contents being checked.
		return (parameters == null || parameters.length == 0) ? "errorMsg.needUrlParams" : null;
	}

	/**
	 * Dienst zur Prüfung, ob eine Veranstaltung online erreichbar ist
	 */
	public static boolean isOnlineAccessible(final Evaluation2 eval) {
		// All four conditions must hold: status other than ANALYZE, online status ONLINE,
		// evaluation not archived and its faculty not archived.
		if (eval.getStatus() != EvaluationPhase.ANALYZE
				&& eval.getOnlineStatus() == OnlineStatus.ONLINE && !eval.isArchived()
				&& !eval.getFaculty().getArchived()) {
			return true;
		}
		return false;
	}

	/**
	 * Removes, through the iterator, each event whose evaluation fails isOnlineAccessible from the
	 * Vector that getVeranstaltungen returns, and returns that same Vector; a null domain yields a
	 * new empty Vector.
	 */
	private static Vector filterAccessible(final AuthDomain domain) {
		if (domain == null)
			return new Vector();
		Vector evals = domain.getVeranstaltungen();
		for (Iterator it = evals.iterator(); it.hasNext();) {
			Evaluation eval = (Evaluation) it.next();
			if (!isOnlineAccessible(eval.getEvaluation()))
				it.remove();
		}
		return evals;
	}

	
	/**
	 * A non-blank token name selects the token branch; otherwise the event id and then the
	 * evaluation id decide the page. Destination 0 means it is derived from the run status below.
	 */
	public static void dispatchResult(IRequestCycle cycle,
			TargetRef ref, int destination) {
		Vector tokenEvals = null;
		Vector domainEvals = null;
		AccessToken token = null;
		// resolve evaluation (index verwenden)
		Evaluation2 mainEvaluation = ref.resolveEvaluation();
		Evaluation mainEvent = ref.resolveEvent();
		// Tokenfeld einlesen (wenn nicht vorhanden: null)
		String accessToken = ref.getName();

		// Subject used by the error pages: faculty of the requested evaluation, else of the
		// event's evaluation, else the semester subject on central or Ziab installations, else the
		// default subject.
		Subject subject = null;
		if (ref.resolveEvalId() != null)
			subject = ref.resolveEvaluation().getFaculty();
		else if (ref.eventId != null)
			subject = ref.resolveEvent().getEvaluation().getFaculty();
		else {
			if (Initializer.isZensusCentral() || Initializer.isZiab())
				subject = Subject.getById(ZensusApplication.semesterId);
			else
				subject = Subject.getDefault();
		}
		// unterschiedliche Behandlung, je nachdem, ob Token verwendet wird oder nicht
		boolean usesToken = accessToken != null && accessToken.trim().length() > 0;
		// An unknown or expired token ends the request with an error page before any evaluation is
		// checked.
		if (usesToken) {
			token = AccessToken.find(accessToken);
			if (token == null) {
				// Fehler -> kein Token gefunden
				EvaluationPage.activateWithEvaluation(cycle, "errorMsg.tokenInvalid",
						mainEvaluation, subject);
					return;
			}
			// getExpires is compared with epoch milliseconds; a null expiry never expires.
			if (token.getExpires() != null && System.currentTimeMillis() > token.getExpires()) {
				EvaluationPage.activateWithEvaluation(cycle, "errorMsg.tokenExpired",
						mainEvaluation, subject);
					return;
			}
			tokenEvals = token == null ? new Vector() : token.getDomain().getEvaluations();
			for (Iterator it = tokenEvals.iterator(); it.hasNext();) {
				Evaluation2 eval = (Evaluation2) it.next();
				if (!isOnlineAccessible(eval))
					it.remove();
			}
			// The domain's events are consulted only when no direct evaluation survives the
			// filter, and the token is rejected if they are empty too. So domainEvals is null
			// whenever tokenEvals is non-empty, which the else branch further down relies on.
			if (tokenEvals.isEmpty()) {
				domainEvals = filterAccessible(token.getDomain());
				if (domainEvals.isEmpty()) {
					EvaluationPage.activateWithEvaluation(cycle,
							"errorMsg.tokenInvalid", mainEvaluation, subject);
					return;
				}
			}
		}
		// Ziel aus dem Status bestimmen, wenn keines angegeben ist
		if (destination == 0) {
			// Status precedence: event, then evaluation, then a single token evaluation, then a
			// single domain event; with none of these RUN is assumed. Example: no ids and a token
			// with two evaluations gives RUN, so destination 1.
			EvaluationPhase status = EvaluationPhase.RUN;
			if (mainEvent != null)
				status = mainEvent.getRunStatus();
			else if (mainEvaluation != null)
				status = mainEvaluation.getStatus();
			else if (tokenEvals != null && tokenEvals.size() == 1) {
				status = ((Evaluation2) tokenEvals.firstElement()).getStatus();
			}
			else if (domainEvals != null && domainEvals.size() == 1) {
				status = ((Evaluation) domainEvals.firstElement()).getRunStatus();
			}
			// PREPARE maps to 3, RUN and ANALYZE to 1, FINISHED to 2; any other status leaves
			// destination at 0, which the destination switches treat as unknown.
			switch (status) {
				case PREPARE:
					destination = 3;
					break;

				case RUN:
				case ANALYZE:
					destination = 1;
					break;
				case FINISHED:
					destination = 2;
					break;
			}
		}
		if (usesToken) {
			if (!tokenEvals.isEmpty()) {
				Vector v = tokenEvals;
				// Token gilt nur für eine bestimmte Veranstaltung:
				if (ref.eventId != null) {
					// With an event id, its evaluation must be in the token's list or the event
					// must be linked to it; dispatchToken then also checks the remaining uses.
					Evaluation eval2 = ref.resolveEvent();
					Evaluation2 eval = ref.resolveEvaluation();
					if (!isOnlineAccessible(eval))
						return;
					// Fehlermeldung, wenn das Token für die angeforderte Evaluation nicht gültig ist.
					if (!v.contains(eval) && !eval2.isLinked(eval)) {
						EvaluationPage.activateWithEvaluation(cycle,
								"errorMsg.tokenInvalidForEval", eval, eval.getFaculty());
						return;
					}
					else {
						dispatchToken(cycle, ref, token, destination, true);
					}

				}
				// Token gilt ausschließlich für bestimmte Evaluation
				else if (ref.resolveEvalId() != null) {
					// With only an evaluation id, that evaluation must be in the token's list; the
					// evaluation page opens instead of a destination.
					Evaluation2 eval = ref.resolveEvaluation();
					if (!isOnlineAccessible(eval))
						return;
					if (!v.contains(eval)) {
						EvaluationPage.activateWithEvaluation(cycle,
								"errorMsg.tokenInvalidForEval", eval, eval.getFaculty());
						return;
					}
					BaseEvalPage.openEvaluation(cycle, ref);
				}
				// Wenn nur Token vorhanden und nur eine Veranstaltung enthalten ist
				else if (v.size() == 1) {
					// A single token evaluation fills in evalId. When countQuestions is 1, the
					// first id found for it becomes the event id and the destination is dispatched
					// directly; otherwise the evaluation page opens.
					Evaluation2 eval = ((Evaluation2) v.firstElement());
					ref.evalId = eval.getId();
					if (eval.countQuestions() == 1) {
						ref.eventId = ((Evaluation) Evaluation.findIdsByEvaluation(eval).get(0))
								.getId();
						dispatchToken(cycle, ref, token, destination, true);
					} else
						BaseEvalPage.openEvaluation(cycle, ref);
				}
				// wenn mehrere Evaluationen angegeben sind, dann muss der Student auswählen
				else if (v.size() > 1) {
					// Several evaluations go to the selection page with the filtered token list.
					SelectionPage.activateSelection(cycle, ref, v);
					
				}
			}
			// Token ohne direkt freigegebene Evaluationen: Veranstaltungen der Domäne verwenden
			else {
				// Domain path: a single accessible event is picked automatically when no event id
				// was requested. dispatchToken is called with countUsage false here, so only
				// tokenProblem checks remaining uses.
				if (domainEvals.size() == 1 && ref.eventId == null) {
					Evaluation prim = (Evaluation) domainEvals.firstElement();
					ref.eventId = prim.getId();
				}
				Vector v = domainEvals;
				if (ref.eventId != null) {
					Evaluation2 eval = ref.resolveEvent().getEvaluation();
					// The requested event must be in the filtered domain list and its evaluation
					// must be online-accessible.
					if (!isOnlineAccessible(eval) || !v.contains(ref.resolveEvent())) {
						EvaluationPage.activateWithEvaluation(cycle,
								"errorMsg.tokenNotValidForVl", eval, eval.getFaculty());
						return;
					}
					
					dispatchToken(cycle, ref, token, destination, false);
				}
				else {
					// Dubletten entfernen...
					Vector v2 = distinctAccounts(v);

					// distinctAccounts collapses events to their evaluations; one evaluation opens
					// directly, more go to the selection page. Example: three events of two
					// evaluations give v2 size 2, so selection.
					if (v2.size() == 1) {
						Evaluation2 eval = ((Evaluation) v.elementAt(0)).getEvaluation();
						if (!isOnlineAccessible(eval)) {
							EvaluationPage.activateWithEvaluation(cycle,
									"errorMsg.tokenNotValidForEval", eval, eval.getFaculty());
							return;
						}
						ref.evalId = eval.getId();
						BaseEvalPage.openEvaluation(cycle, ref);
					}
					else {
						SelectionPage.activateSelection(cycle, ref, v2);
					}
				}
				return;
			}

		}
		// Kein Token übergeben:
		else {
			// Without a token, an event id leads to a destination page.
			if (ref.eventId != null) {
				Evaluation event = ref.resolveEvent();
				Evaluation2 eval = event.getEvaluation();
				if (isOnlineAccessible(eval)) {

					switch (destination) {
						case 1: 
							// Destination 1 never opens the exam page directly here: a running
							// event shows the token input page.
							if (event.getRunStatus() == EvaluationPhase.RUN) {
								TokenInputPage.activateTokenPage(ref, destination, cycle);
							} else {
								EvaluationPage.activateWithEvaluation(cycle,
										"errorMsg.evalNotRunning", eval, eval.getFaculty());
							}
							break;
						case 3:
							PreviewPage.activatePreview(cycle, ref);
							break;
						case 2:
						case 4:
							
							RemoteAccessCheck infoRequest;
							boolean hasRequestedToken = false;
							// hasRequestedToken decides whether results need a token first. With
							// FLEXIBLE_RESULT_ACCESS off it stays false. Otherwise the first
							// compared text leaves it false, the second sets it true, and any
							// other text sets it true only when RemoteAccessCheck yields a
							// non-null name.
							if (Initializer.isFeatureEnabled(FeatureFlag.FLEXIBLE_RESULT_ACCESS)) {
								String info = WebPortalParams.getRequestToken(eval);
								if (!info.equals("Nur mittels IP-Netzbeschr\u00e4nkung")) {
									if (info.equals("Nur mittels Token")) {
										hasRequestedToken = true;
									}
									else {
										hasRequestedToken = (infoRequest = new RemoteAccessCheck(eval, cycle))
												.getName() != null ? true : false;
									}
								}
							}

							// Results that are not ready show an error; ready ones go to the token
							// page or straight to ResultPage.
							boolean readyState = isResultReady(event);
							if (readyState) {
								if (hasRequestedToken) {
									TokenInputPage.activateTokenPage(ref, destination, cycle);
								}
								else
									ResultPage.forwardToResult(ref, cycle, destination);
							}
							else
								EvaluationPage.activateWithEvaluation(cycle,
										"errorMsg.resultsNotYetAvailable", eval, eval.getFaculty());
							break;
						default:
							// Unknown destinations, including 0 left by an unmapped status, show
							// the error page.
							ErrorPage.showError(cycle, new IllegalArgumentException(
									"Interner Fehler: DESTINATION unbekannt:" + destination));
							return;
					}
				}
				else
					EvaluationPage.activateWithEvaluation(cycle, "errorMsg.evalNotAccessible"
							+ "", eval, eval.getFaculty());

			}
			// Es wird versucht die Evaluation zu öffnen:
			else if (ref.resolveEvalId() != null) {
				// Evaluation id without event id: the evaluation page opens when accessible,
				// whatever the destination.
				Evaluation2 eval = ref.resolveEvaluation();

				if (isOnlineAccessible(eval))
					BaseEvalPage.openEvaluation(cycle, ref);
				else
					EvaluationPage.activateWithEvaluation(cycle, "errorMsg.evalNotAccessible"
							+ "", eval, eval.getFaculty());
			}
			else {
				// With neither a token nor ids, tokenInvalid is shown with the default subject
				// rather than the subject computed above.
				EvaluationPage.activate(cycle, "errorMsg.tokenInvalid", Subject
						.getDefault());
			}
		}

	}

	/**
	 * Maps events to their evaluations in first-seen order, dropping duplicates through
	 * Vector.contains, which compares with equals.
	 */
	private static Vector distinctAccounts(final Vector all) {
		Vector v2 = new Vector();
		for (Iterator it = all.iterator(); it.hasNext();) {
			Evaluation eval = (Evaluation) it.next();
			if (!v2.contains(eval.getEvaluation()))
				v2.add(eval.getEvaluation());
		}
		return v2;
	}

	/**
	 * leitet mit einem Token zur Zielseite der Veranstaltung weiter
	 * 
	 * @param countUsage wenn <code>true</code>, müssen noch Verwendungen des Tokens übrig sein
	 */
	private static void dispatchToken(IRequestCycle cycle,
			TargetRef ref, AccessToken token, int destination, boolean countUsage) {
		// ref must resolve to an event; its evaluation supplies the faculty for the error pages.
		Evaluation event = ref.resolveEvent();
		Evaluation2 eval = event.getEvaluation();

		switch (destination) {
			case 1:
				// Checks tokenProblem first, then remaining uses when countUsage is set, before
				// ExternalKlausurPage validates and activates.
				if (event.getRunStatus() == EvaluationPhase.RUN) {
					String problem = AccessRules.tokenProblem(token, event.getData());
					if (problem != null) {
						EvaluationPage.activateWithEvaluation(cycle, problem, eval, eval
								.getFaculty());
						return;
					}
					if (countUsage && token.getRemainingUses() < 1) {
						String message = "errorMsg.tokenNoMoreUsages";
						EvaluationPage.activateWithEvaluation(cycle, message, eval, eval
								.getFaculty());
						break;
					}
					ExternalKlausurPage.validateAndActivate(ref, cycle);
				}
				else
					EvaluationPage.activateWithEvaluation(cycle,
							"errorMsg.evalNotRunning", eval, eval.getFaculty());
				break;
			case 3:
				PreviewPage.activatePreview(cycle, ref);
				break;	
			case 2:
			case 4:
				
				// Token holders reach ready results directly; unlike the no-token path there is no
				// token prompt.
				boolean readyState = isResultReady(event);
				if (readyState) {
					ResultPage.forwardToResult(ref, cycle, destination);
				}
				else
					EvaluationPage.activateWithEvaluation(cycle,
							"errorMsg.resultsNotYetAvailable", eval, eval.getFaculty());
				break;
			default:
				ErrorPage.showError(cycle, new IllegalArgumentException(
						"Interner Fehler: DESTINATION unbekannt:" + destination));
				return;
		}
	}

	/**
	 * prüft, ob ein Ergebnis vorliegt
	 * 
	 * @param performance
	 * @return <code>true</code>, wenn Ergebnisse abrufbar sind
	 */
	private static boolean isResultReady(final Evaluation performance) {
		// PREPARE and ANALYZE give false and FINISHED gives true. RUN is true only when
		// INTERMED_RESULTS is enabled and the portal parameters make intermediate results visible
		// for the evaluation.
		boolean readyState = false;
		switch (performance.getRunStatus()) {
			case PREPARE:
			case ANALYZE:
				readyState = false;
				break;
			case RUN: {
				Evaluation2 eval = performance.getEvaluation();
				if (!Initializer.isFeatureEnabled(FeatureFlag.INTERMED_RESULTS)) {
					readyState = false;
				}
				else {
					WebPortalParams params = WebPortalParams.getInstance();
					if (params.isIntermediateResultsVisible(eval)) {
						readyState = true;
					}
					else {
						readyState = false;
					}
				}
				break;
			}
			case FINISHED:
				readyState = true;
				break;
		}
		return readyState;
	}

	/**
	 * Hilfsmethode zur Konfiguration der aktuellen Spracheinstellung in der Tapestry-Engine
	 */
	public static void applyLocale(final IEngine engine, final Evaluation2 mainEvaluation) {
		// With PORTAL_LANG_SEL on, the locale changes only when the evaluation's portal language
		// differs from the default language name; otherwise the engine keeps its current locale.
		// With the feature off, the default locale is set whenever it differs.
		if (Initializer.isFeatureEnabled(FeatureFlag.PORTAL_LANG_SEL)) {
			// Sprache aus Instanz-Parametern lesen und umschalten:
			if (mainEvaluation != null) {
				String targetLang = WebPortalParams.getPortalLanguage(mainEvaluation);
				if (!targetLang.equals(LanguageOptions.getDefaultLanguageName())) {
					engine.setLocale(new Locale(LanguageOptions.getLanguageCode(targetLang)));
				}
			}
		}
		else {
			Locale l = LanguageOptions.getDefaultLocale();
			if (!engine.getLocale().equals(l))
				engine.setLocale(l);
		}
	}
	
	/**
	 * prüft, ob das Token für die angegebenen Klausurdaten verwendet werden darf.
	 * @param token
	 * @param data
	 * @return <code>null</code>, wenn kein Fehler auftritt, sonst i18n-key, der das Fehlerproblem beschreibt
	 */
	public static String tokenProblem(final AccessToken token, final ExamData data) {
		// An already used token fails first. Then at least one remaining use is required unless
		// the token type id equals that of getTypeSix. Example: another type with 0 uses gives
		// tokenNoMoreUsages.
		if (token.isUsedBy(data)) {
			String errorKey = "errorMsg.tokenAlreadyUsed";
			return errorKey;
		}
		if (!token.getTokenType().getId().equals(TokenType.getTypeSix().getId()) && token.getRemainingUses() < 1) {
			return "errorMsg.tokenNoMoreUsages";
		}
		return null;
	}
}
