/*
 * Builds each dashboard list row from a FeatureCardInfo. The constructor loads fonts, a scanning
 * rotation, colors and strings once. getView reuses row views through a holder, resets every
 * widget it controls to a default, then applies the item's kind, text, expiry styling and status.
 * Rows are recycled, so the reset must come before any per-item change, or a spacer or card could
 * show a previous item's icons or colors. The item's title serves both as the card's description
 * and as the expiry marker compared with the expired texts loaded here.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.features.FeatureAccess;

import java.util.List;

/**
 * Renders dashboard feature cards from FeatureCardInfo entries. Item ids -3, -2 and -1 are spacer rows,
 * and ids 0 to 8 are feature cards.
 */
public class FeatureCardAdapter extends ArrayAdapter
{
    LayoutInflater  inflater;
    private int     featureNameColor;
    private int     featureNameExpiredColor;
    private int     featureDescColor;
    private int     featureDescExpiredColor;
    /**
     * This text and the next mark a card as expired. Which one applies is decided per call by
     * whether AntiSpamConfig reports an active status.
     */
    private String  premiumExpiredText;
    private String  premiumExpired4CessText;
    /**
     * Caption shown on cards whose item is enabled; it is chosen once from telephony support.
     */
    private String  jafEnabledText;
    
    private Typeface  robotoRegularFont;
    private Typeface  robotoLightFont;
    
    /**
     * One animation instance is shared by every scanning row. The reset detaches it from recycled
     * rows with setAnimation(null).
     */
    private Animation scanningAnimation;
    
    public FeatureCardAdapter(Context context, List thelist)
    {
        // Passes 0 as the resource id because getView inflates its own layout and never uses the
        // base class's view creation.
        super(context, 0, thelist);
        
        inflater = LayoutInflater.from(context);
        
        robotoRegularFont = StringUtil.getRobotoRegularFont(getContext());
        robotoLightFont = StringUtil.getRobotoLightFont(getContext());
        
        scanningAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.feature_card_scanning_rotate);
                
