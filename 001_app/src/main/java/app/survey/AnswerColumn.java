/*
 * Table column that shows, for each row, the answer count of the matching RankingTableModel row as
 * an Integer, titled "Antworten", with preferred width 20.
 */
package app.survey;

final class AnswerColumn extends  ColumnDefinition {
	private RankingTableModel answerList;

	AnswerColumn(RankingTableModel answerList) {
		this.answerList = answerList;
	}
	
	@Override
	public final int getPreferredWidth() {
		return 20;
	}

	@Override
	public final String getTitle() {
		return "Antworten";
	}
	
	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}
	
	@Override
	public final Object getValue(int rowIndex) {
		return answerList.getRow(rowIndex).getAnswerCount();
	}
}
