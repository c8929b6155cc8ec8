/*
 * Lays out the user administration screen and implements the presenter's view contract by
 * delegating to its parts. The search form sits in a fixed 100 px strip at the top and the
 * pagination control in a 30 px strip at the bottom. The results table fills the space left
 * between them. The edit dialog is created here but not placed in the layout; it is a popup that
 * the presenter obtains through getUserDetailsUpdateDialog.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.users;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination.PaginationWidget;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination.PaginationWidgetFactory;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.users.AdminUserDetailsPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.users.AdminUsersPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets.UserDetailsWidget;

public class AdminUsersPanel extends Composite implements AdminUsersPresenter.View {

	/**
	 * This segment is appended to baseId before it is passed to each child, so the children's ids
	 * nest beneath this panel's id.
	 */
	private static final String GWT_BASE_ID = "AdminUsersPanel-";

	private AdminUsersResultsPanel resultsPanel;
	private AdminUsersSearchPanel searchPanel;
	private PaginationWidget paginationWidget;
	private AdminUserDetailsDialog userDetailsUpdateDialog;
	
	public AdminUsersPanel(
			final String baseId)
	{
		super();
		initView(baseId);
	}

	/**
	 * The PaginationWidget returned by the factory is cast to Composite in three places. The
	 * factory must therefore return a Composite subclass, or a ClassCastException is thrown here.
	 */
	private void initView(final String baseId) {

		//this is the dialog to edit user details;
		userDetailsUpdateDialog = new AdminUserDetailsDialog(baseId + GWT_BASE_ID);
		
		//this is the results panel, which will wrap the table containing results.
		resultsPanel = new AdminUsersResultsPanel(baseId + GWT_BASE_ID);
		resultsPanel.getElement().setId(baseId + GWT_BASE_ID + "AdminUsersResultsPanel-" + "resultsPanel");
		//this is the search panel, which will give us the control to filter results.
		searchPanel = new AdminUsersSearchPanel(baseId + GWT_BASE_ID);
		searchPanel.getElement().setId(baseId + GWT_BASE_ID + "AdminUsersResultsPanel-" + "searchPanel");
		// Auto left and right margins centre the search form horizontally within its north strip;
		// the same is done for the pagination widget below.
		searchPanel.getElement().getStyle().setProperty("marginLeft", "auto");
		searchPanel.getElement().getStyle().setProperty("marginRight", "auto");
		//create the pagination widget
		paginationWidget = PaginationWidgetFactory.getHandler().create(GWT_BASE_ID);
		((Composite)paginationWidget).getElement().getStyle().setProperty("marginLeft", "auto");
		((Composite)paginationWidget).getElement().getStyle().setProperty("marginRight", "auto");

		// North and south are added before the centre because a DockLayoutPanel requires its
		// centre widget to be added last. The results panel then takes whatever height remains.
		final DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);
		main.addNorth(searchPanel, 100);
		main.addSouth((Composite)paginationWidget, 30);
		main.add(resultsPanel);

		// initWidget must run exactly once, with the fully built layout, before the Composite is
		// attached to the page.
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
	public String getFilterByName() {
		return searchPanel.getFilterValue();
	}

	@Override
	public void clearData() {
		// The results panel rebuilds its header row and resets its row counter, so the next
		// addData call starts again at row 1.
		resultsPanel.clearTableData();
		
	}

	@Override
	public void addData(UserDetailsWidget userDetailsWidget) {
		resultsPanel.addData(userDetailsWidget);
	}


	@Override
	public void clearSearchForm() {
		searchPanel.clearForm();		
	}

	@Override
	public PaginationWidget getPaginationWidget() {
		return paginationWidget;
	}

	@Override
	public AdminUserDetailsPresenter.View getUserDetailsUpdateDialog() {
		return userDetailsUpdateDialog;
	}
}
