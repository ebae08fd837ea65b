/*
 * Wraps one row of the frage table as a lazily loaded survey question that can be created, read,
 * edited, reordered and deleted. The static create methods insert a row through the shared
 * persistence factory and then re-read it through the id-keyed cache. Most of them then attach
 * answer options, properties or image bytes, and several notify listeners with a refresh visitor.
 * Getters call ensureLoaded before reading the Option record, which populate fills from a result
 * row, and setters mark the object modified so that createUpdate can write every column back.
 * Extra per-question settings live as string properties in a separate key/value store, with
 * boolean settings kept as "t" or "f".
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Question extends DatabaseObject implements Comparable, Deletable {

/**
 * Shared data model from Initializer, used by every statement this class prepares; statements
 * taken from it are handed back in finally blocks.
 */
static ConnectionPool db = Initializer.getDataModel();

private static final Logger logger = Logger.getLogger(Question.class);


public static final Integer DEFAULT_ID = 0;

public static final ScaleAnswer DEFAULT_KIND = ScaleAnswer.NORMAL;

private static final Integer DEFAULT_LINES = 5;

/**
 * Column values of this question; populate fills it, releaseResult clears its id, and equals and
 * hashCode compare only this record.
 */
Option data = new Option();

/**
 * Answer options, image bytes and key/value properties are each lazily loaded children of this
 * question.
 */
private AnswerOptionStore answers = new AnswerOptionStore(this);
private QuestionImageCache images = new QuestionImageCache(this);
private ValueStore texts = new ValueStore(this, "frageatt");

/**
 * Returned by getChildren so the base class can handle the three child stores as a group.
 */
private LazyLoadable[] parts = new LazyLoadable[] {
    answers,
    images,
    texts
};

/**
 * Inserts new rows in createFromRecord; the cache built from it serves loadFromDatabase.
 */
private static AbstractEntityDao factory = new QuestionPersistence();

private static ValueSource cache = ViewFactory.create(factory);

/**
 * Deletion runs through this transaction wrapper: canDelete asks it first, delete runs it, and
 * getStatistics collects the records it would remove.
 */
private DeleteTransaction saver = new DeleteTransaction(new DeleteQuestionTask(this));


/**
 * Returns whatever the cache holds for the id, cast to Question.
 */
public static Question loadFromDatabase(Integer id) {
  return (Question) cache.lookup(id);
}

Question() {
}

@Override
final LazyLoadable[] getChildren() {
  return parts;
}

/**
 * Dispatches on the stored type, and an unknown type throws. For multiple choice, minValue 1
 * becomes the multiple-answer flag. Note and note label are applied only after the row exists, because
 * none of the creators take them.
 */
public static Question createFromData(Option data, Vector possibleAnswers) {
  Question createdQuestion = null;
  String labelOs = null;
  String label0 = null;
  String labelM = null;
  String important = null;

  Option d = data; 

QuestionType kind = d.type;
if (kind == QuestionType.MCHOICE) {
  createdQuestion = createMultipleChoice(
                                         d.text,
    d.weight,
    d.block,
      d.position,
      d.tutor,
      d.compulsory,
      d.minValue != null && d.minValue.intValue() == 1,
    possibleAnswers,
    null,
      null,
      null
  );
}
else if (kind == QuestionType.FREETEXT) {
  createdQuestion = createFreeText(
    d.text,
      d.weight,
      d.block,
        d.position,
      d.tutor,
        d.compulsory,
        d.publicRep,
        d.maxValue
  );
}
else if (kind == QuestionType.SCALED) {
  // The stored weight goes into createScaled's width argument, which fills the same first Option
  // slot, and the slider is always switched off here.
  createdQuestion = createScaled(
    d.text,
      d.scale,
        d.block,
        d.position,
        d.tutor,
        d.compulsory,
        Boolean.FALSE,
        d.weight
  );
}
else if (kind == QuestionType.NUMBER) {
  createdQuestion = createNumber(
    d.text,
      d.weight,
        d.block,
        d.position,
        d.tutor,
        d.compulsory,
        d.minValue,
        d.maxValue);
}
else if (kind == QuestionType.SUB_HEADING) {
  createdQuestion = createSubHeading(d.text,
    d.block,
        d.position,
        d.tutor);
}
else if (kind == QuestionType.EXPLANATION) {
  createdQuestion = createExplanation(d.text,
    d.block,
        d.position,
        d.tutor);
}
else if (kind == QuestionType.IMAGE) {
  // No image file is passed, so the row is created without image content; createImageFromFile is
  // the path that stores bytes.
  createdQuestion = createImage(d.text,
    d.block,
        d.position,
        null,
        null,
        d.minValue,
        d.maxValue);
}
else {
  throw new IllegalArgumentException("unknown question type");
}

// A null note or note label is stored as given, and both calls mark the new question modified.
createdQuestion.setNote(d.note);
createdQuestion.setNoteLabel(d.noteLabel);

return createdQuestion;

}

/**
 * Only IMAGE data is accepted; the mime type comes from the file's extension via
 * MimeTypes.extensionToImageMime.
 */
public static Question createImageFromFile(File imageFile, Option data) {
  if (data.type == QuestionType.IMAGE) {
    return createImage(
      data.text,
        data.block,
        data.position,
        imageFile,
        MimeTypes.extensionToImageMime(FileChooserBase.getExtension(imageFile)),
          data.minValue,
          data.maxValue
        );
  }
  else {
    throw new IllegalArgumentException("unknown question type");
  }
}

/**
 * Inserts the record, turns the returned key into an Integer and reads the question back through
 * the cache, so callers get the cached instance rather than a new object built from data.
 */
private static Question createFromRecord(Option data) {
  return loadFromDatabase(Integer.valueOf(factory.insert(data)));
}

/**
 * The multiple-answer flag is stored in the minValue slot as 1 or 0, which is what allowsMultipleAnswers reads
 * back. When valued is given it is read by the same index as added, so it must be at least as
 * long. When valued is null, every answer gets value 0. A null or empty refuse or enter-other text
 * adds no such option.
 */
