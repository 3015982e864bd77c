/*
 * Base class for the app's screens: each one joins ActivityManager in onCreate and leaves it in
 * onDestroy, and EventBus events are routed to onReceiveEvent.
 */
package com.jalnolix.learn.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.manager.ActivityManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础Activity：登记到 ActivityManager，接收 EventBus 事件
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    /**
     * Runs on the main thread for each posted Event while this object is registered with the
     * default EventBus; null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    /**
     * 子类重写以处理事件
     */
    public void onReceiveEvent(Event event) {
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
