/*
 * Wraps one AlertDialog with a custom layout that the constructor shows immediately. It exposes
 * setters and getters for the title, the image, three content text views and two button areas: a
 * negative/positive pair and a single button. No click listeners are set here, so the caller sets
 * text and visibility through these methods and attaches handlers to the buttons it gets back. The
 * context must be an Activity, since the constructor casts it, and show and dismiss both skip an
 * activity that is finishing.
 */
package com.jalnolix.learn.function.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolix.learn.R;

public class CommenUseAlertDialog {
    private Context mContext;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mSubContentTextView;
    private TextView aloneContentTextView;
    private LinearLayout mTwoBtnLayout;
    private Button mNegativeButton;
    private Button mPositiveButton;
    private LinearLayout mAloneBtnLayout;
    private Button mAloneButton;
    private ImageView mTitleImageView;
    private Activity activity;
    private AlertDialog mAlertDialog;

    public CommenUseAlertDialog(Context context) {
        this.mContext = context;
        // A non-Activity context throws ClassCastException here, before any dialog is built.
        this.activity = (Activity) context;

        mAlertDialog = new AlertDialog.Builder(context,R.style.alertDialog).create();
        // The dialog is shown before setContentView so that AlertDialog's own layout, installed on
        // first show, does not replace the custom one. Cancelable stays at its default until
        // setCancelable is called.
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.commen_use_alert_dialog);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        mTitleTextView =  window.findViewById(R.id.title_TextView);
        mContentTextView =  window.findViewById(R.id.content_TextView);
        mTitleImageView =  window.findViewById(R.id.title_imageView);
        mSubContentTextView =  window.findViewById(R.id.sub_content_TextView);
        aloneContentTextView = window.findViewById(R.id.alone_content_TextView);

        //双按钮
        mTwoBtnLayout =  window.findViewById(R.id.two_btn_Layout);
        mNegativeButton =  window.findViewById(R.id.negative_Button);
        mPositiveButton = window.findViewById(R.id.positive_Button);
        //alone button
        mAloneBtnLayout = window.findViewById(R.id.alone_btn_Layout);
        mAloneButton = window.findViewById(R.id.alone_Button);


    }


    /**
     * Needed only to re-show after dismiss, since the constructor has already shown the dialog.
     */
    public void show() {
        if (this.mContext instanceof Activity){
            if (((Activity) this.mContext).isFinishing()){
                return;
            }

            if (this.mAlertDialog != null) {
                this.mAlertDialog.show();
            }
        }
    }
    /**
     * Uses the context passed in for the colour lookup; the size 16 is in scaled pixels, the unit
     * that TextView.setTextSize(float) uses.
     */
    public void setTitleTextViewAttr(Context mcontext){
        mTitleTextView.setTextColor(mcontext.getResources().getColor(R.color.colorCommonTitle));
        mTitleTextView.setTextSize(16);
    }

    /**
     * The int overloads treat their argument as a string resource id, so a plain number that is
     * not one throws Resources.NotFoundException.
     */
    public void setTitleTextView(int resId){
        mTitleTextView.setText(resId);
    }
    public TextView getTitleTextView(){
        return this.mTitleTextView;
    }
    public void setTitleTextView(String text){
        mTitleTextView.setText(text);
    }

    public void setTitleTextViewColor(int color) {
        mTitleTextView.setTextColor(color);
    }
    public void setTitleTextViewGone() {
        mTitleTextView.setVisibility(View.GONE);
    }
    public void setTitleTextViewINVISIBLE() {
        mTitleTextView.setVisibility(View.INVISIBLE);
    }
    public void setContentTextView(int resId) {
        mContentTextView.setText(resId);
    }
    public void setAloneContentTextView(int resId) {
        aloneContentTextView.setText(resId);
    }
    public void setAloneContentTextView(String res) {
        aloneContentTextView.setText(res);
    }

    public TextView getmSubContentTextView(){return this.mSubContentTextView;}
    public void setContentTextView(String text) {
        mContentTextView.setText(text);
    }
    public TextView getContentTextView() {
        return mContentTextView;
    }

    public TextView getAloneContentTextView() {
        return aloneContentTextView;
    }

    public void setSubContentTextView(int res) {
        mSubContentTextView.setText(res);
    }

    public void setTitleImageView(int res) {
        mTitleImageView.setImageResource(res);
    }

    public void setTwoBtnText(int resNegative,int resPositive) {
        mNegativeButton.setText(resNegative);
        mPositiveButton.setText(resPositive);
    }
    public void setTwoBtnText(String resNegative,String resPositive) {
        mNegativeButton.setText(resNegative);
        mPositiveButton.setText(resPositive);
    }

    public Button getmNegativeButton() {
        return mNegativeButton;
    }

    public Button getmPositiveButton() {
        return mPositiveButton;
    }

    public Button getmAloneButton() {
        return mAloneButton;
    }

    public void setAloneBtnText(int res) {
        mAloneButton.setText(res);
    }
    public void setAloneBtnText(String content) {
        mAloneButton.setText(content);
    }

    /**
     * Sets the pair to GONE rather than INVISIBLE, so it takes no space. Switching to the single
     * button takes this call plus setAloneBtnLayoutVisible.
     */
    public void setTwoBtnLayoutInVisible() {
        mTwoBtnLayout.setVisibility(View.GONE);
    }

    public void setAloneBtnLayoutVisible() {
        mAloneBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE as code.
     */
    public void setTitleTextViewVisible(int code) {
        mTitleTextView.setVisibility(code);
    }
    public void setTitleImageViewVisible(int code) {
        mTitleImageView.setVisibility(code);
    }

    /**
     * Passing false stops both the back key and outside touches from cancelling the dialog.
     */
    public void setCancelable(boolean cancelable){
        mAlertDialog.setCancelable(cancelable);

    }

    /**
     * Unlike show, this checks the cast activity field. It also keeps mAlertDialog, so a later
     * show redisplays the same dialog with its settings intact.
     */
    public void dismiss() {
        if (activity != null){
            if (!activity.isFinishing()){
                mAlertDialog.dismiss();
            }
        }
    }
}