public static Question createMultipleChoice(String readable, Integer weight, StoredQuestionBlock parent, Integer ordinal, Boolean tut, Boolean comp, boolean allowsMultipleAnswers, List added, List valued, String refuse, String enterOther) {
// The ninth Option argument fills the minValue slot, so a multiple-answer question stores 1 and a
// single-answer one stores 0.
Question q = createFromRecord(new Option(
  weight,
    null,
    readable,
    QuestionType.MCHOICE,
    parent,
      ordinal,
      tut,
      comp,
      toIntFlag(allowsMultipleAnswers),
      null,
        null,
        null,
        null));

// A null added list creates the question with no regular options, though refuse and enter-other
// options can still be added below.
if (added != null) {
    for (int nr = 0; nr < added.size(); nr++) {
    String text = (String) added.get(nr);
    if (valued == null) {
        q.addAnswer(text, 0, DEFAULT_KIND);
    }
    else {
        q.addAnswer(
        text,
            (Integer) valued.get(nr),
            DEFAULT_KIND
        );
    }
    }
}

  // Both setters first clear any option of their kind, so passing null leaves none.
  q.setRefuseText(refuse);
  q.setEnterOtherText(enterOther);

// finish runs after all options are added and before listeners are told to refresh.
q.finish();

DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
return q; 
}

/**
 * Single-answer question with every option valued 0 and no refuse or enter-other option.
 */
public static Question createMultipleChoiceSimple(String readable, Integer weight, StoredQuestionBlock parent, Integer ordinal, Boolean tut, Boolean comp, Vector added) {
  return Question.createMultipleChoice(readable, weight, parent, ordinal, tut, comp, false, added, null, null, null);
}

/**
 * The character count goes into the maxValue slot. With a non-null weight the question gets count
 * options from 0 up to that weight, which goes through createCountAnswers and its distribution
 * check.
 */
public static Question createFreeText(String readable, Integer weight, StoredQuestionBlock parent, Integer ordinal, Boolean tut, Boolean comp, Boolean publicRep, Integer chars) {
Question q = createFromRecord(new Option(
  weight,
    null,
    readable,
    QuestionType.FREETEXT,
    parent,
      ordinal,
      tut,
      comp,
        null,
        chars,
        publicRep,
        null,
        null));
if (weight != null) {
    q.createCountAnswers();
    q.finish();
}
DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
return q;
}


/**
 * Uses DEFAULT_LINES (5) in the maxValue slot and no weight. Unlike createFreeText, it neither
 * calls finish nor dispatches a refresh.
 */
public static Question createFreeTextDefault(String readable, StoredQuestionBlock parent, Integer ordinal, Boolean tut, Boolean comp, Boolean publicRep) {
    return createFromRecord(new Option(
    null,
        null,
        readable,
        QuestionType.FREETEXT,
        parent,
          ordinal,
          tut,
          comp,
            null,
            DEFAULT_LINES,
            publicRep,
            null,
            null));
}


/**
 * digits goes into the minValue slot and width into maxValue, which populate reads back for NUMBER
 * questions; no refresh is dispatched here.
 */
public static Question createNumber(String readable, Integer weight, StoredQuestionBlock parent, Integer ordinal, Boolean tut, Boolean comp, Integer digits, Integer width) {
    Question q = createFromRecord(new Option(
      weight,
        null,
        readable,
    QuestionType.NUMBER,
    parent,
        ordinal,
        tut,
        comp,
          digits,
          width,
          null,
          null,
            null
    ));
    q.finish();
    return q;
}

/**
 * Sub-headings carry no weight, scale or answers and are never compulsory.
 */
public static Question createSubHeading(String readable, StoredQuestionBlock parent, Integer ordinal, Boolean tut) {
  Question q = createFromRecord(new Option(
    null,
      null,
      readable,
    QuestionType.SUB_HEADING,
    parent,
      ordinal,
      tut,
      Boolean.FALSE,
        null,
        null,
        null,
        null,
          null
  ));
  DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
  return q;
}


/**
 * Same shape as a sub-heading: text, block, position and tutor flag only, never compulsory.
 */
public static Question createExplanation(String readable, StoredQuestionBlock parent, Integer ordinal, Boolean tut) {
  Question q = createFromRecord(new Option(
    null,
      null,
      readable,
    QuestionType.EXPLANATION,
    parent,
      ordinal,
      tut,
      Boolean.FALSE,
        null,
        null,
        null,
        null,
          null
  ));
  DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
  return q;
}

/**
 * width and height fill the minValue and maxValue slots. The image bytes go into a separate
 * questionimage row keyed by the new question id.
 */
public static Question createImage(String readable, StoredQuestionBlock parent, Integer ordinal, java.io.File imageFile, String mimetype, Integer width, Integer height) {
Question created = createFromRecord(new Option(
  null,
    null,
    readable,
    QuestionType.IMAGE,
    parent,
      ordinal,
      Boolean.FALSE,
      Boolean.FALSE,
        width,
        height,
        null,
        null,
          null
    ));
DbStatement statement = null;
FileInputStream imageStream = null;
// With a null file, only the frage row exists and no questionimage row is written.
if (imageFile != null) {
try {
    statement = db.getPreparedStatement("INSERT INTO questionimage (frageid,mimetype,value) VALUES (?,?,?)");
    statement.setInt(1, created.getId().intValue());
    statement.setString(2, mimetype);
    imageStream = new FileInputStream(imageFile);
    // The stream length is the file length cast to int; the stream is read during executeUpdate,
    // so it stays open until the finally block.
    statement.setBinaryStream(3, imageStream, (int) imageFile.length());
    statement.executeUpdate();
}
catch (java.io.FileNotFoundException fnfe) {
  // A missing file is reported to listeners and does not abort: the question row already exists
  // and is still returned.
  ListenerRegistry.notifyError(Messages.getMessage("frage.er.couldnotfindimagefile", new Object[]{}), fnfe, true);
}
finally {
    db.returnPreparedStatement(statement);
    if (imageStream != null) {
      try {
        imageStream.close();
      }
      catch (java.io.IOException ioe) {
        logger.warn("could not close image file", ioe);
      }
    }
}
}
DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
return created;
}


