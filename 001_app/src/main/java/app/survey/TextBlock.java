/*
 * Catalog item for an explanation text that converts to and from a Question. The Question
 * constructor reads a stored question. findChild builds a new explanation question from the
 * fields, attachChild writes them into an existing question, and createChild makes an unsaved copy
 * under another parent. Each setter calls setModified().
 */
package app.survey;

import de.talvano.common.Stuff;

import org.apache.log4j.Logger;

/**
 * Catalog item for an explanation text. Its fields mirror a Question: text, the tutor flag (kept
 * as required), the fixed-in-permutation flag (kept as fixedInPermutation) and the paper alignment (kept as
 * scheme).
 */
public class TextBlock extends CatalogItem {

	private String text;
	private boolean required;
	private TextAlignment scheme;
	private boolean fixedInPermutation;

	@SuppressWarnings("unused")
	private static final Logger LOGGER = Logger.getLogger(TextBlock.class);

	public TextBlock(Integer id, String initialText, boolean initialRequired, boolean initialEnabled) {
        super(id);
		text = initialText;
		required = initialRequired;
        fixedInPermutation = initialEnabled;
    }

	public TextBlock(Question question) {
		this(question.getId(), question.getText(), question.isTutor(), question.isFixedInPermutation());
		scheme = question.getPaperAlignment();
	}

	@Override
    public final boolean isReady() { return false; }

	public final String getText() { return text; }

	public final void setText(String s1) { text = s1; setModified(); }

	public final boolean isRequired() { return required; }

	public final void setRequired(boolean b2) { required = b2; setModified(); }

	public final boolean isFixedInPermutation() { return fixedInPermutation; }
	public final void setFixedInPermutation(boolean b2) { fixedInPermutation = b2; setModified();}

	public final TextAlignment getScheme() { return scheme; }
	/**
	 * A null scheme means the catalog's layout applies. Both this method and getDefaultScheme need
	 * the block to belong to a catalog.
	 */
	public final TextAlignment getSchemeOrDefault() { return scheme != null ? scheme : getCatalog().getLayoutOrDefault(); }
	public final boolean hasNoScheme() { return scheme == null; }
	public final TextAlignment getDefaultScheme() { return getCatalog().getLayoutOrDefault(); }

	public final void setScheme(TextAlignment alignment) { scheme = alignment; setModified(); }

    public String toString() { return text; }

	public final Question findChild(StoredQuestionBlock block, int position) {
        Question question = Question.createExplanation(text, block, position, required);
        question.setPaperAlignment(scheme);
        question.setFixedInPermutation(fixedInPermutation);
        return question;
    }

    public final void attachChild(Question question) {
    	question.setText(text);
    	question.setTutor(required);
        question.setPaperAlignment(scheme);
    	question.setFixedInPermutation(fixedInPermutation);
    }
	
	/**
	 * Deletes the stored question with this block's database id when such a question exists. A
	 * block without an id does nothing.
	 */
	public final void refresh() {
		if (getDbId() != null && Question.existsById(getDbId().intValue())) {
			Question.loadFromDatabase(getDbId()).delete();
		}
	}

	public final QuestionBlockType getDescriptor() {
		return QuestionBlockType.EXPLANATION;
		}

	public final String getTitle() { return Stuff.orDefault(text, Messages.getMessage("explanation.notext")); }

	/**
	 * Available unless the flag bit with value 8 is set; for example, flags 12 give false and
	 * flags 4 give true.
	 */
	public final boolean isAvailable(int flags) {
		return (flags & 8) == 0; 
		}

	public final TextBlock getSorter() { return this; }

	/**
	 * The copy has no id and keeps the required flag, the fixed flag and the scheme. Its text
	 * comes from Stuff.joinLimited over s1 and this text, with 30000 as the last argument.
	 */
	public final CatalogItem createChild(String s1, AbstractQuestionBlock parent) {
		CatalogItem copy;
		copy = new TextBlock(null, Stuff.joinLimited(s1, text, 30000), required, fixedInPermutation);
		copy.setParentLink(parent);
		((TextBlock)copy).setScheme(scheme);
		return copy;
		}
	}
