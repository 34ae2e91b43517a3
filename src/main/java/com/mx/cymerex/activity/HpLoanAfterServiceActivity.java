/*
 * Shows one of two agreement texts, chosen by the "from" extra, and fills in the user, app and
 * company names taken from the launching intent's extras. onCreate looks up both scroll views and
 * reads the extras first. Then one show method makes its scroll view visible, hides the other and
 * writes the text views; both show methods rely on those fields already being set. The back button
 * only finishes the activity.
 */
package com.mx.cymerex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.mx.cymerex.R;
import com.mx.cymerex.ui.StatusBarUtil;

public class HpLoanAfterServiceActivity extends Activity implements View.OnClickListener {

    /**
     * Copied from the intent extras in onCreate. Any absent value stays null, and Java string
     * concatenation then shows it as the text "null" in the agreement.
     */
    private String userName;
    private String appName;
    private String companyName;
    private String from;

    /**
     * Both containers are looked up in onCreate before either show method runs; each show method
     * makes one visible and hides the other.
     */
    private NestedScrollView renewalScrollView;
    private NestedScrollView loanScrollView;

    /**
     * Fills the layout whose view ids carry the chinese_ prefix and hides the loan layout;
     * onCreate calls it when from is "continueLoan".
     */
    private void showRenewalAgreement() {
        renewalScrollView.setVisibility(View.VISIBLE);
        loanScrollView.setVisibility(View.GONE);

        TextView title = findViewById(R.id.chinese_title);
        // appName is spliced into fixed clause text, so the same layout serves whatever app name
        // the caller passes.
        title.setText("Contrato de   Mutuo que celebran por una parte el   Usuarios que solicitan préstamos, a  quien en   lo sucesivo se le denominará “Prestatario”; y  por la   otra parte  La   Empresa “Propietario de   la   aplicación---" + appName + ".” quien en lo   sucesivo se le denominará “Propietario“,   al   tenor de las siguientes declaraciones y  cláusulas");

        TextView item1 = findViewById(R.id.chinese_info1);
        item1.setText("1.1 De    conformidad  con  la    legislación mexicana, Propietari--- " + appName +
                "  es    un    software de crédito que cumple con las leyes mexicanas de Seguridad de   la información y las propuestas relacionadas con la   tecnología financiera y  está autorizado por notario público Nº   221 de la   ciudad de   México y  registrado en el   registro público comercial en   2022.");

        TextView item2 = findViewById(R.id.chinese_info2);
        item2.setText("1.4 El   presente Acuerdo se   aplicaráa  todos los usuarios que soliciten préstamos a  través de esta aplicación y,   además   de   lo   dispuesto en  el   presente Acuerdo,  las disposiciones del software "
                + appName +
                " también  tendrán   importancia jurídica para los usuarios que soliciten préstamos.");

        TextView consumer = findViewById(R.id.chinese_consumer);
        consumer.setText("Prestatario " + userName);

        TextView provider = findViewById(R.id.chinese_provider);
        provider.setText("Propietario " + companyName);
    }

    /**
     * Same clause wording and name substitutions as showRenewalAgreement, but written into the
     * default_loan_ views with the loan container visible; onCreate calls it when from is
     * "loanMoney".
     */
    private void showLoanAgreement() {
        renewalScrollView.setVisibility(View.GONE);
        loanScrollView.setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.default_loan_title);
        title.setText("Contrato de Mutuo que celebran por una parte el Usuarios que solicitan préstamos, a  quien en   lo sucesivo se le denominará “Prestatario”; y  por la   otra parte  La   Empresa “Propietario de   la   aplicación---" + appName + ".” quien en lo   sucesivo se le denominará “Propietario“,   al   tenor de las siguientes declaraciones y  cláusulas.");

        TextView item1 = findViewById(R.id.default_loan_info1);
        item1.setText("1.1 De conformidad  con  la legislación mexicana, Propietari--- " + appName +
                "  es    un    software de crédito que cumple con las leyes mexicanas de Seguridad de   la información y las propuestas relacionadas con la   tecnología financiera y  está autorizado por notario público Nº   221 de la   ciudad de   México y  registrado en el   registro público comercial en   2022.");

        TextView item2 = findViewById(R.id.default_loan_info2);
        item2.setText("1.4 El presente Acuerdo se aplicaráa todos los usuarios que soliciten préstamos a  través de esta aplicación y,   además   de   lo   dispuesto en  el   presente Acuerdo,  las disposiciones del software "
                + appName +
                " también  tendrán   importancia jurídica para los usuarios que soliciten préstamos.");

        TextView consumer = findViewById(R.id.default_loan_consumer);
        consumer.setText("Prestatario " + userName);

        TextView provider = findViewById(R.id.default_loan_provider);
        provider.setText("Propietario " + companyName);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through
        // with no effect.
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_loan_after_service);
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);

        // Must run before the show methods below, which would otherwise dereference null scroll
        // views.
        renewalScrollView = findViewById(R.id.scroll_view_chinese);
        loanScrollView = findViewById(R.id.scroll_view_default);
        findViewById(R.id.btnBack).setOnClickListener(this);

        // With no extras all four fields stay null, and from then matches neither branch below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userName = bundle.getString("userName");
            appName = bundle.getString("appName");
            companyName = bundle.getString("companyName");
            from = bundle.getString("from");
        }

        TextView top = findViewById(R.id.tv_title);
        // The string-first equals calls are null-safe. Any from value other than the two handled
        // ones leaves the header text and both containers as the layout defines them.
        if ("continueLoan".equals(from)) {
            top.setText("ACUERDO DE RENOVACION DE PRÉSTAMOS");
            showRenewalAgreement();
        } else if ("loanMoney".equals(from)) {
            top.setText("CONTRATO DE PRÉSTAMO");
            showLoanAgreement();
        }
    }
}
