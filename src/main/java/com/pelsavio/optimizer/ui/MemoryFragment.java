/*
 * Drives the memory tab: it shows used and free memory on a circular meter, lists running
 * processes through an adapter, scans on a background thread and lets the user clean the selected
 * processes. Every screen change goes through updateState, which maps a ScanState to view
 * visibility, button wiring and text. The status itself lives in the base fragment and is set
 * separately with setStatus. A handler gets refreshTask posted one second after each resume, and
 * the task is removed on destroy. Configuration changes reinflate the layout and replay the
 * current state onto the new views.
 */
package com.pelsavio.optimizer.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.optimizer.ui.util.DeviceClock;
import com.pelsavio.optimizer.util.DeviceClockText;
import com.pelsavio.optimizer.ui.util.PhoneFeatureStrings;
import com.pelsavio.optimizer.ui.util.WhitelistChecker;
import com.pelsavio.optimizer.widget.CircleProgressMemory;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemoryFragment extends OptimizerBaseFragment {
   TranslateAnimation slideInAnimation;
   TranslateAnimation slideOutAnimation;
   private View.OnClickListener optimizeClickListener;
   ImageView translucenceImage;
   private ImageView horizontalShadow;
   private ImageView verticalShadow;
   Context appContext;
   CircleProgressMemory circleProgress;
   TextView infoText;
   Button optimizeButton;
   ListView processList;
   /**
    * Raw list handed to processAdapter in onCreate; performScan clears it before each scan.
    */
   List runningProcesses;
   MemoryMessageHandler handler;
   View resultLayout;
   /**
    * Holds free memory rather than a released amount: total minus used after a scan, or the
    * available figure in onStart. It is the first value in the meter text.
    */
   long releasedMemory;
   long totalMemory;
   long usedMemory;
   /**
    * Amount freed by the last clean, split into number and unit on the result screen.
    */
   long lastReleased;
   /**
    * Passed to DeviceUtils.getBatteryBars when the clean result is shown.
    */
   int optimizeType;
   int resumeCounter;
   /**
    * Meter value reapplied to circleProgress in every state and in onStart, so a recreated view
    * shows the same reading.
    */
   int progress;
   AppListAdapter processAdapter;
   PackageManager packageManager;
   ActivityManager activityManager;
   ImageView scanningImage;
   /**
    * SCANNING sets this false; UN_OPTIMIZEABLE and FINISHED_SCAN set it true.
    */
   boolean optimizable;
   Button doneButton;
   private TextView extendBatteryText;
   private TextView releaseText;
   private TextView unitText;
   private View releaseResultLayout;
   private AdView adView;
   WhitelistChecker memoryInfoHelper;
   Runnable refreshTask;
   View.OnClickListener scanClickListener;

   public MemoryFragment() {
      super();
      this.runningProcesses = new ArrayList();
      this.packageManager = null;
      this.activityManager = null;
      this.memoryInfoHelper = null;
      this.releasedMemory = 0L;
      this.totalMemory = 0L;
      this.usedMemory = 0L;
      this.lastReleased = 0L;
      this.optimizeType = 0;
      this.resumeCounter = 0;
      this.progress = 0;
      this.optimizable = true;
      // Both listeners are built once and swapped onto the optimize button by state:
      // scanClickListener during SCANNING, optimizeClickListener after FINISHED_SCAN.
      this.scanClickListener = new MemoryOptimizeClickListener(this);
      this.optimizeClickListener = new MemoryStartClickListener(this);
      this.refreshTask = new MemoryPollingTask(this);
   }

   private void refreshAdapterState(View view, int position) {
      this.processAdapter.markItemSafe(position);
   }

   /**
    * Fades out the row of a cleaned process (row may be null when it is not on screen) and marks
    * the item safe.
    */
   void animateRemoval(View row, int position) {
      if(row != null) {
         row.startAnimation(AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_out));
      }
      this.refreshAdapterState(row, position);
   }

   void killProcess(String packageName) {
      // killBackgroundProcesses is only available from API level 8
      if(Build.VERSION.SDK_INT >= 8) {
         this.activityManager.killBackgroundProcesses(packageName);
      } else {
         this.activityManager.restartPackage(packageName);
      }

   }

   final void updateState(ScanState state) {
      Logger.log("Memory State:" + state.toString());
      // getResources and getString throw IllegalStateException on a detached fragment, so nothing
      // runs until the fragment is added.
      if(this.isAdded()) {
         Animation animation;
         switch(state) {
         // Visibility values are View constants: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. This
         // state reuses the result overlay with the already-optimized text and hides the
         // freed-amount numbers while keeping their space.
         case UN_OPTIMIZEABLE:
            this.optimizable = true;
            this.scanningImage.clearAnimation();
            this.scanningImage.setVisibility(8);
            this.translucenceImage.setVisibility(0);
            this.resultLayout.setVisibility(0);
            this.releaseResultLayout.setVisibility(4);
            this.optimizeButton.setVisibility(8);
            this.doneButton.setVisibility(0);
            this.doneButton.setEnabled(true);
            this.infoText.setVisibility(0);
            this.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_status_safe, 0, 0, 0);
            this.infoText.setText(R.string.memory_already_optimized);
            this.resultLayout.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.push_down_in));
            this.translucenceImage.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.alpha_in));
            this.circleProgress.setProgress(this.progress);
            break;
         case SCANNING:
            this.translucenceImage.setVisibility(8);
            this.resultLayout.setVisibility(8);
            // The button is bound to scanClickListener but stays disabled and shows the scanning
            // label in this state.
            this.optimizeButton.setOnClickListener(this.scanClickListener);
            this.optimizeButton.setEnabled(false);
            this.optimizeButton.setTextColor(this.getResources().getColor(R.color.optimizer_common_text_disable_color));
            this.optimizeButton.setText(R.string.optimizer_scanning);
            this.scanningImage.setVisibility(0);
            this.optimizable = false;
            this.scanningImage.startAnimation(this.slideOutAnimation);
            this.infoText.setVisibility(4);
            this.circleProgress.setProgress(this.progress);
            this.processList.setAdapter(this.processAdapter);
            break;
         case FINISHED_SCAN:
            this.translucenceImage.setVisibility(8);
            this.resultLayout.setVisibility(8);
            this.optimizable = true;
            this.scanningImage.clearAnimation();
            this.scanningImage.setVisibility(8);
            // Optimizing is possible only when the adapter reports at least one selected process;
            // with none, the button stays disabled and greyed.
            if(this.processAdapter.getSelectedItems().size() > 0) {
               this.optimizeButton.setEnabled(true);
               this.optimizeButton.setTextColor(this.getResources().getColor(R.color.optimizer_common_text_color));
            } else {
               this.optimizeButton.setEnabled(false);
               this.optimizeButton.setTextColor(this.getResources().getColor(R.color.optimizer_common_text_disable_color));
            }

            this.optimizeButton.setText(R.string.optimize);
            this.optimizeButton.setOnClickListener(this.optimizeClickListener);
            this.infoText.setVisibility(0);
            // For example, a total of 2048 MB and 1536 MB used give 512 MB, shown as free against
            // 2048 MB in the meter text.
            this.releasedMemory = this.totalMemory - this.usedMemory;
            this.infoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            String text = this.getString(R.string.memory_meter_info, new Object[]{DeviceClock.formatSize(this.appContext, this.releasedMemory), DeviceClock.formatSize(this.appContext, this.totalMemory)});
            this.infoText.setText(text);
            this.circleProgress.setProgress(this.progress);
            this.processList.setAdapter(this.processAdapter);
            break;
         case FINISHED_CLEAN:
            this.translucenceImage.setVisibility(0);
            this.resultLayout.setVisibility(0);
            this.releaseResultLayout.setVisibility(0);
            this.optimizeButton.setVisibility(8);
            // The freed amount is split so its number and unit go to separate text views.
            DeviceClockText deviceClockText = DeviceClock.splitSize(this.appContext, this.lastReleased);
            this.releaseText.setText(deviceClockText.first);
            this.unitText.setText(deviceClockText.second);
            this.doneButton.setVisibility(0);
            this.doneButton.setEnabled(true);
            int batteryBars = DeviceUtils.getBatteryBars(this.optimizeType);
            BatteryModelImp.getInstance(this.appContext).getBatteryTime(batteryBars);
            long batteryRemind = PreferenceStore.getBatteryDurationImproved();
            // The stored improvement is divided by 60 with integer division, so 150 shows as 2.
            this.extendBatteryText.setText(String.valueOf(batteryRemind / 60L));
            this.infoText.setVisibility(0);
            this.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_status_safe, 0, 0, 0);
            this.infoText.setText(R.string.memory_optimized_result);
            this.resultLayout.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.push_down_in));
            this.translucenceImage.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.alpha_in));
            this.circleProgress.setProgress(this.progress);
            this.processList.setAdapter(this.processAdapter);
            break;
         case RESCAN:
            // The result layout is made visible first so that the push_up_out animation, watched
            // by MemoryRescanAnimationListener, plays on it while the overlay fades out.
            animation = AnimationUtils.loadAnimation(this.appContext, R.anim.push_up_out);
            animation.setAnimationListener(new MemoryRescanAnimationListener(this));
            this.resultLayout.setVisibility(0);
            this.resultLayout.startAnimation(animation);
            this.translucenceImage.startAnimation(AnimationUtils.loadAnimation(this.appContext, R.anim.alpha_out));
            break;
         default:
            break;
         }

      }
   }

   /**
    * Resets the meter and list before changing state, and sets the stored status before
    * updateState. MemoryScanThread starts last, so it begins from a cleared list and zero
    * counters.
    */
   private void performScan() {
      this.progress = 0;
      this.usedMemory = 0L;
      this.circleProgress.setProgress(this.progress);
      this.runningProcesses.clear();
      // Checkboxes are disabled as the scan starts, and the adapter is notified so the cleared
      // list redraws.
      this.processAdapter.setCheckboxesDisabled(true);
      this.processAdapter.notifyDataSetChanged();
      this.setStatus(ScanState.SCANNING);
      this.updateState(ScanState.SCANNING);
      (new MemoryScanThread(this)).start();
   }

   private void createAnimations() {
      // Translate types are Animation constants: 1 is RELATIVE_TO_SELF and 2 is
      // RELATIVE_TO_PARENT. Slide-out moves the image from 0 up by half the parent's height in 500
      // ms, and slide-in returns it in 300 ms; x never changes.
      this.slideOutAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 2, 0.0F, 2, -0.5F);
      this.slideOutAnimation.setDuration(500L);
      this.slideOutAnimation.setAnimationListener(new MemoryFadeOutAnimationListener(this));
      this.slideInAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 2, -0.5F, 2, 0.0F);
      this.slideInAnimation.setDuration(300L);
      this.slideInAnimation.setAnimationListener(new MemoryFadeInAnimationListener(this));
   }

   @Override
   public void startScan() {
      // Any exception from starting the scan is caught and dropped, so callers never see it.
      try {
         this.performScan();
      } catch (Exception e) {
      }

   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      Logger.log("Memory onConfigurationChanged");
      super.onConfigurationChanged(newConfig);
      // Swaps the root's children for a freshly inflated layout. onCreateView rebinds every view
      // field, destroys the old banner and loads a new one, and updateState then redraws the
      // current status on the new views.
      LayoutInflater inflater = LayoutInflater.from(this.getActivity());
      ViewGroup view = (ViewGroup)this.getView();
      view.removeAllViewsInLayout();
      view.addView(this.onCreateView(inflater, view, (Bundle)null));
      this.updateState(this.getStatus());
      PhoneFeatureStrings.setOrientationVisibility(newConfig, this.horizontalShadow, this.verticalShadow);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Index 1 matches the memory tab's position in OptimizerMainEntry's page list, which
      // isCurrentTab compares against.
      this.tabIndex = 1;
      this.handler = new MemoryMessageHandler(this);
      this.activityManager = (ActivityManager)this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
      this.packageManager = this.getActivity().getPackageManager();
      this.memoryInfoHelper = new WhitelistChecker(this.getActivity().getApplicationContext());
      this.appContext = this.getActivity().getApplicationContext();
      // WAITING tells onStart that no scan has run yet.
      this.setStatus(ScanState.WAITING);
      this.processAdapter = new AppListAdapter(this.getActivity(), this.runningProcesses);
      this.createAnimations();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      View view = inflater.inflate(R.layout.optimizer_memory_fragment, container, false);
      this.circleProgress = (CircleProgressMemory)view.findViewById(R.id.imageview_memory_circle);
      this.infoText = (TextView)view.findViewById(R.id.textview_memory_info);
      this.optimizeButton = (Button)view.findViewById(R.id.button_memory_optimize);
      this.processList = (ListView)view.findViewById(R.id.listview_running_process);
      this.processList.setOnItemClickListener(new ProcessItemClickListener(this));
      this.resultLayout = view.findViewById(R.id.layout_memory_result);
      this.releaseResultLayout = view.findViewById(R.id.layout_memory_release_result);
      this.extendBatteryText = (TextView)view.findViewById(R.id.textview_memory_extend_battery);
      this.releaseText = (TextView)view.findViewById(R.id.textview_memory_release);
      this.unitText = (TextView)view.findViewById(R.id.textview_memory_unit);
      this.scanningImage = (ImageView)view.findViewById(R.id.imageview_memory_scanning);
      this.doneButton = (Button)view.findViewById(R.id.button_memory_done);
      this.doneButton.setOnClickListener(new MemoryRescanClickListener(this));
      this.horizontalShadow = (ImageView)view.findViewById(R.id.horizontal_drop_shadow);
      this.verticalShadow = (ImageView)view.findViewById(R.id.vertical_drop_shadow);
      this.translucenceImage = (ImageView)view.findViewById(R.id.imageview_translucence);
      PhoneFeatureStrings.setOrientationVisibility(this.getResources().getConfiguration(), this.horizontalShadow, this.verticalShadow);
      // A banner from an earlier inflation, such as one made before a configuration change, is
      // destroyed before the field points at the new one.
      if(this.adView != null) {
         this.adView.destroy();
      }
      this.adView = (AdView)view.findViewById(R.id.adView);
      AdUtils.loadAdView(this.appContext, this.adView);
      String language = Locale.getDefault().getLanguage();
      // Languages other than Japanese and English get a 10sp button label, since
      // setTextSize(float) uses scaled pixels.
      if(!language.equalsIgnoreCase("ja") && !language.equalsIgnoreCase("en")) {
         this.optimizeButton.setTextSize(10.0F);
      }

      return view;
   }

   @Override
   public void onDestroy() {
      this.adView.destroy();
      super.onDestroy();
      this.resumeCounter = 0;
      // Removing the pending refreshTask keeps it from running on the handler after destroy.
      this.handler.removeCallbacks(this.refreshTask);
   }

   @Override
   public void onPause() {
      super.onPause();
      this.adView.pause();
   }

   @Override
   public void onResume() {
      super.onResume();
      this.adView.resume();
      // Removing first means repeated resumes leave only one pending refreshTask, due one second
      // later.
      this.handler.removeCallbacks(this.refreshTask);
      this.handler.postDelayed(this.refreshTask, 1000L);
   }

   @Override
   public void onStart() {
      super.onStart();
      // A scan starts automatically only when this is the visible tab and none has run yet;
      // otherwise the existing figures and list are redrawn.
      if(this.isCurrentTab() && this.getStatus() == ScanState.WAITING) {
         this.startScan();
      } else {
         this.circleProgress.setProgress(this.progress);
         this.processList.setAdapter(this.processAdapter);
         // The memory text is refreshed only after a total has been recorded; fresh available and
         // total figures then give used memory as their difference.
         if(this.totalMemory > 0L) {
            this.infoText.setVisibility(0);
            this.releasedMemory = DeviceClock.getAvailableMemory(this.appContext);
            this.totalMemory = DeviceClock.getTotalMemory();
            this.usedMemory = this.totalMemory - this.releasedMemory;
            String freeSizeString = this.getString(R.string.memory_meter_info, new Object[]{DeviceClock.formatSize(this.appContext, this.releasedMemory), DeviceClock.formatSize(this.appContext, this.totalMemory)});
            this.infoText.setText(freeSizeString);
         }
      }

   }
}
