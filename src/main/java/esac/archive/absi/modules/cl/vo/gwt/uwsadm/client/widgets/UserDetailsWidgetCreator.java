package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;

public interface UserDetailsWidgetCreator {
    
    public void initialize();
    
    /**
     * Builds a details widget for one user, with baseId as the prefix of its GWT ids.
     */
    public UserDetailsWidget create(final String baseId, final UserDetails userDetails);
}
