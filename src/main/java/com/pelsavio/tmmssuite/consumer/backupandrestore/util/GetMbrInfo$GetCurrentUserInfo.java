package com.pelsavio.tmmssuite.consumer.backupandrestore.util;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreActivity;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.setting.SharedFileControl;

import org.json.JSONObject;

          /**
           * Chooses the page to open from the current user response.
           */
          class GetMbrInfo$GetCurrentUserInfo extends GetMbrInfo$GetMbrInfoRequest
          {
                GetMbrInfo$GetCurrentUserInfo(GetMbrInfo info)
                {
                  super(info);
                }

                protected void run() throws RemoteException
                {
                        String result = info.sService.getCurrentUser();
                        handleResponse(result);
                }

                private void handleResponse(String result) {
                        Log.d(GetMbrInfo.TAG, "GetCurrentUserInfo response,  response body is:" + result);
                        try {
                                JSONObject json = new JSONObject(result);
                                JSONObject response = json.getJSONObject("GetCurrentUserResponse");
                                String errorCode = response.getString("ReturnCode");
                                // Whenever a handler is set, this block returns, so the email
                                // below is stored only when mHandler is null.
                                if (info.mHandler != null)
                                {
                                    // 91001 opens the main page in state 201. Otherwise the
                                    // activity opens when online or when a device name is cached
                                    // from an earlier GetCurrentDeviceInfo. With neither, 10003 is
                                    // sent.
                                    if (errorCode.equals("91001"))
                                    {
                                      info.startMbrActivePage(201);
                                    } else if ((info.isNetAvailable(info.mContext)) || (!SharedFileControl.getMbrStatusInfo("device_name").equals("")))
                                    {
                                        Intent intent = new Intent();
                                        intent.setClass(info.mContext, DataBackupAndRestoreActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        info.mContext.startActivity(intent);
                                        info.mHandler.obtainMessage(0).sendToTarget();
                                    } else if (info.mHandler != null)
                                    {

                                        info.mHandler.obtainMessage(Integer.valueOf(10003)).sendToTarget();
                                    }
                                    return;
                                } 
                                JSONObject obj = response.getJSONObject("Response");
                                String email = obj.getString("Email");
                                PreferenceHelper.getInstance(info.mContext).setMbrEmail(email);

                        } catch (Exception e) {

                                // Any exception while parsing sends 10001.
                                e.printStackTrace();
                                if (info.mHandler != null)
                                {

                                    info.mHandler.obtainMessage(Integer.valueOf(10001)).sendToTarget();
                                }
                        }
                }
            

          }
