package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.wtp.SafeSurfStatusListener;
import com.pelsavio.tmmssuite.wtp.settings.SafeSurfSettings;

/**
 * One row per installed IM app with a check box for its protection. A row shows checked only
 * while safe surfing itself is on.
 */
class AppAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    final IMFragment fragment;

    AppAdapter(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.wtp_im_app_item, parent, false);
            holder = new AppViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.app_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        String pkg = (String) getItem(position);
        holder.packageName = pkg;
        String label = (String) IMFragment.appLabels.get(pkg);
        holder.name.setText(label != null ? label : pkg);
        Integer iconId = (Integer) IMFragment.appIcons.get(pkg);
        if (iconId != null) {
            holder.icon.setImageResource(iconId);
        }
        // The listener is removed while the stored state is shown, so binding changes nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(fragment.isSafeSurfEnabled()
                && (Boolean) fragment.safeSurfSettings.get(SafeSurfSettings.keyFor(pkg)));
        holder.checkBox.setTag(pkg);
        holder.checkBox.setOnCheckedChangeListener(this);
        return convertView;
    }

    /**
     * Checking an app turns safe surfing on; unchecking the last one turns it off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String pkg = (String) buttonView.getTag();
        fragment.safeSurfSettings.set(SafeSurfSettings.keyFor(pkg), isChecked);
        if (isChecked) {
            fragment.safeSurfSettings.set(SafeSurfSettings.SAFE_SURF_ENABLED, true);
        } else {
            IMMainActivity.updateImSetting(fragment.appContext);
        }
        if (fragment.getActivity() instanceof SafeSurfStatusListener) {
            ((SafeSurfStatusListener) fragment.getActivity()).onSafeSurfStatusChanged();
        }
    }
}
