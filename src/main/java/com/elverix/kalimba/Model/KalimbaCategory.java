/*
 * Groups kalimbas under a category name and keeps the passed array itself; getKalimbaAt indexes it
 * directly, so an out-of-range position throws ArrayIndexOutOfBoundsException.
 */
package com.elverix.kalimba.Model;

import java.io.Serializable;

public class KalimbaCategory implements Serializable {
    private String      name;
    private Kalimba[]  kalimbas;

    public KalimbaCategory(String categoryName, Kalimba[] kalimbas){
        this.name         = categoryName;
        this.kalimbas     = kalimbas;
    }

    public String getName(){
        return this.name;
    }

    public Kalimba[] getKalimbas(){
        return this.kalimbas;
    }

    public Kalimba getKalimbaAt(int position){
        return this.kalimbas[position];
    }
}
