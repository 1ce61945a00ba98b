package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.wtp.db.WebTrafficDao;

/**
 * One history entry as HistoryCursorAdapter passes it (time and category already as text). The
 * entry can be deleted; unless the history screen already checked the password, the password is
 * asked first. The history screen reloads its list whenever this screen returns.
 */
public class WtpLogDetailActivity extends TrackedActivity {

    private static final int REQUEST_PASSWORD = 1;

    private int itemId;
    private int detailType;
    private boolean passwordChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wtp_log_detail);
        getSupportActionBar().setTitle(R.string.history);

        Intent intent = getIntent();
        itemId = intent.getIntExtra("itemid", -1);
        // Block types 0 and 2 are safe surfing, 1 and 3 parental control.
        detailType = intent.getIntExtra("detailType", 0);
        passwordChecked = intent.getBooleanExtra("isPwdChecked", false);

        ((TextView) findViewById(R.id.detail_time)).setText(intent.getStringExtra("blocktime"));
        ((TextView) findViewById(R.id.detail_url)).setText(intent.getStringExtra("blockurl"));
        ((TextView) findViewById(R.id.detail_category)).setText(intent.getStringExtra("category"));
        TextView riskView = (TextView) findViewById(R.id.detail_risk);
        // The risk level is a safe surfing rating only.
        if (detailType % 2 == 0) {
            riskView.setText(intent.getStringExtra("risklevel"));
        } else {
            riskView.setVisibility(View.GONE);
        }

        Button deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordChecked) {
                    deleteEntry();
                } else {
                    Intent i = new Intent(WtpLogDetailActivity.this, PasswordCheckActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("uninstall", 0);
                    i.putExtras(b);
                    startActivityForResult(i, REQUEST_PASSWORD);
                }
            }
        });
    }

    private void deleteEntry() {
        WebTrafficDao.deleteLog(getApplicationContext(), detailType % 2, itemId);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the password check's success code.
        if (requestCode == REQUEST_PASSWORD && resultCode == 100) {
            passwordChecked = true;
            deleteEntry();
        }
    }
}
