/*
 * Sets up a pull-to-refresh list for the school life screen once the layout is inflated.
 * initModule attaches MyPullListener to the refresh layout, opens Activity_Menu when the row at
 * position 1 is tapped, and binds a SchoolLifeAdapter built from Fragment_School_Life.mainWnd's
 * activity and inflater together with itemEntities.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torvanor.hualan.mobileclassparents.Activity_Menu;
import com.torvanor.hualan.mobileclassparents.Adapter.SchoolLifeAdapter;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Life;
import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.ItemEntity;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MyPullListener;

import java.util.ArrayList;

public class SchoolLifeView extends LinearLayout {

    private Context mContext;
    private PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private SchoolLifeAdapter pulllistadapter;
    private ArrayList<ItemEntity> itemEntities;

    public SchoolLifeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initModule(){
        getDate();
        ptrl = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(new MyPullListener());
        // The list is the refresh layout's pullable child, so the cast assumes the layout holds a
        // PullToRefreshListView.
        pulllist = (PullToRefreshListView)ptrl.getPullableView();
        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only position 1 reacts; taps on any other row do nothing.
                if(position == 1){
                    Intent intent = new Intent(mContext, Activity_Menu.class);
                    mContext.startActivity(intent);
                }


            }
        });

        // Fragment_School_Life.mainWnd must be set before this runs, since its activity and
        // inflater are read here.
        pulllistadapter = new SchoolLifeAdapter(Fragment_School_Life.mainWnd.getActivity(), Fragment_School_Life.mainWnd.inflater,itemEntities);
        pulllist.setAdapter(pulllistadapter);
    }

    private void getDate(){

    }



    public  void setListeners(View.OnClickListener listener){

    }




}
