/*
 * Shows the home.json feed in a list, using the same layout as the other news fragments.
 * onCreateView wires the views and loads once. The next-page image calls LoadJson again. LoadJson
 * fetches the whole feed through ApiClientNewYork, because the request takes only the key. Tapping
 * an item opens NewsDetail with that item's URL.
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
import com.norvotor.activity.adapters.NTNewsAapter;
import com.norvotor.activity.model.ApiInterface;
import com.norvotor.activity.model.NewYorkResponse;
import com.norvotor.activity.model.ResultsItem;
import com.norvotor.activity.utils.ApiClientNewYork;

import java.util.ArrayList;
import java.util.List;

import org.browser.wecriptbrowser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewYorkTimesFragment extends Fragment implements NTNewsAapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private NTNewsAapter adapter;
    private List<ResultsItem> articles = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView imgAdd;
    private RecyclerView.LayoutManager layoutManager;
    private String mNewsType = "live";
    /**
     * Static, so every instance of this fragment shares one value, which each onCreate overwrites.
     * It is passed to LoadJson but never reaches the request.
     */
    private static String mSearchStr;
    private Integer page = 1;

    /**
     * Sent as the api-key query parameter.
     */
    public static final String NT_API_KEY = "YOUR_NYT_API_KEY";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments bundle must be set, because it is read without a null check.
        mSearchStr = args.getString("searchStr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);

        adapter = new NTNewsAapter(articles, getActivity());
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
        LoadJson(mSearchStr, page, true);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page still counts taps, but neither it nor the keyword changes the request. Each
                // tap refetches the same feed and passes it to the adapter with findFlag false.
                page++;
                LoadJson(mSearchStr, page, false);
            }
        });
        return v;
    }

    public void LoadJson(final String keyword, final Integer page, final Boolean findFlag){
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClientNewYork.getApiClient().create(ApiInterface.class);

        Call<NewYorkResponse> call = apiInterface.getNewYorkHomeNews(NT_API_KEY);

        call.enqueue(new Callback<NewYorkResponse>() {
            @Override
            public void onResponse(Call<NewYorkResponse> call, Response<NewYorkResponse> response) {

                // A failed status or a body with no results list only hides the progress bar and
                // shows a toast.
                if(response.isSuccessful() && response.body().getResults() != null){
                    // The old results list is emptied before the field takes the new one.
                    if(!articles.isEmpty()){
                        articles.clear();
                    }
                    articles = response.body().getResults();
                    adapter.addItems(articles, findFlag);
                    recyclerView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.GONE);
                    // getActivity returns null once the fragment is detached, so the toast needs
                    // isAdded.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Don't find news!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewYorkResponse> call, Throwable t) {
                // page is not stepped back here, because it is not sent with the request.
                progressBar.setVisibility(View.GONE);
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
        // Items from this adapter give their link through getUrl. The link goes into a Bundle
        // under the extra key arg, in its entry url.
        args.putString("url", adapter.getIemByCount(position).getUrl());
        intent.putExtra("arg", args);

        startActivity(intent);
    }

}
