/*
 * Holds an indicator: a named, described entry with a score rule, an importance target and an
 * ordered list of questions, attached to a question catalog. The catalog is taken from the parent
 * passed to setParent. It receives listener notifications and takes questions out of or back into
 * its item pool as children are added or removed. A disabled flag changes much of the behaviour:
 * it hides the indicator, makes it a container, stops child changes from marking it modified and
 * replaces the catalog name and code with a fixed text. createChild copies the indicator into
 * another catalog, mapping each question to that catalog's match.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * This class is not responsible for calculating anything. Its purpose is purely to be a data container.
 */
public class Indicator extends AbstractQuestionBlock {

	private static final Logger LOG = Logger.getLogger(Indicator.class);

	private String name;
	private ScoreRule group;
	private String description;
	private Importance target;
	private boolean disabled;
	/**
	 * Kept sorted by comparePosition, because addChild inserts each question at its ordered place.
	 */
	private List children;
	private QuestionCatalogModel catalog;

	/**
	 * The catalog argument also serves as the parent. If it is null, the error is logged,
	 * setParent returns early and catalog stays null. A null children list becomes an empty list,
	 * so children is non-null afterwards; a given list is stored itself, not copied.
	 */
	public Indicator(Integer otId, QuestionCatalogModel catalog, String name, String description, ScoreRule group, Importance target, List children) {
		super(otId, null, null);

		if (catalog == null) {
			LOG.error("QC is null: " + this);
		}

		// Passing false skips this class's setModified call during construction.
		setParent(catalog, false);
		this.target = target;
		this.name = name;
		this.group = group;
		this.description = description;
		if (children != null) {
			this.children = children;
		} else {
			this.children = new ArrayList(0);
		}
	}

	/**
	 * Starts with an empty child list, because null is passed for the children.
	 */
	public Indicator(StoredIndicator source, QuestionCatalogModel catalog) {
		this(source.getId(), catalog, source.getName(), source.getDescription(), source.getGroup(), source.getTarget(), (List)null);
	}

	@Override
	public final QuestionCatalogModel getCatalog() {
		return this.catalog;
	}

	/**
	 * A null parent is ignored entirely. The catalog changes only when the parent yields a catalog
	 * reference, so any other parent keeps the previous catalog.
	 */
	@Override
	public final void setParent(AbstractQuestionBlock parent, boolean setModified) {
		if (parent == null) {
			return;
		} else {
			super.setParent(parent, setModified);
			QuestionCatalogModel qc;
			if ((qc = parent.getCatalogRef()) != null) {
				this.catalog = qc;
			}

			if (setModified) {
				this.setModified();
			}

		}
	}

	public final Importance getTarget() {
		return target;
	}

	public final void setTarget(Importance target) {
		this.target = target;
	}

	@Override
	public final String getOwnTitle() {
		return this.name;
	}

	@Override
	public final void setTitle(String n, boolean setModified) {
		this.name = n;
		if (setModified) {
			this.setModified();
		}

	}

	public final ScoreRule getGroup() {
		return this.group;
	}

	public final void setGroup(ScoreRule group) {
		this.group = group;
		this.setModified();
	}

