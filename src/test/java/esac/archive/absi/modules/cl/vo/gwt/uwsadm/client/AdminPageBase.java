/*
 * Runs each UI test in one headless Chromium browser shared by the whole test class, against a
 * TapStubServer that openPage starts fresh before every test and stopServer stops after it.
 * openPage loads the page that server serves and waits until the admin panel's main panel exists.
 * Subclasses reach widgets by DOM id through the helpers. Most helpers wait up to the shared
 * ten-second limit, so a widget that never appears fails with a timeout. startBrowser must have
 * run before any per-test step uses browser or wait.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import tapstub.TapStubServer;

/**
 * Loads the compiled example host page in headless Chromium, against a fresh stand-in TAP server
 * (started from stubs/tap-data.txt on a free port) for every test.
 */
public abstract class AdminPageBase {

	/** DOM id prefix of the admin panel in the example host page. */
	protected static final String ADM = "Host-UwsAdm-AdminLayoutPanel-";

	/**
	 * Static so the static class-level setup and teardown can create and quit it; each test
	 * reloads the page in openPage, so the module starts again every time.
	 */
	protected static WebDriver browser;
	protected static WebDriverWait wait;
	/**
	 * Replaced before each test; the port it reports is part of every URL the tests build.
	 */
	protected TapStubServer server;

	@BeforeClass
	public static void startBrowser() {
		ChromeOptions options = new ChromeOptions();
		// Fixed paths: the machine running the tests needs chromium and chromedriver exactly
		// there.
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--no-first-run", "--window-size=1400,1000");
		ChromeDriverService service = new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
		browser = new ChromeDriver(service, options);
		wait = new WebDriverWait(browser, Duration.ofSeconds(10));
	}

	@AfterClass
	public static void stopBrowser() {
		browser.quit();
	}

	@Before
	public void openPage() throws Exception {
		// Port 0 lets the server take a free port; both paths are relative to the working
		// directory, and target/www/uwsadmexample must already hold the built example page.
		server = TapStubServer.start(0, Paths.get("stubs/tap-data.txt"), Paths.get("target/www/uwsadmexample"));
		browser.get("http://localhost:" + server.getPort() + "/");
		// Without this wait a test could look for widgets before the module has built the panel.
		wait.until(ExpectedConditions.presenceOfElementLocated(By.id(ADM + "mainPanel")));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void tab(String title) {
		// Matches the tab caption exactly and does not wait, relying on openPage's wait; a title
		// containing an apostrophe would break this XPath literal.
		browser.findElement(By.xpath("//div[@class='gwt-TabLayoutPanelTabInner'][.='" + title + "']")).click();
	}

	/**
	 * Waits until the element is visible, not just present, so hidden dialogs are not returned.
	 */
	protected WebElement el(String id) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(id)));
	}

	protected void click(String id) {
		wait.until(ExpectedConditions.elementToBeClickable(By.id(id))).click();
	}

	protected void type(String id, String text) {
		WebElement box = el(id);
		// Clearing first makes the text replace what the box held instead of being appended to it.
		box.clear();
		box.sendKeys(text);
	}

	protected String value(String id) {
		// The DOM property gives what the box holds now; the value attribute would only give the
		// text it was created with.
		return el(id).getDomProperty("value");
	}

	/** Texts of all elements carrying that id (the module gives every table row the same ids). */
	protected List<String> texts(String id) {
		List<String> texts = new ArrayList<>();
		// findElements does not wait and gives an empty list when nothing matches yet, so callers
		// first wait for something that proves the table is loaded, such as the range label.
		for (WebElement e : browser.findElements(By.id(id))) {
			texts.add(e.getText());
		}
		return texts;
	}

	protected void waitText(String id, String text) {
		wait.until(ExpectedConditions.textToBePresentInElementLocated(By.id(id), text));
	}

	/** Text of the open message dialog, which is then closed. */
	protected String closeMessage() {
		String text = el("MessageDialog-HTML-text").getText();
		click("MessageDialog-Button-close");
		// Waiting until it is hidden keeps the next lookup of these shared dialog ids from finding
		// this closed dialog.
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id("MessageDialog-HTML-text")));
		return text;
	}
}