        featureNameColor = getContext().getResources().getColor(R.color.dashboard_txt_feature_name);
        featureNameExpiredColor = getContext().getResources().getColor(R.color.dashboard_txt_feature_name_expired);
        featureDescColor = getContext().getResources().getColor(R.color.dashboard_txt_feature_desc);
        featureDescExpiredColor = getContext().getResources().getColor(R.color.dashboard_txt_feature_desc_expired);
        premiumExpiredText = getContext().getResources().getString(R.string.premium_expired);
        premiumExpired4CessText = getContext().getResources().getString(R.string.premium_expired4cessp);
        // Devices with telephony get the jaf caption and others the ps caption; the choice holds
        // for the adapter's lifetime.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            jafEnabledText = getContext().getResources()
                    .getString(R.string.main_systemtuner_jaf_enabled);
        }
        else
        {
            jafEnabledText = getContext().getResources()
                    .getString(R.string.main_systemtuner_ps_enabled);
        }
    }
    
    /**
     * Returns true only when the summary equals the expired text for the current mode, and a null
     * summary returns false. While AntiSpamConfig is active, only premium_expired4cessp counts, so
     * a plain premium_expired summary returns false.
     */
    private boolean isPremiumExpired(String summarydata)
    {
        if (summarydata == null)
        {
            return false;
        }
        else if (AntiSpamConfig.isStatusActive())
        {
            return summarydata.equals(premiumExpired4CessText);
        }
        return summarydata.equals(premiumExpiredText);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder holder;
        // The list is raw, so every entry must be a FeatureCardInfo or this cast throws.
        FeatureCardInfo menuItem = (FeatureCardInfo) getItem(position);
        // A new row is inflated and its widgets looked up once, then kept in the tag; a recycled
        // row takes the holder back from the tag. rootView, divider and separator hold the header,
        // footer and plain spacer views.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.feature_card_item, parent, false);
            holder = new ItemViewHolder();
            holder.rootView = convertView.findViewById(R.id.v_dummy_header_card);
            holder.divider = convertView.findViewById(R.id.v_dummy_footer_card);
            holder.separator = convertView.findViewById(R.id.v_dummy_card);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_feature_card);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_feature_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_feature_name);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_feature_desc);
            holder.actionContainer = (LinearLayout) convertView.findViewById(R.id.ll_feature_status_count);
            holder.actionText = (TextView) convertView.findViewById(R.id.tv_feature_status_count);
            holder.badgeText = (TextView) convertView.findViewById(R.id.tv_feature_status_plus);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_feature_status_safe);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_feature_status_warning);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.iv_feature_status_scanning);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_premium);
            holder.summaryText = (TextView) convertView.findViewById(R.id.tv_jaf);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemViewHolder) convertView.getTag();
        }
        
        // reset
        holder.rootView.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);
        holder.titleText.setTypeface(robotoRegularFont);
        holder.titleText.setTextColor(featureNameColor);
        holder.subtitleText.setTypeface(robotoLightFont);
        holder.subtitleText.setTextColor(featureDescColor);
        holder.actionContainer.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.GONE);
        holder.badgeIcon.setAnimation(null);
        holder.badgeIcon.setVisibility(View.GONE);
        holder.actionText.setTypeface(robotoLightFont);
        holder.badgeText.setTypeface(robotoLightFont);
        holder.badgeText.setVisibility(View.GONE);
        holder.shareIcon.setVisibility(View.GONE);
        holder.summaryText.setTypeface(robotoLightFont);
        holder.summaryText.setText(jafEnabledText);
        holder.summaryText.setVisibility(View.GONE);
        
        // Set before the switch, so spacer rows get the listener too, on a container that is then
        // hidden.
        holder.container.setOnClickListener(menuItem.getClickListener());
        
        switch (menuItem.getItemId())
        {
            // Ids -3, -2 and -1 show only the header, footer or plain spacer and return at once,
            // skipping all text and status work.
            case -3:
                holder.rootView.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                return convertView;
                
            case -2:
                holder.divider.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                return convertView;
                
            case -1:
                holder.separator.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                return convertView;
                
            case 0:
                holder.icon.setImageResource(R.drawable.ico_feature_threat_scanner);
                holder.titleText.setText(R.string.premium_virus_scanner);
                break;
                
            case 1:
                holder.icon.setImageResource(R.drawable.ico_feature_privacy_scanner);
                holder.titleText.setText(R.string.premium_privacy_scanner);
                break;
                
            case 2:
                holder.icon.setImageResource(R.drawable.ico_feature_surf_parental_control);
                holder.titleText.setText(R.string.feature_wtp);
                break;
                
            case 3:
                holder.icon.setImageResource(R.drawable.ico_feature_call_text_protection);
                // Legacy Android gets the plain call and text title; other versions get the kitkat
                // string.
                if (FeatureAccess.isLegacyAndroid())
                {
                    holder.titleText.setText(R.string.feature_call_text);    
                }
                else
                {
                    holder.titleText.setText(R.string.feature_call_text_kitkat);
                }
                break;
                
            case 4:
                holder.icon.setImageResource(R.drawable.ico_feature_threat_ldp);
                holder.titleText.setText(R.string.antitheft_title);
                break;
                
            case 5:
                holder.icon.setImageResource(R.drawable.ico_feature_mbr);
                holder.titleText.setText(R.string.feature_backup_restore);
                break;
                
            case 6:
                holder.icon.setImageResource(R.drawable.ico_feature_fb);
                holder.titleText.setText(R.string.feature_fpsa);
                break;
                
            case 7:
                holder.icon.setImageResource(R.drawable.ico_feature_sys_tuner);
                holder.titleText.setText(R.string.optimizer_title);
                break;
            case 8:
                holder.icon.setImageResource(R.drawable.ico_feature_app_manager);
                holder.titleText.setText(R.string.app_manager);
                break;
            // Any other id keeps the icon and title the recycled row had, since the reset does not
            // touch either.
            default:
                break;
        }
        
        // The status icon becomes a question mark only for a non-expired id 6; every other case,
        // including an expired id 6, uses the warning image. It is shown only for status -1.
        if (6 == menuItem.getItemId()
                && !isPremiumExpired(menuItem.getTitle()))
        {
            holder.checkIcon.setImageResource(R.drawable.img_status_questionmark);
        }
        else
        {
            holder.checkIcon.setImageResource(R.drawable.img_status_warning);
        }
        
        // A null title goes straight to setText; only a non-null title is parsed as HTML markup.
        if (menuItem.getTitle() == null)
        {
            holder.subtitleText.setText(menuItem.getTitle());
        }
        else
        {
            holder.subtitleText.setText(Html.fromHtml(menuItem.getTitle()));
        }
        // Expired cards dim both the name and the description, overriding the colors set in the
        // reset.
        if (isPremiumExpired(menuItem.getTitle()))
        {
            holder.titleText.setTextColor(featureNameExpiredColor);
            holder.subtitleText.setTextColor(featureDescExpiredColor);
        }
        
        // status: count, safe, warning or scanning
        if (menuItem.getIconRes() > 0)
        {
            holder.actionContainer.setVisibility(View.VISIBLE);
            // Counts cap at two digits: 150 shows 99 with a + badge, while 42 shows 42 alone.
            if (menuItem.getIconRes() > 99)
            {
                holder.actionText.setText(Integer.toString(99));
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText("+");
            }
            else
            {
                holder.actionText.setText(Integer.toString(menuItem.getIconRes()));
            }
        }
        else if (menuItem.getIconRes() == 0)
        {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        else if (menuItem.getIconRes() == -1)
        {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        else if (menuItem.getIconRes() == -2)
        {
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.badgeIcon.setAnimation(scanningAnimation);
        }
        
        // isVisible shows the premium icon and isEnabled shows the caption chosen in the
        // constructor; both start hidden after the reset.
        if (menuItem.isVisible())
        {
            holder.shareIcon.setVisibility(View.VISIBLE);
        }
        if (menuItem.isEnabled())
        {
            holder.summaryText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
