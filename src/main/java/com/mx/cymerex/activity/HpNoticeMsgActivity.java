/*
 * Lists notice messages that arrive as a JSON person-info object in the launching Intent's extras.
 * onCreate binds the annotated fields with ButterKnife, then setupNoticeList parses the JSON. When
 * msgList has entries, it fills the RecyclerView through HpNoticeAdapter; otherwise it shows the
 * empty-content view and hides the refresh layout. Pull-to-refresh only stops the spinner and
 * never reloads the list.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.mx.cymerex.adapter.HpNoticeAdapter;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpMsgInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.ui.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HpNoticeMsgActivity extends HpBaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.tv_hp_title)
    TextView tvHpTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerHpView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeHpRefreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llHpOnContent;

    /**
     * Starts as an empty list, so the size check below works even when parsing gives no messages.
     */
    private List<HpMsgInfo> noticeList;
    private HpResPersonInfo.Data personInfoData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_ui_activity_notice_msg);
        //初始化注解框架
        ButterKnife.bind(this);
        //设置透明状态栏
        StatusBarUtil.applyTransparentStatusBar(this);
        setupNoticeList();
    }

    /**
     * 设置通知列表
     */
    private void setupNoticeList() {
        // The launching Intent must carry extras; the JSON string under listStringKey holds the
        // person info whose msgList is shown.
        String personInfoJson = getIntent().getExtras().getString(ExtraKeys.listStringKey);
        //解析个人信息数据
        personInfoData = JsonUtil.fromJson(personInfoJson, HpResPersonInfo.Data.class);
        //设置标题
        tvHpTitle.setText("Avisos");
        //设置刷新按钮加载颜色
        swipeHpRefreshLayout.setColorSchemeResources(R.color.blue_color_loading);
        //设置刷新按钮监听
        swipeHpRefreshLayout.setOnRefreshListener(this);
        //垂直列表管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerHpView.setLayoutManager(linearLayoutManager);
        noticeList = new ArrayList<>();
        // A null parse result or a null msgList leaves the empty list, which leads to the
        // placeholder branch.
        if (personInfoData != null && personInfoData.msgList != null) {
            noticeList = personInfoData.msgList;
        }
        //设置view
        if (noticeList.size() > 0) {
            //初始化adapter
            HpNoticeAdapter noticeAdapter = new HpNoticeAdapter(this, noticeList);
            //设置适配器
            recyclerHpView.setAdapter(noticeAdapter);
        } else {
            // With no messages, the placeholder becomes visible and the whole refresh area is
            // hidden.
            llHpOnContent.setVisibility(View.VISIBLE);
            swipeHpRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once, because this page has no request to repeat.
        swipeHpRefreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only the back arrow is bound to this method, so this check always matches.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
