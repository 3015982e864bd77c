package net.ralrivel.pay.thirdparty.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Static helpers over commons-httpclient; every call builds its own HttpClient, so no connection
 * or cookie state is shared between calls. Defaults are UTF-8 and a 5000 ms connect timeout.
 */
public class HttpClientTool {
	private static final int TIME_OUT = 5000;

	/**
	 * POST请求
	 * 
	 * @param url
	 * @param params
	 * @param charset
	 * @param timeOut
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, NameValuePair[] params, String charset, int timeOut) throws HttpException, IOException {

		// The timeout applies to connecting only; no socket read timeout is set here.
		HttpClient httpClient = new HttpClient();
		// 设置超时时间
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(timeOut);
		// 设置响应字符集
		httpClient.getHttpConnectionManager().getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);

		PostMethod postMethod = new PostMethod(url);
		// 设置响应字符集
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);

		// A null or empty params array sends the POST with no form body.
		if (params != null && params.length > 0) {
			postMethod.setRequestBody(params);
		}

		// 执行请求
		try {
			httpClient.executeMethod(postMethod);

			// Lines are read and joined without their separators, so newlines in the response body are
			// dropped.
			InputStream inputStream = postMethod.getResponseBodyAsStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
			StringBuffer strBuf = new StringBuffer();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				strBuf.append(line);
			}

			return strBuf.toString();
		} finally {
			// The connection is released on every path, also when executeMethod or reading throws.
			postMethod.releaseConnection();
		}

	}

	/**
	 * POST请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, NameValuePair[] params) throws HttpException, IOException {
		// 编码，超时
		return post(url, params, "UTF-8", TIME_OUT);
	}

	/**
	 * post无参数请求
	 * 
	 * @param url
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url) throws HttpException, IOException {
		// 编码，超时
		return post(url, null, "UTF-8", TIME_OUT);
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 *            请求URL
	 * @param charset
	 *            编码
	 * @param timeOut
	 *            超时时间
	 * @param params
	 *            参数
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, String charset, int timeOut, String... params) throws HttpException, IOException {
		// 转成NameValuePair格式
		// 如果参数是单数，最后一个补空字符串
		NameValuePair[] valuePairs = strArr2Pair(params);
		return post(url, valuePairs, charset, timeOut);
	}

	/**
	 * Turns a flat key, value, key, value list into pairs; an odd count gets an empty last value.
	 * Example: five strings give (5+1)/2 = 3 pairs.
	 */
	private static NameValuePair[] strArr2Pair(String[] params) {
		NameValuePair[] valuePairs = null;
		if (params != null && params.length > 0) {
			valuePairs = new NameValuePair[(params.length + 1) / 2];
		}
		// A null params array reaches params.length here and throws NullPointerException, and an
		// empty array returns null.
		for (int i = 0; i < params.length; i = i + 2) {
			String value = "";
			if (i + 1 < params.length) {
				value = params[i + 1];
			}
			valuePairs[i / 2] = new NameValuePair(params[i], value);
		}
		return valuePairs;
	}

	/**
	 * POST 请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, String... params) throws HttpException, IOException {
		return post(url, "UTF-8", TIME_OUT, params);
	}

	/**
	 * post
	 * @param url
	 * @param params
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, Map<String, String> params) throws HttpException, IOException {
		// Each map entry fills two slots, so the array length is always even and no value gets
		// padded.
		String[] strArgs = new String[params.size() * 2];
		int i = 0;
		for (Entry<String, String> entry : params.entrySet()) {
			strArgs[i++] = entry.getKey();
			strArgs[i++] = entry.getValue();
		}
		return post(url, "UTF-8", TIME_OUT, strArgs);
	}
	
	
	/**
	 * Redirects are turned off so that get can follow 302 responses itself; the caller must
	 * release the returned method.
	 */
	private static GetMethod _get(HttpClient httpClient, String url, NameValuePair[] params, String charset, int timeOut) throws HttpException, IOException {
		if(httpClient == null)
			httpClient = new HttpClient();
		// 设置超时时间
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(timeOut);
		// 设置响应字符集
		httpClient.getHttpConnectionManager().getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);

