/*
 * Static switch point for the creator of job row widgets. getHandler returns a creator installed
 * with setHandler, or else a lazily made default that is kept for reuse.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

public class JobDetailsFactory {

	private static JobDetailsWidgetCreator defaultHandler;

	private static JobDetailsWidgetCreator handler = null;
	
	public static JobDetailsWidgetCreator getHandler() {
		// Both paths call initialize before returning, so fetching the creator before each create
		// meets the initialize-first rule.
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
    		defaultHandler = new DefaultJobDetailsWidgetCreator();
    	}
    }

	public static void setHandler(JobDetailsWidgetCreator h) {
		handler = h;
	}
	
	/**
	 * Only drops the custom creator; the cached default instance is reused.
	 */
	public static void setDefaultHandler() {
		handler = null;
	}
	
}
