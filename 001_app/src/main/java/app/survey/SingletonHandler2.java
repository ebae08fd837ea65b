package app.survey;

public final class SingletonHandler2 implements ResultVisitor {

	private static SingletonHandler2 instance = null;

	private SingletonHandler2() {
	}

	@Override
	public final void visit(final QuestionEditorListener l) {
		l.save();
	}

	/**
	 * Created on the first call and reused on every later call.
	 */
	public static SingletonHandler2 getInstance() {
		if (SingletonHandler2.instance == null) {
			SingletonHandler2.instance = new SingletonHandler2();
		}
		return SingletonHandler2.instance;
	}

}
