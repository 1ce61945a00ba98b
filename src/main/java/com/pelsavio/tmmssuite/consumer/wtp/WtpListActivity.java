package com.pelsavio.tmmssuite.consumer.wtp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * A list screen of web threat protection (blocked and approved sites, blocked history): a "Delete
 * all" menu item, enabled while the list has rows, the progress dialog of a delete, and the
 * password check that parental control's lists ask for before a change; the change asked for is
 * carried out once the password is accepted.
 */
abstract class WtpListActivity extends TrackedActivity
{
	static final int DIALOG_PROGRESS = 263;
	private static final int MENU_DELETE_ALL = 11;

	private int pendingRequest = -1;

	/** The rows shown, once loaded. */
	abstract ListAdapter rows();

	/** Whether the password was accepted, or the list asks for none. */
	abstract boolean passwordAccepted();

	/** The dialog that confirms deleting all. */
	abstract int deleteAllDialog();

	/** Carries out the request that waited for the password, now accepted. */
	abstract void onPasswordAccepted(int request);

	/** Asks for the password; the request (a dialog or menu item id) follows when it is accepted. */
	void requestPassword(int request)
	{
		pendingRequest = request;
		Intent intent = new Intent(this, PasswordCheckActivity.class);
		Bundle b = new Bundle();
		b.putInt("uninstall", 0);
		intent.putExtras(b);
		startActivityForResult(intent, request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 100 || requestCode != pendingRequest)
		{
			return;
		}
		pendingRequest = -1;
		onPasswordAccepted(requestCode);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == DIALOG_PROGRESS)
		{
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.deleting));
			progress.setCancelable(false);
			return progress;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, MENU_DELETE_ALL, 0, R.string.delete_all);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(MENU_DELETE_ALL);
		if (item != null)
		{
			item.setEnabled(rows() != null && rows().getCount() > 0);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_DELETE_ALL)
		{
			if (passwordAccepted())
				showDialog(deleteAllDialog());
			else
				requestPassword(deleteAllDialog());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
