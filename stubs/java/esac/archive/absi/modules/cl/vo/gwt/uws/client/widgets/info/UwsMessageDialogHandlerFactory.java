// Stand-in for the maker's client library class: shows a service error message in the error dialog.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.info;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMessageParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error.UwsErrorMsgItem;

public class UwsMessageDialogHandlerFactory {

	private static final UwsMessageDialogHandlerFactory HANDLER = new UwsMessageDialogHandlerFactory();

	public static UwsMessageDialogHandlerFactory getErrorHandler() {
		return HANDLER;
	}

	/** Shows the item's message, cut to a readable length. */
	public void showMessage(UwsErrorMsgItem item) {
		MessageDialogHandlerFactory.getErrorHandler().showMessage("ERROR",
				UwsErrorMessageParser.fixErrorMessageLength(item.getMessage(), true));
	}
}
