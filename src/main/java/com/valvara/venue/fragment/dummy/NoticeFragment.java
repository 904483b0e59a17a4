/*
 * Shows a remote notices page in an embedded WebView with JavaScript enabled. Every onStart calls
 * initWebView, which loads the page when a network is available and otherwise shows a dialog and a
 * toast. MyBrowser keeps links that are followed inside the same WebView. onCreateView must have
 * run first, because the WebView is looked up in mainView.
 */
package com.valvara.venue.fragment.dummy;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvara.commons.utils.DialogUtil;
import com.valvara.commons.utils.NetworkUtil;
import com.valvara.commons.utils.ToastUtils;
import com.valvara.venue.R;

public class NoticeFragment extends Fragment {

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_notice, container, false);
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        initWebView();
    }

    private void initWebView() {

        WebView browser = mainView.findViewById(R.id.noticeWebView);
        browser.setWebViewClient(new MyBrowser());
        browser.getSettings().setJavaScriptEnabled(true);
        // When offline, nothing is loaded, so the WebView keeps whatever it showed before.
        boolean isNwAvailable = NetworkUtil.isNetworkAvailable(getActivity());
        if(isNwAvailable) {
            ToastUtils.showToast(getActivity(), "Please wait while we fetch the data");
            browser.loadUrl("https://notices.example");
        } else {
            DialogUtil.showMessageDialog(getActivity(), "This feature shall not work without internet enabled");
            ToastUtils.showToast(getActivity(), "This feature shall not work without internet enabled");
        }
    }

    // Keeps navigation inside the WebView instead of opening an external browser
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL was handled, and the loadUrl call loads it
            // in this same view.
            view.loadUrl(url);
            return true;
        }
    }
}
