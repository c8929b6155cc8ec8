/*
 * Checks the notification list of the Sys. Warnings tab. It loads when the tab opens and reloads
 * on Refresh. Create ignores blank text. Delete removes only the checked rows. Each test starts
 * with notifications 1, 2 and 5 from stubs/tap-data.txt. The next one created is expected to get
 * id 6. Rows are compared as "id|message" strings built from the second and third cells.
 * assertRows polls until they match, because the list is rebuilt asynchronously after each action.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Sys. Warnings tab: the notification list, creating and deleting notifications, Refresh.
 */
public class SysWarningsTabTest extends AdminPageBase {

	private static final String P = ADM + "AdminSysWarnPanel-";
	private static final String LIST = P + "FlexTable-output";
	/** The Create button and its text box have no ids: the only ones in the panel holding the list. */
	private static final String PANEL =
			"//table[contains(@class,'gwt-DecoratorPanel')][.//table[@id='" + LIST + "']]";
	private static final By CREATE = By.xpath(PANEL + "//button[.='Create']");
	/**
	 * The text input sharing the table row nearest to the Create button.
	 */
	private static final By TEXT = By.xpath(PANEL + "//button[.='Create']/ancestor::tr[1]//input[@type='text']");
	private static final String N1 =
			"1|Scheduled maintenance on 2024-06-10 from 08:00 to 12:00 UTC: the archive will be unavailable.";
	private static final String N2 = "2|Asynchronous jobs older than 90 days will be removed on 2024-07-01.";
	private static final String N5 = "5|Gaia DR3 tables are now available in the gaiadr3 schema.";

	@Before
	public void openTab() {
		tab("Sys. Warnings");
	}

	@Test
	public void listLoadsOnOpeningAndReloadsOnRefresh() throws Exception {
		assertRows(N1, N2, N5);
		// Creating the notification over plain HTTP, outside the page, means only a reload through
		// Refresh can bring it into the list.
		URI uri = URI.create("http://localhost:" + server.getPort()
				+ "/tap/notification?ACTION=CreateSystemWarningNotification&system_warning=x");
		HttpResponse<String> created = HttpClient.newHttpClient()
				.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, created.statusCode());
		click(P + "Button-refresh");
		assertRows(N1, N2, N5, "6|x");
	}

	@Test
	public void createAddsNonBlankTextAndEmptiesTheBox() {
		assertRows(N1, N2, N5);
		// Blank text empties the box yet adds no row; the later assertRows, which expects only one
		// new row, proves it.
		create("   ");
		assertEquals("", box().getDomProperty("value"));
		create("Archive read-only tonight");
		assertRows(N1, N2, N5, "6|Archive read-only tonight");
		assertEquals("", box().getDomProperty("value"));
	}

	@Test
	public void deleteRemovesTheSelectedRowsOnly() {
		for (String id : new String[] {"1", "5"}) {
			// Ticks the checkbox in the row whose second cell holds the id.
			wait.until(ExpectedConditions.elementToBeClickable(
					By.xpath("//table[@id='" + LIST + "']//tr[td[2]='" + id + "']//input[@type='checkbox']"))).click();
		}
		click(P + "Button-removeNotifications");
		assertRows(N2);
	}

	private WebElement box() {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(TEXT));
	}

	private void create(String text) {
		box().clear();
		box().sendKeys(text);
		wait.until(ExpectedConditions.elementToBeClickable(CREATE)).click();
	}

	/** Waits for the list to show these "id|message" rows, in this order. */
	private void assertRows(String... rows) {
		List<String> expected = List.of(rows);
		try {
			// The table is rebuilt while it reloads, so rows may be replaced between lookups; a
			// stale row counts as not yet matching and the wait tries again.
			wait.until(d -> {
				try {
					return expected.equals(rows());
				} catch (StaleElementReferenceException reloading) {
					return false;
				}
			});
		} catch (TimeoutException e) {
			// On timeout, this assertion shows the expected and the actual rows instead of a bare
			// timeout.
			assertEquals(expected, rows());
		}
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		// Only direct body rows of the list table; cell 2 holds the id, cell 3 the message.
		for (WebElement tr : browser.findElements(By.xpath("//table[@id='" + LIST + "']/tbody/tr"))) {
			rows.add(tr.findElement(By.xpath("td[2]")).getText() + "|"
					+ tr.findElement(By.xpath("td[3]")).getText());
		}
		return rows;
	}

}
