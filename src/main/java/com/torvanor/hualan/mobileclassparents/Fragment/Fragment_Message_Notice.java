/*
 * Hosts a MessageNoticeView wired to a MessageNoticeController and passes a list string on to it.
 * onCreateView inflates a fresh layout each time. onActivityCreated sets the static mainWnd, looks
 * up and initialises the view through the activity, builds the controller from the view and
 * activity, and registers it as the view's listener. SplitListString forwards its argument to the
 * view's SplListString.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Controller.MessageNoticeController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MessageNoticeView;

public class Fragment_Message_Notice extends Fragment
{
    public LayoutInflater inflater;
    private View mMainView;
    public static Fragment_Message_Notice mainWnd;
    public MessageNoticeView mMessageNoticeView = null;
    private MessageNoticeController mMessageNoticeController;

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
        mainWnd = this;
        mMessageNoticeView = (MessageNoticeView)getActivity().findViewById(
                R.id.mMessageNoticeView);

        mMessageNoticeView.initModule();

        // setListeners takes this controller, so the construction has to come first, and it
        // follows initModule.
        mMessageNoticeController = new MessageNoticeController(mMessageNoticeView,
                getActivity());

        mMessageNoticeView.setListeners(mMessageNoticeController);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle)
    {
        mMainView = paramLayoutInflater.inflate(R.layout.fragment_message_notice,
                paramViewGroup, false);
        return mMainView;
    }

    /**
     * Valid only after onActivityCreated; until then mMessageNoticeView is null and this call
     * throws.
     */
    public void SplitListString(String msglist)
    {
        mMessageNoticeView.SplListString(msglist);
    }
}
