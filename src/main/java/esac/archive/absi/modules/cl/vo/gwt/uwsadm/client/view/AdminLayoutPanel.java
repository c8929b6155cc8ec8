/*
 * Builds the admin screen as five tabs (Jobs, Users, TapSchema, Statistics and Sys. Warnings),
 * each holding one sub-panel, and hands those sub-panels to AdminPresenter through the View
 * getters. All building happens once, in the constructor. Each sub-panel gets the prefix baseId +
 * "AdminLayoutPanel-" for its own ids, plus a DOM id built from that prefix. The panels are then
 * added to a TabLayoutPanel, which becomes this Composite's widget. The getters return the same
 * instances that sit in the tabs, so the presenter works on the panels the user sees.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TabLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.AdminPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.jobs.AdminJobsPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.stats.AdminStatsPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.syswarn.AdminSysWarnPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.tap.AdminTapSchemaPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.users.AdminUsersPanel;

/**
 * UWS admin tabbed view.
 *
 */
public class AdminLayoutPanel extends Composite implements AdminPresenter.View {

	/**
	 * GWT base ID for HTML element
	 */
	private static final String GWT_BASE_ID = "AdminLayoutPanel-";

	/**
	 * Root widget; initWidget wraps it, so it is what this Composite displays.
	 */
	private TabLayoutPanel tabs;
	private AdminJobsPanel jobsPanel;
	private AdminUsersPanel usersPanel;
	private AdminTapSchemaPanel tapSchemaPanel;
	private AdminStatsPanel statsPanel;
	private AdminSysWarnPanel sysWarnPanel;

	/**
	 * @param baseId
	 */
	public AdminLayoutPanel(String baseId) {
		// initView sets every field, so once construction finishes the getters return non-null
		// panels.
		initView(baseId);
	}

	/**
	 * @param baseId
	 */
	private void initView(String baseId) {

		// 1/ Create jobsPanel
        jobsPanel = new AdminJobsPanel(baseId + GWT_BASE_ID);
		// With baseId "admin-" this id becomes "admin-AdminLayoutPanel-AdminJobsPanel-jobsPanel";
		// the other panels follow the same pattern with their own class and field names, so the
		// five ids differ.
		jobsPanel.getElement().setId(new StringBuilder()
				.append(baseId).append(GWT_BASE_ID)
				.append("AdminJobsPanel-").append("jobsPanel").toString());

        // 2/ Create usersPanel
        usersPanel = new AdminUsersPanel(baseId + GWT_BASE_ID);
        usersPanel.getElement().setId(new StringBuilder()
        		.append(baseId).append(GWT_BASE_ID).append("AdminUsersPanel-")
        		.append("usersPanel").toString());

        // 3/ Create tapSchemaPanel
        tapSchemaPanel = new AdminTapSchemaPanel(baseId + GWT_BASE_ID);
        tapSchemaPanel.getElement().setId(new StringBuilder()
        		.append(baseId).append(GWT_BASE_ID).append("AdminTapSchemaPanel-")
        		.append("tapSchemaPanel").toString());

        // 4/ Create statsPanel
        statsPanel = new AdminStatsPanel(baseId + GWT_BASE_ID);
        statsPanel.getElement().setId(new StringBuilder()
        		.append(baseId).append(GWT_BASE_ID).append("AdminStatsPanel-")
        		.append("statsPanel").toString());

        // 5/ Create sysWarnPanel
        sysWarnPanel = new AdminSysWarnPanel(baseId + GWT_BASE_ID);
        sysWarnPanel.getElement().setId(new StringBuilder()
        		.append(baseId).append(GWT_BASE_ID).append("AdminSysWarnPanel-")
        		.append("sysWarnPanel").toString());

        // 6/ GWT layout and initView
        tabs = new TabLayoutPanel(40, Style.Unit.PX);
        // The tab container gets its own id under the same prefix, giving
        // "admin-AdminLayoutPanel-TabLayoutPanel-tabs" for baseId "admin-".
        tabs.getElement().setId(new StringBuilder()
        		.append(baseId).append(GWT_BASE_ID).append("TabLayoutPanel-")
        		.append("tabs").toString());

        // Esthetics
        // The 10 px right margin and the white background apply to the whole tab container, not to
        // single tabs.
        tabs.getElement().getStyle().setMarginRight(10, Style.Unit.PX);
        tabs.getElement().getStyle().setBackgroundColor("#ffffff");

        // Add panels to tabs
        tabs.add(jobsPanel, "Jobs");
		// Tabs appear in the order of these add calls, with Jobs first, so reordering the calls
		// reorders the tabs.
		tabs.add(usersPanel, "Users");
		tabs.add(tapSchemaPanel, "TapSchema");
		tabs.add(statsPanel, "Statistics");
		tabs.add(sysWarnPanel, "Sys. Warnings");

        // Init GWT widget
        initWidget(tabs);
	}

	/**
	 * These getters implement AdminPresenter.View, and each returns the panel created in initView.
	 */
	@Override
	public AdminJobsPanel getAdminJobsPanel() {
		return jobsPanel;
	}

	@Override
	public AdminUsersPanel getAdminUsersPanel() {
		return usersPanel;
	}

	@Override
	public AdminTapSchemaPanel getAdminTapSchemaPanel() {
		return tapSchemaPanel;
	}

	@Override
	public AdminStatsPanel getAdminStatsPanel() {
		return statsPanel;
	}

	@Override
	public AdminSysWarnPanel getAdminSysWarnPanel() {
		return sysWarnPanel;
	}

}
