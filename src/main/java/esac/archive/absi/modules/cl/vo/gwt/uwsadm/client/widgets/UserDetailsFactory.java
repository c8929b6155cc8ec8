/*
 * Static switch point for the creator of user row widgets. getHandler returns a creator installed
 * with setHandler, or else a lazily made default that is kept for reuse.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

public class UserDetailsFactory {

	private static UserDetailsWidgetCreator defaultHandler;

	private static UserDetailsWidgetCreator handler = null;
	
	public static UserDetailsWidgetCreator getHandler() {
		// Both paths call initialize before returning, so fetching the creator before each create
		// runs it every time.
		if (handler == null) {
			initDefaultHandlerIfRequired();
			defaultHandler.initialize();
			return defaultHandler;
    	}
		handler.initialize();
		return handler;
	}

    private static synchronized void initDefaultHandlerIfRequired() {
    	if (defaultHandler == null) {
    		defaultHandler = new DefaultUserDetailsWidgetCreator();
    	}
    }

	public static void setHandler(UserDetailsWidgetCreator h) {
		handler = h;
	}
	
	/**
	 * Only drops the custom creator; the cached default instance is reused.
	 */
	public static void setDefaultHandler() {
		handler = null;
	}
	
}
