/*
 * Reports a request's outcome: success with parameters and result, or failure with its message.
 */
package net.ralrivel.project.lib.http;

import java.util.Map;

public interface HttpResponseCallback {
	public void onSuccess(String method, Map<String,String> params,HttpMessage message, Object obj);

	public void onFailure(String method,HttpMessage message);
}
