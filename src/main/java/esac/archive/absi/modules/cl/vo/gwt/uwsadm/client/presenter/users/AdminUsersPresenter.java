/*
 * Runs the admin user search: it builds a name filter and a paging window, fetches matching users
 * from the server and lists one clickable widget per user. Search, Next and Prev clicks all go
 * through doSearch, whose asynchronous callback hands the response JSON to doPopulateUsers.
 * Clicking a user's anchor opens the details dialog through the child AdminUserDetailsPresenter.
 * After a successful change, that presenter calls refresh so the current page is fetched again.
 * The pagination widget holds the paging state: doSearch asks it for the offset of the requested
 * movement, and doPopulateUsers reports the returned row count back to it.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.users;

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
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination.PaginationWidget;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.model.json.AdminHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmConstants;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmURLBuilder;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util.AdmUtils;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.UserDetailsFactory;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.UserDetailsWidget;

import java.util.List;

public class AdminUsersPresenter implements AdminUsersResultsHandler{

	/**
	 * Search form, result list and pagination controls; getUserDetailsUpdateDialog supplies the
	 * dialog view that the child presenter drives.
	 */
	public interface View {
		PaginationWidget getPaginationWidget();
		HasClickHandlers getSearchButton();
		HasClickHandlers getClearButton();
		void clearSearchForm();
		String getFilterByName();

		void clearData();
		void addData(UserDetailsWidget widget);
		
		AdminUserDetailsPresenter.View getUserDetailsUpdateDialog();
	}	

	private View view;
	private HandlerManager eventBus;
	private AdminUserDetailsPresenter userDetailsPresenter;
	private String tapContext;
	private String baseId;



	public AdminUsersPresenter(String baseId, String tapContext, HandlerManager eventBus, View view) {
		super();
		this.baseId = baseId;
		this.view = view;
		this.eventBus = eventBus;
		this.tapContext = tapContext;
		// The child presenter must exist before any results are listed, because each row's click
		// handler calls it.
		initChildPresenters();
		bind();
	}

	private void initChildPresenters(){
		this.userDetailsPresenter = new AdminUserDetailsPresenter(tapContext, this.view.getUserDetailsUpdateDialog(), this);
	}

	private void bind(){
		this.view.getSearchButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Resetting first makes the Next movement start the new search from the widget's
				// initial position instead of continuing the previous paging.
				view.getPaginationWidget().reset();
				doSearch(PaginationWidget.PageMovement.Next);				
			}
		});	
		this.view.getClearButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				view.clearSearchForm();
			}
		});

		this.view.getPaginationWidget().getNextButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				doSearch(PaginationWidget.PageMovement.Next);
			}
		});
		this.view.getPaginationWidget().getPrevButton().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				doSearch(PaginationWidget.PageMovement.Prev);
			}
		});
	}

	/**
	 * The movement is used twice: by getOffset for this request and, through the callback, by
	 * update once the rows are known.
	 */
	private void doSearch(final PaginationWidget.PageMovement pageMovement){
		String filter = this.createFilter();
		PaginationWidget paginationWidget = view.getPaginationWidget();
		String url = AdmURLBuilder.buildSearchUsers(tapContext, filter,  paginationWidget.getOffset(pageMovement) , paginationWidget.getLimit());
		
		UncachedRequestBuilder builder = new UncachedRequestBuilder(RequestBuilder.GET, url);
		try {
			// GET with no body; the filter, offset and limit travel only in the URL.
			builder.sendRequest(null, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					if (Response.SC_OK == response.getStatusCode()) {
						// Non-200 responses and errors leave the current list and paging untouched
						// and only show a message.
						doPopulateUsers(response.getText(), pageMovement);
					}
					else{
						Log.error("HTTP header not 200 but: " + response.getStatusCode());
						Log.error("Error fetching user(s) information from server");
						MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( response.getText(), true));
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					Log.error(exception.getMessage());
					Log.error("Error fetching user(s) information from server");
					MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( exception.getMessage(), true));
				}
			});

		} catch (RequestException e) {
			Log.error(e.getMessage());
			Log.error("Error fetching user(s) information from server");
			MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR", UwsErrorMessageParser.fixErrorMessageLength( e.getMessage(), true));
		}		    
	}


	private String createFilter(){
		StringBuilder sb = new StringBuilder();
		// create filter by name
		AdmUtils.appendFilter(AdmConstants.MANAGER_USER_ID, view.getFilterByName(), sb);
		
		return sb.toString();
	}

	private void doPopulateUsers(String responseJson, PaginationWidget.PageMovement pageMovement){
		List<UserDetails> userDetailsList = AdminHandlerFactory.getUsersDetailsHandler().parseUsersInfo(responseJson);
		// Old rows are removed before the parse result is checked, so a null result leaves an
		// empty list.
		this.view.clearData();
		if (userDetailsList != null ){
			// The widget receives the number of rows returned, for example 20 rows after a Next
			// request; a null parse result is reported as 0 rows.
			this.view.getPaginationWidget().update(pageMovement, userDetailsList.size());
			for (UserDetails userDetails : userDetailsList)
				this.createWidget(userDetails);
		}else
			this.view.getPaginationWidget().update(pageMovement, 0);

	}

	private void createWidget(final UserDetails userDetails){
		final UserDetailsWidget userDetailsWidget = UserDetailsFactory.getHandler().create(baseId, userDetails);
		// userDetails is captured per row, so each anchor opens the dialog with its own user.
		userDetailsWidget.getAnchor().addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				userDetailsPresenter.doShowDetails(userDetails);
			}
		});
		this.view.addData(userDetailsWidget);
	}

	
	@Override
	public void refresh() {
		// Called by AdminUserDetailsPresenter after a successful update or recalculation; the
		// Refresh movement asks for the offset without moving Next or Prev.
		this.doSearch(PaginationWidget.PageMovement.Refresh);
	}

}