/**
 * width fills the first Option slot, which populate reads back as weight for scaled questions.
 * useSlider must not be null, because it is unboxed below.
 */
public static Question createScaled(String readable, AnswerRange scale, StoredQuestionBlock parent, Integer ordinal, Boolean tut, Boolean comp, Boolean useSlider, Integer width) {
Question q = createFromRecord(new Option(
  width,
      scale,
        readable,
        QuestionType.SCALED,
        parent,
      ordinal,
        tut,
        comp,
          null,
            null,
            null,
            null,
              null
));

// One option per scale step is created before the slider property is written and finish is called.
q.createScaleAnswers();
// Stored as "t" or "f"; isUseSlider reads only "t" as true, and only while the SLIDER feature is
// enabled.
q.setProperty(QuestionMetaKey.USE_SLIDER, useSlider.booleanValue() ? "t" : "f");
q.finish();

DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
return q;
}

/**
 * Table this object maps to; the SQL in this class names frage directly as well.
 */
@Override
final String getTableName() {
  return "frage";
}

/**
 * Only the id is cleared; the other fields keep their last values.
 */
@Override
final void releaseResult() {
  data.id = null;
}

/**
 * Reads a result row into data. Columns that do not apply to the stored type are set to null, so a
 * later createUpdate writes NULL for them.
 */
@Override
final void populate(ResultReader conn) {
data.type = QuestionType.fromCode(conn.getInt("typ"));
// Free-text weight is read only when Initializer.isKlaus() is true, matching createCountAnswers,
// which requires the KLAUS distribution.
if (data.type == QuestionType.SCALED || data.type == QuestionType.MCHOICE || data.type == QuestionType.NUMBER || (Initializer.isKlaus() && data.type == QuestionType.FREETEXT)) {
  data.weight = conn.getInt("gewicht");
}
else {
  data.weight = null;
}
data.text = conn.getString("textrep");
data.block = StoredQuestionBlock.findById(conn.getInt("questionblockid"));
data.position = conn.getInt("reihenfolge");
// Integer flags: 1 means true, and any other value, 0 included, means false.
data.tutor = (conn.getInt("tutor") == 1);
data.compulsory = (conn.getInt("zwang") == 1);
if (data.type == QuestionType.SCALED) {
  data.scale = AnswerRange.findById(conn.getInt("antwortrangeid"));
}
else {
  data.scale = null;
}
// Multiple choice reads only minval, which holds its multiple-answer flag (1 or 0). Number, image and
// free text use both minval and maxval.
if (data.type.equals(QuestionType.NUMBER) || data.type.equals(QuestionType.IMAGE) || data.type.equals(QuestionType.FREETEXT)) {
  data.minValue = conn.getInt("minval");
  data.maxValue = conn.getInt("maxval");
}
else if (data.type.equals(QuestionType.MCHOICE)) {
  data.minValue = conn.getInt("minval");
}
else {
  data.minValue = null;
  data.maxValue = null;
}
// createUpdate writes 1 for public and 2 for not public, and this line reads 2 back as FALSE, so
// the value survives a round trip.
if (data.type.equals(QuestionType.FREETEXT)) {
  data.publicRep = (conn.getInt("publicrep") == 1 ? Boolean.TRUE : Boolean.FALSE);
}
else {
  data.publicRep = null;
}

// Note and note label are read for every type.
data.noteLabel = conn.getString("notelabel");
data.note = conn.getString("note");

}

/**
 * True when at least one frage row has this id; it queries directly rather than going through the
 * cache.
 */
public static boolean existsById(int id) {
DbStatement statement = null;
try {
    statement = db.getPreparedStatement("SELECT id FROM frage WHERE id=?");
    statement.setInt(1, id);
    ResultReader rs = statement.executeQuery();
    return rs.next();
}
finally {
    db.returnPreparedStatement(statement);
}
}

/**
 * Two questions are equal when their Option records are equal, or when both records are null.
 */
@Override
public boolean equals(Object other) {
if (this == other) return true;
if (!(other instanceof Question)) return false;
final Question otherQuestion = (Question) other;
if (!((this.data != null) ? this.data.equals(otherQuestion.data) : (otherQuestion.data == null)))
  return false;
return true;
}

@Override
public int hashCode() {
return (data != null ? data.hashCode() : 0);
}


public final Integer getWeight() {
  ensureLoaded();
  return data.weight;
}

final public String getAnswerText(String id) {
  return answers.getExternalId(id);
}

/**
 * For number questions the text itself is the value, so "42" gives 42 and non-digits throw
 * NumberFormatException; other types look the value up in the answer store.
 */
final public Integer getAnswerValue(String readable) {

  if (isNumber()) {
    return Integer.parseInt(readable);
  }
  else {
    return answers.getWeight(readable);
  }

}

public final Integer getId() {
  ensureLoaded();
  return data.id;
}


public final String getText() {
  ensureLoaded();
  return data.text;
}

public final Integer getPosition() {
  ensureLoaded();
  return data.position;
}

public final QuestionType getType() {
  ensureLoaded();
  return data.type;
}

public final AnswerRange getScale() {
  ensureLoaded();
  return data.scale;
}

public final Integer getMinValue() {
  ensureLoaded();
  return data.minValue;
}

/**
 * Reads the minValue flag written by createMultipleChoice or setMinValueFlag; for a
 * multiple-choice question a null minValue would fail on unboxing.
 */
public final boolean allowsMultipleAnswers() {
  return isMChoice() && getMinValue().intValue() == 1;
}

public final Integer getMaxValue() {
  ensureLoaded();
  return data.maxValue;
}

/**
 * A null flag counts as public, so only an explicit FALSE returns false.
 */
public final boolean isPublicRep() {
  ensureLoaded();
  return (data.publicRep == null || data.publicRep) ? true : false;
}

public final boolean isMChoice() {
return getType() == QuestionType.MCHOICE;
}

public final boolean isFreeText() {
return getType() == QuestionType.FREETEXT;
}

public final boolean isNumber() {
return getType() == QuestionType.NUMBER;
}

public final boolean isScaled() {
  return getType() == QuestionType.SCALED;
}

