/*
 * Builds and backs a modal dialog for viewing and editing one user's account limits. initView
 * creates every widget, gives each a DOM id prefixed by the caller's baseId, and stacks them in a
 * two-column table with a title row above and a button row below. The presenter interface is
 * implemented in two directions. populateFields writes a UserDetails into the widgets, converting
 * byte quotas and sizes to whole megabytes and the role mask to a list index. The getters read the
 * edited values back, multiplying megabytes by 1024*1024 and parsing timeouts as seconds. The
 * presenter wires the exposed buttons to its own click handlers.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.users;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.bytesize.ByteSizeUtils;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.users.AdminUserDetailsPresenter;

/**
 * Only the quota, role and timeout fields are editable; the user id and current sizes are labels,
 * so the presenter can read them but the admin cannot change them.
 */
public class AdminUserDetailsDialog extends DialogBox implements AdminUserDetailsPresenter.View{

	/**
	 * Inserted between the caller's baseId and each widget suffix, so that element ids stay unique
	 * when several views share a page.
	 */
	private static final String GWT_BASE_ID = "AdminUserDetailsDialog-";

	/**
	 * The flipRtl option mirrors the logo horizontally when the page runs in a right-to-left
	 * locale.
	 */
	public interface Resources extends ClientBundle {
		@Source("database-upload-icon-color-64.png")
		@ImageResource.ImageOptions(flipRtl=true)
		ImageResource logoIcon();
	}

	/**
	 * GWT.create resolves the bundle through deferred binding, so the image is packaged at compile
	 * time rather than fetched by path at runtime.
	 */
	private final Resources resources = GWT.create(Resources.class);
	
	private FlexTable table;
	
	private Button updateButton;
	private Button cancelButton;
	private Button recalculateButton;

	private Label userid;
	private Label currentSizeDB;
	private Label currentSizeFiles;

	private TextBox quotaDB;
	private TextBox quotaFiles;
	private TextBox asyncMaxExecTime;
	private TextBox syncMaxExecTime;
	
	private ListBox roles;
	
	/**
	 * baseId is prepended to every element id; AdminUsersPanel passes its own baseId plus
	 * "AdminUsersPanel-".
	 */
	public AdminUserDetailsDialog(final String baseId){
		super();
		initView(baseId);
	}
	
