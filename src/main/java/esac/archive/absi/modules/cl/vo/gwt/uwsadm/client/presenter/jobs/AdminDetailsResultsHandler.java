package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.jobs;

/**
 * Implemented by presenters whose result list can be reloaded, e.g. after a job is deleted.
 */
public interface AdminDetailsResultsHandler
{

	/**
	 * Refresh the search results.
	 */
	void refresh();
}
