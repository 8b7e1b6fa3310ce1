/*
 * Builds one list row per event for a list or a dropdown, showing the event's title, its content
 * rendered from HTML and a fixed event icon. Each row also gets a time text taken from the clock
 * at the moment it is bound.
 */
package com.rensalix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalix.R;
import com.difsonapps.contacttranslator.dto.EventDTO;

import java.util.Date;
import java.util.List;

public class CTEventAdapter extends ArrayAdapter<EventDTO> {

	/**
	 * Contexte
	 */
	private Context mContext;

	/**
	 * Liste des evenements
	 */
	private List<EventDTO> mListOffEvent;

	/**
	 * Constructeur
	 */
	public CTEventAdapter(Context con, int tvResId, List<EventDTO> objects) {
		super(con, tvResId, objects);
		this.mContext = con;
		this.mListOffEvent = objects;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public int getPosition(EventDTO item)
	{
		// Events are matched by id, so an equal but separate event object still finds its index;
		// if no id matches, the base adapter's lookup decides the result.
		int n = 0;
		for (EventDTO p : mListOffEvent) {
			if (p.getId() == item.getId())
				return n;
			n++;
		}
		return super.getPosition(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EventDTO event = mListOffEvent.get(position);

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.event_row, null);
		}

		// Rendre la ligne de la listview non focusable
		convertView.setFocusable(false);

		TextView txtTitle = convertView.findViewById(R.id.et_event_title);
		txtTitle.setText(event.getTitle());

		TextView txtTime = convertView.findViewById(R.id.et_event_time);
		// The time text is the current date in GMT, taken when the row is bound, so it changes
		// each time the row is redrawn.
		txtTime.setText((new Date()).toGMTString());

		TextView txtContent = convertView.findViewById(R.id.et_event_content);
		// Html.fromHtml turns markup in the content into styled text instead of showing the tags.
		txtContent.setText(Html.fromHtml(event.getContent()));

		ImageView imgIcon = convertView.findViewById(R.id.et_event_icon);
		// Every row gets the same drawable, whatever the event.
		imgIcon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.event));
		return convertView;
	}
}
