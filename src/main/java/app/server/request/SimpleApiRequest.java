/*
 * Generic ApiRequest with no behaviour of its own; each of its three constructors forwards to the
 * base constructor for token, basic-auth or URL-less requests.
 */
package app.server.request;

public final class SimpleApiRequest<T> extends ApiRequest<T> {

	public SimpleApiRequest(String url, String token, Class<?> clazz) {
		super(url, token, clazz);
	}

	public SimpleApiRequest(String url, String username, String password,
			Class<?> clazz, boolean useAccount) {
		super(url, username, password, clazz, useAccount);
	}
	
	public SimpleApiRequest(Class<?> clazz) {
		super(clazz);
	}
	
}
