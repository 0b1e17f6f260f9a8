/*
 * Hosts a MessageBackView and relays string replies to it. Unlike the view-pager pages that reuse
 * one view, onCreateView inflates a new layout on every call. onActivityCreated then publishes
 * this instance through mainWnd and finds and initialises the view by id. The two response methods
 * only forward their strings.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MessageBackView;

public class Fragment_Message_Back extends Fragment
{
    public LayoutInflater inflater;
    private View mMainView;
    public static Fragment_Message_Back mainWnd;
    public MessageBackView mMessageBackView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflater = getActivity().
                getLayoutInflater();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // mainWnd is set here rather than in onCreate, so the static points at this instance only
        // from onActivityCreated onward.
        mainWnd = this;
        mMessageBackView = (MessageBackView)getActivity().findViewById(
                R.id.mMessageBackView);

        mMessageBackView.initModule();
    }
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle)
    {
        mMainView = paramLayoutInflater.inflate(R.layout.fragment_message_back,
                paramViewGroup, false);
        return mMainView;
    }
    /**
     * Both response methods need onActivityCreated to have run; before that, mMessageBackView is
     * still null and the call throws NullPointerException.
     */
    public void responseMessageList(String list)
    {
        mMessageBackView.responseMessageList(list);
    }
    public void responseAddMessage(String message)
    {
        mMessageBackView.responseAddMessage(message);
    }
}
