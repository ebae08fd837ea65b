/*
 * Renders, for each subject row of the table model, the display names of all users with access to
 * it, separated by ", ", or an empty string when there are none.
 */
package app.survey;

import java.util.Iterator;

final class UserListColumn extends ColumnDefinition {

	private SubjectTableModel source;

	UserListColumn(SubjectTableModel source) {
		this.source = source;
	}
	
	@Override
	public final String getTitle() {
		return Messages.get("areaview.users", new Object[0]);
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	protected final Object getValue(int row) {
		Subject area = source.getRow(row);
		StringBuffer buf = new StringBuffer();
		int count = 0;
		for(Iterator<User> iter = area.getUsersWithAccess().iterator(); iter.hasNext(); ) {
			// count is used only to leave out the separator before the first name.
			if(count == 0) {
				count++;
			} else {
				buf.append(", ");
			}
			
			User cur = iter.next();
			buf.append(cur.getDisplayName());
		}
		
		return buf.toString();
	}

}