public final boolean isSubHeading() {
  return getType() == QuestionType.SUB_HEADING;
}

public final boolean isExplanation() {
  return getType() == QuestionType.EXPLANATION;
}

public final boolean isImage() {
    return getType() == QuestionType.IMAGE;
}

public final boolean isTutor() {
    ensureLoaded();
    return data.tutor;
}

public final boolean isCompulsory() {
    ensureLoaded();
    return data.compulsory;
}

/**
 * Setters change only the in-memory record and mark the object modified; the row changes when
 * createUpdate's statement runs.
 */
public final void setTutor(boolean value) {
  ensureLoaded();
  data.tutor = value ? Boolean.TRUE : Boolean.FALSE;
  this.markModified();
}

public final void setCompulsory(boolean value) {
  ensureLoaded();
  data.compulsory = value ? Boolean.TRUE : Boolean.FALSE;
  this.markModified();
}

/**
 * Builds an UPDATE that writes every column from the getters, with SQL NULL for missing values. It
 * expects a non-null position, question block and id, which are unboxed without checks.
 */
@Override
final DbStatement createUpdate() {
  DbStatement statement = db.getPreparedStatement(
    "UPDATE frage SET textrep=?, gewicht=?, antwortrangeid=?, minval=?, maxval=?, publicrep=?,"
    + " tutor=?, zwang=?, reihenfolge=?, notelabel=?, note=?, questionblockid=? WHERE id=?"
  );

  statement.setString(1, this.getText());

if (this.getWeight() != null) {
    statement.setInt(2, this.getWeight().intValue());
}
else {
    statement.setNull(2, Types.INTEGER);
}

if (this.getScale() != null) {
    statement.setInt(3, this.getScale().getId().intValue());
}
else {
    statement.setNull(3, Types.INTEGER);
}

// Parameters 4 and 5 are set out of textual order; only the index matters, so minval is still 4
// and maxval 5.
if (this.getMaxValue() != null) {
    statement.setInt(5, this.getMaxValue().intValue());
}
else {
    statement.setNull(5, Types.INTEGER);
}

if (this.getMinValue() != null) {
    statement.setInt(4, this.getMinValue().intValue());
}
else {
    statement.setNull(4, Types.INTEGER);
}

// publicrep is written only for free text, as 1 for public and 2 otherwise; populate reads only 1
// as true.
if (this.isFreeText()) {
    statement.setInt(6, (this.isPublicRep() ? 1 : 2));
}
else {
    statement.setNull(6, Types.SMALLINT);
}

  statement.setInt(7, this.isTutor() ? 1 : 0);
  statement.setInt(8, this.isCompulsory() ? 1 : 0);
  statement.setInt(9, this.getPosition().intValue());

if (this.getNoteLabel() != null) {
  statement.setString(10, this.getNoteLabel());
}
else {
  statement.setNull(10, Types.VARCHAR);
}
if (this.getNote() != null) {
  statement.setString(11, this.getNote());
}
else {
  statement.setNull(11, Types.VARCHAR);
}
// Moving a question to another block takes effect here through questionblockid.
statement.setInt(12, getQuestionBlock().getId().intValue());
statement.setInt(13, this.getId().intValue());
return statement;
}

/**
 * Setting a non-null weight on a free-text question rebuilds its count options, so weight 3 yields
 * options "0" to "3".
 */
public final void setWeight(Integer weight) {
  ensureLoaded();
  data.weight = weight;
  if (weight != null && isFreeText()) {
    this.createCountAnswers();
  }
  this.markModified();
}

/**
 * A non-null scale is accepted only for scaled questions, or ones of unknown type, and the scale
 * options are rebuilt at once. A null scale is refused for scaled questions and does not change
 * data.scale.
 */
public final void setScale(AnswerRange scale) {
  ensureLoaded();
  if (scale != null) {
    checkType(QuestionType.SCALED);
    data.scale = scale;
    this.createScaleAnswers();
  }
  else {
    forbidType(QuestionType.SCALED);
  }
  this.markModified();
}

/**
 * Null text is stored as an empty string, so getText does not return null after this setter.
 */
public final void setText(String s) {
  ensureLoaded();
  if (s == null) {
    data.text = "";
  }
  else {
    data.text = s;
  }

  this.markModified();
}

public final void setPosition(Integer number) {
  ensureLoaded();
  data.position = number;
  this.markModified();
}

private static Integer toIntFlag(boolean value) {
  return value ? 1 : 0;
}

/**
 * A non-null minimum needs a number, free-text, multiple-choice or image question. Null is refused
 * for number questions, and in the other cases the stored minimum is kept as it was.
 */
public final void setMinValue(Integer min) {
  ensureLoaded();
  if (min != null) {
    this.requireNumericOrText();
    data.minValue = min;
  }
  else {
    this.forbidType(QuestionType.NUMBER);
  }
  this.markModified();
}

/**
 * Null is ignored entirely: nothing is stored and the object is not marked modified.
 */
public final void setMaxValue(Integer max) {
  ensureLoaded();
  if (max != null) {
    this.requireNumericOrText();
    data.maxValue = max;
    this.markModified();
  }
}

/**
 * A non-null value is allowed only for free text. Null is refused for free text, and for other
 * types it leaves the field as it was.
 */
public final void setPublicRep(Boolean r) {
  ensureLoaded();
  if (r != null) {
    this.checkType(QuestionType.FREETEXT);
    data.publicRep = r;
  }
  else {
    this.forbidType(QuestionType.FREETEXT);
  }
  this.markModified();
}


/**
 * Passes when the type matches or is still null, and throws IllegalStateException otherwise.
 */
private void checkType(QuestionType k) {
  QuestionType q = getType();
  if (q != null && !q.equals(k)) {
    throw new IllegalStateException("This method may only be called for questions of type " + k);
  }
}

/**
 * Despite its name, this also admits multiple-choice and image questions; a null type throws.
 */
private void requireNumericOrText() {
  QuestionType q = getType();
  if (q == null || !(
    q.equals(QuestionType.NUMBER)
    || q.equals(QuestionType.FREETEXT)
    || q.equals(QuestionType.MCHOICE)
    || q.equals(QuestionType.IMAGE)
  )) {
    throw new IllegalStateException("This method may not be called for questions of type " + this.getType());
  }

}

