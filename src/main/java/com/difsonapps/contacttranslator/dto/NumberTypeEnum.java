package com.difsonapps.contacttranslator.dto;

/**
 * Le type d'un numero enregistre sur la SIM.
 */
public enum NumberTypeEnum {
	MOBILE
}
