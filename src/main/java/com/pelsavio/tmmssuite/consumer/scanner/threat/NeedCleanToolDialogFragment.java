/*
 * Shows a dialog built from frag_need_clean_tool_dialog, with a not-show-again checkbox and a
 * single OK button. The fragment is both the checkbox listener and the button listener. Every
 * checkbox change is written to SharedPrefsHolder at once, so the choice is kept even if the
 * dialog closes without OK. OK only dismisses the dialog.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.SharedPrefsHolder;

public class NeedCleanToolDialogFragment extends DialogFragmentBase
        implements android.content.DialogInterface.OnClickListener,
                   CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(buttonView.getId()) {
        case R.id.cb_not_show_again:
            /* Remember whether this dialog should be shown again */
            SharedPrefsHolder.getInstance().set(SharedPrefsHolder.KEY_CLEAN_TOOL_NOT_SHOW_AGAIN, isChecked);
            break;
        default:
            break;
        
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            this.dismiss();
            break;
        default:
            break;

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater li = getActivity().getLayoutInflater();
        // Inflated with no parent, since the AlertDialog supplies the container once setView
        // attaches the view.
        View dlgView = li.inflate(
                R.layout.frag_need_clean_tool_dialog,
                null);

        CheckBox cbCleanToolResCommand = (CheckBox) dlgView
                .findViewById(R.id.cb_not_show_again);

        // Registered before the dialog is built, so each toggle, on or off, overwrites the stored
        // flag.
        cbCleanToolResCommand.setOnCheckedChangeListener(this);

        dlgBuilder.setView(dlgView).setPositiveButton(
                R.string.need_clean_tool_dialog_fragment_button_ok, this);

        return dlgBuilder.create();
    }
}
