/*
 * Runs an Alipay payment off the calling thread and hands the result map to a callback.
 * initAlipayData stores the activity and callback in the shared instance and starts a worker
 * thread that calls PayTask.payV2. That thread posts the result as message 1 to mHandler, which
 * passes it to the stored callback. Because the callback field is shared, each result goes to
 * whichever callback was stored last.
 */
package com.jalnolix.learn.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayUtil {
    private static AlipayUtil mInstance;

    /**
     * Not synchronized; the instance is created on the first call.
     */
    public static AlipayUtil getInstance(){

        if (mInstance == null){

            mInstance = new AlipayUtil();
        }
        return mInstance;
    }

    private Activity mContext;
    private payResultCallBack mPayResultCallBack;

    public void initAlipayData(Activity activity, final String data, payResultCallBack payResultCallBack) {
        this.mContext = activity;
        this.mPayResultCallBack = payResultCallBack;
        // 支付请求在子线程中执行，结果通过mHandler发送
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // payV2 blocks until the payment flow returns, which is why it runs on this worker
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(data,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * creates this instance; that thread must have a looper, and the callback runs on it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                // Only code 1, the code the pay thread sends, is handled; other messages are
                // ignored.
                case 1 :
                    mPayResultCallBack.onResult((Map<String, String>) msg.obj);
                    break;
            }
        }
    };


    public interface payResultCallBack{

        void onResult(Map<String, String> result);
    }








}
