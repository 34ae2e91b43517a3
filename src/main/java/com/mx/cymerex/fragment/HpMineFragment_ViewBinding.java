/*
 * Connects the fragment to its inflated layout. The constructor finds each required view by id,
 * checks its type, stores it in the fragment's field, and sends clicks on seven rows to
 * onViewClicked. Those seven row views are also kept here so that unbind can remove their
 * listeners after nulling the fragment's fields. A binding can be cleared only once.
 */
package com.mx.cymerex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpMineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the binding as already cleared.
     */
    private HpMineFragment target;

    /**
     * These seven views are held only so that unbind can detach their click listeners. Some of
     * them, such as the accept item, have no field in the fragment.
     */
    private View viewAcceptItem;
    private View viewMineOrderItem;
    private View viewSettingItem;
    private View viewHeadColor;
    private View viewMyLoanOrderItem;
    private View viewBalanceItem;
    private View viewInviteItem;

    @UiThread
    public HpMineFragment_ViewBinding(final HpMineFragment target, View source) {
        this.target = target;

        // Reused for each clicked row, because the row is needed both for the cast and for setting
        // its listener.
        View view;
        target.tvHpPhone = Utils.findRequiredViewAsType(source, R.id.tv_hp_phone, "field 'tvHpPhone'", TextView.class);
        // findRequiredView throws when the id is missing from the layout. The description names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.rl_head_color, "field 'rlHeadColor' and method 'onViewClicked'");
        // castView checks that the found view is a RelativeLayout before storing it in the
        // fragment.
        target.rlHeadColor = Utils.castView(view, R.id.rl_head_color, "field 'rlHeadColor'", RelativeLayout.class);
        viewHeadColor = view;
        // Debounced: after one tap is delivered, further taps on these listeners are dropped until
        // the main thread re-enables them. This keeps a quick double tap from starting two
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivMineHead = Utils.findRequiredViewAsType(source, R.id.iv_mine_head, "field 'ivMineHead'", ImageView.class);
        // Kept as a plain View because the fragment only sets its background.
        target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
        target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
        target.switchLoan = Utils.findRequiredViewAsType(source, R.id.switch_loan, "field 'switchLoan'", Switch.class);
        view = Utils.findRequiredView(source, R.id.rl_invite_item, "field 'rlInviteItem' and method 'onViewClicked'");
        target.rlInviteItem = Utils.castView(view, R.id.rl_invite_item, "field 'rlInviteItem'", RelativeLayout.class);
        viewInviteItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlAutoLoanItem = Utils.findRequiredViewAsType(source, R.id.rl_auto_loan_item, "field 'rlAutoLoanItem'", RelativeLayout.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvBalanceAvlRate = Utils.findRequiredViewAsType(source, R.id.tv_balance_avl_rate, "field 'tvBalanceAvlRate'", TextView.class);
        target.tvIsRsText = Utils.findRequiredViewAsType(source, R.id.tv_is_rs_text, "field 'tvIsRsText'", TextView.class);
        target.swipeRefreshLayoutMine = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_mine, "field 'swipeRefreshLayoutMine'", SwipeRefreshLayout.class);
        // This row is bound only for its click, so no fragment field is assigned.
        view = Utils.findRequiredView(source, R.id.rl_accept_item, "method 'onViewClicked'");
        viewAcceptItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_order_item, "method 'onViewClicked'");
        viewMineOrderItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_item, "method 'onViewClicked'");
        viewSettingItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_balance_item, "method 'onViewClicked'");
        viewBalanceItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_loan_order_item, "method 'onViewClicked'");
        viewMyLoanOrderItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears every reference the constructor set. The fragment calls this from onDestroyView.
     */
    @Override
    @CallSuper
    public void unbind() {
        HpMineFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call sees null and fails at the check above.
        this.target = null;

        // After these assignments the fragment's request callbacks see null fields and return
        // without touching views.
        target.tvHpPhone = null;
        target.rlHeadColor = null;
        target.ivMineHead = null;
        target.viewBar = null;
        target.ivMedal = null;
        target.switchLoan = null;
        target.rlInviteItem = null;
        target.rlAutoLoanItem = null;
        target.tvBalance = null;
        target.tvBalanceAvlRate = null;
        target.tvIsRsText = null;
        target.swipeRefreshLayoutMine = null;

        // Removing the listeners drops the rows' references to the listener objects, which point
        // back to the fragment.
        viewHeadColor.setOnClickListener(null);
        viewHeadColor = null;
        viewInviteItem.setOnClickListener(null);
        viewInviteItem = null;
        viewAcceptItem.setOnClickListener(null);
        viewAcceptItem = null;
        viewMineOrderItem.setOnClickListener(null);
        viewMineOrderItem = null;
        viewSettingItem.setOnClickListener(null);
        viewSettingItem = null;
        viewBalanceItem.setOnClickListener(null);
        viewBalanceItem = null;
        viewMyLoanOrderItem.setOnClickListener(null);
        viewMyLoanOrderItem = null;
    }
}
