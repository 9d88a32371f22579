/*
 * Holds the MisVehiculos list; Save passes the whole object to delteAndInsertMisVehiculosSession
 * on the session from Constantes.getSession().
 */
package com.dorsania.objects;

import com.dorsania.constants.Constantes;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefMisVehiculos {
    public List<MisVehiculos> mis_vehiculos = new ArrayList<>();

    public void Save(){
        Constantes.getSession().delteAndInsertMisVehiculosSession(this);
    }
}
