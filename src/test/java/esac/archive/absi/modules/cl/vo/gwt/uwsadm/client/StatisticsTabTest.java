/*
 * Checks that Refresh on the Statistics tab asks the TapStubServer again instead of reusing
 * earlier figures. It publishes one table through the TapSchema tab in between and expects the
 * table count to rise from 4 to 5. The 25 jobs and 3 notifications come from stubs/tap-data.txt.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Statistics tab: Refresh shows the server's figures as they are now; Clear empties them.
 */
public class StatisticsTabTest extends AdminPageBase {

	private static final String P = ADM + "AdminStatsPanel-";
	private static final String OUT = P + "TextArea-output";
	private static final String TAP = ADM + "AdminTapSchemaPanel-";

	@Test
	public void refreshShowsCurrentFiguresAndClearEmptiesThem() {
		tab("Statistics");
		click(P + "Button-refresh");
		wait.until(ExpectedConditions.textToBePresentInElementValue(By.id(OUT), "Tables in TAP: 4"));
		assertTrue(value(OUT).contains("Jobs: 25\n"));
		assertTrue(value(OUT).contains("Notifications: 3\n"));

		tab("TapSchema");
		type(TAP + "TextArea-tables", "gaiadr1.gaia_source");
		click(TAP + "Button-create");
		// Waiting for "created" makes sure the table is published before the second Refresh.
		wait.until(ExpectedConditions.textToBePresentInElementValue(By.id(TAP + "TextArea-output"), "created"));

		tab("Statistics");
		click(P + "Button-refresh");
		wait.until(ExpectedConditions.textToBePresentInElementValue(By.id(OUT),
				"Tables in TAP: 5 (public: 2, private: 3)"));
		// The old line must be gone, so Refresh replaces the output rather than appending to it.
		assertFalse(value(OUT).contains("Tables in TAP: 4"));

		click(P + "Button-clearOutput");
		assertEquals("", value(OUT));
	}

}
