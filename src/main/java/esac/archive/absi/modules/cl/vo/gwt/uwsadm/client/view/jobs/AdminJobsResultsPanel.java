package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.jobs;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget;

/**
 * Results table. Row 0 holds the column titles and job rows start at row 1. It sits in a
 * ScrollPanel so long result lists scroll inside the layout slot.
 */
public class AdminJobsResultsPanel extends Composite {

	private FlexTable table;
	private Label titleJobId;
	private Label titleJobName;
	private Label titleOwnerId;
	private Label titlePhaseId;
	private Label titleQuery;
	private Label titleCreationTime;
	private Label titleStartTime;
	private Label titleEndTime;
	private Label titleActions;
	
	/**
	 * Next free table row. It starts at 1 because row 0 is the header.
	 */
	private int rowIndex = 1;

	public AdminJobsResultsPanel() {
		initView();
	}

	private void initView() {

		titleJobId = new Label("Job");
		titleJobName = new Label("Name");
		titleOwnerId = new Label("Owner");
		titlePhaseId = new Label("Phase");
		titleQuery = new Label("Query");
		titleCreationTime = new Label("Creation Time");
		titleStartTime = new Label("Start Time");
		titleEndTime = new Label("End Time");
		titleActions = new Label("Actions");

		titleJobId.addStyleName("esdc-gwt-vo-header");    
		titleJobName.addStyleName("esdc-gwt-vo-header");
		titleOwnerId.addStyleName("esdc-gwt-vo-header");    
		titlePhaseId.addStyleName("esdc-gwt-vo-header");   
		titleQuery.addStyleName("esdc-gwt-vo-header");   
		titleCreationTime.addStyleName("esdc-gwt-vo-header");   
		titleStartTime.addStyleName("esdc-gwt-vo-header");   
		titleEndTime.addStyleName("esdc-gwt-vo-header");   
		titleActions.addStyleName("esdc-gwt-vo-header"); 


		// Create a FlexTable for the results
		table = new FlexTable();
		table.setCellSpacing(0);
		table.setCellPadding(2);
		table.addStyleName("esdc-gwt-vo-FlexTable-Border");

		this.createTableTitle();

		// Wrap the table with a ScrollPanel
		ScrollPanel sp = new ScrollPanel();
		sp.setWidget(table);

		initWidget(sp); 
	}    

	/**
	 * Column order is Job, Name, Owner, Phase, the three times, Query, Actions. This order differs
	 * from the field order. Query and Actions are left-aligned and the rest are centered.
	 */
	private void createTableTitle() {

		final int row = 0 ;

		// Get the FlexCellFormatter from the table.
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();

		table.setWidget(row, 0, this.titleJobId);   
		table.setWidget(row, 1, this.titleJobName);     
		table.setWidget(row, 2, this.titleOwnerId);
		table.setWidget(row, 3, this.titlePhaseId);
		table.setWidget(row, 4, this.titleCreationTime);
		table.setWidget(row, 5, this.titleStartTime);  
		table.setWidget(row, 6, this.titleEndTime);            
		table.setWidget(row, 7, this.titleQuery);            
		table.setWidget(row, 8, this.titleActions);          

		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER); 
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_CENTER); 
		cellFormatter.setHorizontalAlignment(row, 2, HasHorizontalAlignment.ALIGN_CENTER); 
		cellFormatter.setHorizontalAlignment(row, 3, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 4, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 5, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 6, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 7, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setHorizontalAlignment(row, 8, HasHorizontalAlignment.ALIGN_LEFT);

		cellFormatter.addStyleName(row, 0, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 1, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 2, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 3, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 4, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 5, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 6, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 7, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 8, "esdc-gwt-vo-header2");

		cellFormatter.addStyleName(row, 0, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 1, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 2, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 3, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 4, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 5, "esdc-gwt-vo-FlexTable-cell");
		cellFormatter.addStyleName(row, 6, "esdc-gwt-vo-FlexTable-cell");			
	}

	/**
	 * removeAllRows also drops the header, so the header is rebuilt and the counter reset to 1
	 * before new rows are added.
	 */
	public void clearTableData() {	    
		this.table.removeAllRows();
		this.createTableTitle();
		rowIndex = 1;
	}

	/**
	 * Each call uses the row at rowIndex and then moves the counter on by one, so rows appear in
	 * call order.
	 */
	public void addData(JobDetailsWidget jobDetailsWidget) {
		jobDetailsWidget.populateTable(this.table, this.rowIndex);     
		rowIndex++;

	}	   

	/**
	 * Rewrites the header but keeps existing rows. The message lands at the current rowIndex,
	 * which is row 1 right after clearTableData. It spans 6 columns from column 0.
	 */
	public void showNoJobsFound() {
		
		this.createTableTitle();
		
		this.table.setWidget(rowIndex, 0, new Label("No jobs found"));
		
		final FlexTable.FlexCellFormatter cellFormatter = this.table.getFlexCellFormatter();
		
		cellFormatter.setColSpan(rowIndex, 0, 6);
		
		cellFormatter.setHorizontalAlignment(rowIndex, 0, HasHorizontalAlignment.ALIGN_CENTER); 
				
		// Advancing the counter keeps any later addData below the message.
		rowIndex++;
		
	}
}
