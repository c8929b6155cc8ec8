package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import com.google.gwt.event.shared.HandlerManager;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.AdminPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.AdminLayoutPanel;

/**
 * Entry point of the UWS-administration module. It builds the admin layout panel and its
 * presenter, and getPanel exposes the panel for embedding.
 */
public class UwsAdm
{
	/** Base ID for UWS-administration module related elements. */
	private static final String GWT_BASE_ID = "UwsAdm-";
	/** Event bus. */
	private HandlerManager eventBus;
	/** Admin panel. */
	private AdminLayoutPanel mainPanel;
	/** Admin presenter. */
	private AdminPresenter mainPresenter;

	public UwsAdm( String baseId, String tapContext, HandlerManager eventBus ) {
		this.eventBus = eventBus;
		initialize( baseId, tapContext );
	}

	private void initialize( String baseId, String tapContext ) {
		// create main view and presenters:
		mainPanel = new AdminLayoutPanel( baseId + GWT_BASE_ID );
		// The DOM id extends the same prefix given to the child widgets, e.g. baseId "X-" gives
		// "X-UwsAdm-AdminLayoutPanel-mainPanel".
		mainPanel.getElement().setId( baseId + GWT_BASE_ID + "AdminLayoutPanel-mainPanel" );
		// The presenter is created after the panel because it reads the child panels from it.
		mainPresenter = new AdminPresenter( baseId + GWT_BASE_ID, tapContext, eventBus, mainPanel );
	}

	/**
	 * Returns main panel which forms the user interface of the UWS-administration module.
	 * @return	Main UI.
	 */
	public AdminLayoutPanel getPanel()
	{ return mainPanel; }

}
