// Stand-in: the exception of the remote service framework, which no registry serves.
package csip.api.server;

/**
 * A service request that failed, with its reason.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