// Also rejects questions whose type is not known yet.
private void forbidType(QuestionType q) {
  QuestionType forbidden = getType();
  if (forbidden == null || forbidden.equals(q)) {
    throw new IllegalStateException("This method may not be called for questions of type " + q);
  }
}

/**
 * Builds "type; text", then adds the localized weight label and weight when a weight is set, and
 * the format string for number questions that have one.
 */
@Override
public String toString() {
  StringBuffer s = new StringBuffer();
  s.append(this.getType()).append("; ");
  s.append(this.getText());
  if (getWeight() != null) {
    s.append("; ").append(Messages.getMessage("frage.weight", new Object[]{})).append(getWeight());
  }
  if (isNumber() && this.getFormatString() != null) {
    s.append("; Format: ");
    s.append(getFormatString());
  }
  return s.toString();
}


/**
 * The delete wrapper must agree first. A question whose block has no container can be deleted;
 * otherwise checkEditable must return null for the open evaluation.
 */
@Override
public final boolean canDelete() {
  if (!saver.tryDelete()) {
    return false;
  }
  else {
    Question q = this;
    QuestionCatalog parent = this.getQuestionBlock().getContainer();
    if (parent == null) {
      return true;
    }
    else {
      return parent.checkEditable(MainFrame.requireOpenEvaluation()) == null;
    }
  }
}

@Override
public final void delete() {
  saver.run();
}

/**
 * Hands the connection to the delete wrapper, which returns its pending update.
 */
public final PendingUpdate getStatistics(Connection conn) throws SQLException {
  return saver.deleteRecords(conn);
}

/**
 * Guards every option accessor: a null type always throws, free text passes only when
 * Initializer.isKlaus() is true, and other types need isChoiceType().
 */
private void requireAnswers() {
  ensureLoaded();
QuestionType t = getType();
if (t == null) { 
  throw new IllegalStateException("May only be applied to questions with answers. Questiontype is null.");
}
else
  if (isFreeText()) {
  if (!Initializer.isKlaus()) {
    throw new IllegalStateException("May only be applied to questions with answers. isFreeText and Klaus.");
  }
}
else if (!t.isChoiceType()) {
  throw new IllegalStateException("May only be applied to questions with answers. Questiontype may not have answers.");
}
}

/**
 * Options are labelled and valued by step number, so a scale with 4 steps gives "1"/1 through
 * "4"/4, and existing options are cleared first.
 */
private void createScaleAnswers() {
  requireAnswers();
  answers.clearAll();
AnswerRange r = this.getScale();
  int steps = r.getSteps().intValue();
  for (int nr = 1; nr <= steps; nr++) {
addAnswer("" + nr, nr, DEFAULT_KIND);
}
}

/**
 * Needs a non-null weight, because the loop bound unboxes it. Weight 2 gives "0"/0, "1"/1 and
 * "2"/2, and the loop includes the weight itself.
 */
private void createCountAnswers() {
  Initializer.requireDistribution(ProductType.KLAUS);
  answers.clearAll();
    for (int i = 0; i <= this.getWeight().intValue(); i++) {
    answers.addOption("" + i, i, DEFAULT_KIND);
}
}

/**
 * Goes through requireAnswers, so it throws for types without options.
 */
public final void addAnswer(String readable, int value, ScaleAnswer kind) {
  requireAnswers();
  answers.addOption(readable, value, kind);
}

public final List getAnswers() {
  requireAnswers();
  return answers.getNormalOptions();
}

public final Vector getAnswerValues() {
  requireAnswers();
  return answers.getWeightsList();
}

public final StoredQuestionBlock getQuestionBlock() {
  ensureLoaded();
  return data.block;
}

public final Option getData() {
  ensureLoaded();
  return data;
}

// An answer is only removed while more than two remain or it has never been given.
public final void removeAnswer(String readable) {
  // && binds tighter than ||, so removal happens when more than two options exist, or when the
  // text appears neither in bewertung nor in rawdata.
  requireAnswers();
  if (this.countAnswers() > 2
    || (isUnused("SELECT antwort FROM bewertung where klickfrageid=? AND antwort=?", readable))
    && this.isUnused("SELECT antwort FROM rawdata where frageid=? AND antwort=?", readable)) {
    answers.removeOption(readable);
    // The change is saved to the answer store at once, instead of waiting for markModified and
    // createUpdate.
    answers.save();
  }
}

/**
 * Binds the question id to parameter 1 and the answer text to parameter 2, and returns true when
 * the query finds no row.
 */
private boolean isUnused(String SQL, String antwort) {
  DbStatement statement = null;
  try {
    statement = db.getPreparedStatement(SQL);
    statement.setInt(1, this.getId().intValue());
    statement.setString(2, antwort);

    ResultReader tester = statement.executeQuery();
    return !tester.next();
}
  finally {
    db.returnPreparedStatement(statement);
}
}

/**
 * Counts the same option list that getAnswers returns.
 */
public final int countAnswers() {
  requireAnswers();
  return answers.getNormalOptions().size();
}

public final QuestionCatalog getBlockData() {
  return getQuestionBlock().getContainer();
}

/**
 * A multiple-answer multiple choice never counts as ordered. Otherwise the option values must strictly
 * increase: 1,2,5 is ordered, while 1,1,2 and 3,2 are not. An empty option list counts as ordered.
 * Scaled and number questions are always ordered.
 */
public final boolean hasOrderedOptions() {
  if (getType() == QuestionType.MCHOICE) {
    if (allowsMultipleAnswers()) {
      return false;
    }
    Vector options = getAnswerValues();
    Integer last = null;
    Iterator i = options.iterator();
    while (i.hasNext()) {
      Integer current = (Integer) i.next();
      if (last != null && current.intValue() <= last.intValue()) {
        return false;
      }
      else {
        last = current;
      }
    }
    return true;
  }
  else if (getType() == QuestionType.SCALED || getType() == QuestionType.NUMBER) {
    return true;
  }
  else {
    return false;
}
}

