/*
 * Builds a small filter form for a user list: a "Filters" caption, a boxed text field for a user
 * identifier, and a stacked Search and Clear pair. The panel does no searching itself. A caller
 * attaches click handlers through the two button getters, reads the field with getFilterValue and
 * empties it with clearForm.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.users;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

public class AdminUsersSearchPanel extends Composite {
	
	/** Application prefix for GWT ids. Every id will start with this string */
	private static final String GWT_BASE_ID = "AdminUsersSearchPanel-";
	
	/** Search button */
	private Button search;
	
	/** Clear button */
	private Button clear;
	
	/** Input box for filtering users by their identifier */
	private TextBox filterByUserId;
	
	public AdminUsersSearchPanel(String baseId) {
		initView(baseId);
	}
	
	private void initView(String baseId) {

		search = new Button("Search");
		// Ids join the caller's prefix, the class prefix and a suffix, so baseId "list-" yields
		// "list-AdminUsersSearchPanel-Button-search"; a different baseId per panel gives distinct
		// ids.
		search.getElement().setId(baseId  + GWT_BASE_ID + "Button-search");

		clear = new Button("Clear");
		clear.getElement().setId(baseId + GWT_BASE_ID + "Button-clear");
		
		filterByUserId = new TextBox();
		filterByUserId.getElement().setId(baseId + GWT_BASE_ID + "TextBox-filterByUserId");
		
		// Root row, left to right: caption, decorated filter box, then the column holding Search
		// above Clear.
		HorizontalPanel hp = new HorizontalPanel();
		hp.setSpacing(7);
		hp.add(new Label("Filters"));

		DecoratorPanel queryAreaDecorator = new DecoratorPanel();
		
		HorizontalPanel hpFilters1 = new HorizontalPanel();
		hpFilters1.setSpacing(4);
		hpFilters1.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		hpFilters1.add(new Label("User identifier"));
		hpFilters1.add(filterByUserId);
		queryAreaDecorator.add(hpFilters1);
		hp.add(queryAreaDecorator);

		VerticalPanel vpButtons = new VerticalPanel();
		vpButtons.setSpacing(4);
		vpButtons.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		vpButtons.add(search);
		vpButtons.add(clear);
		
		hp.add(vpButtons);
		
		// Composite requires initWidget with the root panel before this widget is attached or
		// shown.
		initWidget(hp);
	}
	
	/**
	 * @return the search
	 */
	public HasClickHandlers getSearchButton() {
		return search;
	}

	/**
	 * @return the clear
	 */
	public HasClickHandlers getClearButton() {
		return clear;
	}

	public void clearForm() {
		// Only the text field is reset; handlers attached to the buttons stay in place.
		filterByUserId.setValue("");
	}

	/**
	 * Returns the raw text with no trimming, so it is "" after clearForm.
	 */
	public String getFilterValue() {
		return filterByUserId.getValue();
	}

}
