/*
 * Binds each address record to a list row: it shows name, phone and address, marks the default
 * address with a visible label and a ticked checkbox, and opens the edit screen from the edit
 * icon. Checkbox taps are passed to the listener registered through setCusClickListener, together
 * with the row position and the box's new state. The adapter never changes the record on a tap, so
 * the caller must update the data for the change to persist. With no listener set, taps only
 * toggle the box on screen.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.CommRecycleViewHolder;
import com.torvanor.hualan.mobileclassparents.Bean.AddressBean;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;

public class AddressAdapter extends CommRecycleAdapter<AddressBean> {
    private static final String TAG = "AddressAdapter";
    /**
     * Stays null until setCusClickListener is called, and every use checks for null first.
     */
    private addClickListener listener;

    public void setCusClickListener(addClickListener cusClickListener) {
        listener = cusClickListener;
    }

    public AddressAdapter(List<AddressBean> list, Context context, int resLayout) {
        super(list, context, resLayout);
    }

    @Override
    public void convert(final CommRecycleViewHolder holder, final AddressBean addressBean) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView phone = (TextView) holder.getView(R.id.phone);
        TextView address = (TextView) holder.getView(R.id.address);
        TextView default_name = (TextView) holder.getView(R.id.default_name);
        ImageView edit = (ImageView) holder.getView(R.id.edit);
        final CheckBox chexk_box = (CheckBox) holder.getView(R.id.chexk_box);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the address number, all displayed fields and the form value under fixed
                // string keys, with "isSave" set to false.
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("no", addressBean.getAddressNo());
                intent.putExtra("name", addressBean.getStudentName());
                intent.putExtra("phone", addressBean.getPhone());
                intent.putExtra("address", addressBean.getAddresss());
                intent.putExtra("remarks", addressBean.getRemarks());
                intent.putExtra("form", addressBean.getAddressForm());
                intent.putExtra("isSave", false);
                context.startActivity(intent);
            }
        });
        name.setText(addressBean.getStudentName());
        phone.setText(addressBean.getPhone());
        address.setText(addressBean.getAddresss());
        // A form value of "0" means not default, so the label is hidden and the box cleared; any
        // other integer, such as "1", shows both. A null or non-numeric value makes parseInt throw
        // NumberFormatException. Both branches set the label and the box, so a row view bound
        // earlier to another record keeps none of its state.
        if (Integer.parseInt(addressBean.getAddressForm())==0){
            default_name.setVisibility(View.GONE);
            chexk_box.setChecked(false);
        }else {
            default_name.setVisibility(View.VISIBLE);
            chexk_box.setChecked(true);
        }
        chexk_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked() is the
                // new state, and that value is what the listener receives.
                if (chexk_box.isChecked()){
                    if (listener != null) {
                        listener.addClick(holder.getPos(),true);
                        Log.e("111",""+chexk_box.isChecked());
                    }
                }else {
                    if (listener != null) {
                        listener.addClick(holder.getPos(),false);
                        Log.e("111",""+chexk_box.isChecked());
                    }
                }
            }
        });
    }

    public void ShowShoppingDetail(String sGoodsNoArg, int iGoodsTypeArg) {
    }

    /**
     * Package-private, so only classes in this package can implement it and register.
     */
    interface addClickListener {
        public void addClick(int position, boolean cusBoolean);
    }

}
