/*
 * Builds the shopping page around a recycler, sk_recler, whose header holds a banner and four
 * featured goods images and whose footer holds a second recycler, weNew, plus two links.
 * initModule inflates the header and footer, wires their clicks and attaches them. It then asks
 * Activity_Main.mainWnd for banner images and sets up both recyclers. Results come back through
 * the public methods: SplitImageList starts the banner and then requests the self-goods list,
 * ChangeSelfGoodsImageList fills one image slot, and the two Fresh methods install new adapters.
 * Clicks open detail or listing activities from Fragment_Main.mainWnd's activity.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_SelfGoodsMoreView;
import com.torvanor.hualan.mobileclassparents.Activity_ShoppingDetail;
import com.torvanor.hualan.mobileclassparents.Adapter.ShoppingAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.ShoppingAdapterNew;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MyLoader;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;
import com.torvanor.hualan.mobileclassparents.weight.Activity_SgTxtNewView;
import com.torvanor.hualan.mobileclassparents.weight.Activity_SgTxtView;
import com.torvanor.hualan.mobileclassparents.weight.refresh.WReclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class ShopingFragmentView extends LinearLayout {

    private static final String TAG = "ShopingFragmentView";
    public View headView;
    public View footView;
    public LinearLayoutManager layoutManager;
    public LinearLayoutManager layoutManagerNew;
    private WReclerView sk_recler;
    private WReclerView weNew;
    private Context mContext;
    private Banner banner;
    private TextView mSelfGoodsMore;
    private TextView sgtxt_more;
    private TextView sgtxt_new;
    private List<String> imageListString;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    /**
     * Goods numbers per header image slot: clicks read indexes 0 to 3 and ChangeSelfGoodsImageList
     * writes them.
     */
    private String mSelfGoodList[];

    private Intent intent;

    public ShopingFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSelfGoodList = new String[255];
    }

    public void initModule() {
        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        headView = LayoutInflater.from(mContext).inflate(R.layout.head_view_shopping, null);
        footView = LayoutInflater.from(mContext).inflate(R.layout.foot_view_shopping, null);

        mSelfGoodsMore = (TextView) headView.findViewById(R.id.txt_more);
        mSelfGoodsMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMoreSelfGoodView();
            }
        });

        sgtxt_more = (TextView) footView.findViewById(R.id.sgtxt_more);
        sgtxt_new = (TextView) footView.findViewById(R.id.sgtxt_new);

        sgtxt_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMoreSgTxtView();
            }
        });

        sgtxt_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMoreSgTxtNewView();
            }
        });

        mImageView1 = (ImageView) headView.findViewById(R.id.sk_item_iv1);
        mImageView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is read at click time, so a number stored later by
                // ChangeSelfGoodsImageList is used; until then the extra is null.
                ShowSelfGoodsDetail(mSelfGoodList[0]);
            }
        });
        mImageView2 = (ImageView) headView.findViewById(R.id.sk_item_iv2);
        mImageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelfGoodsDetail(mSelfGoodList[1]);
            }
        });
        mImageView3 = (ImageView) headView.findViewById(R.id.sk_item_iv3);
        mImageView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelfGoodsDetail(mSelfGoodList[2]);
            }
        });
        mImageView4 = (ImageView) headView.findViewById(R.id.sk_item_iv4);
        mImageView4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelfGoodsDetail(mSelfGoodList[3]);
            }
        });

        // sk_recler belongs to this view, but weNew lives inside the footer and is found there.
        sk_recler = (WReclerView) findViewById(R.id.sk_recler);
        weNew = (WReclerView) footView.findViewById(R.id.wr_new);

        if (headView != null && footView != null) {
            // The banner is found before requestImageList runs, because SplitImageList calls
            // setBanner, which uses it.
            banner = (Banner) headView.findViewById(R.id.banner_shopping);
            sk_recler.addHeaderView(headView);
            sk_recler.addFootView(footView);
            requestImageList();
            initRecycler();
        }
    }

    public void requestImageList() {
        Activity_Main.mainWnd.AskShoppingBanner();
    }

    private void requestSelfGoodsList() {
        Activity_Main.mainWnd.AskSelfGoodsList();
    }

    /**
     * Null or empty input falls back to three fixed entries, passed unchanged to MyLoader; other
     * input is split by MySpiltUtil.splitCOLString. Each call then restarts the banner and
     * requests the self-goods list, so that request follows every banner refresh.
     */
    public void SplitImageList(String strImgListArg) {
        if (strImgListArg == null || strImgListArg.isEmpty()) {
            if (imageListString == null) {
                imageListString = new ArrayList<>();
            }
            // The list is cleared before the fallback is added, so repeated empty answers still
            // give exactly three entries.
            imageListString.clear();
            imageListString.add("2131558523");
            imageListString.add("2131558524");
            imageListString.add("2131558525");
        } else {
            imageListString = MySpiltUtil.splitCOLString(strImgListArg);
        }

        setBanner();
        Log.e("222", "刷新了");

        requestSelfGoodsList();
    }

    /**
     * Reconfigures and restarts the banner on every call and advances slides every 3000 ms; the
     * style and gravity arguments are library constants passed as plain numbers.
     */
    private void setBanner() {
        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoader());
        banner.setBannerAnimation(Transformer.ForegroundToBackground);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.setImages(imageListString).start();
    }

    private void initRecycler() {

        sk_recler.setHasFixedSize(true);
        sk_recler.setPullRefreshEnabled(false);

        sk_recler.setRefreshProgressStyle(22);
        sk_recler.setLaodingMoreProgressStyle(27);

        sk_recler.setItemAnimator(new DefaultItemAnimator());
        // Each recycler gets its own two-column grid manager, and the layoutManager field ends up
        // holding weNew's.
        layoutManager = new GridLayoutManager(mContext, 2);
        sk_recler.setLayoutManager(layoutManager);

        weNew.setHasFixedSize(true);
        weNew.setPullRefreshEnabled(false);

        weNew.setRefreshProgressStyle(22);
        weNew.setLaodingMoreProgressStyle(27);

        weNew.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(mContext, 2);
        weNew.setLayoutManager(layoutManager);
    }

    /**
     * Positions 1 to 4 pick an image and store strGoodsNo at the position minus one, clamped at 0:
     * position 3 writes index 2, which the third image's click reads. Position 0 or below writes
     * index 0 without changing any image. Positions 5 to 255 store a number no click reads, and
     * above 255 the write throws ArrayIndexOutOfBoundsException.
     */
    public void ChangeSelfGoodsImageList(int iPosArg, String strImgUrlPathArg, String strGoodsNo) {

        // A null headView means initModule has not run, so the image fields are still null.
        if (headView == null) {
            return;
        }

        ImageView mImageViewArg = null;

        switch (iPosArg) {
            case 1:
                mImageViewArg = mImageView1;
                break;

            case 2:
                mImageViewArg = mImageView2;
                break;

            case 3:
                mImageViewArg = mImageView3;
                break;

            case 4:
                mImageViewArg = mImageView4;
                break;

            default:
                break;
        }

        mSelfGoodList[Math.max(iPosArg - 1, 0)] = strGoodsNo;

        if (mImageViewArg == null) {
            return;
        }

        ImageLoaderUtils.setRoundedImage(strImgUrlPathArg, 13, 0, mImageViewArg);
    }

    /**
     * Each call builds a new adapter over the given list and replaces the previous one, so the
     * caller passes the full list, not only new items.
     */
    public void FreshSuggestShopingList(List<ShoppingBean> shoppingBeanList) {

        ShoppingAdapter shoppingAdapter = new ShoppingAdapter(shoppingBeanList, mContext, R.layout.item_shopping);
        sk_recler.setAdapter(shoppingAdapter);

        Log.e("567", "" + shoppingBeanList.size());
    }

    public void FreshNewList(List<ShoppingBean> shoppingBeanList) {

        ShoppingAdapterNew shoppingAdapterNew = new ShoppingAdapterNew(shoppingBeanList, mContext, R.layout.item_shopping);
        weNew.setAdapter(shoppingAdapterNew);
        Log.e("567", "" + shoppingBeanList.size());
    }

    /**
     * Fragment_Main.mainWnd must be attached to an activity, since getActivity supplies both the
     * intent's context and the starter; GoodsType 0 is sent along with the goods number.
     */
    public void ShowSelfGoodsDetail(String sGoodsNoArg) {
        intent = new Intent(Fragment_Main.mainWnd.getActivity(), Activity_ShoppingDetail.class);
        intent.putExtra("GoodsNo", sGoodsNoArg);
        intent.putExtra("GoodsType", 0);
        Fragment_Main.mainWnd.getActivity().startActivity(intent);
    }

    public void ShowMoreSelfGoodView() {
        intent = new Intent(Fragment_Main.mainWnd.getActivity(), Activity_SelfGoodsMoreView.class);
        Fragment_Main.mainWnd.getActivity().startActivity(intent);
    }

    public void ShowMoreSgTxtView() {
        intent = new Intent(Fragment_Main.mainWnd.getActivity(), Activity_SgTxtView.class);
        Fragment_Main.mainWnd.getActivity().startActivity(intent);
    }

    public void ShowMoreSgTxtNewView() {
        intent = new Intent(Fragment_Main.mainWnd.getActivity(), Activity_SgTxtNewView.class);
        Fragment_Main.mainWnd.getActivity().startActivity(intent);
    }
}
