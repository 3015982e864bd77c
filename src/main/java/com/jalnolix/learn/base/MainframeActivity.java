/*
 * Provides a base screen that inflates a shared frame with a status-bar spacer, a header (left
 * button, title, right button) and a content frame. onCreate sets that frame as the window content
 * and then initView caches the header and content views, so subclasses must call super.onCreate
 * before using any setter. Subclasses then pass their own layout to setContentView, which places
 * it inside the content frame instead of replacing the window, and adjust the header through the
 * title and button setters.
 */
package com.jalnolix.learn.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnolix.learn.R;

/**
 * 基础Activity，提供头部返回、标题、右边按钮以及内容区域
 */
public class MainframeActivity extends BaseActivity implements View.OnClickListener {
	private String[] scoreText = { ". . .", "     ", ".    ", ". .  "};
	private boolean mIsFirst = true;
	private TextView tvLoading;

	// 最外层的布局
	protected RelativeLayout mLayoutRootView;
	// 头部布局
	protected RelativeLayout mLayoutHeaderRootView;
	// 内容布局
	protected FrameLayout mLayoutContent;
	// 头部左边
	protected FrameLayout mLayoutHeaderLeftButton;
	/**
	 * Holds a caller-supplied left button; it is found through the whole window rather than the
	 * header root, and the setters look it up again when it is null.
	 */
	protected FrameLayout mLayoutHeaderLeftCustomsButton;
	protected ImageView mBtnHeaderLeftDefaultButton;

