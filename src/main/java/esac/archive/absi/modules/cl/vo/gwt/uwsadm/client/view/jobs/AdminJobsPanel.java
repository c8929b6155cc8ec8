package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.jobs;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination.PaginationWidget;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination.PaginationWidgetFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsDialog;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobDetailsView;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.jobs.AdminJobsPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.JobDetailsWidget;

/**
 * View behind AdminJobsPresenter. It stacks the search panel on top (250 px), the pagination bar
 * at the bottom (30 px) and the results table in the remaining space.
 */
public class AdminJobsPanel extends Composite 
	implements AdminJobsPresenter.View {

	/**
	 * Appended to the caller's baseId so child element ids carry this panel's prefix. For example,
	 * baseId "A-" gives "A-AdminJobsPanel-AdminJobsSearchPanel-searchPanel".
	 */
	private static final String GWT_BASE_ID = "AdminJobsPanel-";

	private AdminJobsSearchPanel searchPanel;
	private AdminJobsResultsPanel resultsPanel;
	private PaginationWidget paginationWidget;

	private JobDetailsDialog jobDetailsDialog;
	
	public AdminJobsPanel(String baseId) {		
	
		initView(baseId);
	}    

	/**
	 * In a DockLayoutPanel the north and south widgets must be added before the center widget, so
	 * the results panel goes in last.
	 */
	private void initView(String baseId) {

		jobDetailsDialog = new JobDetailsDialog(baseId + GWT_BASE_ID);			
		jobDetailsDialog.getElement().setId(baseId + GWT_BASE_ID + "JobDetailsDialog-jobDetailsDialog");

		searchPanel = new AdminJobsSearchPanel(baseId + GWT_BASE_ID);	
		searchPanel.getElement().setId(baseId + GWT_BASE_ID + "AdminJobsSearchPanel-searchPanel");	
		// Auto left and right margins center the search panel horizontally.
		searchPanel.getElement().getStyle().setProperty("marginLeft", "auto");
		searchPanel.getElement().getStyle().setProperty("marginRight", "auto");


		resultsPanel = new AdminJobsResultsPanel();
		resultsPanel.getElement().setId(baseId + GWT_BASE_ID + "AdminJobsResultsPanel-resultsPanel");	


		// The factory result is cast to Composite for styling and docking, so it must be a
		// Composite or a ClassCastException is thrown here.
		paginationWidget = PaginationWidgetFactory.getHandler().create(baseId + GWT_BASE_ID);
		((Composite) paginationWidget).getElement().getStyle().setProperty("marginLeft", "auto");
		((Composite) paginationWidget).getElement().getStyle().setProperty("marginRight", "auto");

		// Create a DockLayoutPanel
		DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);	    

		// Add the search panel at the top
		main.addNorth(searchPanel, 250);

		// Add our pagination widget
		main.addSouth((Composite) paginationWidget, 30);    

		// Add a centered widget
		main.add(resultsPanel);

		// initWidget runs once, after the dock is fully built.
		initWidget(main);   
	}

	
	@Override
	public HasClickHandlers getSearchButton() {
		return searchPanel.getSearchButton();
	}

	@Override
	public HasClickHandlers getClearButton() {
		return searchPanel.getClearButton();
	}
	
	@Override
	public JobsSearchPanelFunctions getJobsSearchPanelFunctions() {
		return searchPanel.getJobSearchPanel();
	}
	
	@Override
	public void clearData() {
		this.resultsPanel.clearTableData();
	}
	   
	@Override
	public void addData(JobDetailsWidget jobDetailsWidget) {
		this.resultsPanel.addData(jobDetailsWidget);
	}
	 
	@Override
	public PaginationWidget getPaginationWidget() {
		return this.paginationWidget;
	}
	
	/**
	 * The same dialog instance is returned on every call, typed as its JobDetailsView.
	 */
	@Override
	public JobDetailsView getJobDetailsUpdateDialog() {
		return jobDetailsDialog;
	}
	
	@Override
	public void showNoJobsFound() {
		resultsPanel.showNoJobsFound();
	}
}