		GetMethod getMethod = new GetMethod(url);
		// 设置响应字符集
		getMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);

		if (params != null && params.length > 0) {
			getMethod.setQueryString(params);
		}
		getMethod.setFollowRedirects(false);
		// 执行请求
		httpClient.executeMethod(getMethod);
		return getMethod;
	}

	/**
	 * Follows at most five 302 redirects, building each one as a new GET with no query parameters.
	 */
	public static String get(String url, NameValuePair[] params, String charset, int timeOut) throws HttpException, IOException {
		HttpClient httpClient = new HttpClient();

		GetMethod getMethod = _get(httpClient, url, params, charset, timeOut);

		try {
			// 处理302
			int redirect = 5;
			// Only status 302 is followed; responses such as 301 or 303 are read as they are.
			while (redirect-- > 0 && getMethod.getStatusCode() == 302) {
				Header header = getMethod.getResponseHeader("location");
				Header hostHeader = getMethod.getRequestHeader("host");
				if (header == null)
					break;
				String redirectUrl = header.getValue();
				// A relative Location is resolved against the Host header of the last request, with
				// that request's scheme; a missing Host header would throw here.
				if (!redirectUrl.startsWith("http://") && !redirectUrl.startsWith("https://"))
					redirectUrl = getMethod.getURI().getScheme() + "://" + hostHeader.getValue() + redirectUrl;

				getMethod.releaseConnection();
				getMethod = _get(httpClient, redirectUrl, null, charset, timeOut);
			}

			// getMethod is never null at this point, so the empty-string return is not reached.
			if (getMethod != null) {
				InputStream inputStream = getMethod.getResponseBodyAsStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
				StringBuffer strBuf = new StringBuffer();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					strBuf.append(line);
				}

				return strBuf.toString();
			}

			return "";
		} finally {
			// Releases the current method on every path, also when a redirect or reading throws.
			getMethod.releaseConnection();
		}
	}

	public static String get(String url, NameValuePair[] params) throws HttpException, IOException {
		return get(url, params, "UTF-8", TIME_OUT);
	}

	public static String get(String url, String charset, int timeOut, String... params) throws HttpException, IOException {
		// 转成NameValuePair格式
		// 如果参数是单数，最后一个补空字符串
		NameValuePair[] valuePairs = strArr2Pair(params);
		return get(url, valuePairs, charset, timeOut);
	}

	public static String get(String url, String... params) throws HttpException, IOException {
		return get(url, "UTF-8", TIME_OUT, params);
	}

	/**
	 * POST 字符串数据请求
	 * 
	 * @param url
	 * @param requestXml
	 * @param contentType
	 * @param charset
	 * @param timeOut
	 * @return
	 * @throws IOException
	 */
	public static String postData(String url, String requestXml, String contentType, String charset, int timeOut) throws IOException {

		// postData sends requestXml as the whole body, with contentType and charset passed to
		// StringRequestEntity.
		HttpClient httpClient = new HttpClient();
		// 设置超时时间
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(timeOut);
		// 设置响应字符集
		httpClient.getHttpConnectionManager().getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);

		PostMethod postMethod = new PostMethod(url);
		// 设置请求数据
		StringRequestEntity entity = new StringRequestEntity(requestXml, contentType, charset);
		postMethod.setRequestEntity(entity);

		// 执行请求
		try {
			httpClient.executeMethod(postMethod);

			InputStream inputStream = postMethod.getResponseBodyAsStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
			StringBuffer strBuf = new StringBuffer();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				strBuf.append(line);
			}

			return strBuf.toString();
		} finally {
			postMethod.releaseConnection();
		}

	}

	/**
	 * @param url
	 *            目标地址
	 * @param xml
	 *            xml数据
	 * @param charset
	 *            字符集
	 * @param timeOut
	 *            超时时间
	 * @return
	 * @throws IOException
	 */
	public static String postXml(String url, String xml, String charset, int timeOut) throws IOException {
		return postData(url, xml, "text/xml", charset, timeOut);
	}

	/**
	 * @param url
	 *            目标地址
	 * @param xml
	 *            xml数据
	 * @return
	 * @throws IOException
	 */
	public static String postXml(String url, String xml) throws IOException {
		return postXml(url, xml, "UTF-8", TIME_OUT);
	}

	/**
	 * The first pair is joined with ? or &, depending on whether the url has a query already. With
	 * an odd count the last key ends in a bare =. Keys and values are UTF-8 URL-encoded.
	 */
	public static String makeUrl(String url, String... params) {
		if (params.length == 0)
			return url;
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf("?") < 0) {
			sb.append("?");
		} else {
			sb.append("&");
		}
		sb.append(urlEncode(params[0]) + "=");
		if (params.length > 1)
			sb.append(urlEncode(params[1]));
		for (int i = 2; i < params.length; i += 2) {
			sb.append("&" + urlEncode(params[i]) + "=");
			if (i + 1 < params.length)
				sb.append(urlEncode(params[i + 1]));
		}
		return sb.toString();
	}

	/**
	 * If the encoding fails, the string is returned unencoded.
	 */
	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

}
