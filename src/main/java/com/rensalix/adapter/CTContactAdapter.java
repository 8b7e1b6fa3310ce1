/*
 * Builds one list row per contact model, used both for the list itself and for a dropdown. Each
 * row shows the name, a line per phone number with its converted form and provider icon, a status
 * label chosen from the contact's convert code, a checkbox tied to the model's selected flag, and
 * an avatar with rounded corners. The adapter reads from the same list it passed to the base
 * adapter, so positions match.
 */
package com.rensalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalix.R;
import com.rensalix.model.CTContactModel;
import com.rensalix.model.CTNumberModel;

import java.util.List;

public class CTContactAdapter extends ArrayAdapter<CTContactModel> {

	/**
	 * Contexte
	 */
	private Context mContext;

	/**
	 * Liste des contacts
	 */
	private List<CTContactModel> mListOffContact;

	/**
	 * Constructeur
	 */
	public CTContactAdapter(Context con, int tvResId, List<CTContactModel> objects) {
		super(con, tvResId, objects);
		this.mContext = con;
		this.mListOffContact = objects;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public int getPosition(CTContactModel item)
	{
		// Items are matched by id rather than by object, so a copy of a listed contact still finds
		// its index; if no id matches, the base adapter's lookup decides the result.
		int n = 0;
		for (CTContactModel p : mListOffContact) {
			if (p.getId() == item.getId())
				return n;
			n++;
		}
		return super.getPosition(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CTContactModel contact = mListOffContact.get(position);

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_row, null);
		}

		LinearLayout linearL = convertView.findViewById(R.id.tn_contact_phone_number);
		// A recycled row still holds the previous contact's number lines, so they are cleared
		// before this contact's numbers are added.
		linearL.removeAllViews();

		for (CTNumberModel ctNumber : contact.getNumbers()) {
			// Number lines are inflated fresh on each call, so a line whose converted number is
			// null keeps the layout's default text.
			LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.number_layout, null);
			linearL.addView(ll);

			TextView tv = ll.findViewById(R.id.ct_phone_number);
			TextView tvc = ll.findViewById(R.id.ct_phone_number_converted);
			ImageView iv = ll.findViewById(R.id.ct_phone_provider);
			tv.setText(ctNumber.getNumber());
			if (ctNumber.getConverterNumber() != null)
				tvc.setText("vers  " + ctNumber.getConverterNumber());
			iv.setBackgroundResource(ctNumber.getProvider());
		}

		TextView txtName = convertView.findViewById(R.id.tn_contact_name);
		txtName.setText(contact.getName());

		TextView txtConverter = convertView.findViewById(R.id.is_convert);
		// The convert code is checked against integers parsed from string resources, in order; any
		// code matching none of the three shows the "not to convert" label.
		if (contact.getConvertCode() == Integer.valueOf(getContext().getString(R.string.is_converted_int)))
			txtConverter.setText(getContext().getString(R.string.is_converted));
		else if (contact.getConvertCode() == Integer.valueOf(getContext().getString(R.string.notall_converted_int)))
			txtConverter.setText(getContext().getString(R.string.notall_converted));
		else if (contact.getConvertCode() == Integer.valueOf(getContext().getString(R.string.to_converted_int)))
			txtConverter.setText(getContext().getString(R.string.to_converted));
		else
			txtConverter.setText(getContext().getString(R.string.notto_converted));

		CheckBox check = convertView.findViewById(R.id.tn_contact_check);
		// setChecked does not fire a click listener, so restoring the state here leaves the
		// model's flag as it is.
		check.setChecked(contact.isSelected());
		// Each bind replaces the listener, so a recycled checkbox toggles only the contact now
		// shown in it.
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contact.setSelected(!contact.isSelected());
			}
		});

		ImageView imgIcon = convertView.findViewById(R.id.tn_contact_user_avatar);
		imgIcon.setImageBitmap(getRoundedCornerBitmap(contact.getAvatar(), 20));
		return convertView;
	}

	public List<CTContactModel> getmListOffContact() {
		return mListOffContact;
	}

	/**
	 * Convertir un bitmap en bitmap arrondi
	 */
	private Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		// The output bitmap has the avatar's size, for example 100 by 100 for a 100 by 100 avatar.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff0084b4;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Alpha 0 leaves the canvas fully transparent, so the area outside the rounded shape stays
		// see-through.
		canvas.drawARGB(0, 0, 255, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps avatar pixels only where the rounded rectangle was drawn. With a radius of
		// 20, each corner of the avatar is cut along a 20 px arc, and the mask colour itself does
		// not appear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
