/*
 * Turns one TAP job into the display widgets for a single row of a job table: an id anchor, labels
 * for name, owner, phase and three times, the query text, and two action buttons. The constructor
 * builds every widget once from the job. populateTable then places them in columns 0 to 8 of a
 * given row. The anchor and buttons are exposed as HasClickHandlers so the caller wires the
 * actions. enableButtons decides which actions are usable from a phase string and runs at the end
 * of construction.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.date.DateTimeUtils;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;

import java.text.ParseException;
import java.util.Date;

public class DefaultJobDetailsWidget implements JobDetailsWidget {

	/** Application prefix for GWT ids. Every id will start with this string */
	private static final String GWT_BASE_ID = "DefaultJobDetailsWidget-";

	/** Resources for this widget */
	public static interface Resources extends ClientBundle {
		/**
		 * ClientBundle resolves these image names relative to this interface's package, so both
		 * PNG files must sit beside the class on the resource path.
		 */
		@ClientBundle.Source("database-download.png")
		public ImageResource downloadIcon();
		@ClientBundle.Source("database-remove.png")
		public ImageResource deleteIcon();
	}

	/** Resources to get the icons */
	private final Resources resources = GWT.create(Resources.class);

	/** TapJob details */
	private Job jobDetails;
	
	/** Job identifier */
	private Anchor jobid;
	
	/** Job name */
	private Label jobName;
	
	/** Job owner */
	private Label ownerid;
	
	/** Job status */
	private Label phaseid;
	
	/** Job query */
	private HTML query;
	
	/** Job creation time */
	private Label creationTime;
	
	/** Job start time */
	private Label startTime;
	
	/** Job end time */
	private Label endTime;
	
	/** Remove job */
	private PushButton pbRemoveJob;
	
	/** Get job data */
	private PushButton pbGetJobData;
	
	/** Actions available for this widget */
	private HorizontalPanel hpActions;

	/**
	 * Constructor
	 */
	public DefaultJobDetailsWidget(String baseId, TapJob jobDetails) {

		// Kept only for getJobId; each label receives its text once here, so later changes to the
		// job do not show.
		this.jobDetails = jobDetails;

		jobid = new Anchor(jobDetails.getId());
		jobid.getElement().setId(baseId + GWT_BASE_ID + "Anchor-jobid");
		jobid.setTitle("Details");
		
		// "" + value turns a null name into the text "null" rather than failing; owner, query and
		// phase use the same prefix.
		jobName = new Label(""+jobDetails.getName());
		jobName.getElement().setId(baseId + GWT_BASE_ID + "Label-jobName");
		jobName.setTitle("Name");
		
		ownerid = new Label(""+jobDetails.getOwner());
		ownerid.getElement().setId(baseId + GWT_BASE_ID + "Label-ownerid");
		ownerid.setTitle("Owner");
		
		// setText, not setHTML, so the query appears literally and a character such as < is not
		// read as markup.
		query = new HTML();
		query.setText(""+jobDetails.getAdql());
		query.getElement().setId(baseId + GWT_BASE_ID + "HTML-query");
		query.setTitle("Query");
		
		phaseid = new Label(""+UwsUtils.getJobStatusAsString(jobDetails));
		phaseid.getElement().setId(baseId + GWT_BASE_ID + "Label-phaseid");
		phaseid.setTitle("Phase");

		// Each time follows one pattern: a short formatted label, the full Date.toString text in
		// the tooltip, and Date.toString as the label if formatting throws ParseException. A null
		// creation or start time leaves that field null, so populateTable receives null for its
		// cell.
		Date d = jobDetails.getCreationTime();
		if (d != null) {
			try {
			creationTime = new Label(DateTimeUtils.parseToSimpleUwsDateRepresentation(d));
				creationTime.setTitle("Creation time: " + jobDetails.getCreationTime());
			} catch (ParseException e) {
				e.printStackTrace();
				creationTime = new Label(""+jobDetails.getCreationTime());
				creationTime.setTitle("Creation time");
			}
			creationTime.getElement().setId(baseId + GWT_BASE_ID + "Label-creationTime");
		}

		d = jobDetails.getStartTime();
		if (d != null) {
			try {
				startTime = new Label(DateTimeUtils.parseToSimpleUwsDateRepresentation(d));
				startTime.setTitle("Start time: " + jobDetails.getStartTime());
			} catch (ParseException e) {
				e.printStackTrace();
				startTime = new Label(""+jobDetails.getStartTime());
				startTime.setTitle("Start time");
			}
			startTime.getElement().setId(baseId + GWT_BASE_ID + "Label-startTime");
		}
		
		// Unlike the other two times, a missing end time still gets a label, "-", so the id set
		// after this block always has a widget.
		d = jobDetails.getEndTime();
		if (d != null) {
			try {
				endTime = new Label(DateTimeUtils.parseToSimpleUwsDateRepresentation(d));
				endTime.setTitle("End time: " + jobDetails.getEndTime());
			} catch (ParseException e) {
				e.printStackTrace();
				endTime = new Label(""+jobDetails.getEndTime());
				endTime.setTitle("End time");
			}
		} else {
			endTime = new Label("-");
		}
		endTime.getElement().setId(baseId + GWT_BASE_ID + "Label-endTime");

		Image downloadIcon = new Image(resources.downloadIcon());
		pbGetJobData = new PushButton(downloadIcon);
		pbGetJobData.getElement().setId(baseId + GWT_BASE_ID + "PushButton-pbGetJobData");
		pbGetJobData.setTitle("Download job data");
		
		Image removeIcon = new Image(resources.deleteIcon());
		pbRemoveJob = new PushButton(removeIcon);
		pbRemoveJob.getElement().setId(baseId + GWT_BASE_ID + "PushButton-pbRemoveJob");
		pbRemoveJob.setTitle("Delete job");

		hpActions = new HorizontalPanel();
		hpActions.getElement().setId(baseId + GWT_BASE_ID + "HorizontalPanel-hpActions");
		hpActions.setSpacing(4);
		hpActions.add(pbRemoveJob);
		hpActions.add(pbGetJobData);

		// Uses the same phase string as the phase label, so the buttons match the phase shown at
		// creation.
		enableButtons(UwsUtils.getJobStatusAsString(jobDetails));

	}

	
	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget#enableButtons(java.lang.String)
	 */
	@Override
	public void enableButtons(String phase) {
		// Download needs the exact, case-sensitive phase "COMPLETED"; "EXECUTING" or "completed"
		// disables it. Remove is enabled for every phase. Only the buttons change here; the phase
		// label keeps its text from construction.
		pbGetJobData.setEnabled("COMPLETED".equals(phase));
		pbRemoveJob.setEnabled(true);
	}
	
	
	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget#getAnchor()
	 */
	@Override
	public HasClickHandlers getAnchor() {
		// The anchor has no target of its own; any click action comes from a handler the caller
		// attaches.
		return jobid;
	}
	

	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget#populateTable(com.google.gwt.user.client.ui.FlexTable, int)
	 */
	@Override
	public void populateTable(FlexTable table, int row) {
		// Fixed columns: 0 id, 1 name, 2 owner, 3 phase, 4 creation, 5 start, 6 end, 7 query, 8
		// actions; any headers a caller builds must follow this order.
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		
		table.setWidget(row, 0, jobid);
		table.setWidget(row, 1, jobName);
		table.setWidget(row, 2, ownerid);
		table.setWidget(row, 3, phaseid);
		table.setWidget(row, 4, creationTime);
		table.setWidget(row, 5, startTime);
		table.setWidget(row, 6, endTime);
		table.setWidget(row, 7, query);
		table.setWidget(row, 8, hpActions);
		
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 2, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 3, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 4, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 5, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 6, HasHorizontalAlignment.ALIGN_CENTER);
		// The query is the only left-aligned column and, below, the only one allowed to wrap.
		cellFormatter.setHorizontalAlignment(row, 7, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setHorizontalAlignment(row, 8, HasHorizontalAlignment.ALIGN_CENTER);

		cellFormatter.setWordWrap(row, 7, true);
		
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 2, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 3, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 4, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 5, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 6, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 7, HasVerticalAlignment.ALIGN_TOP);
		cellFormatter.setVerticalAlignment(row, 8, HasVerticalAlignment.ALIGN_TOP);
		
		// The cell class goes on columns 0 to 7 only; the actions column 8 gets alignment and, on
		// even rows, the background, but not this class.
		cellFormatter.addStyleName(row, 0, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 1, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 2, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 3, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 4, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 5, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 6, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 7, "esdc-gwt-vo-FlexTable-cell");
		
		// Even rows get the alternate background
		if (row % 2 == 0) {
			// Rows 0, 2 and 4 get the background class while rows 1 and 3 keep the table default,
			// giving striped rows.
			cellFormatter.addStyleName(row, 0, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 1, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 2, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 3, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 4, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 5, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 6, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 7, "esdc-gwt-vo-backgroundList1");
			cellFormatter.addStyleName(row, 8, "esdc-gwt-vo-backgroundList1");
		}
	}

	
	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget#getGetJobDataButton()
	 */
	@Override
	public HasClickHandlers getGetJobDataButton() {
		// A disabled PushButton ignores clicks, so a handler attached here runs only while
		// enableButtons last saw "COMPLETED".
		return pbGetJobData;
	}

	
	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget#getRemoveJobButton()
	 */
	@Override
	public HasClickHandlers getRemoveJobButton() {
		return pbRemoveJob;
	}
	
	
	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget#getJobId()
	 */
	@Override
	public String getJobId() {
		// Read from the stored job rather than the anchor text, though both come from getId.
		return jobDetails.getId();
	}
}
