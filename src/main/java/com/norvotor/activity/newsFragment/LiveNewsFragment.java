/*
 * Shows country top headlines in a list, five per page, filtered by the search string from the
 * fragment arguments. onCreateView wires the views and loads page 1. The next-page image then
 * fetches one page more on each tap. LoadJson runs the request asynchronously through ApiClient
 * and hands each response to the adapter. Tapping an item opens NewsDetail with that article's
 * detail URL.
 */
package com.norvotor.activity.newsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class LiveNewsFragment  extends Fragment implements NewsAapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private NewsAapter adapter;
    private List<Article> articles = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView imgAdd;
    private RecyclerView.LayoutManager layoutManager;
    private String mNewsType = "live";
    private String mSearchStr;
    /**
     * Current page number. It is incremented before each next-page request and stepped back if
     * that request fails outright.
     */
    private Integer page = 1;

    public static final String API_KEY = "YOUR_NEWS_API_KEY";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with arguments, because the bundle is read without a null
        // check. searchStr becomes the q keyword of every request.
        mSearchStr = args.getString("searchStr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);

        adapter = new NewsAapter(articles, getActivity());
        adapter.setOnItemClickListner(this);

        getTag();

        imgAdd  = v.findViewById(R.id.imgNextPage);
        progressBar = v.findViewById(R.id.loadDataProgressbar);
        recyclerView = v.findViewById(R.id.newsRecycleView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        articles = new ArrayList<>();
        // The first load passes true as the adapter flag, and next-page loads pass false.
        LoadJson(mSearchStr, page, true);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: page 1 is shown, and a tap sets the field to 2 and requests page 2.
                page++;
                LoadJson(mSearchStr, page, false);
            }
        });
        return v;
    }

    public void LoadJson(final String keyword, final Integer page, final Boolean findFlag){
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // The country comes from NewsUtil, sorting is by popularity, and each page asks for 5
        // articles.
        Call<News> call = apiInterface.getCountryNews(NewsUtil.getCountry(), keyword, "popularity", 5, page, API_KEY);
        call.enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                // A non-success status and a body without an article list both count as no news.
                // This branch leaves the page number advanced.
                if(response.isSuccessful() && response.body().getArticle() != null){
                    // The previous response list is emptied before the field points at the new
                    // one.
                    if(!articles.isEmpty()){
                        articles.clear();
                    }
                    articles = response.body().getArticle();
                    adapter.addItems(articles, findFlag);
                    recyclerView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.GONE);
                    // Once the fragment is detached, getActivity returns null, so the toast is
                    // shown only while the fragment is attached.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Don't find news!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // The failed page is asked for again on the next tap.
                LiveNewsFragment.this.page = page - 1;
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Don't find news!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), NewsDetail.class);
        Bundle args = new Bundle();
        // NewsDetail gets the URL nested in a Bundle stored under the extra key arg, in its entry
        // url.
        args.putString("url", adapter.getIemByCount(position).getDetailUrl());
        intent.putExtra("arg", args);

        startActivity(intent);
    }

}
