/*
 * Shows how many Wi-Fi networks are trusted, in a row that opens the trusted list through
 * TrustedListClickListener. onCreateView inflates the layout, and onActivityCreated stores the
 * application context and binds the row and its text. onResume then rewrites the count every time
 * the fragment comes back, relying on those earlier steps.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiStore;

public class WtpWifiCheckerFragment extends SherlockFragment {
    
    private static final String TAG = LogTag.tagFor(WtpWifiCheckerFragment.class);
    
    private Context context = null;
    private SherlockFragmentActivity activity = null;
    
    protected LinearLayout trustedListLayout;
    protected TextView trustedDescView;
    
    private void bindViews() {
        
        // Looked up through the activity rather than through the fragment's own view. This works
        // because the fragment's view is attached to the activity by the time onActivityCreated
        // runs.
        trustedListLayout =  (LinearLayout) getActivity().findViewById(R.id.ll_trusted_list);
        trustedDescView = (TextView) getActivity().findViewById(R.id.tv_trusted_desc);
        
        trustedListLayout.setOnClickListener(new TrustedListClickListener(this));
    }
    
    private void updateTrustedCount() {
        
        int trustCount = TrustedWifiStore.getTrustedCount(context);
        // The count is passed as an int argument to the wifi_trusted_desc format string; for
        // example, three trusted networks give that text filled with 3.
        trustedDescView.setText(String.format(getString(R.string.wifi_trusted_desc), trustCount));
    }
    
    @Override
    public void onActivityCreated(Bundle b) {
        
        super.onActivityCreated(b);
        Log.d(TAG, "onActivityCreated");
        activity =  this.getSherlockActivity();
        // The application context outlives any one activity, which matters because this fragment
        // instance is retained when its activity is recreated.
        context = activity.getApplicationContext();
        bindViews();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes. onActivityCreated still runs for each new
        // activity, so the context and views are bound again.
        setRetainInstance( true );
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.wtp_wifichecker_fragment, container, false );           
    }
    
    @Override
    public void onResume() {
        super.onResume();
        updateTrustedCount();
    }
}