	private void initView(
			final String baseId)
	{
		// The glass pane covers the page behind the dialog, which blocks clicks on the users list
		// while the dialog is open.
		this.setGlassEnabled(true);
		userid = new Label();
		// With baseId "X-AdminUsersPanel-", this id becomes
		// "X-AdminUsersPanel-AdminUserDetailsDialog-Label-userid".
		userid.getElement().setId(baseId + GWT_BASE_ID + "Label-userid");
		currentSizeDB = new Label();
		currentSizeDB.getElement().setId(baseId + GWT_BASE_ID + "Label-currentSizeDB");
		currentSizeFiles = new Label();
		currentSizeFiles.getElement().setId(baseId + GWT_BASE_ID + "Label-currentSizeFiles");
		
		quotaDB = new TextBox();
		quotaDB.getElement().setId(baseId + GWT_BASE_ID + "TextBox-quotaDB");
		quotaFiles = new TextBox();
		quotaFiles.getElement().setId(baseId + GWT_BASE_ID + "TextBox-quotaFiles");
		
		asyncMaxExecTime = new TextBox();
		asyncMaxExecTime.getElement().setId(baseId + GWT_BASE_ID + "TextBox-asyncMaxExecTime");
		syncMaxExecTime = new TextBox();
		syncMaxExecTime.getElement().setId(baseId + GWT_BASE_ID + "TextBox-syncMaxExecTime");
	
		roles = new ListBox();
		roles.getElement().setId(baseId + GWT_BASE_ID + "ListBox-roles");
		// The items must exist before populateFields calls setSelectedIndex, because that index is
		// only valid against this list.
		populateRoles();
		
		updateButton = new Button("Update");
		updateButton.getElement().setId(baseId + GWT_BASE_ID + "Button-updateButton");
		cancelButton = new Button("Cancel");
		cancelButton.getElement().setId(baseId + GWT_BASE_ID + "Button-cancelButton");
		recalculateButton = new Button("Recalculate used size");
		recalculateButton.getElement().setId(baseId + GWT_BASE_ID + "Button-recalculateButton");
		
		// The buttons appear left to right in the order they are added: Cancel, Update,
		// Recalculate.
		HorizontalPanel buttonsPanel = new HorizontalPanel();
		buttonsPanel.setSpacing(10);
		buttonsPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		buttonsPanel.add(cancelButton);
		buttonsPanel.add(updateButton);
		buttonsPanel.add(recalculateButton);
		
		Widget titlePanel = createTitlePanel();
		
		table = new FlexTable();
		table.getElement().setId(baseId + GWT_BASE_ID + "FlexTable-table");
		table.setCellPadding(2);
		table.addStyleName("esdc-gwt-vo-FlexTable-Border");

		{
		// Title
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		// The resulting layout is: row 0 title, rows 1 to 8 one label/value pair each, row 9 the
		// buttons. Inserting a field means adding a block with the same row++ step.
		int row = 0;
		table.setWidget(row, 0, titlePanel);
		// The title and button rows span both columns so that they centre over the whole table
		// rather than over the label column.
		cellFormatter.setColSpan(row, 0, 2);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		//user
		table.setWidget(row, 0, new Label("User"));
		table.setWidget(row, 1, userid);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		// roles
		table.setWidget(row, 0, new Label("Roles"));
		table.setWidget(row, 1, roles);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		// quota database
		table.setWidget(row, 0, new Label("Quota DB (MB)"));
		table.setWidget(row, 1, quotaDB);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		//current size database
		table.setWidget(row, 0, new Label("Current size DB (MB)"));
		table.setWidget(row, 1, currentSizeDB);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		// quota files
		table.setWidget(row, 0, new Label("Quota files (MB)"));
		table.setWidget(row, 1, quotaFiles);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		//current size files
		table.setWidget(row, 0, new Label("Current size files (MB)"));
		table.setWidget(row, 1, currentSizeFiles);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;

		//async max running time
		table.setWidget(row, 0, new Label("Max. async. exec time (s)"));
		table.setWidget(row, 1, asyncMaxExecTime);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		//sync max running time
		table.setWidget(row, 0, new Label("Max. sync. exec time (s)"));
		table.setWidget(row, 1, syncMaxExecTime);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setVerticalAlignment(row, 1, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;

		// Add buttons panel
		table.setWidget(row, 0, buttonsPanel);
		cellFormatter.setColSpan(row, 0, 2);
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(row, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		row++;
		
		// The z-index is raised so the dialog draws above the page's other positioned content, not
		// just after it in document order.
		this.getElement().getStyle().setZIndex(100);
		this.setWidget(table);
		}
	}
	
	
	/**
	 * The item order is the contract with getRolesIndex and getSelectedRoles: index 0 means User
	 * and index 1 means Admin. Reordering or inserting items changes the meaning of every saved
	 * role.
	 */
	private void populateRoles(){
		roles.addItem("User");
		roles.addItem("Admin");
	}
	
	/**
	 * Only the lowest bit of the mask is tested. For example, a mask of 3 gives 3 & 1 = 1, which
	 * selects index 1 (Admin), while a mask of 2 gives 0, which selects User.
	 */
	private int getRolesIndex(
			final int roles){

		if ((roles & 1) > 0)
			return 1;
		return 0;		
	}

	/**
	 * The panel is a one-row table with the icon in cell 0, right-aligned toward the text, and the
	 * heading in cell 1. The 5 px cell spacing separates the two.
	 */
	private Widget createTitlePanel() {
		Image icon = new Image(resources.logoIcon());
		Label searchLabel = new Label("GAIA User Details Editor");
		searchLabel.setStyleName("esdc-gwt-vo-Label-XXL");
		FlexTable panel = new FlexTable();
		panel.setCellPadding(0);
		panel.setCellSpacing(5);

		HTMLTable.CellFormatter cellFormatter = panel.getCellFormatter();
		cellFormatter.setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setVerticalAlignment(0, 0, HasVerticalAlignment.ALIGN_MIDDLE);
		cellFormatter.setVerticalAlignment(0, 1, HasVerticalAlignment.ALIGN_MIDDLE);

		panel.setWidget(0, 0, icon);
		panel.setWidget(0, 1, searchLabel);

		return panel;
	}

	@Override
	public HasClickHandlers getUpdateButton() {
		return updateButton;
	}

	@Override
	public HasClickHandlers getCancelButton() {
		return cancelButton;
	}

	@Override
	public HasClickHandlers getRecalculateButton() {
		return recalculateButton;
	}

	/**
	 * The byte values are turned into megabytes by ByteSizeUtils.getMB and rounded to the nearest
	 * whole number. The text boxes therefore show integers, which the getters can parse back with
	 * Long.parseLong.
	 */
	@Override
	public void populateFields(UserDetails userDetails) {		
		userid.setText(userDetails.getId());
		roles.setSelectedIndex(getRolesIndex(userDetails.getRoles()));
		// Quotas go into editable text boxes through setValue, while the current sizes below go
		// into read-only labels.
		quotaDB.setValue("" + Math.round(ByteSizeUtils.getMB(userDetails.getQuotaDb())));
		currentSizeDB.setText("" + Math.round(ByteSizeUtils.getMB(userDetails.getCurrentSizeDb())));
		quotaFiles.setValue("" + Math.round(ByteSizeUtils.getMB(userDetails.getQuotaFiles())));
		currentSizeFiles.setText("" + Math.round(ByteSizeUtils.getMB(userDetails.getCurrentSizeFiles())));
		// The timeouts are shown unconverted, in the seconds unit stated by their row labels.
		asyncMaxExecTime.setText("" + userDetails.getAsyncMaxExecTime());
		syncMaxExecTime.setText("" + userDetails.getSyncMaxExecTime());
	}

	@Override
	public int getSelectedRoles() {
		return roles.getSelectedIndex();
	}

	@Override
	public long getQuotaDB() throws NumberFormatException{
		// For example, "250" becomes 250 * 1024 * 1024 = 262,144,000 bytes. Empty, decimal or
		// non-numeric text makes parseLong throw NumberFormatException, which the caller has to
		// catch.
		return Long.parseLong(quotaDB.getValue())*1024l*1024l;
	}

	@Override
	public long getQuotaFile() throws NumberFormatException{
		return Long.parseLong(quotaFiles.getValue())*1024l*1024l;
	}

	@Override
	public String getUserId() {
		return userid.getText();
	}

	@Override
	public long getAsyncMaxExecTime() {
		// No unit conversion is applied, and as with the quotas, text that is not a whole number
		// throws NumberFormatException.
		return Long.parseLong(asyncMaxExecTime.getValue());
	}

	@Override
	public long getSyncMaxExecTime() {
		return Long.parseLong(syncMaxExecTime.getValue());
	}	
}
