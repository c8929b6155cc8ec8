// Stand-in for the maker's client library interface: the view of one job's details.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;

public interface JobDetailsView {

	/** Fills the view with the job and shows it. */
	void showJob(TapJob job);
}
