// Stand-in for the maker's client library interface: the values of the jobs search form.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

/** Every getter returns the raw text of its field ("" when empty). */
public interface JobsSearchPanelFunctions {

	String getFilterByJobIdValue();

	String getFilterByOwnerIdValue();

	String getFilterByPhaseIdValue();

	String getFilterByQueryValue();

	String getFilterByJobNameValue();

	String getFilterByStartTimeInitValue();

	String getFilterByStartTimeLimitValue();

	String getFilterByEndTimeInitValue();

	String getFilterByEndTimeLimitValue();

	void clearSearchForm();
}
