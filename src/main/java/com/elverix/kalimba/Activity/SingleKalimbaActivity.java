/*
 * Shows one kalimba passed in through the launching intent, with its price, an expandable
 * description, an image that opens full screen, purchase links, a save-to-favorites toggle,
 * related books and a streamed player for each audio sample. Favorites live in the static list on
 * MainActivity, and every change is written back to shared preferences as JSON. Each audio sample
 * owns one slot in several parallel arrays, all indexed by sample position: player, button, seek
 * bar, time label, state and prepared flag. Only one sample plays at a time, because starting or
 * resuming one first pauses every other player in state 1, and leaving the screen pauses them all.
 */
package com.elverix.kalimba.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elverix.kalimba.Adapter.SingleKalimbaBooksAdapter;
import com.elverix.kalimba.Model.AudioSample;
import com.elverix.kalimba.Model.Kalimba;
import com.elverix.kalimba.R;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

public class SingleKalimbaActivity extends AppCompatActivity {

    /**
     * The item on show, read from the intent extra "kalimba" in onCreate; every other method reads
     * it.
     */
    Kalimba kalimba;
    Button saveKalimba;
    /**
     * Mirrors whether the kalimba's id is in the favorites list; the save button's label and
     * action follow it.
     */
    boolean isFavorite;

