/*
 * Builds the system-warning admin view: a table of notifications, each row with a selection
 * checkbox, id and message, plus Delete, Refresh and Create buttons and a text box for a new
 * message. All of these are exposed to AdminSysWarnPresenter through its View interface. The
 * presenter fills the table with clearOutput followed by appendNotification calls and reads the
 * ticked rows back with getSelectedNotifications. The notifications map is the state shared by
 * those calls: it links each displayed Notification to its checkbox, and only entries in it are
 * checked when selections are read. Click handlers are attached by the presenter through the
 * button getters; the panel holds no event logic.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.syswarn;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AdminSysWarnPanel
        extends Composite
        implements
            AdminSysWarnPresenter.View {

    private static final String GWT_BASE_ID = "AdminSysWarnPanel-";

    private Button refresh;
    private Button addNotification;
    private TextBox newNotificationText;
    private Label newNotificationLabel;
    private Button removeNotifications;
    private FlexTable output;
    /**
     * Keys are the notifications shown in the table and values their row checkboxes. It must be
     * cleared together with the table rows, so that selections never refer to removed rows.
     */
    private Map<Notification, CheckBox> notifications = new HashMap<>();

    public AdminSysWarnPanel(final String baseId) {

        initView(baseId);
    }

    private void initView(final String baseId) {

        this.addNotification = new Button("Create");
        this.newNotificationText = new TextBox();
        this.newNotificationLabel = new Label("Create Sys. Warning Notification:");
        this.removeNotifications = new Button("Delete");
        this.removeNotifications.getElement().setId(
                baseId + GWT_BASE_ID + "Button-removeNotifications");

        this.refresh = new Button("Refresh");
        this.refresh.getElement().setId(
                baseId + GWT_BASE_ID + "Button-refresh");

        this.output = new FlexTable();
        this.output.getElement().setId(
                baseId + GWT_BASE_ID + "FlexTable-output");
        // Columns 0 and 1 hold the checkbox and the id and are kept narrow; column 2, the message,
        // takes the remaining width.
        this.output.getColumnFormatter().setWidth(0, "30px");
        this.output.getColumnFormatter().setWidth(1, "30px");
        this.output.setCellPadding(10);

        // Layout
        final VerticalPanel rightButtons = new VerticalPanel();
        rightButtons.add(this.removeNotifications);
        rightButtons.add(this.refresh);
        rightButtons.setSpacing(5);

        final HorizontalPanel hpOutput = new HorizontalPanel();
        hpOutput.setSpacing(7);
        
        hpOutput.add(this.output);
        hpOutput.add(rightButtons);
        hpOutput.setSize("600px", "400px");
        // Fixes the button column at 50px so the table gets the rest of the 600px row.
        hpOutput.setCellWidth(rightButtons, "50px");
        
        final HorizontalPanel createNotificationsPanel = new HorizontalPanel();
        createNotificationsPanel.add(newNotificationLabel);
        createNotificationsPanel.add(newNotificationText);
        createNotificationsPanel.add(addNotification);
        createNotificationsPanel.setSpacing(5);
        
        final DecoratorPanel outputDecorator = new DecoratorPanel();
        final VerticalPanel vpElements = new VerticalPanel();
        vpElements.add(hpOutput);
        vpElements.add(createNotificationsPanel);
        outputDecorator.add(vpElements);

        final VerticalPanel vp = new VerticalPanel();
        vp.setSpacing(10);
        vp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        vp.add(outputDecorator);
        vp.getElement().getStyle().setProperty("marginLeft", "auto");
        vp.getElement().getStyle().setProperty("marginRight", "auto");
        final DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);
        main.add(vp);
        this.initWidget(main);
    }

    @Override
    public HasClickHandlers getRefreshButton() {
        return this.refresh;
    }
    
    @Override
    public void clearOutput() {
        // Emptying the map means a later getSelectedNotifications returns nothing until rows are
        // appended again.
        this.notifications.clear();
        // Removing row 0 repeatedly works because the remaining rows shift up after each removal.
        // The loop ends when the count reaches zero and does nothing on an empty table.
        while (output.getRowCount() > 0) {
            output.removeRow(0);
        }
    }

    @Override
    public HasClickHandlers getAddNotificationButton() {
        return addNotification;
    }

    @Override
    public HasClickHandlers getRemoveNotificationsButton() {
        return removeNotifications;
    }
    
    @Override
    public void appendNotification(Notification notification) {
        CheckBox cb = new CheckBox();
        // The checkbox name is the notification id, so each box in the DOM carries the id of its
        // row.
        cb.setName(notification.getId());
        // A notification equal to one already in the map replaces that entry's checkbox, so the
        // earlier row stays visible but its box is no longer read.
        notifications.put(notification, cb);
        // The current row count is the index one past the last row, so setWidget there adds a new
        // row; with two rows shown, the new notification goes to row 2.
        final int numRows = this.output.getRowCount();
        this.output.setWidget(numRows, 0, cb);
        this.output.setWidget(numRows, 1, new Label(notification.getId()));
        this.output.setWidget(numRows, 2, new Label(notification.getMessage()));
        // Top alignment keeps the checkbox and id level with the first line of a message that
        // wraps.
        this.output.getRowFormatter().setVerticalAlign(numRows,
                HasVerticalAlignment.ALIGN_TOP);
    }

    @Override
    public Set<Notification> getSelectedNotifications() {
        // A TreeSet without a comparator needs Notification to be Comparable, and it orders the
        // result by that, not by table order.
        Set<Notification> selected = new TreeSet<>();
        // Looks up each key's checkbox and keeps the notification when getValue is true; the
        // Boolean from the CheckBox is unboxed in the condition.
        for (final Notification n : notifications.keySet()) {
            if (notifications.get(n).getValue()) {
                selected.add(n);
            }
        }
        return selected;
    }

    @Override
    public String getNewNotificationText() {
        // Returns the text box content as typed, possibly empty; the presenter clears it
        // separately through clearNewNotificationText.
        return this.newNotificationText.getText();
    }

    @Override
    public void clearNewNotificationText() {
        this.newNotificationText.setText("");
    }
}
