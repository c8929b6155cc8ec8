package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.FlexTable;

/**
 * Per-job row contract. A presenter attaches handlers to the anchor and buttons, and uses getJobId
 * to know which job was clicked.
 */
public interface JobDetailsWidget {

	/**
	 * Add this widget to the given table.
	 * @param table	{@link FlexTable} where this widget should be populated
	 * @param row	Row of the table where the widget should be populated
	 */
	public void populateTable(FlexTable table, int row);
	
	/**
	 * Get the anchor to the job details.
	 * @return	{@link HasClickHandlers}
	 */
	public HasClickHandlers getAnchor();
	
	/**
	 * Get the button to download the job data.
	 * @return	{@link HasClickHandlers}
	 */
	public HasClickHandlers getGetJobDataButton();
	
	/**
	 * Get the button to remove the job.
	 * @return	{@link HasClickHandlers}
	 */
	public HasClickHandlers getRemoveJobButton();
	
	/**
	 * Get the job identifier.
	 * @return	String
	 */
	public String getJobId();

	/**
	 * Enable the corresponding buttons depending on the job status.
	 * @param status	Job phase 
	 */
	public void enableButtons(String status);
	
}
