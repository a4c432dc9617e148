/*
 * Fetches the catalogue and hands it to MainActivity. onCreate starts FetchCatalogueTask. Its
 * doInBackground downloads the body on a worker thread, and its onPostExecute, back on the main
 * thread, stores the body and opens MainActivity. The hand-off is the preferences file
 * "response_data" and its key "json_data". MainActivity and the tests read the same pair, so
 * renaming either side stops the catalogue from loading.
 */
package com.elverix.kalimba.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elverix.kalimba.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts the app: fetches the catalogue from the shop's site, stores it where MainActivity reads
 * it and opens MainActivity. When the fetch fails nothing is stored, so MainActivity shows the
 * response stored before, or its error message when there is none.
 */
public class SplashActivity extends AppCompatActivity {

    // Path of the catalogue JSON on the shop's site
    public static final String CATALOGUE_PATH = "/catalogue.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address is the site_endpoint string resource with CATALOGUE_PATH appended. The
        // resource should therefore end without a slash, or the path gets a doubled one.
        new FetchCatalogueTask().execute(getString(R.string.site_endpoint) + CATALOGUE_PATH);
    }

    // Fetches the catalogue off the main thread and returns its body, or null when it fails
    private class FetchCatalogueTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Any status other than 200 returns null, which onPostExecute treats as failure,
                // so the catalogue stored earlier stays in place.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder body = new StringBuilder();
                String line;
                // readLine drops each line terminator and the append puts back a single '\n', so a
                // body of "a\r\nb" comes out as "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
                reader.close();
                return body.toString();
            } catch (IOException e) {
                // An unreachable host or a broken read lands here and gives the same null as a bad
                // status.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so MainActivity, started just below, already sees the new value.
                SharedPreferences.Editor editor = getSharedPreferences("response_data", MODE_PRIVATE).edit();
                editor.putString("json_data", json);
                editor.apply();
            }
            // MainActivity opens whether or not the fetch succeeded. finish takes this screen off
            // the back stack, so Back from MainActivity does not return here.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}
