/*
 * Handles the result broadcast of a product info list request and lays out the ExtendProtection
 * purchase rows from it. On success, premium products fill up to two premium rows, but only when
 * the app type is 1 and the antitheft session is ready. Regular products fill up to four regular
 * rows in list order. Rows left unused are hidden, one button per group is highlighted, and an E2E
 * tracker step is saved. An empty list or any error falls back to showBuyOrRenew, and every such
 * case except error 1001 also sets usesOsBilling.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.appid.AppIdProvider;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.ProductInfoItem;
import com.pelsavio.tmmssuite.tracker.E2ETracker;

class ExtendProtectionProductInfoReceiver extends BroadcastReceiver
{
    final ExtendProtection activity;
    ExtendProtectionProductInfoReceiver(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        ProductInfoItem[] productInfos = null;
        boolean buyOverseas = false;
        
        Log.d(ExtendProtection.TAG, "receive action " + action);
        
        // Runs for every received action. The wait dialog therefore closes even when the action
        // matches neither branch or the job result is missing.
        activity.dismissWaitDialog();
        if (action.equals("com.pelsavio.tmmssuite.GetProductInfoListRequest.succ"))
        {
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult != null)
            {
                // The success payload is a ProductInfoItem array. A null job result leaves the
                // screen unchanged apart from the closed dialog.
                productInfos = (ProductInfoItem[]) jobResult.result;
                
                // Premium products are used only when the app type is 1, and this flag is also
                // passed to every bind call.
                buyOverseas = (AppIdProvider.getAppType() == 1);
                if (productInfos != null)
                {
                    for (ProductInfoItem info : productInfos)
                    {
                        Log.d(ExtendProtection.TAG, "item info " + info.toString());
                    }
                }
                // Runs before the loop, so it comes ahead of every copyProductInfo call for this
                // result.
                activity.markNoProductInfo();
                if (productInfos != null && productInfos.length != 0)
                {
                    
                    boolean sessionready = AntitheftState.isSessionReady();
                    
                    boolean bFirstIsShown = false;
                    boolean bSecondIsShown = false;
                    boolean bThirdIsShown = false;
                    boolean bForthIsShown = false;
                    // The buy-or-renew layout and the unsupported-billing text are hidden as soon
                    // as a non-empty list arrives.
                    activity.buyRenewLayout.setVisibility(View.GONE);
                    activity.iapNotSupportText.setVisibility(View.GONE);
                    
                    boolean bfirstPremium = false;
                    boolean bsecondPremium = false;
                    int index = 0;
                    int idx_premium = 0;
                    for (ProductInfoItem item : productInfos)
                    {
                        if (item.PremiumService == true)
                        {
                            // Unless buyOverseas and the session flag are both true, premium items
                            // are skipped and take no slot.
                            if (!buyOverseas || !sessionready)
                            {
                                continue;
                            }
                            // idx_premium is passed before it is incremented. The first premium
                            // item is copied to slot 0 and bound as premium item one, the second
                            // to slot 1 and premium item two. Later premium items are copied but
                            // not bound.
                            activity.copyProductInfo(item, idx_premium);
                            ++idx_premium;
                            switch (idx_premium)
                            {
                                case 1:
                                    bfirstPremium = true;
                                    activity.bindPremiumItemOne(item, buyOverseas);
                                    break;
                                case 2:
                                    bsecondPremium = true;
                                    activity.bindPremiumItemTwo(item, buyOverseas);
                                    break;
                                default:
                                    break;
                            }
                        }
                        else
                        {
                            // Regular items are counted separately from premium ones. With the
                            // list regular, premium, regular, the two regular items bind to rows
                            // one and two. A fifth regular item is ignored.
                            ++index;
                            switch (index)
                            {
                                case 1:
                                    bFirstIsShown = true;
                                    activity.bindItemOne(item, buyOverseas);
                                    break;
                                case 2:
                                    bSecondIsShown = true;
                                    activity.bindItemTwo(item, buyOverseas);
                                    break;
                                case 3:
                                    bThirdIsShown = true;
                                    activity.bindItemThree(item, buyOverseas);
                                    break;
                                case 4:
                                    bForthIsShown = true;
                                    activity.bindItemFour(item, buyOverseas);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    
                    // Any bound premium item shows Learn More and its own layout. If only the
                    // first is bound, the second layout keeps its previous visibility.
                    if (bfirstPremium || bsecondPremium)
                    {
                        activity.learnMoreText.setVisibility(View.VISIBLE);
                        if (bfirstPremium)
                            activity.itemOnePremiumLayout.setVisibility(View.VISIBLE);
                        if (bsecondPremium)
                            activity.itemTwoPremiumLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        activity.itemOnePremiumLayout.setVisibility(View.GONE);
                        activity.itemTwoPremiumLayout.setVisibility(View.GONE);
                        activity.learnMoreText.setVisibility(View.GONE);
                    }
                    
                    // Rows that got no item are hidden; bound rows keep their existing visibility.
                    if (!bFirstIsShown)
                        activity.itemOneLayout.setVisibility(View.GONE);
                    if (!bSecondIsShown)
                        activity.itemTwoLayout.setVisibility(View.GONE);
                    if (!bThirdIsShown)
                        activity.itemThreeLayout.setVisibility(View.GONE);
                    if (!bForthIsShown)
                        activity.itemFourLayout.setVisibility(View.GONE);
                    
                    // The first premium button turns blue only when it is the only premium row.
                    if (bfirstPremium && !bsecondPremium)
                    {
                        activity.itemOnePremiumButton.setBackgroundResource(R.drawable.btn_blue);
                    }
                    
                    // Only the last bound regular row gets the blue button; for example, three
                    // regular items highlight row three.
                    if (bForthIsShown)
                    {
                        activity.itemFourButton.setBackgroundResource(R.drawable.btn_blue);
                    }
                    else if (bThirdIsShown)
                    {
                        activity.itemThreeButton.setBackgroundResource(R.drawable.btn_blue);
                    }
                    else if (bSecondIsShown)
                    {
                        activity.itemTwoButton.setBackgroundResource(R.drawable.btn_blue);
                    }
                    else if (bFirstIsShown)
                    {
                        activity.itemOneButton.setBackgroundResource(R.drawable.btn_blue);
                    }
                    
                    // A premium row takes precedence for the saved step. If nothing was bound, for
                    // example when every item was a filtered-out premium, no step is saved.
                    if (bfirstPremium || bsecondPremium)
                    {
                        ExtendProtection.trackerPage = 't';
                        E2ETracker.saveStep(ExtendProtection.trackerPage);
                    }
                    else if (bFirstIsShown || bSecondIsShown || bThirdIsShown || bForthIsShown)
                    {
                        ExtendProtection.trackerPage = 'q';
                        E2ETracker.saveStep(ExtendProtection.trackerPage);
                    }
                }
                else
                {
                    Log.d(ExtendProtection.TAG,
                            "get product info is null, then changeUI2TMVersion");
                    // A null or empty list gets the same fallback as most errors.
                    activity.showBuyOrRenew();
                    activity.usesOsBilling = true;
                }
            }
        }
        else if (action.equals("com.pelsavio.tmmssuite.GetProductInfoListRequest.erro"))
        {
            JobResult jobResult = JobResult.getJobResult(intent.getExtras());
            if (jobResult != null)
            {
                // On error the payload is an Integer code, and unboxing it assumes the code is
                // present.
                int err = (Integer) jobResult.result;
                
                Log.e(ExtendProtection.TAG, "get product info err:" + err);
                // Code 98000015 and any unlisted code both fall back and set usesOsBilling. Code
                // 1001 shows dialog 10030 instead and leaves usesOsBilling as it was.
                if (err == 98000015)
                {
                    Log.d(ExtendProtection.TAG, "err == ServiceConfig.ERROR_IAP_NOT_SUPPORTED, then changeUI2TMVersion");
                    activity.showBuyOrRenew();
                    activity.usesOsBilling = true;
                }
                else if (err == 1001)
                {
                    activity.showBuyOrRenew();
                    activity.showDialog(10030);
                }
                else
                {
                    activity.showBuyOrRenew();
                    activity.usesOsBilling = true;
                }
            }
        }
        return;
    }
    
}
