package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;

/**
 * Implementations must tolerate initialize being called before every create, not just once.
 */
public interface JobDetailsWidgetCreator {

	/**
	 * Initialize the creator. It is always called before creating a
	 * new {@link JobDetailsWidget}
	 */
	public void initialize();
	
	/**
	 * Create a new {@link JobDetailsWidget}.
	 * @param baseId		Prefix for the GWT ids of the widget
	 * @param jobDetails	{@link TapJob} with the job details
	 * @return				{@link JobDetailsWidget}
	 */
	public JobDetailsWidget create(String baseId, TapJob jobDetails);
	
}
