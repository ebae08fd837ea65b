package app.survey;

/**
 * Plain holder for four public, mutable references, all set by the constructor.
 */
public final class ServiceBundle {

	public CourseRecord pool;
	public ReportKey settings;
	public CatalogKey logger;
	public ExamData resources;

	public ServiceBundle(CourseRecord pool, ReportKey settings, CatalogKey logger, ExamData resources) {
		this.settings = settings;
		this.pool = pool;
		this.logger = logger;
		this.resources = resources;
	}
}