	public final String getIndicatorDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
		this.setModified();
	}

	public final List getChildren() {
		return this.children;
	}

	/**
	 * Each removal passes reAddItem false and each addition passes chooseForUse false, so the
	 * catalog's item pool stays untouched. Listeners are notified on every step.
	 */
	public final void setChildren(List newVal, boolean choose1, boolean reactIfSelf) {
		ArrayList tmpOld;
		// Iterates over a copy because removeChild shrinks children during the loop.
		Iterator it = (tmpOld = new ArrayList(this.children)).iterator();

		AbstractQuestion q;
		while (it.hasNext()) {
			q = (AbstractQuestion)it.next();
			this.removeChild(q, false, true);
		}

		it = newVal.iterator();

		while (it.hasNext()) {
			q = (AbstractQuestion)it.next();
			this.addChild(q, false, true);
		}

	}

	public final void addChild(AbstractQuestion child, boolean chooseForUse, boolean notifyListenersIfSelf) {
		this.addChild(child, chooseForUse, notifyListenersIfSelf, true);
	}

	/**
	 * A question already present is ignored. Otherwise, with children at positions 1, 3 and 5, a
	 * new question at 4 compares at or after 1 and 3, stops at 5 and lands at index 2, giving 1,
	 * 3, 4, 5. A question at an equal position goes after the existing one.
	 */
	public final void addChild(AbstractQuestion child, boolean chooseForUse, boolean notifyListenersIfSelf, boolean modifying) {
		if (!this.children.contains(child)) {
			// insert behind every child that does not sort after the new one
			int index = 0;
			Iterator it = this.children.iterator();
			while (it.hasNext() && child.comparePosition((AbstractQuestion)it.next()) >= 0) {
				index++;
			}
			this.children.add(index, child);
			if (notifyListenersIfSelf) {
				this.catalog.notifyListeners(this, this.catalog, child, 8, new Integer[0]);
			}

			// Takes the question out of the catalog's item pool; removeChild with reAddItem puts
			// it back.
			if (chooseForUse) {
				this.catalog.removeCatalogItem(child);
			}

			// When disabled, the child is still added and the catalog is still notified, but the
			// indicator is not marked modified.
			if (this.disabled) {
				return;
			}

			if (modifying) {
				this.setModified();
			}

		}
	}

	public final void removeChild(AbstractQuestion child, boolean reAddItem, boolean reactListenersIfSelf) {
		this.removeChild(child, reAddItem, reactListenersIfSelf, true);
	}

	/**
	 * Does nothing when the child is absent. Unlike addChild, it notifies through
	 * notifySingleListener.
	 */
	public final void removeChild(AbstractQuestion child, boolean reAddItem, boolean reactListenersIfSelf, boolean modifying) {
		int oldIdx;
		if ((oldIdx = this.children.indexOf(child)) >= 0) {
			this.children.remove(child);
			if (reactListenersIfSelf) {
				this.catalog.notifySingleListener(this, child, 8, new Integer[0]);
			}

			if (reAddItem) {
				this.catalog.addCatalogItem(child);
			}

			if (this.disabled) {
				return;
			}

			if (modifying) {
				this.setModified();
			}

		}
	}

	/**
	 * The new name is the prefixed name, limited via applyPrefix with 100. A parent without a
	 * catalog reference throws. In the same catalog the question objects are shared; in another
	 * catalog each question is replaced by that catalog's findValue match, and questions without a
	 * match are dropped. The copy has no id and keeps the description, group and target.
	 */
	@Override
	public final Indicator createChild(String namePrefix, AbstractQuestionBlock parent) {
		String newName = Stuff.applyPrefix(namePrefix, this.name, 100);
		QuestionCatalogModel newCat;
		if ((newCat = parent.getCatalogRef()) == null) {
			throw new IllegalArgumentException("parent has to be a question catalog.");
		} else {
			ArrayList copies = new ArrayList(this.children.size());
			if (newCat.equals(this.catalog)) {
				copies.addAll(this.children);
			} else {
				Iterator it = this.children.iterator();

				while (it.hasNext()) {
					AbstractQuestion q = (AbstractQuestion)it.next();
					AbstractQuestion newCopy;
					if ((newCopy = newCat.findValue(q)) != null) {
						copies.add(newCopy);
					}
				}
			}

			Indicator n = new Indicator((Integer)null, newCat, newName, this.description, this.group, this.target, copies);
			n.setParentLink(newCat);
			return n;
		}
	}

	/**
	 * An indicator never becomes a stored question, so both conversions throw.
	 */
	@Override
	public final Question findChild(StoredQuestionBlock parent, int position) {
		throw new UnsupportedOperationException("Not possible.");
	}

	@Override
	public final void attachChild(Question q) {
		throw new UnsupportedOperationException("Not possible.");
	}

	/**
	 * Deletes the stored indicator only when this one has a database id; an unsaved indicator is
	 * left as is.
	 */
	@Override
	public final void refresh() {
		if (this.getDbId() != null) {
			StoredIndicator.loadFromDatabase(this.getDbId()).delete();
		}

	}

	public final void disable() {
		this.disabled = true;
	}

	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * When disabled, a fixed text is returned. A finished catalog gives its own name unless its
	 * notifyChange returns true, and in that case, as for an unfinished catalog, the result is
	 * null. getCatalogCode and isEnabled follow the same pattern.
	 */
	@Override
	public final String getCatalogName() {
		if (this.disabled) {
			return "Dies ist kein Indikator.";
		} else if (this.catalog.isFinished()) {
			return this.catalog.notifyChange() ? null : this.catalog.getCatalogName();
		} else {
			return null;
		}
	}

	@Override
	public final String getCatalogCode() {
		if (this.disabled) {
			return "Dies ist kein Indikator.";
		} else if (this.catalog.isFinished()) {
			return this.catalog.notifyChange() ? null : this.catalog.getCatalogCode();
		} else {
			return null;
		}
	}

	public final boolean notifyChange() {
		return this.disabled;
	}

	@Override
	public final boolean isEnabled() {
		if (this.disabled) {
			return false;
		} else if (this.catalog.isFinished()) {
			return this.catalog.notifyChange() ? true : this.catalog.isEnabled();
		} else {
			return true;
		}
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Requires the same runtime class and a true super.sameAs. Then the disabled flags, the target
	 * (compared by identity, both null counting as equal) and the name (null-safe equals) must
	 * match, followed by the children, group and description by equals.
	 */
	@Override
	public final boolean sameAs(Object obj, boolean followLinks) {
		if (this == obj) {
			return true;
		} else if (obj != null && this.getClass() == obj.getClass()) {
			if (!super.sameAs(obj, followLinks)) {
				return false;
			} else {
				Indicator other;
				// The block is left by break only when target and name both match; every other
				// path reaches return false.
				label90: {
					other = (Indicator)obj;
					if (this.disabled != other.disabled) {
						return false;
					}

					if (this.target != null && this.target == other.target) {
						if (this.name != null) {
							if (this.name.equals(other.name)) {
								break label90;
							}
						} else if (other.name == null) {
							break label90;
						}
					} else if (this.target == null && other.target == null) {
						if (this.name != null) {
							if (this.name.equals(other.name)) {
								break label90;
							}
						} else if (other.name == null) {
							break label90;
						}
					}

					return false;
				}

				if (!(this.children != null ? this.children.equals(other.children) : other.children == null)) {
					return false;
				} else if (!(this.group != null ? this.group.equals(other.group) : other.group == null)) {
					return false;
				} else {
					return this.description != null ? this.description.equals(other.description) : other.description == null;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Unlike setChildren, every removed question goes back into the catalog's item pool. A copy is
	 * iterated because removal changes children.
	 */
	public final void removeAllChildren() {
		ArrayList tmpList;
		Iterator it = (tmpList = new ArrayList(this.children)).iterator();

		while (it.hasNext()) {
			AbstractQuestion q = (AbstractQuestion)it.next();
			this.removeChild(q, true, true);
		}

	}

	@Override
	public final boolean isContainer() {
		return this.disabled;
	}

	@Override
	public final QuestionBlockType getDescriptor() {
		return QuestionBlockType.INDICATOR;
	}

	@Override
	public final ImageIcon getIcon() {
		return this.disabled ? null : super.getIcon();
	}

	@Override
	public final boolean isHidden() {
		return this.disabled;
	}

	/**
	 * True only when the survey type has bit value 8 set; SubHeading uses the reverse test.
	 */
	@Override
	public final boolean isAvailable(int currentSurveyType) {
		return (currentSurveyType & 8) != 0;
	}

	public final boolean containsChild(AbstractQuestion q) {
		return this.children.contains(q);
	}

	@Override
	public final boolean isModifiable() {
		return !this.disabled;
	}

	@Override
	public final Indicator getChildHolder() {
		return this;
	}

	@Override
	public final boolean isVisibleInTree() {
		return false;
	}

	/**
	 * Removes the indicator from the catalog while catalog is still set, then clears both catalog
	 * and the parent link. After this, child changes cannot reach the catalog.
	 */
	@Override
	public final void remove() {
		this.catalog.removeQuestion(this);
		this.catalog = null;
		this.setParentLink((AbstractQuestionBlock)null);
	}
}
