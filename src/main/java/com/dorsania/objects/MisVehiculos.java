/*
 * One user vehicle: category and vehicle ids, selected basic controls, selected equipment controls
 * and images, each list starting empty.
 */
package com.dorsania.objects;

import java.util.ArrayList;
import java.util.List;

public class MisVehiculos {
    public int category_id;
    public int vehicle_id;
    public List<SelectedControls> vehicle = new ArrayList<>();
    public List<SelectedControls> lstequipments = new ArrayList<>();
    public List<ImagenCoche> lstvehicleimages = new ArrayList<>();
}
