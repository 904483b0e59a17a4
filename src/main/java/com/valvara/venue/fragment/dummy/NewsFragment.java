/*
 * Shows news items cached in SharedPreferences and refreshes that cache from a server when a newer
 * revision is published. onStart calls populateNews. When online, it asks the revision endpoint
 * for the latest version and compares it with the stored latestRevision; a higher number leads to
 * fetchNews, whose callback rewrites the cache and then renders it. When offline, it renders the
 * cache, or shows a message if nothing is cached. The exited flag is set by onPause and cleared by
 * onStart and onResume, and it keeps late asynchronous callbacks from rebuilding the layout while
 * the fragment is paused.
 */
package com.valvara.venue.fragment.dummy;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvara.commons.dto.VersionInfoDto;
import com.valvara.commons.model.NewsItem;
import com.valvara.commons.model.NewsList;
import com.valvara.commons.task.NewsItemsFetchAsyncTask;
import com.valvara.commons.task.RestConnect;
import com.valvara.commons.task.callback.RestCallback;
import com.valvara.commons.utils.NetworkUtil;
import com.valvara.commons.utils.ToastUtils;
import com.valvara.venue.R;

import java.io.IOException;

public class NewsFragment extends Fragment {

    /**
     * Inflated here, but constructLinearLayout and displayNetworkMsg find the list container
     * through the activity rather than through this view.
     */
    View newsView;
    /**
     * Used both to serialize items into the cache and to parse them back out.
     */
    ObjectMapper objectMapper = new ObjectMapper();
    private boolean exited = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         newsView = inflater.inflate(R.layout.fragment_news, container, false);
        return newsView;
    }

    @Override
    public void onStart() {
        super.onStart();
        exited = false;
        populateNews(newsView);
    }

    @Override
    public void onPause() {
        super.onPause();
        exited = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        exited = false;
    }

    /**
     * Example: a server version "5" with three items writes News0, News1 and News2, NewsCount 3
     * and latestRevision 5. An item that fails to serialize is stored as "Error" but still
     * counted, which keeps the indexes contiguous; constructLinearLayout then skips it. Keys left
     * over from an earlier, longer list are not removed, but they are never read, because reading
     * stops at NewsCount.
     */
    private void populateSharedPreferences(VersionInfoDto versionInfoDto, NewsList newsList, SharedPreferences sharedPreferences){
        int revision = Integer.parseInt(versionInfoDto.getLatestVersion());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int i = 0;
        for(NewsItem newsItem : newsList.getNewsItems()) {
            String json = "Error";
            try{
                json = objectMapper.writeValueAsString(newsItem);
            } catch(Exception e) {
                //Do nothing
            }
            editor.putString("News"+i, json);
            i++;
        }
        editor.putInt("NewsCount", i);
        editor.putInt("latestRevision", revision);
        // commit() writes synchronously, so the values are in place before constructLinearLayout
        // reads them back.
        editor.commit();
        constructLinearLayout(sharedPreferences);
    }

    /**
     * versionInfoDto is carried into the callback, so the saved revision is the one whose check
     * started this fetch. Only the success path is handled here.
     */
    private void fetchNews(final VersionInfoDto versionInfoDto, final SharedPreferences sharedPreferences) {
        NewsItemsFetchAsyncTask newsItemsFetchAsyncTask = new NewsItemsFetchAsyncTask(getString(R.string.newsUrl),
                new RestCallback<NewsList>() {
                    @Override
                    public void onSuccess(NewsList newsList) {
                        populateSharedPreferences(versionInfoDto, newsList, sharedPreferences);
                    }
                });

        newsItemsFetchAsyncTask.execute();
    }

    private void populateNews(final View view){
        // getActivity() is null once the fragment is detached, and in that case nothing is loaded
        // or shown.
        if(getActivity() != null) {
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("NewsSharedPreferences", Context.MODE_PRIVATE);
            boolean isNwAvailable = NetworkUtil.isNetworkAvailable(getActivity());
            if(isNwAvailable) {
                // The default of 0 means that on a first launch, any positive server revision
                // triggers a fetch.
                final int latestRevision = sharedPreferences.getInt("latestRevision", 0);
                RestConnect revisionCheckAsyncTask = new RestConnect(getString(R.string.newsRevisionUrl),
                        new RestCallback<VersionInfoDto>(){

                            @Override
                            public void onSuccess(VersionInfoDto versionInfoDto) {
                                int revisionFromServer = Integer.parseInt(versionInfoDto.getLatestVersion());
                                // Example: with 3 stored, a server value of 4 fetches, while 3 or
                                // lower just renders the existing cache.
                                if (revisionFromServer > latestRevision) {
                                    ToastUtils.showToast(getActivity(), "Please wait while we fetch the data");
                                    fetchNews(versionInfoDto, sharedPreferences);
                                } else {
                                    constructLinearLayout(sharedPreferences);
                                }
                            }
                        }, VersionInfoDto.class);
                revisionCheckAsyncTask.execute();
            } else {
                    // A count of 0 also covers a first run with nothing cached. Stale but
                    // non-empty news is still shown while offline.
                    if (sharedPreferences != null && (sharedPreferences.getInt("NewsCount", 0) == 0))
                    {
                        displayNetworkMsg();
                    } else {
                        constructLinearLayout(sharedPreferences);
                    }
                }
        }
    }

    /**
     * Replaces the container's contents with a single message view and repeats the same text as a
     * toast.
     */
    private void displayNetworkMsg() {
        LinearLayout linearLayout = getActivity().findViewById(R.id.newsLinearLayout);
        linearLayout.removeAllViews();
        TextView tv = new TextView(getActivity());
        tv.setText("Turn on the internet (Wi-Fi, Mobile Data) and reload the ");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setPadding(50, 50, 50, 100);
        tv.setTextColor(Color.parseColor(getString(R.string.newsTextColor)));
        tv.setTextSize(16);
        linearLayout.addView(tv);
        ToastUtils.showToast(getActivity(), "Turn on the internet (Wi-Fi, Mobile Data) and reload the ");
    }

    private void constructLinearLayout(SharedPreferences sharedPreferences) {
            // The revision check or the fetch can finish after onPause; UI work is then skipped,
            // while the cache already written stays for the next start.
            if(!exited) {
                LinearLayout linearLayout = getActivity().findViewById(R.id.newsLinearLayout);
                // onStart runs again when the user returns, so what an earlier start added goes first.
                linearLayout.removeAllViews();

                int count = sharedPreferences.getInt("NewsCount", 0);
                for (int i = 0; i < count; i++) {
                    String json = sharedPreferences.getString("News" + i, "");
                    // Entries saved as "Error" are skipped; every other stored string goes to
                    // constructNewsItem.
                    if (!json.equalsIgnoreCase("Error")) {
                        NewsItem newsItem = constructNewsItem(json);
                        addNews(linearLayout, newsItem);
                    }
                }
            }
    }

    private void addNews(LinearLayout linearLayout, NewsItem newsItem) {
        TextView tv = new TextView(getActivity());
        // Header and article are both interpreted as HTML, with the header bolded and two line
        // breaks between them. The LinkMovementMethod set below makes any links in them tappable.
        tv.setText(Html.fromHtml("<b>" + newsItem.getHeader() + "</b>" + "<br/><br/>" + newsItem.getArticle()));
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setPadding(50, 50, 50, 100);
        tv.setTextColor(Color.parseColor(getString(R.string.newsTextColor)));
        tv.setTextSize(16);
        tv.setLinksClickable(true);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(tv);

        // A blue divider 7 pixels high follows each item.
        View line = new View(getActivity());
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 7));
        line.setBackgroundColor(Color.BLUE);
        line.setPadding(10, 10, 10, 10);
        linearLayout.addView(line);
    }

    /**
     * On a parse failure this returns a placeholder item with a fixed header and an empty article,
     * so the layout still gets an entry instead of an exception.
     */
    private NewsItem constructNewsItem(String json){
        NewsItem newsItem;
        try {
            newsItem = objectMapper.readValue(json, NewsItem.class);
        } catch (IOException e) {
            newsItem = new NewsItem();
            newsItem.setHeader("Unable to fetch News");
            newsItem.setArticle("");
        }
        return newsItem;
    }


}
