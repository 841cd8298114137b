/*
 * Checks three app-side data contracts without a server. The response envelope is read by its JSON
 * field names. The app's child bind states reuse the server's child codes. The file cache keeps a
 * separate value under each key. Runs under Robolectric because the cache utilities need an
 * Android runtime.
 */
package com.syvivio.emb.domain;

import com.pelderen.server.domain.enums.child.ChildInfoEnums;
import com.syvivio.emb.domain.enums.ChildBindEnums;
import com.syvivio.emb.domain.enums.FileCacheKeyEnums;
import com.syvivio.emb.utils.cache.FileCacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppDomainTest {

    @Test
    public void envelopeIsReadByItsJsonKeys() {
        // as GsonRequest reads every answer, and as callers then re-read its data
        ResultCode resultCode = JsonUtils.toObject(
                "{\"rtn_code\":\"000000000002\",\"rtn_msg\":\"expired\",\"data\":{\"picUrl\":\"a.png\"}}",
                ResultCode.class);
        assertEquals("000000000002", resultCode.getRtn_code());
        assertEquals("expired", resultCode.getRtn_msg());
        // getData() is not typed as StartPictureVO, so the test serializes it back to JSON and
        // parses that into the target class; the picUrl must survive the round trip.
        StartPictureVO picture = JsonUtils.toObject(JsonUtils.tojson(resultCode.getData()), StartPictureVO.class);
        assertEquals("a.png", picture.getPicUrl());
    }

    @Test
    public void bindStatesUseTheServerChildCodes() {
        // The app's bind types must equal the server enum's codes, or bind states read from server
        // data would not match.
        assertEquals(ChildInfoEnums.CHILD_IS_BIND.getCode(), ChildBindEnums.BIND.getType());
        assertEquals(ChildInfoEnums.CHILD_UN_BOUND.getCode(), ChildBindEnums.NOTBIND.getType());
    }

    @Test
    public void fileCacheKeepsEachKey() {
        // Two lists are saved under different keys before either is read back; a cache that
        // collapsed the keys would return the hot-city list for both.
        FileCacheUtils cache = new FileCacheUtils();
        cache.saveObject(FileCacheKeyEnums.CITY_LIST.getKey(), new ArrayList<String>(Arrays.asList("深圳", "广州")));
        cache.saveObject(FileCacheKeyEnums.CITYHOT_LIST.getKey(), new ArrayList<String>(Arrays.asList("深圳")));
        assertEquals(Arrays.asList("深圳", "广州"), cache.getObject(FileCacheKeyEnums.CITY_LIST.getKey()));
        assertEquals(Arrays.asList("深圳"), cache.getObject(FileCacheKeyEnums.CITYHOT_LIST.getKey()));
    }
}
