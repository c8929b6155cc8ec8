package esac.archive.absi.modules.cl.vo.gwt.uwsadm.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.RootLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.UwsAdm;

/**
 * Example host page: embeds the admin panel, with the page's own base URL as TAP context.
 */
public class UwsAdmExample implements EntryPoint {

	@Override
	public void onModuleLoad() {
		UwsAdm uwsAdm = new UwsAdm( "Host-", GWT.getHostPageBaseURL(), new HandlerManager( null ) );
		RootLayoutPanel.get().add( uwsAdm.getPanel() );
	}
}
