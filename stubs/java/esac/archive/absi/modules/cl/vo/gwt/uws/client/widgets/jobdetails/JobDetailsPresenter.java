// Stand-in for the maker's client library class: fetches one job from the service and shows it.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.xml.UwsXmlParserHandlerFactory;

public class JobDetailsPresenter {

	private final String tapContext;

	private final JobDetailsView view;

	/** tapContext ends with "/", as "tap/async/..." is appended to it. */
	public JobDetailsPresenter(String tapContext, JobDetailsView view) {
		this.tapContext = tapContext;
		this.view = view;
	}

	/** GETs {ctx}tap/async/{jobId} and shows the job; any failure shows an error dialog. */
	public void doShowDetails(String jobId) {
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, tapContext + "tap/async/" + jobId);
		try {
			builder.sendRequest(null, new RequestCallback() {

				@Override
				public void onResponseReceived(Request request, Response response) {
					if (200 == response.getStatusCode()) {
						view.showJob(UwsXmlParserHandlerFactory.getHandler().parseJob(response.getText()));
					} else {
						showError(response.getText());
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					showError(exception.getMessage());
				}
			});
		} catch (RequestException e) {
			showError(e.getMessage());
		}
	}

	private static void showError(String text) {
		UwsMessageDialogHandlerFactory.getErrorHandler().showMessage(UwsErrorMessageParser.parseTapErrorMessage(text));
	}
}
