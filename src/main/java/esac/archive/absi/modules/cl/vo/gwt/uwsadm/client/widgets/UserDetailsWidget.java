/*
 * Declares a widget that fills rows of a FlexTable and exposes a clickable anchor.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.FlexTable;

public interface UserDetailsWidget {
    
    void populateTable(FlexTable panel, int row);
    HasClickHandlers getAnchor();
}
