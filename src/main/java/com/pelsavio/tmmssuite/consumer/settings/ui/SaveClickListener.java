package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Save handler for ManualAddEmailAddress. It validates the input, then adds, replaces or clears
 * the address through the owner's emailStore.
 */
class SaveClickListener implements android.view.View.OnClickListener {
	final ManualAddEmailAddress owner;

	SaveClickListener(ManualAddEmailAddress o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		final String inputEmailBody = owner.emailInput.getText().toString();

		if(ManualAddEmailAddress.isValidEmail(inputEmailBody)) {

			// If the edited address is unchanged, the screen closes without writing. In add mode
			// originalEmail may be null, and equals then returns false.
			if (inputEmailBody.equals(owner.originalEmail)) {
				// No change
				owner.finish();
			} else {
				// Add or replace the email
				final int result = owner.emailStore.replaceEmail(owner.originalEmail, inputEmailBody);
				// For results -2 and -1 the screen stays open so the user can correct the input.
				// Any other result counts as success and closes the screen.
				if (result == -2) {
					owner.showToast(R.string.email_already_exists);
				} else if (result == -1) {
					owner.showToast(R.string.email_number_overflow);
				} else {
					owner.showToast(R.string.other_email_added);
					owner.finish();
				}
			}

		} else {
				// Wrong Email Format
			if (owner.editMode) {
				// is edit mode
				if ("".equals(inputEmailBody)) {
					// Delete email if user clears it under edit mode
					// by swapping in the other fake placeholder
					if (owner.emailStore.isFake("fake1")) {
						owner.emailStore.replaceEmail(owner.originalEmail, "fake2");
					} else {
						owner.emailStore.replaceEmail(owner.originalEmail, "fake1");
					}
					// Clearing the field always closes the screen. The replaceEmail result is not
					// checked on this path.
					owner.finish();
				} else {
					owner.showToast(R.string.email_style_wrong);
				}
			} else {
				owner.showToast(R.string.email_style_wrong);
			}
		}
	}
}
