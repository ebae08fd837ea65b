/*
 * Table page for editing and deleting the subscriptions of the open evaluation. prepareReload
 * loads the model's items from SubscriptionDao. loadItem copies a ParticipantEntry into the
 * SubscriptionPanel, and storeItem writes a changed email or raw id through the DAO and swaps a
 * new entry into the model's list. The model and the panel are created on first use by
 * getTableModel and createDetailProvider, which must run before the reload, load and store methods
 * use them.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class QuestionnaireSubscriptionsPage extends TableViewPanel {

	private static final Logger log = Logger.getLogger(QuestionnaireSubscriptionsPage.class);
	private SubscriptionPanel view;
	private AbosTableModel model;
	private List items;

	@Override
	public final AbstractModelEditor createDetailProvider() {
		if (view == null) {
			view = new SubscriptionPanel();
		}
		return view;
	}

	@Override
	protected final List getViews() {
		return null;
	}

	@Override
	public final BaseTableModel getTableModel() {
		if (model == null) {
			model = new AbosTableModel();
		}
		return model;
	}

	@Override
	protected final DataChangeListener getActionModel() {
		return null;
	}

	@Override
	public final void prepareReload() {
		// Replaces the whole item list with the stored state of the open evaluation.
		model.items = SubscriptionDao.loadSubscriptions(MainFrame.requireOpenEvaluation());
	}

	@Override
	protected final String getTitle() {
		return "Abonnements verwalten";
	}

	@Override
	public final String getViewName() {
		return "Abonnements";
	}

	@Override
	public final String getSubtitle() {
		return "Bestehende Abonnements ändern und löschen";
	}

	@Override
	public final void onReset() {
		// The table is loaded from the open evaluation before the base reset runs.
		reloadTable();
		super.onReset();
	}

	@Override
	final List getMainViews() {
		if (items == null) {
			items = new ArrayList(1);
			items.add(new ReportTab(new SubscriptionDeleteAction(this)));
		}
		return items;
	}

	@Override
	public final void loadItem(Object item) {
		ParticipantEntry entry = (ParticipantEntry) item;
		SubscriptionPanel panel = view;
		panel.setEnabled(false);
		panel.numberField.setText(entry.course.getKvvId());
		panel.nameField.setText(entry.course.getDisplayName());
		panel.emailField.setText(entry.email);
		// A missing raw id is shown as 0.
		if (entry.maxRaw != null) {
			panel.rawIdField.setValue(entry.maxRaw);
		}
		else {
			panel.rawIdField.setValue(Integer.valueOf(0));
		}
		panel.setEnabled(true);
	}

	@Override
	public final void storeItem(Object item) {
		ParticipantEntry old = (ParticipantEntry) item;
		SubscriptionPanel panel = view;
		String newEmail = panel.emailField.getText();
		// The value is cast to Integer and later compared with equals, so it must not be null
		// here.
		Integer newRawId = (Integer) panel.rawIdField.readValue();
		ParticipantEntry entry = null;
		// A write happens only when the email or the raw id has changed. Example: a stored null
		// raw id shown as 0 and saved unchanged still counts as changed, because 0 does not equal
		// null.
		if (!old.email.equals(newEmail) || !newRawId.equals(old.maxRaw)) {
			SubscriptionDao.updateSubscription(old.course, old.email, newEmail, newRawId);
			// The entry is replaced rather than modified, using a fresh entry for the same course.
			entry = new ParticipantEntry(old.course, newRawId, newEmail);
		}
		if (entry != null) {
			AbosTableModel model2 = model;
			// indexOf relies on ParticipantEntry equality. If the old entry is no longer in the
			// list, the database change remains, the table is not updated, and both entries are
			// logged.
			int index = model2.items.indexOf(old);
			if (index == -1) {
				log.error("unknown curr: " + old);
				log.error("changed: " + entry);
			}
			else {
				model2.items.set(index, entry);
			}
		}
	}
}
