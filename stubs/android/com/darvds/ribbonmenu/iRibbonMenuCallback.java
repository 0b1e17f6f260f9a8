// Stand-in for the RibbonMenu side menu (com.darvds.ribbonmenu) in the modified form this app calls,
// which no registry serves: only the members the callers use, written from them.
package com.darvds.ribbonmenu;

/** Told which menu item was picked. */
public interface iRibbonMenuCallback {
    void RibbonMenuItemClick(int itemId);
}
