/*
 * Top-level presenter of the admin screen: on construction it stores the shared event bus, TAP
 * context and id prefix, then builds one child presenter per admin area, handing each the matching
 * panel taken from the View. The jobs and users presenters also receive the base id, while the
 * TAP-schema, statistics and system-warning presenters get only the context, bus and panel. The
 * child presenters are held in fields so they stay referenced as long as this presenter does.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter;

import com.google.gwt.event.shared.HandlerManager;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.jobs.AdminJobsPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.users.AdminUsersPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.jobs.AdminJobsPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.stats.AdminStatsPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.syswarn.AdminSysWarnPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.tap.AdminTapSchemaPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.users.AdminUsersPanel;

public class AdminPresenter
{

	private HandlerManager eventBus;
	private View view;
	private AdminJobsPresenter jobsPresenter;
	private AdminUsersPresenter usersPresenter;
	private AdminTapSchemaPresenter tapSchemaPresenter;
	private AdminStatsPresenter statsPresenter;
	private AdminSysWarnPresenter sysWarnPresenter;

	private String tapContext;
	private String baseId;

	public AdminPresenter( String baseId, String tapContext, HandlerManager eventBus, View view ){
		this.eventBus = eventBus;
		this.view = view;
		this.tapContext = tapContext;
		this.baseId = baseId;
		
		// Child presenters are created only after the fields are set, since initChildPresenters
		// reads baseId, tapContext, eventBus and view.
		initChildPresenters();
		
		bind();
	}

	private void initChildPresenters() {
		jobsPresenter = new AdminJobsPresenter( baseId, tapContext, eventBus, view.getAdminJobsPanel() );
		usersPresenter = new AdminUsersPresenter( baseId, tapContext, eventBus, view.getAdminUsersPanel() );
		tapSchemaPresenter = new AdminTapSchemaPresenter( tapContext, eventBus, view.getAdminTapSchemaPanel() );
		statsPresenter = new AdminStatsPresenter( tapContext, eventBus, view.getAdminStatsPanel() );
		sysWarnPresenter = new AdminSysWarnPresenter( tapContext, eventBus, view.getAdminSysWarnPanel() );
	}
	
	private void bind(){
	}
	
	/**
	 * What the layout must provide: one panel per admin area, each passed to its own presenter;
	 * these getters are called during construction.
	 */
	public interface View {
		
		AdminJobsPanel getAdminJobsPanel();

		AdminUsersPanel getAdminUsersPanel();

		AdminTapSchemaPanel getAdminTapSchemaPanel();

		AdminStatsPanel getAdminStatsPanel();

		AdminSysWarnPanel getAdminSysWarnPanel();
	}
}
