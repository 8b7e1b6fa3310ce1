package com.rensalix.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Un contact du telephone ou de la SIM, avec tous ses numeros.
 */
public class CTContactModel {

	/**
	 * L'identifiant du contact (ContactsContract contact id)
	 */
	private long id;

	private String name;

	private ArrayList<CTNumberModel> numbers = new ArrayList<CTNumberModel>();

	/**
	 * L'avatar, arrondi par l'adapter: jamais null
	 */
	private Bitmap avatar;

	private boolean selected;

	/**
	 * Le code de conversion (to, notall, is ou notto_converted_int)
	 */
	private int convertCode;

	public CTContactModel(long id, String name, Bitmap avatar) {
		this.id = id;
		this.name = name;
		this.avatar = avatar;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<CTNumberModel> getNumbers() {
		return numbers;
	}

	public Bitmap getAvatar() {
		return avatar;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getConvertCode() {
		return convertCode;
	}

	public void setConvertCode(int convertCode) {
		this.convertCode = convertCode;
	}
}
