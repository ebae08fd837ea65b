package app.survey;

import java.util.Collection;
import java.util.Vector;

/**
 * Diese ComboBox zeigt die Veranstaltungen einer Fakultät an.
 */
public final class EventListModel extends SizedComboBox {
	
	private Subject subject;
	
	private boolean includeArchived = false;

	public EventListModel(boolean filterArchived, ChangeNotifier handler) {
		super(handler);
		this.includeArchived = filterArchived;
	}

	public final void subjectsChanged() {
		reload();
	}
	
	protected final Collection getItems() {
		Vector items;
		
		// Without a subject the box is empty rather than listing all events.
		if (this.subject == null) {
			items = new Vector();
		} else {
			if (this.includeArchived) {
				items = Evaluation2.findByFaculty(this.subject);
			} else {
				// This branch is taken unless includeArchived is set, and it loads only events
				// that are not archived.
				items = Evaluation2.findByArchivedAndFaculty(false, this.subject);
			}
		}
		
		return items;
	}

	/**
	 * Fakultät vorgeben, für die Vorlesungen angezeigt werden sollen
	 *  
	 *  @param f 
	 */
	public final void setSubject(Subject f) {
		// Setting a subject reloads the items immediately.
		subject = f;
		reload();
	}
}
