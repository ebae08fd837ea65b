package app.survey;

public final class RatingTypeColumn extends ColumnDefinition {
	private RatingType type;
	private boolean visible;
	private EvalsTableModel source;

	public RatingTypeColumn(EvalsTableModel source, boolean visible, RatingType examType) {
		this.source = source;
		this.visible = visible;
		this.type = examType;
	}

	@Override
	public final String getTitle() {
		// Every RatingType value needs a title here; a value without one throws
		// IllegalStateException.
		switch (type) {
			case ALL:
				return "Bewertungen";
			case PAPER:
				return "Papier-Bewertungen";
			case ONLINE:
				return "Online-Bewertungen";
			case STRAY_PAPER:
				return "Einzelseiten";
		}
		throw new IllegalStateException();
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 20;
	}

	@Override
	protected final boolean isVisible() {
		return visible;
	}

	@Override
	public final Object getValue(int i) {
		// The count uses the same RatingType that chose the title.
		return source.getRow(i).countQuestionnaires(type);
	}
}
