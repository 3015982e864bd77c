/*
 * Builds a modal consent dialog that the constructor shows at once. It inflates a custom layout
 * into an AlertDialog window, wires the decline button to close the app, and renders a text whose
 * two bracketed titles are links that open WebViewActivity. Back presses and outside touches
 * cannot dismiss it, and the accept button is handed out through getCollectInfoOkBt for the caller
 * to handle. show and dismiss act only while the Activity context is not finishing, and dismiss
 * drops the dialog so later calls do nothing.
 */
package com.jalnolix.learn.function.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolix.learn.AppContext;
import com.jalnolix.learn.R;
import com.jalnolix.learn.main.SplashActivity;
import com.jalnolix.learn.main.WebViewActivity;

public class CollectInfoTipsDialog {
    private Context mContext;
    private Dialog mAlertDialog;
    private TextView spannableTextView;
    private ImageView collectInfoOkBt;
    private TextView collectInfoNoBt;

    public CollectInfoTipsDialog(final Context context) {
        this.mContext = context;

        // show comes before setContentView because AlertDialog installs its own layout on first
        // show, which would replace a view set earlier. The findViewById calls below therefore
        // search the custom layout.
        mAlertDialog = new AlertDialog.Builder(context, R.style.alertDialog).create();
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.collect_info_tips_dialog);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attr = window.getAttributes();
        // With centred gravity, a zero y offset keeps the dialog exactly centred;
        // onWindowAttributesChanged applies the change.
        attr.y = 0;
        mAlertDialog.onWindowAttributesChanged(attr);

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);

        // No listener is set on the accept button here; the caller attaches one through the
        // getter.
        collectInfoOkBt = window.findViewById(R.id.collect_info_ok_bt);
        collectInfoNoBt = window.findViewById(R.id.collect_info_no_bt);
        collectInfoNoBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectInfoTipsDialog.this.dismiss();
                // The context must be a SplashActivity, or this cast throws on click. dismiss is
                // called first because, once the activity is finishing, dismiss returns without
                // closing the dialog.
                AppContext.getInstance().closeApp((SplashActivity) context);
            }
        });
        spannableTextView = window.findViewById(R.id.spannable_text_view);

        initSpannableTextView();
    }

    private void initSpannableTextView() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The link offsets below depend on this exact text, so changing any character before or
        // inside the two titles means recounting them.
        String spannableStr = "欢迎使用示例应用！\n在使用我们的产品和服务前，请您仔细阅读并充分理解《用户服务协议》和《隐私政策》。";

        spannable.append(spannableStr);
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("replayUrl", "https://static.app-host.example/privacy/service-agreement.html");
                intent.putExtra("title", "用户服务协议");
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("replayUrl", "https://static.app-host.example/privacy/privacy-agreement-.html");
                intent.putExtra("title", "隐私政策");
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Counting from 0 with the newline as one char, the first title's 《 is at 34 and its 》 at
        // 41, so 34..42 (end exclusive) covers 《用户服务协议》. 和 is at 42, and 43..49 covers 《隐私政策》,
        // leaving the final 。 at 49 outside.
        spannable.setSpan(cs1, 34, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(cs2, 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTextView.setText(spannable);
        // The same two ranges get a blue foreground, and the second setText below puts the text
        // back with these colour spans included.
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(Color.parseColor("#009FFF"));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.parseColor("#009FFF"));
        spannable.setSpan(blueSpan1, 34, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(blueSpan2, 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTextView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is what routes touches to the ClickableSpans; the transparent
        // highlight colour hides the tap highlight on a link.
        spannableTextView.setMovementMethod(LinkMovementMethod.getInstance());
        spannableTextView.setText(spannable);

    }

    public ImageView getCollectInfoOkBt() {
        return collectInfoOkBt;
    }

    /**
     * Does nothing for a non-Activity context or for an activity that is finishing.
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

    public void dismiss() {
        if (this.mContext instanceof Activity){
            if (((Activity) this.mContext).isFinishing()){
                return;
            }

            if (this.mAlertDialog != null) {
                this.mAlertDialog.dismiss();
                // Nulling the dialog makes dismiss one-shot and turns any later show into a no-op.
                this.mAlertDialog = null;
            }
        }
    }

}
