package com.difsonapps.contacttranslator.dto;

/**
 * Un numero converti sur la SIM et son type.
 */
public class NumberDTO {

	private String number;

	private NumberTypeEnum type;

	public NumberDTO(String number, NumberTypeEnum type) {
		this.number = number;
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public NumberTypeEnum getType() {
		return type;
	}
}
