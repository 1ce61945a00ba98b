package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Settings page for call blocking, the Call tab: filtering method, action, the reply sent to
 * rejected callers, and the blocked and approved lists. updateView redraws it from BlockSettings.
 */
public class CallBlockFragment extends AntiSpamBaseFragment {

	private final BlockSettings settings = BlockSettings.getInstance();
	private View methodRow, actionRow, replyRow;
	private TextView methodDesc, actionDesc, replyMsg, blackListDesc, whiteListDesc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.call_block_page, container, false);
		methodRow = view.findViewById(R.id.rl_call_filtering_method);
		actionRow = view.findViewById(R.id.rl_call_action);
		replyRow = view.findViewById(R.id.rl_call_auto_reply);
		methodDesc = (TextView) view.findViewById(R.id.tv_call_filtering_method_desc);
		actionDesc = (TextView) view.findViewById(R.id.tv_call_action_desc);
		replyMsg = (TextView) view.findViewById(R.id.tv_call_auto_reply_msg);
		blackListDesc = (TextView) view.findViewById(R.id.tv_call_black_list_desc);
		whiteListDesc = (TextView) view.findViewById(R.id.tv_call_white_list_desc);
		methodRow.setOnClickListener(this);
		actionRow.setOnClickListener(this);
		replyRow.setOnClickListener(this);
		view.findViewById(R.id.rl_call_black_list).setOnClickListener(this);
		view.findViewById(R.id.rl_call_white_list).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	public void onClick(View v) {
		if (!isResumed()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_call_filtering_method:
			new CallFilterMethodDialogFragment().show(getFragmentManager(), null);
			break;
		case R.id.rl_call_action:
			new CallBlockActionDialogFragment().show(getFragmentManager(), null);
			break;
		case R.id.rl_call_auto_reply:
			startActivity(new Intent(getActivity(), ReplySMS.class).putExtra("call_text_block", 100));
			break;
		case R.id.rl_call_black_list:
			openBwList(201);
			break;
		case R.id.rl_call_white_list:
			openBwList(200);
			break;
		default:
			break;
		}
	}

	private void openBwList(int type) {
		Intent intent = new Intent(getActivity(), BWListActivity.class);
		intent.putExtra("call_text_block", 100);
		intent.putExtra("block_list_type", type);
		startActivity(intent);
	}

	/** Method, action and reply show only while call blocking is on; the reply only for action 1. */
	public void updateView() {
		if (!isResumed()) {
			return;
		}
		boolean on = (Integer) settings.get(BlockSettings.blockPhoneTypeKey) != 0;
		int action = (Integer) settings.get(BlockSettings.blockPhoneActionKey);
		methodRow.setVisibility(on ? View.VISIBLE : View.GONE);
		actionRow.setVisibility(on ? View.VISIBLE : View.GONE);
		replyRow.setVisibility(on && action == 1 ? View.VISIBLE : View.GONE);

		switch ((Integer) settings.get(BlockSettings.blockPhoneListKey)) {
		case 2:
			methodDesc.setText(R.string.call_filter_approved_only);
			break;
		case 5:
			methodDesc.setText(R.string.call_filter_approved_unknown);
			break;
		default:
			methodDesc.setText(R.string.call_filter_blocked_only);
			break;
		}
		actionDesc.setText(action == 2 ? R.string.call_action_silence
				: action == 1 ? R.string.call_action_reject_reply : R.string.call_action_reject);

		String[] contents = settings.getSmsContents();
		int index = (Integer) settings.get(BlockSettings.phoneIndexKey);
		replyMsg.setText(index >= 0 && index < contents.length ? contents[index] : "");

		blackListDesc.setText(describeList(AntiSpamProvider.CALL_BLACK_LIST_URI,
				R.string.black_list_number, R.string.add_numbers_black_list));
		whiteListDesc.setText(describeList(AntiSpamProvider.CALL_WHITE_LIST_URI,
				R.string.white_list_number, R.string.add_numbers_white_list));
	}

	private String describeList(Uri uri, int countFormat, int emptyText) {
		int count = countRows(uri);
		return count > 0 ? getString(countFormat, String.valueOf(count)) : getString(emptyText);
	}
}
