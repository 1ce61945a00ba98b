package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * A preference whose title wraps onto several lines instead of being cut. Highlighted, its
 * summary is shown in red (used to point at a missing permission).
 */
public class MultiLineTitlePreference extends Preference {
    private boolean highlight = false;

    public MultiLineTitlePreference(Context context) {
        super(context);
    }

    public MultiLineTitlePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineTitlePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHighlight(boolean highlight) {
        if (this.highlight != highlight) {
            this.highlight = highlight;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            title.setSingleLine(false);
            title.setMaxLines(Integer.MAX_VALUE);
        }
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summary != null) {
            // the row view may be reused, so the normal colours are kept on it
            if (summary.getTag() == null) {
                summary.setTag(summary.getTextColors());
            }
            if (highlight) {
                summary.setTextColor(getContext().getResources().getColor(R.color.red));
            } else {
                summary.setTextColor((ColorStateList) summary.getTag());
            }
        }
    }
}
