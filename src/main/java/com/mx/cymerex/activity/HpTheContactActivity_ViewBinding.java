/*
 * Connects the layout's views to the activity's fields and routes taps on five of them to
 * onViewClicked, in the form ButterKnife uses for bindings. The constructor looks up each view by
 * id in source, casts it to the field's type and wraps its clicks in a DebouncingOnClickListener.
 * unbind reverses all of this. The clickable views are kept in fields only so that unbind can
 * remove their listeners.
 */
package com.mx.cymerex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mx.cymerex.R;

public class HpTheContactActivity_ViewBinding implements Unbinder {
    private HpTheContactActivity target;

    /**
     * Views that got click listeners; each is held until unbind clears its listener and drops the
     * reference.
     */
    private View viewEtHpSecondName;

    private View viewIvHpBack;

    private View viewSecondRelation;

    private View viewTvHpSubmit;

    private View viewFirstRelation;

    @UiThread
    public HpTheContactActivity_ViewBinding(final HpTheContactActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the field's name when the id is missing or the view
        // has another type, so a layout mismatch shows up at bind time.
        target.tvHpRelationShip = Utils.findRequiredViewAsType(source, R.id.tv_hp_relationShip, "field 'tvHpRelationShip'", TextView.class);
        target.etHpFirstName = Utils.findRequiredViewAsType(source, R.id.et_hp_first_name, "field 'etHpFirstName'", EditText.class);
        target.etHpFirstNumber = Utils.findRequiredViewAsType(source, R.id.et_hp_first_number, "field 'etHpFirstNumber'", EditText.class);
        target.rlHpFirstNumber = Utils.findRequiredViewAsType(source, R.id.rl_hp_first_number, "field 'rlHpFirstNumber'", RelativeLayout.class);
        target.tvHpRelationShipSecond = Utils.findRequiredViewAsType(source, R.id.tv_hp_relationShip_second, "field 'tvHpRelationShipSecond'", TextView.class);
        // The second name field is both bound and clickable, so its lookup names both the field
        // and the method, and castView then checks its type.
        view = Utils.findRequiredView(source, R.id.et_hp_second_name, "field 'etHpSecondName' and method 'onViewClicked'");
        target.etHpSecondName = Utils.castView(view, R.id.et_hp_second_name, "field 'etHpSecondName'", EditText.class);
        viewEtHpSecondName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etHpSecondNumber = Utils.findRequiredViewAsType(source, R.id.et_hp_second_number, "field 'etHpSecondNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_hp_submit, "field 'tvHpSubmit' and method 'onViewClicked'");
        target.tvHpSubmit = Utils.castView(view, R.id.tv_hp_submit, "field 'tvHpSubmit'", TextView.class);
        viewTvHpSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon and the two relation rows have no field in the activity. They are looked
        // up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.iv_hp_back, "method 'onViewClicked'");
        viewIvHpBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_hp_relationShip, "method 'onViewClicked'");
        viewFirstRelation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_hp_relationShip_second, "method 'onViewClicked'");
        viewSecondRelation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HpTheContactActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHpRelationShip = null;
        target.etHpFirstName = null;
        target.etHpFirstNumber = null;
        target.rlHpFirstNumber = null;
        target.tvHpRelationShipSecond = null;
        target.etHpSecondName = null;
        target.etHpSecondNumber = null;
        target.tvHpSubmit = null;

        // Removing the listeners drops the inner classes' references to target, so the activity
        // can be released even if the views are kept.
        viewEtHpSecondName.setOnClickListener(null);
        viewEtHpSecondName = null;
        viewTvHpSubmit.setOnClickListener(null);
        viewTvHpSubmit = null;
        viewIvHpBack.setOnClickListener(null);
        viewIvHpBack = null;
        viewFirstRelation.setOnClickListener(null);
        viewFirstRelation = null;
        viewSecondRelation.setOnClickListener(null);
        viewSecondRelation = null;
    }
}
