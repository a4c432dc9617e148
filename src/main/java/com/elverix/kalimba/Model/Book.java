/*
 * Holds one catalogue book as values fixed at construction. It is Serializable so a Book can
 * travel whole in an Intent extra, and the book screens read it back with getSerializableExtra.
 */
package com.elverix.kalimba.Model;

import java.io.Serializable;

public class Book implements Serializable {
    private int     id;
    private String  name;
    private String  imageUrl;
    private String  price;
    private String  description;
    private String  purchaseUrl;

    /**
     * No argument is checked, so null strings are stored as given and handed back by the getters.
     */
    public Book(int id, String name, String imageUrl,
                String price, String description, String purchaseUrl){
        this.id             = id;
        this.name           = name;
        this.imageUrl       = imageUrl;
        this.price          = price;
        this.description    = description;
        this.purchaseUrl    = purchaseUrl;
    }

    public int getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }

    public String getImageUrl(){
        return this.imageUrl;
    }

    public String getDescription(){
        return this.description;
    }

    public String getPurchaseUrl(){
        return this.purchaseUrl;
    }
}
