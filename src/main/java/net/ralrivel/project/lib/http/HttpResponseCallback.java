package net.ralrivel.project.lib.http;

import java.util.Map;

/**
 * Receives the result of an HTTP request; obj carries the response payload.
 */
public interface HttpResponseCallback {
	public void onSuccess(String url, Map<String,String> headers,HttpMessage code, Object obj);

	public void onFailure(String url,HttpMessage code);
}
