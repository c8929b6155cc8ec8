/*
 * Runs TAP table publishing actions from an admin view. The user types table names into a text
 * field and presses a button to create them, make them public or private, query their status, or
 * remove them. Every action takes the same path: read and check the text, append a "Processing"
 * line, map a TapCommand to a URL through AdmURLBuilder, then have executeCommand send an uncached
 * GET and append a "Results" line with the body on HTTP 200. Removal asks for confirmation first.
 * Output accumulates through appendToOutput until the clear-output button wipes it.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap;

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
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDialogCallback;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmURLBuilder;

public class AdminTapSchemaPresenter {

	/**
	 * Action labels used both in the "Processing" line and, through executeCommand, in the
	 * "Results" line and error log, so the two lines for one action match.
	 */
	private static final String MSG_CREATE_ON_TAP = "Create on TAP";
	private static final String MSG_SET_IS_PUBLIC = "Set is public ";
	private static final String MSG_GET_STATUS = "Get status";
	private static final String MSG_REMOVE_FROM_TAP = "Remove from TAP";

	/**
	 * Public and Private map to the same builder method and differ only in its boolean argument.
	 */
	public enum TapCommand {Create, Public, Private, Status, Remove};
	
	public interface View {
		HasClickHandlers getClearOutputButton();
		HasClickHandlers getClearDataButton();
		HasClickHandlers getCreateButton();
		HasClickHandlers getSetPublicButton();
		HasClickHandlers getSetPrivateButton();
		HasClickHandlers getStatusButton();
		HasClickHandlers getRemoveFromTapButton();
		String getTextData();
		void appendToOutput(String text);
		void setOutput(String text);
		void clearOutput();
		void clearData();
	}

	private View view;
	private HandlerManager eventBus;

	private String tapContext;

	public AdminTapSchemaPresenter(String tapContext, HandlerManager eventBus, View view) {
		this.view = view;
		this.eventBus = eventBus;
		this.tapContext = tapContext;
		
		initChildPresenters();
		bind();
	}

	private void initChildPresenters() {
	}
		
	private void bind(){
		view.getClearOutputButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				view.clearOutput();
			}
		});

		view.getClearDataButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				view.clearData();
			}
		});

		view.getCreateButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				create();
			}
		});

		view.getSetPublicButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				setPublic(true);
			}
		});

		view.getSetPrivateButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				setPublic(false);
			}
		});

		view.getStatusButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				getStatus();
			}
		});

		// removeFromTap runs only when the user confirms; on cancel nothing is read, appended or
		// sent.
		view.getRemoveFromTapButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				MessageDialogHandlerFactory.getConfirmHandler().showConfirmMessage(
						"Are you sure you want to remove from TAP the specified tables?", 
						new MessageConfirmDialogCallback() {
							public void onOk() {
								removeFromTap();
							}
							public void onCancel() {
								// Do nothing
							}
						});
			}
		});
	}

	/**
	 * A null from getTextData means the input was rejected and the user has already seen a
	 * message, so the action stops without writing output.
	 */
	private void create(){
		// get text box data
		String tables = getTextData();
		if (tables == null){
			return;
		}
		
		// Set processing in output
		setProcessingMessage(AdminTapSchemaPresenter.MSG_CREATE_ON_TAP, tables);

		// Get URL
		String url = getUrlForCommand(AdminTapSchemaPresenter.TapCommand.Create, tables);
		
		// execute URL
		executeCommand
			(AdminTapSchemaPresenter.MSG_CREATE_ON_TAP, tables, url);
	}
	
	private void setPublic(boolean isPublic){
		// get text box data
		String tables = getTextData();
		if (tables == null){
			return;
		}
		
		// Set processing in output
		String msgIsPublic = AdminTapSchemaPresenter.MSG_SET_IS_PUBLIC + "'" + isPublic + "'";
		setProcessingMessage(msgIsPublic, tables);

		// Get URL
		TapCommand tapCommand = isPublic ? 
				TapCommand.Public :
				TapCommand.Private;
		String url = getUrlForCommand(tapCommand, tables);

		// execute URL
		executeCommand(msgIsPublic, tables, url);
	}

	private void getStatus(){
		// get text box data
		String tables = getTextData();
		if (tables == null){
			return;
		}
		
		// Set processing in output
		setProcessingMessage(AdminTapSchemaPresenter.MSG_GET_STATUS, tables);
		
		// Get URL
		String url = getUrlForCommand(TapCommand.Status, tables);

		// execute URL
		executeCommand(AdminTapSchemaPresenter.MSG_GET_STATUS, tables, url);
	}

	private void removeFromTap(){
		// get text box data
		String tables = getTextData();
		if (tables == null){
			return;
		}
		
		// Set processing in output
		setProcessingMessage(AdminTapSchemaPresenter.MSG_REMOVE_FROM_TAP, tables);
		
		// Get URL
		String url = getUrlForCommand(TapCommand.Remove, tables);
		
		// execute URL
		executeCommand(AdminTapSchemaPresenter.MSG_REMOVE_FROM_TAP, tables, url);
	}

	/**
	 * Only null or empty text is rejected; whitespace-only text like "  " passes through unchanged
	 * to the URL builder. Returning null gives each caller a single check after the dialog has
	 * been shown here.
	 */
	private String getTextData(){
		String data = view.getTextData();
		
		if (data == null || data.isEmpty()){
			MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage(
					"Error: no tables", 
					"You have to specify some tables");
			return null;
		}
		
		return data;
	}
	
	private void appendText(String text){
		if (text == null){
			return;
		}
		view.appendToOutput(text);
	}
	
	/**
	 * Produces a line such as "Processing: Get status -> <tables>..." before the request is sent.
	 */
	private void setProcessingMessage(String action, String tables){
		appendText("Processing: " + action + " -> " + tables + "...");
	}

	/**
	 * The response body starts on its own line below the "Results: action -> tables" header.
	 */
	private void setResultsMessage(String action, String tables, String results){
		appendText("Results: " + action + " -> " + tables + "\n" + results);
	}

	/**
	 * Each of the five TapCommand values has its own case, so the default branch is reached by
	 * none of them.
	 */
	private String getUrlForCommand(TapCommand tapCommand, String tables){
		switch(tapCommand){
		case Create: 
			return AdmURLBuilder.buildTapPublishCreateTables(tapContext, tables);
		case Public:
			return AdmURLBuilder.buildTapPublishTables(tapContext, tables, true);
		case Private:
			return AdmURLBuilder.buildTapPublishTables(tapContext, tables, false);
		case Status:
			return AdmURLBuilder.buildTapPublishGetStatus(tapContext, tables);
		case Remove:
			return AdmURLBuilder.buildTapPublishRemoveTables(tapContext, tables);
		default:
			return null;
		}
	}
	
	/**
	 * action and tables are final so the callback can repeat them in the results line. The
	 * "Processing" line is appended before this runs, so after a failure the output shows a
	 * "Processing" line with no matching "Results" line, and the error appears only in the log and
	 * the dialog.
	 */
	private void executeCommand(final String action, final String tables, String url) {
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
		try {
			builder.sendRequest(null, new RequestCallback() {

				public void onResponseReceived(Request request, Response response) {
					if(Response.SC_OK == response.getStatusCode()){
						setResultsMessage(action, tables, response.getText());
					}else{
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error in action: " + action);
						MessageDialogHandlerFactory.getErrorHandler().showMessage(
								"ERROR",
								UwsErrorMessageParser.fixErrorMessageLength(
										response.getText(), true));
					}
				}

				public void onError(Request request, Throwable exception) {
					Log.error(exception.getMessage());
					Log.error("Error in action: " + action);
					MessageDialogHandlerFactory.getErrorHandler().showMessage(
							"ERROR",
							UwsErrorMessageParser.fixErrorMessageLength(
									exception.getMessage(), true));
				}
			});
		} catch (RequestException e) {
			Log.error(e.getMessage());
			Log.error("Error in action: " + action);
			MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR",
					UwsErrorMessageParser.fixErrorMessageLength(
							e.getMessage(), true));
		}
	}

}
