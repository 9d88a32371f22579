/*
 * Describes a fixed SQLite schema as three parallel arrays: table names, column lists and
 * primary-key definitions. getTablesCreated combines them index by index into SQLliteTables
 * objects, so position i in every array must describe the same table. Adding or removing a table
 * therefore means editing all three arrays at the same position.
 */
package com.dorsania.sqllite;

import com.dorsania.objects.SQLliteTables;

import java.util.ArrayList;
import java.util.List;

public class TablesSQL {
    /**
     * The names are static so other code can refer to a table without an instance, while TABLA
     * copies their values when each TablesSQL is constructed.
     */
    public static String TABLE_PROVINCIAS = "PaisProvincias";
    public static String TABLE_URLS = "Urls";
    public static String TABLE_REASONDELETE = "ReasonDelete";
    public static String TABLE_PUBLICIDAD = "publicidad";
    public static String TABLE_MARCASMODELOS = "Marcas_modelos";
    public static String TABLE_PRECIOS = "Precios";
    public static String TABLE_KILOMETROS = "Kilometros";
    public static String TABLE_COMBUSTIBLE = "Combustible";
    public static String TABLE_CAMBIOS = "Cambios";
    public static String TABLE_PUERTAS = "Puertas";
    public static String TABLE_COLOR = "Color";
    public static String TABLE_IMAGESMASTER = "ImageMaster";
    public static String TABLE_DINAMIC = "DinamicControls";
    public static String TABLE_TIPUSVENEDOR = "TipusVenedor";
    public static String TABLE_FILTERSEARCH = "FiltrosBusqueda";
    public static String TABLE_TEXT = "TextPoliticy";

    /**
     * Each column list is kept apart from the id column, which comes from CAMPO_ID, so none of
     * these strings declares a key.
     */
    String CAMPOS_PROVINCIAS = "Json_paises TEXT";
    String CAMPOS_URLS = "key TEXT, value TEXT";
    String CAMPOS_REASONDELETE = "name TEXT";
    String CAMPOS_PUBLICIDAD = "imagen TEXT, web_link TEXT, ordered INT, ishome INT";
    String CAMPOS_MARCASMODELOS = "id_marca INT, id_modelo INT, name TEXT,name_marca TEXT, vehicles_categories_id INT, category_marca INT, category_model INT";
    String CAMPOS_PRECIOS = "precio_max INT, precio_min INT";
    String CAMPOS_KILOMETROS = "kilometro_max INT, kilometro_min INT";
    String CAMPOS_COMBUSTIBLE = "name TEXT";
    String CAMPOS_CAMBIOS = "name TEXT";
    String CAMPOS_PUERTAS = "door_max INT, door_min INT";
    String CAMPOS_COLOR = "name TEXT";
    String CAMPOS_IMAGESMASTER = "image_name TEXT";
    String CAMPOS_DINAMIC = "Json_dinamic TEXT";
    String CAMPOS_TIPUSVENEDOR = "name TEXT";
    String CAMPOS_FILTERSEARCH = "name TEXT";
    String CAMPOS_TEXT = "key TEXT, value TEXT";

    /**
     * This order becomes the order of the returned list, and index i must line up with
     * CAMPOS_TABLA and CAMPO_ID.
     */
    String[] TABLA = {TABLE_PROVINCIAS,TABLE_URLS,TABLE_REASONDELETE,TABLE_PUBLICIDAD,TABLE_MARCASMODELOS,TABLE_PRECIOS,
            TABLE_KILOMETROS,TABLE_COMBUSTIBLE,TABLE_CAMBIOS, TABLE_PUERTAS, TABLE_COLOR, TABLE_IMAGESMASTER, TABLE_DINAMIC,
            TABLE_TIPUSVENEDOR,TABLE_FILTERSEARCH,TABLE_TEXT};

    /**
     * Only indexes 0, 1, 3 and 12 of CAMPO_ID append this, giving PaisProvincias, Urls, publicidad
     * and DinamicControls autoincrementing ids.
     */
    String VALUE_INCREMENTAL = "AUTOINCREMENT";
    /**
     * The surrounding spaces separate it from the column name and the optional suffix, e.g. "id" +
     * this + "AUTOINCREMENT" gives "id INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    String VALUE_PRIMARY_KEY = " INTEGER PRIMARY KEY ";
    String CAMPO_PRIMARY = "id";

    String[] CAMPOS_TABLA = {CAMPOS_PROVINCIAS,CAMPOS_URLS,CAMPOS_REASONDELETE,CAMPOS_PUBLICIDAD,CAMPOS_MARCASMODELOS,
    CAMPOS_PRECIOS, CAMPOS_KILOMETROS,CAMPOS_COMBUSTIBLE,CAMPOS_CAMBIOS,CAMPOS_PUERTAS, CAMPOS_COLOR,CAMPOS_IMAGESMASTER,
    CAMPOS_DINAMIC,CAMPOS_TIPUSVENEDOR,CAMPOS_FILTERSEARCH,CAMPOS_TEXT};

    // Primary key definition per table, in the same order as TABLA
    String[] CAMPO_ID = {
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY + VALUE_INCREMENTAL,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY + VALUE_INCREMENTAL,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY + VALUE_INCREMENTAL,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY + VALUE_INCREMENTAL,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY,
            CAMPO_PRIMARY + VALUE_PRIMARY_KEY
    };

    /**
     * Builds a new list on every call, e.g. index 1 yields Tabla "Urls", Campos "key TEXT, value
     * TEXT" and Campos_ids "id INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    public List<SQLliteTables> getTablesCreated (){
        List<SQLliteTables> tablas = new ArrayList<>();
        // The bound comes from TABLA alone, so the other two arrays need at least as many entries
        // or indexing throws ArrayIndexOutOfBoundsException.
        for(int i=0; i < TABLA.length;i++){
            SQLliteTables tabla = new SQLliteTables();
            tabla.Tabla = TABLA[i];
            tabla.Campos = CAMPOS_TABLA[i];
            tabla.Campos_ids = CAMPO_ID[i];
            tablas.add(tabla);
        }
        return tablas;
    }
}
