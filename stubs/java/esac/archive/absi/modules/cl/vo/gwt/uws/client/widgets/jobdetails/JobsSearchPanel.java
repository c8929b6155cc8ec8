// Stand-in for the maker's client library class: the jobs search form (text boxes and a phase list).
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class JobsSearchPanel extends Composite implements JobsSearchPanelFunctions {

	private static final String GWT_BASE_ID = "JobsSearchPanel-";

	private static final String[] PHASES = { "", "PENDING", "QUEUED", "EXECUTING", "COMPLETED", "ERROR", "ABORTED" };

	private final FlexTable table = new FlexTable();

	private final TextBox jobId;

	private final TextBox ownerId;

	private final TextBox query;

	private final TextBox jobName;

	private final TextBox startTimeInit;

	private final TextBox startTimeLimit;

	private final TextBox endTimeInit;

	private final TextBox endTimeLimit;

	private final ListBox phase = new ListBox();

	/** The owner field is shown only when showOwner is set. */
	public JobsSearchPanel(String baseId, boolean showOwner) {
		String id = baseId + GWT_BASE_ID;
		jobId = textBox(id + "TextBox-jobId");
		ownerId = textBox(id + "TextBox-ownerId");
		query = textBox(id + "TextBox-query");
		jobName = textBox(id + "TextBox-jobName");
		startTimeInit = textBox(id + "TextBox-startTimeInit");
		startTimeLimit = textBox(id + "TextBox-startTimeLimit");
		endTimeInit = textBox(id + "TextBox-endTimeInit");
		endTimeLimit = textBox(id + "TextBox-endTimeLimit");
		phase.getElement().setId(id + "ListBox-phase");
		for (String p : PHASES) {
			phase.addItem(p);
		}

		add(0, 0, "Job id", jobId);
		if (showOwner) {
			add(0, 2, "Owner", ownerId);
		}
		add(1, 0, "Job name", jobName);
		add(1, 2, "Phase", phase);
		add(2, 0, "Query", query);
		table.setText(2, 2, "Times: yyyy-MM-dd [HH:mm:ss]");
		table.getFlexCellFormatter().setColSpan(2, 2, 2);
		add(3, 0, "Start time from", startTimeInit);
		add(3, 2, "Start time to", startTimeLimit);
		add(4, 0, "End time from", endTimeInit);
		add(4, 2, "End time to", endTimeLimit);
		initWidget(table);
	}

	private static TextBox textBox(String id) {
		TextBox box = new TextBox();
		box.getElement().setId(id);
		return box;
	}

	/** Puts a caption and its field side by side. */
	private void add(int row, int column, String caption, Widget field) {
		table.setWidget(row, column, new Label(caption));
		table.setWidget(row, column + 1, field);
	}

	@Override
	public String getFilterByJobIdValue() {
		return jobId.getText();
	}

	@Override
	public String getFilterByOwnerIdValue() {
		return ownerId.getText();
	}

	@Override
	public String getFilterByPhaseIdValue() {
		return phase.getSelectedItemText();
	}

	@Override
	public String getFilterByQueryValue() {
		return query.getText();
	}

	@Override
	public String getFilterByJobNameValue() {
		return jobName.getText();
	}

	@Override
	public String getFilterByStartTimeInitValue() {
		return startTimeInit.getText();
	}

	@Override
	public String getFilterByStartTimeLimitValue() {
		return startTimeLimit.getText();
	}

	@Override
	public String getFilterByEndTimeInitValue() {
		return endTimeInit.getText();
	}

	@Override
	public String getFilterByEndTimeLimitValue() {
		return endTimeLimit.getText();
	}

	@Override
	public void clearSearchForm() {
		for (TextBox box : new TextBox[] { jobId, ownerId, query, jobName, startTimeInit, startTimeLimit, endTimeInit, endTimeLimit }) {
			box.setText("");
		}
		phase.setSelectedIndex(0);
	}
}
