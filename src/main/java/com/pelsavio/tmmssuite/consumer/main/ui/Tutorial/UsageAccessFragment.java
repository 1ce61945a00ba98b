/*
 * Builds the first usage-access tutorial page from the shared tutorial_app_info layout and shows
 * the usage-access image. Tapping the blinking point moves the tutorial forward, and a one-shot
 * pre-draw listener places the point over the image.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

public class UsageAccessFragment extends SherlockFragment
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.tutorial_app_info, container, false);

        BlinkingPointView blinkView = (BlinkingPointView) rootView.findViewById(R.id.blinking_anim);
        // Here the blinking point itself is the forward control; the enable page uses a repeat
        // button instead.
        blinkView.setOnClickListener(new UsageAccessClickListener(this));
        ImageView resourceView = (ImageView) rootView.findViewById(R.id.setting_image);
        resourceView.setImageResource(R.drawable.app_with_usage_access);
        // Registered on the image's observer because the image's measured size is needed; the
        // listener removes itself on its first call.
        resourceView.getViewTreeObserver().addOnPreDrawListener(
                new UsageAccessPreDrawListener(this, resourceView, blinkView));
        return rootView;
    }
}
