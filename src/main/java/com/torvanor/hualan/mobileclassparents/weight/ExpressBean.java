/*
 * Holds no fields; it is the item type for ExpressAdapter.
 */
package com.torvanor.hualan.mobileclassparents.weight;

public class ExpressBean {

}
