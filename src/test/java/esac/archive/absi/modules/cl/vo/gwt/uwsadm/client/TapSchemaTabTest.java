/*
 * Runs the TapSchema tab's publishing commands against the TapStubServer and checks the whole
 * output log after each one. run builds the log every answered command appends and returns it, so
 * each call checks the full history. Tests also check refusals: a cancelled removal, an empty
 * table list and an unknown table. Each Clear button empties only its own box.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * TapSchema tab: the publishing commands against the stand-in server, their refusals, and Clear.
 */
public class TapSchemaTabTest extends AdminPageBase {

	private static final String P = ADM + "AdminTapSchemaPanel-";
	private static final String TABLES = P + "TextArea-tables";
	private static final String OUT = P + "TextArea-output";

	@Before
	public void openTab() {
		tab("TapSchema");
	}

	@Test
	public void tableGoesInToTapPublicPrivateAndOut() {
		type(TABLES, "gaiadr1.gaia_source");
		// The table starts outside TAP, and create publishes it as private.
		String log = run("", "create", "Create on TAP", "created in TAP schema (private)");
		log = run(log, "setPublic", "Set is public 'true'", "set public");
		log = run(log, "setPrivate", "Set is public 'false'", "set private");
		log = run(log, "getStatus", "Get status", "private");
		log = run(log, "removeFromTapSchema", "Remove from TAP", "removed from TAP schema");
		run(log, "getStatus", "Get status", "not in TAP schema");
	}

	@Test
	public void cancelledEmptyOrUnknownTablesChangeNothing() {
		type(TABLES, "gaiadr2.ruwe");
		click(P + "Button-removeFromTapSchema");
		// Cancelling the confirmation sends nothing, so the output stays empty.
		click("ConfirmDialog-Button-cancel");
		assertEquals("", value(OUT));
		String log = run("", "getStatus", "Get status", "private");

		el(TABLES).clear();
		click(P + "Button-create");
		// An empty table list is refused with a message before anything is written to the output.
		assertEquals("You have to specify some tables", closeMessage());
		assertEquals(log, value(OUT));

		type(TABLES, "gaiadr9.nothing");
		click(P + "Button-create");
		assertEquals("Table 'gaiadr9.nothing' does not exist in the database", closeMessage());
		// An unknown table gets a Processing line but no Results block, and the error comes as a
		// dialog.
		assertEquals(log + "Processing: Create on TAP -> gaiadr9.nothing...\n", value(OUT));
	}

	@Test
	public void eachClearEmptiesItsOwnBox() {
		type(TABLES, "gaiadr2.ruwe");
		String log = run("", "getStatus", "Get status", "private");
		click(P + "Button-clearData");
		assertEquals("", value(TABLES));
		assertEquals(log, value(OUT));
		type(TABLES, "gaiadr1.tgas_source");
		click(P + "Button-clearOutput");
		assertEquals("", value(OUT));
		assertEquals("gaiadr1.tgas_source", value(TABLES));
	}

	/** Clicks a command (confirming a removal), waits for the answer and checks the whole log. */
	private String run(String log, String button, String action, String answer) {
		// The tables are read before the click because they appear in every log line the command
		// writes.
		String tables = value(TABLES);
		click(P + "Button-" + button);
		if (button.startsWith("remove")) {
			// Removal commands ask for confirmation first.
			click("ConfirmDialog-Button-ok");
		}
		wait.until(ExpectedConditions.textToBePresentInElementValue(By.id(OUT), tables + ": " + answer));
		// For create on gaiadr1.gaia_source after an empty log: "Processing: Create on TAP ->
		// gaiadr1.gaia_source...\nResults: Create on TAP ->
		// gaiadr1.gaia_source\ngaiadr1.gaia_source: created in TAP schema (private)\n\n".
		String expected = log + "Processing: " + action + " -> " + tables + "...\n"
				+ "Results: " + action + " -> " + tables + "\n" + tables + ": " + answer + "\n\n";
		assertEquals(expected, value(OUT));
		return expected;
	}

}
