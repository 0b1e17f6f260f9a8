package com.torvanor.hualan.mobileclassparents;

/**
 * The signing state of an item.
 */
enum SignatureState
{
	/**
	 * Signing is not supported for this item.
	 */
    NoSupport, 

	/**
	 * Item can be signed but has not been signed yet.
	 */
    Unsigned, 

	/**
	 * Item has already been signed.
	 */
    Signed 
};
