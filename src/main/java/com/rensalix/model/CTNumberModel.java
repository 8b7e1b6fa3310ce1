package com.rensalix.model;

/**
 * Un numero d'un contact, avec son operateur et sa forme a neuf chiffres.
 */
public class CTNumberModel {

	/**
	 * Le numero tel qu'il est enregistre
	 */
	private String number;

	/**
	 * Le type du numero (ContactsContract.CommonDataKinds.Phone.TYPE)
	 */
	private int numberType;

	private String converterNumber;

	private String rollBackNumber;

	/**
	 * L'icone de l'operateur (identifiant d'un drawable)
	 */
	private int provider;

	private boolean cameroonian;

	private boolean convertable;

	public CTNumberModel(String number, int numberType) {
		this.number = number;
		this.numberType = numberType;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getNumberType() {
		return numberType;
	}

	public String getConverterNumber() {
		return converterNumber;
	}

	public void setConverterNumber(String converterNumber) {
		this.converterNumber = converterNumber;
	}

	public void setRollBackNumber(String rollBackNumber) {
		this.rollBackNumber = rollBackNumber;
	}

	public int getProvider() {
		return provider;
	}

	public void setProvider(int provider) {
		this.provider = provider;
	}

	public boolean isCameroonian() {
		return cameroonian;
	}

	public void setCameroonian(boolean cameroonian) {
		this.cameroonian = cameroonian;
	}

	public boolean isConvertable() {
		return convertable;
	}

	public void setConvertable(boolean convertable) {
		this.convertable = convertable;
	}
}
