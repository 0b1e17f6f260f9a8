/*
 * Inflates the tab's content once in onCreate and hands that same view back on every onCreateView.
 * Once the activity exists, it sets up MessageView and wires it to a new MessageController. The
 * static mainWnd points to the latest instance; it is set in onCreate and never cleared here.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Controller.MessageController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MessageView;

/** The message tab: the messages page and the notice page, switched by MessageView. */
public class Fragment_Message extends Fragment {

    public static Fragment_Message mainWnd;
    private View mMainView;
    public MessageView mMessageView = null;
    public MessageController mMessageController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainWnd = this;
        // The pager is passed only so layout params are made; with attachToRoot false the view is
        // not added to it.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_message,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment view may still sit in its last container; detaching it first avoids
        // Android's IllegalStateException for a child that already has a parent.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity rather than mMainView, so the content must already be
        // attached; the view is initialised before the controller is built and set as its
        // listener.
        mMessageView = (MessageView) getActivity().findViewById(R.id.mMessageView);
        mMessageView.initModule();
        mMessageController = new MessageController(mMessageView, getActivity());
        mMessageView.setListeners(mMessageController);
    }
}
