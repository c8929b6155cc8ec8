/*
 * Checks the Users tab: search by part of a user id, paging, the edit dialog and the used-size
 * recalculation. Figures come from stubs/tap-data.txt. The dialog shows sizes in megabytes, and
 * the table row shows used files as megabytes plus a percentage of the files quota. Most tests
 * reach a single user through open, which searches until exactly one row is left and then opens
 * that user's dialog. Row labels are then read with text.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;

/**
 * Users tab: search, paging, editing a user and recalculating the used size against the stand-in
 * server (figures from stubs/tap-data.txt).
 */
public class UsersTabTest extends AdminPageBase {

	private static final String USERS = ADM + "AdminUsersPanel-";
	private static final String SEARCH = USERS + "AdminUsersSearchPanel-";
	private static final String BOX = SEARCH + "TextBox-filterByUserId";
	private static final String PAGE = "AdminUsersPanel-PaginationWidget-";
	private static final String DIALOG = USERS + "AdminUserDetailsDialog-";
	private static final String ROW = "Host-UwsAdm-DefaultUserDetailsWidget-";

	@Test
	public void searchByPartOfIdPagesAndClears() {
		// An empty search lists every user in id order, ten to a page.
		List<String> first = List.of("abrown", "admin", "cfernandez", "dmartin", "egarcia", "hnakamura",
				"jdoe", "kpetrov", "lrossi", "mlopez");
		search("", "1\u201310");
		assertEquals(first, texts(ROW + "Anchor-userid"));
		click(PAGE + "Button-next");
		// Fourteen users in all: ten on the first page, four on the second.
		range("11\u201314");
		assertEquals(List.of("nsingh", "pwilson", "sdupont", "tkowalski"), texts(ROW + "Anchor-userid"));
		click(PAGE + "Button-prev");
		range("1\u201310");
		assertEquals(first, texts(ROW + "Anchor-userid"));

		// The part may sit anywhere in the id; this one matches a single user.
		search("do", "1\u20131");
		assertEquals(List.of("jdoe"), texts(ROW + "Anchor-userid"));
		click(SEARCH + "Button-clear");
		assertEquals("", value(BOX));
	}

	@Test
	public void editUserShowsMegabytesAndUpdatesRow() {
		open("nak", "hnakamura");
		assertEquals("Admin", new Select(el(DIALOG + "ListBox-roles")).getFirstSelectedOption().getText());
		// Quota DB, quota files, async and sync limits as the dialog shows them: sizes in
		// megabytes, times in seconds.
		assertEquals(List.of("5120", "51200", "14400", "120"), dialogValues());
		assertEquals("3", el(DIALOG + "Label-currentSizeFiles").getText());

		new Select(el(DIALOG + "ListBox-roles")).selectByVisibleText("User");
		type(DIALOG + "TextBox-quotaDB", "2048");
		type(DIALOG + "TextBox-quotaFiles", "6");
		type(DIALOG + "TextBox-asyncMaxExecTime", "600");
		type(DIALOG + "TextBox-syncMaxExecTime", "30");
		click(DIALOG + "Button-updateButton");
		closed();
		waitText(ROW + "Label-quotadb", "2048");
		// 3 MB used of the new 6 MB files quota gives "3 (50%)".
		assertEquals(List.of("User", "2048", "6", "3 (50%)", "600", "30"), List.of(text("roles"),
				text("quotadb"), text("quotaFiles"), text("sizeFiles"), text("asyncMaxExecTime"),
				text("syncMaxExecTime")));
	}

	@Test
	public void editUserRejectsBadValuesAndCancelChangesNothing() {
		open("do", "jdoe");
		// A value that is not a number is refused with a message, and the dialog stays open.
		type(DIALOG + "TextBox-quotaDB", "lots");
		click(DIALOG + "Button-updateButton");
		assertEquals("Invalid quota DB value.", closeMessage());

		type(DIALOG + "TextBox-quotaDB", "1");
		// Negative times are refused.
		type(DIALOG + "TextBox-asyncMaxExecTime", "-5");
		click(DIALOG + "Button-updateButton");
		assertEquals("Invalid asynchronous max. execution time.", closeMessage());

		// The quota DB value and this one are now accepted, so the next message concerns the sync
		// time only.
		type(DIALOG + "TextBox-asyncMaxExecTime", "3600");
		type(DIALOG + "TextBox-syncMaxExecTime", "-1");
		click(DIALOG + "Button-updateButton");
		assertEquals("Invalid synchronous max. execution time.", closeMessage());
		type(DIALOG + "TextBox-syncMaxExecTime", "soon");
		click(DIALOG + "Button-updateButton");
		assertEquals("Invalid synchronous max. execution time.", closeMessage());

		click(DIALOG + "Button-cancelButton");
		closed();
		// A fresh search shows what the server holds.
		WebElement old = el(ROW + "Label-quotadb");
		click(SEARCH + "Button-search");
		wait.until(ExpectedConditions.stalenessOf(old));
		// The server still holds the original values: none of the edits, valid or not, were saved.
		assertEquals(List.of("1024", "7200"), List.of(text("quotadb"), text("asyncMaxExecTime")));
		click(ROW + "Anchor-userid");
		assertEquals(List.of("1024", "10240", "7200", "60"), dialogValues());
	}

	@Test
	public void recalculateUsedSizeShowsServerFigure() {
		// jdoe: current_size_files 1048576 bytes (1 MB), its results sum to 397 bytes (0 MB).
		open("do", "jdoe");
		// 1 MB of the user's 10240 MB quota rounds down to 0%.
		assertEquals("1 (0%)", text("sizeFiles"));
		assertEquals("1", el(DIALOG + "Label-currentSizeFiles").getText());
		click(DIALOG + "Button-recalculateButton");
		closed();
		// After recalculation the 397 bytes of results show as 0 MB.
		waitText(ROW + "Label-sizeFiles", "0 (0%)");
		click(ROW + "Anchor-userid");
		assertEquals("0", el(DIALOG + "Label-currentSizeFiles").getText());
	}

	private void search(String part, String expectedRange) {
		tab("Users");
		type(BOX, part);
		click(SEARCH + "Button-search");
		range(expectedRange);
	}

	private void range(String text) {
		// Exact match, unlike waitText, which only looks for the text inside the label: "1–1"
		// would also be found in "1–10".
		wait.until(ExpectedConditions.textToBe(By.id(PAGE + "Label-range"), text));
	}

	/** Searches for part of an id matching one user and opens that user's dialog. */
	private void open(String part, String user) {
		search(part, "1\u20131");
		click(ROW + "Anchor-userid");
		// The dialog's id label tells it was opened for this user.
		waitText(DIALOG + "Label-userid", user);
	}

	private List<String> dialogValues() {
		return List.of(value(DIALOG + "TextBox-quotaDB"), value(DIALOG + "TextBox-quotaFiles"),
				value(DIALOG + "TextBox-asyncMaxExecTime"), value(DIALOG + "TextBox-syncMaxExecTime"));
	}

	private void closed() {
		// The update button disappearing shows the dialog has closed.
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id(DIALOG + "Button-updateButton")));
	}

	/** Text of a label of the only row shown. */
	private String text(String label) {
		// Takes the first row with that id, which is the right one only while a single row is
		// shown.
		return el(ROW + "Label-" + label).getText();
	}
}
