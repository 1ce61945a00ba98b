/*
 * Base for the optimizer tabs. It holds the scan status, which starts as WAITING, and the tab
 * index that subclasses set. It forwards item-check changes to the host activity, which must
 * implement ItemCheckListener or onAttach throws.
 */
package com.pelsavio.optimizer.ui;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class OptimizerBaseFragment extends SherlockFragment {
	public int tabIndex;
	protected ItemCheckListener statusListener;
	private ScanState status = ScanState.WAITING;

	public abstract void startScan();

	public void dispatchStatus(int position, boolean checked) {
		if (this.statusListener != null) {
			this.statusListener.setItemChecked(position, checked);
		}

	}

	public void setStatus(ScanState status) {
		this.status = status;
	}

	public ScanState getStatus() {
		return this.status;
	}

	public int getTabIndex() {
		return this.tabIndex;
	}

	public boolean isCurrentTab() {
		// The host must be OptimizerMainEntry, whose current page is compared with tabIndex; a
		// detached fragment gives false.
		OptimizerMainEntry parent = (OptimizerMainEntry) this.getActivity();
		return parent != null && parent.getCurrentTab() == this.getTabIndex();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			this.statusListener = (ItemCheckListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnOptimizeStatusListener");
		}
	}
}
