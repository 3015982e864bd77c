/*
 * Native payment form that turns the typed order number, the amount and the chosen method into an
 * OrderInfoEntity, hands it to MainActivity.androidPay and then closes.
 */
package com.jalnolix.learn.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jalnolix.learn.R;
import com.jalnolix.learn.base.MainframeActivity;
import com.jalnolix.learn.entity.pay.OrderInfoEntity;
import com.jalnolix.learn.manager.ActivityManager;

import net.ralrivel.project.lib.utils.GsonUtils;

import org.json.JSONObject;

/**
 * 支付界面：输入订单号和金额，选择微信或支付宝，与页面的 androidPay 走同一条支付路径
 */
public class PayActivity extends MainframeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setHeaderTitle("支付");
        mLayoutHeaderLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        try {
            // The JSON keys are the OrderInfoEntity field names, so Gson fills orderNo, orderPrice
            // and radio; orderId stays null.
            JSONObject order = new JSONObject();
            order.put("orderNo", ((EditText) findViewById(R.id.pay_order_no)).getText().toString());
            order.put("orderPrice", ((EditText) findViewById(R.id.pay_amount)).getText().toString());
            // Gives 2 when the Alipay button is checked; any other state, including nothing
            // checked (id -1), gives 1, the WeChat value.
            order.put("radio", ((RadioGroup) findViewById(R.id.pay_way)).getCheckedRadioButtonId() == R.id.pay_alipay ? 2 : 1);
            ActivityManager.getInstance().getMainActivity().androidPay(GsonUtils.fromJson(order.toString(), OrderInfoEntity.class));
            // Reached only if androidPay returns normally; on any exception, such as no
            // MainActivity being registered, the stack trace is printed and the form stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
