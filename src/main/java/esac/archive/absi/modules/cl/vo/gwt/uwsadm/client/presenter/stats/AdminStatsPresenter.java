/*
 * Fetches a statistics text from the admin service and shows it in a view, or wipes the view's
 * output. The constructor binds the two button handlers once. Each refresh click builds a URL from
 * tapContext with AdmURLBuilder and sends an uncached GET. The asynchronous callback either puts
 * the response body in the output on HTTP 200, or logs the failure and shows an error dialog with
 * the text shortened by UwsErrorMessageParser.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats;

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
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmURLBuilder;

public class AdminStatsPresenter {	

	/**
	 * Contract the widget side must satisfy; the presenter only registers click handlers and
	 * pushes text, and never reads text back.
	 */
	public interface View {
		HasClickHandlers getClearOutputButton();
		HasClickHandlers getRefreshButton();
		void appendToOutput(String text);
		void setOutput(String text);
		void clearOutput();
	}

	private View view;
	private HandlerManager eventBus;

	private String tapContext;

	/**
	 * Handlers are bound during construction, so the view's buttons must already exist when this
	 * runs; tapContext is kept only to build the statistics URL later.
	 */
	public AdminStatsPresenter(String tapContext, HandlerManager eventBus, View view) {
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

		view.getRefreshButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				getStats();
			}
		});
	}

	/**
	 * Sends one GET per refresh click. On HTTP 200 setOutput replaces the whole output rather than
	 * appending, so the latest response is what stays visible. Any failure leaves the previous
	 * output untouched and only shows the dialog.
	 */
	private void getStats(){
		String url = AdmURLBuilder.buildGetStats(tapContext);
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
		try {
			builder.sendRequest(null, new RequestCallback() {

				public void onResponseReceived(Request request, Response response) {
					if(Response.SC_OK == response.getStatusCode()){
						view.setOutput(response.getText());
					}else{
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error reading statistics");
						MessageDialogHandlerFactory.getErrorHandler().showMessage(
								"ERROR",
								UwsErrorMessageParser.fixErrorMessageLength(
										response.getText(), true));
					}
				}

				public void onError(Request request, Throwable exception) {
					Log.error(exception.getMessage());
					Log.error("Error reading statistics");
					MessageDialogHandlerFactory.getErrorHandler().showMessage(
							"ERROR",
							UwsErrorMessageParser.fixErrorMessageLength(
									exception.getMessage(), true));
				}
			});
		} catch (RequestException e) {
			Log.error(e.getMessage());
			Log.error("Error reading statistics");
			MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR",
					UwsErrorMessageParser.fixErrorMessageLength(
							e.getMessage(), true));
		}
	}

}
