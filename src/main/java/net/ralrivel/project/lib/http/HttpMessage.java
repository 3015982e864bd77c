/*
 * Carries a request's result code and its failure message as public fields.
 */
package net.ralrivel.project.lib.http;

public class HttpMessage {
	/**
	 * 请求返回码
	 */
	public int code;
	/**
	 * 请求失败信息
	 */
	public String message;
}
