/*
 * Builds the TAP schema admin view. It has a text area for table names with its own Clear button,
 * a row of action buttons (create entry, set public, set private, get status, remove), and an
 * output text area with a Clear button. These are exposed to AdminTapSchemaPresenter through its
 * View interface. The presenter attaches handlers via the button getters, reads the table text
 * with getTextData and reports results through appendToOutput, setOutput and clearOutput. All
 * widgets are created once in initView, so the getters return the same instances for the panel's
 * life.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.tap;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter;

public class AdminTapSchemaPanel
        extends Composite
        implements
            AdminTapSchemaPresenter.View {

    /**
     * Inserted between baseId and each widget suffix with no separator, so baseId "adm-" gives the
     * create button the id "adm-AdminTapSchemaPanel-Button-create".
     */
    private static final String GWT_BASE_ID = "AdminTapSchemaPanel-";

    private Button clearOutput;
    private Button clearData;
    private Button create;
    private Button setPublic;
    private Button setPrivate;
    private Button getStatus;
    private Button removeFromTapSchema;
    /**
     * Input area for the table names the action buttons apply to; it is read as one string by
     * getTextData.
     */
    private TextArea tables;
    private TextArea output;

    public AdminTapSchemaPanel(final String baseId) {

        initView(baseId);
    }

    private void initView(final String baseId) {

        // Both clearData and clearOutput are labelled Clear, so their DOM ids are what tell them
        // apart; each sits beside the text area it empties.
        this.clearData = new Button("Clear");
        this.clearData.getElement().setId(
                baseId + GWT_BASE_ID + "Button-clearData");
        
        this.clearOutput = new Button("Clear");
        this.clearOutput.getElement().setId(
                baseId + GWT_BASE_ID + "Button-clearOutput");

        this.create = new Button("Create TAP entry");
        this.create.getElement().setId(
                baseId + GWT_BASE_ID + "Button-create");
        
        this.setPublic = new Button("Set public");
        this.setPublic.getElement().setId(
                baseId + GWT_BASE_ID + "Button-setPublic");
        
        this.setPrivate = new Button("Set private");
        this.setPrivate.getElement().setId(
                baseId + GWT_BASE_ID + "Button-setPrivate");
        
        this.getStatus = new Button("Get status");
        this.getStatus.getElement().setId(
                baseId + GWT_BASE_ID + "Button-getStatus");
        
        this.removeFromTapSchema = new Button("Remove from TAP");
        this.removeFromTapSchema.getElement().setId(
                baseId + GWT_BASE_ID + "Button-removeFromTapSchema");
        
        this.tables = new TextArea();
        this.tables.getElement().setId(
                baseId + GWT_BASE_ID + "TextArea-tables");
        this.tables.setSize("400px", "100px");
        
        this.output = new TextArea();
        this.output.getElement().setId(
                baseId + GWT_BASE_ID + "TextArea-output");
        this.output.setSize("400px", "200px");
        
        // Layout
        this.tables.setText("gaiadr1.gaia_source");

        final HorizontalPanel hpButtons = new HorizontalPanel();
        hpButtons.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        hpButtons.setSpacing(7);
        hpButtons.add(this.create);
        hpButtons.add(this.setPublic);
        hpButtons.add(this.setPrivate);
        hpButtons.add(this.getStatus);
        hpButtons.add(this.removeFromTapSchema);
        
        final HorizontalPanel hpTables = new HorizontalPanel();
        final Label tablesLabel = new Label("Tables");
        hpTables.setSpacing(7);
        hpTables.add(tablesLabel);
        hpTables.add(this.tables);
        hpTables.add(this.clearData);
        
        final HorizontalPanel hpOutput = new HorizontalPanel();
        hpOutput.setSpacing(7);
        final Label outputLabel = new Label("Output");

        hpOutput.add(outputLabel);
        hpOutput.add(this.output);
        hpOutput.add(this.clearOutput);

        // Two decorated boxes stack in vp: the table input with its action buttons on top, and the
        // output below.
        final DecoratorPanel tablesDecorator = new DecoratorPanel();
        final VerticalPanel vpTables = new VerticalPanel();
        vpTables.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        vpTables.add(hpTables);
        vpTables.add(hpButtons);
        tablesDecorator.add(vpTables);
        
        final DecoratorPanel outputDecorator = new DecoratorPanel();
        final VerticalPanel vpOutput = new VerticalPanel();
        vpOutput.add(hpOutput);
        outputDecorator.add(vpOutput);

        final VerticalPanel vp = new VerticalPanel();
        vp.setSpacing(10);
        vp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        vp.add(tablesDecorator);
        vp.add(outputDecorator);
        vp.getElement().getStyle().setProperty("marginLeft", "auto");
        vp.getElement().getStyle().setProperty("marginRight", "auto");
        // With no direction given, the DockLayoutPanel places vp as its center widget; the auto
        // side margins above centre it horizontally.
        final DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);
        main.add(vp);
        this.initWidget(main);
    }

    @Override
    public HasClickHandlers getClearOutputButton() {
        return this.clearOutput;
    }
    
    @Override
    public HasClickHandlers getClearDataButton() {
        return this.clearData;
    }
    
    @Override
    public HasClickHandlers getCreateButton() {
        return this.create;
    }

    @Override
    public HasClickHandlers getSetPublicButton() {
        return setPublic;
    }

    @Override
    public HasClickHandlers getSetPrivateButton() {
        return setPrivate;
    }

    @Override
    public HasClickHandlers getStatusButton() {
        return getStatus;
    }
    
    @Override
    public HasClickHandlers getRemoveFromTapButton() {
        return removeFromTapSchema;
    }

    @Override
    public String getTextData() {
        // Returns the raw text, which may be several lines or empty; any splitting into table
        // names is left to the caller.
        return this.tables.getText();
    }

    @Override
    public void appendToOutput(final String text) {
        // Adds the text plus a newline, so "ok\n" followed by appendToOutput("done") becomes
        // "ok\ndone\n". It then scrolls to the bottom by setting scrollTop to the scroll height.
        this.output.setText(this.output.getText() + text + "\n");
        this.output.getElement().setScrollTop(
                this.output.getElement().getScrollHeight());
    }

    @Override
    public void setOutput(final String text) {
        // Replaces the whole content without adding a newline or scrolling.
        this.output.setText(text);
    }
    
    @Override
    public void clearOutput() {
        this.output.setText("");
    }
    
    @Override
    public void clearData() {
        // Empties the tables area, including the default name set in initView.
        this.tables.setText("");
    }

}
