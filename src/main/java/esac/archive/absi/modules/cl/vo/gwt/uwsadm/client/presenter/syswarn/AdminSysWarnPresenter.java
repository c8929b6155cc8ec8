/*
 * Manages the system-warning notifications shown by an admin view: loading them, adding one from a
 * text field and deleting the selected ones. The constructor binds three buttons and immediately
 * starts a first load. Add and delete each send a GET built by AdmURLBuilder from tapContext, and
 * on HTTP 200 they call getSystemWarningNotifications again, so the list is rebuilt from the
 * server rather than patched locally. The load response is plain text with one message per line.
 * loadSystemWarningNotifications filters these lines and has UwsUtils consolidate them into
 * Notification objects, which it then appends to the view.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsUtils;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmURLBuilder;

import java.util.LinkedList;
import java.util.Set;

public class AdminSysWarnPresenter {	

	public interface View {
		HasClickHandlers getRefreshButton();
		HasClickHandlers getAddNotificationButton();
		HasClickHandlers getRemoveNotificationsButton();
		String getNewNotificationText();
		void clearNewNotificationText();
		Set<Notification> getSelectedNotifications();
		void appendNotification(Notification notification);
		void clearOutput();
	}

	private HandlerManager eventBus;
	private View view;

	private String tapContext;

	/**
	 * The initial load request is sent from inside the constructor, so the view must already
	 * accept clearOutput and appendNotification calls; the response arrives asynchronously after
	 * construction returns.
	 */
	public AdminSysWarnPresenter(String tapContext, HandlerManager eventBus, View view) {
		this.view = view;
		this.eventBus = eventBus;
		this.tapContext = tapContext;

		initChildPresenters();
		bind();

		getSystemWarningNotifications();
	}

	private void initChildPresenters() {
	}
		
	private void bind(){
		view.getRefreshButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				getSystemWarningNotifications();				
			}
		});
		
		view.getRemoveNotificationsButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				removeSelectedNotifications();	
			}
		});

		view.getAddNotificationButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				createNotification();
			}
		});

	}

	/**
	 * On HTTP 200 the body goes to loadSystemWarningNotifications, which replaces the list. On any
	 * failure the current list stays as it was and only the error dialog appears.
	 */
	private void getSystemWarningNotifications() {
		String url = AdmURLBuilder.buildGetSysWarnNotifications(tapContext);
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
		try {
			builder.sendRequest(null, new RequestCallback() {

				public void onResponseReceived(Request request, Response response) {
					if(Response.SC_OK == response.getStatusCode()){
						loadSystemWarningNotifications(response.getText());
					}else{
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error reading system warning notifications");
						MessageDialogHandlerFactory.getErrorHandler().showMessage(
								"ERROR",
								UwsErrorMessageParser.fixErrorMessageLength(
										response.getText(), true));
					}
				}

				public void onError(Request request, Throwable exception) {
					Log.error(exception.getMessage());
					Log.error("Error reading system warning notifications");
					MessageDialogHandlerFactory.getErrorHandler().showMessage(
							"ERROR",
							UwsErrorMessageParser.fixErrorMessageLength(
									exception.getMessage(), true));
				}
			});
		} catch (RequestException e) {
			Log.error(e.getMessage());
			Log.error("Error reading system warning notifications");
			MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR",
					UwsErrorMessageParser.fixErrorMessageLength(
							e.getMessage(), true));
		}
	}

	/**
	 * Nothing is sent when the selection is empty. Otherwise the whole selected set goes into one
	 * URL, so all deletions travel in a single request, and the list is reloaded only after that
	 * request returns 200.
	 */
	private void removeSelectedNotifications(){
		
		Set<Notification> selected = view.getSelectedNotifications();
		if (selected.size() < 1){
			return;
		}
		
		String url = AdmURLBuilder.buildDeleteSysWarnNotifications(tapContext, selected);
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
		try {
			builder.sendRequest(null, new RequestCallback() {

				public void onResponseReceived(Request request, Response response) {
					if(Response.SC_OK == response.getStatusCode()){
						getSystemWarningNotifications();
					}else{
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error removing system warning notifications");
						MessageDialogHandlerFactory.getErrorHandler().showMessage(
								"ERROR",
								UwsErrorMessageParser.fixErrorMessageLength(
										response.getText(), true));
					}
				}

				public void onError(Request request, Throwable exception) {
					Log.error(exception.getMessage());
					Log.error("Error removing system warning notifications");
					MessageDialogHandlerFactory.getErrorHandler().showMessage(
							"ERROR",
							UwsErrorMessageParser.fixErrorMessageLength(
									exception.getMessage(), true));
				}
			});
		} catch (RequestException e) {
			Log.error(e.getMessage());
			Log.error("Error removing system warning notifications");
			MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR",
					UwsErrorMessageParser.fixErrorMessageLength(
							e.getMessage(), true));
		}
	}

	/**
	 * Blank or whitespace-only input is not sent; the field is just cleared, so "   " leaves an
	 * empty field and makes no request. After a real request, the field is cleared only on HTTP
	 * 200, so the text is still there to retry after a failure.
	 */
	private void createNotification(){
		String notificationText = view.getNewNotificationText();
		if (notificationText == null || notificationText.trim().isEmpty()){
			view.clearNewNotificationText();
			return;
		}
		
		String url = AdmURLBuilder.buildCreateSysWarnNotification(tapContext, notificationText);
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
		try {
			builder.sendRequest(null, new RequestCallback() {

				public void onResponseReceived(Request request, Response response) {
					if(Response.SC_OK == response.getStatusCode()){
						// Clearing happens before the reload request is sent, so the field is
						// already empty while the refreshed list is still loading.
						view.clearNewNotificationText();
						getSystemWarningNotifications();
					}else{
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error removing system warning notifications");
						MessageDialogHandlerFactory.getErrorHandler().showMessage(
								"ERROR",
								UwsErrorMessageParser.fixErrorMessageLength(
										response.getText(), true));
					}
				}

				public void onError(Request request, Throwable exception) {
					Log.error(exception.getMessage());
					Log.error("Error removing system warning notifications");
					MessageDialogHandlerFactory.getErrorHandler().showMessage(
							"ERROR",
							UwsErrorMessageParser.fixErrorMessageLength(
									exception.getMessage(), true));
				}
			});
		} catch (RequestException e) {
			Log.error(e.getMessage());
			Log.error("Error removing system warning notifications");
			MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR",
					UwsErrorMessageParser.fixErrorMessageLength(
							e.getMessage(), true));
		}
	}

	/**
	 * clearOutput runs before any check, so a null or blank response leaves the view with an empty
	 * list instead of stale entries.
	 */
	private void loadSystemWarningNotifications(String response){
		view.clearOutput();
		
		if (response == null){
			return;
		}
		
		String data = response.trim();
		if ("".equals(data)){
			return;
		}

		// The split uses the untrimmed response. Leading and trailing blank lines are removed
		// afterwards by the per-line trim and empty check in the loop.
		String[] notifications = response.split("\n");
		if (notifications == null) {
			Log.error("No events found.");
			return;
		}
		
		LinkedList<String> receivedMessages = new LinkedList<String>(); 
		int size = notifications.length;
		if (size < 1){
			return;
		}
		// Each line is trimmed, and blank lines, lines equal to "OK" and repeats are skipped.
		// addFirst reverses the order: lines "a", "b", "a" give the list [b, a].
		for (String msg : notifications){
			data = msg.trim();
			if (!"".equals(data) && !"OK".equals(data) && !receivedMessages.contains(data)){
				receivedMessages.addFirst(data);
			}
		}
		
		// The de-duplicated messages in reverse order go to UwsUtils, and the view receives the
		// Notification set in that set's iteration order.
		Set<Notification> systemWarnings = 
				UwsUtils.consolidateSystemWarningNotifications(receivedMessages);
		for (Notification n : systemWarnings){
			view.appendNotification(n);
		}
	}

}
