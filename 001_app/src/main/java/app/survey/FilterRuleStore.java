/*
 * Keeps the ordered filter rules of one stored question block and persists them in two tables: one
 * filterquestion row per rule and one filteranswer row per selected answer. Loading is lazy,
 * because every public accessor calls load() first, and the mutators mark the store modified so
 * the next save rewrites everything. Saving replaces all existing rows for the block and uses the
 * list index as the place column. Loading reads the rows back ordered by place.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hält die Filterregeln eines QuestionBlocks.
 */
final class FilterRuleStore extends LazyLoadable {
	private StoredQuestionBlock questionBlock;
	/**
	 * Holds SessionData objects in rule order, and each position becomes the place column.
	 */
	private List rules;

	public FilterRuleStore(StoredQuestionBlock qb) {
		questionBlock = qb;
		rules = new ArrayList();
	}

	@Override
	protected final boolean doSave() {
		DbStatement statement1 = null;
		DbStatement statement2 = null;

		boolean ok;
		try {
			Integer qbid;
			// Without a block id nothing is written and the save reports failure.
			if ((qbid = questionBlock.getId()) == null)
				ok = false;
			else {
				// Existing rows for the block are deleted first so the inserts rebuild the rule
				// set from scratch, with no rows left over from removed rules.
				context.executeUpdate("DELETE FROM filteranswer WHERE questionblockid=" + qbid);
				context.executeUpdate("DELETE FROM filterquestion WHERE questionblockid=" + qbid);
				statement1 = context.createStatement("INSERT INTO filterquestion (questionblockid,questionid,place,filtertype,relation2next) VALUES (?,?,?,?,?)");

				statement1.setInt(1, qbid.intValue());
				statement2 = context.createStatement("INSERT INTO filteranswer (questionblockid,questionid,answer) VALUES (?,?,?)");

				statement2.setInt(1, qbid.intValue());
				for (int i = 0; i < rules.size(); i++) {
					SessionData session = (SessionData) rules.get(i);
					statement1.setInt(2, session.getExam().getId().intValue());
					statement1.setInt(3, i);
					statement1.setInt(4, session.getTemplate().getValue());
					statement1.setInt(5, session.getPrintSettings().getCode());
					statement1.executeUpdate();
					statement2.setInt(2, session.getExam().getId().intValue());

					// The update clause runs after each body, so one filteranswer row is inserted
					// per note, and a rule with no notes gets none.
					for (Iterator noteIter = session.getNotes().iterator(); noteIter.hasNext(); statement2.executeUpdate()) {
						String str = (String) noteIter.next();
						statement2.setString(3, str);
					}
				}

				ok = true;
			}
		} finally {
			context.closeStatement(statement1);
			context.closeStatement(statement2);
		}

		return ok;
	}

	@Override
	protected final boolean doLoad() {
		DbStatement statement2 = null;
		DbStatement statement3 = null;

		boolean ok;
		try {
			rules.clear();
			// ORDER BY place restores the saved list order. Answers are fetched per question with
			// the second statement, whose first parameter is set once and reused.
			statement2 = context.createStatement("SELECT questionid,filtertype,relation2next FROM filterquestion WHERE questionblockid=? ORDER BY place");
			statement3 = context.createStatement("SELECT answer FROM filteranswer WHERE questionblockid=? AND questionid=?");
			Integer qbid = questionBlock.getId();
			statement2.setInt(1, qbid.intValue());
			statement3.setInt(1, qbid.intValue());
			ResultReader resultSet1 = statement2.executeQuery();
			if (statement2.hasError())
				ok = false;
			else {
				while (resultSet1.next()) {
					int questionId = resultSet1.getInt(1);
					Question question = Question.loadFromDatabase(Integer.valueOf(questionId));
					SessionData sessionData = new SessionData(question, MatchMode.fromValue(Integer.valueOf(resultSet1.getInt(2))), FilterConnective.fromCode(Integer.valueOf(resultSet1.getInt(3))));
					statement3.setInt(2, questionId);
					ResultReader resultSet2 = statement3.executeQuery();

					while (resultSet2.next()) {
						sessionData.addNote(resultSet2.getString(1));
					}

					rules.add(sessionData);
				}

				ok = true;
			}
		} finally {
			context.closeStatement(statement2);
			context.closeStatement(statement3);
		}
		return ok;
	}

	public final void clearRules() {
		load();
		rules.clear();
		markModified();
	}

	public final int getRuleCount() {
		load();
		return rules.size();
	}

	public final SessionData getRule(int index) {
		load();
		return (SessionData) rules.get(index);
	}

	public final void addRule(SessionData rule) {
		load();
		rules.add(rule);
		markModified();
	}
}
