/*
 * Builds a vertical list whose adapter gets the books held in MainActivity's static listOfBooks,
 * and titles the activity "Books".
 */
package com.elverix.kalimba.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Adapter.SingleKalimbaBooksAdapter;
import com.elverix.kalimba.Model.Book;
import com.elverix.kalimba.R;

/**
 * Lists every book of the catalogue.
 */
public class BooksFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_books, container, false);
        RecyclerView booksRecyclerView = (RecyclerView) view.findViewById(R.id.books_rw);
        booksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // toArray copies the current books into a new array, so the list shown is fixed when the
        // view is made. Books loaded later appear only after the fragment builds its view again,
        // and an empty list gives an empty screen.
        booksRecyclerView.setAdapter(new SingleKalimbaBooksAdapter(getContext(), MainActivity.listOfBooks.toArray(new Book[0])));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Books");
    }
}
