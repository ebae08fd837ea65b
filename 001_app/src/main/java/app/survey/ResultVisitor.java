package app.survey;

public interface ResultVisitor {
	void visit(QuestionEditorListener listener);
}
