/*
 * Binds the activity's list of secondary email strings to rows, each with a text label and an edit
 * button. The adapter keeps the very list object the activity refills, so the activity's
 * notifyDataSetChanged call is enough to redraw it. Rows are recycled through an EmailRowHolder
 * stored in each view's tag.
 */
package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings2.AccountBinder;

import java.util.ArrayList;

class SecondEmailAdapter extends BaseAdapter {
	final SecondEmailSetupActivity owner;
	private Context context;

	private ArrayList emails;

	public SecondEmailAdapter(SecondEmailSetupActivity o, Context context, ArrayList emails) {

		owner = o;

		this.context = context;
		this.emails = emails;
	}

	@Override
	public int getCount()
	{
		return emails.size();
	}

	@Override
	public Object getItem(int position)
	{
		return emails.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		EmailRowHolder holder;

		View v = convertView;

		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new EmailRowHolder(this);

			final LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.secondary_email_add_list_item, null);

			holder.text = (TextView)v.findViewById(R.id.secondary_email_add_text);
			holder.editButton = (Button)v.findViewById(R.id.other_email_edit_msg);
			v.setTag(holder);
		} else {
			holder = (EmailRowHolder) v.getTag();
		}
		
		final String email = (String)emails.get(position);

		if (AccountBinder.isEmpty(email)) {
			// Placeholder entries show a fixed label
			holder.text.setText(context.getString(R.string.secondary_email_list_fake_email));
		} else {
			holder.text.setText(email);
		}

		// The listener is replaced on every bind; otherwise a recycled row would keep the email of
		// its earlier position.
		holder.editButton.setOnClickListener(new EmailEditListener(this, email));

		return v;
	}
}
