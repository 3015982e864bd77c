/*
 * Sends GET and POST requests with string form parameters through one shared asynchronous and one
 * shared synchronous loopj client, each built with ports 80 and 443 and a 20-second timeout. Each
 * high-level sender copies the parameter map into RequestParams and builds a response handler that
 * reads a JSON envelope with "code", "data" and "msg" keys, where code 0 means success. The parsed
 * outcome goes either to an HttpResponseCallback or, as an Android Message, to a Handler. The data
 * value becomes a Gson object, an org.json object or a raw string, depending on the entry point.
 * The low-level get, post, syncGet and syncPost helpers hand straight to the two clients.
 */
package net.ralrivel.project.lib.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.net.SocketTimeoutException;
import java.util.Map;

import net.ralrivel.project.lib.utils.GsonUtils;
import net.ralrivel.project.lib.utils.LogUtil;
import net.ralrivel.project.lib.utils.StringUtil;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * The request senders test only for REQUEST_TYPE_GET, so any other value, such as 3, sends a
	 * POST.
	 */
	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_POST = 2;
	
	/**
	 * sendRequest tests only for REQUEST_ASYNC, so any other value goes through syncClient.
	 */
	public static final int REQUEST_SYNC = 1;
	public static final int REQUEST_ASYNC = 2;
	
	/**
	 * One client instance is shared by every asynchronous call, so settings applied to it,
	 * including the timeout below, reach every request made through this class.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(80, 443);
	/**
	 * SyncHttpClient runs the request on the calling thread and invokes the handler before
	 * returning, so the sync senders block their caller until the callback has run.
	 */
	private static SyncHttpClient syncClient = new SyncHttpClient(80, 443);
	
	static{
		// The timeout is 20000 ms, set once in the static initializer before any request can be
		// sent.
		client.setTimeout(20000);
		syncClient.setTimeout(20000);
	}
	
	/**
	 * 发送异步Get请求
	 */
	public static <T> void sendAsyncGetRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final Class<T> clazz){
		sendRequest(REQUEST_TYPE_GET, REQUEST_ASYNC, url, method, params, callback, clazz);
	}
	
	/**
	 * 发送异步Post请求
	 */
	public static <T> void sendAsyncPostRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final Class<T> clazz){
		sendRequest(REQUEST_TYPE_POST, REQUEST_ASYNC, url, method, params, callback, clazz);
	}
	
	/**
	 * 发送同步Get请求
	 */
	public static <T> void sendSyncGetRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final Class<T> clazz){
		sendRequest(REQUEST_TYPE_GET, REQUEST_SYNC, url, method, params, callback, clazz);
	}
	
	/**
	 * 发送同步Post请求
	 */
	public static <T> void sendSyncPostRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final Class<T> clazz){
		sendRequest(REQUEST_TYPE_POST, REQUEST_SYNC, url, method, params, callback, clazz);
	}
	
	/**
	 * 发送请求
	 */
	public static <T> void sendRequest(int reqType, int syncType, String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final Class<T> clazz){
		// The method label is never sent. It and the original params map are passed back unchanged
		// to the callback so the caller can tell which request a response belongs to.
		RequestParams requestParams = new RequestParams();
		// A null or empty map sends the request with no parameters.
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}
		AsyncHttpResponseHandler asyncResHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				// The message is created before the try block so the catch can still report it.
				// Its code may already be set: if "code" is 0 and parsing "data" throws, onFailure
				// receives code 0.
				final HttpMessage message = new HttpMessage();
				try {
					// A null body makes this constructor throw a NullPointerException, which ends
					// in callback.onFailure.
					String strJson = new String(bytes, "UTF-8");
					JSONObject resultJson = new JSONObject(strJson);
					// String.valueOf followed by parseInt accepts both 0 and "0". A missing key
					// throws a JSONException, and a value such as "ok" throws a
					// NumberFormatException; both reach onFailure.
					message.code = Integer.parseInt(String.valueOf(resultJson.get("code")));
					if ( message.code == 0 ){
						Object objResult = null;
						// A missing or JSON-null "data", as for actions without payload, skips
						// parsing, so a success is still reported through onSuccess.
						if ( !resultJson.isNull("data") && clazz != null ){
							objResult = GsonUtils.fromJson(resultJson.get("data").toString(), clazz);
							LogUtil.e("ACE", "RESULT:"+resultJson.get("data").toString());
							Log.e("jsondata", "\n出参jsondata == " + resultJson.get("data").toString());
						}
						
						callback.onSuccess(method, params, message, objResult);
					}else{
						// A missing "msg" key throws and lands in onFailure.
						if ( resultJson.get("msg") != null ){
							message.message = resultJson.get("msg").toString();
						}
						
						// Non-zero codes are also delivered through onSuccess, with a null result,
						// so callers must check message.code. If the callback itself throws inside
						// onSuccess, the catch calls onFailure as well, so the caller sees both.
						callback.onSuccess(method, params, message, null);
					}
				} catch (Exception e) {
					callback.onFailure(method, message);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				HttpMessage message = new HttpMessage();
				// Every HTTP-level failure gets the fixed code 99, whatever the status code.
				message.code = 99;
				
				// The error body is preferred; without one, the throwable text is used. The body
				// is decoded with the default charset, unlike the explicit UTF-8 decode in
				// onSuccess.
				if( bytes != null && bytes.length > 0 ){
					message.message = new String(bytes);
				}else{
					message.message = throwable.toString();
				}
	
				callback.onFailure(method, message);
			}
		};
		
		// The async branch returns at once and the handler runs later, while the sync branch has
		// already called back when the call returns.
		if ( reqType == REQUEST_TYPE_GET ){
			if ( syncType == REQUEST_ASYNC ){
				get(url, requestParams, asyncResHandler);
			}else{
				syncGet(url, requestParams, asyncResHandler);
			}
		}else{
			if ( syncType == REQUEST_ASYNC ){
				post(url, requestParams, asyncResHandler);
			}else{
				syncPost(url, requestParams, asyncResHandler);
			}
		}
	}
	
	/**
	 * 发送异步Get请求
	 */
	public static <T> void sendAsyncGetRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final TypeToken<T> typeToken){
		sendRequest(REQUEST_TYPE_GET, REQUEST_ASYNC, url, method, params, callback, typeToken);
	}
	
	/**
	 * 发送异步Post请求
	 */
	public static <T> void sendAsyncPostRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final TypeToken<T> typeToken){
		sendRequest(REQUEST_TYPE_POST, REQUEST_ASYNC, url, method, params, callback, typeToken);
	}
	
	/**
	 * 发送同步Get请求
	 */
	public static <T> void sendSyncGetRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final TypeToken<T> typeToken){
		sendRequest(REQUEST_TYPE_GET, REQUEST_SYNC, url, method, params, callback, typeToken);
	}
	
	/**
	 * 发送同步Post请求
	 */
	public static <T> void sendSyncPostRequest(String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final TypeToken<T> typeToken){
		sendRequest(REQUEST_TYPE_POST, REQUEST_SYNC, url, method, params, callback, typeToken);
	}
	
	
	/**
	 * Same flow as the Class variant, but Gson gets the TypeToken, so generic types such as lists
	 * can be parsed. As there, a missing or JSON-null "data" skips parsing instead of throwing. A
	 * non-zero code leaves message.message unset.
	 */
	public static <T> void sendRequest(int reqType, int syncType, String url, final String method, final Map<String, String> params, final HttpResponseCallback callback, final TypeToken<T> typeToken){
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}
		
		
		AsyncHttpResponseHandler asyncResHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				final HttpMessage message = new HttpMessage();
				try {
					String strJson = new String(bytes, "UTF-8");
					
					JSONObject resultJson = new JSONObject(strJson);
					message.code = Integer.parseInt(String.valueOf(resultJson.get("code")));
					if ( message.code == 0 ){
						Object objResult = null;
						// A null typeToken still reports success, with a null result.
						if ( !resultJson.isNull("data") && typeToken != null ){
							objResult = GsonUtils.fromJson(resultJson.get("data").toString(), typeToken);
							LogUtil.e("ACE", "RESULT:"+resultJson.get("data").toString());
							LogUtil.e("jsondata", "RESULT:"+resultJson.get("data").toString());
						}
						
						callback.onSuccess(method, params, message, objResult);
					}else{
						
						callback.onSuccess(method, params, message, null);
					}
				} catch (Exception e) {
					callback.onFailure(method, message);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				HttpMessage message = new HttpMessage();
				message.code = 99;
				
				if( bytes != null && bytes.length > 0 ){
					message.message = new String(bytes);
				}else{
					message.message = throwable.toString();
				}
				
				callback.onFailure(method, message);
			}
		};
		
		if ( reqType == REQUEST_TYPE_GET ){
			if ( syncType == REQUEST_ASYNC ){
				get(url, requestParams, asyncResHandler);
			}else{
				syncGet(url, requestParams, asyncResHandler);
			}
		}else{
			if ( syncType == REQUEST_ASYNC ){
				post(url, requestParams, asyncResHandler);
			}else{
				syncPost(url, requestParams, asyncResHandler);
			}
		}
	}
	
	
	/**
	 * 发送异步请求，结果通过handler返回
	 */
	public static <T> void sendAsyncRequest( int reqType, String url, final int what, Map<String, String> params, final Handler handler, final TypeToken<T> typeToken){
		// The request always goes through the async client. The Handler receives a single Message
		// whose arg1 is what. arg2 is 0 on success, the server code on a business error, or -1 on
		// a local failure. obj holds the payload or the error text.
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}
		//处理json
		final Message msg = new Message();
		// The Message is built once, before the request, and filled in by whichever handler
		// callback runs.
		msg.arg1 = what;
		AsyncHttpResponseHandler asyncResHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				try {
					//处理bytes
					String strJson = new String(bytes, "UTF-8");
					JSONObject resultJson = new JSONObject(strJson);
					int code = Integer.parseInt( String.valueOf(resultJson.get("code")) );
					if ( code == 0 ){
						try {
							// arg2 is set to 0 before parsing, so a parse exception here can
							// replace it with -1 and the exception message.
							msg.arg2 = 0;
							// A missing or JSON-null "data" leaves obj null while arg2 stays 0.
							if ( !resultJson.isNull("data") ){
								String strResult = String.valueOf(resultJson.get("data"));
								LogUtil.e("ACE",""+strResult);
								Log.e("jsondata", "\n出参jsondata == " + strResult);
								
								// When data is an empty string or typeToken is null, obj gets the
								// raw string, so the Handler must check the type of obj.
								if (StringUtil.isNotEmpty(strResult) && typeToken != null ) {
									msg.obj = GsonUtils.fromJson(strResult, typeToken);
								}else{
									msg.obj = strResult;
								}
							}
						} catch (Exception e ) {
							e.printStackTrace();
							msg.arg2 = -1;
							msg.obj = e.getMessage();
						}
					}else{
						msg.arg2 = code;
						// The raw "msg" value is stored without conversion, unlike onFailure,
						// which applies String.valueOf. A missing "msg" throws and falls to the
						// outer catch with arg2 -1.
						msg.obj = resultJson.get("msg");
					}
				}catch (Exception e ) {
					// Catches a null body, invalid JSON and a missing or non-numeric code. The
					// finally block then sends the message whatever happened, so the Handler
					// always hears back.
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				}finally{
					//赋值给handler
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				try {
					
					// An error body is parsed as the same envelope, so a server code such as 401
					// reaches arg2. If it is not valid JSON, the catch sets -1.
					if ( bytes != null && bytes.length != 0 ) {
						//处理bytes
						String strJson = new String(bytes, "UTF-8");
						LogUtil.i("jsondata onFailure", "出参onSuccess:strJson " + strJson);
						JSONObject resultJson = new JSONObject(strJson);
						msg.arg2  = Integer.parseInt(String.valueOf(resultJson.get("code")));
						msg.obj = String.valueOf(resultJson.get("msg"));
					} else {
						msg.arg2 = -1;
						// Connect and socket timeouts get a fixed user-facing text; any other
						// throwable gets its toString.
						msg.obj = throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException
								? "网络状况不佳,请稍后重试!"
								: throwable.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				}finally{
					//赋值给handler
					handler.sendMessage(msg);
				}
				
			}
		};
		// There is no synchronous path here; every call uses the shared async client.
		if ( reqType == REQUEST_TYPE_GET ){
			get(url, requestParams, asyncResHandler);
		}else{
			post(url, requestParams, asyncResHandler);
		}
	}
	
	
	/**
	 * 发送异步请求，结果通过handler返回
	 * @param clazz  =JSONObject.class  返回JSONObject
	 *               =JSONArray.class  返回JSONArray
	 *               其他类型  用Gson解析
	 */
	
	public static <T> void sendAsyncRequest( int reqType, String url, final int what, Map<String, String> params, final Handler handler, final Class<T> clazz){
		// Same envelope handling as the TypeToken variant, except that clazz selects the parser
		// for data.
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}
		
		/**输出入参样式开始*/
		StringBuilder outInfo = new StringBuilder();
		
		
		
		// This block only logs the parameters, framing the "method" key in brackets, and has no
		// effect on the request.
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				outInfo.append("\n");
				if ( key.equals("method")) {
					outInfo.append("【【【【"+key+": "+params.get(key)+"】】】】】");
				}else{
					outInfo.append(key+": "+params.get(key));
				}
			}
			Log.e("jsondata","\n【入参 ====】" +outInfo.toString());
		}
		
		/**输出入参样式结束   */
		
		
		//处理json
		final Message msg = new Message();
		msg.arg1 = what;
		AsyncHttpResponseHandler asyncResHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				try {
					//处理bytes
					String strJson = new String(bytes, "UTF-8");
					LogUtil.i("jsondata", "出参onSuccess:strJson " + strJson);
					JSONObject resultJson = new JSONObject(strJson);
					int code = Integer.parseInt( String.valueOf(resultJson.get("code")) );
					if ( code == 0 ){
						try {
							msg.arg2 = 0;
							if ( !resultJson.isNull("data") ){
								String strResult = String.valueOf(resultJson.get("data"));
								
								// Class objects are compared by identity. If clazz is
								// JSONObject.class but data holds an array, the constructor throws
								// and the inner catch sets arg2 to -1.
								if ( clazz == JSONObject.class ){
									msg.obj = new JSONObject(strResult);
								}else if ( clazz == JSONArray.class ){
									msg.obj = new JSONArray(strResult);
								}else{
									// Unlike the TypeToken variant, empty data or a null clazz
									// leaves obj null rather than the raw string.
									if (StringUtil.isNotEmpty(strResult) && clazz != null ) {
										msg.obj = GsonUtils.fromJson(strResult, clazz);
									}
								}
							}
						} catch(Exception e ) {
							e.printStackTrace();
							msg.arg2 = -1;
							msg.obj = e.getMessage();
						}
					}else{
						msg.arg2 = code;
						msg.obj = resultJson.get("msg");
					}
				} catch(Exception e ) {
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				}finally{
					//赋值给handler
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				try {
					
					if ( bytes != null && bytes.length != 0 ) {
						//处理bytes
						String strJson = new String(bytes, "UTF-8");
						LogUtil.i("jsondata", "出参onSuccess:strJson " + strJson);
						JSONObject resultJson = new JSONObject(strJson);
						msg.arg2  = Integer.parseInt(String.valueOf(resultJson.get("code")));
						msg.obj = String.valueOf(resultJson.get("msg"));
					} else {
						msg.arg2 = -1;
						msg.obj = throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException
								? "网络状况不佳,请稍后重试!"
								: throwable.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				}finally{
					//赋值给handler
					handler.sendMessage(msg);
				}
				
			}
		};
		if ( reqType == REQUEST_TYPE_GET ){
			get(url, requestParams, asyncResHandler);
		}else{
			post(url, requestParams, asyncResHandler);
		}
		
		

		
	}
	
	/**
	 * 发送异步请求，data以字符串原样返回
	 */
	public static <T> void sendAsyncRequestData( int reqType, String url, final int what, Map<String, String> params, final Handler handler, final Class<T> clazz){
		// clazz is only tested for null and is never used to parse, so data reaches the Handler as
		// text. For example, {"a":1} arrives as the string form of that JSON object.
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}
		
		//处理json
		final Message msg = new Message();
		msg.arg1 = what;
		AsyncHttpResponseHandler asyncResHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				try {
					//处理bytes
					String strJson = new String(bytes, "UTF-8");
					LogUtil.i("jsondata", "出参onSuccess:strJson " + strJson);
					JSONObject resultJson = new JSONObject(strJson);
					int code = Integer.parseInt( String.valueOf(resultJson.get("code")) );
					if ( code == 0 ){
						try {
							msg.arg2 = 0;
							if ( !resultJson.isNull("data") ){
								String strResult = String.valueOf(resultJson.get("data"));
								
								// When clazz is null or data is empty, obj stays null even though
								// arg2 is 0.
								if (StringUtil.isNotEmpty(strResult) && clazz != null ) {
									msg.obj = strResult;
								}
							}
						} catch(Exception e ) {
							e.printStackTrace();
							msg.arg2 = -1;
							msg.obj = e.getMessage();
						}
					}else{
						msg.arg2 = code;
						msg.obj = resultJson.get("msg");
					}
				} catch(Exception e ) {
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				}finally{
					//赋值给handler
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				try {
					
					if ( bytes != null && bytes.length != 0 ) {
						//处理bytes
						String strJson = new String(bytes, "UTF-8");
						LogUtil.i("jsondata onFailure", "出参onSuccess:strJson " + strJson);
						JSONObject resultJson = new JSONObject(strJson);
						msg.arg2  = Integer.parseInt(String.valueOf(resultJson.get("code")));
						msg.obj = String.valueOf(resultJson.get("msg"));
					} else {
						msg.arg2 = -1;
						msg.obj = throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException
								? "网络状况不佳,请稍后重试!"
								: throwable.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				}finally{
					//赋值给handler
					handler.sendMessage(msg);
				}
				
			}
		};
		if ( reqType == REQUEST_TYPE_GET ){
			get(url, requestParams, asyncResHandler);
		}else{
			post(url, requestParams, asyncResHandler);
		}
	}
	
	/**
	 * get调用
	 */
	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		// These overloads pass straight through to the shared async client, without logging.
		client.get(url, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Calls params.toString(), so a null params throws here before any request is sent.
		LogUtil.i("ACE", "url=="+url+params.toString());
		client.get(url, params, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void get(String url, JsonHttpResponseHandler responseHandler) {
		// The JsonHttpResponseHandler and BinaryHttpResponseHandler overloads are not used by the
		// senders above and do no logging.
		client.get(url, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void get(String url, BinaryHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}
	
	/**
	 * post调用
	 */
	public static void post(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		// Logs the URL together with the encoded parameters; like get, this requires non-null
		// params.
		LogUtil.i("ACE", "url=="+url+params.toString());
		client.post(url, params, responseHandler);
	}
	
	/**
	 * Callers that change the returned client, such as headers or timeouts, change it for every
	 * request sent through this class.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}
	
	
	/*****************************************SyncHttpClient********************************************/
	
	/**
	 * get调用
	 */
	public static void syncGet(String url, AsyncHttpResponseHandler responseHandler) {
		// The syncGet and syncPost helpers block the calling thread until the handler has run.
		syncClient.get(url, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void syncGet(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		syncClient.get(url, params, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void syncGet(String url, JsonHttpResponseHandler responseHandler) {
		syncClient.get(url, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void syncGet(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		syncClient.get(url, params, responseHandler);
	}
	
	/**
	 * get调用
	 */
	public static void syncGet(String url, BinaryHttpResponseHandler responseHandler) {
		syncClient.get(url, responseHandler);
	}
	
	/**
	 * post调用
	 */
	public static void syncPost(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		// Logs at error level, whereas the async post logs at info level; as in post, params must
		// be non-null.
		LogUtil.e("ACE", "url=="+url+params.toString());
		syncClient.post(url, params, responseHandler);
	}
	
	/**
	 * The returned value is a SyncHttpClient, which extends AsyncHttpClient.
	 */
	public static AsyncHttpClient getSyncClient() {
		return syncClient;
	}

	
	
}
