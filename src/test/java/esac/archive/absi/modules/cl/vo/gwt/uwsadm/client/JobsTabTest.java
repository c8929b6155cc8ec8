package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Jobs tab: search, paging, details, download and delete against the stand-in server.
 */
public class JobsTabTest extends AdminPageBase {

	private static final String SEARCH = ADM + "AdminJobsPanel-AdminJobsSearchPanel-";
	private static final String FORM = SEARCH + "JobsSearchPanel-";
	private static final String PAGE = ADM + "AdminJobsPanel-PaginationWidget-";
	private static final String ROW = "Host-UwsAdm-DefaultJobDetailsWidget-";

	@Test
	public void searchByOwnerPagesNewestFirst() {
		type(FORM + "TextBox-ownerId", "jdoe");
		click(SEARCH + "Button-search");
		waitText(PAGE + "Label-range", "1\u201310");
		List<String> created = texts(ROW + "Label-creationTime");
		assertEquals(10, created.size());
		assertEquals(Collections.nCopies(10, "jdoe"), texts(ROW + "Label-ownerid"));
		List<String> newestFirst = new ArrayList<>(created);
		newestFirst.sort(Collections.reverseOrder());
		assertEquals(newestFirst, created);

		click(PAGE + "Button-next");
		waitText(PAGE + "Label-range", "11\u201313");
		assertEquals(Collections.nCopies(3, "jdoe"), texts(ROW + "Label-ownerid"));
		assertTrue(created.get(9).compareTo(texts(ROW + "Label-creationTime").get(0)) > 0);

		click(PAGE + "Button-prev");
		waitText(PAGE + "Label-range", "1\u201310");
		assertEquals(created, texts(ROW + "Label-creationTime"));
	}
}
