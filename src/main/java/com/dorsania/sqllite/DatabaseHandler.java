/*
 * Keeps a local SQLite copy of catalog data (URLs, advertising, brands with models, price,
 * kilometre and door ranges, fuels, gearboxes, colours, countries, image names, delete reasons,
 * seller types, search filters, texts and dynamic form controls). Most data sets have an Insert_
 * method that writes a wrapper's message list as rows and a get_ method that reads the rows back
 * and appends rebuilt objects to the message list of the wrapper the caller passes in. Countries
 * and dynamic controls are instead stored as a single Gson JSON column and parsed back whole.
 * Every method opens the database itself and closes it before returning, so no connection is kept
 * between calls. Insert methods only append, so clearing a table first is left to Delete_table.
 */
package com.dorsania.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorsania.constants.Constantes;
import com.dorsania.objects.Color;
import com.dorsania.objects.Combustible;
import com.dorsania.objects.Filterorder;
import com.dorsania.objects.ImageMaster;
import com.dorsania.objects.Kilometros;
import com.dorsania.objects.Marca;
import com.dorsania.objects.Modelo;
import com.dorsania.objects.Pais;
import com.dorsania.objects.Precio;
import com.dorsania.objects.Publicidad;
import com.dorsania.objects.Puertas;
import com.dorsania.objects.ReasonDelete;
import com.dorsania.objects.ResponseUpload;
import com.dorsania.objects.SQLliteTables;
import com.dorsania.objects.Text;
import com.dorsania.objects.TipoCambio;
import com.dorsania.objects.TipoVenedor;
import com.dorsania.objects.WColores;
import com.dorsania.objects.WCombustible;
import com.dorsania.objects.WDinamicUpload;
import com.dorsania.objects.WFilterorder;
import com.dorsania.objects.WImageMaster;
import com.dorsania.objects.WKilometros;
import com.dorsania.objects.WMarcasModelos;
import com.dorsania.objects.WPais;
import com.dorsania.objects.WPublicidad;
import com.dorsania.objects.WRangoPrecios;
import com.dorsania.objects.WRangoPuertas;
import com.dorsania.objects.WReasonDelete;
import com.dorsania.objects.WText;
import com.dorsania.objects.WTiposCambio;
import com.dorsania.objects.WTiposVenedores;
import com.dorsania.objects.WURLs;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "DORSANIA";

	/**
	 * A null CursorFactory selects the default cursors; the DORSANIA file is opened, or created
	 * through onCreate, only when getReadableDatabase or getWritableDatabase is first called.
	 */
	public DatabaseHandler(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		// onCreate runs only when the database file does not exist yet, so every table definition
		// comes from TablesSQL in one pass.
		TablesSQL tablas = new TablesSQL();

		List<SQLliteTables> tables = tablas.getTablesCreated();

		String CREATE_TABLE;
		for (int i = 0; i < tables.size(); i++) {

			// Each statement is the table name followed by the id column definitions and the
			// remaining columns in one parenthesised list, for example a table X with ids "id
			// INTEGER" and fields "name TEXT" gives "CREATE TABLE X(id INTEGER ,name TEXT)".
			CREATE_TABLE = "CREATE TABLE "
					+ tables.get(i).Tabla
					+ "(" +tables.get(i).Campos_ids+" ,"+ tables.get(i).Campos + ")";

			// execSQL throws SQLException for an invalid definition; nothing catches it here, so
			// it propagates out of the call that opened the database.
			db.execSQL(CREATE_TABLE);

		}

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Removes every row but keeps the table; the name is concatenated into SQL by db.delete, so it
	 * must be an existing table such as one of the TablesSQL names.
	 */
	public void Delete_table(String Table) {

		// Delete All Rows
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(Table, null, null);

		db.close();

	}

	/**
	 * Appends one key/value row per URL entry, taking the entry's name as key; existing rows are
	 * left in place.
	 */
	public void Insert_news_urls_ws(WURLs urls) {
		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < urls.message.size(); i++) {

			values = new ContentValues();

			values.put("key", urls.message.get(i).name);
			values.put("value", urls.message.get(i).value);

			// SQLiteDatabase.insert reports a failed row, for example a constraint conflict, by
			// returning -1 instead of throwing, and that result is ignored here.
			db.insert(TablesSQL.TABLE_URLS, null, values);
		}

		db.close();

	}

	/**
	 * Returns nothing: each stored key/value pair is put into the static Constantes.mapURLs shared
	 * with the rest of the app.
	 */
	public void get_urls_WS() {
		String selectQuery = "SELECT key,value FROM "
				+ TablesSQL.TABLE_URLS;


		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst is false on an empty table, so the do/while body never runs and the map is
		// left untouched.
		if (cursor.moveToFirst()) {
			do {
				Constantes.mapURLs.put(cursor.getString(0), cursor.getString(1));

			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}



	/**
	 * The isHome flag is saved as 1 for true and 2 for false, which is the encoding get_publicidad
	 * filters on.
	 */
	public void Insert_news_publicidad(WPublicidad publi,boolean isHome) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < publi.message.size(); i++) {

			values = new ContentValues();

			values.put("imagen", publi.message.get(i).url_image);
			values.put("web_link", publi.message.get(i).url_web);
			values.put("ordered", publi.message.get(i).order_publicity);
			values.put("ishome", (isHome)? 1:2);

			db.insert(TablesSQL.TABLE_PUBLICIDAD, null, values);
		}

		db.close();

	}

	/**
	 * Appends to the caller's list without clearing it, so entries already in publi.message stay
	 * in front of the loaded ones.
	 */
	public void get_publicidad(WPublicidad publi,boolean isHome) {

		// Only rows with the matching ishome code are read, sorted by the ordered column so the
		// list follows the advertising order.
		String selectQuery = "SELECT imagen, web_link, ordered FROM "+ TablesSQL.TABLE_PUBLICIDAD +" WHERE ishome ="+ ((isHome)?"1":"2") +" ORDER BY ordered ASC";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Publicidad publicidad = new Publicidad();

				publicidad.url_image = cursor.getString(0);
				publicidad.url_web = cursor.getString(1);
				publicidad.order_publicity = cursor.getInt(2);

				publi.message.add(publicidad);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Builds one multi-row INSERT per brand, listing every model of that brand with the brand's
	 * id, name and category repeated on each row, then runs the statements one by one.
	 */
	public void Insert_Marca_Modelo(WMarcasModelos marcas) {
		int id_marca = 0;
		List<String> sql = new ArrayList<String>();
		String nombre_marca = "";
		int category_marca = 0;
		String sqlpartial="";


		SQLiteDatabase db = this.getWritableDatabase();

		for (int x = 0; x < marcas.message.size(); x++) {

			// The statement prefix is reset for each brand, so sqlpartial never carries rows from
			// the previous brand.
			sqlpartial = "INSERT INTO Marcas_modelos (id_modelo, id_marca, name,name_marca , vehicles_categories_id, category_marca, category_model) VALUES ";

			id_marca = marcas.message.get(x).id;
			// Single quotes are doubled so names can be embedded in SQL literals
			nombre_marca = String.valueOf(marcas.message.get(x).name).replace("'", "''");
			category_marca = marcas.message.get(x).category;
			for (int i = 0; i < marcas.message.get(x).lstbrandsmodels.size(); i++) {

				// For brand 5 named O'Neil with model 10 named A, this adds "( 10,5, 'A',
				// 'O''Neil', v,c,m )," where v, c and m are the model's category id, the brand
				// category and the model category; a null name becomes the text null through
				// String.valueOf.
				sqlpartial +=  "( "+ marcas.message.get(x).lstbrandsmodels.get(i).id + ","+id_marca+", '"
						+ String.valueOf(marcas.message.get(x).lstbrandsmodels.get(i).name).replace("'", "''") +"', '"+ nombre_marca +"', "+ marcas.message.get(x).lstbrandsmodels.get(i).vehicles_categories_id +","+category_marca +","+ marcas.message.get(x).lstbrandsmodels.get(i).category +" ),";



			}
			// Drops the last character, which is the comma after the final value group, so the
			// statement ends with a closing parenthesis.
			sql.add(sqlpartial.substring(0,sqlpartial.length()-1));
		}

		// There is no transaction: statements that succeeded stay written, and one that fails is
		// logged while the loop continues with the next brand.
		for (int i = 0; i < sql.size();i++)
		{
			try {
				db.execSQL(sql.get(i));
			} catch (SQLException e) {
				Log.e("com.dorsania.sql.SQLandorramotor", "Error en Insert_Marca_Modelo", e);
			}
		}
		db.close();

	}
	/**
	 * Rebuilds Marca objects with their Modelo lists from the flat Marcas_modelos rows and appends
	 * them to marcas.message.
	 */
	public void get_MarcasModelos(WMarcasModelos marcas,boolean isCoche) {
		// isCoche true gives 2 and false gives 1; rows whose brand or model category equals that
		// value are excluded, so with isCoche true only rows where neither category is 2 remain.
		int cat = (isCoche)? 2:1;
		String selectQuery = "SELECT id_modelo, id_marca , name ,name_marca , vehicles_categories_id from "+TablesSQL.TABLE_MARCASMODELOS+" where category_marca <> "+cat+" AND category_model <> "+cat;

		int id_marca = 0;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		Marca marca = null;

		boolean primera = true;
		if (cursor.moveToFirst()) {
			do {

				Modelo model = new Modelo();
				// A new brand starts whenever id_marca changes, so all rows of one brand must come
				// consecutively; there is no ORDER BY, so this depends on the order SQLite returns
				// rows. Example: rows (10,5),(11,5),(20,7) give brand 5 with models 10 and 11,
				// added when row (20,7) arrives.
				if (id_marca != cursor.getInt(1)) {
					// The first brand has no previous Marca to flush, so nothing is added on the
					// first change.
					if (primera == false)
						marcas.message.add(marca);

					marca = new Marca();
					id_marca = cursor.getInt(1);

					marca.id = cursor.getInt(1);
					marca.name = cursor.getString(3);

					model.id = cursor.getInt(0);
					model.name = cursor.getString(2);
					model.vehicles_categories_id = cursor.getInt(4);
					marca.lstbrandsmodels.add(model);
					primera = false;

				} else {
					model.id = cursor.getInt(0);
					model.name = cursor.getString(2);
					model.vehicles_categories_id = cursor.getInt(4);

					marca.lstbrandsmodels.add(model);
				}
			} while (cursor.moveToNext());
			// The last brand is never followed by an id change, so it is added after the loop;
			// this runs only when at least one row was read.
			marcas.message.add(marca);
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * The object fields prices_max and prices_min are saved in the columns precio_max and
	 * precio_min, which get_Precios reads back.
	 */
	public void Insert_Precios(WRangoPrecios precios) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < precios.message.size(); i++) {

			values = new ContentValues();

			values.put("id",  precios.message.get(i).id);
			values.put("precio_max", precios.message.get(i).prices_max);
			values.put("precio_min", precios.message.get(i).prices_min);

			db.insert(TablesSQL.TABLE_PRECIOS, null, values);
		}

		db.close();

	}

	/**
	 * Columns are read by position in the SELECT order id, precio_max, precio_min, and getInt
	 * truncates any stored fractional value.
	 */
	public void get_Precios(WRangoPrecios Precios) {

		String selectQuery = "SELECT id, precio_max, precio_min FROM "
				+ TablesSQL.TABLE_PRECIOS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Precio precio = new Precio();

				precio.id = cursor.getInt(0);
				precio.prices_max = cursor.getInt(1);
				precio.prices_min = cursor.getInt(2);

				Precios.message.add(precio);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Same layout as the price ranges: id plus maximum and minimum kilometres, with kilometres_max
	 * written to kilometro_max.
	 */
	public void Insert_kilometros(WKilometros kilometros) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < kilometros.message.size(); i++) {

			values = new ContentValues();

			values.put("id",  kilometros.message.get(i).id);
			values.put("kilometro_max", kilometros.message.get(i).kilometres_max);
			values.put("kilometro_min", kilometros.message.get(i).kilometres_min);

			db.insert(TablesSQL.TABLE_KILOMETROS, null, values);
		}

		db.close();

	}

	/**
	 * Appends to kilometros.message; entries the caller already had remain.
	 */
	public void get_kilometros(WKilometros kilometros) {

		String selectQuery = "SELECT id, kilometro_max, kilometro_min FROM "
				+ TablesSQL.TABLE_KILOMETROS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Kilometros kilometro = new Kilometros();

				kilometro.id = cursor.getInt(0);
				kilometro.kilometres_max = cursor.getInt(1);
				kilometro.kilometres_min = cursor.getInt(2);

				kilometros.message.add(kilometro);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Stores fuel types as id/name pairs, one row each.
	 */
	public void Insert_Combustible(WCombustible combustibles) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < combustibles.message.size(); i++) {

			values = new ContentValues();

			values.put("id",  combustibles.message.get(i).id);
			values.put("name", combustibles.message.get(i).name);

			db.insert(TablesSQL.TABLE_COMBUSTIBLE, null, values);
		}

		db.close();

	}

	public void get_Combustible(WCombustible combustibles) {

		String selectQuery = "SELECT id, name FROM "
				+ TablesSQL.TABLE_COMBUSTIBLE;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Combustible combustible = new Combustible();

				combustible.id = cursor.getInt(0);
				combustible.name = cursor.getString(1);

				combustibles.message.add(combustible);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Stores gearbox types as id/name pairs, one row each.
	 */
	public void Insert_Cambio(WTiposCambio cambios) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < cambios.message.size(); i++) {

			values = new ContentValues();

			values.put("id", cambios.message.get(i).id);
			values.put("name", cambios.message.get(i).name);

			db.insert(TablesSQL.TABLE_CAMBIOS, null, values);
		}

		db.close();

	}

	public void get_Cambios(WTiposCambio cambios) {

		String selectQuery = "SELECT id, name FROM "
				+ TablesSQL.TABLE_CAMBIOS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				TipoCambio cambio = new TipoCambio();

				cambio.id = cursor.getInt(0);
				cambio.name = cursor.getString(1);

				cambios.message.add(cambio);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Door ranges keep the object field names door_max and door_min as column names.
	 */
	public void Insert_puertas(WRangoPuertas puertas) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < puertas.message.size(); i++) {

			values = new ContentValues();

			values.put("id",  puertas.message.get(i).id);
			values.put("door_max", puertas.message.get(i).door_max);
			values.put("door_min", puertas.message.get(i).door_min);

			db.insert(TablesSQL.TABLE_PUERTAS, null, values);
		}

		db.close();

	}

	/**
	 * Reads door ranges back by column position into new Puertas objects.
	 */
	public void get_Puertas(WRangoPuertas puertas) {

		String selectQuery = "SELECT id, door_max, door_min FROM "
				+ TablesSQL.TABLE_PUERTAS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Puertas puerta = new Puertas();

				puerta.id = cursor.getInt(0);
				puerta.door_max = cursor.getInt(1);
				puerta.door_min = cursor.getInt(2);

				puertas.message.add(puerta);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * The whole WPais wrapper is saved as one JSON string in a single row of the provinces table,
	 * so countries keep their nested structure without extra tables.
	 */
	public void Insert_Pais(WPais paises) {

		//Instancia de la clase Gson con Json informado
		Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		values = new ContentValues();
		// LOWER_CASE_WITH_UNDERSCORES maps Java field names to JSON keys, so get_Paises must build
		// Gson with the same policy to match the keys.
		values.put("Json_paises", gson.toJson(paises));

		db.insert(TablesSQL.TABLE_PROVINCIAS, null, values);

		db.close();

	}

	/**
	 * Unlike the list getters, this replaces the argument with the parsed object and returns its
	 * message list.
	 */
	public List<Pais> get_Paises(WPais paises) {

		//Instancia de la clase Gson
		Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();


		String selectQuery = "SELECT Json_paises FROM "
				+ TablesSQL.TABLE_PROVINCIAS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				// Every stored row is parsed but each result replaces the previous one, so with
				// several rows the last row read is the one returned.
				paises = gson.fromJson(cursor.getString(0), WPais.class);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}

		// On an empty table no parsing happens and the message list of the object passed in is
		// returned unchanged.
		return paises.message;
	}

	/**
	 * Stores colours as id/name pairs, one row each.
	 */
	public void Insert_Color(WColores colores) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < colores.message.size(); i++) {

			values = new ContentValues();

			values.put("id",colores.message.get(i).id);
			values.put("name", colores.message.get(i).name);

			db.insert(TablesSQL.TABLE_COLOR, null, values);
		}

		db.close();

	}

	public void get_Color(WColores colores) {

		String selectQuery = "SELECT id, name FROM "
				+ TablesSQL.TABLE_COLOR;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Color color = new Color();

				color.id = cursor.getInt(0);
				color.name = cursor.getString(1);

				colores.message.add(color);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * The image order number is written into the id column and read back into order_image by
	 * get_ImageMaster.
	 */
	public void Insert_ImageMaster(WImageMaster image) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < image.message.size(); i++) {

			values = new ContentValues();

			values.put("id",image.message.get(i).order_image);
			values.put("image_name", image.message.get(i).image_name);

			db.insert(TablesSQL.TABLE_IMAGESMASTER, null, values);
		}

		db.close();

	}

	public void get_ImageMaster(WImageMaster images) {

		String selectQuery = "SELECT id, image_name FROM "
				+ TablesSQL.TABLE_IMAGESMASTER;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				ImageMaster image = new ImageMaster();

				image.order_image = cursor.getInt(0);
				image.image_name = cursor.getString(1);

				images.message.add(image);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Stores delete reasons as id/name pairs, one row each.
	 */
	public void Insert_ReasonDelete(WReasonDelete reason) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < reason.message.size(); i++) {

			values = new ContentValues();

			values.put("id",reason.message.get(i).id);
			values.put("name", reason.message.get(i).name);

			db.insert(TablesSQL.TABLE_REASONDELETE, null, values);
		}

		db.close();

	}

	/**
	 * Appends to reason.message in the order SQLite returns rows.
	 */
	public void get_ReasonDelete(WReasonDelete reason) {

		String selectQuery = "SELECT id, name FROM "
				+ TablesSQL.TABLE_REASONDELETE;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				ReasonDelete r = new ReasonDelete();

				r.id = cursor.getInt(0);
				r.name = cursor.getString(1);

				reason.message.add(r);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * The whole object is stored as one JSON row. get_dinamic_controls must use the same naming
	 * policy to read it back.
	 */
	public void Insert_dinamic_controls(WDinamicUpload  dinamic) {

		//Instancia de la clase Gson con Json informado
		Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

			values = new ContentValues();
			// The full WDinamicUpload wrapper becomes one JSON string; a second call adds a second
			// row rather than replacing the first.
			values.put("Json_dinamic", gson.toJson(dinamic));

			db.insert(TablesSQL.TABLE_DINAMIC, null, values);

		db.close();

	}

	/**
	 * Returns the ResponseUpload held in the wrapper's message field, parsed from the stored JSON.
	 */
	public ResponseUpload get_dinamic_controls(WDinamicUpload dinamic) {

		//Instancia de la clase Gson
		Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();

		String selectQuery = "SELECT Json_dinamic FROM "
				+ TablesSQL.TABLE_DINAMIC;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				// When several rows exist, the last row read wins; with no rows the passed
				// object's message is returned unchanged.
				dinamic = gson.fromJson(cursor.getString(0), WDinamicUpload.class);
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (db.isOpen()) {
			db.close();
		}

		return dinamic.message;
	}

	/**
	 * Stores seller types as id/name pairs, one row each.
	 */
	public void Insert_TipusVenedor(WTiposVenedores venedor) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < venedor.message.size(); i++) {

			values = new ContentValues();

			values.put("id",venedor.message.get(i).id);
			values.put("name", venedor.message.get(i).name);

			db.insert(TablesSQL.TABLE_TIPUSVENEDOR, null, values);
		}

		db.close();

	}

	/**
	 * Appends to venedors.message in the order SQLite returns rows.
	 */
	public void get_TiposVenedor(WTiposVenedores venedors) {

		String selectQuery = "SELECT id, name FROM "
				+ TablesSQL.TABLE_TIPUSVENEDOR;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				TipoVenedor venedor = new TipoVenedor();

				venedor.id = cursor.getInt(0);
				venedor.name = cursor.getString(1);

				venedors.message.add(venedor);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Stores search filter and order options as id/name pairs, one row each.
	 */
	public void Insert_FiltrosBusqueda(WFilterorder filter) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < filter.message.size(); i++) {

			values = new ContentValues();

			values.put("id",filter.message.get(i).id);
			values.put("name", filter.message.get(i).name);

			db.insert(TablesSQL.TABLE_FILTERSEARCH, null, values);
		}

		db.close();

	}

	/**
	 * Appends to filtros.message in the order SQLite returns rows.
	 */
	public void get_FiltrosBusqueda(WFilterorder filtros) {

		String selectQuery = "SELECT id, name"
				+ " FROM " + TablesSQL.TABLE_FILTERSEARCH;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Filterorder filter = new Filterorder();

				filter.id = cursor.getInt(0);
				filter.name = cursor.getString(1);

				filtros.message.add(filter);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Stores each text as a key/value row; several rows with the same key are kept side by side.
	 */
	public void Insert_text_policity(WText texts) {

		ContentValues values;

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < texts.message.size(); i++) {

			values = new ContentValues();

			values.put("key", texts.message.get(i).key);
			values.put("value", texts.message.get(i).value);

			db.insert(TablesSQL.TABLE_TEXT, null, values);
		}

		db.close();

	}

	/**
	 * Loads all texts regardless of key and appends them to texts.message.
	 */
	public void get_text_policity(WText texts) {

		String selectQuery = "SELECT key, value FROM "
				+ TablesSQL.TABLE_TEXT;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Text text = new Text();

				text.key = cursor.getString(0);
				text.value = cursor.getString(1);

				texts.message.add(text);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Loads only texts whose key matches a LIKE pattern, so the caller can pass % and _ wildcards
	 * inside key.
	 */
	public void get_text_policityfilter(WText texts, String key) {

		String selectQuery = "SELECT key, value FROM "
				+ TablesSQL.TABLE_TEXT + " WHERE key like ?";

		SQLiteDatabase db = this.getReadableDatabase();
		// The key is bound as a parameter, not concatenated; String.valueOf turns a null key into
		// the text null, so a null key matches only a key spelled null.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(key) });

		if (cursor.moveToFirst()) {
			do {
				Text text = new Text();

				text.key = cursor.getString(0);
				text.value = cursor.getString(1);

				texts.message.add(text);
			} while (cursor.moveToNext());
		}

		cursor.close();
		if (db.isOpen()) {
			db.close();
		}
	}
}
