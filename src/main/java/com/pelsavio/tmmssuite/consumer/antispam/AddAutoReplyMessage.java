package com.pelsavio.tmmssuite.consumer.antispam;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

public class AddAutoReplyMessage extends AntiSpamBaseActivity {

    private EditText messageInput;
    private BlockSettings autoReplyStore = BlockSettings.getInstance();
    /**
     * -1 means a new message is added; onCreate sets it from the "index" extra when editing.
     */
    private int selectedIndex = -1;

    /**
     * Gets the message from the input, checks if it is not empty, and saves it to the sms
     * contents. If we are editing an existing message, the message at the selected index is
     * replaced with the new value.
     */
    private void saveMessage() {
        String message = messageInput.getText().toString();
        // Empty input is not stored, but onClick still calls finish, so the screen closes anyway.
        // Whitespace-only input is not empty and is saved.
        if (0 == message.length()) {
            showToast(R.string.sms_null_notice);
            return;
        }
        String[] oldMllticastMessages = autoReplyStore.getSmsContents();
        // The new array is two longer and keeps old entries at the same indexes. Example with 3
        // stored: replacing gives index 3 = "" and index 4 = null; adding gives index 3 = message
        // and index 4 = "".
        String[] newMllticastMessages = new String[oldMllticastMessages.length + 2];
        for (int i = 0; i < oldMllticastMessages.length; ++i) {
            newMllticastMessages[i] = oldMllticastMessages[i];
        }

        // Replace an existing message
        if (-1 != selectedIndex && selectedIndex < oldMllticastMessages.length) {
            newMllticastMessages[selectedIndex] = message;
            
            newMllticastMessages[oldMllticastMessages.length] = "";
        } else {
            // We are adding a new content
            newMllticastMessages[oldMllticastMessages.length] = message;
            
            newMllticastMessages[oldMllticastMessages.length + 1] = "";
        }
        autoReplyStore.setSmsContents(newMllticastMessages);
    }

    /**
     * Helper method for showing toast messages in this activity.
     */
    private void showToast(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * For status 1, limits the message so that together with the reply label it fits into 60
     * characters.
     */
    private void applyLengthLimit(EditText messageInput) {
        if (AntiSpamConfig.getStatus() == 1) {
            String labelText = getString(R.string.replystring);
            // Example: a label of 10 characters limits input to 50. Other statuses get no length
            // filter.
            InputFilter filter = new InputFilter.LengthFilter(60 - labelText.length());
            messageInput.setFilters(new InputFilter[] {
                filter
            });
        }
    }

    /**
     * Click handler for the cancel and save buttons.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            finish();
            break;

        case R.id.btn_save:
            // saveMessage runs before finish; the screen closes even when the save was rejected.
            saveMessage();
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * Initialize message content from intent extra. When extras are present, an existing message
     * is edited and the activity title is set accordingly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_autoreply_sms);

        messageInput = (EditText) findViewById(R.id.tv_msg);

        Bundle data = this.getIntent().getExtras();

        if (data != null) {
            // Any extras bundle switches to edit mode and its title; without "index" the index
            // stays -1 and saving adds a new message.
            selectedIndex = data.getInt("index", -1);
            getSupportActionBar().setTitle(R.string.edit_message);
            // Initialize with selected message content
            String[] messages = autoReplyStore.getSmsContents();
            // Out-of-range indexes leave the field empty instead of throwing.
            if (selectedIndex >= 0 && selectedIndex < messages.length)
                messageInput.setText(messages[selectedIndex]);
        }

        // The filter is set after the text is loaded, so an existing message longer than the limit
        // is shown in full.
        applyLengthLimit(messageInput);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
