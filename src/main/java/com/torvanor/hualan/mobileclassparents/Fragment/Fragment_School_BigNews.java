/*
 * Shows a paged list fetched through the main activity. It loads the list the first time the page
 * becomes visible and again on pull gestures. The layout is inflated once in onCreate and returned
 * from every onCreateView. onActivityCreated finds the SchoolBigNewsView, initialises it, attaches
 * a SchoolBigNewsController and installs a pull listener. Requests go out through
 * Activity_Main.mainWnd with the page counter, and the reply comes back through responseNewsList,
 * which passes the list and the page to the view. page is shared state: refresh sets it to 1 and
 * load-more adds one.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Controller.SchoolBigNewsController;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.SchoolBigNewsView;

public class Fragment_School_BigNews extends Fragment{
    /**
     * Records whether the current stretch of visibility has already triggered a request, so
     * repeated true hints cause only one.
     */
    public boolean isVisible;
    private View mMainView;
    /**
     * Starts at 1. Refresh resets it and each load-more adds one, so three load-mores after a
     * refresh ask for page 4.
     */
    public int page=1;
    private SchoolBigNewsController mSchoolBigNewsController;
    public static Fragment_School_BigNews mainWnd;
    public SchoolBigNewsView mSchoolBigNewsView = null;
    public LayoutInflater inflater;

    //懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Trace: shown → request for the current page, flag true; shown again → nothing; hidden →
        // flag false; shown → request again, so every return to view reloads the current page.
        if (getUserVisibleHint()) {
            if (!isVisible) {
                requestNewsList();
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }

    private void requestNewsList(){
        // Reads only page and the static Activity_Main.mainWnd, none of this fragment's views. The
        // literal arguments are all that differ from the sibling fragments' requests.
        Activity_Main.mainWnd.AskForNewsList(page,"10","3",null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        mainWnd = this;
        mSchoolBigNewsView = (SchoolBigNewsView)getActivity().findViewById(
               R.id.mSchoolBigNewsView);

        mSchoolBigNewsView.initModule();
        mSchoolBigNewsController = new SchoolBigNewsController(mSchoolBigNewsView,
                getActivity());

        mSchoolBigNewsView.setListeners(mSchoolBigNewsController);

        mSchoolBigNewsView.ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                page = 1;
                requestNewsList();
                // The spinner is closed by a timer 3000 ms after the request, not by the reply;
                // this Handler is bound to the thread running onRefresh and delivers there.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                page=page+1;
                // The incremented page is read inside requestNewsList, so this asks for the next
                // page, for example 2 after a refresh.
                requestNewsList();
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        inflater = getActivity().
                getLayoutInflater();

        ViewGroup localViewGroup = (ViewGroup) getActivity().
                findViewById(R.id.viewpager);

        // Inflated once, so each onCreateView returns the same view object with whatever the list
        // already holds.
        mMainView = inflater.inflate(R.layout.fragment_school_big_news,
                localViewGroup, false);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle){
        // A reused view may still sit in its old container, and a view can't take a second parent.
        // Only this view is taken out of that container; its other children stay.
        ViewGroup localViewGroup = (ViewGroup) mMainView.getParent();

        if (localViewGroup != null) {
            localViewGroup.removeView(mMainView);
        }

        return mMainView;
    }
    /**
     * Reads page when the reply arrives, so if a refresh or load-more changed it after the
     * request, the view gets the newer number.
     */
    public void responseNewsList(String list){
        mSchoolBigNewsView.responseNewsList(list,page);
    }
}
