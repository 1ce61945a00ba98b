package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.cleantool.CleanToolTask;
import com.pelsavio.tmmssuite.core.app.task.ScanEventKey;
import com.pelsavio.tmmssuite.core.app.task.TaskKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

/**
 * Cleans one threat with its clean-tool module. Extras: MODULE_ID (int), MALWARE_ARRAY (String[],
 * the packages to clean) and VIRUS_NAME (shown). The module runs in a CleanToolTask; its outcome
 * is shown when the task ends, and a module asking for an uninstall gets the system uninstaller.
 */
public class CleanToolCleanActivity extends BaseActivity implements View.OnClickListener {
    private TextView resultView;
    private View progressView;
    private CleanToolTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_tool_clean);
        setTitle(R.string.clean_tool_result_fragment_title);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_clean_tool_threat_name)).setText(intent
                .getStringExtra("VIRUS_NAME"));
        resultView = (TextView) findViewById(R.id.tv_clean_tool_result);
        progressView = findViewById(R.id.pb_clean_tool_cleaning);
        Button close = (Button) findViewById(R.id.btn_clean_tool_close);
        close.setText(R.string.clean_tool_result_fragment_button_close);
        close.setOnClickListener(this);

        task = new CleanToolTask();
        task.properties.set(CleanToolTask.moduleId, intent.getIntExtra("MODULE_ID", 0));
        task.properties.set(CleanToolTask.malwareArray, intent.getStringArrayExtra("MALWARE_ARRAY"));
        task.setCallback(ScanEventKey.EVENT_END, new ResultTask());
        task.setCallback(ScanEventKey.EVENT_FAILURE, new ResultTask());
        task.execute();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Runs on the task's thread with the task's data attached; the result is shown on the UI
     * thread.
     */
    private class ResultTask extends BaseTask {
        @Override
        public boolean runOnce() {
            final String error = (String) get(TaskKeys.errorReason);
            final String uninstallPackage = (String) get(CleanToolTask.uninstallPackageName);
            final String warn = (String) get(CleanToolTask.cleanResultWarn);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResult(error, uninstallPackage, warn);
                }
            });
            return true;
        }
    }

    void showResult(String error, String uninstallPackage, String warn) {
        progressView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(error)) {
            resultView.setText(TextUtils.isEmpty(warn) ? R.string.clean_tool_result_fragment_result_ok
                    : R.string.clean_tool_result_fragment_result_risk);
            return;
        }
        resultView.setText(R.string.clean_tool_result_fragment_result_risk);
        if ("UninstallRequired".equals(error) && !TextUtils.isEmpty(uninstallPackage)) {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + uninstallPackage)));
        } else {
            Toast.makeText(this, R.string.clean_tool_toast_clean_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
