package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.ScanCacheUtils;
import com.pelsavio.tmmssuite.antimalware.scan.ScanResultDb;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Removes one threat found by the scan: an installed app is handed to the system uninstaller, a
 * file is deleted and its scan result dropped. Started with SINGLE_TOP, so requests arriving while
 * one is shown wait in turn (onNewIntent); the screen closes after the last one.
 */
public class QuarantineApkDialogActivity extends BaseActivity {
	private static final String KEY_PATH = "KEY_FILE_PATH";
	private static final String KEY_VIRUS_NAME = "KEY_VIRUS_NAME";
	private static final String KEY_VIRUS_TYPE = "KEY_VIRUS_TYPE";
	private static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";
	private static final String KEY_CONFIRM = "KEY_CONFIRM";
	private static final String KEY_PATH_IS_PACKAGE = "KEY_PATH_IS_PACKAGE";
	private static final String KEY_INSTALLED_APP = "KEY_INSTALLED_APP";

	private final ArrayList<Intent> pending = new ArrayList<Intent>();
	private AlertDialog dialog;

	/**
	 * path is the file of the threat, or the package name when pathIsPackage. installedApp means
	 * the threat is removed by uninstalling packageName; otherwise the file at path is deleted.
	 * confirm false removes without asking.
	 */
	public static Intent createIntent(Context context, String path, String virusName, String virusType,
			String packageName, boolean confirm, boolean pathIsPackage, boolean installedApp) {
		Intent intent = new Intent(context, QuarantineApkDialogActivity.class);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_VIRUS_NAME, virusName);
		intent.putExtra(KEY_VIRUS_TYPE, virusType);
		intent.putExtra(KEY_PACKAGE_NAME, packageName);
		intent.putExtra(KEY_CONFIRM, confirm);
		intent.putExtra(KEY_PATH_IS_PACKAGE, pathIsPackage);
		intent.putExtra(KEY_INSTALLED_APP, installedApp);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pending.add(getIntent());
		showNext();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pending.add(intent);
		if (dialog == null) {
			showNext();
		}
	}

	private void showNext() {
		if (pending.isEmpty()) {
			finish();
			return;
		}
		final Intent request = pending.remove(0);
		final boolean installedApp = request.getBooleanExtra(KEY_INSTALLED_APP, false);
		if (!request.getBooleanExtra(KEY_CONFIRM, true)) {
			remove(request);
			showNext();
			return;
		}

		String target = request.getBooleanExtra(KEY_PATH_IS_PACKAGE, false)
				? request.getStringExtra(KEY_PACKAGE_NAME)
				: new File(request.getStringExtra(KEY_PATH)).getName();
		dialog = new AlertDialog.Builder(this)
				.setTitle(target)
				.setMessage(installedApp ? R.string.app_remove_warning : R.string.file_remove_warning)
				.setPositiveButton(installedApp ? R.string.uninstall : R.string.delete,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						remove(request);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				dialog = null;
				showNext();
			}
		});
		dialog.show();
	}

	private void remove(Intent request) {
		String path = request.getStringExtra(KEY_PATH);
		if (request.getBooleanExtra(KEY_INSTALLED_APP, false)) {
			// The result screens drop the app when the package-removed event arrives.
			startActivity(new Intent(Intent.ACTION_DELETE,
					Uri.parse("package:" + request.getStringExtra(KEY_PACKAGE_NAME))));
		} else if (new File(path).delete()) {
			ScanResultDb.getInstance(this).deleteRecord(path);
			ScanCacheUtils.removeScanResult(path, ScannerConst.FLAG_FILE);
			ScanCacheUtils.refreshResults();
		} else {
			Toast.makeText(this, getString(R.string.failed_delete_apk, path), Toast.LENGTH_SHORT).show();
		}
	}
}
