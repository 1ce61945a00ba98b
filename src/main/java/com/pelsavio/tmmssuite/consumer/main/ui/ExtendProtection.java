/*
 * Activity screen where the user buys, renews or activates protection. onCreate sets the title
 * from login and license state, may hand off to RenewTiSubscription, then builds the views, hides
 * feature rows the FeatureChecker rejects and attaches the click listeners. With no network or no
 * login it shows only the single Buy/Renew entry plus an error dialog; otherwise it registers the
 * product-info receiver and either starts a billing query behind a wait dialog or again shows the
 * single entry. The bind methods fill a purchase row from a ProductInfoItem and keep that item's
 * product id and IAP type in the activity's fields. trackerPage is static, so the last tracker
 * step outlives the instance and is restored in onResume.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.license.billing.BillingAgent;
import com.pelsavio.tmmssuite.consumer.license.billing.BillingNotifier;
import com.pelsavio.tmmssuite.consumer.license.ui.RenewTiSubscription;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureChecker;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ProductInfoItem;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;
import com.pelsavio.tmmssuite.tracker.PurchaseSource;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class ExtendProtection extends TrackedActivity {
    final static String TAG = LogTag.tagFor(ExtendProtection.class);
    /**
     * Static so every instance shares it; showIapNotSupported and showBuyOrRenew set it, and
     * onResume hands it back to E2ETracker.
     */
    static char trackerPage = ' ';

    RelativeLayout signInLayout;
    RelativeLayout purchaseLayout;
    RelativeLayout enterAcLayout;
    TextView enterAcText;

    TextView iapNotSupportText;
    RelativeLayout buyRenewLayout;
    TextView buyRenewText;

    FeatureChecker featureSupport;
    NetworkJobManager networkJobManager;
    TextView buyWording;

    LinearLayout premiumList;
    RelativeLayout itemOnePremiumLayout;
    Button itemOnePremiumButton;
    TextView itemOnePremiumId;
    TextView itemOnePremiumPrice;
    TextView itemOnePremiumDesc;
    RelativeLayout itemTwoPremiumLayout;
    Button itemTwoPremiumButton;
    TextView itemTwoPremiumId;
    TextView itemTwoPremiumPrice;
    TextView itemTwoPremiumDesc;
    TextView learnMoreText;

    LinearLayout buyItemsList;
    RelativeLayout itemOneLayout;
    RelativeLayout itemTwoLayout;
    RelativeLayout itemThreeLayout;
    RelativeLayout itemFourLayout;
    TextView itemOneId;
    TextView itemTwoId;
    TextView itemThreeId;
    TextView itemFourId;
    TextView itemOnePrice;
    TextView itemOneSinglePrice;
    TextView itemTwoPrice;
    TextView itemTwoSinglePrice;
    TextView itemThreePrice;
    TextView itemThreeSinglePrice;
    TextView itemFourPrice;
    TextView itemFourSinglePrice;
    Button itemOneButton;
    Button itemTwoButton;
    Button itemThreeButton;
    Button itemFourButton;

    /**
     * Set in onCreate: true when the product query is skipped and only the Buy/Renew entry is
     * shown, false when billing products are queried.
     */
    boolean usesOsBilling = false;
    /**
     * Product id and IAP type fields stay empty until the matching bind method runs for that row.
     */
    String itemOneProductId = "";
    String itemTwoProductId = "";
    String itemThreeProductId = "";
    String itemFourProductId = "";
    String premiumItemOneProductId = "";
    String premiumItemTwoProductId = "";

	String itemOneIapType = "";
	String itemTwoIapType = "";
	String itemThreeIapType = "";
	String itemFourIapType = "";
	String premiumItemOneIapType = "";
	String premiumItemTwoIapType = "";

    /**
     * Slots in productInfos, which always holds exactly two entries.
     */
    public final int FIRST_INDEX = 0;
    public final int SECOND_INDEX = 1;
    /**
     * Two preallocated entries that copyProductInfo overwrites field by field and
     * markNoProductInfo stamps with a sentinel id.
     */
    ProductInfoItem productInfos[] = { new ProductInfoItem(), new ProductInfoItem(),};
    /**
     * Given to BillingNotifier in queryBillingProducts and also used by relaunchMainEntry to post
     * the delayed relaunch.
     */
    private final Handler handler = new ProductInfoHandler(this);

    /**
     * Listens for the succ and erro actions set up in registerProductInfoReceiver.
     */
    private BroadcastReceiver productInfoReceiver = new ExtendProtectionProductInfoReceiver(this);

    /**
     * Ids for the legacy showDialog/onCreateDialog pair; onCreate shows one of them when it cannot
     * query products.
     */
    public final static int DIALOG_SERVER_UNAVAILABLE = 10030;
    public final static int DIALOG_INTERNET_UNREACHABLE = 10031;

    /**
     * Non-null only while a wait dialog is up; showWaitDialog checks this to avoid opening a
     * second one.
     */
    ProgressDialog progressDialog = null;

    /**
     * Starts Login with from_page; productID and productType are added only when non-null, so
     * Login sees a missing extra rather than a null one.
     */
    final void openLogin(int from_page, String productid, String prdtype, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(ExtendProtection.this, Login.class);
        intent.putExtra("from_page", from_page);
        if (productid != null) {
            intent.putExtra("productID", productid);
        }
        if (prdtype != null) {
            intent.putExtra("productType", prdtype);
        }
        startActivity(intent);
    }

    /**
     * Copies the five fields one by one into the existing slot, so the slot keeps its own object;
     * an index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    void copyProductInfo(ProductInfoItem src, int index) {
        productInfos[index].ProductID = src.ProductID;
        productInfos[index].ProductName = src.ProductName;
        productInfos[index].Price = src.Price;
        productInfos[index].PriceDetail = src.PriceDetail;
        productInfos[index].IAPProductType = src.IAPProductType;
    }

    /**
     * Fills the first premium row. The description shows only when fromGP is true and PriceDetail
     * is non-null, non-empty and not the literal text "null" in any case; "NULL" hides it too.
     */
    void bindPremiumItemOne(ProductInfoItem info, boolean fromGP) {
        itemOnePremiumLayout.setVisibility(View.VISIBLE);
        itemOnePremiumId.setText(info.ProductName);
        itemOnePremiumPrice.setText(info.Price);
        if (fromGP && info.PriceDetail != null && !info.PriceDetail.equals("") && !info.PriceDetail.equalsIgnoreCase("null")) {
            itemOnePremiumDesc.setVisibility(View.VISIBLE);
            itemOnePremiumDesc.setText(info.PriceDetail);
        } else {
            itemOnePremiumDesc.setVisibility(View.GONE);
        }
        premiumItemOneProductId = info.ProductID;
		premiumItemOneIapType = info.IAPProductType;
        // In MUP mode the buy icon next to this row is hidden; the row itself stays visible.
        if (MUPPreferenceHelper.getInstance(getApplicationContext()).isMupMode()) {
            ImageView iv = (ImageView)findViewById(R.id.iv_item_one_buy_premium);
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the main entry to the front with from_page 104, posts a RelaunchTask carrying the
     * product id and IAP type to run 500 ms later, then finishes this screen.
     */
    void relaunchMainEntry(String productId, String iapType) {
        Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("from_page", 104);
        startActivity(intent);
        handler.postDelayed(new RelaunchTask(this, productId, iapType), 500);
        finish();
    }

    /**
     * Same as bindPremiumItemOne, for the second premium row and its own id, type and icon.
     */
    final void bindPremiumItemTwo(ProductInfoItem info, boolean fromGP) {
        itemTwoPremiumLayout.setVisibility(View.VISIBLE);
        itemTwoPremiumId.setText(info.ProductName);
        itemTwoPremiumPrice.setText(info.Price);
        if (fromGP && info.PriceDetail != null && !info.PriceDetail.equals("") && !info.PriceDetail.equalsIgnoreCase("null")) {
            itemTwoPremiumDesc.setVisibility(View.VISIBLE);
            itemTwoPremiumDesc.setText(info.PriceDetail);
        } else {
            itemTwoPremiumDesc.setVisibility(View.GONE);
        }
        premiumItemTwoProductId = info.ProductID;
        premiumItemTwoIapType = info.IAPProductType;
        if (MUPPreferenceHelper.getInstance(getApplicationContext()).isMupMode()) {
            ImageView iv = (ImageView)findViewById(R.id.iv_item_two_buy_premium);
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network; otherwise returns
     * the active network's isConnected value.
     */
    public boolean isNetworkConnected(Context context) {
        boolean isValid = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return false;
        }
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo != null) {
            isValid = networkInfo.isConnected();
            Log.w(TAG, "Netowrk status is " + isValid);
        }
        return isValid;
    }

    /**
     * Writes the sentinel id "NO_PRODUCT_INFO" into both slots and leaves their other fields
     * unchanged.
     */
    final void markNoProductInfo() {
        productInfos[FIRST_INDEX].ProductID = "NO_PRODUCT_INFO";
        productInfos[SECOND_INDEX].ProductID = "NO_PRODUCT_INFO";
    }

    /**
     * Fills the first regular row. When a price detail is shown, the button grows by a third of
     * its height with integer division: 90 becomes 120 and 100 becomes 133.
     */
    final void bindItemOne(ProductInfoItem info, boolean fromGP) {
        itemOneLayout.setVisibility(View.VISIBLE);
        itemOneId.setText(info.ProductName);
        itemOnePrice.setText(info.Price);
        if (fromGP && info.PriceDetail != null && !info.PriceDetail.equals("") && !info.PriceDetail.equalsIgnoreCase("null")) {
            itemOneSinglePrice.setVisibility(View.VISIBLE);
            itemOneSinglePrice.setText(info.PriceDetail);
            ViewGroup.LayoutParams params = itemOneButton.getLayoutParams();
            // For WRAP_CONTENT (-2) or MATCH_PARENT (-1), height / 3 is 0, so the height is
            // unchanged. Each call adds another third, so binding the same row twice makes the
            // button taller again.
            if (params != null) {
                params.height += params.height / 3;
                itemOneButton.setLayoutParams(params);
            }
        } else {
            itemOneSinglePrice.setVisibility(View.GONE);
        }
        itemOneProductId = info.ProductID;
        itemOneIapType = info.IAPProductType;
    }

    /**
     * Same steps as bindItemOne for row two, including the one-third button growth.
     */
    final void bindItemTwo(ProductInfoItem info, boolean fromGP) {
        itemTwoLayout.setVisibility(View.VISIBLE);
        itemTwoId.setText(info.ProductName);
        itemTwoPrice.setText(info.Price);
        if (fromGP && info.PriceDetail != null && !info.PriceDetail.equals("") && !info.PriceDetail.equalsIgnoreCase("null")) {
            itemTwoSinglePrice.setVisibility(View.VISIBLE);
            itemTwoSinglePrice.setText(info.PriceDetail);
            ViewGroup.LayoutParams params = itemTwoButton.getLayoutParams();
            if (params != null) {
                params.height += params.height / 3;
                itemTwoButton.setLayoutParams(params);
            }
        } else {
            itemTwoSinglePrice.setVisibility(View.GONE);
        }
        itemTwoProductId = info.ProductID;
        itemTwoIapType = info.IAPProductType;
    }

    /**
     * Same steps as bindItemOne for row three.
     */
    final void bindItemThree(ProductInfoItem info, boolean fromGP) {
        itemThreeLayout.setVisibility(View.VISIBLE);
        itemThreeId.setText(info.ProductName);
        itemThreePrice.setText(info.Price);
        if (fromGP && info.PriceDetail != null && !info.PriceDetail.equals("") && !info.PriceDetail.equalsIgnoreCase("null")) {
            itemThreeSinglePrice.setVisibility(View.VISIBLE);
            itemThreeSinglePrice.setText(info.PriceDetail);
            ViewGroup.LayoutParams params = itemThreeButton.getLayoutParams();
            if (params != null) {
                params.height += params.height / 3;
                itemThreeButton.setLayoutParams(params);
            }
        } else {
            itemThreeSinglePrice.setVisibility(View.GONE);
        }
        itemThreeProductId = info.ProductID;
        itemThreeIapType = info.IAPProductType;
    }

    /**
     * Same steps as bindItemOne for row four.
     */
    final void bindItemFour(ProductInfoItem info, boolean fromGP) {
        itemFourLayout.setVisibility(View.VISIBLE);
        itemFourId.setText(info.ProductName);
        itemFourPrice.setText(info.Price);
        if (fromGP && info.PriceDetail != null && !info.PriceDetail.equals("") && !info.PriceDetail.equalsIgnoreCase("null")) {
            itemFourSinglePrice.setVisibility(View.VISIBLE);
            itemFourSinglePrice.setText(info.PriceDetail);
            ViewGroup.LayoutParams params = itemFourButton.getLayoutParams();
            if (params != null) {
                params.height += params.height / 3;
                itemFourButton.setLayoutParams(params);
            }
        } else {
            itemFourSinglePrice.setVisibility(View.GONE);
        }
        itemFourProductId = info.ProductID;
        itemFourIapType = info.IAPProductType;
    }

    /**
     * Must run after setContentView and after featureSupport is set; it calls findViewById and
     * featureSupport, and either missing would give nulls or a NullPointerException.
     */
    private void initViews() {
        signInLayout = (RelativeLayout) findViewById(R.id.rl_sign_in);
        purchaseLayout = (RelativeLayout) findViewById(R.id.rl_purchase);
        enterAcLayout = (RelativeLayout) findViewById(R.id.rl_enter_ac);
        enterAcText = (TextView) findViewById(R.id.tv_enter_ac);

        iapNotSupportText = (TextView)findViewById(R.id.iap_not_support_des);
        buyRenewLayout = (RelativeLayout)findViewById(R.id.rl_buy_renew);
        buyRenewText = (TextView)findViewById(R.id.tv_buy_renew);
        buyWording = (TextView) findViewById(R.id.buy_wording);

        premiumList = (LinearLayout) findViewById(R.id.jp_premium);
        itemOnePremiumLayout = (RelativeLayout) findViewById(R.id.rl_item_one_premium);
        itemOnePremiumButton = (Button) findViewById(R.id.btn_item_one_premium);
        itemOnePremiumId = (TextView) findViewById(R.id.tv_item_one_id_premium);
        itemOnePremiumPrice = (TextView) findViewById(R.id.tv_item_one_price_premium);
        itemOnePremiumDesc = (TextView) findViewById(R.id.tv_item_one_desc_premium);
        itemTwoPremiumLayout = (RelativeLayout) findViewById(R.id.rl_item_two_premium);
        itemTwoPremiumButton = (Button) findViewById(R.id.btn_item_two_premium);
        itemTwoPremiumId = (TextView) findViewById(R.id.tv_item_two_id_premium);
        itemTwoPremiumPrice = (TextView) findViewById(R.id.tv_item_two_price_premium);
        itemTwoPremiumDesc = (TextView) findViewById(R.id.tv_item_two_desc_premium);
        learnMoreText = (TextView) findViewById(R.id.tv_learn_more_ldp);

        buyItemsList = (LinearLayout) findViewById(R.id.buy_items);
        itemOneLayout = (RelativeLayout) findViewById(R.id.rl_item_one);
        itemTwoLayout = (RelativeLayout) findViewById(R.id.rl_item_two);
        itemThreeLayout = (RelativeLayout) findViewById(R.id.rl_item_three);
        itemFourLayout = (RelativeLayout) findViewById(R.id.rl_item_four);
        itemOneId = (TextView) findViewById(R.id.tv_item_one_id);
        itemTwoId = (TextView) findViewById(R.id.tv_item_two_id);
        itemThreeId = (TextView) findViewById(R.id.tv_item_three_id);
        itemFourId = (TextView) findViewById(R.id.tv_item_four_id);
        itemOnePrice = (TextView) findViewById(R.id.tv_item_one_price);
        itemOneSinglePrice = (TextView) findViewById(R.id.tv_item_one_single_price);
        itemTwoPrice = (TextView) findViewById(R.id.tv_item_two_price);
        itemTwoSinglePrice = (TextView) findViewById(R.id.tv_item_two_single_price);
        itemThreePrice = (TextView) findViewById(R.id.tv_item_three_price);
        itemThreeSinglePrice = (TextView) findViewById(R.id.tv_item_three_single_price);
        itemFourPrice = (TextView) findViewById(R.id.tv_item_four_price);
        itemFourSinglePrice = (TextView) findViewById(R.id.tv_item_four_single_price);
        itemOneButton = (Button) findViewById(R.id.btn_item_one);
        itemTwoButton = (Button) findViewById(R.id.btn_item_two);
        itemThreeButton = (Button) findViewById(R.id.btn_item_three);
        itemFourButton = (Button) findViewById(R.id.btn_item_four);

        // The first feature row stays only when threat scan is enabled and the AntiSpamConfig
        // status is exactly 1; if either check fails, it is hidden.
        if (!(featureSupport.isThreatScanEnabled() && AntiSpamConfig.getStatus() == 1)) {
            RelativeLayout feature1 = (RelativeLayout) findViewById(R.id.feature1);
            feature1.setVisibility(View.GONE);
        }

        if (!featureSupport.isPrivacyScanEnabled()) {
            RelativeLayout feature2 = (RelativeLayout) findViewById(R.id.feature2);
            feature2.setVisibility(View.GONE);
        }

        if (!featureSupport.isSurfSecurityEnabled()) {
            RelativeLayout feature3 = (RelativeLayout) findViewById(R.id.feature3);
            feature3.setVisibility(View.GONE);
        }

        if (!featureSupport.isLostDeviceProtectionEnabled()) {
            RelativeLayout feature4 = (RelativeLayout) findViewById(R.id.feature4);
            feature4.setVisibility(View.GONE);
        }

        if (!featureSupport.isCallTextSecurityEnabled()) {
            RelativeLayout feature5 = (RelativeLayout) findViewById(R.id.feature5);
            feature5.setVisibility(View.GONE);
        } else {
            TextView title, desc;
            title = (TextView) findViewById(R.id.feature5_title);
            desc = (TextView) findViewById(R.id.feature5_content);
            // Feature five is shown with one of two text pairs, chosen by
            // FeatureAccess.isLegacyAndroid.
            if (FeatureAccess.isLegacyAndroid()) {
                title.setText(R.string.premium_phone);
                desc.setText(R.string.premium_phone_desc);
            } else {
                title.setText(R.string.premium_phone_kitkat);
                desc.setText(R.string.premium_phone_desc_kitkat);
            }
        }

        if (!featureSupport.isOptimizerEnabled()) {
            RelativeLayout feature6 = (RelativeLayout) findViewById(R.id.feature6);
            feature6.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the views from initViews. Two listeners are set on buyRenewLayout; setOnClickListener
     * keeps only the latest, so BuyRenewAltClickListener is the one that runs. Buttons two to four
     * pass their row number, and button one uses the constructor without a number.
     */
    private void setClickListeners() {
        signInLayout.setOnClickListener(new ExtendProtectionLoginClickListener(this));
        enterAcLayout.setOnClickListener(new ExtendProtectionActivationCodeClickListener(this));
        buyRenewLayout.setOnClickListener(new ExtendProtectionPurchaseOnlineClickListener(this));
        itemOnePremiumButton.setOnClickListener(new ExtendProtectionPremiumOneClickListener(this));
        itemTwoPremiumButton.setOnClickListener(new ExtendProtectionPremiumTwoClickListener(this));
        learnMoreText.setOnClickListener(new ExtendProtectionLearnMoreClickListener(this));
        itemOneButton.setOnClickListener(new ExtendProtectionNonPremiumClickListener(this));
        itemTwoButton.setOnClickListener(new ExtendProtectionNonPremiumClickListener(this, 2));
        itemThreeButton.setOnClickListener(new ExtendProtectionNonPremiumClickListener(this, 3));
        itemFourButton.setOnClickListener(new ExtendProtectionNonPremiumClickListener(this, 4));
        buyRenewLayout.setOnClickListener(new BuyRenewAltClickListener(this));
    }

    /**
     * Shows only the not-supported text, hiding the Buy/Renew entry and both product lists, and
     * records step 's'.
     */
    final void showIapNotSupported() {
        iapNotSupportText.setVisibility(View.VISIBLE);
        buyRenewLayout.setVisibility(View.GONE);
        premiumList.setVisibility(View.GONE);
        buyItemsList.setVisibility(View.GONE);
        trackerPage = 's';
        E2ETracker.saveStep(trackerPage);
    }

    /**
     * only show one button "Renew" & "Buy" depends on user's status 
     */
    final void showBuyOrRenew() {
        // Each of the two display methods hides both product lists, so only one of the two panels
        // is ever visible after either call.
        iapNotSupportText.setVisibility(View.GONE);
        buyRenewLayout.setVisibility(View.VISIBLE);
        premiumList.setVisibility(View.GONE);
        buyItemsList.setVisibility(View.GONE);
        // Uses the same login-and-full-license check as the title in onCreate, so the button text
        // and the title agree.
        if (networkJobManager.isLogin() && LicenseUtils.isFullLicense(networkJobManager)) {
            buyRenewText.setText(R.string.renew_now);
            
        } else {
            buyRenewText.setText(R.string.buy_now);
        }
        trackerPage = 'r';
        E2ETracker.saveStep(trackerPage);
    }

    /**
     * The filter takes both result actions and requires the package name as a category; the same
     * receiver is registered through NotificationHelper and through registerReceiver.
     */
    private void registerProductInfoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.GetProductInfoListRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.GetProductInfoListRequest.erro");
        filter.addCategory(getPackageName());
        NotificationHelper.registerLocalReceiver(this, productInfoReceiver, filter);
        registerReceiver(productInfoReceiver, filter);
    }

    private void unregisterProductInfoReceiver() {
        // onDestroy calls this even when onCreate returned before registering (redirect, no
        // network, no login). The catch absorbs the exception from unregistering a receiver that
        // was never registered.
        try {
            NotificationHelper.unregisterLocalReceiver(this, productInfoReceiver);
            unregisterReceiver(productInfoReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Cancelable wait dialog with its own cancel and key listeners; exceptions from show are
     * printed and ignored, and the field still holds the dialog.
     */
    private void showWaitDialog() {
        if (progressDialog != null) 
            return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ExtendProtectionCancelListener(this));
        progressDialog.setOnKeyListener(new ExtendProtectionSearchKeyListener(this));
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field even if dismiss throws, so a later showWaitDialog can build a new dialog.
     */
    final void dismissWaitDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                progressDialog = null;
            }
        }
    }

    /**
     * Installs the handler on BillingNotifier before BillingAgent.init, so it is in place before
     * the query starts. Nulling progressDialog first forces showWaitDialog to build a new dialog
     * instead of returning early.
     */
    public void queryBillingProducts() {
        BillingNotifier.setHandler(handler);
        progressDialog = null;
        showWaitDialog();
        BillingAgent.init(false, true);
    }

    @Override
    public void onBackPressed() {
        // Tracks the back press, or only marks it when tracking is not allowed, then lets the
        // activity handle back normally.
        if (E2ETracker.isBackAllowed()) {
            E2ETracker.trackBack(getApplicationContext());
        } else {
            E2ETracker.markBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // networkJobManager is assigned before any return, so onResume and the display methods can
        // use it.
        networkJobManager = NetworkJobManager.getInstance(ExtendProtection.this);
        Log.d(TAG, "in app value:" + networkJobManager.getInAppPurchaseValue());

        setContentView(R.layout.buy_activate_page);
        if(networkJobManager.isLogin()&&LicenseUtils.isFullLicense(networkJobManager))
            getSupportActionBar().setTitle(R.string.renew_activite);
        else
        getSupportActionBar().setTitle(R.string.buy_activite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Defaults to true; a caller can pass false to skip the renew-subscription redirect.
        boolean needCheckRenew  = getIntent().getBooleanExtra("NEED_CHECK_TI_RENEW", true);
        // A logged-in or fake-login user with in-app value "0" is sent to RenewTiSubscription, and
        // this screen finishes before any views or receivers are set up.
        if((networkJobManager.isLogin()||networkJobManager.isLoginWithFakeAccount()) && "0".equals(networkJobManager.getInAppPurchaseValue()) && needCheckRenew){
            Log.d(TAG,"Goto Renew Titanium Subscription page if sign in with Ti account");
            Intent intent = new Intent();
            intent.setClass(this, RenewTiSubscription.class);
            startActivity(intent);
            finish();
            return;
        }
        // Must be set here, ahead of initViews, which reads it.
        featureSupport = new FeatureChecker(getApplicationContext(), NetworkJobManager.getInstance(ExtendProtection.this));

        initViews();
        setClickListeners();

        
        // Offline: shows the single Buy/Renew entry and the no-internet dialog, and returns
        // without registering the receiver or querying products.
        if (!isNetworkConnected(ExtendProtection.this)) {
            showBuyOrRenew();
            showDialog(DIALOG_INTERNET_UNREACHABLE);
            return;
        }

        // Online but with neither a real nor a fake login: same fallback with the
        // server-unavailable dialog.
        if (!networkJobManager.isLogin() && !networkJobManager.isLoginWithFakeAccount()) {
            Log.d(TAG, "is not login or is not fake login");
            showBuyOrRenew();
            showDialog(DIALOG_SERVER_UNAVAILABLE);
            return;
        }

        // Registered only on this path, which is the only one that can start a product query.
        registerProductInfoReceiver();

        // Disabled status or compat mode sets the purchase source to FROM_GP and queries billing
        // products; any other state sets FROM_OS and shows only the Buy/Renew entry without a
        // query.
        if (AntiSpamConfig.isStatusDisabled() 
                || AntiSpamConfig.isCompatMode()) {
            usesOsBilling = false;
            LicenseTracker.source = PurchaseSource.FROM_GP;
            queryBillingProducts();
        } else {
            usesOsBilling = true;
            LicenseTracker.source = PurchaseSource.FROM_OS;
            showBuyOrRenew();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_SERVER_UNAVAILABLE: {
                // The server-unavailable dialog uses a custom view whose support link points to
                // the localized URL built for "Service"/"SV1".
                final View view = getLayoutInflater().inflate(R.layout.ikb_dialog_message, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_dialog_message);
                SupportDetailLink supportDetail = (SupportDetailLink) view.findViewById(R.id.ikb_support_link);
                String url = IkbUrlBuilder.buildLocalizedUrl(this, "Service", "SV1");
                textView.setText(R.string.server_unavailable_msg);
                supportDetail.setSupportURL(url);

                dialog = new AlertDialog.Builder(ExtendProtection.this)
                    .setTitle(R.string.unable_contact_tm)
                    .setView(view)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new ExtendProtectionSignInClickListener(this))
                    .setOnKeyListener(new ExtendProtectionMenuBackKeyListener(this))
                    .create();
                }
                break;
            case DIALOG_INTERNET_UNREACHABLE: {
                // The no-internet dialog is a plain message with its own OK and key listeners.
                dialog = new AlertDialog.Builder(ExtendProtection.this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new ExtendProtectionDismissClickListener(this))
                    .setOnKeyListener(new ExtendProtectionDialogKeyListener(this))
                    .create();
                }
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Unregistering is safe on every path because exceptions are caught inside the helper.
        super.onDestroy();
        unregisterProductInfoReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only home records the back tracking, but every menu item falls through to start the main
        // entry and returns true.
        final int menuItem = item.getItemId();
        switch (menuItem) {
        case android.R.id.home:// app icon
            if (E2ETracker.isBackAllowed()) {
                E2ETracker.trackBack(getApplicationContext());
            } else {
                E2ETracker.markBackPressed();
            }
            break;
        default:
            break;
        }
        Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
        startActivity(intent);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the shared tracker step and hides sign-in once logged in; nothing here shows
        // the sign-in row again.
        E2ETracker.restoreBackStep(trackerPage);
        if(networkJobManager.isLogin())
            signInLayout.setVisibility(View.GONE);
    }
}
