// Stand-in for the maker's client library class: a UWS job of the TAP service, with its ADQL query.
package esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;

public class TapJob extends Job {

	private String adql;

	public String getAdql() {
		return adql;
	}

	public void setAdql(String adql) {
		this.adql = adql;
	}
}
