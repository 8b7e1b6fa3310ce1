package com.difsonapps.contacttranslator.dto;

import java.io.Serializable;

/**
 * Un evenement du serveur: son contenu est du HTML, son adresse peut manquer.
 */
public class EventDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String title;

	private String content;

	private String url;

	public EventDTO(long id, String title, String content, String url) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
