/*
 * Keeps one shared registry of open activities, plus separate references to the current, main and
 * splash activity. Callers add and remove activities as they open and close. finishAllActivity
 * finishes everything in the list, newest first, and empties it. Every method except getInstance
 * and destroy is synchronized on the single instance. getInstance locks on the class instead.
 */
package com.jalnolix.learn.manager;

import android.app.Activity;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.main.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

	/**
	 * Holds activities in the order they were added; addActivity does not call isExist, so the
	 * same activity can appear twice.
	 */
	private List<Activity> mActivityList;
	
	private Activity mCurrentActivity;

	private MainActivity mMainActivity;
	
	private SplashActivity mSplashActivity;
	
	private static ActivityManager instance;  
	  
	/**
	 * Creates the instance on the first call; the class lock stops two threads that call it at the
	 * same moment from each building one.
	 */
	public static synchronized ActivityManager getInstance(){
		
		if (instance == null) {  
        	
        	instance = new ActivityManager();  
        }  
		
		return instance; 
	}
	
	private ActivityManager() {
		mActivityList = new ArrayList<Activity>();
	}

	public synchronized boolean isExist(Activity activity) {
		
		boolean isExist = false;
		
		for (int i = 0; i < mActivityList.size(); i++) {
			
			// Compares by reference, so only the very same Activity object counts as present.
			if (mActivityList.get(i) == activity) {
				
				isExist = true;
				
				break;
			}
		}
		
		return isExist;
	}

	public synchronized void addActivity(Activity activity) {
		
		if (mActivityList == null) {
			
			return;
		}

		mActivityList.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		
		if (mActivityList == null) {
			
			return;
		}
		
		mActivityList.remove(activity);
	}

	public synchronized void finishAllActivity() {
				
		// Cleared first, so getCurrentActivity returns null afterwards even if a finish call
		// throws; the main and splash references are left unchanged.
		mCurrentActivity = null;
		
		if (mActivityList == null) {
			
			return;			
		}
		
		Activity activity = null;

		// Walks from the last index down, so a removal never shifts an entry that is still to be
		// visited; with three entries it finishes index 2, then 1, then 0.
		for (int i = mActivityList.size() - 1; i > -1; --i) {
			
			activity = mActivityList.get(i);
			
			if (activity != null) {
				
				// The entry is dropped from the list before finish() is called, so the list no
				// longer holds it while it finishes.
				this.mActivityList.remove(activity);
				
				try {					
					activity.finish();
				} catch (Throwable e) {
					
					throw e;
				}
			}
		}
		
		// Also removes null entries, which the loop skips rather than removes.
		mActivityList.clear();
	}

	public synchronized boolean empty() {
		
		if (mActivityList == null || mActivityList.size() == 0) {
			
			return true;			
		}
		
		return mActivityList.isEmpty();
	}

	public synchronized Activity getCurrentActivity() {
		
		return mCurrentActivity;
	}
    
	public synchronized void setCurrentActivity(Activity activity) {
		
		this.mCurrentActivity = activity;
	}
	
	public synchronized MainActivity getMainActivity() {
		
		return mMainActivity;
	}
	
	public synchronized SplashActivity getSplashActivity() {
		
		return mSplashActivity;
	}

	public synchronized void setSplashActivity(SplashActivity splashActivity) {
		
		this.mSplashActivity = splashActivity;
	}


	public synchronized void setMainActivity(MainActivity mainActivity) {
		
		this.mMainActivity = mainActivity;
	}

	/**
	 * Not synchronized itself, but finishAllActivity takes the instance lock.
	 */
	public void destroy() {
		
		finishAllActivity();
	}
}
