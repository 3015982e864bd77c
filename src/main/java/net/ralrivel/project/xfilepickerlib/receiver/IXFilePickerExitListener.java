/*
 * Callback with one method, onExit, for file picker exit.
 */
package net.ralrivel.project.xfilepickerlib.receiver;

/**
 * 文件选择器退出监听
 */
public interface IXFilePickerExitListener {

    void onExit();
}
