/*
 * Supplies city lists from three sources: a built-in hot-city list read from string resources at
 * construction, a file cache filled by a server request, and a bundled SQLite database.
 * getCityListFromServer stores the server's full and hot lists in the file cache. getCityModel and
 * getHotCityList prefer those cached lists and fall back to SQLite or the built-in hot cities when
 * a cache entry is missing or empty. getCityNamesFromLocal converts cached CityVO items to
 * CityModel, and the lookup and search methods run over a caller's list or, when that is null or
 * empty, over the SQLite list.
 */
package com.syvivio.emb.service.business.city;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvivio.emb.citylist.CityModel;
import com.syvivio.emb.db.DBManager;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.BusinessCacheEnums;
import com.syvivio.emb.domain.enums.FileCacheKeyEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.cache.FileCacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.city.CityResultVO;
import com.pelderen.server.domain.vo.city.CityVO;
import com.emiaobao.emiaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市业务处理类
 */
public class CityBusinessService {

	/**
	 * Built-in hot cities, filled once by the constructor; getHotCityList hands out this same
	 * list, not a copy, so changes a caller makes to it show up in later calls.
	 */
	private ArrayList<CityModel> cities = new ArrayList<CityModel>();
    private SQLiteDatabase database;
    //文件缓存工具类
	private FileCacheUtils fileCacheUtils = new FileCacheUtils();

	/**
	 * 构造函数，初始化常用城市
	 */
	public CityBusinessService() {
		Resources res = UIUtils.getResources();
		String[] hotCity = res.getStringArray(R.array.hot_city);
		String[] hotCityId = res.getStringArray(R.array.hot_cityid);
		// Loops over the id array and indexes the name array at the same position, so hot_city
		// must have at least as many entries as hot_cityid; entry i of each array forms one city.
		for (int i = 0; i < hotCityId.length; i++) {
			CityModel cityModel = new CityModel();
			cityModel.setCityName(hotCity[i]);
			cityModel.setId(hotCityId[i]);
			cities.add(cityModel);
		}
	}
	/**
	 * 从服务端获取城市列表并写入到文件缓存中
	 */
	public void getCityListFromServer() {
		CommonReq.sendReq(UrlsParams.CITY_QUERY_LIST, null, new CommonSuccessListener() {
			
			@Override
			public void processResponse(ResultCode resultCode) {
				// Only a zero return code with non-null data is handled; any other reply leaves
				// the cache untouched.
				if(resultCode != null  && resultCode.getRtn_code().equals("0") && resultCode.getData() != null){
					// The data object is turned back into JSON and parsed as CityResultVO to get
					// typed lists.
					String dataJson = JsonUtils.tojson(resultCode.getData());
					if(StringUtils.isNotBlank(dataJson)){								
						CityResultVO crv = JsonUtils.toObject(dataJson, CityResultVO.class);
						// Each list is saved only when non-empty, so an empty list from the server
						// keeps the previously cached one.
						if(crv.getCityVOList() != null && crv.getCityVOList().size() > 0){							
							fileCacheUtils.saveObject(FileCacheKeyEnums.CITY_LIST.getKey(), crv.getCityVOList());
						}
						if(crv.getHotCityVOList() != null && crv.getHotCityVOList().size() > 0){
							fileCacheUtils.saveObject(FileCacheKeyEnums.CITYHOT_LIST.getKey(), crv.getHotCityVOList());
						}
						// The exists flag is set once the data parses, even if both lists were
						// empty and nothing was saved.
						CacheUtils.setBoolean(UIUtils.getContext(), BusinessCacheEnums.CACHE_CITY_ISEXIST.getKey(), true);
					}
				}
			}
			
			@Override
			public void againRequestData() {}
		});
	}
	
