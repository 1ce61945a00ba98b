package com.pelsavio.tmmssuite.featurecontrol;

import android.content.Context;

import com.pelsavio.tmmssuite.featurecontrol.FeatureController.Feature;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

/**
 * Wraps a context to query and count which features FeatureController.isShow reports as shown.
 */
public class FeatureStatus {
	
	private Context ctx;
	private NetworkJobManager networkMgr;
	private int mFeatureNum;
	
	public FeatureStatus(Context c, NetworkJobManager mgr){
		ctx = c;
		networkMgr = mgr;
	}
	
	/**
	 * The count is reset on every call and lies between 1 and 7. Threat scan is counted without
	 * calling isShow, so it adds 1 even when its resource hides it.
	 */
	public int getCurrentFeatureNumber(){
		mFeatureNum = 1; // threat scan is always counted
		if (isCurrentFpsaStatusShown()){
			mFeatureNum++;
		}
		if (isCurrentLDPStatusShown()){
			mFeatureNum++;
		}
		
		if (isCurrentBackAndRestoreStatusShown()){
			mFeatureNum++;
		}
		
		if (isCurrentDataTheftScannerStatusShown()){
			mFeatureNum++;
		}
		
		if (isCurrentSafeSurfingStatusShown()){
			mFeatureNum++;
		}
		
		if (isCurrentCallTextBlockingStatusShown()){
			mFeatureNum++;
		}
		return mFeatureNum;
	}
	
	/**
	 * Get FPSA display status
	 * @return TRUE if FPSA is shown in visibility; FALSE if FPSA is hidden
	 */
	public boolean isCurrentFpsaStatusShown(){
		// Like every check here, this returns true when the stored context is null, because isShow
		// does.
		return FeatureController.isShow(ctx, Feature.FPSA);
	}
	
	/**
	 * Get LDP display status
	 * @return TRUE if LDP is shown in visibility; FALSE if LDP is hidden
	 */
	public boolean isCurrentLDPStatusShown(){
		return FeatureController.isShow(ctx, Feature.LOST_DEVICE_PROTECTION);
	}
	
	/**
	 * Get backup&restore display status
	 * @return TRUE if backup&restore is shown in visibility; FALSE if backup&restore is hidden
	 */
	public boolean isCurrentBackAndRestoreStatusShown(){
		return FeatureController.isShow(ctx, Feature.BACKUP_RESTORE);
	}

	/**
	 * Get data theft scanner display status
	 * @return TRUE if data theft scanner is shown in visibility; FALSE if data theft scanner is hidden
	 */
	public boolean isCurrentDataTheftScannerStatusShown(){
		return FeatureController.isShow(ctx, Feature.PRIVACY_SCAN);
	}

	/**
	 * Get safe surfing display status
	 * @return TRUE if safe surfing is shown in visibility; FALSE if safe surfing is hidden
	 */
	public boolean isCurrentSafeSurfingStatusShown(){
		return FeatureController.isShow(ctx, Feature.SURF_SECURITY);
	}

	/**
	 * Get call text blocking display status
	 * @return TRUE if call text blocking is shown in visibility; FALSE if call text blocking is hidden
	 */
	public boolean isCurrentCallTextBlockingStatusShown(){
		return FeatureController.isShow(ctx, Feature.CALL_TEXT_SECURITY);
	}

	
	/**
	 * Unlike getCurrentFeatureNumber, this does consult isShow for threat scan.
	 */
	public boolean isCurrentThreatScannerStatusShown(){
		return FeatureController.isShow(ctx, Feature.THREAT_SCAN);
	}
}
