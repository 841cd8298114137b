/*
 * Wraps the vaccination reservation network calls for an activity. Each public method serializes
 * its input to JSON, sends it with CommonReq.sendReq, and handles the reply in anonymous
 * listeners. The callback-style methods fill a fresh SerializableVO tagged with a
 * BusinessTypeEnums type and pass it to activity.callback, so one activity can tell the replies
 * apart by type. getReservationDate and getReservationTime never call back: they drive the UI
 * directly by opening a calendar screen or a time dialog, or by showing a toast. The class keeps
 * no per-call state; reservation writes its result to the cache under "reservationCode".
 */
package com.syvivio.emb.service.business.prevent;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.calendar.CalendarActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.date.DateUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.ReservationDateDialog;
import com.pelderen.server.domain.vo.hospital.GetHospitalReservationDateParam;
import com.pelderen.server.domain.vo.reservation.InitReservationParam;
import com.pelderen.server.domain.vo.reservation.InitReservationVO;
import com.pelderen.server.domain.vo.reservation.ReservationDateVO;
import com.pelderen.server.domain.vo.reservation.ReservationParam;
import com.pelderen.server.domain.vo.reservation.ReservationTimeVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PreventBusinessService {
	private static final String TAG = "PreventBusinessService";

	/**
	 * 初始化接种
	 */
	public void getInitInoculation(InitReservationParam param,
                                   final BusinessActivity activity) {
		final SerializableVO svo = new SerializableVO();
        String data = JsonUtils.tojson(param);
        // The type tag is set before the request is sent, so every path that reaches
        // activity.callback carries it, including the network-error path.
        svo.setType(BusinessTypeEnums.PREVENT_INITINOCULATION.getType());
		String url = UrlsParams.RESERVATIONI_INIT;
		CommonReq.sendReq(url, data, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode rd) {
				// On failure the ResultCode itself, possibly null, becomes the data, so the
				// receiver must check both isSuccess and whether the data is null.
				if (rd==null||!rd.getRtn_code().equals("0")) {
					svo.setSuccess(false);
					svo.setData(rd);
				} else {
					// The generic reply data is serialized back to JSON and parsed again as
					// InitReservationVO, which converts its untyped form into the typed object.
					String json = JsonUtils.tojson(rd.getData());
                    InitReservationVO initReservationVO = JsonUtils.toObject(
                            json, InitReservationVO.class);
					svo.setSuccess(true);
					svo.setData(initReservationVO);
				}
				activity.callback(svo);
			}

			@Override
			public void againRequestData() {
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A network error sets only the flag and leaves the data unset.
				svo.setSuccess(false);
				activity.callback(svo);
			}
		});
	}

	/**
	 * Works like getInitInoculation and parses the same InitReservationVO shape. On failure,
	 * however, the data is the server's message string when a reply exists, or stays unset when
	 * the reply is null.
	 */
	public void getAvailableInoculation(GetHospitalReservationDateParam param, final BusinessActivity activity){
		final SerializableVO svo = new SerializableVO();
		String data = JsonUtils.tojson(param);
		svo.setType(BusinessTypeEnums.PREVENT_GETINOCULATION.getType());
		String url = UrlsParams.RESERVATION_GET_INOCULATION;
		CommonReq.sendReq(url, data, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode rd) {
				if (rd != null && rd.getRtn_code().equals("0")) {
					svo.setSuccess(true);
					String json = JsonUtils.tojson(rd.getData());
					InitReservationVO initReservationVO = JsonUtils.toObject(
							json, InitReservationVO.class);
					svo.setData(initReservationVO);
				} else if(rd!=null){
					svo.setSuccess(false);
					svo.setData(rd.getRtn_msg());
				}else{
					svo.setSuccess(false);
				}
				activity.callback(svo);
			}

			@Override
			public void againRequestData() {
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				svo.setSuccess(false);
				svo.setData("请检查您的网络是否开启");
				activity.callback(svo);
			}
		});


	}

	/**
	 * 获取预约日期列表
	 * 
	 * @param param
	 * @param activity
	 * 
	 *            getHospitalReservationDate getReservationDate
	 */
	public void getReservationDate(GetHospitalReservationDateParam param,
                                   final BusinessActivity activity) {
		final SerializableVO svo = new SerializableVO();
		String data = JsonUtils.tojson(param);
		svo.setType(BusinessTypeEnums.PREVENT_GETREVERVATIONDATE.getType());
		String url = UrlsParams.RESERVATION_GET_HOSPITAL_DATE;
		CommonReq.sendReq(url, data, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode rd) {
				// None of this method's paths call activity.callback; every outcome is shown to
				// the user directly, so svo is built but never delivered.
				if (rd==null||!rd.getRtn_code().equals("0")) {
					ShowToast.show("很抱歉，亲，暂时没有可以预约的日期了", activity);

				} else {
					String json = JsonUtils.tojson(rd.getData());
					List<ReservationDateVO> reservationDate = JsonUtils
							.toObject(json,
									new TypeToken<List<ReservationDateVO>>() {
									}.getType());
					// An empty or null list is treated the same as a failed call and shows the "no
					// dates" toast instead of opening an empty calendar.
					if(reservationDate!=null&&reservationDate.size()>0){
						String[] solarHoliday = new String[reservationDate.size()];
						for (int i = 0; i < reservationDate.size(); i++) {
							ReservationDateVO reservationDateVO = reservationDate
									.get(i);
							String date = reservationDateVO.getDate();
							String monthDay = DateUtils.splitDate(date);
							Integer quantityAvailable = reservationDateVO
									.getQuantityAvailable();
							// Each entry becomes a label of the shortened date plus the remaining
							// quota. For example, quantityAvailable 5 gives monthDay followed by "
							// 剩5位".
							solarHoliday[i] = monthDay + " " + "剩" + quantityAvailable
									+ "位";
							Log.i(TAG, "solarHoliday"+solarHoliday[i]);
						}
						Intent intent = new Intent(activity,
								CalendarActivity.class);
						intent.putExtra("solarHoliday", solarHoliday);

						// The labels go to CalendarActivity as the "solarHoliday" extra. The
						// activity must match request code 3 in onActivityResult to receive the
						// chosen date.
						activity.startActivityForResult(intent, 3);
					}else{
						ShowToast.show("很抱歉，亲，暂时没有可以预约的日期了", activity);

					}
					 
					// 由于不需要回调业务
				}
			}

			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ShowToast.show("请检查您的网络是否开启", activity);

			}
				});
	}

	/**
	 * 获取预约时间列表
	 * 
	 * @param param
	 * @param activity
	 *            getHospitalReservationDate getReservationTime
	 */
	public void getReservationTime(GetHospitalReservationDateParam param, final BusinessActivity activity, final TextView mTime) {
		final SerializableVO svo = new SerializableVO();
		String data = JsonUtils.tojson(param);
		svo.setType(BusinessTypeEnums.PREVENT_GETREVERVATIONTIME.getType());
		String url = UrlsParams.RESERVATION_GET_HOSPITAL_DATE;
		CommonReq.sendReq(url, data, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode rd) {
				// As with dates, only a toast reports failure; no callback carries it to the
				// activity.
				if (rd==null||!rd.getRtn_code().equals("0")) {
					ShowToast.show("很抱歉，亲，当天的预约接种时间已满", activity);
				} else {
					String json = JsonUtils.tojson(rd.getData());
					List<ReservationTimeVO> objList = JsonUtils
							.toObject(json,
									new TypeToken<List<ReservationTimeVO>>() {
									}.getType());
					if(objList!=null&&objList.size()>0){

						int size = objList.size();
						Log.i(TAG, "size+++"+size);
						// Only the first slot is read here, and only for logging; the dialog
						// receives the whole list.
						final ReservationTimeVO reservationTimeVO = objList.get(0);
						String begin = reservationTimeVO.getBegin();
						Log.i(TAG, "begin2+++"+begin);
						// mTime is passed into the dialog together with the activity and style, so
						// the dialog, not this service, updates that view.
						final ReservationDateDialog dialog = new ReservationDateDialog(activity,R.style.dialog,mTime);
						dialog.showDialog(objList);

						// The cancel button's only action is to dismiss the dialog.
						TextView cancelView = dialog.getCancelView();
						cancelView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}else{

						ShowToast.show("很抱歉，亲，当天没有可预约的接种时间了", activity);

					}

				}
			}

			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ShowToast.show("请检查您的网络是否开启", activity);
			}
				});

	}


	/**
	 * 预约
	 * 
	 * @param param
	 * @param activity
	 */
	public void reservation(ReservationParam param,
                            final BusinessActivity activity) {
		final SerializableVO svo = new SerializableVO();
		String json = JsonUtils.tojson(param);
		svo.setType(BusinessTypeEnums.PREVENT_RESERVATION.getType());
		String url = UrlsParams.RESERVATION;

		CommonReq.sendReq(url, json, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode rd) {
                // On success the reply data is stored as a JSON string under "reservationCode"
                // before the callback, so the activity can already read it when the callback runs.
                if (rd != null && rd.getRtn_code().equals("0")) {
					String dataJson = JsonUtils.tojson(rd.getData());
					CacheUtils.setString(UIUtils.getContext(), "reservationCode", dataJson);
					svo.setSuccess(true);
					activity.callback(svo);
                } else if (rd != null) {
					svo.setSuccess(false);
					activity.callback(svo);
					ShowToast.show(rd.getRtn_msg(), activity);
				} else {
					svo.setSuccess(false);
					activity.callback(svo);
					ShowToast.show("预约失败，请重试", activity);
				}

			}

			@Override
			public void againRequestData() {
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				svo.setSuccess(false);
				// A network failure also reports through the callback, without data, and then
				// shows a network toast.
				activity.callback(svo);
				ShowToast.show("请检查您的网络是否开启", activity);
			}
				});
	}

	/**
	 * 判断该孩子是否存在预约
	 * 
	 * @param childId
	 * @param activity
	 * 
	 *            isReserved
	 */
	public void isReservation(int childId, final BusinessActivity activity) {
		final SerializableVO svo = new SerializableVO();

        // The body is hand-built: childId 7 becomes {"childId":7}.
        String json = "{\"childId\":" + childId + "}";
		svo.setType(BusinessTypeEnums.PREVENT_ISRESERVATION.getType());
		String url = UrlsParams.RESERVATION_ISRESERVED;
		CommonReq.sendReq(url, json, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode rd) {
				// On success the raw reply data is passed through unparsed; the receiver must
				// interpret its shape. On failure the data is the server message, or stays unset
				// when the reply is null.
				if (rd != null && rd.getRtn_code().equals("0")) {
					svo.setSuccess(true);
					svo.setData(rd.getData());
				} else if (rd != null) {
					svo.setSuccess(false);
					svo.setData(rd.getRtn_msg());
				} else {
					svo.setSuccess(false);
				}
				activity.callback(svo);

			}

			@Override
			public void againRequestData() {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				svo.setSuccess(false);
				svo.setData("请检查您的网络是否开启");
				activity.callback(svo);
			}
		});
	}
}
