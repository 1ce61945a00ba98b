/*
 * Queries the cloud service for the current user and picks what happens next. ReturnCode 91001
 * opens the main screen with state 201, or sends message 91001 when silent. Being offline with no
 * cached device name sends 10003. Any other case opens the backup activity (unless silent) and
 * then sends 0. Without a handler, the response is used only to save the user's email.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.cloud;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreActivity;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

import org.json.JSONObject;

class GetCurrentUserInfoRequest extends MbrRequest {
    final MbrCloudStatusClient client;
    /**
     * True only when the request comes from checkUserSilently; it replaces every activity launch
     * with a handler message.
     */
    private boolean silent;

    public GetCurrentUserInfoRequest(MbrCloudStatusClient client) {
        super(client);
        this.client = client;
        silent = false;
    }

    public GetCurrentUserInfoRequest(MbrCloudStatusClient client, boolean silent) {
        super(client);
        this.client = client;
        this.silent = silent;
    }

    private void handleResponse(String response) {
        Log.d(MbrCloudStatusClient.TAG, "GetCurrentUserInfo response,  response body is:" + response);
        try {
            if (!client.cancelled) {
                JSONObject result = new JSONObject(response).getJSONObject("GetCurrentUserResponse");
                String returnCode = result.getString("ReturnCode");
                // With a handler present, the ReturnCode alone selects the outcome and the
                // Response body is not read. The email is stored only when there is no handler.
                if (client.handler != null && !client.cancelled) {
                    if (returnCode.equals("91001")) {
                        if (silent) {
                            if (client.handler != null && !client.cancelled) {
                                client.handler.obtainMessage(Integer.valueOf("91001").intValue()).sendToTarget();
                            }
                        } else {
                            client.showMainActivity(201);
                        }
                    } else if (!client.isNetworkConnected(client.context) && AppPreferences.getBackupInfo("device_name").equals("")) {
                        if (client.handler != null && !client.cancelled) {
                            client.handler.obtainMessage(Integer.valueOf("10003").intValue()).sendToTarget();
                        }
                    } else {
                        if (!silent) {
                            Intent intent = new Intent();
                            intent.setClass(client.context, DataBackupAndRestoreActivity.class);
                            // NEW_TASK is required because the client's context need not be an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            client.context.startActivity(intent);
                        }
                        if (client.handler != null && !client.cancelled) {
                            client.handler.obtainMessage(0).sendToTarget();
                        }
                    }
                } else {
                    JSONObject body = result.getJSONObject("Response");
                    PreferenceHelper.getInstance(client.context).setMbrEmail(body.getString("Email"));
                }
            }
        } catch (Exception ex) {
            // Any failure here, including a parse error or a missing field, ends in message 10001
            // if a handler is still listening.
            ex.printStackTrace();
            if (client.handler != null && !client.cancelled) {
                client.handler.obtainMessage(Integer.valueOf("10001").intValue()).sendToTarget();
            }
        }
    }

    @Override
    protected void execute() throws RemoteException {
        handleResponse(MbrCloudStatusClient.cloudService.getCurrentUser());
    }
}
