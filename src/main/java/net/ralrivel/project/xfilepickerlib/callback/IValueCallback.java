/*
 * Generic result callback: either the value, or an error code and a message.
 */
package net.ralrivel.project.xfilepickerlib.callback;

/**
 * 异步取值回调
 */
public interface IValueCallback<T> {

    void onSuccess(T value);

    void onError(int errorCode, String message);
}
