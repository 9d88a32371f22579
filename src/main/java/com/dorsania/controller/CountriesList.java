package com.dorsania.controller;

import com.dorsania.objects.Country;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Paises ISO de java.util.Locale, con el nombre en el idioma del dispositivo y ordenados por nombre.
 */
public class CountriesList extends ArrayList<Country> {
	private static final long serialVersionUID = 1L;
	/* Pais preseleccionado en el registro */
	private static final String ISO_DEFECTO = "AD";

	public CountriesList() {
		for (String iso : Locale.getISOCountries())
			add(new Country(iso, new Locale("", iso).getDisplayCountry()));
		final Collator collator = Collator.getInstance();
		Collections.sort(this, new Comparator<Country>() {
			@Override
			public int compare(Country a, Country b) {
				return collator.compare(a.getDisplayName(), b.getDisplayName());
			}
		});
	}

	/**
	 * Posicion de Andorra en la lista.
	 */
	public int default_item() {
		for (int i = 0; i < size(); i++)
			if (get(i).getISOCode().equals(ISO_DEFECTO))
				return i;
		return 0;
	}

	/**
	 * Nombre del pais con ese codigo ISO, o "" si no hay ninguno.
	 */
	public String getCountrynamebyIso(String iso) {
		for (Country c : this)
			if (c.getISOCode().equals(iso))
				return c.getDisplayName();
		return "";
	}
}
