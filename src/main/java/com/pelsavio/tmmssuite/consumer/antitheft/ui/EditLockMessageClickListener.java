/*
 * Click handler that opens the EditLockMessage screen; it starts it through the fragment's host
 * activity and does not ask for a result.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Intent;
import android.view.View;

class EditLockMessageClickListener implements View.OnClickListener {
	final RemoteLockFragment fragment;

	EditLockMessageClickListener(RemoteLockFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				EditLockMessage.class);
		fragment.getActivity().startActivity(intent);
	}
}
