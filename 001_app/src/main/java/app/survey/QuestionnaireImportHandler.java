package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * <p>Handles XML input for QuestionnaireImport.</p>
 */
public class QuestionnaireImportHandler extends QuestionnaireXmlHandler {
    /**
     * Indicates IO-Errors.
     */
    public java.lang.Exception error;

    /**
     * Question currently being imported.
     */
    Question question;

    /**
     * Import context.
     */
    QuestionCatalogImport context;

    /**
     * Created when the kdk-version is 3.
     */
    private EmptyHolder2 examOptions;

    /**
     * Value of EXTERNALID_IN_RAWDATA, stored on the exam when it is created.
     */
    private Boolean useExtIdInRawData;

    /**
     * Texts by meta key, set on the exam when it is finished.
     */
    private HashMap answerTexts = new HashMap();

    /**
     * Entry being read, added to the current list when it is closed.
     */
    private RankedItem pendingChoice;

    /**
     * Lists of entries, one per open block.
     */
    private Deque choiceStack = new java.util.ArrayDeque();

    /**
     * Position of the pending image minus one.
     */
    private int level;

    /**
     * IDs of the current permutation.
     */
    private ArrayList choiceIds = new ArrayList();

    /** Holds numbers of choices. */
    private ArrayList<String> choiceNumbers = new ArrayList<String>();

    /**
     * Holds name of Permutation block.
     */
    private String groupName;

    /**
     * Permutations read for this exam.
     */
    private List groups = new ArrayList();

    /**
     * Enclosing blocks of the current one.
     */
    private Deque groupStack = new ArrayDeque();

    /**
     * Currently open block.
     */
    StoredQuestionBlock group;

    /**
     * Stores next file image for question import.
     */
    private File imageFile;

    /**
     * Stream for the image data of the current question.
     */
    private Base64OutputStream imageOut;

    /**
     * Text of the last answer, for a following EXTERNALID.
     */
    private String lastText;

    /**
     * Data of the image being read.
     */
    private Option pendingSpec;

    /**
     * Number of started elements, used for the progress.
     */
    private int elementCount;

    /**
     * Next number for permutation entries without NO.
     */
    private int nextNumber = 1;

    /**
     * Stores external ID of the pending image.
     */
    private String externalId;

    /**
     * Stores title of exam for question import.
     */
    private String examTitle;

    /**
     * Stores description of exam for question import.
     */
    private String examDescription;

    /**
     * Stores about text for question import.
     */
    private String examAbout;

    /**
     * Stores created state of exam for question import.
     */
    private boolean examCreated;

    /**
     * Stores imported questions.
     */
    private Vector questions = new Vector();

    /**
     * Stores exam after question import.
     */
    public QuestionCatalog exam;

    public String title;

    /**
     * Constructor.
     * @param pContext Import context.
     */
    public QuestionnaireImportHandler(QuestionCatalogImport pContext) {
        context = pContext;
    }

