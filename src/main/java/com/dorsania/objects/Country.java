package com.dorsania.objects;

/**
 * Pais de la lista de CountriesList: codigo ISO y nombre; toString da el nombre para el spinner.
 */
public class Country {
	private String iso;
	private String name;

	public Country(String iso, String name) {
		this.iso = iso;
		this.name = name;
	}

	public String getISOCode() {
		return iso;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
