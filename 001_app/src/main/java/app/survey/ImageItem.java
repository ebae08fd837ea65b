/*
 * Catalog model of an image entry with title, file, description, size and two flags. It maps to
 * and from a stored Question. The question's minimum and maximum values hold the width and height,
 * its tutor flag holds scaled, and its fixed-in-permutation flag holds marked. findChild creates
 * such a question and attachChild copies the fields onto one. createChild copies the item as a new
 * unsaved item under another block. Most setters call setModified.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

import org.apache.log4j.Logger;

public class ImageItem extends CatalogItem {

	private static final Logger LOG = Logger.getLogger(ImageItem.class);
	
	private String title;
	private java.io.File file;
	private String description;
	private int width;
	private int height;
	private boolean scaled;
	private boolean marked;
	
	/**
	 * Erzeugt ein Bildelement aus den Einzelwerten.
	 */
	public ImageItem(Integer dbId, String title, boolean scaled, File file, int width, int height, String description) {
		super(dbId);
		this.title = title;
		this.scaled = scaled;
		this.file = file;
		this.width = width;
		this.height = height;
		this.description = description;
	}
	
	/**
	 * Erzeugt Fragenmodell aus Datenbankbeschreibung.
	 */
	public ImageItem(Question question) {
		// The description is taken from the question's image MIME value.
		this(question.getId(),
			 question.getText(),
			 question.isTutor(),
			 question.getImageFile(), 
			 question.getMinValue(),
			 question.getMaxValue(), 
			 question.getImageMime());
		// marked is set after this(...) because the value constructor has no parameter for it.
		this.marked = question.isFixedInPermutation();
	}

	public final String getOwnTitle() {
		return title;
	}
	public final void setTitle(String value) {
		this.title = value;
		setModified();
	}
	@Override
	public String toString() {
		return this.title;
	}
	
	@Override
	public final boolean isReady() {
		// Always false for image items.
		return false;
	}
	
	/** Prüft auf inhaltliche Gleichheit der Hierarchie. */
	@Override
	public final boolean sameAs(Object other, boolean checkSnapshot) {
		if(this == other) return true;
		if (other == null || getClass() != other.getClass()) { return false; }
		// The inherited comparison runs first, so the image fields are only checked when the base
		// part matches.
		if (!super.sameAs(other, checkSnapshot)) { return false; }
		final ImageItem that = (ImageItem) other;
		if(height != that.height) return false;
		if(scaled != that.scaled) return false;
		if(width != that.width) return false;
		if(marked != that.marked) return false;
		if(file != null ? !file.equals(that.file) : that.file != null) return false;
		if(description != null ? !description.equals(that.description) : that.description != null) return false;
		if(title != null ? !title.equals(that.title) : that.title != null) return false;
		return true;
	}
	@Override
	public int hashCode() {
		// Mixes title, file, description, width, height, scaled and marked with factor 31; a null
		// field counts as 0 and a true flag as 1.
		int result;
		result = (title != null ? title.hashCode() : 0);
		result = 31 * result + (file != null ? file.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);
		result = 31 * result + width;
		result = 31 * result + height;
		result = 31 * result + (scaled ? 1 : 0);
		result = 31 * result + (marked ? 1 : 0);
		return result;
	}
	public final void setFile(File file) {
		this.file = file;
		setModified();
	}
	public final java.io.File getFile() {
		return file;
	}
	public final void setDescription(String value) {
		this.description = value;
		setModified();		
	}
	public final int getHeight() {
		return height;
	}
	public final void setHeight(int height) {
		this.height = height;
		setModified();
	}
	public final int getWidth() {
		return width;
	}
	public final void setWidth(int width) {
		this.width = width;
		setModified();
	}
	@Override
	public final Question findChild(StoredQuestionBlock parent, int pos) {
		// createImage receives the basic values; attachChild then also sets the scaled and marked
		// flags on the new question.
		Question q = Question.createImage(title, parent, Integer.valueOf(pos), file, description,
										  Integer.valueOf(width), Integer.valueOf(height));
		attachChild(q);
		return q;
	}
	@Override
	public final void attachChild(Question q) {
		// Width goes into the question's minimum value and height into its maximum, mirroring the
		// Question constructor.
		q.setText(title);
		q.setImageFile(file);
		q.setTutor(scaled);
		q.setMinValue(Integer.valueOf(width));
		q.setMaxValue(Integer.valueOf(height));
		q.setFixedInPermutation(marked); 
	}
	
	@Override
	public final void refresh() {
		// Deletes the stored question for this item only when the item has an id and a question
		// with that id exists.
		if((getDbId() != null) && (Question.existsById(getDbId().intValue()))) {
			Question q = Question.loadFromDatabase(getDbId());
			q.delete();
		}
	}
	
	public final boolean isScaled() {
		return scaled;
	}
	public final void setScaled(boolean scale) {
		this.scaled = scale;
		setModified();
	}
	@Override
	public final QuestionBlockType getDescriptor() {
		return QuestionBlockType.IMAGE;
	}
	@Override
	public final String getTitle() {
		return toString();
	}
	
	/** Verfügbar, solange Bit 8 der Mischung nicht gesetzt ist. */
	@Override
	public final boolean isAvailable(int permutation) {
		// Example: permutation 12 has bit value 8 set and gives false; permutation 5 gives true.
		return (permutation & 8) == 0 ? true : false;
	}
	@Override
	public final ImageItem getValidator()
	{
		return this;
	}
	@Override
	public final boolean isVisibleInTree() {
		return false;
	}
	public final void setMarked(boolean flag) {
		// Unlike the other setters, this one does not call setModified.
		this.marked = flag;
	}
	public final boolean isMarked() {
		return  marked;
	}
	@Override
	public final CatalogItem createChild(String originator, AbstractQuestionBlock block) {
		// The new title joins originator and title through Stuff.joinLimited with a limit of 300.
		String newTitle = Stuff.joinLimited(originator, title, 300);
		// A null id means the copy is not bound to any stored question.
		ImageItem aimation = new ImageItem(null, newTitle, 
										   this.scaled,
                                    	   this.file, this.width, 
                                    	   this.height, this.description);
		aimation.setParentLink(block);
		// marked is copied separately because the constructor does not take it.
		aimation.marked = this.marked;
		return aimation;
	}
}