	protected LinearLayout mTitleLayout;
	protected ImageView mTitleRightImg;
	// 头部标题
	protected TextView mTvHeaderTitle;
	// 头部右边
	protected FrameLayout mLayoutHeaderRightButton;
	/**
	 * Not looked up in initView, so it stays null until the first setHeaderRightButtonLayout call
	 * resolves it.
	 */
	protected FrameLayout mLayoutHeaderRightButtonContainer;
	protected LinearLayout mBtnHeaderLeftDefaultLayout;
	protected LinearLayout mBtnHeaderRightDefaultLayout;
	protected ImageView mBtnHeaderRightImg;
	protected View headerDivider;
	protected ImageView shadowView;
	/**
	 * Spacer sized to the status-bar height; the layout may leave it out, which the null check
	 * below allows for.
	 */
	protected View mStatusView;
	protected RelativeLayout mHeaderContentLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.common_mainframe_activity);

		initView();
	}
	/**
	 * TRIM_MEMORY_UI_HIDDEN arrives once this screen's UI is no longer visible; the level is only
	 * logged and then passed on to the superclass.
	 */
	@Override public void onTrimMemory(int level) {
		if(level == TRIM_MEMORY_UI_HIDDEN) {
			Log.i("ljn","onTrimMemory: 释放 -------");
		}
		super.onTrimMemory(level);
	}

	@Override 
	protected void onResume(){
		super.onResume();
	}

	/**
	 * Only the first back-key event (repeat count 0) is consumed and finishes the screen; held-key
	 * repeats and all other keys return false without reaching the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}

	private void initView() {
		mLayoutRootView = this
				.findViewById(R.id.layout_mainframe_root);
		mLayoutHeaderRootView = this
				.findViewById(R.id.inc_mainframe_header);
		mLayoutContent = this
				.findViewById(R.id.layout_mainframe_content);
		mStatusView = this.findViewById(R.id.state_view);

		if(mStatusView != null){
			// 状态栏占位高度需在布局完成后设置
			mStatusView.post(new Runnable() {
				@Override
				public void run() {
					// These are RelativeLayout params, so the spacer has to sit inside a
					// RelativeLayout.
					mStatusView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainframeActivity.getStatusBarHeight(MainframeActivity.this)));
				}
			});
		}
		mHeaderContentLayout = findViewById(R.id.layout);
		mLayoutHeaderLeftButton = mLayoutHeaderRootView
				.findViewById(R.id.layout_header_left_button);
		mBtnHeaderLeftDefaultButton = mLayoutHeaderRootView
				.findViewById(R.id.btn_header_left_default_button);
		mTvHeaderTitle = mLayoutHeaderRootView
				.findViewById(R.id.tv_header_title);
		mLayoutHeaderRightButton = mLayoutHeaderRootView
				.findViewById(R.id.layout_header_right_button);
		mBtnHeaderLeftDefaultLayout = mLayoutHeaderRootView
				.findViewById(R.id.btn_header_left_default_Layout);
		mBtnHeaderRightDefaultLayout = mLayoutHeaderRootView
				.findViewById(R.id.btn_header_right_default_Layout);
		mBtnHeaderRightImg = mLayoutHeaderRootView
				.findViewById(R.id.btn_header_right_img);
		mBtnHeaderRightImg.setVisibility(View.GONE);
		
		shadowView = mLayoutHeaderRootView
				.findViewById(R.id.shadow_view);
		mTitleLayout = mLayoutHeaderRootView
				.findViewById(R.id.mTitleLayout);
		mTitleRightImg = mLayoutHeaderRootView
				.findViewById(R.id.mTitleRightImg);
		mLayoutHeaderLeftCustomsButton = findViewById(R.id.layout_header_left_customs_button);

	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and reads it in pixels; a result
	 * of zero or less falls back to the app's length_58 dimension, truncated to int. A device
	 * reporting 63 px returns 63, while 0 returns the fallback.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		result = context.getResources().getDimensionPixelSize(resourceId);
		Log.e("ACE", "status_bar_height===" + result);
		if (result <= 0)
			result = (int) context.getResources().getDimension(
					R.dimen.length_58);
		return result;
	}

	public void setRootViewBackgroundTransparent() {
		mLayoutRootView.setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}

	/*************************** content区域操作Start ********************************/

	public void setContentView(View viewLayout) {
		// Clearing first means each call replaces the earlier content instead of stacking views in
		// the frame.
		mLayoutContent.removeAllViews();
		mLayoutContent.addView(viewLayout);

		// Both setContentView overloads end here, keeping the header and content frame as the
		// window content.
		super.setContentView(mLayoutRootView);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root element's layout_ attributes; addView then
		// gives the view the frame's default params, matching the parent in both directions.
		setContentView(View.inflate(this, layoutResID, null));
	}

	/*************************** content区域操作End ********************************/

	/*************************** header区域操作Start ********************************/


	/**
	 * 设置左边按钮layout
	 */
	public void setHeaderLeftButtonLayout(int layoutResID) {
		mBtnHeaderLeftDefaultButton.setVisibility(View.GONE);
		mLayoutHeaderLeftCustomsButton.setVisibility(View.VISIBLE);
		mLayoutHeaderLeftCustomsButton = findViewById(R.id.layout_header_left_customs_button);
		View.inflate(this, layoutResID, mLayoutHeaderLeftCustomsButton);
		// The View overload clears the container before adding a fresh inflation, so the container
		// ends up holding one copy of the layout.
		setHeaderLeftButtonLayout(View.inflate(this, layoutResID, null));
	}
	
	public void setHeaderLeftButtonLayout(View viewLayout) {
		mBtnHeaderLeftDefaultButton.setVisibility(View.GONE);
		// Replacing the container's children on every call keeps repeated calls from stacking
		// buttons.
		if (mLayoutHeaderLeftCustomsButton == null)
			mLayoutHeaderLeftCustomsButton = findViewById(R.id.layout_header_left_customs_button);
		mLayoutHeaderLeftCustomsButton.removeAllViews();
		mLayoutHeaderLeftCustomsButton.setVisibility(View.VISIBLE);
		mLayoutHeaderLeftCustomsButton.addView(viewLayout);
	}

	/**
	 * 设置右边按钮layout
	 */
	public void setHeaderRightButtonLayout(View viewLayout) {
		if (mLayoutHeaderRightButtonContainer == null)
			mLayoutHeaderRightButtonContainer = findViewById(R.id.layout_header_right_button_container);
		
		mLayoutHeaderRightButtonContainer.removeAllViews();
		mLayoutHeaderRightButtonContainer.addView(viewLayout);
	}
	
	public void setHeaderRightButtonLayout(int layoutResID) {
		mLayoutHeaderRightButton = findViewById(R.id.layout_header_right_button);
		setHeaderRightButtonLayout(View.inflate(this, layoutResID, null));
	}

	public void setHeaderTitle(CharSequence text) {
		mTvHeaderTitle.setText(text);
	}

	public void setHeaderTitle(int resId) {
		// getString throws Resources.NotFoundException for an unknown id.
		mTvHeaderTitle.setText(getResources().getString(resId));
	}
	
	/*************************** header区域操作End ********************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Empty; subclasses can override it to handle clicks on views that use this activity as
	 * listener.
	 */
	@Override
	public void onClick(View v) {
	}
}
