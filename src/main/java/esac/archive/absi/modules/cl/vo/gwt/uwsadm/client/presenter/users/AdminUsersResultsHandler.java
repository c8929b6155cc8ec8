/*
 * Callback through which the user-details presenter makes the user list reload after a change.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.users;

public interface AdminUsersResultsHandler {
	void refresh();
}
