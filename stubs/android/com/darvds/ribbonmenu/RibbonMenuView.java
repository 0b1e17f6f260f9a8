// Stand-in for the RibbonMenu side menu (com.darvds.ribbonmenu) in the modified form this app calls,
// which no registry serves: only the members the callers use, written from them.
package com.darvds.ribbonmenu;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu: a list of items (id, text, icon) that slides in over the screen. Picking an item
 * hides the menu and tells the callback the item's id.
 */
public class RibbonMenuView extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** One row of the menu. */
    static class Item {
        final int id;
        final String text;
        final int icon;

        Item(int id, String text, int icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final ListView list;
    private final ArrayAdapter<Item> adapter;
    private iRibbonMenuCallback callback;
    private int menuSign;

    public RibbonMenuView(Context context) {
        this(context, null);
    }

    public RibbonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        list = new ListView(context);
        adapter = new ArrayAdapter<Item>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemId = items.get(position).id;
                hideMenu();
                if (callback != null) {
                    callback.RibbonMenuItemClick(itemId);
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setMenuClickCallback(iRibbonMenuCallback callback) {
        this.callback = callback;
    }

    /** Reads the items of a menu resource (id, title, icon of each item). */
    public void setMenuItems(int menuRes) {
        items.clear();
        try {
            XmlResourceParser xml = getResources().getXml(menuRes);
            for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
                if (ev == XmlPullParser.START_TAG && "item".equals(xml.getName())) {
                    int id = xml.getAttributeResourceValue(ANDROID_NS, "id", 0);
                    int titleRes = xml.getAttributeResourceValue(ANDROID_NS, "title", 0);
                    String title = titleRes != 0 ? getResources().getString(titleRes) : xml.getAttributeValue(ANDROID_NS, "title");
                    items.add(new Item(id, title, xml.getAttributeResourceValue(ANDROID_NS, "icon", 0)));
                }
            }
            xml.close();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad menu resource " + menuRes, e);
        }
        adapter.notifyDataSetChanged();
    }

    public void ClearMenuList() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void AddMenuItem(int id, String text, int iconRes) {
        items.add(new Item(id, text, iconRes));
        adapter.notifyDataSetChanged();
    }

    /** The text of the item with that id, or null. */
    public String getItemText(int id) {
        for (Item item : items) {
            if (item.id == id) {
                return item.text;
            }
        }
        return null;
    }

    public void SetMenuWidth(int px) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = px;
            setLayoutParams(lp);
        }
    }

    /** A number the caller keeps with the menu (which use the menu is open for). */
    public void SetMenuSign(int sign) {
        menuSign = sign;
    }

    public int GetMenuSign() {
        return menuSign;
    }

    public boolean isMenuVisible() {
        return getVisibility() == VISIBLE;
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hideMenu() {
        setVisibility(GONE);
    }

    public void toggleMenu() {
        if (isMenuVisible()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

}
