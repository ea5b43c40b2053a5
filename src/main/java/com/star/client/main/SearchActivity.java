/*
 * Runs a keyword search screen that keeps a search history in user preferences. A word can come
 * from the search button, the keyboard's search action or a tap on a past record. Each path goes
 * through recordSearch, which moves the word to the front of the stored history, refreshes the
 * record list and opens the result screen. The history is one string in which each word is wrapped
 * in commas.
 */
package com.star.client.main;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.InputMethodUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.manager.AutoLineFeedLayoutManager;
import com.star.client.main.adapter.SearchRecordAdapter;
import com.star.client.utils.IntentNavigator;

import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText searchEdit;
    private TextView searchButton;
    private TextView clearButton;

    private RecyclerView categoryRecycler;
    /**
     * Search history as stored in preferences under "SearchRecord", newest word first, each
     * wrapped in commas, for example ",b,,a,".
     */
    private String searchHistory;
    private SearchRecordAdapter historyAdapter = null;

    /**
     * Wrapping the word in commas makes contains and replace match whole entries only: ",a," is
     * not found inside ",ba,". For a repeated word the old entry is removed and the word goes back
     * in front. For example, searching a then b gives ",b,,a,", and searching a again gives
     * ",a,,b,". The list from split keeps the empty strings between entries, here ["", "a", "",
     * "b"], because split drops only trailing empty strings.
     */
    private void recordSearch(String word) {
        String recordWord = "," + word + ",";
        if (StringUtils.isBlank(searchHistory)) {
            searchHistory = recordWord;
        } else {
            if (searchHistory.contains(recordWord)) {
                searchHistory = searchHistory.replace(recordWord, "");
            }

            searchHistory = recordWord + searchHistory;
        }

        UserManager.getPrefs().put("SearchRecord", searchHistory);

        List<String> searchRecords = Arrays.asList(searchHistory.split(","));
        historyAdapter.setRecords(searchRecords);

        IntentNavigator.openSearchResult(this, word);
    }

    /**
     * Loads the saved history into the record list; with nothing saved, the list stays as the
     * adapter built it.
     */
    private void initData() {
        searchHistory = UserManager.getPrefs().get("SearchRecord", "");
        if (StringUtils.isBlank(searchHistory)) {
            return;
        }

        List<String> searchRecords = Arrays.asList(searchHistory.split(","));
        historyAdapter.setRecords(searchRecords);
    }

    /**
     * Builds the record adapter once and lays records out with AutoLineFeedLayoutManager. It must
     * run before initData, which passes records to historyAdapter.
     */
    private void initSounds() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (historyAdapter == null) {
            historyAdapter = new SearchRecordAdapter(this, layoutInflater);
        }

        categoryRecycler.setLayoutManager(new AutoLineFeedLayoutManager());
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        historyAdapter.setOnCurrentListener(new SearchRecordAdapter.OnRecordClickListener() {

            @Override
            public void onRecordClick(String name) {
                // Puts the tapped record in the box with the cursor at its end, then records it
                // and opens results like a typed search.
                searchEdit.setText(name);
                searchEdit.setSelection(name.length());
                recordSearch(name);
            }
        });
        categoryRecycler.setAdapter(historyAdapter);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_left);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        clearButton = (TextView) findViewById(R.id.tv_clear);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        categoryRecycler = (RecyclerView) findViewById(R.id.rv_search_category);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodUtils.hideKeyboardFromWindow(getWindow());

                    String searchWord = searchEdit.getText().toString().trim();
                    if (StringUtils.isBlank(searchWord)) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    }

                    recordSearch(searchWord);
                    return true;
                }
                return false;
            }
        });

        // Order matters: the adapter has to exist before initData fills it.
        initSounds();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_search:
                String searchWord = searchEdit.getText().toString().trim();
                if (StringUtils.isBlank(searchWord)) {
                    ToastUtils.show("请输入搜索内容");
                    return;
                }

                recordSearch(searchWord);
                break;
            // Clears both the saved preference and the shown list.
            case R.id.tv_clear:
                searchHistory = "";
                UserManager.getPrefs().put("SearchRecord", searchHistory);
                historyAdapter.clearRecords();
                break;
        }
    }
}
