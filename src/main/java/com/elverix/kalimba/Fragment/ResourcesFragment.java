/*
 * Builds the resources page from three parallel arrays: layout view ids, the text to show in each
 * view, and the web address each one opens. For every index it sets the view's text and attaches a
 * click listener that starts an ACTION_VIEW intent for the matching address, which hands the link
 * to an app on the device that handles web URLs.
 */
package com.elverix.kalimba.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverix.kalimba.R;

public class ResourcesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three arrays hold 22 entries and are matched only by position, so adding, removing
        // or reordering a link means changing the same index in ids, hypertext and urls together;
        // a shorter hypertext array would throw while the view is built, and a shorter urls array
        // would throw when that link is clicked.
        int []      ids = new int[]{
                R.id.link1, R.id.link2, R.id.link3, R.id.link4, R.id.link5, R.id.link6, R.id.link7, R.id.link8,
                R.id.link9, R.id.link10, R.id.link11, R.id.link12, R.id.link13, R.id.link14, R.id.link15, R.id.link16,
                R.id.link17, R.id.link18, R.id.link19, R.id.link20, R.id.link21, R.id.link22};
        String[]   hypertext = new String[]{
                "Sign up for the Tineworks Newsletter",
                "Tips to help you become a better kalimba player",
                "Informative, vaired Tineworks commentary",
                "Ancient origins through modern times",
                "Frequently Asked Questions",
                "Learn about how to play different types of kalimba",
                "How to keep your kalimba in tune, or change tunings",
                "Introduction to your kalimba",
                "How to fix that tine that doesn't sound right",
                "How to tune your kalimba",
                "Resources for Alto Kalimba",
                "Resources for Treble Kalimba",
                "Resources for Sansula",
                "Resources for African Karimba",
                "Resources for SaReGaMa tunings (Lotus, Freygish, Air)",
                "Resources for Peter Lindqvist 2B Kalimbas",
                "Resources for Chromatic Kalimba",
                "Resources for Student Karimba",
                "Resources for Pentatonic Kalimba",
                "Resources for 8-Note Kalimba",
                "A partial list of possible tunings for various kalimbas",
                "Over 1000 archival kalimba tips dating back to 2006"};
        // Some entries repeat the same address, so two different labels can open one page.
        String []   urls= new String[]{
                "http://www.tineworks.example/news",
                "http://www.tineworks.example/tips",
                "http://www.tineworks.example/blog",
                "http://www.tineworks.example/history",
                "http://www.tineworks.example/info/faqs",
                "http://www.tineworks.example/learn",
                "http://www.tineworks.example/tuning",
                "http://www.tineworks.example/fundamentals",
                "http://www.tineworks.example/buzz",
                "http://www.tineworks.example/tuning",
                "http://www.tineworks.example/alto",
                "http://www.tineworks.example/treble",
                "http://www.tineworks.example/sansula",
                "http://www.tineworks.example/karimba",
                "http://www.tineworks.example/saregama",
                "http://www.tineworks.example/a2b",
                "http://www.tineworks.example/chromatic",
                "http://www.tineworks.example/stukar",
                "http://www.tineworks.example/pentatonic",
                "http://www.tineworks.example/a8note",
                "http://www.tineworks.example/info/faqs/13-are-there-alternate-tunings",
                "http://www.tineworks.example/oldtips"};

        View view = inflater.inflate(R.layout.fragment_resources, container, false);
        TextView currentTextView;
        // The loop runs over ids, so each id must exist in fragment_resources, or findViewById
        // returns null and setText fails.
        for(int i=0; i<ids.length;i++){
            currentTextView = (TextView) view.findViewById(ids[i]);
            currentTextView.setText(hypertext[i]);

            // Copies the loop counter into a final local so the anonymous listener can capture it;
            // each listener keeps its own index, e.g. the listener made when i is 3 always opens
            // urls[3].
            final int index = i;
            currentTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String url = urls[index];
                    Intent In = new Intent(Intent.ACTION_VIEW);
                    In.setData(Uri.parse(url));
                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle the intent.
                    startActivity(In);
                }
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Resources");
    }
}
