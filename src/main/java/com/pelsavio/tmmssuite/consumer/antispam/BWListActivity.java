/*
 * Shows one of four block lists from AntiSpamProvider through a CursorLoader and lets the user
 * add, edit and delete entries; the lists are calls or texts, black or white. blockListType (201
 * black, 200 white) and callTextBlock (100 call, any other value text) pick contentUri, and the
 * action-bar spinner switches between black and white and restarts the loader. A long press opens
 * an action mode in which taps toggle row ids in selectedIds, and these ids drive the delete
 * action and the single-item edit action. A granted permission request opens BWListImportActivity.
 * A permission name kept in shared preferences decides, on each resume, whether the permission
 * alert bar is shown.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.PermissionHelper;

import java.util.HashSet;

@SuppressWarnings("unchecked")
public class BWListActivity extends AntiSpamBaseActivity implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        ActionBar.OnNavigationListener, ActionMode.Callback {

    /**
     * Columns read from the block list: row id, stored name and number.
     */
    private static final String[] projection =
        { "_id", "UserName", "UserNumber" };

    private ListView listView;

    private ImageView addIcon;
    private TextView addLabel;
    private RelativeLayout addItemLayout;
    RelativeLayout permAlertBar;

    private ActionMode actionMode; // When it's not null, currently being in
                                   // editing mode
    HashSet<Long> selectedIds = new HashSet<Long>(); // a hash set caching info of selected
                                         // items
    private android.support.v4.widget.CursorAdapter adapter;
    /**
     * Provider URI of the list now shown; set from getBlockListUri in onCreate and on every
     * spinner change, and used as the base of the per-row edit URI.
     */
    Uri contentUri;

    /**
     * Permission whose state the alert bar reflects; read from the "share_bwlist_permission"
     * preferences in onCreate, written back in onStop, and reset to null in onDestroy and on the
     * back key.
     */
    String sharedPermissionName = null;
    private SharedPreferences prefs = null;
    /**
     * 100 selects the call lists; any other value selects the text lists.
     */
    int callTextBlock;
    /**
     * 201 selects the black lists; any other value, such as the 200 the spinner sets, selects the
     * white lists.
     */
    int blockListType;

    /**
     * The mode reaches actionMode through onCreateActionMode; onDestroyActionMode restores the add
     * button greyed out below.
     */
    private void enterActionMode() {
        startActionMode(this);

        // We disable the "Add Contact" button during operation
        addItemLayout.setClickable(false);
        addLabel.setTextColor(getResources().getColor(R.color.gray));
        addIcon.setBackgroundResource(R.drawable.ico_add_disabled);
    }

    /**
     * Maps the two type fields to one of four provider URIs, e.g. blockListType 200 with
     * callTextBlock 100 gives CALL_WHITE_LIST_URI.
     */
    private Uri getBlockListUri() {
        if (blockListType == 201) {
            return (callTextBlock == 100) ? AntiSpamProvider.CALL_BLACK_LIST_URI
                    : AntiSpamProvider.TEXT_BLACK_LIST_URI;
        } else {
            return (callTextBlock == 100) ? AntiSpamProvider.CALL_WHITE_LIST_URI
                    : AntiSpamProvider.TEXT_WHITE_LIST_URI;
        }
    }

    /**
     * Screen name sent to analytics in onStart, built from the same two fields as the URI.
     */
    final String getTrackingName() {
        if (callTextBlock == 100) {
            return (blockListType == 201) ? "BWListActivity_Call_Black"
                    : "BWListActivity_Call_White";
        }
        return (blockListType == 201) ? "BWListActivity_Text_Black"
                : "BWListActivity_Text_White";
    }

    /**
     * A null name does nothing; a name other than the two below makes the bar visible without
     * changing its message.
     */
    final void showPermissionAlert(String permission) {
        if (permission != null) {
            permAlertBar.setVisibility(View.VISIBLE);
            permAlertBar.setClickable(true);
            if (permission.equals("android.permission.READ_CONTACTS")) {
            	((TextView) permAlertBar.findViewById(R.id.alert_msg)).setText(R.string.callblock_contacts_permission_des);
            } else if (permission.equals("android.permission.READ_SMS")) {
            	((TextView) permAlertBar.findViewById(R.id.alert_msg)).setText(R.string.callblock_sms_permission_des);
            }
        }
    }

    /**
     * Invalidating makes the mode prepare again, so onPrepareActionMode refreshes the title and
     * the edit item after a selection change.
     */
    private void refreshActionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Nulling here as well as in onDestroyActionMode keeps a later call from finishing a mode that
     * is already closed.
     */
    final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * restartLoader rather than initLoader, so loader 0 is rebuilt by onCreateLoader from the
     * current contentUri instead of reusing the old query.
     */
    final void reloadList() {
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @SuppressLint("NewApi")
    public void swapCursor(Loader loader, Cursor data) {
        adapter.swapCursor(data);
        invalidateOptionsMenu();
    }

    /**
     * Request code 3 marks READ_SMS and 1 any other permission; onRequestPermissionsResult turns
     * these codes into the import type. A permission that is already held is not requested.
     */
    public void requestPermission(String name) {
        if (name != null && !PermissionHelper.hasPermission(this, name)) {
            int code = 1;
            String[] permission = { name };
            if (name.equals("android.permission.READ_SMS")) {
                code = 3;
            }
            PermissionHelper.requestPermissions(BWListActivity.this, permission,
                    code);
        }
    }

    /**
     * Only READ_CONTACTS and READ_SMS open a tutorial; other names are ignored.
     */
    public void showPermissionTutorial(String name) {
        if (name != null) {
            if (name.equals("android.permission.READ_CONTACTS")) {
                PermissionTutorialActivity.startWithType(BWListActivity.this,
                        8);
            } else if (name.equals("android.permission.READ_SMS")) {
                PermissionTutorialActivity.startWithType(BWListActivity.this,
                        128);
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // Item 10 is the delete entry added in onCreateActionMode.
            case 10: {
                new DeleteSelectedTask(this).execute();
            }
                break;
            // Item 16 exists only while exactly one id is selected, as onCreateActionMode and
            // onPrepareActionMode arrange, so the iterator below has exactly one element.
            case 16: {
                // Only one element is possible to be valid
                Long id = (Long) selectedIds.iterator().next();

                // Opens the manual entry screen on the row's URI, e.g. contentUri/42 for id 42,
                // with both type fields; onActivityResult reloads the list if it returns
                // RESULT_OK.
                Intent intent = new Intent(BWListActivity.this,
                        ManualAddPhoneNumber.class);
                intent.setData(ContentUris.withAppendedId(contentUri, id));
                intent.putExtra("call_text_block",
                        callTextBlock);
                intent.putExtra("block_list_type",
                        blockListType);
                startActivityForResult(intent, 0);
                // Closing the mode clears selectedIds and re-enables the add button through
                // onDestroyActionMode.
                finishActionMode();
            }
                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload the list when the started activity reports success
        if (resultCode == Activity.RESULT_OK) {
            reloadList();
        }
    }

    /**
     * The add row opens dialog 258, the list of ways to add an entry.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_item: {
                showDialog(258);
                break;
            }
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setContentView(R.layout.contactlist_add);

        // Missing keys fall back to black (201) and calls (100); with no extras at all, both
        // fields stay 0, which getBlockListUri maps to the text white list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            blockListType = bundle.getInt("block_list_type",
                    201);
            callTextBlock = bundle.getInt("call_text_block",
                    100);
        }

        // Must follow the extras read, since the URI depends on both type fields, and precede
        // initLoader, which queries it.
        contentUri = getBlockListUri();

        addItemLayout = (RelativeLayout) findViewById(R.id.rl_add_item);
        addLabel = (TextView) findViewById(R.id.tv_add);
        addIcon = (ImageView) findViewById(R.id.iv_add);

        permAlertBar = (RelativeLayout) findViewById(R.id.perm_alert_bar);
        permAlertBar.setVisibility(View.GONE);
        permAlertBar.setOnClickListener(new CheckToggleClickListener(this));

        // Spinner entries come from R.array.white_black_list; onNavigationItemSelected maps
        // position 0 to black and any other position to white.
        ArrayAdapter<CharSequence> listAdapter = ArrayAdapter
                .createFromResource(getSupportActionBar().getThemedContext(),
                        R.array.white_black_list, R.layout.sherlock_spinner_item);
        listAdapter
                .setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        getSupportActionBar().setNavigationMode(
                com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setListNavigationCallbacks(listAdapter, this);

        // Selects the spinner entry that matches the incoming type: 1 for white (200), 0
        // otherwise.
        if (blockListType == 200) {
            getSupportActionBar().setSelectedNavigationItem(1);
        } else {
            getSupportActionBar().setSelectedNavigationItem(0);
        }

        if (this.blockListType == 201) {
            getSupportActionBar().setTitle(R.string.black_list);
        } else {
            getSupportActionBar().setTitle(R.string.white_list);
        }

        adapter = new ContactSelectAdapter(this);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        // Loader id 0 is the one reloadList restarts.
        getSupportLoaderManager().initLoader(0, null, this);

        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences("share_bwlist_permission", 0);
        if (prefs != null) {
            sharedPermissionName = prefs.getString("share_permission_name", null);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Delete submenu shown as an always-visible icon; its item ids are what
        // onActionItemClicked switches on.
        SubMenu subMenu = menu.addSubMenu(R.string.delete);
        subMenu.add(0, 10, 0, R.string.delete);
        subMenu.add(0, 11, 0, R.string.cancel);
        MenuItem item = subMenu.getItem().setIcon(
                R.drawable.btn_action_delete);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Kept so refreshActionMode and finishActionMode can reach the mode.
        actionMode = mode;

        // The long press that opens the mode has already added one id, so the edit item appears at
        // once; findItem keeps it from being added twice.
        if (selectedIds.size() == 1 && menu.findItem(16) == null) {
            menu.add(0, 16, 0, R.string.edit).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 258, 260 and 263 yield null.
        Dialog dialog = null;

        switch (id) {
            case 260: {
                // Confirmation before every entry is deleted; OK hands over to
                // DeleteAllClickListener.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.confirm)
                        .setMessage(R.string.confirm_delete_all_contacts)
                        .setPositiveButton(R.string.ok,
                                new DeleteAllClickListener(this))
                        .setNegativeButton(R.string.cancel,
                                new NoOpClickListener(this)).create();
            }
                break;
            case 263: {
                // Indeterminate progress dialog with a deleting message that the user cannot
                // cancel.
                dialog = new ProgressDialog(this);
                ProgressDialog progressDialog = (ProgressDialog) dialog;
                progressDialog.setMessage(getString(R.string.wait_deleting));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
            }
                break;
            case 258: {
                String[] arrays = getResources().getStringArray(
                        R.array.add_contact_options);

                // With status 1 the option at index 2 is left out; e.g. four options become three,
                // made of the original indices 0, 1 and 3.
                if (AntiSpamConfig.getStatus() == 1) {
                    String[] arrays1 = new String[arrays.length - 1];
                    for (int i = 0, j = 0; i < arrays.length; i++) {
                        // leave out the option at index 2
                        if (2 != i) {
                            arrays1[j++] = arrays[i];
                        }
                    }
                    arrays = arrays1;
                }
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.add)
                    .setItems(arrays,
                        new ImportChoiceClickListener(BWListActivity.this))
                    .create();
            }
                break;
        }
        return dialog;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Loads every row of the current list, with no filter and the provider's default order.
        return new CursorLoader(this, contentUri, projection, null,
                null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        // Item ids reuse the string resource ids, which onOptionsItemSelected switches on.
        if (adapter.getCount() > 0) {
            com.actionbarsherlock.view.SubMenu subMenu = menu
                    .addSubMenu(R.string.delete_all);
            subMenu.add(0, R.string.delete_all, 0, R.string.delete_all);
            subMenu.add(0, R.string.cancel, 0, R.string.cancel);
            com.actionbarsherlock.view.MenuItem item = subMenu.getItem();
            item.setIcon(R.drawable.btn_action_delete).setShowAsAction(
                    com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Stores null so the next launch starts without a stored permission; this runs after
        // onStop, which has just written the current value.
        if (prefs != null) {
            sharedPermissionName = null;
            prefs.edit().putString("share_permission_name", sharedPermissionName)
                    .commit();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing and redrawing drops the checked state from rows; the add button gets its click
        // and normal look back.
        selectedIds.clear();
        adapter.notifyDataSetChanged();

        addItemLayout.setClickable(true);
        addLabel.setTextColor(getResources().getColor(R.color.charcoal));
        addIcon.setBackgroundResource(R.drawable.ico_add);
        actionMode = null;
    }

    /**
     * Outside action mode a tap does nothing. The id is boxed to Long, so contains and remove act
     * on the value.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (actionMode != null) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }

            adapter.notifyDataSetChanged();

            refreshActionMode();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
            long id) {
        // The first long press selects the row and opens the action mode; later long presses act
        // like taps.
        if (actionMode == null) {
            selectedIds.add(id);
            adapter.notifyDataSetChanged();
            enterActionMode();
        } else {
            onItemClick(parent, view, position, id);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the stored permission in the same way onDestroy does, before the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && prefs != null) {
            sharedPermissionName = null;
            prefs.edit().putString("share_permission_name", sharedPermissionName)
                    .commit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        swapCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor when the loader is reset.
        adapter.swapCursor(null);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Position 0 is black (201) and any other position white (200); the call or text choice is
        // kept.
        if (itemPosition == 0) {
            blockListType = 201;
        } else {
            blockListType = 200;
        }
        contentUri = getBlockListUri();
        reloadList();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // Asks for confirmation with dialog 260 before anything is deleted.
            case R.string.delete_all: {
                showDialog(260);
                break;
            }
            case android.R.id.home: {
                finish();
                break;
            }
            // Cancel in the delete-all submenu closes the whole screen, like home.
            case R.string.cancel: {
                finish();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Keeps the edit item only for a single selection; e.g. going from one selected id to two
        // removes item 16.
        if (selectedIds.size() == 1) {
            if (menu.findItem(16) == null) {
                menu.add(0, 16, 0, R.string.edit).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_NEVER);
            }
        } else {
            if (menu.findItem(16) != null) {
                menu.removeItem(16);
            }
        }

        // The title formats R.string.selected with the count as a string; reaching zero ends the
        // mode, which clears the selection in onDestroyActionMode.
        int count = selectedIds.size();
        if (count > 0) {
            mode.setTitle(String
                    .format(getString(R.string.selected), count + ""));
        } else {
            mode.finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // An interrupted request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // On a grant the import screen gets both type fields here and the source type in the
        // switch below; on a denial intent stays null and is not used.
        Intent intent = null;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(BWListActivity.this, BWListImportActivity.class);
            if (intent == null)
                return;
            intent.putExtra("call_text_block", callTextBlock);
            intent.putExtra("block_list_type", blockListType);
        }
        // Code 1 gives import type 1 (contacts) and code 3 gives type 3 (SMS); on a denial the
        // alert text names the missing permission.
        switch (requestCode) {
        case 1:
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intent.putExtra("import_contact_type", 1);
            } else {
            	((TextView) permAlertBar.findViewById(R.id.alert_msg)).setText(R.string.callblock_contacts_permission_des);
            }
            break;
        case 3:
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intent.putExtra("import_contact_type", 3);
            } else {
            	((TextView) permAlertBar.findViewById(R.id.alert_msg)).setText(R.string.callblock_sms_permission_des);
            }
            break;
        }
        // A grant hides the bar and opens the import screen for result, so onActivityResult
        // reloads the list on success; a denial with any code other than 2 shows the bar and makes
        // it clickable.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permAlertBar.setVisibility(View.GONE);
            startActivityForResult(intent, 0);
        } else {
        	if(2 != requestCode) {
				permAlertBar.setVisibility(View.VISIBLE);
                permAlertBar.setClickable(true);
        	}
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Finish Activity if phone permission is invalid
        if (!PermissionHelper.hasPermission(this, "android.permission.CALL_PHONE")) {
            finish();
        }

        // A stored permission that is now held hides the bar, and one still missing shows it with
        // its message; with no stored name the bar stays as it is.
        if (sharedPermissionName != null) {
            if (PermissionHelper.hasPermission(this, sharedPermissionName)){
                permAlertBar.setVisibility(View.GONE);
            } else {
                showPermissionAlert(sharedPermissionName);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, so the screen name follows the current type fields.
        AnalyticsTracker.sendScreen(getTrackingName());
    }

    @Override
    public void onStop() {
        if (prefs != null) {
            // Saves the current permission name on every stop; onDestroy and the back key later
            // overwrite it with null.
            prefs.edit().putString("share_permission_name", sharedPermissionName)
                    .commit();
        }

        super.onStop();
    }
}
