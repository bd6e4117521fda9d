/*
 * Shows top headlines from one fixed source, sorted by popularity, five per page, filtered by the
 * search string from the fragment arguments. It reads its arguments in onCreateView, so each new
 * view reads them again. LoadJson requests a page asynchronously and hands the results to the
 * adapter. The next-page image advances the page, and a failed request steps it back. Tapping an
 * item opens NewsDetail with its detail URL.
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

public class PopularNewsFragment extends Fragment implements NewsAapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private NewsAapter adapter;
    private List<Article> articles = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView imgAdd;
    private RecyclerView.LayoutManager layoutManager;
    private String mNewsType = "popular";
    /**
     * Current page. It is incremented before each next-page request and stepped back when that
     * request fails outright.
     */
    private Integer page = 1;
    /**
     * Starts empty but is replaced from the arguments before the first request.
     */
    String mSearchStr = "";

    public static final  String API_KEY = "YOUR_NEWS_API_KEY";
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle args = getArguments();

        View v = inflater.inflate(R.layout.fragment_news, container, false);
        // The bundle must be set, because it is read without a null check. A missing searchStr key
        // gives null, and Retrofit then leaves q out of the query.
        mSearchStr = args.getString("searchStr");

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
        // The first load passes true as the adapter flag, and later pages pass false.
        LoadJson(mSearchStr, page, true);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after page 2 is shown, a tap sets the field to 3 and requests page 3.
                page++;
                LoadJson(mSearchStr, page, false);
            }
        });
        return v;
    }


    public void LoadJson(final String keyword, final Integer page, final boolean findFlag){
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        NewsUtil.getCountry();

        // The sources value is fixed, so only the keyword and the page change between calls. Each
        // call asks for 5 articles.
        Call<News> call = apiInterface.getPopularNews("google-news", keyword, "popularity", 5, page, API_KEY);

        call.enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                // A non-success status and a body without articles both count as no news. Here the
                // page stays advanced.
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
                    // getActivity returns null once the fragment is detached, so the toast is
                    // guarded by isAdded.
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
                PopularNewsFragment.this.page = page - 1;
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
        // The detail URL goes into a Bundle under the extra key arg, in its entry url.
        args.putString("url", adapter.getIemByCount(position).getDetailUrl());
        intent.putExtra("arg", args);

        startActivity(intent);
    }
}
