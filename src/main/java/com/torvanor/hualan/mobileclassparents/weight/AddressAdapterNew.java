/*
 * Binds address records to rows with a selection checkbox whose state lives in each bean's
 * isChecked flag rather than in the view. A tap flips the flag on the bean first and then tells
 * the optional listener the row's adapter position and the new value. Because binding reads the
 * flag back, a rebound row shows the selection the user made.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.AddressBean;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.ArrayList;
import java.util.List;

public class  AddressAdapterNew extends CommRecycleAdapter<AddressBean> {
    private static final String TAG = "AddressAdapterNew";
    private addClickListener listener;
    /**
     * The constructor replaces this initial list with the caller's list reference itself, not a
     * copy.
     */
    private List<AddressBean> ls = new ArrayList<>();
    public void setCusClickListener(addClickListener cusClickListener) {
        listener = cusClickListener;
    }
    public AddressAdapterNew(List<AddressBean> list, Context context, int resLayout) {
        super(list, context, resLayout);
        ls=list;
    }
    @Override
    public void convert(final CommRecycleViewHolder holder, final AddressBean addressBean) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView phone = (TextView) holder.getView(R.id.phone);
        TextView address = (TextView) holder.getView(R.id.address);
        CheckBox CheckBox = (CheckBox) holder.getView(R.id.ck);
        // Both cases are set explicitly, so a rebound row always reflects its bean's flag and
        // never the previous item's.
        if(addressBean.getIsChecked()) {
            CheckBox.setChecked(true);
        }
        else {
            CheckBox.setChecked(false);
        }
        CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the bean, not the box: a bean flagged true becomes false, and
                // the listener receives false.
                if(addressBean.getIsChecked()) {
                    addressBean.setIsChecked(false);
                    if (listener != null) {
                        // The position is read when the tap happens, not when the row was bound.
                        listener.addClick(holder.getAdapterPosition(),false);
                    }
                }
                else {
                    addressBean.setIsChecked(true);
                    if (listener != null) {
                        listener.addClick(holder.getAdapterPosition(),true);
                    }
                }
            }
        });

        name.setText(addressBean.getStudentName());
        phone.setText(addressBean.getPhone());
        address.setText(addressBean.getAddresss());
        String defaultAddress=addressBean.getAddressForm();
    }

    public void ShowShoppingDetail(String sGoodsNoArg, int iGoodsTypeArg) {
    }

    interface addClickListener {
        public void addClick(int position, boolean cusBoolean);
    }

}
