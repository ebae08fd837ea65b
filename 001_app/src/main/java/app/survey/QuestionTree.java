package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The children of a question block, its questions and sub-blocks in the order of their
 * positions, loaded when first used.
 */
final class QuestionTree extends LazyLoadable {
    private StoredQuestionBlock block;

    private List items = new ArrayList();

    /**
     * The questions among the items and in the sub-blocks among them, in the same order.
     */
    private List questions = new ArrayList();

    QuestionTree(StoredQuestionBlock block) {
        this.block = block;
    }

    /**
     * Reads the children again on next use.
     */
    public final void refresh() {
        reset();
    }

    public final List getItems() {
        load();
        return items;
    }

    public final int getQuestionCount() {
        load();
        return questions.size();
    }

    public final Question getQuestion(int i) {
        load();
        return (Question) questions.get(i);
    }

    public final int indexOfQuestion(Question question) {
        load();
        return questions.indexOf(question);
    }

    public final boolean containsQuestion(Question question) {
        load();
        return questions.contains(question);
    }

    @Override
    protected final boolean doLoad() {
        List loaded = new ArrayList();
        DbStatement stmt = null;
        try {
            stmt = context.getPreparedStatement("SELECT id FROM frage WHERE questionblockid=?");
            // the block's id without the block's lock: its finish holds that lock while it saves this tree
            stmt.setInt(1, ((Integer) block.createMainPanel()).intValue());
            ResultReader rs = stmt.executeQuery();
            if (stmt.hasError()) {
                return false;
            }
            while (rs.next()) {
                loaded.add(new SortableItem(Question.loadFromDatabase(new Integer(rs.getInt(1)))));
            }
        } finally {
            context.returnPreparedStatement(stmt);
        }
        stmt = null;
        try {
            stmt = context.getPreparedStatement("SELECT id FROM questionblock WHERE parentid=?");
            stmt.setInt(1, ((Integer) block.createMainPanel()).intValue());
            ResultReader rs = stmt.executeQuery();
            if (stmt.hasError()) {
                return false;
            }
            while (rs.next()) {
                loaded.add(new SortableItem(StoredQuestionBlock.findById(rs.getInt(1))));
            }
        } finally {
            context.returnPreparedStatement(stmt);
        }
        Collections.sort(loaded);
        List loadedQuestions = new ArrayList();
        for (int i = 0; i < loaded.size(); i++) {
            Question question = ((SortableItem) loaded.get(i)).getQuestion();
            if (question != null) {
                loadedQuestions.add(question);
            } else {
                StoredQuestionBlock subBlock = ((SortableItem) loaded.get(i)).getOption();
                for (int j = 0; j < subBlock.getItemCount(); j++) {
                    loadedQuestions.add(subBlock.getItemAt(j));
                }
            }
        }
        items = loaded;
        questions = loadedQuestions;
        return true;
    }

    /**
     * The children are stored through their own rows.
     */
    @Override
    protected final boolean doSave() {
        return true;
    }
}
