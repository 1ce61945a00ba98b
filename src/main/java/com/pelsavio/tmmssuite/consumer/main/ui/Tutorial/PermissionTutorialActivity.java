/*
 * Activity hosting a step-by-step permission tutorial. Static launchers pack a tutorial type and a
 * bit mask of required permissions into the intent. onCreate takes that type's node chain from
 * TutorialFlowProvider, shows the first node's fragment and builds the matching TutorialStep. Back
 * and next move along the chain's previous and next links, swapping the fragment in
 * frag_container, while the turn-on button, permission results and resumes are passed to the step.
 * Each resume finishes the activity once every flagged permission is granted.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.PermissionHelper;

public class PermissionTutorialActivity extends TrackedActivity{

	/**
	 * Every launcher in this class passes a type from 0 to 4, and createStep maps each of them to
	 * a step.
	 */
	private TutorialStep currentStep = null;
	private Button turnOnButton = null;
	/**
	 * Set in onCreate and read by hosted fragments through getTutorialType, for example
	 * AppPermissionOffFragment checking for 4.
	 */
	private int tutorialType = 0;
	/**
	 * Current position in the fragment chain. It stays null when the provider has no flow or first
	 * node for the type, and then back and next do nothing.
	 */
	private TutorialNode currentFragmentStep = null;

	/**
	 * Bit mask of permissions checked on every resume; the meaning of each bit is in
	 * hasRequiredPermissions.
	 */
	private int requiredPermissions = 0;

	/**
	 * Type 1 with mask 16 (0x10), the bit hasRequiredPermissions checks with isWtpReady.
	 */
	public static void start(Context context) {
		launch(context, 1, 16);
	}

	public static void startWithType(Context context, int requiredPermission) {
		launch(context, 0, requiredPermission);
	}

	/**
	 * Both extras are read back in onCreate with a default of 0, so a missing extra means type 0
	 * and no required bits.
	 */
	private static void launch(Context context, int tutorialType, int requiredPermission) {
		Intent intent = new Intent(context, PermissionTutorialActivity.class);
		intent.putExtra("TUTORIAL_TYPE", tutorialType);
		intent.putExtra("REQUIRED_PERMISSION", requiredPermission);
		context.startActivity(intent);
	}

	/**
	 * Type 2 with mask 32 (0x20), the usage-stats bit.
	 */
	public static void startWithUsageAccess(Context context) {
		launch(context, 2, 32);
	}

	/**
	 * Type 3 with mask 64 (0x40), the overlay bit.
	 */
	public static void startWithOverlay(Context context) {
		launch(context, 3, 64);
	}

	public static void startWithAccessibility(Context context) {
		// 79 is 0x4F: the overlay bit 0x40 plus bits 8, 4, 2 and 1, which are the contacts,
		// location, storage and call permissions.
		launch(context, 4, 79);
	}

	/**
	 * The permission alert's item while overlays and the basic permissions are both off: the alert
	 * closes and the tutorial of all of them takes its place.
	 */
	static void dismissAlertDialog(PermissionAlertDialog dialog) {
		dialog.finish();
		startWithAccessibility(dialog);
	}

	/**
	 * The permission alert's item while only the basic permissions are off: their tutorial opens
	 * over the alert, which shows again once the user is back from the app's settings.
	 */
	static void showAlertDialogAfterDelay(PermissionAlertDialog dialog, int requiredPermission) {
		startWithType(dialog, requiredPermission);
	}

	/** The permission alert's item while overlays are off: the overlay tutorial. */
	static void confirmAlertDialog(PermissionAlertDialog dialog) {
		startWithOverlay(dialog);
	}

	/** The permission alert's other action: the tutorial of the accessibility service. */
	static void handleAlertAction(PermissionAlertDialog dialog) {
		start(dialog);
	}

	private TutorialStep createStep(int type) {
		// Only types 0 to 4 map to a step; any other type gives null.
		// Each step opens the settings page of its type's flow: 0 the app's permissions, 1 accessibility.
		return type == 0 ? new AppInfoStep(this) :
				type == 1 ? new AccessibilityStep(this) :
				type == 2 ? new UsageAccessStep(this) :
				type == 3 ? new PermissionRetryStep(this) :
				type == 4 ? new PermissionStep(this) :
				null;
	}

	@Override
	public void onBackPressed() {
		if(!goToPreviousFragment()){
			super.onBackPressed();
		}
	}
	
	/**
	 * Returns true only when it has actually replaced the fragment. If the previous node has no
	 * fragment, the position still moves back but false is returned, and onBackPressed then lets
	 * the default back handling run.
	 */
	private boolean goToPreviousFragment(){
		if(currentFragmentStep != null && currentFragmentStep.previous != null){
			currentFragmentStep = currentFragmentStep.previous;
			if(currentFragmentStep.fragment != null){
				// The fragment is replaced without addToBackStack, so the fragment back stack
				// stays empty and the chain links alone set the back order.
				getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, currentFragmentStep.fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
				return true;
			}
		}
		return false;
	}

	/**
	 * At the last node, or with no chain, this does nothing. If the next node has no fragment, the
	 * position still advances while the shown fragment stays.
	 */
	public void goToNextFragment(){
		if(currentFragmentStep != null && currentFragmentStep.next != null){
			currentFragmentStep = currentFragmentStep.next;
			if(currentFragmentStep.fragment != null){
				getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, currentFragmentStep.fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
			}
		}
	}

	public int getTutorialType(){
		return tutorialType;
	}

	/**
	 * Handles only the go_to_enable button, by telling the current step to complete; any other
	 * view id is ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.go_to_enable:
			currentStep.complete();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_tutorial);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		turnOnButton = (Button) findViewById(R.id.go_to_enable);
		turnOnButton.setText(R.string.turn_on_now);

		Intent intent = getIntent();
		if (intent != null) {
			tutorialType = intent.getIntExtra("TUTORIAL_TYPE", 0);
			requiredPermissions = intent.getIntExtra("REQUIRED_PERMISSION", 0);
		}
		// The first array element is taken as the chain's head; the null checks leave
		// currentFragmentStep null when the flow or its first entry is missing.
		TutorialNode[] mainFragmentStep = TutorialFlowProvider.getInstance().getFlow(Integer.valueOf(tutorialType));
		if(mainFragmentStep != null && mainFragmentStep[0] != null){
			currentFragmentStep = mainFragmentStep[0];
		}
		if(currentFragmentStep != null){
			if(currentFragmentStep.fragment != null){
				getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, currentFragmentStep.fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
			}
		}
		// commit() is asynchronous, so the first fragment's views may not exist yet when
		// setStepTitle runs.
		currentStep = createStep(tutorialType);
		currentStep.setStepTitle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the activity outright instead of walking back through the chain. Returning
		// true for every item marks all of them handled.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Every result goes to the current step whatever its request code; super is not called.
		currentStep.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// Every permission flagged in requiredPermissions must already be granted.
	private boolean hasRequiredPermissions() {
		// Each clause is true when its bit is clear or the permission holds. For example, mask 79
		// from startWithAccessibility needs overlays plus the call, storage, location and contacts
		// permissions, and skips 0x10, 0x20 and 0x80. Mask 0 makes every clause true.
		return 	(((requiredPermissions & 0x10) == 0) || PermissionHelper.isWtpReady()) &&
				(((requiredPermissions & 0x40) == 0) || PermissionHelper.canDrawOverlays(this)) &&
				(((requiredPermissions & 0x20) == 0) || PermissionHelper.hasUsageStatsPermission(this)) &&
				(((requiredPermissions & 1) == 0) || PermissionHelper.hasPermission(this, "android.permission.CALL_PHONE")) &&
				(((requiredPermissions & 2) == 0) || PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) &&
				(((requiredPermissions & 4) == 0) || PermissionHelper.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) &&
				(((requiredPermissions & 8) == 0) || PermissionHelper.hasPermission(this, "android.permission.WRITE_CONTACTS")) &&
				(((requiredPermissions & 0x80) == 0) || PermissionHelper.hasPermission(this, "android.permission.READ_SMS"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With mask 0 this is true at once, so a launch with no required bits finishes on its
		// first resume. finish() does not stop this method, so the step's onResume still runs.
		if (hasRequiredPermissions()) {
			finish();
		}
		currentStep.onResume();
	}
}
