/*
 * Treats only a flag value of exactly 1 as favorite.
 */
package com.syvivio.emb.utils.business;

public class ArticleUtils {
    public static boolean isFavorite(int favoriteFlag) {
        return favoriteFlag == 1;
    }

}
