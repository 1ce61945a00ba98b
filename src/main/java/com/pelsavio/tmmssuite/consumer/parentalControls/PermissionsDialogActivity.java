/*
 * Shows a dialog-style list of two permissions, drawing over other apps and usage access, and
 * their grant states. onCreate binds the views and builds the list with both items ungranted; each
 * onResume, including a return from a system settings screen, queries the real states again. The
 * screen then switches between a grant mode with a description and a done mode with an OK button,
 * refreshes the adapter, and clears the AppSettings flag for showing this dialog.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionsDialogActivity extends TrackedActivity {

    private TextView titleText = null;
    private TextView descriptionText = null;
    private View descriptionLine = null;
    private ListView permissionList = null;
    private View buttonLine = null;
    private TextView okButton = null;

    PermissionsAdapter permissionAdapter = null;
    List<PermissionItem> permissions = null;

    /**
     * Created with the activity reference when the activity instance is constructed.
     */
    private Handler handler = new PermissionsHandler(PermissionsDialogActivity.this);

    /**
     * Must run after setContentView, since it looks up views in the permissions_dialog layout.
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        descriptionLine = findViewById(R.id.view_line_description);
        permissionList = (ListView) findViewById(R.id.lv_permissions);
        buttonLine = findViewById(R.id.view_line_Button);
        okButton = (TextView) findViewById(R.id.tv_OK);

        okButton.setOnClickListener(new PermissionOkClickListener(PermissionsDialogActivity.this));
    }

    /**
     * Items are added in a fixed order, overlay first then usage access, both starting as NONE
     * until refreshPermissionStates runs in onResume.
     */
    private void setupList() {
        permissions = new ArrayList<PermissionItem>();

        permissions
                .add(new PermissionItem(PermissionsDialogActivity.this,
                        PermissionType.ALTER_WINDOW, GrantState.NONE));

        permissions
                .add(new PermissionItem(PermissionsDialogActivity.this,
                        PermissionType.USAGE_ACCESS, GrantState.NONE));

        permissionAdapter = new PermissionsAdapter(PermissionsDialogActivity.this);

        permissionList.setAdapter(permissionAdapter);
        permissionList.setOnItemClickListener(new PermissionItemClickListener(
                PermissionsDialogActivity.this));
        permissionList.setOnItemSelectedListener(new PermissionItemSelectedListener(
                PermissionsDialogActivity.this));
    }

    /**
     * The state variable lives outside the loop, so a type the switch does not handle gets
     * whatever state the previous item received, or NONE for the first item.
     */
    void refreshPermissionStates() {

        GrantState state = GrantState.NONE;

        for (int index = 0; index < permissions.size(); index++) {
            switch (permissions.get(index).type) {
            case ALTER_WINDOW:
                state = PermissionUtil.canDrawOverlays(this) ? GrantState.GRANTED
                        : GrantState.NONE;
                break;

            case USAGE_ACCESS:
                state = PermissionUtil.hasUsageAccess(this)
                        ? GrantState.GRANTED
                        : GrantState.NONE;
                break;

            default:
                break;
            }

            permissions.get(index).state = state;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.permissions_dialog);

        bindViews();

        setupList();

    }

    @Override
    public void onResume() {
        super.onResume();

        refreshPermissionStates();

        // Any NONE state makes the screen use grant mode; an empty list would count as all
        // granted.
        boolean allGranted = true;
        for (int i = 0; i < permissions.size(); i++) {
            if (permissions.get(i).state == GrantState.NONE) {
                allGranted = false;
                break;
            }
        }

        // In done mode the description is hidden and the OK button shown; in grant mode it is the
        // reverse, and the list stays visible in both.
        if (allGranted) {
            titleText.setText(R.string.permissions_dialog_title_done);
            descriptionText.setVisibility(View.GONE);
            descriptionLine.setVisibility(View.GONE);
            permissionList.setVisibility(View.VISIBLE);
            buttonLine.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.permissions_dialog_title_grant);
            descriptionText.setVisibility(View.VISIBLE);
            descriptionLine.setVisibility(View.VISIBLE);
            permissionList.setVisibility(View.VISIBLE);
            buttonLine.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        }

        // The adapter is notified after the states change so the rows show the new values.
        permissionAdapter.notifyDataSetChanged();

        AppSettings.setShowPermissionsDialog(false);
    }
}
