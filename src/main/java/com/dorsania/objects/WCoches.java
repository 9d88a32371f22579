/*
 * Success flag with a Coche list that starts empty, not null.
 */
package com.dorsania.objects;

import java.util.ArrayList;
import java.util.List;

public class WCoches{
    public boolean success;
    public List<Coche> message = new ArrayList<>();
}