    /**
     * Parallel arrays, one entry per audio sample, all created in initializeAudioSamples and left
     * null when the kalimba has no samples.
     */
    MediaPlayer[] mediaPlayers;
    SeekBar[] seekBars;
    TextView[] textViews;
    /**
     * Created on the main thread, so the progress updates it posts run on the UI thread and may
     * touch views.
     */
    Handler mHandler;
    // Player state per sample: 0 = not prepared, 1 = playing, 2 = paused
    int[] playersControl;
    // Whether each player has finished preparing; only then may it be paused, started or sought
    boolean[] playersPrepared;
    AudioSample[] audioSamples;
    Button[] playButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_kalimba);
        // The launching intent must carry a serializable Kalimba under the key "kalimba".
        kalimba = (Kalimba) getIntent().getExtras().getSerializable("kalimba");

        initializeViews();

        // Without samples or related books, the matching section title is hidden and its arrays or
        // adapter are never built.
        if(kalimba.getAudioSamples() != null){
            initializeAudioSamples();
        }else{
            TextView audioSamplesTitle = (TextView) findViewById(R.id.audio_sample_title);
            audioSamplesTitle.setVisibility(View.GONE);
        }

        if(kalimba.getRelatedBooks() != null){
            initializeRelatedBooks();
        }
        else {
            TextView relatedBooksTitle = (TextView) findViewById(R.id.related_books_title);
            relatedBooksTitle.setVisibility(View.GONE);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(kalimba.getName());

    }

    @Override
    protected void onDestroy() {
        // Stops any sample that is still playing, so audio does not continue after the screen is
        // left, then releases every player.
        pauseOtherPlayers();
        if(mediaPlayers != null){
            for(MediaPlayer mediaPlayer : mediaPlayers){
                mediaPlayer.release();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        pauseOtherPlayers();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds the kalimba to the shared favorites list and saves the whole list at once.
     */
    public void saveKalimba(){

        MainActivity.listOfFavoriteKalimbas.add(kalimba);

        updateFavorites();
    }

    /**
     * Removes the kalimba object itself, then the first remaining entry whose id matches, so a
     * copy that was deserialized from preferences is removed as well, then saves the list.
     */
    public void removeFromSavedKalimbas(){

            MainActivity.listOfFavoriteKalimbas.remove(kalimba);

            for(int i=0;i<MainActivity.listOfFavoriteKalimbas.size();i++){
                if(MainActivity.listOfFavoriteKalimbas.get(i).getId() == kalimba.getId()){
                    MainActivity.listOfFavoriteKalimbas.remove(i);
                    break;
                }
            }

        updateFavorites();
    }

    /**
     * Saves the whole favorites list to the "favorite_kalimbas" key as JSON. An empty list is
     * stored as null, which removes the key, so an empty list is never saved as an empty JSON
     * array.
     */
    public void updateFavorites(){
        SharedPreferences sharedPreferences = getSharedPreferences("response_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String listOfFavoriteKalimbas = gson.toJson(MainActivity.listOfFavoriteKalimbas);
        if(MainActivity.listOfFavoriteKalimbas.isEmpty()){
            listOfFavoriteKalimbas = null;
        }
        editor.putString("favorite_kalimbas", listOfFavoriteKalimbas);
        editor.apply();
    }

    public void initializeViews() {

        ImageView kalimbaImage = (ImageView) findViewById(R.id.single_kalimba_image);
        TextView priceOfKalimba = (TextView) findViewById(R.id.single_kalimba_price_tv);
        final TextView descriptionOfKalimba = (TextView) findViewById(R.id.description_text);
        final TextView readMoreTextHolder = (TextView) findViewById(R.id.read_more_text_holder);
        final TextView readMore = (TextView) findViewById(R.id.read_more);
        TextView purchaseTextView = (TextView) findViewById(R.id.purchase_tv);
        saveKalimba = (Button) findViewById(R.id.save_button);
        Button purchaseButton = (Button) findViewById(R.id.purchase_button);
        final ImageView fullScreenImage = (ImageView) findViewById(R.id.full_screen_image);
        final LinearLayout fullScreenWrapper = (LinearLayout) findViewById(R.id.full_screen_wrapper);

        // The price is shown with a plain "$" prefix and no number formatting.
        priceOfKalimba.setText("$" + kalimba.getPrice());
        descriptionOfKalimba.setText(kalimba.getShortDescription());
        readMoreTextHolder.setVisibility(View.GONE);
        readMoreTextHolder.setText(kalimba.getReadMoreDescription());

        // Toggles the long description between hidden and shown, and swaps the link label between
        // SHOW MORE and SHOW LESS.
        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (readMoreTextHolder.getVisibility() == View.GONE){
                    readMoreTextHolder.setVisibility(View.VISIBLE);
                    readMore.setPaintFlags(readMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    readMore.setText("SHOW LESS");
                }
                else{
                    readMoreTextHolder.setVisibility(View.GONE);
                    readMore.setPaintFlags(readMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    readMore.setText("SHOW MORE");
                }
            }
        });



        // The same image loads twice, once for the inline view and once for the full-screen view.
        // Each is scaled and center-cropped to exactly 2000 by 1500 pixels, and the broken-image
        // drawable is shown if loading fails.
        Picasso.with(this).load(getString(R.string.site_endpoint) + kalimba.getImageUrl()).error(R.drawable.broken_image).resize(2000, 1500).centerCrop().into(kalimbaImage);
        Picasso.with(this).load(getString(R.string.site_endpoint) + kalimba.getImageUrl()).error(R.drawable.broken_image).resize(2000, 1500).centerCrop().into(fullScreenImage);

        // Tapping the image shows the full-screen layer; tapping that image or its wrapper hides
        // it again.
        kalimbaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenWrapper.setVisibility(View.VISIBLE);
            }
        });

        fullScreenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenWrapper.setVisibility(View.GONE);
            }
        });

        fullScreenWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenWrapper.setVisibility(View.GONE);
            }
        });

        isFavorite = false;

        // Favorites are matched by id and not by object identity, since list entries may be
        // separate copies of the same kalimba.
        for(Kalimba localKalimba : MainActivity.listOfFavoriteKalimbas){

            if(localKalimba.getId() == kalimba.getId()){
                isFavorite = true;
                break;
            }
        }

        if(!isFavorite){
            saveKalimba.setText("Save to favorites");
        }
        else {
            saveKalimba.setText("Remove from favorites");
        }

        purchaseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase links join the site endpoint, a slash and the kalimba's purchase path,
                // while image URLs join endpoint and path with no slash.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_endpoint) + "/" + kalimba.getPurchaseUrl()));
                startActivity(browserIntent);
            }
        });

        // The list and preferences change first, then the label and the isFavorite flag flip, so
        // the next tap does the opposite action.
        saveKalimba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFavorite){
                    saveKalimba();

                    saveKalimba.setText("Remove from favorites");
                    isFavorite = true;
                }else{
                    removeFromSavedKalimbas();

                    saveKalimba.setText("Save to favorites");
                    isFavorite = false;
                }

                System.out.println(MainActivity.listOfFavoriteKalimbas.size());

            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_endpoint) + "/" + kalimba.getPurchaseUrl()));
                startActivity(browserIntent);

            }
        });

    }

    /**
     * Lists the related books vertically in a RecyclerView through SingleKalimbaBooksAdapter.
     */
    public void initializeRelatedBooks(){

        RecyclerView relatedBooks = (RecyclerView) findViewById(R.id.related_books_rw);
        SingleKalimbaBooksAdapter singleKalimbaBooksAdapter = new SingleKalimbaBooksAdapter(this, kalimba.getRelatedBooks());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        relatedBooks.setLayoutManager(linearLayoutManager);
        relatedBooks.setAdapter(singleKalimbaBooksAdapter);

    }

    /**
     * Inflates one player row per sample into samples_holder and wires its play button and seek
     * bar. No audio loads until the first tap on a sample.
     */
    public void initializeAudioSamples(){

        audioSamples = kalimba.getAudioSamples();

        mediaPlayers = new MediaPlayer[audioSamples.length];
        playButtons = new Button[audioSamples.length];
        playersControl = new int[audioSamples.length];
        playersPrepared = new boolean[audioSamples.length];
        seekBars = new SeekBar[audioSamples.length];
        textViews = new TextView[audioSamples.length];

        mHandler = new Handler();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.samples_holder);

        for(int i=0; i < audioSamples.length; i++){

            playersControl[i]= 0;

            // Every sample gets its own MediaPlayer, released in onDestroy.
            mediaPlayers[i] = new MediaPlayer();

            LayoutInflater layoutInflater = this.getLayoutInflater();

            View view = layoutInflater.inflate(R.layout.player_sample, null);

            Button playPauseButton = (Button) view.findViewById(R.id.play_pause_button);
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            TextView timeProgress = (TextView) view.findViewById(R.id.time_progress);

            playButtons[i] = playPauseButton;
            seekBars[i] = seekBar;
            textViews[i] = timeProgress;

            // Copied into a final local so the listeners below can capture this sample's index.
            final int position = i;

            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without an active or connecting network, the tap shows a toast and leaves
                    // the sample's state unchanged.
                    if(!isConnectingToInternet(getApplicationContext())){
                        Toast.makeText(SingleKalimbaActivity.this, "You need internet connection to play this sample.", Toast.LENGTH_SHORT).show();
                    }

                    else {
                        // State 0 sets the data source and starts async preparation. That happens
                        // only once per player, because the state becomes 1 further down. If it
                        // fails, the state stays 0 and the tap changes nothing.
                        if (playersControl[position] == 0) {

                            String url = audioSamples[position].getUrl();

                            try {
                                mediaPlayers[position].setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayers[position].setDataSource(url);
                                mediaPlayers[position].prepareAsync();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }

                        else if (playersControl[position] == 1) {
                            if (playersPrepared[position]) {
                                mediaPlayers[position].pause();
                            }
                            playButtons[position].setBackgroundResource(R.drawable.play_icon);
                            playersControl[position] = 2;
                            return;
                        }

                        // This sample is in state 0 or 2 here, so only other samples are paused,
                        // and at most one sample ends up in state 1.
                        pauseOtherPlayers();

                        playButtons[position].setBackgroundResource(R.drawable.pause_icon);

                        Toast.makeText(SingleKalimbaActivity.this, audioSamples[position].getTitle(), Toast.LENGTH_SHORT).show();


                        // A fresh player starts from the prepared callback, unless it was paused
                        // while preparing. The seek bar max becomes the duration in milliseconds,
                        // matching getCurrentPosition. A paused player that is prepared resumes
                        // directly; one still preparing starts from the callback.
                        if (playersControl[position] == 0) {

                            mediaPlayers[position].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    playersPrepared[position] = true;
                                    if (playersControl[position] == 1) {
                                        mp.start();
                                    }
                                    seekBars[position].setMax(mediaPlayers[position].getDuration());
                                }
                            });
                        } else if (playersPrepared[position]) {
                            mediaPlayers[position].start();
                        }

                        // Set only after the prepared listener is attached, and the listener reads
                        // this state when it fires to decide whether to start playback.
                        playersControl[position] = 1;

                        // Starts a once-per-second refresh of this sample's seek bar and time
                        // label.
                        startPlayProgressUpdater(position);
                    }

                }
            });

            seekBars[position].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Seeks a prepared player to the bar's current progress, in milliseconds, on
                    // every touch event. Returning false lets the SeekBar still handle the touch
                    // and move its thumb.
                    if (playersPrepared[position]) {
                        mediaPlayers[position].seekTo(seekBars[position].getProgress());
                    }
                    return false;
                }
            });

           linearLayout.addView(view);
        }

    }

    /**
     * Pauses every sample in state 1 and shows its play icon. A player still preparing is only
     * marked as paused, so its prepared callback will not start it.
     */
    public void pauseOtherPlayers(){
        // No players exist when the kalimba has no audio samples
        if(playersControl == null){
            return;
        }
        for(int i=0; i < playersControl.length; i++){
            if(playersControl[i] == 1){
                if(playersPrepared[i]){
                    mediaPlayers[i].pause();
                }
                playButtons[i].setBackgroundResource(R.drawable.play_icon);
                playersControl[i] = 2;
            }
        }
    }

    /**
     * Reschedules itself every 1000 ms for as long as the sample stays in state 1, and stops once
     * it is paused. While the player is still preparing, isPlaying is false, so views stay
     * unchanged and only the next check is posted.
     */
    public void startPlayProgressUpdater(final int position) {
        if(playersControl[position] == 1) {

            if (mediaPlayers[position].isPlaying()) {

                // Progress is in milliseconds, the same unit as the seek bar max set from
                // getDuration.
                seekBars[position].setProgress(mediaPlayers[position].getCurrentPosition());

                int currentPosition = seekBars[position].getProgress();
                int totalSampleDuration = seekBars[position].getMax();

                // Minutes and seconds are each taken modulo 60. For example, 125000 ms becomes 2
                // minutes and 125 % 60 = 5 seconds, shown as "02:05"; a length of one hour or more
                // loses its hours.
                String timeProgress =
                        String.format("%02d:%02d / %02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(currentPosition) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(currentPosition) % TimeUnit.MINUTES.toSeconds(1),
                                TimeUnit.MILLISECONDS.toMinutes(totalSampleDuration) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(totalSampleDuration) % TimeUnit.MINUTES.toSeconds(1));

                textViews[position].setText(timeProgress);

            }

            Runnable notification = new Runnable() {

                public void run() {
                    startPlayProgressUpdater(position);
                }
            };

            mHandler.postDelayed(notification, 1000);
        }
    }

    /**
     * Reports true when there is an active network that is connected or still connecting.
     * getActiveNetworkInfo returns null when there is no network, and that gives false.
     */
    public static boolean isConnectingToInternet(Context context){
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

}
