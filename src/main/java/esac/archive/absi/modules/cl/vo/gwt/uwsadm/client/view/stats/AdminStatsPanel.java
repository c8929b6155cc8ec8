/*
 * Builds a GWT view with one output text area, a Clear button and a Refresh button, and exposes
 * them to AdminStatsPresenter through its View interface. The presenter attaches click handlers to
 * the buttons returned by the getters and pushes text in through appendToOutput, setOutput and
 * clearOutput; the panel itself holds no event logic. All widgets are created once in the
 * constructor, so the getters return the same instances for the panel's life.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.stats;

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

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter;

public class AdminStatsPanel
        extends Composite
        implements
            AdminStatsPresenter.View {

    /**
     * Placed between the caller's baseId and each widget suffix with no separator, so baseId
     * "adm-" gives the refresh button the id "adm-AdminStatsPanel-Button-refresh".
     */
    private static final String GWT_BASE_ID = "AdminStatsPanel-";

    private Button clearOutput;
    private Button refresh;
    private TextArea output;

    public AdminStatsPanel(final String baseId) {

        initView(baseId);
    }

    /**
     * Creates the widgets and gives each a DOM id. It then nests the output row and the button row
     * inside a decorator, a centred vertical panel and a DockLayoutPanel. initWidget is called
     * once, on the outermost panel, as Composite requires.
     */
    private void initView(final String baseId) {

        this.clearOutput = new Button("Clear");
        this.clearOutput.getElement().setId(
                baseId + GWT_BASE_ID + "Button-clearOutput");

        this.refresh = new Button("Refresh");
        this.refresh.getElement().setId(
                baseId + GWT_BASE_ID + "Button-refresh");

        this.output = new TextArea();
        this.output.getElement().setId(
                baseId + GWT_BASE_ID + "TextArea-output");
        this.output.setSize("400px", "400px");

        // Layout

        final HorizontalPanel hpButtons = new HorizontalPanel();
        hpButtons.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        hpButtons.setSpacing(7);
        hpButtons.add(this.refresh);

        final HorizontalPanel hpOutput = new HorizontalPanel();
        hpOutput.setSpacing(7);
        final Label outputLabel = new Label("Output");

        hpOutput.add(outputLabel);
        hpOutput.add(this.output);
        hpOutput.add(this.clearOutput);

        final DecoratorPanel outputDecorator = new DecoratorPanel();
        final VerticalPanel vpOutput = new VerticalPanel();
        vpOutput.add(hpOutput);
        vpOutput.add(hpButtons);
        outputDecorator.add(vpOutput);

        final VerticalPanel vp = new VerticalPanel();
        vp.setSpacing(10);
        vp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        vp.add(outputDecorator);
        // Auto left and right margins centre the column horizontally within its parent.
        vp.getElement().getStyle().setProperty("marginLeft", "auto");
        vp.getElement().getStyle().setProperty("marginRight", "auto");
        final DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);
        // With no direction given, the DockLayoutPanel places vp as its center widget.
        main.add(vp);
        this.initWidget(main);
    }

    @Override
    public HasClickHandlers getClearOutputButton() {
        return this.clearOutput;
    }

    @Override
    public HasClickHandlers getRefreshButton() {
        return this.refresh;
    }

    @Override
    public void appendToOutput(final String text) {
        // Adds the text plus a newline to the existing content, so "a\n" followed by
        // appendToOutput("b") gives "a\nb\n". Setting scrollTop to the scroll height then keeps
        // the newest line in view.
        this.output.setText(this.output.getText() + text + "\n");
        this.output.getElement().setScrollTop(
                this.output.getElement().getScrollHeight());
    }

    @Override
    public void setOutput(final String text) {
        // Replaces the content as given, adding no newline and not scrolling, unlike
        // appendToOutput.
        this.output.setText(text);
    }

    @Override
    public void clearOutput() {
        this.output.setText("");
    }
}
