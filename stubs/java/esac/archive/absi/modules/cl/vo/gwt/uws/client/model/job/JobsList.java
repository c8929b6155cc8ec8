// Stand-in for the maker's client library class: the jobs of one list answer.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job;

import java.util.List;

public class JobsList {

	private final List<Job> jobs;

	public JobsList(List<Job> jobs) {
		this.jobs = jobs;
	}

	public List<Job> getJobs() {
		return jobs;
	}
}
