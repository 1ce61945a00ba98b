/*
 * Shows the privacy settings that a Facebook scan marked as risky, and lets the user change each
 * one and have the change applied. Scan JSON comes in through the intent's "bundle" extra, or
 * through handler message 3 after a rescan. resetDataModel parses it into mScanDataList and
 * mPrivacyConcernCount, and reloadView copies the risky items into mRiskList, which backs the list
 * adapter. Clicking a row stores the row view and its position as a lock and opens a choice
 * dialog. The choice goes into mTempScanItem and is sent through FacebookScanController. Message 2
 * then either redraws the row or flips it to a fixed state, slides it out and calls updateSetting.
 * updateSetting rewrites the JSON and stores it in a content provider.
 */
package com.pelsavio.socialprivacyscanner.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.socialprivacyscanner.WebViewControl;
import com.pelsavio.socialprivacyscanner.WelcomeActivity;
import com.pelsavio.socialprivacyscanner.data.FBScanData;
import com.pelsavio.socialprivacyscanner.data.FBScanItemData;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController.ConfigSetting;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController.Logout;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController.Privacy;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController.PageFinishedListener;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController.PageStartedListener;
import com.pelsavio.socialprivacyscanner.facebook.JScriptNotifyHandler;
import com.pelsavio.socialprivacyscanner.nineoldandroids.animation.ObjectAnimator;
import com.pelsavio.socialprivacyscanner.update.UpdateManager;
import com.pelsavio.socialprivacyscanner.util.JSONHelper;
import com.pelsavio.socialprivacyscanner.util.SharedPreferenceControl;
import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.socialprivacyscanner.widget.PrivacyScanRiskListView;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.consumer.scanstats.CallResultStore;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.LegacyEntrySource;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PrivacyScanActivity extends TrackedActivity implements
		OnItemClickListener {

	/**
	 * Intent extra key. When it is true, onCreate starts a logout and skips recording the scan
	 * statistics.
	 */
	public static String SIGNOUT = "signout_facebook";
	/**
	 * Intent extra key. When it is true, onCreate skips recordPrivacyConcerns and
	 * recordLastScanStats.
	 */
	public static String JUMP2RESULT = "jump_to_result";
	
	/**
	 * Static, so it is shared by every instance. onCreate sets it to true and onDestroy sets it to
	 * false, and showErrorDialog returns early while it is false.
	 */
	private static boolean isRunning = false;

	private FacebookScanController fbScanController;
	private ProgressDialog mUpdatedDialog;

	/**
	 * The sum of getPrivacyCount over all parsed groups. After a fix it is reset to the number of
	 * rows left in mRiskList. It is shown in tvPrivacyConcern and stored as "total" in the
	 * provider JSON.
	 */
	int mPrivacyConcernCount = 0;

	PrivacyScanRiskListView mPrivateResultListView;
	PrivateResultAdapter mListItemAdapter;
	/**
	 * Row view of the item being edited. While it is non-null, onItemClick ignores clicks. Cancel,
	 * an unchanged choice, a failed launch, a failed update and updateSetting all set it back to
	 * null.
	 */
	View mAnimationView;
	/**
	 * Index into mRiskList of the row being edited, or -1 when no row is being edited. The delayed
	 * animation steps read it again.
	 */
	int processPosition = -1;

	/**
	 * All parsed scan groups. This one instance is cleared and refilled, and updateSetting writes
	 * chosen values back into its items.
	 */
	List mScanDataList;
	/**
	 * Only the risky items. The adapter holds this same list, so it is changed in place and never
	 * replaced.
	 */
	List mRiskList;
	/**
	 * Raw scan JSON. It is replaced with updated JSON after each applied change.
	 */
	String mScanJson;

	TextView tvPrivacyConcern;
	private TextView tvPrivacyLabel;

	private boolean isLogout = false;

	/**
	 * Makes sure the parse-failure error dialog is shown only once. A manual rescan sets it back
	 * to false.
	 */
	boolean repeatAlert = false;

	private MenuHelper mMenuComOperation;

	/**
	 * The pending change: item id, chosen value and the item's risk set. The dialog's OK button
	 * fills it, and handler message 2 and updateSetting use it. Its desc field serves as a flag to
	 * leave a loop.
	 */
	final FBScanItemData mTempScanItem = new FBScanItemData();

	/**
	 * Created on the main thread and handed to the controller and to JScriptNotifyHandler, so
	 * their results arrive here. Message 2 carries the result of a setting update under
	 * "updatesetting". Message 3 carries new scan JSON under "scan".
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// setting update result
			case 2:
				Logger.debug("get UPDATE_SETTING_TASK callback");
				final Bundle bundle = msg.getData();
				String jsonStr = bundle.getString("updatesetting");
				// Success is decided by a substring check on the returned text. A null or any
				// other text goes to the else branch, which shows a toast and releases the click
				// lock.
				if (jsonStr != null && jsonStr.contains("success")) {
					// check item id in modification sets
					dismissUpdatedDialog();
					recordPrivacyFixConcerns();
					boolean found = false;
					// If the newly chosen value is itself in the item's risk set, the row stays
					// and only shows its new value. For example, with risk set {"0","2"}, picking
					// "2" keeps the row, while picking "1" makes the row animate away.
					Set<String> riskSet = mTempScanItem.getRiskSet();
					if (riskSet != null) {
						for (String riskId : riskSet) {
							if (riskId != null) {
								String selectId = mTempScanItem.getCurrent();
								Logger.debug("riskId:" + riskId
										+ " , selectId:" + selectId);
								if (selectId.equals(riskId)) {
									Logger.debug("update to the not-recommended item");
									found = true;

									mTempScanItem.setRiskSet(null);
									mAnimationView = null;
									// Copies the new value into the list entry so the adapter
									// draws it.
									FBScanItemData tempScanItem = (FBScanItemData) mRiskList
											.get(processPosition);
									tempScanItem.setCurrent(mTempScanItem
											.getCurrent());

									// risk item result will be showed again
									mListItemAdapter.notifyDataSetChanged();

									break;
								}
							}
						}
					}
					// Timeline for a value that is not risky. The row flips out over 400 ms. At
					// 400 ms it is restyled as fixed and flips back over 400 ms. At 800 ms a
					// further 1300 ms wait starts. At 2100 ms it slides out while collapsing. At
					// about 2600 ms it is removed and updateSetting runs.
					if (!found) {
						Logger.debug("processing position "
								+ processPosition
								+ " from listview");
						if (processPosition >= 0
								&& processPosition < mRiskList.size()) {
							// The animation and the removal run only while a row view is held.
							if (mAnimationView != null) {

								ObjectAnimator objAni = ObjectAnimator
										.ofFloat(mAnimationView, "rotationX",
												0.0f, 90.0f);
								objAni.setDuration(400).start();

								// once the view is flipped away, show it as fixed
								postDelayed(new Runnable() {

									@Override
									public void run() {
										final FBScanItemData tempScanItem = (FBScanItemData) mRiskList
												.get(processPosition);

										// postDelayed here is the Handler's own method, so every
										// step runs on the main thread.
										View rlBlock = mAnimationView
												.findViewById(R.id.rl_cell_block);
										rlBlock.setBackgroundResource(0);
										int removeBgId = R.drawable.btn_list_bg_remove;
										// A row tagged "bottom" is the last row and gets the
										// last-row variant of the removed background.
										if ("bottom".equals(mAnimationView.getTag())) {
											removeBgId = R.drawable.btn_list_last_bg_remove;
										}
										int buildVersion = android.os.Build.VERSION.SDK_INT;
										// setBackground exists only from API 16 on, so older
										// versions use setBackgroundDrawable.
										if (buildVersion >= 16) {
											setBackgroundJellyBean(rlBlock,
													getResources()
															.getDrawable(
																	removeBgId));
										} else {
											rlBlock.setBackgroundDrawable(getResources()
													.getDrawable(removeBgId));
										}

										ImageView ivCallIcon = (ImageView) mAnimationView
												.findViewById(R.id.iv_call_icon);
										ivCallIcon
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.img_mainui_remove_ok));
										ivCallIcon.setVisibility(View.VISIBLE);

										ImageView ivKeyIcon = (ImageView) mAnimationView
												.findViewById(R.id.key);
										ivKeyIcon.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.img_mainui_remove_lockicon));

										// to gone
										mAnimationView.findViewById(
												R.id.iv_filter_arrow)
												.setVisibility(View.GONE);

										TextView txtDesc = (TextView) mAnimationView
												.findViewById(R.id.tv_detail_subitem_desc);
										txtDesc.setText(getString(R.string.fix_concern_message));
										txtDesc.setTextColor(getResources()
												.getColor(
														R.color.fpsa_detail_title_remove));

										TextView txtValue = (TextView) mAnimationView
												.findViewById(R.id.tv_privacy_level);
										txtValue.setTextColor(getResources()
												.getColor(
														R.color.fpsa_detail_subtitle_remove));

										// On/off items are detected by a literal "null" among the
										// possible values. Their label comes from
										// array_switch_setting, indexed by the chosen value; for
										// example, current "1" picks the second entry. Other items
										// look up their label in the map using the integer form of
										// the chosen value. In both cases current must be a
										// decimal integer.
										final boolean isOnOffType = tempScanItem
												.getPossibleValueMap().values()
												.contains("null");
										if (isOnOffType) {
											txtValue.setText(getResources()
													.getStringArray(
															R.array.array_switch_setting)[Integer
													.parseInt(mTempScanItem
															.getCurrent())]);
										} else {

											txtValue.setText((CharSequence) tempScanItem
													.getPossibleValueMap().get(
															Integer.parseInt(mTempScanItem
																	.getCurrent())));
										}

										ObjectAnimator objAni2 = ObjectAnimator
												.ofFloat(mAnimationView,
														"rotationX", 90.0f,
														0.0f);
										objAni2.setDuration(400).start();

										postDelayed(new Runnable() {

											@Override
											public void run() {
												// delete
												postDelayed(
														new Runnable() {

															@Override
															public void run() {

																// AnimationSet(true) makes the children share one
																// interpolator. The slide is limited to 500 ms, and
																// expand(..., false, 500) shrinks the row's height
																// to 0 over 100 + 500 = 600 ms.
																AnimationSet set = new AnimationSet(
																		true);
																Animation animation = AnimationUtils
																		.loadAnimation(
																				PrivacyScanActivity.this,
																				android.R.anim.slide_out_right);
																animation
																		.setDuration(500);
																Animation a = expand(
																		mAnimationView,
																		false,
																		animation
																				.getDuration());
																set.addAnimation(animation);
																set.addAnimation(a);
																mAnimationView
																		.startAnimation(set);

																postDelayed(
																		new Runnable() {

																			@Override
																			public void run() {
																				// The bounds are checked again because message 3 can
																				// refill mRiskList during the roughly 2.6 s of
																				// delays.
																				if (processPosition >= 0
																						&& processPosition < mRiskList
																								.size()) {
																					mRiskList
																							.remove(processPosition);
																					mListItemAdapter
																							.notifyDataSetChanged();

																					// Runs after the removal so that the concern count
																					// equals the new list size.
																					updateSetting();
																				}

																			}

																		},
																		animation
																				.getDuration());

															}

														},
														1300);
											}
										}, 400);

									}

								}, 400);

							}

						}

					}
				} else {
					dismissUpdatedDialog();
					Toast.makeText(getApplicationContext(),
							getString(R.string.update_result),
							Toast.LENGTH_LONG).show();
					mAnimationView = null;
				}
				break;
			// privacy scan result
			case 3:

				// The order matters here. resetDataModel sets mPrivacyConcernCount, which both
				// record calls then use. reloadView rebuilds the rows asynchronously. Any
				// exception shows the error dialog, which leads back to the welcome page.
				try {

					final Bundle data = msg.getData();
					mScanJson = data.getString("scan");
					Logger.debug("get jsonStr: " + mScanJson);

					// main attraction : reset Adapter
					resetDataModel();
					recordPrivacyConcerns();
					recordLastScanStats(mPrivacyConcernCount);
					reloadView();
					dismissUpdatedDialog();

				} catch (Exception e) {
					e.printStackTrace();
					showErrorDialog();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns an animation that changes the view's layout height linearly. When collapsing it goes
	 * from the measured height to 0, and when expanding from 0 to the measured height. For
	 * example, a 120 px row collapsing is 90 px at interpolated time 0.25. The view is made
	 * INVISIBLE at once, so only its space animates. startOffset is added to the 100 ms duration
	 * rather than used as a delay. A null view gives null.
	 */
	static Animation expand(final View v, final boolean expanding,
			long startOffset) {

		if (v == null) {
			return null;
		}

		Animation a = null;
		final int initialHeight = v.getMeasuredHeight();
		ViewGroup.LayoutParams tpLayoutParams = v.getLayoutParams();
		if (tpLayoutParams != null) {
			tpLayoutParams.height = expanding ? 0 : initialHeight;
		}

		v.setVisibility(View.INVISIBLE);

		a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				final int newHeight = expanding ? (int) (initialHeight * interpolatedTime)
						: (int) (initialHeight * (1 - interpolatedTime));
				ViewGroup.LayoutParams tpLayoutParams = v.getLayoutParams();
				if (tpLayoutParams != null) {
					tpLayoutParams.height = newHeight;
				}
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(100 + startOffset);
		return a;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the SharedPreferenceControl calls made later in onCreate and in the
		// other methods.
		SharedPreferenceControl.init(getApplicationContext());
		setContentView(R.layout.activity_privacy_scan);

		mMenuComOperation = new MenuHelper(this);
		isRunning = true;
		// Sets ViewConfiguration's private sHasPermanentMenuKey to false through reflection, so
		// the action bar shows an overflow button even on devices with a menu key. Any failure is
		// only printed.
		try {	
				// Ensure overflow button is shown
				ViewConfiguration config = ViewConfiguration.get(this);
				Field menuKeyField = ViewConfiguration.class
						.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// init web and controller
		fbScanController = new FacebookScanController(this,
				WebViewControl.getWebViewService(this), mHandler);

		// Sends JavaScript notifications to the same handler as the controller's results.
		JScriptNotifyHandler.setCallbackHandler(mHandler);

		// get UI obj
		tvPrivacyConcern = (TextView) findViewById(R.id.tv_privacy_scan_number);
		tvPrivacyConcern.setTypeface(StringUtil
				.getRobotoRegularFont(PrivacyScanActivity.this));

		tvPrivacyLabel = (TextView) findViewById(R.id.tv_right_label1);
		tvPrivacyLabel.setTypeface(StringUtil
				.getRobotoRegularFont(PrivacyScanActivity.this));

		// init adapter
		mRiskList = new ArrayList();
		mListItemAdapter = new PrivateResultAdapter(PrivacyScanActivity.this,
				mRiskList);
		// set listview
		mPrivateResultListView = (PrivacyScanRiskListView) findViewById(R.id.listview_private_scan_result);
		mPrivateResultListView.setSelector(R.drawable.custom_listview_selector);
		mPrivateResultListView.setOnItemClickListener(this);
		mPrivateResultListView.setAdapter(mListItemAdapter);

		// A manual rescan resets repeatAlert, so a parse failure after it can show the error
		// dialog again.
		Button btnReScan = (Button) findViewById(R.id.btn_rescan);
		btnReScan.setTypeface(StringUtil
				.getRobotoRegularFont(PrivacyScanActivity.this));
		btnReScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.info("call rescan manual");
				AnalyticsTracker.trackEvent(PrivacyScanActivity.this,
						AnalyticsTracker.TYPE_BUTTON_CLICK,
						LegacyEntrySource.getSourceName(), "FBPrivacyScan", 1);
				repeatAlert = false;
				callScan();
			}
		});

		// modify margin
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		// The margins are set in raw pixels, and only for screens of exactly 480 or 320 px width
		// with the normal size class. The -15 top margin pulls the list upward.
		if (displaymetrics.widthPixels == 480
				&& screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			ViewGroup.MarginLayoutParams mpLayoutParams = (ViewGroup.MarginLayoutParams) mPrivateResultListView
					.getLayoutParams();
			if (mpLayoutParams != null) {
				mpLayoutParams.setMargins(13, -15, 13, 0);
				mPrivateResultListView.setLayoutParams(mpLayoutParams);
			}

		} else if (displaymetrics.widthPixels == 320
				&& screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			ViewGroup.MarginLayoutParams mpLayoutParams = (ViewGroup.MarginLayoutParams) mPrivateResultListView
					.getLayoutParams();
			if (mpLayoutParams != null) {
				mpLayoutParams.setMargins(0, -15, 0, 0);
				mPrivateResultListView.setLayoutParams(mpLayoutParams);
			}
		}

		// record everLogin
		SharedPreferenceControl.putBoolean("everlogin", true);
		// record loggedIn
		SharedPreferenceControl.putBoolean("loggedIn", true);

		// Takes the first JSON from the intent, parses it into the model and fills the list.
		// reloadView finishes later on the main thread.
		parseJson();
		// main attraction : reset Adapter
		resetDataModel();
		reloadView();

		isLogout = getIntent().getBooleanExtra(SIGNOUT, false);

		if (isLogout) {
			Logger.debug("logout facebook");
			UpdateManager.getInstance(getApplicationContext());
			logout();
		}

		boolean jumpnotice = getIntent().getBooleanExtra(JUMP2RESULT, false);
		// Scan statistics are recorded only on a normal entry, neither when jumping straight to
		// the result nor when logging out.
		if (jumpnotice == false && isLogout == false) {	
			recordPrivacyConcerns();
			recordLastScanStats(mPrivacyConcernCount);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main_page_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		Logger.info("onDestroy");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Logger.info("click at " + position);

		// A non-null mAnimationView means an edit or its animation is still in progress.
		if (mAnimationView != null) {
			Logger.info("animation obj exist, disable item click");
		} else {
			try {
				final FBScanItemData tempScanItem = (FBScanItemData) mRiskList
						.get(position);
				// Stored before the dialog opens so that handler message 2 can find the row and
				// its index later.
				mAnimationView = view;
				processPosition = position;
				showPrivacySettingDialog(tempScanItem);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home starts the main entry, and the id is still passed on to the menu helper.
		if (id == android.R.id.home) {
			Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
			startActivity(intent);
		}
		return mMenuComOperation.handleMenuItem(id) ? true : super
				.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mMenuComOperation.prepareMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the user is not logged in, the content is hidden and the error dialog sends the
		// user back. Otherwise a pending "NeedRefresh" flag triggers a rescan. The flag is cleared
		// only when the rescan actually starts, so it stays set until a resume where this activity
		// is on top.
		if (WelcomeActivity.isFbUserLoginIn() == false) {
			hideViewELements();
			showErrorDialog();
		} else {
			SharedPreferences pref = this.getSharedPreferences(
					"fpsa.pref", Context.MODE_PRIVATE);
			boolean needRefresh = pref.getBoolean(
					"NeedRefresh", false);
			if (needRefresh) {
				if (chkActivityInHistory()) {
					Logger.debug("new pattern need reload view");
					callScan();
					Editor editor = pref.edit();
					editor.putBoolean("NeedRefresh", false);
					editor.commit();
				}

			}
		}
	}

	/**
	 * Looks at up to two running tasks and returns true if the top activity of either one has this
	 * class name.
	 */
	private boolean chkActivityInHistory() {
		boolean isInTop = false;
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		int size = activityManager.getRunningTasks(2).size();
		for (int i = 0; i < size; i++) {
			ComponentName cn = (activityManager.getRunningTasks(2)).get(i).topActivity;
			Logger.debug(cn.getClassName() + "," + this.getClass().getName());

			if (cn.getClassName().equals(this.getClass().getName())) {
				isInTop = true;
			}
		}

		return isInTop;
	}

	/**
	 * The extraNoNetwork flag is always set to true on this intent.
	 */
	final void goBackWelcomePage() {
		Intent intent = new Intent();
		intent.setClass(PrivacyScanActivity.this, WelcomeActivity.class);
		intent.putExtra(WelcomeActivity.extraNoNetwork, true);
		startActivity(intent);
	}

	/**
	 * Returns early once the activity is destroyed or finishing. The dialog cannot be cancelled,
	 * and OK finishes this activity and opens the welcome page.
	 */
	final void showErrorDialog() {
		if (!isRunning || isFinishing()) {
			return;
		}

		new AlertDialog.Builder(PrivacyScanActivity.this).setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.errorMsgDialogTitle))
				.setMessage(getString(R.string.errorMsgDialogMsg))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
								finish();
								goBackWelcomePage();
							}
						}).show();
	}

	/**
	 * Reuses one ProgressDialog. The first call creates it as indeterminate and not cancellable,
	 * and later calls change the message and show it again. Exceptions are swallowed.
	 */
	final void showUpdatedDialog(String msg) {
		try {
			if (mUpdatedDialog == null) {
				mUpdatedDialog = ProgressDialog.show(
						PrivacyScanActivity.this, "", msg, true, false);
			} else {
				mUpdatedDialog.setMessage(msg);
				mUpdatedDialog.show();
			}
		} catch (Exception ex) {
			// ignore
		}
	}

	final void dismissUpdatedDialog() {
		if (mUpdatedDialog != null && mUpdatedDialog.isShowing()) {
			mUpdatedDialog.dismiss();
		}
	}

	/**
	 * The item's current value must parse as an integer. Only a choice that differs from it
	 * triggers updatePrivacy. For example, current "0" with choice 2 sends ("itemId", "2"). Every
	 * other exit clears mAnimationView so that clicks work again.
	 */
	private void showPrivacySettingDialog(final FBScanItemData data) {
		final int itemIndex = Integer.parseInt(data.getCurrent());
		LayoutInflater inflater = (LayoutInflater) PrivacyScanActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.alert_dialog_groupview,
				null, false);
		ListView listView = (ListView) dialogView.findViewById(R.id.listView1);

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final PrivateOptionAdapter privateOptionAdapter = new PrivateOptionAdapter(
				PrivacyScanActivity.this, listView, data, itemIndex);

		listView.setAdapter(privateOptionAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PrivacyScanActivity.this);
		builder.setInverseBackgroundForced(true);
		builder.setView(dialogView);
		builder.setIcon(R.drawable.img_mainui_dialogue_icon)
				.setTitle(R.string.privacy_rescan_dialog_title)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						Logger.info("DialogInterface onCancel");
						mAnimationView = null;
					}
				})
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								int selectId = privateOptionAdapter
										.getSelectedId();
								Logger.debug(String.format(
										"item id:%s changed itemIndex[%s>%d]",
										data.getItemId(), data.getCurrent(),
										selectId));
								if (selectId != itemIndex) {
									if (updatePrivacy(data.getItemId(),
											String.valueOf(selectId))) {
										// display update message
										mTempScanItem.setItemId(data.getItemId());
										mTempScanItem.setCurrent(String
												.valueOf(selectId));
										mTempScanItem.setRiskSet(data
												.getRiskSet());

										showUpdatedDialog(getString(R.string.progressDialogUpdatedMsg));
									} else {
										mAnimationView = null;
									}
								} else {
									mAnimationView = null;
								}

								dialog.dismiss();

							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mAnimationView = null;
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Runs after a row has been removed. The count becomes the number of rows left; for example, 3
	 * rows before the removal give 2. The matching item in mScanDataList, found by id, gets the
	 * new value. Then the stored JSON is rewritten, and the pending id and the click lock are
	 * cleared.
	 */
	final void updateSetting() {
		Logger.debug("remove " + processPosition + " from risk list");

		// dismiss
		processPosition = -1;
		// reset summary view
		mPrivacyConcernCount = mRiskList.size();
		tvPrivacyConcern.setText(String.valueOf(mPrivacyConcernCount));
		updatePrivacyCountStatus();

		// update original model
		mTempScanItem.setDesc("");
		for (Object obj : mScanDataList) {
			FBScanData scanDataObj = (FBScanData) obj;
			List<FBScanItemData> list = scanDataObj.getItemList();
			for (FBScanItemData scanItem : list) {
				if (scanItem.getItemId().equals(mTempScanItem.getItemId())) {
					scanItem.setCurrent(mTempScanItem.getCurrent());
					// break outer loop
					mTempScanItem.setDesc("break");
					Logger.debug("updated original data model");
					break;
				}
			}
			if (mTempScanItem.getDesc() != null
					&& mTempScanItem.getDesc().length() > 0) {
				break;
			}
		}

		// update jsonStr
		updateParsedPrivacySetting();

		mTempScanItem.setItemId("");
		mAnimationView = null;

	}

	private String getFbAccount() {
		String account = SharedPreferenceControl.getString(
				"logingAcc", "");
		return account;
	}

	/**
	 * After logout it returns null and sets the count to 0. Otherwise it sums the group counts;
	 * for example, groups with 2, 0 and 1 give 3. An empty parse shows the error once and returns
	 * an empty list. If an exception is thrown, the result stays null.
	 */
	private List getParsedPrivacySetting(String jsonStr) {
		Logger.debug("getParsedPrivacySetting...");

		List fbScanList = null;

		// check if facebook session is logged out
		if (isLogout) {
			fbScanList = null;
			mPrivacyConcernCount = 0;
		} else {
			try {
				JSONHelper jsonHelper = new JSONHelper();
				fbScanList = jsonHelper.parseScanJSONStrng2DataObject(jsonStr);
				Logger.info("scan data size  is " + fbScanList.size());
				if (fbScanList.size() > 0) {
					// get risk setting
					mPrivacyConcernCount = 0;
					Iterator iterator = fbScanList.iterator();
					while (iterator.hasNext()) {
						FBScanData scanDataObj = (FBScanData) iterator.next();
						int riskCount = scanDataObj.getPrivacyCount();
						mPrivacyConcernCount += riskCount;
					}

					updatePrivacyCountStatus();

					Logger.info("PrivacyConcernCount: " + mPrivacyConcernCount);

				} else {

					Logger.error("prase json object fail");
					if (!repeatAlert) {
						repeatAlert = true;
						hideViewELements();
						showErrorDialog();
					}
					fbScanList = new ArrayList();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fbScanList;

	}

	/**
	 * Only a non-empty "scan" string is accepted, and a missing or empty one shows the error
	 * dialog. Without the bundle extra, mScanJson is left unchanged.
	 */
	private void parseJson() {
		Logger.debug("parseJson... ");
		try {
			Bundle bundle = getIntent().getBundleExtra("bundle");
			if (bundle != null) {
				if (bundle.getString("scan") != null
						&& !bundle.getString("scan").equals("")) {
					mScanJson = bundle.getString("scan");
				} else {
					showErrorDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorDialog();
		}
	}

	/**
	 * doInBackground reads mScanDataList off the main thread and collects the items whose isRisk
	 * is true. onPostExecute runs on the main thread and refills mRiskList in place. The header is
	 * hidden only when there are groups but no risky items.
	 */
	final void reloadView() {

		Logger.debug("reloadView...");

		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				List<FBScanItemData> fbShowScanList = new ArrayList();
				try {
					Iterator iterator = mScanDataList.iterator();
					while (iterator.hasNext()) {

						FBScanData scanDataObj = (FBScanData) iterator.next();

						List<FBScanItemData> itemList = scanDataObj
								.getItemList();

						for (FBScanItemData subitem : itemList) {
							if (subitem.isRisk()) {
								fbShowScanList.add(subitem);
							}
						}
					}
					Logger.info("risk number is " + fbShowScanList.size());

				} catch (Exception e) {
					e.printStackTrace();
				}
				return fbShowScanList;
			}

			@Override
			protected void onPostExecute(Object result) {
				try {

					List<FBScanItemData> fbShowScanList = (ArrayList) result;

					if (fbShowScanList.size() == 0 && mScanDataList.size() > 0) {
						mPrivateResultListView.setHeaderViewVisibility(false);
					} else {
						mPrivateResultListView.setHeaderViewVisibility(true);
						mPrivateResultListView
								.setHeaderMsg(R.string.privacy_listview_header_risk);
					}

					tvPrivacyConcern.setText(String
							.valueOf(mPrivacyConcernCount));
					mRiskList.clear();
					mRiskList.addAll(fbShowScanList);

					mListItemAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {

				// Invalidates the adapter before the background work starts.
				mListItemAdapter.notifyDataSetInvalidated();
			}

		}.execute();
	}

	/**
	 * JSONHelper returns the scan JSON with the item's value replaced, and only a non-blank result
	 * is adopted. It is wrapped as FBPSE, fb_account and total, and then stored in the provider.
	 */
	private void updateParsedPrivacySetting() {
		try {
			JSONHelper jsonHelper = new JSONHelper();
			final String tempJson = jsonHelper.updateScanJSON(mScanJson,
					mTempScanItem.getItemId(), mTempScanItem.getCurrent());
			if (StringUtil.isNotBlank(tempJson)) {
				mScanJson = tempJson;
				org.json.JSONObject jObjectType = new org.json.JSONObject();
				jObjectType.put("FBPSE", new org.json.JSONObject(mScanJson));
				jObjectType.put("fb_account", getFbAccount());
				jObjectType.put("total", mPrivacyConcernCount);
				Logger.debug("update JSON");
				Logger.debug(jObjectType.toString());

				updatePrivateResultMetaData(jObjectType.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the same list instance and refills it, so a null parse leaves it empty. An invalid
	 * mScanJson makes the JSONObject constructor throw, which is caught, and the provider is then
	 * not updated.
	 */
	final void resetDataModel() {
		Logger.debug("resetDataModel...");
		try {
			List tempScanDataList = getParsedPrivacySetting(mScanJson);
			if (mScanDataList == null) {
				mScanDataList = new ArrayList();
			} else {
				mScanDataList.clear();
			}
			if (tempScanDataList != null) {
				mScanDataList.addAll(tempScanDataList);
			}

			org.json.JSONObject jObjectType = new org.json.JSONObject();
			jObjectType.put("FBPSE", new org.json.JSONObject(mScanJson));
			jObjectType.put("fb_account", getFbAccount());
			jObjectType.put("total", mPrivacyConcernCount);
			Logger.debug("reset JSON");
			Logger.debug(jObjectType.toString());

			updatePrivateResultMetaData(jObjectType.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update header display
	private void updatePrivacyCountStatus() {

		if (mPrivacyConcernCount == 0) {
			mPrivateResultListView.setHeaderViewVisibility(false);
			tvPrivacyLabel.setText(getString(R.string.privacy_status_label1));
			Logger.debug("tvPrivacyLabel:"
					+ getString(R.string.privacy_status_label1));
			tvPrivacyConcern.setTextColor(getResources().getColor(
					R.color.fpsa_green));

		} else {
			if (mPrivacyConcernCount == 1) {
				String oddNumMsg = getString(R.string.privacy_status_label_odd);
				if (oddNumMsg == null) {
					oddNumMsg = getString(R.string.privacy_status_label1);
				}
				tvPrivacyLabel.setText(oddNumMsg);

				tvPrivacyConcern.setTextColor(getResources().getColor(
						R.color.fpsa_orange));
			} else {
				tvPrivacyLabel.setText(getString(R.string.privacy_status_label1));
			}

			tvPrivacyConcern.setTextColor(getResources().getColor(
					R.color.fpsa_orange));

		}
	}

	// apply the selected value of a privacy setting
	final boolean updatePrivacy(String itemId, String current) {
		boolean accept = false;
		try {
			ConfigSetting privacyTask = fbScanController.new ConfigSetting();
			fbScanController.getBuilder()
					.setState(privacyTask)
					.putParameter("itemId", itemId)
					.putParameter("current", current)
					.addPageFinishedListener(new PageFinishedListener() {

						@Override
						public void onPageFinished(String arg0) {
							dismissUpdatedDialog();
							Logger.trace(arg0);
						}
					}).launch();

			accept = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accept;

	}

	/**
	 * Launches the controller's Privacy state and shows a progress dialog when the page starts
	 * loading. The new scan JSON arrives as handler message 3.
	 */
	final void callScan() {
		Logger.info("refresh setting page and rescan");
		fbScanController.getBuilder()
				.setState(fbScanController.new Privacy())
				.addPageStartedListener(new PageStartedListener() {
					@Override
					public void onPageStarted() {
						showUpdatedDialog(getString(R.string.progressDialogMsg));
					}
				}).launch();
	}

	// logout facebook session
	private void logout() {
		Logger.debug("logout");
		showUpdatedDialog(getString(R.string.signing_out));

		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Logger.info("force close logout progress dialog");
				dismissUpdatedDialog();
				boolean isLoggIn = SharedPreferenceControl
						.getBoolean("loggedIn");
				if (isLoggIn) {
					// removed old acc log
					SharedPreferenceControl.putBoolean(
							"loggedIn", false);
					Intent intent = new Intent(PrivacyScanActivity.this,
							TmmsSuiteComMainEntry.class);
					startActivity(intent);
					try {
						Uri tpUri = Uri
								.parse("content://com.pelsavio.tmmspersonal.isp.full.provider.private/private");
						getContentResolver().delete(tpUri, null, null);
						finish();
					} catch (Exception e) {
					}

				}
			}
		};

		fbScanController.getBuilder()
				.setState(fbScanController.new Logout())
				.addPageFinishedListener(new PageFinishedListener() {

					@Override
					public void onPageFinished(String arg0) {
						mHandler.removeCallbacks(runnable);
						dismissUpdatedDialog();
						boolean isLoggIn = SharedPreferenceControl
								.getBoolean("loggedIn");
						if (isLoggIn) {
							// removed old acc log
							SharedPreferenceControl.putBoolean(
									"loggedIn", false);

							try {
								Uri tpUri = Uri
										.parse("content://com.pelsavio.tmmspersonal.isp.full.provider.private/private");
								getContentResolver().delete(tpUri, null, null);
							} catch (Exception e) {
							}
							Intent intent = new Intent(PrivacyScanActivity.this,
									TmmsSuiteComMainEntry.class);
							startActivity(intent);
							finish();

						}

					}
				}).launch();

		// Fallback that runs if the logout page has not finished within 20000 ms.
		mHandler.postDelayed(runnable, 20000);
	}

	/**
	 * Records an entry with the current concern count, on the calling thread. It must run after
	 * the count has been updated.
	 */
	final void recordPrivacyConcerns() {
		CallResultStore crs = CallResultStore.getInstance();
		if (crs != null) {
			crs.recordScan(System.currentTimeMillis(), 1,
					mPrivacyConcernCount, 0, 0);
		}
	}

	/**
	 * Records an entry with 1 as its last count, on a new thread, once a setting update has
	 * succeeded.
	 */
	final void recordPrivacyFixConcerns() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CallResultStore crs = CallResultStore.getInstance();
				if (crs != null) {
					crs.recordScan(System.currentTimeMillis(), 0, 0, 0, 1);
				}
			}
		}).start();
	}

	/**
	 * Runs on a new thread and stores the current time and num, as a string, as the last Facebook
	 * scan time and count.
	 */
	final void recordLastScanStats(final int num) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppPreferences.init(getApplicationContext());
				AppPreferences.setLastFacebookScanTime(System
						.currentTimeMillis());
				AppPreferences.setFbPrivacyCnt(String.valueOf(num));
			}
		}).start();
	}

	/**
	 * Keeps a single row with _id "1". It inserts when the query finds no rows and otherwise
	 * updates with no selection. managedQuery ties the cursor to the activity's lifecycle.
	 */
	private void updatePrivateResultMetaData(String jsonstr) {
		Logger.info("updated PrivateResultMetaData");

		Uri tpUri = Uri.parse("content://com.pelsavio.tmmspersonal.isp.full.provider.private/private");
		Cursor tempCursor = managedQuery(tpUri, null, null, null, null);
		ContentValues tpContentValues = new ContentValues();
		tpContentValues.put("_id", "1");
		tpContentValues.put("content", jsonstr);
		if (tempCursor.getCount() == 0) {
			getContentResolver().insert(tpUri, tpContentValues);
		} else {
			getContentResolver().update(tpUri, tpContentValues, null, null);
		}
	}

	/**
	 * Used when no scan result can be shown, just before the error dialog appears.
	 */
	private void hideViewELements() {

		findViewById(R.id.rl_top_block).setVisibility(View.GONE);
		PrivacyScanRiskListView listView = (PrivacyScanRiskListView) findViewById(R.id.listview_private_scan_result);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Called only when SDK_INT is at least 16, where View.setBackground exists.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void setBackgroundJellyBean(View view, Drawable draw) {
		view.setBackground(draw);
	}
}
