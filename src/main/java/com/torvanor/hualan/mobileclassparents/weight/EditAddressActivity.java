/*
 * Shows a form for a delivery address that either creates a new entry or edits an existing one,
 * depending on the isSave intent extra. onCreate reads the extras, wires the buttons and pre-fills
 * name, phone, remarks and the default checkbox. The region field and the select icon both open a
 * bottom picker, which writes the chosen levels as space-separated text. Saving requires the four
 * required fields, then passes the values to Activity_Main.mainWnd. The public result methods show
 * the returned message, and on success they close the screen with result code 3.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;

public class EditAddressActivity extends FragmentActivity {

    /**
     * Holds the most recently created instance so that outside code can call the result methods;
     * the listeners also use it in place of this.
     */
    public static EditAddressActivity mainWnd;
    private Button bt_back;
    private Button bt_saveaddress;//保存
    private boolean isSave = false;//是新增地址还是编辑地址
    /**
     * Sent only with the edit request, to name the record being changed; it is null when the extra
     * is absent.
     */
    private String no ;//传过来的地址编号

    private EditText ed_addressname;//收货人
    private EditText ed_addressphone;//联系电话
    private EditText ed_address;//选择地区
    private EditText ed_detailaddress;//详细地址

    private EditText ed_remarks;//备注
    private CheckBox check_normal;//默认地址
    private ImageView select;//点击选择地址


    /**
     * Pre-fill values from the intent extras, assigned in onCreate before the views are filled.
     */
    private String fromName;
    private String formPhone;
    private String formRemarks;
    private String formForm = "0";//0不是默认，1是默认

    /**
     * These are reset on each picker use. A level that the dialog reports as null is left as "".
     */
    private String provinceName = "";
    private String cityName = "";
    private String countyName = "";
    private String streetName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editaddress_activity);

        Intent mIntent = getIntent();
        isSave = mIntent.getBooleanExtra("isSave",false);
        no = mIntent.getStringExtra("no");

        fromName = mIntent.getStringExtra("name");
        formPhone = mIntent.getStringExtra("phone");
        formRemarks = mIntent.getStringExtra("remarks");
        formForm = mIntent.getStringExtra("form");
        mainWnd = this;

        bt_back = (Button)findViewById(R.id.bt_back);
        bt_saveaddress = (Button)findViewById(R.id.bt_saveaddress);

        // Back returns result code 3, the same code a successful save uses, and discards any
        // edits.
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(3);
                mainWnd.finish();
            }
        });

        // This listener reads the ed_* fields, which are looked up further down; that works
        // because a click can only happen after onCreate has assigned them all.
        bt_saveaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in form order and stop at the first empty field, so only one toast
                // shows at a time; whitespace alone counts as filled.
                if(ed_addressname.getText().toString().equals("")){
                    Toast.makeText(mainWnd, "请输入收货人", Toast.LENGTH_LONG).show();
                    return;
                }
                if(ed_addressphone.getText().toString().equals("")){
                    Toast.makeText(mainWnd, "请输入联系电话", Toast.LENGTH_LONG).show();
                    return;
                }
                if(ed_address.getText().toString().equals("")){
                    Toast.makeText(mainWnd, "请选择地区", Toast.LENGTH_LONG).show();
                    return;
                }
                if(ed_detailaddress.getText().toString().equals("")){
                    Toast.makeText(mainWnd, "请输入详细地址", Toast.LENGTH_LONG).show();
                    return;
                }

                if (ed_addressname.getText().toString().equals("") || ed_addressphone.getText().toString().equals("")
                        || ed_address.getText().toString().equals("") || ed_detailaddress.getText().toString().equals("")) {

                }else{

                    // true sends a new address, false updates the record numbered by no.
                    if(isSave){
                        requestAddressAdd();
                    }else{
                        requestChanggeAddress();
                    }

                }
            }
        });

        ed_addressname = (EditText)findViewById(R.id.ed_addressname);
        ed_addressphone = (EditText)findViewById(R.id.ed_addressphone);
        ed_address = (EditText)findViewById(R.id.ed_address);
        ed_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap, so no picker state carries over from an
                // earlier choice.
                BottomDialog  dialog = new BottomDialog(EditAddressActivity.this);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        dialog.dismiss();
                        provinceName = cityName = countyName = streetName = "";
                        if(null!=province){
                            provinceName =  (province.name).toString();
                        }
                        if(null!=city){
                            cityName =   (city.name).toString();
                        }
                        if(null!=county){
                            countyName =   (county.name).toString();
                        }
                        if(null!=street){
                            streetName =   (street.name).toString();
                        }

                        // Missing levels still leave their separators, e.g. province P, city C,
                        // county X and no street gives "P C X " with a trailing space.
                        ed_address.setText(provinceName + " "+cityName +" "+ countyName + " "+streetName);
                    }
                });
                dialog.show();
            }
        });
        ed_detailaddress = (EditText)findViewById(R.id.ed_detailaddress);
        ed_remarks  = (EditText)findViewById(R.id.ed_remarks) ;
        check_normal = (CheckBox)findViewById(R.id.check_normal) ;
        select = (ImageView)findViewById(R.id.select) ;
        // The select icon opens the same picker and fills the same region field as tapping
        // ed_address.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialog  dialog = new BottomDialog(EditAddressActivity.this);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        dialog.dismiss();
                        provinceName = cityName = countyName = streetName = "";
                        if(null!=province){
                            provinceName =  (province.name).toString();
                        }
                        if(null!=city){
                            cityName =   (city.name).toString();
                        }
                        if(null!=county){
                            countyName =   (county.name).toString();
                        }
                        if(null!=street){
                            streetName =   (street.name).toString();
                        }

                        ed_address.setText(provinceName + " "+cityName +" "+ countyName + " "+streetName);
                    }
                });
                dialog.show();
            }
        });

        // Reads the same extras again; the values equal those read above, and only now are the
        // views ready to receive them.
        fromName = mIntent.getStringExtra("name");
        formPhone = mIntent.getStringExtra("phone");
        formRemarks = mIntent.getStringExtra("remarks");
        formForm = mIntent.getStringExtra("form");
        ed_addressname.setText(fromName);
        ed_addressphone.setText(formPhone);
        ed_remarks.setText(formRemarks);

        // The form extra must be integer text; 0 unchecks, 1 checks, and any other number leaves
        // the checkbox as the layout sets it.
        int checkBox = Integer.parseInt(formForm);
        if(checkBox==0){//不是默认
            check_normal.setChecked(false);
        }else if(checkBox==1){//是默认
            check_normal.setChecked(true);
        }

    }

    /***
     * 将地址改动的信息汇报入库
     */
    private void requestChanggeAddress(){
        // Converts the checkbox to the same 0/1 flag the form extra uses.
        int i = 0;
        if(check_normal.isChecked()==true){
            i=1;
        }
        // Region text and detail are joined with no separator, e.g. "P C X S" + "No. 5" gives "P C
        // X SNo. 5"; the reply comes back through changeSuccess or changeError.
        Activity_Main.mainWnd.requestChangeAddaddress(no,ed_addressname.getText().toString(),
                ed_addressphone.getText().toString(),ed_address.getText().toString()+ed_detailaddress.getText().toString(),
                i,ed_remarks.getText().toString());
    }

    /***
     * 将新添加的地址信息汇报入库
     */
    private void requestAddressAdd(){
        int i = 0;

        if(check_normal.isChecked()==true){
            i=1;
        }

        // Same field mapping as the edit request, minus the record number.
        Activity_Main.mainWnd.requestAddaddress(ed_addressname.getText().toString(),ed_addressphone.getText().toString(),
                ed_address.getText().toString()+ed_detailaddress.getText().toString(),i,ed_remarks.getText().toString());
    }
    /**
     * Success path for adding: shows the message, then closes the latest instance with result code
     * 3.
     */
    public void SplitCollectAddDetailInfo(String listInfo){

        Toast.makeText(mainWnd, listInfo, Toast.LENGTH_LONG).show();
        mainWnd.setResult(3);
        mainWnd.finish();
        return;

    }

    /**
     * On failure the form stays open with its input intact, so the user can correct it and save
     * again.
     */
    public void SplitCollectAddErrorDetailInfo(String listInfo){

        Toast.makeText(mainWnd, listInfo, Toast.LENGTH_LONG).show();
        return;
    }
    /***
     * 更新地址改动信息成功
     * @param listInfo
     */
    public void changeSuccess(String listInfo){

        // Same closing steps as a successful add.
        Toast.makeText(mainWnd,listInfo, Toast.LENGTH_LONG).show();
        mainWnd.setResult(3);
        mainWnd.finish();
    }
    /***
     * 更新地址改动信息失败
     * @param listInfo
     */
    public void changeError(String listInfo){
        // Leaves the screen open, as the add failure path does.
        Toast.makeText(mainWnd,listInfo, Toast.LENGTH_LONG).show();

    }
}
