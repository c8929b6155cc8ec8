// Stand-in for the maker's client library class: opens modal message, error and confirm dialogs.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def.MessageConfirmDialogCallback;

/**
 * One handler serves all three kinds of dialog. Each call opens a new dialog with the ids
 * "MessageDialog-..." (messages) or "ConfirmDialog-..." (confirmation).
 */
public class MessageDialogHandlerFactory {

	private static final MessageDialogHandlerFactory HANDLER = new MessageDialogHandlerFactory();

	public static MessageDialogHandlerFactory getErrorHandler() {
		return HANDLER;
	}

	public static MessageDialogHandlerFactory getGenericMessageHandler() {
		return HANDLER;
	}

	public static MessageDialogHandlerFactory getConfirmHandler() {
		return HANDLER;
	}

	/** Shows the text as plain text. */
	public void showMessage(String title, String text) {
		HTML html = new HTML();
		html.setText(text);
		open("MessageDialog", title, html, null);
	}

	/** Shows the text as HTML. */
	public void showSmallMessage(String title, String html) {
		open("MessageDialog", title, new HTML(html), null);
	}

	/** Shows the text with OK and Cancel; either closes the dialog, then calls the callback. */
	public void showConfirmMessage(String text, MessageConfirmDialogCallback callback) {
		HTML html = new HTML();
		html.setText(text);
		open("ConfirmDialog", "Confirm", html, callback);
	}

	private static void open(String name, String title, HTML text, final MessageConfirmDialogCallback callback) {
		final DialogBox dialog = new DialogBox(false, true);
		dialog.setText(title);
		dialog.setGlassEnabled(true);
		// Above the module's own dialogs (z-index 100).
		dialog.getElement().getStyle().setZIndex(200);
		text.getElement().setId(name + "-HTML-text");

		HorizontalPanel buttons = new HorizontalPanel();
		buttons.setSpacing(4);
		if (callback == null) {
			buttons.add(button(dialog, name + "-Button-close", "Close", null));
		} else {
			buttons.add(button(dialog, name + "-Button-ok", "OK", () -> callback.onOk()));
			buttons.add(button(dialog, name + "-Button-cancel", "Cancel", () -> callback.onCancel()));
		}

		VerticalPanel panel = new VerticalPanel();
		panel.setSpacing(8);
		panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		panel.add(text);
		panel.add(buttons);
		dialog.setWidget(panel);
		dialog.center();
	}

	/** A button that hides the dialog, then runs the action if there is one. */
	private static Button button(final DialogBox dialog, String id, String label, final Runnable action) {
		Button button = new Button(label);
		button.addClickHandler(event -> {
			dialog.hide();
			if (action != null) {
				action.run();
			}
		});
		button.getElement().setId(id);
		return button;
	}
}
