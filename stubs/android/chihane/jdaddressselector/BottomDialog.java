/*
 * Picks walk the seven fixed streets above, where the JD library's dialog loads its levels from a
 * full region database; a pick at a level with nothing beneath it ends the choice early, and the
 * reported models keep id 0 because this stub never sets one.
 */
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

/**
 * Stand-in for the JD address selector's bottom dialog: a list that steps from province to city to
 * county to street through a small region list it ships, and reports the picks when the last level
 * with entries is chosen.
 */
public class BottomDialog extends Dialog {

    /** Regions: "province/city/county/street", one line per street. */
    static final String[] REGIONS = {
            "北京市/北京市/海淀区/中关村街道",
            "北京市/北京市/海淀区/学院路街道",
            "北京市/北京市/朝阳区/望京街道",
            "广东省/广州市/天河区/石牌街道",
            "广东省/深圳市/南山区/粤海街道",
            "浙江省/杭州市/西湖区/文新街道",
            "内蒙古自治区/呼和浩特市/新城区/海东路街道",
    };

    private final ListView list;
    private final String[] picked = new String[4];
    private int level = 0;
    private OnAddressSelectedListener listener;

    public BottomDialog(Context context) {
        super(context);
        list = new ListView(context);
        setContentView(list);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked[level] = (String) parent.getItemAtPosition(position);
                level++;
                if (level == picked.length || choices().isEmpty()) {
                    report();
                } else {
                    fill();
                }
            }
        });
        fill();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /** The names of the next level under what has been picked so far. */
    private List<String> choices() {
        List<String> names = new ArrayList<>();
        for (String region : REGIONS) {
            String[] parts = region.split("/");
            boolean under = true;
            for (int i = 0; i < level; i++) {
                under &= parts[i].equals(picked[i]);
            }
            if (under && !names.contains(parts[level])) {
                names.add(parts[level]);
            }
        }
        return names;
    }

    private void fill() {
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, choices()));
    }

    private void report() {
        if (listener == null) {
            return;
        }
        Province province = null;
        City city = null;
        County county = null;
        Street street = null;
        if (picked[0] != null) {
            province = new Province();
            province.name = picked[0];
        }
        if (picked[1] != null) {
            city = new City();
            city.name = picked[1];
        }
        if (picked[2] != null) {
            county = new County();
            county.name = picked[2];
        }
        if (picked[3] != null) {
            street = new Street();
            street.name = picked[3];
        }
        listener.onAddressSelected(province, city, county, street);
    }
}
