/*
 * Runs the exam application window: it builds the menus and the before-exam and after-exam
 * perspective lists, and offers static helpers that read and write exam settings stored on the
 * open subject or evaluation. Most of the logic manages grading schemas. User and built-in schemas
 * are loaded from application preferences and cached in static fields. The open exam's schema is
 * resolved from its stored CSV, matched by name and content against known schemas, or else mapped
 * onto the shared absolute schema. Static helpers such as resetExam and refreshUi act through the
 * inherited instance, so a window must already exist.
 */
package app.survey;

import de.talvano.common.MacApplication;
import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;
import de.talvano.zensus.gui.Main;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class KlausApplication extends DocumentWindow {

	private static final Logger LOG2 = Logger.getLogger(KlausApplication.class);
	
	/**
	 * Created on the first request for the default perspective and reused afterwards.
	 */
	private ScreenPanel presenter;
	private ActionMenuItem currentViewItem;
	private Vector primaryActions;
	private Vector secondaryActions;

	/**
	 * Resolved once when the class loads, from localized messages.
	 */
	public static final String FILLOUT_LABEL = Messages.getMessage("klaus.de.fillout",
		Messages.getPlainVariant("mark"), Messages.getPlainVariant("corr"));
	public static final String INTRO_TEXT = Messages.getMessage("klaus.de.personal.result.intro");
	public static final String QUESTIONNAIRE_FILENAME = Messages.getMessage("printexam.de.questionnaire.filename");
	/**
	 * Localized participant-name variant wrapped in double dollar signs.
	 */
	public static final String PARTICIPANT_PLACEHOLDER = "$$" + Messages.getPlainVariant("participantName") + "$$";

	/**
	 * Shared absolute schema: applySchema and resolveActiveSchema rewrite its key names and point
	 * thresholds in place whenever a stored schema can't be used as is, or none is stored.
	 */
	private static final GradingSchema ABSOLUTE_SCHEMA = new GradingSchema(Messages.getMessage("klausgrades.absolutevalues"), Rounding.NORMAL, true, true);
	
	private static FileNamePrefixSetting fileNamePrefixSetting;
	/**
	 * Static caches, filled lazily, that last for the whole process: builtinSchemas is
	 * unmodifiable, while userSchemas is the mutable list that saveUserSchemas writes back.
	 */
	private static List builtinSchemas;
	/**
	 * Rounding for point thresholds; applySchema sets it, and so does a stored schema that matches
	 * a known one. getCurrentScale falls back to NORMAL.
	 */
	private static Rounding currentScale;
	private static List userSchemas;
	/**
	 * Schema resolved for the open exam; once it is set, resolveActiveSchema returns it without
	 * reading the stored property again.
	 */
	private static GradingSchema currentSchema;
	private static GradingSchema defaultSchema;

	public KlausApplication(User user, File appDirectory, File docDirectory, Boolean lockFile) {
		super(docDirectory, appDirectory, user, lockFile);
	}

	@Override
	public final AbstractTab createMainNavigator() {
		return new UserInfoPanel();
	}

	@Override
	public final AbstractTab createSecondaryNavigator() {
		return new ExamStatusBar();
	}

	@Override
	protected final JMenu createFileMenu() {
		JMenu menu = super.createFileMenu();
		if (isExpertModeActive()) menu.add(new ActionMenuItem(Messages.getMessage("klausmain.mi.cheats"), new CheatDialog()));
		return menu;
	}
	
	@Override
	protected final void prepareViews() {
		JMenu fileMenu = createFileMenu();
		
		JMenu help = UiFactory.createMenu(Messages.getMessage("klausmain.mt.help"), windowConfig.getBackground());
		KlausAppInfo about = new KlausAppInfo();
		// on macOS the about entry lives in the application menu
		if (!SystemPaths.isMacOs()) help.add(new ActionMenuItem(Messages.getMessage("klausmain.mi.about"), about));
		else MacApplication.initAbout(about);
		// Kept in a field because onPerspectiveSwitched enables or disables it.
		currentViewItem = new ActionMenuItem(Messages.getMessage("klausmain.mi.current.view"), new PerspectiveHelpListener(this));
		ActionMenuItem istituteItem = new ActionMenuItem(Messages.getMessage("klaus.mi.register"), new LicenseTextPage());
		ActionMenuItem updateItem = new ActionMenuItem(Messages.getMessage("klausmain.mi.check.for.update"), createTablePanel());
		help.add(istituteItem);
		help.add(updateItem);
		if (createManualMenuItem() != null) help.add(createManualMenuItem());
		help.add(new JSeparator(SwingConstants.HORIZONTAL));
		help.add(currentViewItem);
		
		menuBar = new JMenuBar();
		menuBar.setBorderPainted(false);
		menuBar.setBackground(windowConfig.getBackground());
		menuBar.add(fileMenu);
		menuBar.add(createPerspectiveMenu());
		if (isExpertMode()) menuBar.add(createExpertMenu());
		menuBar.add(help);
		setJMenuBar(menuBar);
	}

	@Override
	protected final File getManualFile() {
		// The manual is Klaus.pdf in the handbuch folder under the working directory.
		return new File(new File(Initializer.getWorkingDir(), "handbuch"), "Klaus.pdf");
	}

	public static EvalType createExamSession() {
		// The exam session is the evaluation type with id 1.
		return EvalType.byId(new Integer(1));
	}
	
	public static Category getOrCreateDocument() {
		// Looks up the category named Klaus for the open evaluation and, when it is missing,
		// creates it from a new record with index 0.
		Category doc = Category.findByName("Klaus", requireOpenEvaluation());
		if (doc == null) doc = Category.fromRecord(new ReportKey("Klaus", requireOpenEvaluation(), 0)); 
		return doc;
	}

	@Override
	public final Vector getMainPerspectives() {
		// Built on the first call and then reused, so every call returns the same perspective
		// objects; getSubordinatePerspectives does the same for the after-exam list.
		if (primaryActions == null) {
			primaryActions = new Vector();
			primaryActions.add(new ExamPerspective());
			primaryActions.add(new GradingPerspective());
			primaryActions.add(new ParticipantsPanel());
			primaryActions.add(new PrintQuestionnairePanel());
		}
		return primaryActions;
	}

	@Override
	public final Vector getSubordinatePerspectives() {
		if (secondaryActions == null) {
			secondaryActions = new Vector();
			secondaryActions.add(new TextAnswerRecognitionPanel());
			secondaryActions.add(new ResultsTab());
			secondaryActions.add(new ResultsPanel());
			secondaryActions.add(new KlausExportPanel());
		}
		return secondaryActions;
	}

	@Override
	public final Vector getSpecialPerspectives() {
		return new Vector();
	}

	@Override
	protected final ScreenPanel createDefaultPerspective() {
		if (presenter == null) presenter = new MainMenuPanel(this);
		return presenter;
	}

	@Override
	public final Marker createMainModel() {
		return Marker.SECOND;
	}

	public static QuestionCatalog getExam() {
		return AbstractCatalogPanel.getActiveCatalog();
	}

	public static String getPermutationName(Evaluation evaluation) {
		// A missing or blank permutation property gives the localized no-permutation name;
		// otherwise the stored text must parse as an integer, or parseInt throws
		// NumberFormatException.
		String permu = evaluation.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM);
		if (permu == null || permu.trim().length() == 0) return Messages.getMessage("klaus.de.permu.name.none");
		return AbstractCatalogPanel.getActiveCatalog().getPermutationName(Integer.parseInt(permu));
	}
	
	public static boolean hasPermutation(Evaluation e) {
		// Uses the same blank test as getPermutationName, so both agree on which evaluations have
		// a permutation.
		String permu = e.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM);
		if (permu == null || permu.trim().length() <= 0) return false;
		return true;
	}
	
	public static boolean canUserChangeExam() {
		EvalProperty property = EvalProperty.get("user.can.change.exam", requireOpenEvaluation());
		// Boolean.parseBoolean gives false for any value other than true, ignoring case.
		return Boolean.parseBoolean(property.getValue());
	}
	
	public static boolean useGenericQuestionnaire() {
		// A missing property means false.
		if (!DefaultProperty.existsForOwner("klaus.use.generic.quest", requireOpenFach())) return false;
		DefaultProperty property = DefaultProperty.getProperty("klaus.use.generic.quest", requireOpenFach());
		return Boolean.parseBoolean(property.getValue());
	}

	public static void setUseGenericQuestionnaire(boolean use) {
		DefaultProperty property = DefaultProperty.getProperty("klaus.use.generic.quest", requireOpenFach());
		property.setValue(Boolean.toString(use));
		property.finish();
	}

	/**
	 * Anonymous mode: the participants are not known by name. A missing property means false.
	 */
	public static boolean isAnonymousMode() {
		if (!DefaultProperty.existsForOwner("klaus.anonymous", requireOpenFach())) return false;
		return Boolean.parseBoolean(DefaultProperty.getProperty("klaus.anonymous", requireOpenFach()).getValue());
	}

	public static void setAnonymousMode(boolean anonymous) {
		DefaultProperty property = DefaultProperty.getProperty("klaus.anonymous", requireOpenFach());
		property.setValue(Boolean.toString(anonymous));
		property.finish();
	}

	public static AnswerSheetType getLookSetting() {
		DefaultProperty property = DefaultProperty.getProperty("klaus.look", requireOpenFach());
		// The stored value must be an integer code for AnswerSheetType.fromCode; a non-numeric
		// value makes parseInt throw.
		return AnswerSheetType.fromCode(Integer.parseInt(property.getValue()));
	}

	public static void setLookSetting(AnswerSheetType value) {
		// The look changes only while no questionnaire exists; otherwise the call does nothing.
		boolean open = Questionnaire.hasAny();
		if (!open) {
			DefaultProperty property = DefaultProperty.getProperty("klaus.look", requireOpenFach());
			property.setValue(value.getCode()+"");
			property.finish();
		}
	}

	public static Choice getScoringAlgorithm() {
		int value = DefaultProperty.getProperty("klaus.scoring_algorithm", requireOpenFach()).getInt();
		Choice counting = ReportTypes.findById(value);
		// An unknown stored id falls back to allOrNothingScheme.
		if (counting == null) counting = ReportTypes.allOrNothingScheme;
		return counting;
	}

	public static QuestionCatalog ensureIdNumberMark() {
		Evaluation2 dal = Evaluation2.getStorage();
		// When no catalog exists yet, creates a block holding a number question for the ID number
		// and a catalog named by the localized title. In both cases the catalog with id 2 is
		// returned.
		if (dal.countCatalogs() == 0) {
			StoredQuestionBlock block = StoredQuestionBlock.findByData(new EventRecord());
			Question.createNumber(Messages.getMessage("klaus.de.instruction.mark.idno"), new Integer(0), block, new Integer(0), Boolean.FALSE, Boolean.FALSE, new Integer(0), new Integer(7));
			String name = Messages.getMessage("klaus.de.idno.title");
			QuestionCatalog.create(new EvaluationKey(name, dal, name, "", block, 0));
		}
		return QuestionCatalog.forId(2);
	}

	public static void setIdNumberMarkEnabled(boolean value) {
		EvalType session = createExamSession();
		// Rebuilds the session's catalog list: the ID-number catalog first when enabled, then the
		// active exam catalog, so the list has one or two entries.
		List ids = new ArrayList(2);
		if (value) ids.add(ensureIdNumberMark());
		ids.add(AbstractCatalogPanel.getActiveCatalog());
		session.setCatalogs(ids);
		session.finish();
	}

	public static Question getFirstQuestionPage(int page) {
		QuestionCatalog idCatalog = ensureIdNumberMark();
		// Returns the question of the first child item in the ID-number catalog, creating that
		// catalog first if needed.
		return ((SortableItem) idCatalog.getStructure().getChildItems().get(0)).getQuestion();
	}

	public static boolean hasIdNumberMark() {
		List marks = createExamSession().getDefaultCatalogs();
		// Relies on that layout: exactly two default catalogs means the ID-number catalog is
		// attached.
		if (marks.size() == 2) return true;
		return false;
	}

	public static int getFirstPageCount() {
		Question first = getFirstQuestionPage(0);
		// The page count is the maximum value of the ID-number question.
		return first.getMaxValue();
	}

	public static void resetExam() {
		// Restarts the active catalog, then runs the inherited change-evaluation action on the
		// running window.
		AbstractCatalogPanel.getActiveCatalog().begin();
		instance.runChangeEvaluationAction();
	}

	@Override
	protected final String getChangeEvaluationTitle() {
		return Messages.getMessage("klaus.in.reset.user.interface");
	}

	public static void refreshUi() {
		if (instance.currentPerspective != null) instance.currentPerspective.onRefresh();
	}

	public static void refreshUiAfterReset() {
		// Unlike resetExam, only restarts the catalog and tells the current perspective to reset;
		// no change-evaluation action runs.
		AbstractCatalogPanel.getActiveCatalog().begin();
		if (instance.currentPerspective != null) instance.currentPerspective.onReset();
	}

	public static String getGradeSummary() {
		// Returns null when the exam has questions, at least one achievable point and valid
		// grades. Otherwise returns the problem, with a hint to correct the grade scale when grade
		// validation failed.
		QuestionCatalog exam = AbstractCatalogPanel.getActiveCatalog();
		if (exam.countElements() == 0 || ScoreCalculator.getMaxTotalPoints() < 1) return Messages.getMessage("klaus.er.no.questions");
		String summary = GradingPerspective.validateGrades();
		if (summary != null) return summary + " " + Messages.getMessage("klaus.er.correct.grade.scale");
		return null;
	}

	@Override
	public final String getMainPerspectivesLabel() {
		return Messages.getMessage("klausmain.before.exam");
	}

	@Override
	public final String getSubordinatePerspectivesLabel() {
		return Messages.getMessage("klausmain.after.exam");
	}

	@Override
	final void onPerspectiveSwitched() {
		// The current-view help entry is enabled only for perspectives with a title.
		currentViewItem.setEnabled(currentPerspective.getTitle() != null);
	}

	public static JButton createHelpButton(String topic, String baseText, int type) {
		JButton helpBtn;
		// On macOS the native help button style is used; elsewhere an icon button fixed at 28 by
		// 30 pixels.
		if (SystemPaths.isMacOs()) {
			helpBtn = new JButton();
			helpBtn.putClientProperty("JButton.buttonType", "help");
		}
		else {
			helpBtn = new JButton(ImageLoader.loadIcon(MainFrame.getWindowConfig().getLabel()));
			Dimension size = new Dimension(28, 30);
			helpBtn.setPreferredSize(size);
			helpBtn.setMaximumSize(size);
			helpBtn.setMinimumSize(size);
		}
		helpBtn.addActionListener(new InfoTextListener(baseText, type, topic));
		helpBtn.setMargin(new Insets(5, 10, 5, 10));
		helpBtn.setToolTipText(Messages.getMessage("klausformattinghelp.tt"));
		return helpBtn;
	}

	@Override
	final ZensusDialog getPreferencesDialog() {
		return new AutoSavePreferences();
	}

	@Override
	final String getFileExtension() {
		return Messages.getMessage("klaus.xx.filesuffix");
	}

	@Override
	final String getDefaultFileName() {
		return Messages.getMessage("klaus.de.file.name");
	}

	@Override
	final String getDialogTitle() {
		return Messages.getMessage("klaus.in.saving.file");
	}

	@Override
	final ActionDialog getResetDialog() {
		return new ExamResetDialog();
	}

	@Override
	final FileFilter getFileFilter() {
		return new QuestionnaireFileFilter(false);
	}

	@Override
	protected final PersonDisplayProvider createWindowConfig() {
		return new KlausTheme();
	}

	@Override
	final String getDocumentName() {
		return AppPreferences.getProperty("download.url");
	}

	@Override
	final String[] getColumnNames() {
		return KlausMain.updateUrls;
	}

	@Override
	final String getTableName() {
		return AppPreferences.getProperty("download.update.append");
	}
	
	@Override
	public final void onOpen() {
		// Exports the active catalog as fragen.xml inside the lastFile directory through the
		// action runner.
		File file = new File(lastFile, "fragen.xml");
		XmlCatalogExporter export = new XmlCatalogExporter();
		export.setOutputFile(file.getAbsolutePath());
		export.setCatalog(AbstractCatalogPanel.getActiveCatalog());
		ActionRunner.runAction(export);
	}
	
	public static FileNamePrefixSetting getFileNamePrefixSetting() {
		if (fileNamePrefixSetting == null) fileNamePrefixSetting = new FileNamePrefixSetting();
		return fileNamePrefixSetting;
	}

	private static List loadBuiltinSchemas() {
		// Reads builtin.grading.schema.0, .1 and so on until a key is missing or blank. A line
		// that fails to parse is logged and skipped, so later keys still load. Each schema has its
		// fixed flags cleared; the empty grading is added, and the sorted list is cached
		// unmodifiable.
		if (builtinSchemas != null) return builtinSchemas;

		List loading = new ArrayList(6);
		int i = 0;
		// The post-increment makes the first read use index 0 and each later read the next index.
		String loaded = AppPreferences.getProperty("builtin.grading.schema." + i++);
		while (loaded != null && loaded.trim().isEmpty() == false) {
			try {
				GradingSchema schema = new GradingSchema(loaded);
				schema.clearFixed(false);
				loading.add(schema);
			}
			catch (IllegalArgumentException ex) {
				LOG2.error("Wrong csv line", ex);
			}
			loaded = AppPreferences.getProperty("builtin.grading.schema." + i++);
		}

		loading.add(GradingPerspective.EMPTY_GRADING);
		Collections.sort(loading);
		builtinSchemas = Collections.unmodifiableList(loading);
		return builtinSchemas;
	}

	public static List getUserSchemas() {
		// Reads gradingschema.0 upward until the first missing key; unlike the built-in list, a
		// blank value does not stop the loop. The sorted result is cached as a mutable list.
		if (userSchemas == null) {
			userSchemas = new ArrayList(10);
			int i = 0;
			String loaded = AppPreferences.getProperty("gradingschema." + i++);
			while (loaded != null) {
				try {
					GradingSchema schema = new GradingSchema(loaded);
					userSchemas.add(schema);
				}
				catch (IllegalArgumentException ex) {
					LOG2.error("Wrong csv line", ex);
				}
				loaded = AppPreferences.getProperty("gradingschema." + i++);
			}
			Collections.sort(userSchemas);
		}
		return userSchemas;
	}

	public static void saveUserSchemas() {
		// Writes the cached list as gradingschema.0 to n-1, then clears higher keys left by a
		// longer earlier list, e.g. saving 2 schemas over 4 stored clears keys 2 and 3, before
		// saving once.
		int i = 0;
		Iterator it = getUserSchemas().iterator();
		while (it.hasNext()) {
			GradingSchema schema = (GradingSchema) it.next();
			AppPreferences.setProperty("gradingschema." + i++, schema.toCsv(), false);
		}
		while (AppPreferences.getProperty("gradingschema." + i) != null)
			AppPreferences.setProperty("gradingschema." + i++, null, false);
		AppPreferences.save();
	}

	/**
	 * Does nothing when the schema and its CSV are unchanged, including null to null (the absolute
	 * schema keeps its name when its steps change). Otherwise stores the CSV, or null, in the
	 * evaluation and marks the document modified.
	 */
	public static void setCurrentSchema(GradingSchema schema) {
		String csv = schema == null ? null : schema.toCsv();
		EvalProperty stored = EvalProperty.findExisting("examGradingSchema", requireOpenEvaluation());
		if ((currentSchema != null && currentSchema.equals(schema) && stored != null && csv.equals(stored.getValue()))
				|| (currentSchema == null && schema == null)) return;
		// The cache is updated before the property is written, so later calls to
		// resolveActiveSchema return this schema.
		currentSchema = schema;
		EvalProperty property = EvalProperty.get("examGradingSchema", requireOpenEvaluation());
		property.setValue(csv);
		property.finish();
		Main.markModified();
	}

	public static GradingSchema getActiveSchema() {
		// The default schema is computed first, which also caches it; a resolved active schema
		// wins, and the default is used otherwise.
		GradingSchema defaultSchema = getDefaultSchema();
		GradingSchema activeSchema = resolveActiveSchema();
		if (activeSchema != null) return activeSchema;
		return defaultSchema;
	}
	
	private static GradingSchema resolveActiveSchema() {
		// Resolution order: the cached schema; then the stored CSV; then thresholds derived from
		// the catalog's blocks. For a stored CSV, a hidden schema, or one whose name matches a
		// known schema with different content, is applied onto the absolute schema. A known name
		// with matching content returns that schema, and an unknown name asks the user to import
		// it. A CSV that fails to parse is logged and falls through to the block-based path.
		if (currentSchema != null) return currentSchema;
		EvalProperty property = EvalProperty.findExisting("examGradingSchema", requireOpenEvaluation());
		if (property != null) {
			try {
				GradingSchema schema = new GradingSchema(property.getValue());
				if (schema.isHidden()) {
					applySchema(schema);
					currentSchema = ABSOLUTE_SCHEMA;
					return ABSOLUTE_SCHEMA;
				}
				
				List all = new ArrayList();
				all.addAll(getUserSchemas());
				all.addAll(loadBuiltinSchemas());
				Iterator it = all.iterator();
				while (it.hasNext()) {
					GradingSchema candidate = (GradingSchema) it.next();
					
					// Names are compared lowercase in the message locale, using its collator, so
					// case and collator-equivalent spellings count as the same schema.
					if (Messages.getCollator().equals(candidate.getName().toLowerCase(Messages.getLocale()), schema.getName().
							toLowerCase(Messages.getLocale()))) {
						if (candidate.sameContentAs(schema)) {
							currentScale = schema.getScale();
							currentSchema = candidate;
							return candidate;
						}
						
						// On a name clash with different content, the stored thresholds are kept
						// but shown as absolute values.
						UiFactory.showMessage(Messages.getMessage("klausapplication.er.unknowngradingschema.title"), Stuff.wrapLines(
								Messages.getMessage("klausapplication.er.unknowngradingschema.text"), 50, true));
						applySchema(schema);
						currentSchema = ABSOLUTE_SCHEMA;
						return ABSOLUTE_SCHEMA;
					}
				}
				
				int key = JOptionPane.showConfirmDialog(MainFrame.getMainWindow(), Messages.getMessage(
						"klausapplication.qu.importgradingschema", schema.getName()), Messages.getMessage(
						"klausapplication.importgradingschema.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (key == JOptionPane.YES_OPTION) {
					// Importing adds to the cached user list, which the loop above has already
					// filled, and persists it at once.
					userSchemas.add(schema);
					saveUserSchemas();
					currentSchema = schema;
					return schema;
				}
				else {
					applySchema(schema);
					currentSchema = ABSOLUTE_SCHEMA;
					return ABSOLUTE_SCHEMA;
				}
			}
			catch (IllegalArgumentException ex) {
				LOG2.error("", ex);
			}
		}
		
		// no stored schema: derive the absolute schema from the catalog's blocks
		QuestionCatalog exam = AbstractCatalogPanel.getActiveCatalog();
		int numPages = exam.countBlocks();
		if (numPages > 0) {
			List blocks = new ArrayList(numPages);
			List keys = new ArrayList(numPages);
			int minPointsForPass = GradingPerspective.getMinPassPoints();
			int defaultIndex = 0;
			// Each block but the last gives its order plus one; the last keeps its order. E.g.
			// orders 9, 19, 30 with 20 pass points give keys 10, 20, 30 and default index 2, since
			// block 1 yields 20.
			for (int i = 0; i < numPages; i++) {
				CacheEntry page = exam.getBlock(i);
				blocks.add(page.getName());
				Integer order = page.getOrder();
				if (i != numPages - 1) {
					order = new Integer(order.intValue() + 1);
					if (order.equals(new Integer(minPointsForPass))) defaultIndex = i + 1;
				}
				keys.add(order);
			}
			// Writes names and thresholds into the absolute schema, then persists the catalog,
			// clears score caches, marks the document modified and stores the schema as current.
			ABSOLUTE_SCHEMA.updateKeys(blocks, keys, defaultIndex);
			exam.finish();
			ScoreCalculator.clearCaches();
			Main.markModified();
			setCurrentSchema(ABSOLUTE_SCHEMA);
			return ABSOLUTE_SCHEMA;
		}
		// Null when nothing is stored and the catalog has no blocks; getActiveSchema then uses the
		// default.
		return null;
	}

	private static void applySchema(GradingSchema schema) {
		// Copies a schema's names onto the absolute schema as point thresholds and appends the
		// maximum total points as the last key. Hidden schemas already hold points and are copied
		// as is. Other schemas hold percentages, e.g. 45 with 38 maximum points gives 17.1, which
		// is rounded by the schema's scale and then truncated to int.
		currentScale = schema.getScale();
		int maxPoints = ScoreCalculator.getMaxTotalPoints();
		List keys = new ArrayList();
		if (schema.isHidden()) {
			Iterator it = schema.getKeyValues().iterator();
			while (it.hasNext()) keys.add(it.next());
			// The last key is always the maximum total points, so the top threshold follows the
			// current exam.
			keys.add(new Integer(maxPoints));
			ABSOLUTE_SCHEMA.updateKeys(schema.getKeyNames(), keys, schema.getDefaultKeyIndex());
			return;
		}

		Iterator it = schema.getKeyValues().iterator();
		while (it.hasNext()) {
			Integer key = (Integer) it.next();
			double value = (maxPoints * key.doubleValue() / 100);
			value = currentScale.round(value);
			keys.add(new Integer((int) value));
		}
		keys.add(new Integer(maxPoints));
		ABSOLUTE_SCHEMA.updateKeys(schema.getKeyNames(), keys, schema.getDefaultKeyIndex());
	}

	public static GradingSchema getDefaultSchema() {
		// Prefers a marked schema. Failing that, it takes the schema matching the CSV saved under
		// defaultgradingschema, then marks and caches it. Otherwise it returns the empty grading,
		// which is not cached, so later calls search again.
		if (defaultSchema != null) return defaultSchema;
		List all = getAllSchemas();
		// Removes the first divider entry before searching.
		all.remove(GradingSchema.DIVIDER);
		Iterator it = all.iterator();
		while (it.hasNext()) {
			GradingSchema schema = (GradingSchema) it.next();
			if (schema.isMarked()) {
				defaultSchema = schema;
				return schema;
			}
		}

		if (all.isEmpty() == false) {
			String defaultCsv = AppPreferences.getProperty("defaultgradingschema");
			if (defaultCsv != null) try {
				GradingSchema schema = new GradingSchema(defaultCsv);
				it = all.iterator();
				while (it.hasNext()) {
					GradingSchema item = (GradingSchema) it.next();
					if (item.sameContentAs(schema)) {
						item.setMarked(true);
						defaultSchema = item;
						return defaultSchema;
					}
				}
			}
			catch (IllegalArgumentException ex) {
				LOG2.error("Wrong csv line", ex);
			}
			return GradingPerspective.EMPTY_GRADING;
		}
		else throw new IllegalStateException("No grading schemas defined.");
	}

	public static void setDefaultSchema(GradingSchema schema) {
		// The schema must not be null, since its CSV is stored as the default preference.
		defaultSchema = schema;
		AppPreferences.setProperty("defaultgradingschema", schema.toCsv());
	}

	public static List getAllSchemas() {
		// Builds a fresh list on each call: user schemas, a divider only if there are any, then
		// the built-ins. Once the absolute schema has keys, a bottom divider and the absolute
		// schema follow. Callers may change the list without touching the caches, though the
		// schema objects are shared.
		List schemas = new ArrayList(getUserSchemas()); // copy
		if (schemas.isEmpty() == false) schemas.add(GradingSchema.DIVIDER);
		schemas.addAll(loadBuiltinSchemas());
		if (ABSOLUTE_SCHEMA.hasKeys()) {
			schemas.add(GradingSchema.BOTTOM_DIVIDER);
			schemas.add(ABSOLUTE_SCHEMA);
		}
		return schemas;
	}

	public static void setCurrentScale(Rounding scale) {
		currentScale = scale;
	}

	public static Rounding getCurrentScale() {
		// Falls back to NORMAL rounding until a scale is set.
		if (currentScale == null) currentScale = Rounding.NORMAL;
		return currentScale;
	}

	public static GradingSchema getAbsoluteSchema() {
		return ABSOLUTE_SCHEMA;
	}

	@Override
	public final String getTooltipLabel() {
		return Messages.getMessage("examperspective.pref.tooltips.label");
	}

	@Override
	public final String getTooltipText() {
		return Messages.getMessage("examperspective.pref.tooltips.help");
	}

	public static boolean hasIncompleteResults() {
		// True as soon as any evaluation found for the open evaluation reports that it cannot be
		// deleted.
		Iterator it = Evaluation.findIdsByEvaluation(requireOpenEvaluation()).iterator();
		while (it.hasNext()) {
			Evaluation complete = (Evaluation) it.next();
			if (complete.canDelete() == false) return true;
		}
		return false;
	}
}