/**
 * Image accessors call ensureLoaded and then checkType, so they throw for any type other than
 * IMAGE or null.
 */
public final File getImageFile() {
  ensureLoaded();
  checkType(QuestionType.IMAGE);
  return images.getFile();
}


public final String getImageMime() {
    ensureLoaded();
    checkType(QuestionType.IMAGE);
  return images.getMimeType();
}

public final void setImageFile(File imageFile) {
    ensureLoaded();
    checkType(QuestionType.IMAGE);
  images.setFile(imageFile);
  }

/**
 * Goes straight to the answer store without requireAnswers or markModified.
 */
public final void setAnswerValue(String answer, Integer value) {
  ensureLoaded();
  answers.setWeight(answer, value);
}

/**
 * The old block's children are refreshed before the reference is replaced; the new block takes
 * effect in the row on the next update.
 */
public final void setQuestionBlock(StoredQuestionBlock block) {
  ensureLoaded();
  if (data.block != null) {
data.block.refreshChildren();
  }
  data.block = block;
  this.markModified();
}

public final void setAnswerLabel(String answer, String text) {
  ensureLoaded();
  answers.setExternalId(answer, text);
}

public final Integer getUpperBound() {
  return this.getMaxValue();
}


/**
 * Swaps the stored order of two options. Each answer's reihenfolge gets the other's index, so
 * indices 2 and 5 become 5 and 2.
 */
public final boolean flipAnswers(String first, String second) {
this.finish();

Connection c = null;
SQLException ex = null;

java.sql.PreparedStatement statement = null;
try {
  c = db.getTransactionConnection();
  // Indices are read before either update, so the second update still uses the first answer's
  // original index.
  int firstIndex = this.answers.indexOfOption(first);
  int secondIndex = this.answers.indexOfOption(second);
  statement = c.prepareStatement("UPDATE istmoeglich SET reihenfolge=? WHERE frageid=? AND antwort=?");
  statement.setInt(1, secondIndex);
  statement.setInt(2, this.getId());
  statement.setString(3, first);
  statement.executeUpdate();
  statement.setInt(1, firstIndex);
  statement.setInt(2, this.getId());
  statement.setString(3, second);
  statement.executeUpdate();
  c.commit();
  // begin is called only after a successful commit, so a failed swap skips it and returns false.
  this.begin();
  return true;
  }
  catch (SQLException e) {
logger.error("while flipping answers", e);
ListenerRegistry.notifySqlException(e);
ex = e;
return false;
}
  finally {
  if (statement != null) {
    try {
      statement.close();
    }
    catch (SQLException se) {
      logger.warn("could not close statement", se);
    }
  }
  // The caught exception, or null on success, is passed along when the connection is returned.
  db.returnTransactionConnection(c, ex);
}
}

/**
 * Stores true as 1 and false as 0 in minValue; this goes through setMinValue's type checks.
 */
public final void setMinValueFlag(boolean value) {
  setMinValue(toIntFlag(value));
}

public final ContentType getNormalType() {
  return this.answers.getSortedOptions();
}

/**
 * Properties are string values in the frageatt store, keyed by each QuestionMetaKey's key.
 */
private String getProperty(QuestionMetaKey key) {
  return this.texts.getValue(key.getKey());
}
public final void setProperty(QuestionMetaKey key, String value) {
  this.texts.setValue(key.getKey(), value);
}
/**
 * A missing property reads as 1, and stored values below 1 are raised to 1, so "0" and "-3" both
 * give 1. Non-numeric text throws NumberFormatException.
 */
public final int getMultWeight() {
  checkType(QuestionType.MCHOICE);
  String sWeight = getProperty(QuestionMetaKey.MC_WEIGHT_MULT);
  if (sWeight == null) {
    return 1;
  }
  else {
    int w = Integer.parseInt(sWeight);
    return w < 1 ? 1 : w;
  }
}

/**
 * Unlike getMultWeight, unparsable text falls back to 1 and values below 1 are returned unchanged.
 */
public final int getOptimumWeight() {
  checkType(QuestionType.MCHOICE);
  String sWeight = getProperty(QuestionMetaKey.MC_WEIGHT_OPTIMUM);
  if (sWeight == null) {
    return 1;
  }
  else {
    try {
      int w = Integer.parseInt(sWeight);
      return w;
    }
    catch (NumberFormatException nfe) {
      return 1;
    }
  }
}


/**
 * A weight of 1 is stored as null, which getMultWeight also reads as 1.
 */
public final void setMultWeight(int weight) {
  checkType(QuestionType.MCHOICE);
  String sValue = weight == 1 ? null : "" + weight;
  setProperty(QuestionMetaKey.MC_WEIGHT_MULT, sValue);
}


public final void setOptimumWeight(int weight) {
  checkType(QuestionType.MCHOICE);
  setProperty(QuestionMetaKey.MC_WEIGHT_OPTIMUM, "" + weight);
}


/**
 * Returns true only with the SLIDER feature enabled and the stored value exactly "t"; "f", blank
 * and missing all give false.
 */
public final boolean isUseSlider() {
  if (Initializer.isFeatureEnabled(FeatureFlag.SLIDER)) {
    String useSlider = getProperty(QuestionMetaKey.USE_SLIDER);
    if (useSlider == null || useSlider.trim().length() == 0) {
      return false;
    }
    else {
      return useSlider.equals("t");
    }
  }
  else {
    return false;
  }
}

/**
 * Runs from 1.00 to the step count in steps of 0.05, each value formatted by Stuff.formatDecimal.
 * For 5 steps that is (500 - 100) / 5 + 1 = 81 entries.
 */
public final List getScaleValues() {
double divisor = 100.0d;
List v = new ArrayList();
int max = getScale().getSteps().intValue() * 100;
for (int i = 100; i <= max; i+=5) {
v.add(Stuff.formatDecimal(i / divisor));
}
return v;
}

/**
 * Same range as getScaleValues, but in hundredths: 100, 105 and so on up to steps × 100, so both
 * lists match index for index.
 */
