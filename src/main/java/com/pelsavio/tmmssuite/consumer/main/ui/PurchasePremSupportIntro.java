package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Introduces premium support and offers up to two premium plans, passed by ExtendProtection as
 * FIRST_PREMIUM_* and SECOND_PREMIUM_* extras (product id, name, price, price detail, IAP type).
 * A plan without a product id stays hidden. Buying needs a sign-in first; a signed-in purchase is
 * started by the main screen.
 */
public class PurchasePremSupportIntro extends TrackedActivity {
    /** The account login state. */
    NetworkJobManager account = null;

    TextView planOneTitle = null;
    TextView planTwoTitle = null;
    String planOneProductId = null;
    String planOneExtra = null;
    String planTwoProductId = null;
    String planTwoExtra = null;

    /** The product to buy and its IAP type, handed to the main screen by MainUiRefreshTask. */
    String purchaseState = null;
    String purchaseInfo = null;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = NetworkJobManager.getInstance(this);
        setContentView(R.layout.purchase_prem_support_intro);
        getSupportActionBar().setTitle(R.string.premium_intro_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.tv_premium_intro_content)).setText(R.string.premium_intro_content);
        planOneTitle = (TextView) findViewById(R.id.tv_plan_one_title);
        planTwoTitle = (TextView) findViewById(R.id.tv_plan_two_title);

        Intent intent = getIntent();
        planOneProductId = intent.getStringExtra("FIRST_PREMIUM_PRODUCT_ID");
        planOneExtra = intent.getStringExtra("FIRST_PREMIUM_TYPE");
        planTwoProductId = intent.getStringExtra("SECOND_PREMIUM_PRODUCT_ID");
        planTwoExtra = intent.getStringExtra("SECOND_PREMIUM_TYPE");

        if (planOneProductId != null) {
            findViewById(R.id.ll_plan_one).setVisibility(View.VISIBLE);
            planOneTitle.setText(intent.getStringExtra("FIRST_PREMIUM_NAME"));
            ((TextView) findViewById(R.id.tv_plan_one_price)).setText(intent.getStringExtra("FIRST_PREMIUM_PRICE"));
            showDetail((TextView) findViewById(R.id.tv_plan_one_detail), intent.getStringExtra("FIRST_PREMIUM_DETAIL"));
            ((Button) findViewById(R.id.btn_plan_one)).setOnClickListener(new PremiumOneClickListener(this));
        }
        if (planTwoProductId != null) {
            findViewById(R.id.ll_plan_two).setVisibility(View.VISIBLE);
            planTwoTitle.setText(intent.getStringExtra("SECOND_PREMIUM_NAME"));
            ((TextView) findViewById(R.id.tv_plan_two_price)).setText(intent.getStringExtra("SECOND_PREMIUM_PRICE"));
            showDetail((TextView) findViewById(R.id.tv_plan_two_detail), intent.getStringExtra("SECOND_PREMIUM_DETAIL"));
            ((Button) findViewById(R.id.btn_plan_two)).setOnClickListener(new PremiumTwoClickListener(this));
        }
    }

    /**
     * The price detail line shows only with a real text (not empty, not "null").
     */
    private void showDetail(TextView view, String detail) {
        if (detail != null && !detail.equals("") && !detail.equalsIgnoreCase("null")) {
            view.setVisibility(View.VISIBLE);
            view.setText(detail);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the sign-in screen with the chosen product; null product id or type are left out.
     */
    final void launchLogin(int fromPage, String productId, String productType) {
        Intent intent = new Intent(this, Login.class);
        intent.putExtra("from_page", fromPage);
        if (productId != null) {
            intent.putExtra("productID", productId);
        }
        if (productType != null) {
            intent.putExtra("productType", productType);
        }
        startActivity(intent);
    }

    /**
     * Brings the main screen to the front and lets it start the purchase 500 ms later; this
     * screen closes.
     */
    final void launchPurchase(String productId, String productType) {
        purchaseState = productId;
        purchaseInfo = productType;
        Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("from_page", 104);
        startActivity(intent);
        handler.postDelayed(new MainUiRefreshTask(this), 500);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
