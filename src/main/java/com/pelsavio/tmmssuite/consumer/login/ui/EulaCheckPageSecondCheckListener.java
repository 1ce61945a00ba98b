/*
 * Keeps the continue button's enabled state and text color in step with the second check box.
 * Unticking always disables the button and grays its text. Ticking enables it with charcoal text
 * only if page.secondCheckBox then reports checked, and otherwise leaves it gray and disabled.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.widget.CompoundButton;

import com.pelsavio.tmmspersonal.isp.full.R;

class EulaCheckPageSecondCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EulaCheckPage page;

    EulaCheckPageSecondCheckListener(EulaCheckPage page) {
        this.page = page;
    }

    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // As with the first box, each branch sets enabled state and color as a pair.
        if (isChecked != true) {
            page.continueButton.setEnabled(false);
            page.continueButton.setTextColor(page.getResources().getColor(
                    R.color.gray));

        } else {
            if (page.secondCheckBox.isChecked()) {
                page.continueButton.setEnabled(true);
                page.continueButton.setTextColor(page.getResources().getColor(
                        R.color.charcoal));
            } else {
                page.continueButton.setEnabled(false);
                page.continueButton.setTextColor(page.getResources().getColor(
                        R.color.gray));
            }
        }
    }

}
