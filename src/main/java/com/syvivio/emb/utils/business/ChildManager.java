/*
 * Declares only a logging tag constant and has no other members.
 */
package com.syvivio.emb.utils.business;

public class ChildManager {
    private static final String TAG = "ChildManager";

}