public final Vector getScaleIntegers() {
  Vector integers = new Vector();
  int max = getScale().getSteps().intValue() * 100;
for (int i = 100; i <= max; i+=5) {
integers.add(Integer.valueOf(i));
}
return integers;
}


/**
 * Returns true only with the PERSON_CODE feature enabled and the stored value exactly "t".
 */
public final boolean isPersonCode() {
  if (Initializer.isFeatureEnabled(FeatureFlag.PERSON_CODE)) {
    String utp = getProperty(QuestionMetaKey.IS_PERSONCODE);
    if (utp == null || utp.trim().length() == 0) {
      return false;
    }
    else {
      return utp.equals("t");
    }
  }
  else {
    return false;
  }
}




/**
 * Unlike plain setProperty calls, this also loads the question and marks it modified.
 */
public final void setUseSlider(boolean value) {
  ensureLoaded();
  texts.setValue(QuestionMetaKey.USE_SLIDER.getKey(), value ? "t" : "f");
  this.markModified();
}


/**
 * Only turns the flag on; no method here writes a false value.
 */
public final void setPersonCode() {
  ensureLoaded();
  texts.setValue(QuestionMetaKey.IS_PERSONCODE.getKey(), "t");
  this.markModified();
}


/**
 * Returns the first enter-other option, or "" when there is none, so the result is never null.
 */
public final String getEnterOtherText() {
  requireAnswers();
  List others = answers.getOptionsOf(ScaleAnswer.ENTER_OTHER);
  String result = (others != null && !others.isEmpty()) ? (String) others.get(0) : "";
  return result;
}


public final boolean hasEnterOther() {
  return this.getEnterOtherText() != null && !this.getEnterOtherText().trim().isEmpty();
}

/**
 * A missing, null or blank refuse option gives "", so callers never get null.
 */
public final String getRefuseText() {
  requireAnswers();
  List refuse = answers.getOptionsOf(ScaleAnswer.REFUSE);
  String result = null;
  if (refuse == null || refuse.isEmpty()) {
    return "";
  }
  result = (String) refuse.get(0);
  return result == null || result.trim().isEmpty() ? "" : result;
}

public final boolean hasRefuse() {
  return this.getRefuseText() != null && !this.getRefuseText().trim().isEmpty();
}

/**
 * Replaces rather than adds: any existing enter-other option is cleared, and an empty or null text
 * leaves none. The new option gets value 0.
 */
public final void setEnterOtherText(String text) {
  answers.clearType(ScaleAnswer.ENTER_OTHER);
  if (text != null && !text.isEmpty()) {
    answers.addOption(text, 0, ScaleAnswer.ENTER_OTHER);
  }
}

public final void setRefuseText(String text) {
  answers.clearType(ScaleAnswer.REFUSE);
  if (text != null && !text.isEmpty()) {
    answers.addOption(text, 0, ScaleAnswer.REFUSE);
  }
}

/**
 * setProperty alone neither loads the question nor marks it modified, and the same holds for the
 * similar property setters below.
 */
public final void setFixedInPermutation(boolean fixed) {
  this.setProperty(QuestionMetaKey.FIXED_IN_PERMUTATION, fixed ? "t" : "f");
}

public final boolean isFixedInPermutation() {
  String prop = this.getProperty(QuestionMetaKey.FIXED_IN_PERMUTATION);
  return (prop != null && prop.equals("t"));
}

public final void setExternalId(String id) {
  this.setProperty(QuestionMetaKey.EXTERNAL_ID, id);
}

public final String getExternalId() {
  return this.getProperty(QuestionMetaKey.EXTERNAL_ID);
}


public final void setImsScoring(String scoring) {
  this.setProperty(QuestionMetaKey.IMS_SCORING, scoring);
}

public final String getImsScoring() {
  return this.getProperty(QuestionMetaKey.IMS_SCORING);
}

public final void setCodeplanValue(String value) {
  this.setProperty(QuestionMetaKey.CODEPLAN_VALUE, value);
}

public final String getCodeplanValue() {
  return this.getProperty(QuestionMetaKey.CODEPLAN_VALUE);
}

public final void setMcPaperLayout(AnswerLayout layout) {
  if (logger.isDebugEnabled()) {
logger.debug(
  "Setting layout strategy "
  + (layout == null ? "null" : layout.getKey())
);
}
  this.setProperty(QuestionMetaKey.MC_PAPER_LAYOUT, layout == null ? null : layout.getKey());
}

/**
 * Always null for other types. Otherwise the stored key is looked up, with the Kprim flag passed
 * along.
 */
public final AnswerLayout getMcPaperLayout() {
  if (!isMChoice()) {
    return null;
  }
  String val = getProperty(QuestionMetaKey.MC_PAPER_LAYOUT);
  return val == null ? null : AnswerLayout.findByKey(val, isKprim());
}

public final void setNumberLayout(NumberQuestionLayout layout) {
  if (logger.isDebugEnabled()) {
logger.debug(
"Setting layout strategy "
+ (layout == null ? "null" : layout.getValue())
);
}
  this.setProperty(QuestionMetaKey.NUMBER_QUESTION_LAYOUT, layout == null ? null : layout.getValue());
}

public final NumberQuestionLayout getNumberLayout() {
  if (!isNumber()) {
    return null;
  }
  String val = getProperty(QuestionMetaKey.NUMBER_QUESTION_LAYOUT);
  return val == null ? null : NumberQuestionLayout.fromValue(val);
}

/**
 * Falls back from the question's own layout to the container's layout and then to
 * NumberQuestionLayout.getDefault.
 */
public final NumberQuestionLayout getEffectiveNumberLayout() {
  NumberQuestionLayout layout = getNumberLayout();
  if (layout == null) {
layout = this.getQuestionBlock().getContainer().getNumberQuestionLayout();
if (layout == null) {
layout = NumberQuestionLayout.getDefault();
}
}
  return layout;
}

public final void setFreetextMarking(FreetextMarkingPlacement placement) {
  this.setProperty(QuestionMetaKey.FREETEXT_MARKING_PLACEMENT, placement == null ? null : placement.getKey());
}

