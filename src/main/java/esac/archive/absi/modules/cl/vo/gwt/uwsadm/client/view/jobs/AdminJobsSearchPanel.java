package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.jobs;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanel;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;

/**
 * Search area: a "Filters" label, the decorated job filter panel, and a column holding the Search
 * and Clear buttons.
 */
public class AdminJobsSearchPanel extends Composite {

	private static final String GWT_BASE_ID = "AdminJobsSearchPanel-";

	private Button search;
	
	private Button clear;
		
	private JobsSearchPanel jobsSearchPanel;
	
	public AdminJobsSearchPanel(final String baseId) {
		
		initView(baseId);        
	}    

	private void initView(final String baseId) {
								
		this.jobsSearchPanel = new JobsSearchPanel(baseId + GWT_BASE_ID, true);
				
	    this.search = new Button("Search");
	    // Button ids are built from baseId plus this panel's prefix. For example, baseId "A-"
	    // gives "A-AdminJobsSearchPanel-Button-search".
	    this.search.getElement().setId(baseId + GWT_BASE_ID + "Button-search");
	    
	    this.clear = new Button("Clear");
	    this.clear.getElement().setId(baseId + GWT_BASE_ID + "Button-clear");

	    HorizontalPanel hp = new HorizontalPanel();
	    hp.setSpacing(7);
	    hp.add(new Label("Filters"));
	    
	    DecoratorPanel queryAreaDecorator = new DecoratorPanel();
	    
	    VerticalPanel vp = new VerticalPanel();
	    vp.setSpacing(4);
	    vp.add(this.jobsSearchPanel);	    
	    queryAreaDecorator.add(vp);
	    hp.add(queryAreaDecorator);          
	    
	    VerticalPanel vpButtons = new VerticalPanel();
	    vpButtons.setSpacing(4);
	    vpButtons.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
	    vpButtons.add(this.search);
	    vpButtons.add(this.clear);  	    
	    hp.add(vpButtons);  	    
	    
	    initWidget(hp);
	}

		
	/**
	 * Exposed only as HasClickHandlers, so callers can attach handlers but not reconfigure the
	 * button.
	 */
	public HasClickHandlers getSearchButton() {
		return search;
	}
	
	public HasClickHandlers getClearButton() {
		return clear;
	}

	/**
	 * Returned through its JobsSearchPanelFunctions interface.
	 */
	public JobsSearchPanelFunctions getJobSearchPanel() {
		return jobsSearchPanel;
	}	
}
