/*
 * Turns the exit broadcast into a callback: when an intent with the exit action arrives, the set
 * listener is told to exit.
 */
package net.ralrivel.project.xfilepickerlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.ralrivel.project.xfilepickerlib.constants.XFilePickerConstants;

public class XFilePickerExitReceiver extends BroadcastReceiver {

    /**
     * Null until set, so matching broadcasts that arrive earlier are dropped.
     */
    private IXFilePickerExitListener mFilePickerExitListener;

    public void setFilePickerExitListener(IXFilePickerExitListener l) {
        this.mFilePickerExitListener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with any other action are ignored without reaching the listener.
        if (action.equals(XFilePickerConstants.ReceiverAction.EXIT_ACTION)) {
            if (mFilePickerExitListener != null) {
                mFilePickerExitListener.onExit();
            }
        }
    }
}
