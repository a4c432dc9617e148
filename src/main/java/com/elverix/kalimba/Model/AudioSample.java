package com.elverix.kalimba.Model;

import java.io.Serializable;

public class AudioSample implements Serializable {
    private String title;
    private String url;

    /**
     * All whitespace is removed, even inside the address, so "a b.mp3" becomes "ab.mp3". A null
     * url throws NullPointerException.
     */
    public  AudioSample(String title, String url){
        this.title=title;
        //To insure no white-space issue during fetching audio samples
        this.url=url.replaceAll("\\s+","");
    }

    public String getTitle(){
        return this.title;
    }

    public String getUrl(){
        return this.url;
    }
}