    /**
     * Gets integer attribute.
     * @param a SAX2 attribute list
     * @param name name of attribute to get.
     * @return the integer value of the attribute or 0 if it is missing or cannot be parsed
     */
    public static int getIntAttribute(Attributes a, String name) {
        // Missing and unparseable values both give 0, so callers cannot tell them apart: "12"
        // gives 12, "x" gives 0.
        if (a.getValue(name) != null) {
            try {
                return Integer.parseInt(a.getValue(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Writes character data to the image stream if one is open,
     * otherwise passes it on.
     * @param ch list of characters
     * @param start start index
     * @param length length.
     * @throws SAXException from the parent handler
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Each char is cast to a byte, keeping only its low 8 bits, so image data must arrive as
        // single-byte characters.
        if (imageOut != null) {
            for (int i = start; i < start + length; i++) {
                byte b = (byte) ch[i];
                try {
                    imageOut.write(b);
                } catch (IOException ioe) {
                    // A write error is stored in error and the loop goes on, so parsing does not
                    // stop.
                    error = ioe;
                }
            }
        } else {
            super.characters(ch, start, length);
        }
    }

    /**
     * Adds the finished permutation.
     */
    @Override
    protected final void endPermutation() {
        groups.add(new ImportBundle(groupName, choiceIds, choiceNumbers));
    }

    /**
     * Creates the image question from the read image data.
     */
    @Override
    protected final void endImage() {
        // level is PLACE minus one. PLACE 1 gives position 1, PLACE 3 gives position 3, and a
        // missing PLACE gives 0.
        question = Question.createImageFromFile(imageFile, pendingSpec);
        question.setExternalId(externalId);
        question.setPosition(Integer.valueOf(level + 1));
        if (level > 0) {
            question.setPosition(Integer.valueOf(level + 1));
        }
        question.finish();
        questions.add(question);
        // Cleared so that later EXTERNALID properties go to the question or answer, not to an
        // image.
        pendingSpec = null;
    }

    /**
     * Finishes a multiple choice question. Kprim answers are split into
     * a "+" and a "-" answer each.
     */
    @Override
    protected final void endMcQuestion() {
        if (question != null) {
            // Cleared so that an EXTERNALID after the question is not taken as an answer label.
            lastText = null;
            if (question.isKprim()) {
                List answers = new ArrayList();
                // Iterate over a copy, because answers are removed inside the loop.
                answers.addAll(question.getAnswers());
                List labels = new ArrayList();
                List values = new ArrayList();
                List labelTexts = new ArrayList();
                // The three lists run in parallel, two entries per answer. Weight 2 for "A" gives
                // "+A"=1 and "-A"=0; weight 0 gives "+A"=0 and "-A"=1.
                for (Iterator ai = answers.iterator(); ai.hasNext();) {
                    String a = (String) ai.next();
                    String text = question.getAnswerText(a);
                    boolean val = question.getAnswerValue(a).intValue() > 0;
                    labels.add("+" + a);
                    if (text != null) {
                        labelTexts.add("+" + text);
                    } else {
                        labelTexts.add(null);
                    }
                    values.add((val) ? Integer.valueOf(1) : Integer.valueOf(0));
                    labels.add("-" + a);
                    if (text != null) {
                        labelTexts.add("-" + text);
                    } else {
                        labelTexts.add(null);
                    }
                    values.add((val) ? Integer.valueOf(0) : Integer.valueOf(1));
                    question.removeAnswer(a);
                }
                for (int i = 0; i < labels.size(); i++) {
                    String a = (String) labels.get(i);
                    Integer v = (Integer) values.get(i);
                    question.addAnswer(a, v.intValue(), ScaleAnswer.NORMAL);
                    String lt = (String) labelTexts.get(i);
                    if (lt != null) {
                        question.setAnswerLabel(a, lt);
                    }
                }
            }
            // Multiple choice questions enter the questions list only here, when they end, not
            // when they start.
            questions.add(question);
            question.finish();
        }
    }

    /**
     * Closes the image stream.
     */
    @Override
    protected final void endImageData() {
        try {
            imageOut.close();
        } catch (IOException ioe) {
            error = ioe;
        }
        imageOut = null;
    }

    /**
     * Starts an exam.
     * @param pA Attributes.
     */
    @Override
    protected void startQuestionnaire(Attributes pA) {
        // Resets per-exam state. The exam object itself is created by the first block.
        examTitle = pA.getValue("NAME");
        examDescription = pA.getValue("DESCRIPTION");
        examAbout = pA.getValue("ABOUT");
        answerTexts.clear();
        groups.clear();
        examCreated = false;
        this.group = null;
    }

    /**
     * Finishes the exam.
     */
    @Override
    protected final void endQuestionnaire() {
        for (Iterator keyIterator = answerTexts.keySet().iterator(); keyIterator.hasNext();) {
            MetaKey key = (MetaKey) keyIterator.next();
            exam.setText(key, (String) answerTexts.get(key));
        }

        // Permutations are added only when more than one was read; a single permutation is
        // dropped.
        if (groups.size() > 1) {
            for (Iterator it = groups.iterator(); it.hasNext();) {
                ImportBundle pi = (ImportBundle) it.next();
                exam.addPermutation(pi);
            }
        }

        // The structure is refreshed before the exam, and the exam is finished last.
        exam.getStructure().refreshChildren();
        exam.refreshPrinted();
        exam.finish();
    }

    /**
     * Starts a filter entry.
     * @param pA Attributes.
     */
    @Override
    protected final void startFilterQuestion(Attributes pA) {
        // QUESTION is 1-based in the file and stored zero-based; a missing attribute gives -1.
        Integer questionIndex = getIntAttribute(pA, "QUESTION") - 1;
        int rank = getIntAttribute(pA, "FILTERTYPE");
        int relation = getIntAttribute(pA, "RELATION2NEXT");
        int place = getIntAttribute(pA, "PLACE");
        // endQuestionBlock reads position as an index into questions, minValue as the match mode and
        // maxValue as the connective.
        pendingChoice = new RankedItem(place, questionIndex, rank, relation);
    }

    /**
     * Adds the filter entry to the current block's list.
     */
    @Override
    protected final void endFilterQuestion() {
        ((List) choiceStack.peekFirst()).add(pendingChoice);
        // The entry goes into the innermost open block's list, so a filter must lie inside a
        // block.
        pendingChoice = null;
    }

    /**
     * Adds a text to the pending filter entry.
     * @param pA Attributes.
     */
    @Override
    protected final void startFilterAnswer(Attributes pA) {
        String text = pA.getValue("TEXT");
        RankedItem choice = pendingChoice;
        String childText = text;
        RankedItem choiceCopy = choice;
        // Only valid between startFilterQuestion and endFilterQuestion, while pendingChoice is set.
        choice.children.add(childText);
    }

    /**
     * Starts a block; the first block also creates the exam.
     * @param pA Attributes.
     */
    @Override
    protected final void startQuestionBlock(Attributes pA) {
        String name = pA.getValue("NAME");
        // Anything but "true" (case-insensitive), including a missing attribute, gives false.
        Boolean randomized = Boolean.valueOf(pA.getValue("RANDOMIZED"));
        int place = getPlace(pA);
        // Push the enclosing block before group is reassigned; it becomes the parent of the new
        // block and is restored in endQuestionBlock.
        if (group != null) {
            groupStack.push(group);
        }
        group = StoredQuestionBlock.findByData(
                        new EventRecord(name, group, Integer.valueOf(place), randomized, IterationMode.VERANSTALTUNG));

        // Pairs with the pop in endQuestionBlock: one filter list per open block.
        choiceStack.push(new ArrayList());

        // Only the first block of an exam creates the exam, with that block as its root.
        // EXTERNALID_IN_RAWDATA counts only if read before this point.
        if (!examCreated) {
            exam = QuestionCatalog.create(examTitle, context.getEvaluation(), examDescription, examAbout, group, 0);
            if (useExtIdInRawData != null) {
                exam.setText(MetaKey.USE_EXTID_IN_RAWDATA, String.valueOf(useExtIdInRawData));
            }

            exam.finish();
            examCreated = true;
        }
    }

    /**
     * Finishes the current block and returns to the enclosing one.
     */
    @Override
    protected final void endQuestionBlock() {
        List choices = (List) choiceStack.pop();
        // Filters are applied in sorted order, not file order.
        Collections.sort(choices);

        for (Iterator it = choices.iterator(); it.hasNext();) {
            RankedItem choice = (RankedItem) it.next();
            // The index counts questions in the order they were added to the list, and filters may
            // point only at multiple choice questions; any other kind throws and ends the import.
            Question question = (Question) questions.get(choice.position);
            if (!question.isMChoice()) {
                throw new IllegalArgumentException("Question " + question + " is no multiple choice question.");
            }

            group.addPageBreak(
                          new SessionData(question,
                                  MatchMode.fromValue(choice.minValue),
                                   FilterConnective.fromCode(choice.maxValue)));
        }

        group.finish();

        // Return to the enclosing block, or to none after the outermost block.
        if (!groupStack.isEmpty()) {
            group = (StoredQuestionBlock) groupStack.pop();
        } else {
            group = null;
        }
    }

    /**
     * Starts a sub heading.
     * @param pA Attributes.
     */
    @Override
    protected void startHeading(Attributes pA) {
        String questionText = pA.getValue("NAME");
        int position = getPlace(pA);

        Option spec = new Option(null, null, questionText, QuestionType.SUB_HEADING, group,
                Integer.valueOf(position), Boolean.FALSE, Boolean.FALSE, null, null, null, null, null);
        // Not added to questions here; endHeading does that.
        question = Question.createFromData(spec, null);

        question.setPosition(Integer.valueOf(position));
    }

    /**
     * Adds the current question.
     */
    @Override
    protected final void endHeading() {
        questions.add(question);
    }

    /**
     * Starts an explanation.
     * @param pA Attributes.
     */
    @Override
    protected final void startExplanation(Attributes pA) {
        String questionText = pA.getValue("NAME");
        Boolean tutor = getBooleanAttribute(pA, "TUTOR");
        int position = getPlace(pA);

        Option spec = new Option(null, null, questionText, QuestionType.EXPLANATION, group,
                Integer.valueOf(position), tutor, Boolean.FALSE, null, null, null, null, null);
        question = Question.createFromData(spec, null);
        question.setPosition(Integer.valueOf(position));
    }

    /**
     * Adds and finishes the current question, if any.
     */
    @Override
    protected final void endExplanation() {
        if (question != null) {
            questions.add(question);
            question.finish();
        }
    }

    /**
     * Starts a scaled question.
     * @param pA Attributes.
     */
    @Override
    protected final void startScaledQuestion(Attributes pA) {
        String questionText = pA.getValue("TEXT");
        Boolean publicVisibility = getBooleanAttribute(pA, "PUBLIC");
        Boolean compulsory = getBooleanAttribute(pA, "ZWANG");
        Boolean tutor = getBooleanAttribute(pA, "TUTOR");
        String lowerText = pA.getValue("MINTEXT");
        String upperText = pA.getValue("MAXTEXT");
        AnswerRangeOptimum optimum = AnswerRangeOptimum.fromIndex(getIntAttribute(pA, "OPTIMUM"));
        Integer stepCount = getIntAttribute(pA, "STEPS");
        Integer weight = getIntAttribute(pA, "WEIGHT");
        String refuseText = pA.getValue("REFUSEANSWER");
        String commentLabel = pA.getValue("NOTELABEL");
        String comment = pA.getValue("NOTE");
        int position = getPlace(pA);

        Map texts = new HashMap(1);
        // A refuse text goes into the range only when it is non-empty.
        if (refuseText != null && refuseText.length() > 0) {
            texts.put(ScaleAnswer.REFUSE, refuseText);
        }
        AnswerRange range = AnswerRange.getOrCreate(
                               lowerText, upperText, stepCount, optimum, texts);

        Option spec = new Option(weight, range, questionText, QuestionType.SCALED, group, Integer.valueOf(position),
                tutor, compulsory, null, null, publicVisibility, commentLabel, comment);
        question = Question.createFromData(spec, null);
        question.setPosition(Integer.valueOf(position));
        // Added at start, so it takes its place in questions, which filter and indicator indices
        // refer to.
        questions.add(question);
    }

    /**
     * Starts a free text question.
     * @param pA Attributes.
     */
    @Override
    protected final void startFreeQuestion(Attributes pA) {
        String questionText = pA.getValue("TEXT");
        Boolean publicVisibility = getBooleanAttribute(pA, "PUBLIC");
        Boolean compulsory = getBooleanAttribute(pA, "ZWANG");
        Boolean tutor = getBooleanAttribute(pA, "TUTOR");
        Integer rows = getIntAttribute(pA, "ROWS");
        String commentLabel = pA.getValue("NOTELABEL");
        String comment = pA.getValue("NOTE");
        // ROWS 0 or missing means no row count.
        if (rows.intValue() == 0) {
            rows = null;
        }
        int position = getPlace(pA);

        Option spec = new Option(null, null, questionText, QuestionType.FREETEXT, group, Integer.valueOf(position),
                tutor, compulsory, null, rows, publicVisibility, commentLabel, comment);
        question = Question.createFromData(spec, null);
        question.setPosition(Integer.valueOf(position));
        questions.add(question);
    }

    /**
     * Starts a number question.
     * @param pA Attributes.
     */
    @Override
    protected final void startNumberQuestion(Attributes pA) {
        String questionText = pA.getValue("TEXT");
        Boolean publicVisibility = getBooleanAttribute(pA, "PUBLIC");
        Boolean compulsory = getBooleanAttribute(pA, "ZWANG");
        Boolean tutor = getBooleanAttribute(pA, "TUTOR");
        Integer min = getIntAttribute(pA, "MIN");
        Integer max = getIntAttribute(pA, "MAX");
        String commentLabel = pA.getValue("NOTELABEL");
        String comment = pA.getValue("NOTE");
        int position = getPlace(pA);

        Option spec = new Option(Integer.valueOf(0), null, questionText, QuestionType.NUMBER, group,
                Integer.valueOf(position), tutor, compulsory, min, max, publicVisibility, commentLabel, comment);
        question = Question.createFromData(spec, null);
        question.setPosition(Integer.valueOf(position));
        questions.add(question);
    }

    /**
     * Starts a multiple choice question.
     * @param pA Attributes.
     */
    @Override
    protected final void startMcQuestion(Attributes pA) {
        String questionText = pA.getValue("TEXT");
        Boolean publicVisibility = getBooleanAttribute(pA, "PUBLIC");
        Boolean compulsory = getBooleanAttribute(pA, "ZWANG");
        Boolean tutor = getBooleanAttribute(pA, "TUTOR");
        Integer weight = getIntAttribute(pA, "WEIGHT");
        String refuseText = pA.getValue("REFUSEANSWER");
        String otherText = pA.getValue("OTHERANSWER");
        String commentLabel = pA.getValue("NOTELABEL");
        String comment = pA.getValue("NOTE");
        int position = getPlace(pA);

        Option spec = new Option(weight, null, questionText, QuestionType.MCHOICE, group, Integer.valueOf(position),
                tutor, compulsory, Integer.valueOf(0), null, publicVisibility, commentLabel, comment);
        question = Question.createFromData(spec, null);
        if (refuseText != null) {
            question.setRefuseText(refuseText);
        }
        if (otherText != null) {
            question.setEnterOtherText(otherText);
        }
        question.setPosition(Integer.valueOf(position));
    }

    /**
     * Adds an answer to the current question.
     * @param pA Attributes.
     */
    @Override
    protected final void startAnswer(Attributes pA) {
        String text = pA.getValue("TEXT");
        int value = getIntAttribute(pA, "WEIGHT");
        lastText = text;
        // lastText is remembered so that a following EXTERNALID labels this answer.
        question.addAnswer(text, value, Question.DEFAULT_KIND);
    }

    /**
     * Handles a KEY/VALUE property.
     * @param pA Attributes.
     */
    @Override
    protected final void startMeta(Attributes pA) {
        String id = pA.getValue("KEY");
        String text = pA.getValue("VALUE");
        if (id.equals("IS_MULTISELECT")) {
            Boolean b = getBooleanAttribute(pA, "VALUE");
            // Only true values act; false or missing leave the question unchanged.
            if (b) {
                question.setMinValueFlag(true);
                question.finish();
            }
        } else if (id.equals("KPRIM")) {
            Boolean b = getBooleanAttribute(pA, "VALUE");
            if (b) {
                question.setKprim(true);
                question.finish();
            }
        } else if (id.equals("EXTERNALID_IN_RAWDATA")) {
            // Applied to the exam when the first block creates it.
            useExtIdInRawData = Boolean.valueOf(text);
        } else if ("kdk-version".equals(id)) {
            if (text.equals("3")) {
                examOptions = new EmptyHolder2();
            }
        } else if (id.startsWith("exam_")) {
            if ("exam_handleFilled".equals(id)) {
                ResultParam rp = ResultParam.of("corrFill", context.getEvaluation(), RecoParams.getInstance().getType());
                if ("alwaysMark".equals(text)) {
                    rp.setValue("corrDisable");
                } else if ("alwaysCorr".equals(text)) {
                    rp.setValue("corrStd");
                } else if ("singSelSpecial".equals(text)) {
                    rp.setValue("corrMarkSingleSelOne");
                }
                rp.finish();
            } else if ("exam_renameTiff".equals(id)) {
                ResultParam rp = ResultParam.of("renTifToId", context.getEvaluation(), RecoParams.getInstance().getType());
                if ("false".equals(text)) {
                    rp.setValue("nein");
                } else if ("perm_bc128_qid".equals(text)) {
                    rp.setValue("ja");
                }
                rp.finish();
            } else if ("exam_showInVerifier".equals(id)) {
                ResultParam rp = ResultParam.of("needCorrSt", context.getEvaluation(), RecoParams.getInstance().getType());
                if ("onlySingleSel".equals(text)) {
                    rp.setValue("onlySingleSelMoreThan1");
                } else if ("unmarkedAsWell".equals(text)) {
                    rp.setValue("needsCorrAllUnamrked");
                } else if ("wrongCount".equals(text)) {
                    rp.setValue("needsCorrDifferingMarkNums");
                }
                rp.finish();
            } else if ("exam_instruction".equals(id)) {
                EvalProperty ep = EvalProperty.get("fillout.instruction", context.getEvaluation());
                ep.setValue(text);
                ep.finish();
            } else if ("exam_idnumber_instruction".equals(id)) {
                KlausApplication.getFirstQuestionPage(0).setText(text);
                KlausApplication.getFirstQuestionPage(0).finish();
            } else if ("exam_idnumber_digits".equals(id)) {
                int digits = Stuff.toInt((Object) text);
                // A value of 0 is raised to 1, so at least one digit is always set.
                if (digits == 0) {
                    digits = 1;
                }
                KlausApplication.getFirstQuestionPage(0).setMaxValue(Integer.valueOf(digits));
                KlausApplication.getFirstQuestionPage(0).finish();
            } else if ("exam_idnumber_instruction_title".equals(id)) {
                KlausApplication.ensureIdNumberMark().setName(text);
                KlausApplication.ensureIdNumberMark().finish();
            } else if ("exam_print_question_numbers".equals(id)) {
                // Only "yes" and "no" change the property; any other value leaves it as it is.
                if ("yes".equals(text)) {
                    EvalProperty ep = EvalProperty.get("print.question.numbers",
                                                         context.getEvaluation());
                    ep.setBoolean(Boolean.TRUE);
                    ep.finish();
                } else if ("no".equals(text)) {
                    EvalProperty ep = EvalProperty.get("print.question.numbers",
                                                         context.getEvaluation());
                    ep.setBoolean(Boolean.FALSE);
                    ep.finish();
                }
            } else if ("exam_print_question_points".equals(id)) {
                if ("yes".equals(text)) {
                    EvalProperty ep = EvalProperty.get("print.question.points",
                                                         context.getEvaluation());
                    ep.setBoolean(Boolean.TRUE);
                    ep.finish();
                } else if ("no".equals(text)) {
                    EvalProperty ep = EvalProperty.get("print.question.points",
                                                         context.getEvaluation());
                    ep.setBoolean(Boolean.FALSE);
                    ep.finish();
                }
            } else if ("exam_participant_data".equals(id)) {
                EvalProperty ep = EvalProperty.get(PrintOption.TOP_RIGHT_KEY,
                                                     context.getEvaluation());
                ep.setValue(text);
                ep.finish();
            } else if ("exam_questinonaire_look".equals(id)) {
                // Unknown or missing values keep INTEGRATED.
                AnswerSheetType type = AnswerSheetType.INTEGRATED;
                if ("split".equals(text)) {
                    type = AnswerSheetType.SPLIT;
                } else if ("matrix".equals(text)) {
                    type = AnswerSheetType.MATRIX;
                } else if ("mastercopy".equals(text)) {
                    type = AnswerSheetType.FIXED;
                }
                KlausApplication.setLookSetting(type);
            } else if ("exam_user_changeable".equals(id)) {
                if ("yes".equals(text)) {
                    EvalProperty up = EvalProperty.get("user.can.change.exam", context.getEvaluation());
                    up.setBoolean(Boolean.TRUE);
                    up.finish();
                } else if ("no".equals(text)) {
                    EvalProperty up = EvalProperty.get("user.can.change.exam", context.getEvaluation());
                    up.setBoolean(Boolean.FALSE);
                    up.finish();
                }
            } else if ("exam_answersheet_filepattern".equals(id)) {
                EvalProperty ep = EvalProperty.get("answersheet.filepattern",
                                                     context.getEvaluation());
                String oldPatternValue = "$$klausurid$$_$$matrikel$$";
                String newPatternValue = "$$examId$$_$$participantIdNumber$$";
                // The old pattern is converted to the new placeholder names.
                if (oldPatternValue.equals(text)) {
                    text = newPatternValue;
                }
                ep.setValue(text);
                ep.finish();
                // Whenever this key appears, single-PDF printing is also switched on.
                EvalProperty op = EvalProperty.get("exam.print.onepdf",
                                                     context.getEvaluation());
                op.setBoolean(Boolean.TRUE);
                op.finish();
            }
        } else if (id.equals("EXTERNALID")) {
            // An open image takes the ID first; with no answer pending it goes to the question;
            // otherwise it labels the last answer, and only the first EXTERNALID after that answer
            // does so.
            if (pendingSpec != null) {
                externalId = text;
            } else if (lastText == null) {
                question.setExternalId(text);
                question.finish();
            } else {
                question.setAnswerLabel(lastText, text);
                lastText = null;
            }
        } else if (id.equals("FREETEXTWEIGHT")) {
            // A non-numeric value throws NumberFormatException.
            Integer integer = new Integer(text);
            question.setWeight(integer);
            question.finish();
        } else {
            // An unknown key is compared with every question meta key and every report key and may
            // match several. Report texts are stored and set on the exam in endQuestionnaire.
            for (QuestionMetaKey qmk : QuestionMetaKey.values()) {
                if (Messages.equalsLocalized(id, qmk.getMetaKeyName())) {
                    question.setProperty(qmk, text);
                    question.finish();
                }
            }
            List reportKeys = MetaKey.getReportKeys();
            for (Iterator iterator = reportKeys.iterator(); iterator.hasNext();) {
                MetaKey rk = (MetaKey) iterator.next();
                if (Messages.equalsLocalized(id, rk.getMetaKeyName())) {
                    answerTexts.put(rk, text);
                }
            }
        }
    }

    /**
     * Starts an image; the question is created when the image ends.
     * @param pA Attributes.
     */
    @Override
    protected final void startImage(Attributes pA) {
        String fileName = pA.getValue("NAME");
        int width = getIntAttribute(pA, "WIDTH");
        int height = getIntAttribute(pA, "HEIGHT");
        int place = getPlace(pA);

        // Remembered for endImage, which creates the question once the image data is read.
        level = place - 1;

        pendingSpec = new Option(null, null, fileName, QuestionType.IMAGE, group, Integer.valueOf(place),
                Boolean.FALSE, Boolean.FALSE, Integer.valueOf(width), Integer.valueOf(height), null, null, null);
    }

    /**
     * Gets question position.
     * @param pA Attributes.
     * @return the PLACE attribute
     */
    protected int getPlace(Attributes pA) {
        return getIntAttribute(pA, "PLACE");
    }

    /**
     * Opens a temporary file for the image data.
     * @param pA Attributes.
     */
    @Override
    protected final void startImageData(Attributes pA) {
        try {
            String mime = pA.getValue("MIMETYPE");
            // The extension comes from the MIME type. deleteOnExit removes the file when the JVM
            // exits.
            imageFile = Initializer.createTempFile("qimage", "." + MimeTypes.mimeToExtension(mime), true);
            FileOutputStream fos = new FileOutputStream(imageFile);
            imageOut = new Base64OutputStream(fos, 0);
            imageFile.deleteOnExit();
        } catch (IOException ioe) {
            // On failure imageOut is not replaced and the error is kept in error.
            error = ioe;
        }
    }

    /**
     * Starts a permutation.
     * @param pA Attributes.
     */
    @Override
    protected final void startPermutation(Attributes pA) {
        // Numbering starts again at 1 for each permutation.
        nextNumber = 1;
        choiceIds.clear();
        choiceNumbers.clear();
        groupName = pA.getValue("NAME");
    }

    /**
     * Adds an entry to the current permutation.
     * @param pA Attributes.
     */
    @Override
    protected final void startExternalIdRef(Attributes pA) {
        choiceIds.add(pA.getValue("ID"));
        String number = pA.getValue("NO");
        // Only entries without NO advance the counter: NO="a", none, none gives "a", "1.", "2.".
        if (number == null) {
            number = nextNumber + ".";
            nextNumber++;
        }
        choiceNumbers.add(number);
    }

    /**
     * Implements SAX2 method.
     * @param pNs Namespace.
     * @param pLn Local name.
     * @param pQn Qualified name.
     * @param pAtts Attributes.
     */
    @Override
    public void startElement(String pNs, String pLn, String pQn, Attributes pAtts) {
        elementCount++;
        // Every element counts, not only questions, so the value can exceed 100. For example, 50
        // of 200 gives 25. A question count of 0 makes the double Infinity, which casts to
        // Integer.MAX_VALUE.
        int pc = (int) (((double) elementCount / context.getQuestionCount()) * 100);
        context.setProgressPercent(pc, Messages.getMessage("catalogimport.pr.title", new Object[0]),
                            Messages.getMessage("catalogimport.pr.progress", new Object[0]));
            super.startElement(pNs, pLn, pQn, pAtts);
    }

    /**
     * Creates an indicator with its questions.
     * @param pA Xml-Attributes.
     */
    @Override
    protected void startIndicator(Attributes pA) {
        String title = pA.getValue("NAME");
        String internalId = pA.getValue("USERID");
        String type = pA.getValue("TYPE");
        int importance = getIntAttribute(pA, "IMPORTANCE");
        int place = getIntAttribute(pA, "PLACE");
        String thresholdString = pA.getValue("QUESTIONINDICES");

        StoredIndicator si = StoredIndicator.create(new PersistentEntry(title, internalId,
                ScoreRule.findByName(type), Importance.fromValue(importance), place));

        // QUESTIONINDICES holds 1-based indices into questions separated by commas: "1,3" adds the
        // first and third. Spaces or non-numbers throw NumberFormatException.
        StringTokenizer st = new StringTokenizer(thresholdString, ",");
        while (st.hasMoreTokens()) {
            String st1 = st.nextToken();
            int i = Integer.parseInt(st1);
            Question q = (Question) questions.get(i - 1);

            si.addQuestion(q);
        }
        si.finish();
    }
}
