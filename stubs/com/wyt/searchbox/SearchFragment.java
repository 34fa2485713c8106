// Stand-in for searchbox (not served): a dialog with a keyword field and a "搜索" button. Searching
// (the button, or the keyboard's search key) hands the keyword to the listener and closes the
// dialog; an empty keyword only asks for one.
package com.wyt.searchbox;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.wyt.searchbox.utils.KeyBoardUtils;

public class SearchFragment extends DialogFragment {

    private IOnSearchClickListener listener;
    private EditText keywordView;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is one row holding the field and the button, and it keeps no list of earlier
        // searches. The searchbox library's dialog also stores past keywords and lists them for
        // reuse.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        keywordView = new EditText(getContext());
        keywordView.setHint("搜索");
        keywordView.setSingleLine(true);
        keywordView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        root.addView(keywordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(getContext());
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        root.addView(searchButton);
        return root;
    }

    private void search() {
        String keyword = keywordView.getText().toString().trim();
        if (keyword.isEmpty()) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        KeyBoardUtils.closeKeyboard(getContext(), keywordView);
        if (listener != null) {
            listener.OnSearchClick(keyword);
        }
        dismiss();
    }
}
