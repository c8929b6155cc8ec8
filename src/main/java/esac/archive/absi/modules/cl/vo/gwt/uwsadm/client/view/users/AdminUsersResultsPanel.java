/*
 * Shows the list of users as a scrollable table with eight columns. Row 0 is a fixed header. Each
 * user is written into the next row by the user's own UserDetailsWidget, and rowIndex tracks which
 * row that is. clearTableData and addData must be used together: after a clear, the header is
 * rebuilt and numbering restarts. The table sits inside a ScrollPanel, so a long list scrolls
 * instead of growing the page.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.users;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.UserDetailsWidget;

/**
 * Panel where the list of users is shown
 */
public class AdminUsersResultsPanel extends Composite {

	/**
	 * This prefix is combined with the caller's baseId to form each header label's element id.
	 */
	private static final String GWT_BASE_ID = "AdminUsersResultsPanel-";

	/**
	 * Table that will host search results.
	 */
	private FlexTable table;

	private Label titleUserId;
	private Label titleRoles;
	private Label titleQuotaDb;
	private Label titleSizeDb;
	private Label titleQuotaFile;
	private Label titleSizeFile;
	private Label titleAsyncMaxExecTime;
	private Label titleSyncMaxExecTime;

	/**
	 * Holds the next free table row. It starts at 1 because row 0 holds the header.
	 */
	private int rowIndex = 1;

	public AdminUsersResultsPanel(
			final String baseId) {
		super();
		initView(baseId);
	}

	/**
	 * The header labels are created once and reused; createTableTitle puts the same instances back
	 * into row 0 after every clear.
	 */
	private void initView(final String baseId) {

		titleUserId = new Label("User");
		titleUserId.getElement().setId(baseId + GWT_BASE_ID + "Label-titleUserId");
		titleRoles = new Label("Roles");
		titleRoles.getElement().setId(baseId + GWT_BASE_ID + "Label-titleRoles");
		titleQuotaDb = new Label("Quota DB (MB)");
		titleQuotaDb.getElement().setId(baseId + GWT_BASE_ID + "Label-titleQuotaDb");
		titleSizeDb = new Label("Size DB (MB)");
		titleSizeDb.getElement().setId(baseId + GWT_BASE_ID + "Label-titleSizeDb");
		titleQuotaFile = new Label("Quota Files (MB)");
		titleQuotaFile.getElement().setId(baseId + GWT_BASE_ID + "Label-titleQuotaFile");
		titleSizeFile = new Label("Size Files (MB)");
		titleSizeFile.getElement().setId(baseId + GWT_BASE_ID + "Label-titleSizeFile");
		titleAsyncMaxExecTime = new Label("Async. timeout (s)");
		titleAsyncMaxExecTime.getElement().setId(baseId + GWT_BASE_ID + "Label-titleAsyncMaxExecTime");
		titleSyncMaxExecTime = new Label("Sync. timeout (s)");
		titleSyncMaxExecTime.getElement().setId(baseId + GWT_BASE_ID + "Label-titleSyncMaxExecTime");

		// The header look comes from two styles: "esdc-gwt-vo-header" on each label here, and
		// "esdc-gwt-vo-header2" on each containing cell in createTableTitle.
		titleUserId.addStyleName("esdc-gwt-vo-header");
		titleRoles.addStyleName("esdc-gwt-vo-header");
		titleQuotaDb.addStyleName("esdc-gwt-vo-header");
		titleSizeDb.addStyleName("esdc-gwt-vo-header");
		titleQuotaFile.addStyleName("esdc-gwt-vo-header");
		titleSizeFile.addStyleName("esdc-gwt-vo-header");
		titleAsyncMaxExecTime.addStyleName("esdc-gwt-vo-header");
		titleSyncMaxExecTime.addStyleName("esdc-gwt-vo-header");

		table = new FlexTable();
		table.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-table");
		table.setCellSpacing(0);
		table.setCellPadding(2);
		table.addStyleName("esdc-gwt-vo-FlexTable-Border");
		
		createTableTitle();
		// Wrapping the table in a ScrollPanel lets rows beyond the visible height scroll inside
		// the results area given by the parent layout.
		ScrollPanel sp = new ScrollPanel();
		sp.setWidget(table);
		initWidget(sp);
	}

	/**
	 * Columns 0 to 7 here fix the column order; UserDetailsWidget.populateTable has to write its
	 * cells in the same order for the values to fall under the right headings.
	 */
	private void createTableTitle() {
		int row = 0;

		final FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		table.setWidget(row, 0, titleUserId);
		table.setWidget(row, 1, titleRoles);
		table.setWidget(row, 2, titleQuotaDb);
		table.setWidget(row, 3, titleSizeDb);
		table.setWidget(row, 4, titleQuotaFile);
		table.setWidget(row, 5, titleSizeFile);
		table.setWidget(row, 6, titleAsyncMaxExecTime);
		table.setWidget(row, 7, titleSyncMaxExecTime);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 2, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 3, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 4, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 5, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 6, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 7, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.addStyleName(row, 0, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 1, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 2, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 3, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 4, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 5, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 6, "esdc-gwt-vo-header2");
		cellFormatter.addStyleName(row, 7, "esdc-gwt-vo-header2");
	}

	/**
	 * removeAllRows also deletes the header, so the header is rebuilt straight away. rowIndex
	 * returns to 1 so the first new user is written just below it.
	 */
	public void clearTableData() {
		table.removeAllRows();
		createTableTitle();
		rowIndex = 1;
	}

	/**
	 * Each call hands the widget the current row and then advances by one. After a clear, the
	 * first user goes to row 1, the second to row 2, and so on.
	 */
	public void addData(
			final UserDetailsWidget userDetailsWidget) 
	{
		userDetailsWidget.populateTable(table, rowIndex);
		rowIndex++;
	}
}
