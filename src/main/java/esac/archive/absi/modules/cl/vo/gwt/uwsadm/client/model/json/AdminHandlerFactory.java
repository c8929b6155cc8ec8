/*
 * Hands out the users-details parser for the admin module: an override set with
 * setUsersDetailsHandler wins, otherwise a DefaultUsersDetailsParser created on first need is
 * used, and whichever is returned has initialize() called on each get.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.model.json;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.json.DefaultUsersDetailsParser;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.json.UsersDetailsParser;

public class AdminHandlerFactory
{
	private static UsersDetailsParser defaultUsersDetailsHandler;

	private static UsersDetailsParser usersDetailsHandler;

	public static UsersDetailsParser getUsersDetailsHandler() {
		if ( usersDetailsHandler == null )
		{
			initDefaultUsersDetailsHandlerIfRequired();
			// initialize() is invoked on every call, not only when the default parser is first
			// created.
			defaultUsersDetailsHandler.initialize();
			return defaultUsersDetailsHandler;
		}
		else
		{
			usersDetailsHandler.initialize();

			return usersDetailsHandler;
		}
	}

	private static synchronized void initDefaultUsersDetailsHandlerIfRequired() {
		if ( defaultUsersDetailsHandler == null )
		{
			defaultUsersDetailsHandler = new DefaultUsersDetailsParser();
		}
	}

	public static void setUsersDetailsHandler( UsersDetailsParser h )
	{
		usersDetailsHandler = h;
	}

	public static void setDefaultUsersDetailsHandler()
	{
		// Clearing the override makes the next get fall back to the shared default parser, which
		// is kept once created.
		usersDetailsHandler = null;
	}

}
