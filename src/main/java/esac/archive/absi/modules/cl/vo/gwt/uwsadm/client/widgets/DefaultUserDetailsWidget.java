/*
 * Builds the display widgets for one user row of an admin table: an id anchor, role text, database
 * and file quotas with current usage, and the async and sync maximum execution times. All values
 * are computed once in the constructor. Sizes are shown after two integer divisions by 1024, and
 * usage also appears as a percentage of quota, coloured by how full it is. populateTable places
 * the eight widgets in columns 0 to 7 of a given row, and getAnchor lets the caller react to
 * clicks on the id.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;

public class DefaultUserDetailsWidget implements UserDetailsWidget {

	/** Application prefix for GWT ids. Every id will start with this string */
	private static final String GWT_BASE_ID = "DefaultUserDetailsWidget-";

	/** UserDetails details */
	private UserDetails userDetails;
	
	/** User identifier */
	private Anchor userid;
	
	/** User roles */
	private Label roles;
	
	/** User quota database */
	private Label quotadb;
	
	/** User current database size */
	private Label sizedb;
	
	/** User quota files */
	private Label quotaFiles;
	
	/** User current file size */
	private Label sizeFiles;
	
	/** User async max duration */
	private Label asyncMaxExecTime;
	
	/** User sync max duration */
	private Label syncMaxExecTime;
	
	/**
	 * Constructor
	 */
	public DefaultUserDetailsWidget(String baseId, UserDetails userDetails) {

		this.userDetails = userDetails;
		
		// Fill ratio: usage 3,000,000 with quota 5,000,000 gives 0.6. The cast forces float
		// division, so a zero quota yields Infinity, or NaN when usage is also zero, instead of
		// throwing.
		float dbP = (float)userDetails.getCurrentSizeDb() / userDetails.getQuotaDb();
		float fileP = (float)userDetails.getCurrentSizeFiles() / userDetails.getQuotaFiles();
		
		userid = new Anchor(userDetails.getId());
		userid.getElement().setId(baseId + GWT_BASE_ID + "Anchor-userid");
		
		roles = new Label(getRolesAsString(userDetails.getRoles()));
		roles.getElement().setId(baseId + GWT_BASE_ID + "Label-roles");
		
		// Two truncating integer divisions: 5,000,000 becomes 4882, then 4, so values under
		// 1,048,576 show as 0.
		quotadb = new Label("" + (userDetails.getQuotaDb()/1024L/1024L));
		quotadb.getElement().setId(baseId + GWT_BASE_ID + "Label-quotadb");
		
		// The int cast truncates the percentage, so 0.6 shows as "60%" and 0.999 as "99%".
		sizedb = new Label("" + (userDetails.getCurrentSizeDb()/1024L/1024L) + " (" + (int)(dbP*100f) + "%)");
		sizedb.getElement().setId(baseId + GWT_BASE_ID + "Label-sizedb");
		
		quotaFiles = new Label("" + (userDetails.getQuotaFiles()/1024L/1024L));
		quotaFiles.getElement().setId(baseId + GWT_BASE_ID + "Label-quotaFiles");
		
		sizeFiles = new Label("" + (userDetails.getCurrentSizeFiles()/1024L/1024L) + " (" + (int)(fileP*100f) + "%)");
		sizeFiles.getElement().setId(baseId + GWT_BASE_ID + "Label-sizeFiles");

		asyncMaxExecTime = new Label("" + userDetails.getAsyncMaxExecTime());
		asyncMaxExecTime.getElement().setId(baseId + GWT_BASE_ID + "Label-asyncMaxExecTime");
		
		syncMaxExecTime = new Label("" + userDetails.getSyncMaxExecTime());
		syncMaxExecTime.getElement().setId(baseId + GWT_BASE_ID + "Label-syncMaxExecTime");

		// Below 0.5 is green, below 0.8 orange, above 0.8 red, and over quota, such as 1.2, is red
		// too. A ratio of exactly 0.8, or NaN, matches no branch and keeps the default colour.
		if (dbP < 0.5) {
			sizedb.getElement().getStyle().setColor("green");
		} else if (dbP < 0.8) {
			sizedb.getElement().getStyle().setColor("orange");
		} else if (dbP > 0.8) {
			sizedb.getElement().getStyle().setColor("red");
		}
		// File usage uses the same bands and the same edge cases as database usage.
		if (fileP < 0.5) {
			sizeFiles.getElement().getStyle().setColor("green");
		} else if (fileP < 0.8) {
			sizeFiles.getElement().getStyle().setColor("orange");
		} else if (fileP > 0.8) {
			sizeFiles.getElement().getStyle().setColor("red");
		}

	}

	
	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.UserDetailsWidget#getAnchor()
	 */
	@Override
	public HasClickHandlers getAnchor() {
		return userid;
	}
	
	
	/**
	 * Only bit 0 is checked. For example, 3 gives "Admin", while 2 or 0 gives "User". Other bits
	 * never show.
	 */
	private String getRolesAsString(int roles) {
		StringBuilder sb = new StringBuilder();
		boolean somethingFound = false;

		// Bit 0 marks the admin role
		if ((roles & 1) > 0) {
			somethingFound = true;
			sb.append("Admin");
		}
		
		// Reached as false only when bit 0 is set, so the result is exactly one of the two words.
		if (!somethingFound) {
			sb.append("User");
		}
		return sb.toString();
	}
	

	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.UserDetailsWidget#populateTable(com.google.gwt.user.client.ui.FlexTable, int)
	 */
	@Override
	public void populateTable(FlexTable table, int row) {
		// Columns: 0 id, 1 roles, 2 db quota, 3 db size, 4 file quota, 5 file size, 6 async time,
		// 7 sync time. Columns 2 to 7 are right aligned so the numbers line up.
		FlexTable.FlexCellFormatter cellFormatter = table.getFlexCellFormatter();
		
		table.setWidget(row, 0, userid);
		table.setWidget(row, 1, roles);
		table.setWidget(row, 2, quotadb);
		table.setWidget(row, 3, sizedb);
		table.setWidget(row, 4, quotaFiles);
		table.setWidget(row, 5, sizeFiles);
		table.setWidget(row, 6, asyncMaxExecTime);
		table.setWidget(row, 7, syncMaxExecTime);
		
		cellFormatter.setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 1, HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setHorizontalAlignment(row, 2, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setHorizontalAlignment(row, 3, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setHorizontalAlignment(row, 4, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setHorizontalAlignment(row, 5, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setHorizontalAlignment(row, 6, HasHorizontalAlignment.ALIGN_RIGHT);
		cellFormatter.setHorizontalAlignment(row, 7, HasHorizontalAlignment.ALIGN_RIGHT);
	}

}
