/*
 * Settings page for text-message blocking. onActivityCreated finds its rows and registers the
 * fragment as their click listener; clicks open dialogs or activities or flip the annoying-text
 * setting, and updateView redraws every row from BlockSettings and from the provider's black and
 * white list counts. It redraws on each resume, so edits made in the opened dialogs and screens
 * show up when this page returns, and again after the toggle. initViews must run before
 * updateView, because updateView uses the views it finds.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

public class TextBlockFragment extends AntiSpamBaseFragment {

	/**
	 * All reads and writes go through this one instance; no values are cached here, so each redraw
	 * reads the current settings.
	 */
	private BlockSettings settings = BlockSettings.getInstance();
	/**
	 * Both dialogs are created on first use and reused for every later show.
	 */
	private DialogFragment filterMethodDialog;
	private DialogFragment blockActionDialog;
	private RelativeLayout filterMethodLayout = null;
	private TextView filterMethodDesc = null;
	private RelativeLayout actionLayout = null;
	private TextView actionDesc = null;
	private RelativeLayout autoReplyLayout;
	private TextView autoReplyMsg;
	private CheckBox annoyCheckBox = null;
	private TextView annoyDesc = null;
	private RelativeLayout keywordLayout = null;
	private TextView keywordDesc = null;
	private TextView blackListDesc, whiteListDesc;
	private RelativeLayout annoyTextLayout, blackListLayout, whiteListLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		return inflater
				.inflate(R.layout.text_block_page, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
	}

	@Override
	public void onResume() {

		super.onResume();

		// Runs after super.onResume, so isResumed is already true; called before it, updateView
		// would return without drawing.
		updateView();
	}

	private void showFilterMethodDialog() {
		if (null == filterMethodDialog) {
			filterMethodDialog = new SmsFilterMethodDialogFragment();
		}

		// Any exception from show is swallowed, leaving the page with neither a dialog nor an
		// error.
		try {
			filterMethodDialog.show(getFragmentManager(), null);
		} catch (Exception e) {
		}
	}

	private void showActionDialog() {
		if (null == blockActionDialog) {
			blockActionDialog = new SmsBlockActionDialogFragment();
		}

		try {
			blockActionDialog.show(getFragmentManager(), null);
		} catch (Exception e) {
		}
	}

	private void openKeywordFilter() {
		AnalyticsTracker.trackEvent(getActivity(),
				AnalyticsTracker.TYPE_BUTTON_CLICK, getActivity().getClass()
						.getSimpleName(), "TextBlockFilterKeywords",
				1);

		// Request code 3; the keyword summary is redrawn by onResume when this page returns.
		startActivityForResult(new Intent(getActivity(), SMSAnnoySetting.class),
				3);
	}

	private void openAutoReply() {
		AnalyticsTracker.trackEvent(getActivity(),
				AnalyticsTracker.TYPE_BUTTON_CLICK, getActivity().getClass()
						.getSimpleName(), "TextAutoReply",
				1);
		Intent intent = new Intent(getActivity(), ReplySMS.class);
		// Passes the same 101 value that openBwList puts under this key.
		intent.putExtra("call_text_block", 101);
		startActivity(intent);
	}

	private void toggleAnnoyBlock() {

		// Reads the stored flag, inverts it and writes it back, then redraws so the row text and
		// keyword section follow the new value.
		boolean enable = !(Boolean) settings
				.get(BlockSettings.antiAnnoySmsKey);

		settings.set(BlockSettings.antiAnnoySmsKey, enable);

		String trackerString = null;
		if (enable) {
			trackerString = "BlockAnnoyingTexts_ChangedTo_Enabled";
		} else {
			trackerString = "BlockAnnoyingTexts_ChangedTo_Disabled";
		}
		AnalyticsTracker.trackEvent(getActivity(),
				AnalyticsTracker.TYPE_CUSTOMIZE, getActivity().getClass()
						.getSimpleName(), trackerString,
				1);

		updateView();

	}

	private String getKeywords() {
		String keywords = (String) settings.get(BlockSettings.keywordKey);
		if (!TextUtils.isEmpty(keywords)) {
			// Keywords are stored separated by ';' and shown separated by spaces, e.g. "win;free"
			// becomes "win free"; null or empty returns null, which setText shows as empty text.
			String[] fields = keywords.split(";");
			return TextUtils.join(" ", fields);
		} else {
			return null;
		}
	}

	private void initViews() {
		// Views are looked up through the activity, so the inflated page must already be in the
		// activity's hierarchy, which it is by onActivityCreated.
		filterMethodLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_text_filtering_method);
		filterMethodDesc = (TextView) getActivity().findViewById(
				R.id.tv_filtering_method_desc);
		actionLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_action);
		actionDesc = (TextView) getActivity()
				.findViewById(R.id.tv_action_desc);
		autoReplyLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_text_auto_reply);
		autoReplyMsg = (TextView) getActivity().findViewById(
				R.id.tv_text_auto_reply_msg);
		annoyCheckBox = (CheckBox) getActivity().findViewById(
				R.id.cb_block_annoy);
		annoyDesc = (TextView) getActivity().findViewById(
				R.id.tv_block_annoy_desc);
		keywordDesc = (TextView) getActivity().findViewById(
				R.id.tv_filter_keyword_desc);
		keywordLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_filter_keyword);
		// Shown here unconditionally; updateView hides it again while annoying-text blocking is
		// off.
		keywordLayout.setVisibility(View.VISIBLE);
		blackListDesc = (TextView) getActivity().findViewById(R.id.tv_text_black_list_desc);
		whiteListDesc = (TextView) getActivity().findViewById(R.id.tv_text_white_list_desc);
		annoyTextLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_block_annoy_text);
		blackListLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_text_black_list);
		whiteListLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_text_white_list);
		filterMethodLayout.setOnClickListener(this);
		actionLayout.setOnClickListener(this);
		autoReplyLayout.setOnClickListener(this);
		keywordLayout.setOnClickListener(this);
		annoyTextLayout.setOnClickListener(this);
		blackListLayout.setOnClickListener(this);
		whiteListLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Clicks are ignored unless the fragment is resumed, matching the guard in updateView.
		if (!isResumed())
			return;

		if (null != v) {
			switch (v.getId()) {
			case R.id.rl_text_filtering_method:
				showFilterMethodDialog();
				break;
			case R.id.rl_action:
				showActionDialog();
				break;
			case R.id.rl_text_auto_reply:
				openAutoReply();
				break;
			case R.id.rl_block_annoy_text:
				toggleAnnoyBlock();
				break;
			case R.id.rl_filter_keyword:
				openKeywordFilter();
				break;
			case R.id.rl_text_black_list:
				openBlockedList();
				break;
			case R.id.rl_text_white_list:
				openApprovedList();
				break;
			default:
				break;
			}
		}

	}

	public void updateView() {

		// Returning early when not resumed also keeps it from touching views before initViews has
		// run.
		if (!isResumed())
			return;

		// Block type 1 shows the method and action rows, and the auto-reply row only when the
		// action is also 2; any other type hides all three.
		if ((Integer) settings.get(BlockSettings.blockSmsTypeKey) == 1) { // If enabled
			filterMethodLayout.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.VISIBLE);

			if ((Integer) settings.get(BlockSettings.blockSmsActionKey) == 2) {
				autoReplyLayout.setVisibility(View.VISIBLE);
			} else {
				autoReplyLayout.setVisibility(View.GONE);
			}
		}
		else { // If disabled
			filterMethodLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
			autoReplyLayout.setVisibility(View.GONE);
		}

		// Filtering method
		int listType = (Integer) settings
				.get(BlockSettings.blockSmsListKey);
		// Only list type 2 gives the whitelist text; every other value, unknown ones included,
		// gives the blacklist text.
		switch (listType) {
		case 2:
			filterMethodDesc.setText(R.string.sms_filter_list_whitelist);
			break;
		default:
			filterMethodDesc.setText(R.string.sms_filter_list_blacklist);
			break;
		}

		// Block action
		int blockAction = (Integer) settings
				.get(BlockSettings.blockSmsActionKey);
		// Actions 0, 1 and 2 each have a text; any other value blanks the description.
		switch (blockAction) {
		case 0:
			actionDesc.setText(R.string.decline_sms);
			break;
		case 1:
			actionDesc.setText(R.string.decline_sms_no_log);
			break;
		case 2:
			actionDesc.setText(R.string.decline_sms_and_reply);
			break;
		default:
			actionDesc.setText("");
			break;
		}

		// The index is bounds-checked: with three messages and index 3 the text is not updated, so
		// the previous text stays.
		if ((Integer) settings.get(BlockSettings.blockSmsActionKey) == 2) {
			String[] contents = settings.getSmsContents();
			if (contents != null) {
				int nCount = contents.length;
				int nIndex = (Integer) settings.get(BlockSettings.smsIndexKey);
				if (nCount > 0 && nIndex >= 0 && nIndex < nCount) {
					autoReplyMsg.setText(contents[nIndex]);

				}
			}
		}

		// The checkbox is set to mirror the stored value on each redraw; clicks are taken by the
		// whole annoy row, not by the checkbox alone.
		boolean e = (Boolean) settings.get(BlockSettings.antiAnnoySmsKey);
		if (e) {
			annoyDesc.setText(R.string.enabled);
			keywordLayout.setVisibility(View.VISIBLE);
			keywordDesc.setText(getKeywords());
		} else {
			annoyDesc.setText(R.string.disabled);
			keywordLayout.setVisibility(View.GONE);
		}
		annoyCheckBox.setChecked(e);

		ContentResolver resolver = getResolver();
		// Only _id is selected because just the row count is used, e.g. 5 rows fill "5" into the
		// black_list_number format; a null cursor logs an error and leaves the previous text.
		Cursor cursor = resolver.query(AntiSpamProvider.SMS_BLACK_LIST_URI, new String[] { "_id" }, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				blackListDesc.setText(String.format(getString(R.string.black_list_number), String.valueOf(cursor.getCount())));
			} else {
				blackListDesc.setText(R.string.add_numbers_black_list);
			}
			cursor.close();
		} else {
			Logger.error("query item count in SMS black list fails");
		}
		
		// Same counting for the white list, reusing the cursor variable once the first cursor is
		// closed.
		cursor = resolver.query(AntiSpamProvider.SMS_WHITE_LIST_URI, new String[] { "_id" }, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				whiteListDesc.setText(String.format(getString(R.string.white_list_number), String.valueOf(cursor.getCount())));
			} else {
				whiteListDesc.setText(R.string.add_numbers_white_list);
			}
			cursor.close();
		} else {
			Logger.error("query item count in SMS white list fails");
		}

	}

	private void openBlockedList() {
		AnalyticsTracker.trackEvent(getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK, getActivity().getClass().getSimpleName(), "TextBlockedList", 1);
		openBwList(201);
	}

	private void openApprovedList() {
		AnalyticsTracker.trackEvent(getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK, getActivity().getClass().getSimpleName(), "TextApprovedList", 1);
		openBwList(200);
	}

	/**
	 * 201 opens the blocked list and 200 the approved list; both carry 101 under call_text_block.
	 */
	private void openBwList(int type) {
		Bundle b = new Bundle();
		Intent intent = new Intent();
		intent.setClass(getActivity(), BWListActivity.class);
		b.putInt("call_text_block", 101);
		b.putInt("block_list_type", type);
		intent.putExtras(b);
		startActivity(intent);
	}

}
