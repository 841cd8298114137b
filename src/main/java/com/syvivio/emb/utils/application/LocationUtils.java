package com.syvivio.emb.utils.application;

/**
 * Holds no members.
 */
public class LocationUtils {
}
