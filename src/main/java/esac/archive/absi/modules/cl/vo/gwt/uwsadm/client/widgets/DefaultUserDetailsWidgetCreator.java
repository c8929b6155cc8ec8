/*
 * Stateless default creator that wraps each UserDetails in a new DefaultUserDetailsWidget;
 * initialize does nothing.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;

public class DefaultUserDetailsWidgetCreator implements UserDetailsWidgetCreator {

	public DefaultUserDetailsWidgetCreator() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public UserDetailsWidget create(String baseId, UserDetails userDetails) {
		return new DefaultUserDetailsWidget(baseId, userDetails);
	}

}
