/*
 * Runnable that forwards the productID and productType extras of the CreateAccount launch intent
 * to the TmmsSuiteComMainEntry singleton, or only logs when no instance exists.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.util.Log;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;

class MainUiLauncher
  implements Runnable
{
  final CreateAccount account;

  MainUiLauncher(CreateAccount account) {
	
      this.account = account;
	  
  }
  
  public void run()
  {
    // getStringExtra returns null for absent keys, so missing extras are passed on as null.
    if (TmmsSuiteComMainEntry.getInstance() != null)
      TmmsSuiteComMainEntry.getInstance().setProductInfo(account.getIntent().getStringExtra("productID"), account.getIntent().getStringExtra("productType")); // pass in product id and type to main UI
    else
      Log.d(account.LOG_TAG, "MainUI instance is null");
  } 
}
