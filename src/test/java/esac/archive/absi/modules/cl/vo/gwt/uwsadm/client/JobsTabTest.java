/*
 * Drives the Jobs tab through its search form, the pagination bar and the per-row buttons. It
 * checks what the table shows against the jobs in stubs/tap-data.txt. Every check goes through DOM
 * ids built from the prefixes below. Rows share ids, so a single row is found by the job id in its
 * link. Most steps wait for the pagination label to show the expected range before reading rows,
 * because the tables are filled asynchronously.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Jobs tab: search, paging, details, download and delete against the stand-in server.
 */
public class JobsTabTest extends AdminPageBase {

	private static final String SEARCH = ADM + "AdminJobsPanel-AdminJobsSearchPanel-";
	private static final String FORM = SEARCH + "JobsSearchPanel-";
	private static final String PAGE = ADM + "AdminJobsPanel-PaginationWidget-";
	/**
	 * Row widgets carry this prefix without the panel path, and every row repeats the same ids.
	 */
	private static final String ROW = "Host-UwsAdm-DefaultJobDetailsWidget-";

	@Test
	public void searchByOwnerPagesNewestFirst() {
		type(FORM + "TextBox-ownerId", "jdoe");
		click(SEARCH + "Button-search");
		waitText(PAGE + "Label-range", "1\u201310");
		// Read only after the range label shows 1–10, so these are the rows of the first page.
		List<String> created = texts(ROW + "Label-creationTime");
		assertEquals(10, created.size());
		assertEquals(Collections.nCopies(10, "jdoe"), texts(ROW + "Label-ownerid"));
		List<String> newestFirst = new ArrayList<>(created);
		// Sorting the shown timestamps in reverse as text must reproduce the shown order; this
		// holds only while they use a fixed-width year-first format, where text order is time
		// order.
		newestFirst.sort(Collections.reverseOrder());
		assertEquals(newestFirst, created);

		click(PAGE + "Button-next");
		// The owner has 13 jobs: ten on page one, the remaining three on page two.
		waitText(PAGE + "Label-range", "11\u201313");
		assertEquals(Collections.nCopies(3, "jdoe"), texts(ROW + "Label-ownerid"));
		// The oldest job of page one must be newer than the newest job of page two, so paging
		// continues the same descending order.
		assertTrue(created.get(9).compareTo(texts(ROW + "Label-creationTime").get(0)) > 0);

		click(PAGE + "Button-prev");
		waitText(PAGE + "Label-range", "1\u201310");
		assertEquals(created, texts(ROW + "Label-creationTime"));
	}

	@Test
	public void searchErrorsAndClear() {
		type(FORM + "TextBox-ownerId", "nobody");
		click(SEARCH + "Button-search");
		// An owner with no jobs shows this message and resets the range to 0–0.
		waitText(ADM + "AdminJobsPanel-AdminJobsResultsPanel-resultsPanel", "No jobs found");
		assertEquals("0\u20130", el(PAGE + "Label-range").getText());

		// A malformed date is reported and dropped; the well-formed one still filters.
		el(FORM + "TextBox-ownerId").clear();
		type(FORM + "TextBox-startTimeInit", "2024-05-17");
		type(FORM + "TextBox-endTimeInit", "yesterday");
		click(SEARCH + "Button-search");
		// The error dialog is read and closed first; its modal glass would otherwise block the
		// clicks that follow.
		assertTrue(closeMessage().startsWith("Malformed End time init: yesterday"));
		waitText(PAGE + "Label-range", "1\u20133");
		// Only the start date filters: three jobs, all in the EXECUTING phase.
		assertEquals(Collections.nCopies(3, "EXECUTING"), texts(ROW + "Label-phaseid"));

		click(SEARCH + "Button-clear");
		for (String box : new String[] {"ownerId", "startTimeInit", "endTimeInit"}) {
			assertEquals("", value(FORM + "TextBox-" + box));
		}
	}

	@Test
	public void jobLinkShowsDetails() {
		searchOwner("mlopez", "1\u20137");
		// The job id doubles as the link text that opens the details dialog.
		row("1714813200259O").findElement(By.linkText("1714813200259O")).click();
		String dialog = ADM + "AdminJobsPanel-JobDetailsDialog-";
		waitText(dialog + "Label-jobId", "1714813200259O");
		assertEquals("timeout_join", el(dialog + "Label-name").getText());
		assertEquals("mlopez", el(dialog + "Label-owner").getText());
		assertEquals("ERROR", el(dialog + "Label-phase").getText());
		assertTrue(el(dialog + "Label-error").getText().startsWith("Query execution exceeded"));
	}

	@Test
	public void downloadOnlyCompletedJobs() {
		searchOwner("kpetrov", "1\u20135");
		List<String> phases = texts(ROW + "Label-phaseid");
		List<WebElement> buttons = browser.findElements(By.id(ROW + "PushButton-pbGetJobData"));
		for (int i = 0; i < phases.size(); i++) {
			// PushButton shows its disabled state through its CSS class name, so the class is
			// checked, not the enabled flag.
			boolean disabled = buttons.get(i).getDomAttribute("class").contains("disabled");
			// Buttons and phases are paired by index, so both lists must come in row order; the
			// phase is the message, so a failure names it.
			assertEquals(phases.get(i), !"COMPLETED".equals(phases.get(i)), disabled);
		}
		row("1715333100481O").findElement(By.id(ROW + "PushButton-pbGetJobData")).click();
		// The download replaces the page with the job's result, which is checked for a column name
		// from the data file.
		wait.until(ExpectedConditions.urlContains("/tap/async/1715333100481O/results/result"));
		assertTrue(browser.getPageSource().contains("cand_a"));
	}

	@Test
	public void deleteAsksFirst() {
		searchOwner("kpetrov", "1\u20135");
		row("1714997400333O").findElement(By.id(ROW + "PushButton-pbRemoveJob")).click();
		assertEquals("Are you sure you want to remove job 1714997400333O ?", el("ConfirmDialog-HTML-text").getText());
		click("ConfirmDialog-Button-cancel");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id("ConfirmDialog-HTML-text")));
		// Cancel leaves the job in the table.
		assertTrue(texts(ROW + "Anchor-jobid").contains("1714997400333O"));

		row("1714997400333O").findElement(By.id(ROW + "PushButton-pbRemoveJob")).click();
		click("ConfirmDialog-Button-ok");
		// The owner had five jobs; after the confirmed removal the range shrinks to 1–4.
		waitText(PAGE + "Label-range", "1\u20134");
		assertFalse(texts(ROW + "Anchor-jobid").contains("1714997400333O"));
	}

	private void searchOwner(String owner, String range) {
		type(FORM + "TextBox-ownerId", owner);
		click(SEARCH + "Button-search");
		waitText(PAGE + "Label-range", range);
	}

	/** The table row of a job. */
	private WebElement row(String jobId) {
		// Selects the table row holding a link whose text is exactly the job id, searching only
		// inside the results panel.
		return el(ADM + "AdminJobsPanel-AdminJobsResultsPanel-resultsPanel")
				.findElement(By.xpath(".//tr[.//a[text()='" + jobId + "']]"));
	}
}
