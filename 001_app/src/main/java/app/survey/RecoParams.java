/*
 * Recognition parameters for KLAUS evaluations: a YES_NO renaming option and two choice settings,
 * with defaults built once and cached. createCorrectionHandler reads the chosen strategy and
 * correction mode for the open evaluation and turns them into correction settings. The static
 * helpers use the shared id parser to look up questions and global evaluations.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.paper.NeedsCorrectionReason;

import java.util.ArrayList;
import java.util.List;

public final class RecoParams extends MessageBundle {

    /**
     * Shared by isTextValid and isActiveItem to turn an id string into a database id.
     */
    static IntegerParser typeInfo = new IntegerParser();

    private static RecoParams instance;

    private static Object[][] defaults;

    static final NeedsCorrectionReason needsCorrectionAll = new UnmarkedReason();

    static final NeedsCorrectionReason needsCorrectionDiffer = new NothingMarkedReason();

    /**
     * The instance is created on the first call, and later calls return that same instance.
     */
    public static RecoParams getInstance() {
        if (instance == null) instance = new RecoParams();
        return instance;
    }

    RecoParams() {
    }

    @Override
    protected Object[][] buildEntries() {

        // Defaults are static, so the first build is shared by every instance. The message texts
        // are looked up only at that first build.
        if (defaults == null) {

            ArrayList result = new ArrayList();

            result.add(new Object[] { "renTifToId", Messages.getMessage("recoparam.rename.tiff.files"),
                    "nein", ParamType.YES_NO } );

            // Values and labels are parallel: label i is shown for value i.
            String[] vals = new String[] {
                    "onlySingleSelMoreThan1",
                    "needsCorrAllUnamrked",
                    "needsCorrDifferingMarkNums"
            };

            String[] labels = new String[] {
                    Messages.getMessage("recoparam.needs.corr.only.singlesel.more.than.one"),
                    Messages.getMessage("recoparam.needs.correction.all.unmarked"),
                    Messages.getMessage("recoparam.needs.corr.all.without.correct.number.of.marks")
            };

            // Default is vals[0], "onlySingleSelMoreThan1".
            result.add(new Object[] { "needCorrSt", Messages.getMessage("recoparam.needs.correction.strategy"),
                    vals[0], new I18nChoices(vals, labels) } );

            // Reassigning the variables does not touch the first I18nChoices, which was built with
            // the earlier arrays.
            vals = new String[] {
                    "corrStd",
                    "corrMarkSingleSelOne",
                    "corrDisable"
            };

            labels = new String[] {
                    Messages.getMessage("recoparam.correction.handling.always"),
                    Messages.getMessage("recoparam.correction.handling.singlesel.only.one"),
                    Messages.getMessage("recoparam.correction.handling.disabled")
            };

            // Default is vals[1], "corrMarkSingleSelOne".
            result.add(new Object[] { "corrFill", Messages.getMessage("recoparam.correction.handling"),
                    vals[1], new I18nChoices(vals, labels) } );


            defaults = toArray(result);
        }
        return defaults;
    }

    @Override
    public EvaluationType getType() {
        return (EvaluationType.KLAUS);
    }

    @Override
    public String getCode() {
        return Messages.getMessage("klausreco.ti.params.long");
    }

    @Override
    public String getLabel() {
        return Messages.getMessage("klausreco.ti.params");
    }

	public boolean isRenameTiffFiles(Evaluation2 uu) {
		return isYes("renTifToId", uu);
	}

	public String getNeedCorrStrategy(Evaluation2 uu) {
		return getText("needCorrSt", uu);
	}

	public static List newList() {
		return new ArrayList();
	}

	/**
	 * Creates the correction-handler depending of the users
	 * parameter-settings.
	 */
	public static CorrectionSettings createCorrectionHandler() {
		
		RecoParams prm = RecoParams.getInstance();
		Evaluation2 ev = MainFrame.requireOpenEvaluation();

		String str;
		NeedsCorrectionChecker needsCorrectionHandler;
		// "needsCorrAllUnamrked" selects EmptyReasonResolver and "needsCorrDifferingMarkNums"
		// selects CorrectionReasonFinder. Any other value, including the default
		// "onlySingleSelMoreThan1", falls through to ValidationFilter.
		if ((str = prm.getText("needCorrSt", ev))
				.equals("needsCorrAllUnamrked")) {
			needsCorrectionHandler = new EmptyReasonResolver();

		} else if (str.equals("needsCorrDifferingMarkNums")) {
			needsCorrectionHandler = new CorrectionReasonFinder();

		} else {
			needsCorrectionHandler = new ValidationFilter();
		}

		// The correction mode text is passed on unchanged.
		return new CorrectionSettings(needsCorrectionHandler, prm.getText("corrFill", ev));
	}

	/**
	 * Whether the question named by the reco param takes several marks. Ids with a colon and
	 * names that are no question id (permuQuest and the like) take one mark; a starred id is its question's.
	 */
	static boolean isTextValid(String recoParam) {
		// The colon check runs first. The trimmed id must be digits with at most one trailing
		// star: "12" and "12*" pass, while "12a" and "" return false.
		if (SheetUtils.hasColon(recoParam) || !recoParam.trim().matches("\\d+\\*?")) {
			return false;
		}
		return Question.loadFromDatabase(typeInfo.lookupId(recoParam)).allowsMultipleAnswers();
	}

	static boolean isActiveItem(String id) {
		// An empty id returns false without a database lookup.
		if (Stuff.isEmpty(id)) {
			return false;
		}
		return GlobalEvaluation.loadFromDatabase(typeInfo.lookupId(id)).isActive();
	}

	/**
	 * Joins the given strings, separated by ", ".
	 */
	static String join(List list) {
		// An empty list gives "", and one element gives that element alone. Each element is cast
		// to String, so a non-string element throws ClassCastException.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				buffer.append(", ");
			}
			buffer.append((String) list.get(i));
		}
		return buffer.toString();
	}
}
