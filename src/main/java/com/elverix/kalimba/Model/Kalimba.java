/*
 * Holds one kalimba's catalogue data and derives two display strings from its description. The
 * constructor copies the book and audio sample lists into arrays and turns an empty list into
 * null, so callers of getRelatedBooks and getAudioSamples must check for null. getShortDescription
 * and getReadMoreDescription split the description at the same 16-word boundary, so together they
 * cover every word once.
 */
package com.elverix.kalimba.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Kalimba implements Serializable {
    private int             id;
    private String          name;
    private String          imageUrl;
    private String          price;
    private String          description;
    private String          purchaseUrl;
    private Book[]          relatedBooks;
    private AudioSample[]   audioSamples;

    /**
     * Both lists must be non-null, since the helpers call size() on them.
     */
    public Kalimba(int id, String name, String imageUrl,
                   String price, String description, String purchaseUrl, ArrayList<Book> relatedBooks, ArrayList<AudioSample> audioSamples){
        this.id             = id;
        this.name           = name;
        this.imageUrl       = imageUrl;
        this.price          = price;
        this.description    = description;
        this.purchaseUrl    = purchaseUrl;
        this.relatedBooks   = listToArrayBooks(relatedBooks);
        this.audioSamples   = listToArrayAudioSamples(audioSamples);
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

    public String getPrice(){
        return this.price;
    }

    public String getDescription(){
        return this.description;
    }

    public String getPurchaseUrl(){
        return this.purchaseUrl;
    }

    public Book[] getRelatedBooks(){
        return this.relatedBooks;
    }

    public AudioSample[] getAudioSamples(){
        return this.audioSamples;
    }


    /**
     * Returns null rather than an empty array for an empty list; otherwise copies the elements in
     * order into a new array of the same size.
     */
    private Book[] listToArrayBooks(ArrayList<Book> listOfBooks) {
        Book[] books;
        if (listOfBooks.size() == 0) {
            books = null;
        } else {
            books = new Book[listOfBooks.size()];

            for (int i = 0; i < listOfBooks.size(); i++) {
                books[i] = listOfBooks.get(i);
            }
        }
        return books;
    }

    /**
     * Same conversion as listToArrayBooks, applied to audio samples.
     */
    private AudioSample[] listToArrayAudioSamples(ArrayList<AudioSample> listOfAudioSamples) {
        AudioSample[] audioSamples;
        if (listOfAudioSamples.size() == 0) {
            audioSamples = null;
        } else {
            audioSamples = new AudioSample[listOfAudioSamples.size()];

            for (int i = 0; i < listOfAudioSamples.size(); i++) {
                audioSamples[i] = listOfAudioSamples.get(i);
            }
        }
        return audioSamples;
    }

    /**
     * Returns the first 16 words, each followed by a space, so the result always ends with a
     * space; a 20-word description gives words 0 to 15, a 10-word one all 10.
     */
    public String getShortDescription(){
        // Splitting on a single space means runs of spaces produce empty words, which still count
        // toward the 16.
        String[] words=this.description.split(" ");
        String shortDescription="";
        int shortDescriptionLength=16;
        if (words.length< shortDescriptionLength){
            shortDescriptionLength=words.length;
        }
        for (int i=0; i<shortDescriptionLength; i++){
            shortDescription+=words[i]+" ";
        }
        return shortDescription;
    }

    /**
     * Returns the words after the first 16, each followed by a space; 20 words give words 16 to
     * 19, and 16 or fewer give an empty string.
     */
    public String getReadMoreDescription(){
        String[] words=this.description.split(" ");
        String readMoreDescription="";
        int shortDescriptionLength=16;
        if (words.length< shortDescriptionLength){
            shortDescriptionLength=words.length;
        }
        for (int i=shortDescriptionLength; i<words.length; i++){
            readMoreDescription+=words[i]+" ";
        }

        return readMoreDescription;
    }


    @Override
    public String toString() {
        return "Kalimba{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", price='" + price + '\'' +
                ", description='" + description + '\'' +
                ", purchaseUrl='" + purchaseUrl + '\'' +
                ", relatedBooks=" + Arrays.toString(relatedBooks) +
                ", audioSamples=" + Arrays.toString(audioSamples) +
                '}';
    }
}
