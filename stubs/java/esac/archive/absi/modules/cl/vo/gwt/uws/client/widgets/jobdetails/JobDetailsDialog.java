// Stand-in for the maker's client library class: a dialog showing one job's details.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.date.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;

public class JobDetailsDialog extends DialogBox implements JobDetailsView {

	private static final String GWT_BASE_ID = "JobDetailsDialog-";

	private final FlexTable table = new FlexTable();

	private final Label jobId;

	private final Label name;

	private final Label owner;

	private final Label phase;

	private final Label creationTime;

	private final Label startTime;

	private final Label endTime;

	private final Label query;

	private final Label error;

	/** Row of the error message, shown only for a job that has one. */
	private final int errorRow;

	public JobDetailsDialog(String baseId) {
		super(false, true);
		String id = baseId + GWT_BASE_ID;
		setText("Job details");
		setGlassEnabled(true);
		getElement().getStyle().setZIndex(100);

		jobId = addRow(id + "Label-jobId", "Job id");
		name = addRow(id + "Label-name", "Name");
		owner = addRow(id + "Label-owner", "Owner");
		phase = addRow(id + "Label-phase", "Phase");
		creationTime = addRow(id + "Label-creationTime", "Creation time");
		startTime = addRow(id + "Label-startTime", "Start time");
		endTime = addRow(id + "Label-endTime", "End time");
		query = addRow(id + "Label-query", "Query");
		query.setWidth("40em");
		errorRow = table.getRowCount();
		error = addRow(id + "Label-error", "Error");

		Button close = new Button("Close");
		close.addClickHandler(event -> hide());
		close.getElement().setId(id + "Button-close");
		int row = table.getRowCount();
		table.setWidget(row, 0, close);
		table.getFlexCellFormatter().setColSpan(row, 0, 2);
		table.getFlexCellFormatter().setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		setWidget(table);
	}

	/** Adds a row with a caption and an empty value label, and returns the value label. */
	private Label addRow(String id, String caption) {
		int row = table.getRowCount();
		Label value = new Label();
		value.getElement().setId(id);
		table.setText(row, 0, caption);
		table.setWidget(row, 1, value);
		return value;
	}

	@Override
	public void showJob(TapJob job) {
		jobId.setText(job.getId());
		name.setText(job.getName());
		owner.setText(job.getOwner());
		phase.setText(job.getPhase());
		creationTime.setText(format(job.getCreationTime()));
		startTime.setText(format(job.getStartTime()));
		endTime.setText(format(job.getEndTime()));
		query.setText(job.getAdql());
		error.setText(job.getErrorMessage());
		table.getRowFormatter().setVisible(errorRow, job.getErrorMessage() != null);
		center();
	}

	/** The time as "yyyy-MM-dd HH:mm:ss", "-" when unset. */
	private static String format(Date time) {
		try {
			return time == null ? "-" : DateTimeUtils.parseToSimpleUwsDateRepresentation(time);
		} catch (ParseException e) {
			return String.valueOf(time);
		}
	}
}
