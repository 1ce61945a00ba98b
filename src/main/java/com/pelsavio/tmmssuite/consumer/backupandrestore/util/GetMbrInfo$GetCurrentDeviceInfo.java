package com.pelsavio.tmmssuite.consumer.backupandrestore.util;

import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.tmmssuite.setting.SharedFileControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

          /**
           * Reads the device totals and backed-up item list into mBundle and SharedFileControl,
           * then starts one item request per listed item.
           */
          class GetMbrInfo$GetCurrentDeviceInfo extends GetMbrInfo$GetMbrInfoRequest
        {
              GetMbrInfo$GetCurrentDeviceInfo(GetMbrInfo info)
              {
                    super(info);
              }

      protected void run() throws RemoteException
              {
		      String result = GetMbrInfo.sService.getCurrentDeviceInfo();
		      handleResponse(result);
              }

                private void handleResponse(String result) {
                    Log.d(GetMbrInfo.TAG, "GetCurrentDeviceInfo response, response body is:" + result);
                    try {

                            // Once canceled, the response is dropped and no message is sent.
                            if (!info.mCancled)
                            {
                              // A null or empty response reports -1.
                              if ((result != null) && (!result.equals("")))
                              {
                                JSONObject json = new JSONObject(result);
                                JSONObject response = json.getJSONObject("GetCurrentDeviceInfoResponse");
                                String code = response.getString("ReturnCode");
                                if (code.equals("0"))
                                {
                                  JSONObject obj = response.getJSONObject("Response");
                                  JSONArray itemlist_jsonarray = obj.getJSONArray("BackupItemList");
                                  info.mBundle.putLong("total_used_size", obj.getLong("TotalUsedSize"));
                                  info.mBundle.putLong("total_storage_size", obj.getLong("TotalStorageSize"));
                                  info.mBundle.putLong("used_size", obj.getLong("UsedSize"));
                                  info.mBundle.putString("last_sync_date", obj.getString("LastSyncDate"));
                                  info.mBundle.putString("device_name", obj.getString("DeviceName"));
                                  info.mBundle.putInt("item_nums", itemlist_jsonarray.length());
                                  SharedFileControl.setMbrStatusInfo("total_used_size", String.valueOf(obj.getLong("TotalUsedSize")));
                                  SharedFileControl.setMbrStatusInfo("total_storage_size", String.valueOf(obj.getLong("TotalStorageSize")));
                                  SharedFileControl.setMbrStatusInfo("used_size", String.valueOf(obj.getLong("UsedSize")));
                                  SharedFileControl.setMbrStatusInfo("last_sync_date", obj.getString("LastSyncDate"));
                                  SharedFileControl.setMbrStatusInfo("device_name", obj.getString("DeviceName"));
                                  SharedFileControl.setMbrStatusInfo("item_nums", String.valueOf(itemlist_jsonarray.length()));

                                  // With no items, the backed-up flag is cleared, 0 is reported at
                                  // once, and no item requests start.
                                  if (itemlist_jsonarray.length() == 0)
                                  {
                                    info.unbindService();
                                    info.updateMbrPageInfo(0);
                                    if (SharedFileControl.isBackupYet()) {
                                        SharedFileControl.setBackupYet(false);
                                    }
                                    return;
                                  }
                                  if (!SharedFileControl.isBackupYet()) {
                                    SharedFileControl.setBackupYet(true);
                                  }
		
                                    // All ids enter mItemTasks before any request runs. A
                                    // connected request runs synchronously and removes its id, so
                                    // adding ids one at a time would let the set empty early and
                                    // fire the final unbind and report while items remain.
                                    for (int i = 0; i < itemlist_jsonarray.length(); i++)
                                    {
                                        JSONObject backupitem = itemlist_jsonarray.getJSONObject(i);
                                        String itemID = backupitem.getString("ItemID");
                                        info.mItemTasks.add(itemID);
                                    }
                                    // Any of ids 0 to 6 missing from the list gets a stored count
                                    // of "0", replacing an older count.
                                    String[] MBRS_ITEM_ID = {"0", "1", "2", "3", "4", "5", "6"};

                                    for (String s : MBRS_ITEM_ID)
                                    {
                                        if (!info.mItemTasks.contains(s))
                                        {
                                            SharedFileControl.setMbrItemInfo(s, "0");
                                        }
                                    }
                                    // Stops starting item requests once canceled.
                                    for (int i = 0; (i < itemlist_jsonarray.length()) && (!info.mCancled); i++)
                                    {
                                        JSONObject backupitem = itemlist_jsonarray.getJSONObject(i);
                                        String itemID = backupitem.getString("ItemID");
                                        new GetMbrInfo$GetBackupItemInfo(info, itemID).runRequest();
                                    }
                                
                                } else {
                                // A non-zero ReturnCode becomes the message code, so it must be
                                // numeric for Integer.valueOf.
                                info.unbindService();
                                info.updateMbrPageInfo(Integer.valueOf(code));
                                }
                        }else{
                            info.unbindService();
                            info.updateMbrPageInfo(Integer.valueOf(-1));
                        }
		
                    }
                    } catch (JSONException e) {
		      e.printStackTrace();
                      // A missing key or malformed JSON reports 10001.
                      info.unbindService();
                      info.updateMbrPageInfo(Integer.valueOf(10001));
                    }
                }

        }
