package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

/**
 * Stands in for the address selector's bottom dialog (chihane.jdaddressselector): a list of the
 * regions it ships, picked level by level (province, city, county); the last pick reports all
 * three (no street level).
 */
public class BottomDialog extends Dialog {

    /** Province, then its cities, each city with its counties. */
    private static final String[][][] REGIONS = {
            {{"江苏省"}, {"南京市", "玄武区", "鼓楼区", "建邺区"}, {"苏州市", "姑苏区", "吴中区"}},
            {{"浙江省"}, {"杭州市", "西湖区", "上城区"}, {"宁波市", "海曙区", "鄞州区"}},
            {{"北京市"}, {"北京市", "东城区", "西城区", "海淀区"}},
    };

    private OnAddressSelectedListener listener;
    private final ListView list;
    private Province province;
    private City city;

    public BottomDialog(Context context) {
        super(context);
        list = new ListView(context);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        showProvinces();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void showProvinces() {
        List<String> names = new ArrayList<>();
        for (String[][] p : REGIONS) {
            names.add(p[0][0]);
        }
        show(names);
    }

    private void show(List<String> names) {
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private int provinceIndex() {
        for (int i = 0; i < REGIONS.length; i++) {
            if (REGIONS[i][0][0].equals(province.name)) {
                return i;
            }
        }
        return 0;
    }

    private void pick(int position) {
        if (province == null) {
            province = new Province();
            province.id = position;
            province.name = REGIONS[position][0][0];
            List<String> names = new ArrayList<>();
            for (int i = 1; i < REGIONS[position].length; i++) {
                names.add(REGIONS[position][i][0]);
            }
            show(names);
        } else if (city == null) {
            String[] c = REGIONS[provinceIndex()][position + 1];
            city = new City();
            city.id = position;
            city.name = c[0];
            List<String> names = new ArrayList<>();
            for (int i = 1; i < c.length; i++) {
                names.add(c[i]);
            }
            show(names);
        } else {
            String[] c = REGIONS[provinceIndex()][city.id + 1];
            County county = new County();
            county.id = position;
            county.name = c[position + 1];
            if (listener != null) {
                listener.onAddressSelected(province, city, county, null);
            }
        }
    }
}