public final FreetextMarkingPlacement getFreetextMarking() {
  if (!isFreeText()) {
    return null;
  }
  String val = getProperty(QuestionMetaKey.FREETEXT_MARKING_PLACEMENT);
  return val == null ? null : FreetextMarkingPlacement.fromKey(val);
}

/**
 * The && is evaluated before ?:, so this is true only for a multiple-choice question with a matrix
 * licence and the property exactly "t".
 */
public final boolean isKprim() {
  return isMChoice() && KlausMain.isMatrixLicence() ? "t".equals(this.getProperty(QuestionMetaKey.KPRIM)) : false;
}

/**
 * false is stored as null, not "f"; isKprim gives false either way.
 */
public final void setKprim(boolean value) {
  this.setProperty(QuestionMetaKey.KPRIM, value ? "t" : null);
}

public final boolean isNumqStartsWith1() {
  return isNumber() ? "t".equals(this.getProperty(QuestionMetaKey.NUMQ_STARTS_WITH_1)) : false;
}

public final void setNumqStartsWith1(boolean value) {
this.setProperty(QuestionMetaKey.NUMQ_STARTS_WITH_1, value ? "t" : null);
}

public final void setPaperAlignment(TextAlignment layout) {
  if (logger.isDebugEnabled()) {
logger.debug(
  "Setting paper alignment strategy "
  + (layout == null ? "null" : layout.getValue())
);
}
  this.setProperty(QuestionMetaKey.PAPER_ALIGNMENT, layout == null ? null : layout.getValue());
}

public final TextAlignment getPaperAlignment() {
  String val = getProperty(QuestionMetaKey.PAPER_ALIGNMENT);
  return val == null ? null : TextAlignment.fromValue(val);
}

/**
 * Uses the question's own alignment when set, otherwise the container's getAlignmentOrDefault.
 */
public final TextAlignment getEffectivePaperAlignment() {
  TextAlignment result = getPaperAlignment();
  if (result == null) {
result = this.getDefaultPaperAlignment();
}
  return result;
}

public final TextAlignment getDefaultPaperAlignment() {
return this.getQuestionBlock().getContainer().getAlignmentOrDefault();
}

/**
 * Returns all key/value properties after loading the question.
 */
public final HashMap getPropertyMap() {
  ensureLoaded();
  return this.texts.getValues();
}

public final String getSampleSolution() {
  checkType(QuestionType.FREETEXT);
  return this.getProperty(QuestionMetaKey.FREETEXT_SAMPLE_SOLUTION);
}

public final void setSampleSolution(String solution) {
  checkType(QuestionType.FREETEXT);
  setProperty(QuestionMetaKey.FREETEXT_SAMPLE_SOLUTION, solution);
}

public final String getNoteLabel() {
  ensureLoaded();
  return data.noteLabel;
}

public final String getNote() {
  ensureLoaded();
  return data.note;
}

public final void setNoteLabel(String m) {
  ensureLoaded();
  data.noteLabel = m;
  this.markModified();
}

public final void setNote(String n) {
  ensureLoaded();
  data.note = n;
  this.markModified();
}

public final ClassifiedDigit getTrainingQuestion() {
  checkType(QuestionType.NUMBER);
  String code = getProperty(QuestionMetaKey.TRAINING_QUESTION);
  return ClassifiedDigit.fromKey(code);
}

public final void setTrainingQuestion(ClassifiedDigit value) {
  checkType(QuestionType.NUMBER);
  this.setProperty(QuestionMetaKey.TRAINING_QUESTION, value == null ? null : value.getKey());
}

public final String getFormatPreview() {
  return Stuff.formatPreview(getFormatString());
}

public final String getFormatString() {
  checkType(QuestionType.NUMBER);
  return getProperty(QuestionMetaKey.FORMAT_STRING);
}

public final void setFormatString(String format) {
  checkType(QuestionType.NUMBER);
  setProperty(QuestionMetaKey.FORMAT_STRING, format);
  
}

/**
 * Without a format string, plain digits are parsed and anything else gives 0, so "abc" returns 0.
 * With a format, a null result from Stuff.parseFormatted also gives 0.
 */
final public int parseNumber(String numberAsText) {
  checkType(QuestionType.NUMBER);
  String format = getFormatString();
  if (format == null) {
    try {
      return Integer.parseInt(numberAsText);
    }
    catch (NumberFormatException nfe) {
      return 0;
    }
  }
  else {
      Integer number = Stuff.parseFormatted(numberAsText, format);
    return number == null ? 0 : number.intValue();
  }
}


public final void setQuestionNumberPaper(String value) {
  this.setProperty(QuestionMetaKey.QUESTION_NUMBER_PAPER, value);
}

public final String getQuestionNumberPaper() {
  return this.getProperty(QuestionMetaKey.QUESTION_NUMBER_PAPER);
}

public final void setQuestionNotePaper(String value) {
  this.setProperty(QuestionMetaKey.QUESTION_NOTE_PAPER, value);
}

public final String getQuestionNotePaper() {
  return this.getProperty(QuestionMetaKey.QUESTION_NOTE_PAPER);
}


public final DropDownType getMcWebLayout() {
  if (!isMChoice()) {
    return null;
  }
  String val = getProperty(QuestionMetaKey.MC_WEB_LAYOUT);
  return val == null ? null : DropDownType.fromKey(val);
}


public final void setMcWebLayout(DropDownType layout) {
  if (logger.isDebugEnabled()) {
logger.debug(
        "Setting web layout strategy "
        + (layout == null ? "null" : layout.getKey())
      );
}
  this.setProperty(QuestionMetaKey.MC_WEB_LAYOUT, layout == null ? null : layout.getKey());
}


/**
 * Returns the question id from data, without calling ensureLoaded first.
 */
@Override
public final Object createMainPanel() {
  Question q = this;
  return data.id;
}

  /**
   * Orders by text, ignoring case; a null argument returns -1, and any other non-Question argument
   * fails the cast.
   */
  @Override
  public int compareTo(Object other) {
    Question q = this;
    Question question = (Question) other;
    if (question == null) {
      return -1;
    }
    else {
      return this.getText().compareToIgnoreCase(question.getText());
    }
  }

}
