/*
 * Shows a result page whose title, description and countdown text come from three Intent string
 * extras. Its back arrow opens HpTheMainActivity.
 */
package com.mx.cymerex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.ui.StatusBarUtil;

public class HpOcrLoseActivity extends HpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_ui_activity_ocr_lose);
        StatusBarUtil.applyTransparentStatusBar(this);

        Intent intent = getIntent();
        String panNoRetryCountdown = intent.getStringExtra("panNoRetryCountdown");
        String panNoRetryDesc = intent.getStringExtra("panNoRetryDesc");
        String panNoRetryTitle = intent.getStringExtra("panNoRetryTitle");

        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tvContent = findViewById(R.id.tv_two_content);
        TextView tvTitle = findViewById(R.id.tv_hp_title);
        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // to setText.
        tvTitle.setText(""+panNoRetryTitle);
        tvDesc.setText(""+panNoRetryDesc);
        tvContent.setText(""+panNoRetryCountdown);

        ImageView ivBack = findViewById(R.id.iv_back);
        // The back arrow starts HpTheMainActivity without calling finish, so this page stays in
        // the back stack.
        ivBack.setOnClickListener(this::goToMainActivity);
    }

    /**
     * 返回页面跳转请求
     *
     * @param view
     */
    private void goToMainActivity(View view) {
        Intent intent = new Intent(HpOcrLoseActivity.this, HpTheMainActivity.class);
        //跳转页面
        startActivity(intent);
    }
}
