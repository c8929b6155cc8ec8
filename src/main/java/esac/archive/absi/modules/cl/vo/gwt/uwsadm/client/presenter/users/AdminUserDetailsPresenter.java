/*
 * Drives the user-details dialog of the admin user list. It shows a selected user's details,
 * validates the edited roles, quotas and execution times, and posts either the changes or a
 * used-size recalculation to the server. The constructor wires the dialog's three buttons to
 * doUpdate, doRecalculateSize and doCancel, and doShowDetails fills and opens the dialog. Both
 * server calls hide the dialog only on HTTP 200 and then call the results handler's refresh so the
 * owning list reloads. Any other status, a transport error or a send failure leaves the dialog
 * open and shows the server text or exception message in an error dialog.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.users;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmURLBuilder;

public class AdminUserDetailsPresenter {
	
	/**
	 * Operations the dialog must provide; checkNewValues relies on the numeric getters parsing the
	 * form fields and throwing NumberFormatException on unparsable text.
	 */
	public interface View {
		public HasClickHandlers getUpdateButton();
		public HasClickHandlers getCancelButton();
		public HasClickHandlers getRecalculateButton();

		public void setVisible(boolean visible);

		public void populateFields(UserDetails userDetails);

		public String getUserId();

		public int getSelectedRoles();

		public long getQuotaDB();

		public long getQuotaFile();

		public long getAsyncMaxExecTime();

		public long getSyncMaxExecTime();

		public void hide();
		public void show();
		public void center();
	}

	private View view;
	/**
	 * Receives refresh() after a successful update or recalculation; in this document the creator
	 * is AdminUsersPresenter, which passes itself.
	 */
	private AdminUsersResultsHandler adminResultsHandler;
	/**
	 * Context passed to AdmURLBuilder for every request URL built here.
	 */
	private String tapContext;

	public AdminUserDetailsPresenter(String tapContext, View view, AdminUsersResultsHandler adminResultsHandler) {
		super();
		this.adminResultsHandler = adminResultsHandler;
		this.view = view;
		this.tapContext = tapContext;
		// Handlers are attached once here, so every click on the dialog reaches this same
		// presenter for as long as it exists.
		bind();
	}
	
	private void bind() {
		this.view.getUpdateButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				doUpdate();
			}
		});
		this.view.getCancelButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				doCancel();
			}
		});
		this.view.getRecalculateButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				doRecalculateSize();
			}
		});
	}
	
	private void doUpdate(){
		// The id is read before validation; checkNewValues does not check it, only the editable
		// fields.
		String userid = this.view.getUserId();
		if (this.checkNewValues()){
			// checkNewValues has already parsed this same field text, so these reads repeat that
			// parsing after it succeeded.
			int newRoles = this.view.getSelectedRoles();
			long newQuotaDB = this.view.getQuotaDB();
			long newQuotaFile = this.view.getQuotaFile();
			long newAsyncMaxExecTime = this.view.getAsyncMaxExecTime();
			long newSyncMaxExecTime = this.view.getSyncMaxExecTime();

			String url = AdmURLBuilder.buildUpdateUser(tapContext, userid, newRoles, newQuotaDB, 
					newQuotaFile, newAsyncMaxExecTime, newSyncMaxExecTime);
			// POST with a null body, so the new values reach the server only through the URL built
			// above.
			UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.POST, url);
			builder.setHeader("Content-type", "application/x-www-form-urlencoded");

			try {
				Log.info("Sending request...");
				// Asynchronous: doUpdate returns before the response arrives, and the dialog stays
				// open until the callback sees a 200.
				builder.sendRequest(null, new RequestCallback() {
					@Override
				    public void onResponseReceived(Request request, Response response) {
						if (Response.SC_OK == response.getStatusCode()) {
							view.hide();
							// In AdminUsersPresenter this re-runs the search with the Refresh
							// movement, so the list shows the updated user.
							adminResultsHandler.refresh();
						}						
						else {
							Log.error("HTTP header not 200 but: " + response.getStatusCode());
							Log.error("Error fetching user(s) information from server");
					        MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( response.getText(), true));
						}
				    }
					@Override
				    public void onError(Request request, Throwable e) {
				        MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( e.getMessage(), true));
				    }
				});
			} catch (RequestException e) {
		        // Thrown when the request cannot be sent at all; no callback follows, so the
		        // message is shown here instead.
		        MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( e.getMessage(), true));
			}		    
		}	
	}
	
	private void doRecalculateSize(){
		String userid = this.view.getUserId();
		
		// Same flow as doUpdate, but with no validation and no form-encoded header; success
		// likewise closes the dialog and reloads the list.
		String url = AdmURLBuilder.buildRecalculateUserUsedSize(tapContext, userid);
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.POST, url);

		try {
			Log.info("Sending request...");
			builder.sendRequest(null, new RequestCallback() {
				@Override
			    public void onResponseReceived(Request request, Response response) {
					if (Response.SC_OK == response.getStatusCode()) {
						view.hide();
						adminResultsHandler.refresh();
					}						
					else {
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error fetching user(s) information from server");
				        MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( response.getText(), true));
					}
			    }
				@Override
			    public void onError(Request request, Throwable e) {
			        MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( e.getMessage(), true));
			    }
			});
		} catch (RequestException e) {
	        MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( e.getMessage(), true));
		}		    
	}

	/**
	 * Returns false after showing a message for the first invalid field, in the order roles, DB
	 * quota, file quota, async time, sync time. The view getters signal unparsable input by throwing
	 * NumberFormatException, so each getter is probed inside its own try.
	 */
	private boolean checkNewValues(){
		
		// roles
		int roles = this.view.getSelectedRoles();
		// Only roles 0 and 1 are accepted; for example 2 or -1 stops validation here, with the
		// value quoted in the message.
		if (roles < 0 || roles > 1){
			MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong role",
					"Role identifier '" + roles + "' is not allowed.");			
			return false;
		}

		// quota db 
		try{
			// The result is discarded: the quotas are only tested for parsing, with no range
			// check.
			this.view.getQuotaDB();
		}catch(NumberFormatException nfe){
			MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong quota DB", "Invalid quota DB value.");			
			return false;
		}
		// quota filesystem
		try{
			this.view.getQuotaFile();
		}catch(NumberFormatException nfe){
			MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong quota Files", "Invalid quota Files value.");			
			return false;
		}
		// async. max.exec.time
		try{
			long val = this.view.getAsyncMaxExecTime();
			// Execution times must be zero or more; a negative value and unparsable text give the
			// same message.
			if (val < 0){
				MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong time ", "Invalid asynchronous max. execution time.");			
				return false;
			}
		}catch(NumberFormatException nfe){
			MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong time ", "Invalid asynchronous max. execution time.");			
			return false;
		}
		// sync. max.exec.time
		try{
			if (this.view.getSyncMaxExecTime() < 0){
				MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong time ", "Invalid synchronous max. execution time.");
				return false;
			}
		}catch(NumberFormatException nfe){
			MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong time ", "Invalid synchronous max. execution time.");
			return false;
		}
		return true;
	}
	
	private void doCancel(){
		// Closes the dialog without sending any request; the next doShowDetails repopulates it
		// from the chosen user.
		this.view.hide();
	}
	
	/**
	 * Called from a user row's anchor; the fields are filled before center and show so the dialog
	 * appears already populated.
	 */
	public void doShowDetails(UserDetails userDetails){
		this.view.populateFields(userDetails);
		this.view.center();
		this.view.show();
	}

}
