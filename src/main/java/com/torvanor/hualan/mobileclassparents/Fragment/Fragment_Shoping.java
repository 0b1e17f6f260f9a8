/*
 * Parses the shop tab's three server replies (own goods, suggested goods, new goods) and hands the
 * results to the ShopingFragmentView found in the activity's layout. Each reply is text of rows
 * marked with ROW tags, each holding COL-tagged columns. The three replies arrive in a chain.
 * After own goods are parsed, suggested goods are requested from the main activity. After
 * suggested goods are parsed, new goods are requested. Suggested and new goods become ShoppingBean
 * lists held in two fields, have duplicates removed and are passed to the view to refresh.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.ShopingFragmentView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Fragment_Shoping extends Fragment {

    /**
     * Set to this fragment the first time it becomes visible, so other classes can reach it
     * through the static field; until then it stays null.
     */
    public static Fragment_Shoping mainWnd;

    private ShopingFragmentView mShopingFragmentView;

    /**
     * Guards the setup in setUserVisibleHint so that the view is looked up and initModule runs
     * once per fragment instance, not each time the tab is shown again.
     */
    private boolean isVisible;
    private boolean isFirst = true;
    /**
     * Suggested goods gathered from replies; it is never cleared before parsing, so each reply
     * adds to what earlier replies left.
     */
    private List<ShoppingBean> listShopping;
    /**
     * Same role as listShopping, for the new goods list filled by SplitNewListRow.
     */
    private List<ShoppingBean> listShoppingnew;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && !isVisible) {
            mainWnd = this;
            // The view is taken from the activity's layout, not from the view inflated below.
            // Every method that uses mShopingFragmentView must run after this first visible hint,
            // or the field is still null.
            mShopingFragmentView = (ShopingFragmentView) getActivity().findViewById(R.id.m_shoping_fragment);
            mShopingFragmentView.initModule();
            isVisible = true;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
        listShopping=new ArrayList<>();
        listShoppingnew=new ArrayList<>();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied.
        return inflater.inflate(R.layout.fragment_shoping, null);

    }

    public void responseImageList(String courseInfo) {
        mShopingFragmentView.SplitImageList(courseInfo);
    }


    /**
     * Each row must start at the front of the remaining text with its 5-character opening tag,
     * because the row body is cut from index 5 up to the closing tag. For example, in
     * "<ROW><COL>a</COL></ROW>" the "</ROW>" is found at 17, so the body is substring(5, 17),
     * "<COL>a</COL>".
     */
    public void SplitSelfGoodsList(String strSelfGoodsList) {
        int iPos = 0;
        String strSelfGoodsListRow;

        int iRowLen = 5;

        // A string of 0 or 1 characters cannot hold a row and is reported as empty.
        if (strSelfGoodsList.length() > 1) {
            // 进行字符串分隔
            int iStartRowPos = strSelfGoodsList.indexOf("</ROW>");
            if (iStartRowPos >= 0) {
                while (iStartRowPos >= 0) {
                    strSelfGoodsListRow = strSelfGoodsList.substring(iRowLen, iStartRowPos);
                    iPos++;
                    SplitSelfGoodsListRow(iPos, strSelfGoodsListRow);

                    // Skips the 6-character "</ROW>", so the next search starts after the current
                    // row.
                    strSelfGoodsList = strSelfGoodsList.substring(iStartRowPos + 6);

                    iStartRowPos = strSelfGoodsList.indexOf("</ROW>");
                }
            } else
                Activity_Main.mainWnd.ShowInfo("没有查询到自营商品列表");
        } else
            Activity_Main.mainWnd.ShowInfo("没有查询到自营商品列表");
        // Runs on the found path and on both not-found paths, so the chain moves on to the
        // suggested list either way.
        requestSuggestGoodsList();

    }

    /**
     * Columns are cut the same way, from index 5 to "</COL>". For example, "<COL>a</COL>" has
     * "</COL>" at 6, which gives "a". Only columns 0 and 6 are used, together with the 1-based row
     * number iPos.
     */
    private void SplitSelfGoodsListRow(int iPos, String strSelfGoodsListRow) {
        String strAttName;

        int iStartPos = strSelfGoodsListRow.indexOf("</COL>");
        int iColCount = 0;
        String strImageName = "";

        int iColLen = 5;

        while (iStartPos >= 0) {
            try {
                // substring throws when "</COL>" sits before index 5, that is, when a column's
                // text is shorter than an opening tag. The loop then stops and the row's later
                // columns are dropped.
                strAttName = strSelfGoodsListRow.substring(iColLen, iStartPos);
            } catch (Exception ett) {
                break;
            }
            switch (iColCount) {
                case 0:
                    strImageName = strAttName;
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    // Uses the image name saved from column 0, so it relies on column 0 being read
                    // before column 6.
                    mShopingFragmentView.ChangeSelfGoodsImageList(iPos, strAttName, strImageName);
                    break;
            }

            iColCount++;
            strSelfGoodsListRow = strSelfGoodsListRow.substring(iStartPos + 6);
            iStartPos = strSelfGoodsListRow.indexOf("</COL>");
        }

    }

    private void requestSuggestGoodsList() {
        Activity_Main.mainWnd.AskSuggestGoodsList();
    }

    private void requestNewList() {
        Activity_Main.mainWnd.AskNewList();
    }

    /**
     * Rows are framed as in SplitSelfGoodsList. Each row becomes a ShoppingBean in listShopping.
     * The list is then deduplicated, sent to the view and logged bean by bean. New goods are
     * requested at the end in every case.
     */
    public void SplitSuggestGoodsList(String strSuggestGoodsList) {
        int iPos = 0;
        String strSuggestGoodsListRow;

        int iRowLen = 5;

        if (strSuggestGoodsList.length() > 1) {
            // 进行字符串分隔
            int iStartRowPos = strSuggestGoodsList.indexOf("</ROW>");
            if (iStartRowPos >= 0) {
                while (iStartRowPos >= 0) {
                    strSuggestGoodsListRow = strSuggestGoodsList.substring(iRowLen, iStartRowPos);
                    iPos++;
                    SplitSelfSuggestListRow(iPos, strSuggestGoodsListRow);

                    strSuggestGoodsList = strSuggestGoodsList.substring(iStartRowPos + 6);

                    iStartRowPos = strSuggestGoodsList.indexOf("</ROW>");
                }

                // 去重并保持顺序
                Set<ShoppingBean> objectSet = new LinkedHashSet<>();
                objectSet.addAll(listShopping);

                listShopping.clear();
                listShopping.addAll(objectSet);

               //然后刷新
                mShopingFragmentView.FreshSuggestShopingList(listShopping);

               for(ShoppingBean bean : listShopping){
                    Log.e("bean",bean.getCompany()+"..."+bean.getGoodsNo()+"..."+bean.getGoodsName()+"..."+bean.getSaleCount());
                }


            } else
                Activity_Main.mainWnd.ShowInfo("没有查询到推荐商品列表");
        } else
            Activity_Main.mainWnd.ShowInfo("没有查询到推荐商品列表");
        requestNewList();
    }

    private void SplitSelfSuggestListRow(int iPos, String strSelfGoodsListRow) {
        String strAttName;
        int iStartPos = strSelfGoodsListRow.indexOf("</COL>");
        int iColCount = 0;
        int iColLen = 5;
        // Columns 0 to 8 fill the bean in order, and any column past 8 is read but ignored. The
        // bean is appended only if no equal bean is already held, so rows repeated from earlier
        // replies are skipped.
        ShoppingBean bean=new ShoppingBean();
        while (iStartPos >= 0) {
            try {
                strAttName = strSelfGoodsListRow.substring(iColLen, iStartPos);
            } catch (Exception ett) {
                break;
            }
            switch (iColCount) {
                case 0: bean.setGoodsNo(strAttName);
                    break; //商品编号
                case 1:bean.setGoodsName(strAttName);
                    break; //商品名称
                case 2: bean.setGoodsType(strAttName);
                    break;  //商品类型
                case 3: bean.setRmb(strAttName);
                    break; //价格
                case 4:bean.setJiFen(strAttName);
                    break; //积分
                case 5: bean.setStockCount(strAttName);
                    break; //库存
                case 6:
                    bean.setSaleCount(strAttName);
                    break; //销售量
                case 7:
                    bean.setCompany(strAttName);
                    break;//供应商
                case 8:
                    bean.setImgUrlPath(strAttName);
                    break; //图片

            }
            iColCount++;
            strSelfGoodsListRow = strSelfGoodsListRow.substring(iStartPos + 6);
            iStartPos = strSelfGoodsListRow.indexOf("</COL>");
        }
        if (!listShopping.contains(bean)) {
            listShopping.add(bean);
            Log.e("123",bean.toString());
        }

    }

    /**
     * Framing and deduplication work as in SplitSuggestGoodsList, but on listShoppingnew. This is
     * the last step of the chain and it requests nothing further.
     */
    public void SplitNewList(String strSuggestGoodsList) {
        int iPos = 0;
        String strSuggestGoodsListRow;

        int iRowLen = 5;

        if (strSuggestGoodsList.length() > 1) {
            // 进行字符串分隔
            int iStartRowPos = strSuggestGoodsList.indexOf("</ROW>");
            if (iStartRowPos >= 0) {
                while (iStartRowPos >= 0) {
                    strSuggestGoodsListRow = strSuggestGoodsList.substring(iRowLen, iStartRowPos);
                    iPos++;
                    SplitNewListRow(iPos, strSuggestGoodsListRow);

                    strSuggestGoodsList = strSuggestGoodsList.substring(iStartRowPos + 6);

                    iStartRowPos = strSuggestGoodsList.indexOf("</ROW>");
                }
                // 去重并保持顺序
                Set<ShoppingBean> objectSet = new LinkedHashSet<>();
                objectSet.addAll(listShoppingnew);

                listShoppingnew.clear();
                listShoppingnew.addAll(objectSet);
                mShopingFragmentView.FreshNewList(listShoppingnew);
            } else
                Activity_Main.mainWnd.ShowInfo("没有查询到推荐商品列表");
        } else
            Activity_Main.mainWnd.ShowInfo("没有查询到推荐商品列表");
    }

    private void SplitNewListRow(int iPos, String strSelfGoodsListRow) {
        String strAttName;
        int iStartPos = strSelfGoodsListRow.indexOf("</COL>");
        int iColCount = 0;
        int iColLen = 5;
        // Column mapping matches SplitSelfSuggestListRow, with the bean going into listShoppingnew
        // after the same equality check.
        ShoppingBean bean=new ShoppingBean();
        while (iStartPos >= 0) {
            try {
                strAttName = strSelfGoodsListRow.substring(iColLen, iStartPos);
            } catch (Exception ett) {
                break;
            }
            switch (iColCount) {
                case 0: bean.setGoodsNo(strAttName);
                    break; //商品编号
                case 1:bean.setGoodsName(strAttName);
                    break; //商品名称
                case 2: bean.setGoodsType(strAttName);
                    break;  //商品类型
                case 3: bean.setRmb(strAttName);
                    break; //价格
                case 4:bean.setJiFen(strAttName);
                    break; //积分
                case 5: bean.setStockCount(strAttName);
                    break; //库存
                case 6:
                    bean.setSaleCount(strAttName);
                    break; //销售量
                case 7:
                    bean.setCompany(strAttName);
                    break;//供应商
                case 8:
                    bean.setImgUrlPath(strAttName);
                    break; //图片
            }
            iColCount++;
            strSelfGoodsListRow = strSelfGoodsListRow.substring(iStartPos + 6);
            iStartPos = strSelfGoodsListRow.indexOf("</COL>");
        }
        if (!listShoppingnew.contains(bean)) {
            listShoppingnew.add(bean);
        }
    }
}
