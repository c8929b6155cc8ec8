/*
 * Drives the admin jobs tab: button handlers wired in bind() run a filtered, paginated GET of
 * asynchronous jobs, the XML reply is parsed into jobs, and one details widget per job is added to
 * the view. Each widget's handlers show job details through a JobDetailsPresenter, open the job's
 * results in the current window, or delete the job after confirmation and then re-run the search.
 * The pagination widget is the shared state: its offset and limit shape each request, and it is
 * updated with the number of jobs returned. refresh() lets other code repeat the current search.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.jobs;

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
import com.google.gwt.user.client.Window;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.http.UncachedRequestBuilder;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDialogCallback;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination.PaginationWidget;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination.PaginationWidget.PageMovement;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobsList;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.UwsURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info.UwsMessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.xml.UwsXmlParserHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmUtils;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsFactory;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget;

import java.util.List;

public class AdminJobsPresenter
implements AdminDetailsResultsHandler
{

	private View view;
	private HandlerManager eventBus;
	private JobDetailsPresenter jobDetailsPresenter;

	private String tapContext;
	private String baseId;

	public AdminJobsPresenter( String baseId, String tapContext,
			HandlerManager eventBus, View view ){
		this.view = view;
		this.eventBus = eventBus;
		this.tapContext = tapContext;
		this.baseId = baseId;
		// The details presenter exists before any search can run, because the widget handlers
		// created from search results call it.
		initChildPresenters();
		bind();
	}

	private void initChildPresenters(){
		jobDetailsPresenter = new JobDetailsPresenter( tapContext, view.getJobDetailsUpdateDialog() );
	}

	private void bind(){
		view.getSearchButton().addClickHandler( new ClickHandler(){
			
			public void onClick( ClickEvent event )
			{
				// A new search starts over: the pagination is reset first and then moved Next, so
				// the offset comes from the reset state rather than from the page shown before.
				view.getPaginationWidget().reset();
				doSearch( PageMovement.Next );
			}
		});
		view.getClearButton().addClickHandler( new ClickHandler(){
			
			public void onClick( ClickEvent event )
			{
				// Clearing only empties the search form; the results already shown stay until the
				// next search.
				view.getJobsSearchPanelFunctions().clearSearchForm();
			}
		});
		view.getPaginationWidget().getNextButton().addClickHandler( new ClickHandler(){
			
			public void onClick( ClickEvent event )
			{
				// Paging rebuilds the filter from the form, so edits made since the last search
				// also apply to the next or previous page.
				doSearch( PageMovement.Next );
			}
		});
		view.getPaginationWidget().getPrevButton().addClickHandler( new ClickHandler(){
			
			public void onClick( ClickEvent event )
			{
				doSearch( PageMovement.Prev );
			}
		});
	}

	/** Perform a job list search and show results. */
	private void doSearch( final PageMovement pageMovement ){
		// create filter to send to TAP service:
		String filter = createFilter();
		// initialize parameters:
		PaginationWidget paginationWidget = view.getPaginationWidget();
		// The offset depends on the requested movement (Next, Prev or Refresh) while the page size
		// comes from the widget; results are always ordered newest first by creation time.
		int start = paginationWidget.getOffset( pageMovement );
		int size = paginationWidget.getLimit();
		String order = "CREATION_TIME:DESC";
		// perform call:
		String url = UwsURLBuilder.buildGetAsyncJobs( tapContext,
				start, size, order, filter, true, false, false );
		UncachedRequestBuilder builder = new UncachedRequestBuilder (
				RequestBuilder.GET,
				url );
		try {
			// The body is null for a GET, and the callback runs asynchronously, so doSearch
			// returns before any results are shown.
			builder.sendRequest( null, new RequestCallback(){
				
				public void onResponseReceived( Request request, Response response )
				{
					// Only status 200 counts as success; any other code shows the response body,
					// shortened by fixErrorMessageLength, in an error dialog.
					if ( Response.SC_OK == response.getStatusCode() ) {
						doPopulateJobs( response.getText(), pageMovement );
					} else {
						Log.error(
								"HTTP header not 200 but: " +
										response.getStatusCode() );
						Log.error(
								"Error fetching user(s) information from server" );

						MessageDialogHandlerFactory.getErrorHandler()
						.showMessage( "ERROR", UwsErrorMessageParser.fixErrorMessageLength(
								response.getText(), true ) );
					}
				}
				
				// Transport failures arrive here, while failures to send at all throw
				// RequestException below; both log and show the exception message in the same kind
				// of dialog.
				public void onError( Request request, Throwable exception )
				{
					Log.error( exception.getMessage() );
					Log.error( "Error fetching user(s) information from server" );
					MessageDialogHandlerFactory.getErrorHandler()
					.showMessage( "ERROR", UwsErrorMessageParser.fixErrorMessageLength(
							exception.getMessage(), true ) );
				}
			} );
		} catch ( RequestException e ) {
			Log.error( e.getMessage() );
			Log.error( "Error fetching user(s) information from server" );
			MessageDialogHandlerFactory.getErrorHandler().showMessage(
					"ERROR", UwsErrorMessageParser.fixErrorMessageLength(
							e.getMessage(), true ) );
		}
	}

	private String createFilter(){
		return AdmUtils.createJobsFilter( view.getJobsSearchPanelFunctions() );
	}

	private void doPopulateJobs( String responseXml, PageMovement pageMovement ){
		JobsList jobsResults = UwsXmlParserHandlerFactory.getHandler()
				.parseJobsExtended( responseXml );
		List<Job> jobsList = jobsResults.getJobs();
		// Old results are cleared first, so each search replaces the list rather than appending to
		// it.
		view.clearData();
		// The pagination widget is told the count actually received, for example 10 for a page of
		// ten jobs, and 0 together with the no-jobs message when the list is null or empty.
		if ( jobsList != null && jobsList.size() > 0 ) {
			view.getPaginationWidget().update( pageMovement, jobsList.size() );
			for ( final Job jobDetails : jobsList ) {
				// The cast requires the parser to return TapJob instances; any other Job subtype
				// would fail here with a ClassCastException.
				createWidget( (TapJob) jobDetails );
			}
		} else {
			view.showNoJobsFound();
			view.getPaginationWidget().update( pageMovement, 0 );
		}
	}

	private void createWidget( final TapJob jobDetails ) {
		JobDetailsWidget jobDetailsWidget = JobDetailsFactory.getHandler().create(
				baseId, jobDetails );
		jobDetailsWidget.getAnchor().addClickHandler(
				new ClickHandler(){

					
					public void onClick( ClickEvent event )
					{
						// Each handler captures its own jobDetails, so a click acts on the job of
						// the widget that was clicked.
						jobDetailsPresenter.doShowDetails( jobDetails.getId() );
					}
				} );
		jobDetailsWidget.getGetJobDataButton().addClickHandler(
				new ClickHandler(){
					
					public void onClick( ClickEvent event )
					{
						String url = UwsURLBuilder.buildGetJobResults(
								tapContext, jobDetails.getId(), null );
						// The target _self replaces the current page with the results URL instead
						// of opening a new window.
						Window.open( url, "_self", "" );
					}
				} );
		jobDetailsWidget.getRemoveJobButton().addClickHandler(
				new ClickHandler(){
					
					public void onClick( ClickEvent event )
					{
						// show confirmation dialog:
						MessageDialogHandlerFactory.getConfirmHandler().showConfirmMessage(
								"Are you sure you want to remove job " + jobDetails.getId() + " ?",
								new MessageConfirmDialogCallback(){
									
									public void onOk()
									{
										// perform the deletion:
										doRealDeleteJob( jobDetails.getId() );
									}
									
									public void onCancel()
									{
										// do nothing
									}
								});
					}
				} );
		view.addData( jobDetailsWidget );
	}

	private void doRealDeleteJob( String jobid ){
		// The URL is plain concatenation, so tapContext must end with a separator: a context of
		// /ctx/ and job id 42 give /ctx/tap/async/42.
		String url = tapContext + "tap/async/" + jobid;
		UncachedRequestBuilder builder = new UncachedRequestBuilder(
				RequestBuilder.DELETE, url );
		try {
			builder.sendRequest( null, new RequestCallback(){
				
				public void onResponseReceived( Request request, Response response )
				{
					// On 200 the list is reloaded with the current filter; other statuses are
					// parsed as a TAP error message and shown with that parsed item.
					if ( Response.SC_OK == response.getStatusCode() ) {
						// refresh list:
						refresh();
					} else {
						UwsErrorMsgItem errorMsgItem = UwsErrorMessageParser.parseTapErrorMessage(
								response.getText() );
						UwsMessageDialogHandlerFactory.getErrorHandler().showMessage( errorMsgItem );
					}
				}
				
				public void onError( Request request, Throwable exception )
				{
					Log.error( exception.getMessage() );
					Log.error( "Error deleting job." );
					MessageDialogHandlerFactory.getErrorHandler().showMessage(
							"Error removing job",
							exception.getMessage() );
				}
			} );
		} catch ( RequestException e ) {
			Log.error( e.getMessage() );
			Log.error( "Error deleting job." );
			MessageDialogHandlerFactory.getErrorHandler().showMessage( "Error removing job", e.getMessage() );
		}
	}

	@Override
	public void refresh()
	{
		// Re-runs the search with the form's current filter, asking the pagination widget for the
		// offset that matches a Refresh movement instead of Next or Prev; called after a
		// successful delete.
		doSearch( PageMovement.Refresh );
	}
	
	/**
	 * Everything the presenter needs from the jobs panel: the buttons it listens to, the
	 * pagination and search-form helpers, the result list operations, and the dialog handed to the
	 * JobDetailsPresenter.
	 */
	public interface View
	{

		HasClickHandlers getSearchButton();

		HasClickHandlers getClearButton();

		PaginationWidget getPaginationWidget();

		JobsSearchPanelFunctions getJobsSearchPanelFunctions();

		void clearData();

		void addData( JobDetailsWidget jobDetailsWidget );

		void showNoJobsFound();

		JobDetailsView getJobDetailsUpdateDialog();
	}

}
