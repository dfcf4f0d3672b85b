/*
 * Declares an empty class with no fields or methods.
 */
package com.velrotor.txlvb.lvb.v2player;

public class V2TXLVBPlayerModule {
}
