/*
 * Handles a choice in the import-source dialog. It maps the chosen index to an import type and to
 * the runtime permission that type needs. It then either asks for that permission or opens
 * BWListImportActivity, or ManualAddPhoneNumber, with the list settings. The chosen permission is
 * kept in activity.sharedPermissionName for other listeners.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

class ImportChoiceClickListener implements DialogInterface.OnClickListener {

	final BWListActivity activity;

	ImportChoiceClickListener(BWListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, BWListImportActivity.class);
		boolean permissionGranted = false;
		// Cleared first, so sources without a permission leave it null and go straight to the
		// import screen.
		activity.sharedPermissionName = null;
		// sharedPermissionName is set only for import sources that need a runtime permission.
		if (AntiSpamConfig.getStatus() == 1) {
			// With status 1 the menu has no SMS entry, so the indices shift. For example, index 2
			// here is import type 4, while in the other menu index 2 is SMS.
			switch (which) {
			case 0:
				activity.sharedPermissionName = Manifest.permission.READ_CONTACTS;
				permissionGranted = AppPreferences.isPermissionGranted(activity.sharedPermissionName);
				// import_contact_type values: 1 contacts, 2 call log, 3 SMS, 4 for the remaining
				// list source.
				intent.putExtra("import_contact_type", 1);
				break;
			case 1:
				// permissionGranted stays false for CALL_PHONE because that case is handled
				// separately below.
				activity.sharedPermissionName = Manifest.permission.CALL_PHONE;
				intent.putExtra("import_contact_type", 2);
				break;
			case 2:
				intent.putExtra("import_contact_type", 4);
				break;
			case 3:
				// Manual add replaces the target class but keeps the extras added later.
				intent.setClass(activity, ManualAddPhoneNumber.class);
				break;
			default:
				break;
			}
		} else {
			switch (which) {
			case 0:
				activity.sharedPermissionName = Manifest.permission.READ_CONTACTS;
				permissionGranted = AppPreferences.isPermissionGranted(activity.sharedPermissionName);
				intent.putExtra("import_contact_type", 1);
				break;
			case 1:
				activity.sharedPermissionName = Manifest.permission.CALL_PHONE;
				intent.putExtra("import_contact_type", 2);
				break;
			case 2:
				activity.sharedPermissionName = Manifest.permission.READ_SMS;
				permissionGranted = AppPreferences.isPermissionGranted(activity.sharedPermissionName);
				intent.putExtra("import_contact_type", 3);
				break;
			case 3:
				intent.putExtra("import_contact_type", 4);
				break;
			case 4:
				intent.setClass(activity, ManualAddPhoneNumber.class);
				break;
			default:
				break;
			}
		}
		// The alert bar is hidden before a fresh permission check decides whether to show it
		// again.
		activity.permAlertBar.setVisibility(View.GONE);
		if (activity.sharedPermissionName != null && !PermissionHelper.hasPermission(activity, activity.sharedPermissionName)) {
			// A missing CALL_PHONE permission closes the activity instead of asking for it.
			if(activity.sharedPermissionName.equals(Manifest.permission.CALL_PHONE)){
				activity.finish();
			}else if(permissionGranted){
				activity.showPermissionAlert(activity.sharedPermissionName);
			} else {
				// First request for this permission; the mark is saved straight away, so the next
				// time the alert path is taken.
				activity.requestPermission(activity.sharedPermissionName);
				AppPreferences
					.markPermissionGranted(activity.sharedPermissionName);
			}
		} else {
			// Reached when the permission is held or none is needed; the block type and list type
			// are passed on to the import screen.
			intent.putExtra("call_text_block",
					activity.callTextBlock);
			intent.putExtra("block_list_type",
					activity.blockListType);
			activity.startActivityForResult(intent, 0);
		}
	}

}
