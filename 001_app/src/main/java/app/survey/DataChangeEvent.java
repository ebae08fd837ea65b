package app.survey;

public interface DataChangeEvent {
	void visit(QuestionEditorListener listener);
}