	/**
	 * 从文件缓存中获取城市列表信息
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<CityVO> getCityListFromLocal() {
		List<CityVO> cityList = null;
		Object obj = fileCacheUtils.getObject(FileCacheKeyEnums.CITY_LIST.getKey());
		if(obj != null){			
			// Unchecked cast: whatever is stored under CITY_LIST is assumed to be the List<CityVO>
			// saved by getCityListFromServer.
			cityList = (List<CityVO>) obj;
		}
		return cityList;
	}
	/**
	 * 从文件缓存中获取热门城市信息，缓存不存在时返回默认热门城市
	 * @return
	 */
	public ArrayList<CityModel> getHotCityList(){
		List<CityVO> hotCityList = getHotCityListFromLocal();
		// An empty cached list counts as missing, so the built-in hot cities are returned instead.
		if(hotCityList != null && hotCityList.size() > 0 ){
			return getCityNamesFromLocal(hotCityList);
		}
		return cities;
	}
	/**
	 * 从文件缓存中获取热门城市信息列表
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<CityVO> getHotCityListFromLocal(){
		List<CityVO> hotcityList = null;
		Object obj = fileCacheUtils.getObject(FileCacheKeyEnums.CITYHOT_LIST.getKey());
		if(obj != null){
			hotcityList = (List<CityVO>) obj;
		}
		return hotcityList;
	}
	
	
	/**
	 * 先从文件缓存中读取，当缓存文件不存在时，读sqlite中的城市信息
	 * @return
	 */
	public ArrayList<CityModel> getCityModel() {
		List<CityVO> cityList = getCityListFromLocal();
		// A null or empty cache falls back to the SQLite read, whose rows come ordered by
		// NameSort; a cached list keeps the server's order.
		if(cityList != null && cityList.size() > 0){
			return getCityNamesFromLocal(cityList);
		}
		return getCityNames();
	}

	/**
	 * 将城市信息从sqlite中读出来,返回一个列表对象
	 * 
	 * 
	 * @return ArrayList<CityModel>
	 */
	public ArrayList<CityModel> getCityNames() {
		ArrayList<CityModel> sortList = new ArrayList<CityModel>();

		DBManager dbManager = new DBManager(UIUtils.getContext());
		// DBManager is opened and closed before the database file under DB_PATH is opened directly
		// for the query.
		dbManager.openDateBase();
		dbManager.closeDatabase();

		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
				+ "/china_city_name.db", null);
		Cursor cursor = database.rawQuery("SELECT * FROM T_City ORDER BY NameSort",
				null);

		// Each row is read by column name into a new CityModel; an empty table gives an empty
		// list.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel mCityModel = new CityModel();
			mCityModel.setCityName(cursor.getString((cursor
					.getColumnIndex("CityName"))));
			mCityModel.setNameSort(cursor.getString((cursor
					.getColumnIndex("NameSort"))));
			mCityModel.setId(cursor.getString((cursor
					.getColumnIndex("Id"))));
			sortList.add(mCityModel);
		}
		database.close();
		return sortList;

	}
	
	
	/**
	 * 将缓存中的城市信息转换为列表对象
	 * 
	 * 
	 * @return ArrayList<CityModel>
	 */
	public ArrayList<CityModel> getCityNamesFromLocal(List<CityVO> cityList) {
		ArrayList<CityModel> sortList = new ArrayList<CityModel>();
		for (CityVO cityVO : cityList) {
			CityModel mCityModel = new CityModel();
			mCityModel.setCityName(cityVO.getName());
			mCityModel.setNameSort(cityVO.getInitials());
			// A null id gets a fixed fallback id, so every returned model has a non-null id.
			if(cityVO.getId() != null){
				mCityModel.setId(String.valueOf(cityVO.getId()));
			}else{				
				mCityModel.setId("440300");  //默认为深圳
			}
			sortList.add(mCityModel);
		}
		return sortList;
	}
	
	

	/**
	 * 通过城市名称去获取城市信息
	 * @param cityName
	 * @return CityModel
	 */
	public CityModel getiCityIdByName(String cityName, ArrayList<CityModel> cityLists) {
		ArrayList<CityModel> cities = null;
		// A null or empty list falls back to SQLite, not to the file cache.
		if(cityLists == null || cityLists.size() == 0){
			cities = getCityNames();
		}else{
			cities = cityLists;
		}
		CityModel cityModel = null;
		// Exact, case-sensitive name match; returns the first match, or null when none is found.
		for (CityModel model : cities) {
			if(model.getCityName().equals(cityName)){
				cityModel = model;
				break;
			}
		}
		return cityModel;
	}

	/**
	 * 搜索服务，根据输入的内容来过滤城市列表
	 * 
	 * @param str
	 *            搜索的内容
	 * @return ArrayList<CityModel>
	 */
	public ArrayList<CityModel> searchCity(String str,  ArrayList<CityModel> cityLists) {
		ArrayList<CityModel> cities = new ArrayList<CityModel>();
		// Same SQLite fallback as the name lookup when no list is passed.
		if(cityLists == null || cityLists.size() == 0){
			cityLists = getCityNames();
		}
		for (CityModel model : cityLists) {
			// A city matches when its name contains the input, or when the lower-cased input
			// starts with its lower-cased sort key; for example, sort key "B" with input "beijing"
			// matches, so any input beginning with a city's key lists that city.
			if (model.getCityName().contains(str)
					|| str.toLowerCase().startsWith(
							model.getNameSort().toLowerCase())) {
				cities.add(model);
			}
		}
		return cities;
	}

}
