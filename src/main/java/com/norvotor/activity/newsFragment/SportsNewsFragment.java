/*
 * Shows a paged list of sports articles for a search string taken from the fragment's arguments.
 * onCreateView builds the list and the next-page button and loads page 1; each tap raises the page
 * counter and loads the next page. LoadJson asks the category endpoint for mNewsType with the
 * search string and "popularity". Its callback passes each page to the adapter, and taps on rows
 * come back to onItemClick, which opens the article in NewsDetail.
 */
package com.norvotor.activity.newsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvotor.activity.NewsDetail;
import com.norvotor.activity.adapters.NewsAapter;
import com.norvotor.activity.model.ApiInterface;
import com.norvotor.activity.model.Article;
import com.norvotor.activity.model.News;
import com.norvotor.activity.utils.ApiClient;
import com.norvotor.activity.utils.NewsUtil;

import java.util.ArrayList;
import java.util.List;

import org.browser.wecriptbrowser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SportsNewsFragment extends Fragment implements NewsAapter.OnItemClickListener{


    private NewsAapter adapter;
    private ImageView imgAdd;
    private ProgressBar progressBar;
    public static final String API_KEY = "YOUR_NEWS_API_KEY";
    private List<Article> articles = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private String mNewsType = "sports";
    private String mSearchStr;
    /**
     * Page counter shared by the button and the failure callback: it starts at 1, goes up before
     * each next-page request and goes back down when that request fails.
     */
    private Integer page = 1;

    public SportsNewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Bundle mNewsArg = getArguments();
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        adapter = new NewsAapter(articles, getActivity());
        adapter.setOnItemClickListner(this);
        getTag();
        // The fragment must be created with an arguments bundle; a null bundle makes this line
        // throw.
        mSearchStr = mNewsArg.getString("searchStr");
        imgAdd = v.findViewById(R.id.imgNextPage);
        progressBar = v.findViewById(R.id.loadDataProgressbar);

        recyclerView = v.findViewById(R.id.newsRecycleView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        articles = new ArrayList<>();
        // The adapter flag is true for this initial page only; button loads pass false.
        LoadJson(mSearchStr, page, true);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page += 1;
                LoadJson(mSearchStr, page, false);
            }
        });


        return v;
    }

    /**
     * The progress bar is shown on every call and hidden when the answer or the failure comes
     * back.
     */
    public void LoadJson(final String searchStr, final Integer page, final boolean flagSearch){
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface allnews = ApiClient.getApiClient().create(ApiInterface.class);
        NewsUtil.getCountry();
        // mNewsType is sent as the category, so changing that field changes which feed this
        // fragment shows.
        Call<News> call = allnews.getCategory(mNewsType, searchStr, "popularity", 5, page, API_KEY);

        // Both callbacks arrive on the main thread under Retrofit on Android, which is why they
        // change views without posting.
        call.enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {

                // A null article list is handled like a failed status, even when the HTTP call
                // succeeded.
                if(response.isSuccessful() && response.body().getArticle() != null){

                    if(!articles.isEmpty()){
                        articles.clear();
                    }
                    // The field now points at the newest page's list; the adapter keeps its own
                    // copy of the rows through addItems.
                    articles = response.body().getArticle();
                    adapter.addItems(articles, flagSearch);
                    // The adapter is attached only here, once data is in, and again after every
                    // later success.
                    recyclerView.setAdapter(adapter);

                    progressBar.setVisibility(View.GONE);

                }
                else{
                    // On this branch the page counter stays raised; it is rolled back only in
                    // onFailure.
                    progressBar.setVisibility(View.GONE);
                    // A late answer can reach a detached fragment whose getActivity is null; the
                    // check skips the toast in that case.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Don't find news!", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                // Because the page parameter hides the field, the rollback writes through the
                // outer instance: if page 2 fails, the counter returns to 1 and the next tap tries
                // 2 again.
                progressBar.setVisibility(View.GONE);
                // The failed page is asked for again on the next tap.
                SportsNewsFragment.this.page = page - 1;
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Don't find news!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // Sends the tapped row's detail URL wrapped in a Bundle under "url", carried as the "arg"
        // extra, which NewsDetail has to unwrap in that order.
        Intent intent = new Intent(getActivity(), NewsDetail.class);
        Bundle b = new Bundle();
        b.putString("url", adapter.getIemByCount(position).getDetailUrl());
        intent.putExtra("arg", b);
        startActivity(intent);
    }
}
